/*
 * Stand-in for ksoap2's SoapObject, which no registry here serves: an element with a namespace,
 * a name and its child values in order. See README.md.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	public final String namespace;
	public final String name;
	public final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	public Object getProperty(String name) {
		if (!properties.containsKey(name)) {
			throw new RuntimeException("no property " + name);
		}
		return properties.get(name);
	}
}
