/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves: only the members that
 * ala.com.data.DataHelper uses. See README.md.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The request body element, and the response body element that the transport parsed. */
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
