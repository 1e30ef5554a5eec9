/*
 * Stand-in for ksoap2's envelope, org.ksoap2.serialization.SoapSerializationEnvelope, which no
 * registry serves. SOAP 1.1 only. Only what util/net/SoapClient calls: the no-arg constructor,
 * the fields dotNet (.NET style: parameters in the method's namespace), bodyOut (the request body)
 * and headerOut (kxml2 header elements), and getResponse() (the response: its toString is the text of
 * the reply's <Method>Result element). A SOAP fault in the reply is thrown, as an IOException, by
 * the transport's call and again by getResponse().
 */
package org.ksoap2.serialization;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * ksoap2's own envelope takes the SOAP version as a constructor argument; this one has no
 * constructor argument.
 */
public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** .NET style: parameters qualified with the method's namespace. */
	public boolean dotNet;
	/** The request body (a SoapObject). */
	public Object bodyOut;
	/** The header elements, or null. */
	public Element[] headerOut;

	private Object response;
	private IOException fault;

	/** The response of the last call, whose toString is the result text; null if it had none. */
	public Object getResponse() throws IOException {
		if (fault != null) {
			throw fault;
		}
		return response;
	}

	/** The request document, UTF-8. */
	public byte[] requestBytes() throws IOException {
		StringBuilder out = new StringBuilder(512);
		out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		out.append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
				.append("\" xmlns:soap=\"").append(ENV).append("\">");
		if (headerOut != null && headerOut.length > 0) {
			out.append("<soap:Header>");
			for (Element header : headerOut) {
				if (header != null) {
					write(header, out);
				}
			}
			out.append("</soap:Header>");
		}
		out.append("<soap:Body>");
		if (bodyOut instanceof SoapObject) {
			((SoapObject) bodyOut).writeTo(out, dotNet);
		} else if (bodyOut != null) {
			throw new IllegalStateException("unsupported body " + bodyOut.getClass().getName());
		}
		out.append("</soap:Body></soap:Envelope>");
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Writes an element with kxml2's own Element.write; its namespace is the default one. */
	private static void write(Element element, StringBuilder out) throws IOException {
		StringWriter text = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(text);
		serializer.setPrefix("", element.getNamespace());
		element.write(serializer);
		serializer.flush();
		out.append(text);
	}

	/** Escapes text and attribute values for XML 1.0. */
	static String escape(String text) {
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

	/**
	 * Reads a reply: the first element in the Body is either a Fault (thrown, and again by
	 * getResponse()) or the method's response, whose first child element's text becomes the
	 * response.
	 */
	public void readResponse(InputStream in) throws IOException, XmlPullParserException {
		response = null;
		fault = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		// Skip to the Body, past any header.
		while (true) {
			int event = parser.nextTag();
			if (event == XmlPullParser.END_TAG) {
				throw new XmlPullParserException("SOAP envelope without a Body");
			}
			if (ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())) {
				break;
			}
			skip(parser);
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return; // an empty body
		}
		if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
			String code = null;
			String text = null;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("faultcode".equals(name)) {
					code = parser.nextText();
				} else if ("faultstring".equals(name)) {
					text = parser.nextText();
				} else {
					skip(parser);
				}
			}
			fault = new IOException("SOAP fault " + code + ": " + text);
			throw fault;
		}
		// <MethodResponse><MethodResult>text</MethodResult></MethodResponse>
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
			String text = parser.nextText();
			if (!nil) {
				response = new Result(text);
			}
		}
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}

	/** A result value: its toString is the text. */
	private static final class Result {
		private final String text;

		Result(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
