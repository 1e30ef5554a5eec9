/*
 * Stand-in for the SOAP library's XML element (org.b.b.a, kxml2's Element in the original
 * library), which no registry serves under this name. Only what util/net/SoapClient calls:
 * a(namespace, name) makes an element, a(type, child) adds a child (4 text, 2 element).
 */
package org.b.b;

import java.util.ArrayList;
import java.util.List;

public class a {
	/** The text child type, as in kxml2's Node (2 is an element). */
	public static final int TEXT = 4;

	private String namespace;
	private String name;
	private final List<Object> children = new ArrayList<Object>();

	/** Makes a new element in the given namespace (null or "" for none). */
	public a a(String namespace, String name) {
		a element = new a();
		element.namespace = namespace;
		element.name = name;
		return element;
	}

	/** Adds a child: a text (type 4) or an element (type 2). */
	public void a(int type, Object child) {
		children.add(type == TEXT ? child.toString() : child);
	}

	/** Writes this element as XML; its namespace is declared on it as the default one. */
	public void writeTo(StringBuilder out, String parentNamespace) {
		out.append('<').append(name);
		String ns = namespace == null ? "" : namespace;
		if (!ns.equals(parentNamespace == null ? "" : parentNamespace)) {
			out.append(" xmlns=\"").append(escape(ns)).append('"');
		}
		out.append('>');
		for (Object child : children) {
			if (child instanceof a) {
				((a) child).writeTo(out, ns);
			} else {
				out.append(escape((String) child));
			}
		}
		out.append("</").append(name).append('>');
	}

	/** Escapes text and attribute values for XML 1.0. */
	public static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			case '\r': sb.append("&#13;"); break;
			default:
				if (c < 0x20 && c != '\n' && c != '\t') {
					// Not allowed in XML 1.0 at all; dropped.
					break;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
