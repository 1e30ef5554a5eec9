/*
 * Stand-in for ksoap2's request object, org.ksoap2.serialization.SoapObject, which no registry
 * serves. Only what util/net/SoapClient calls: SoapObject(namespace, method) and
 * addProperty(name, value), one parameter element per call, in call order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String method;
	private final List<String[]> parameters = new ArrayList<String[]>();

	public SoapObject(String namespace, String method) {
		this.namespace = namespace;
		this.method = method;
	}

	/** Adds a parameter; its text is value.toString(), or an xsi:nil element for null. */
	public SoapObject addProperty(String name, Object value) {
		// Keeps only the value's text, whereas ksoap2 keeps the object itself, so a nested
		// SoapObject is sent here as its toString and not as child elements.
		parameters.add(new String[] { name, value == null ? null : value.toString() });
		return this;
	}

	/**
	 * Writes the method element. The .NET style (qualified) puts the parameters in the method's
	 * namespace; otherwise they are unqualified.
	 */
	void writeTo(StringBuilder out, boolean qualified) {
		String ns = SoapSerializationEnvelope.escape(namespace == null ? "" : namespace);
		if (qualified) {
			out.append('<').append(method).append(" xmlns=\"").append(ns).append("\">");
		} else {
			out.append("<n0:").append(method).append(" xmlns:n0=\"").append(ns).append("\">");
		}
		for (String[] p : parameters) {
			if (p[1] == null) {
				out.append('<').append(p[0]).append(" xsi:nil=\"true\"/>");
			} else {
				out.append('<').append(p[0]).append('>').append(SoapSerializationEnvelope.escape(p[1]))
						.append("</").append(p[0]).append('>');
			}
		}
		out.append(qualified ? "</" : "</n0:").append(method).append('>');
	}
}
