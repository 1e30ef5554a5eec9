/*
 * Stand-in for ksoap2's HTTP transport, org.ksoap2.transport.HttpTransportSE, which no registry
 * serves. Only what util/net/SoapClient and SoapTransport call: the constructor (url) and
 * call(soapAction, envelope), which POSTs the envelope as SOAP 1.1 (text/xml, SOAPAction header)
 * and reads the reply into the envelope. An HTTP error without a SOAP fault in it is thrown as an
 * IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private static final int TIMEOUT_MS = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Keeps no requestDump or responseDump, which ksoap2's transport fills when its debug flag is
	 * set; this class has neither field.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.requestBytes();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] body = in == null ? new byte[0] : readAll(in);
			String type = connection.getContentType();
			boolean xml = type != null && type.contains("xml") && body.length > 0;
			if (status != 200 && !(status == 500 && xml)) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			// A 500 carries a SOAP fault, which readResponse throws.
			envelope.readResponse(new ByteArrayInputStream(body));
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
