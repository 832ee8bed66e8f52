/*
 * Stand-in for ksoap2's AndroidHttpTransport, which no registry here serves: posts the envelope
 * as a SOAP 1.1 request and parses the answer's response element into bodyIn. See README.md.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AndroidHttpTransport {
	private final String url;
	/**
	 * debug is never read here; in ksoap2, setting it keeps the request and response dumps.
	 */
	public boolean debug;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject out = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SoapEnvelope.ENV).append("\"><soap:Body><n:").append(out.name)
				.append(" xmlns:n=\"").append(out.namespace).append("\">");
		for (Map.Entry<String, Object> p : out.properties.entrySet()) {
			String tag = (dotNet ? "n:" : "") + p.getKey();
			xml.append('<').append(tag).append('>').append(escape(String.valueOf(p.getValue())))
					.append("</").append(tag).append('>');
		}
		xml.append("</n:").append(out.name).append("></soap:Body></soap:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream os = conn.getOutputStream();
		os.write(xml.toString().getBytes("UTF-8"));
		os.close();
		InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		try {
			Element body = firstChild(firstChild(parse(is).getDocumentElement()));
			if ("Fault".equals(body.getLocalName())) {
				// A fault becomes a plain IOException with the fault's text, where ksoap2 throws
				// SoapFault, an IOException subclass with the parsed code and string.
				throw new IOException(body.getTextContent());
			}
			SoapObject in = new SoapObject(body.getNamespaceURI(), body.getLocalName());
			for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					// Children become plain strings, where ksoap2's serialization envelope gives
					// SoapPrimitive values for simple elements.
					in.addProperty(n.getLocalName(), n.getTextContent());
				}
			}
			envelope.bodyIn = in;
		} finally {
			is.close();
			conn.disconnect();
		}
	}

	private static org.w3c.dom.Document parse(InputStream is) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(is);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	private static Element firstChild(Element e) throws IOException {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IOException("no element in " + e.getLocalName());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
