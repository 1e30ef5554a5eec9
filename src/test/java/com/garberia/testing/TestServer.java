/*
 * Keeps one StandInServer reachable for every test in the JVM and lets tests talk to it. start
 * reuses the server the system property names if its /ip path answers; otherwise it starts one on
 * a free port and writes its address into that property. lastSmsCode first makes sure a server is
 * up through start. call goes through the app's own SoapClient and asserts success, and get is the
 * plain HTTP probe behind start and lastSmsCode.
 */
package com.garberia.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garberia.util.net.SoapClient;
import com.garberia.util.net.WebServiceConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubs.server.StandInServer;

/**
 * Starts the server stand-in (stubs/test/stubs/server/StandInServer) in this JVM for tests, once,
 * and points the app at it through the system property nutriscale.server. Robolectric loads
 * classes once per sandbox, so the flag is the property itself: when it names a stand-in that
 * answers, that one is used (also one started outside, e.g. with exec:java as the README shows).
 */
public final class TestServer {
	private TestServer() {
	}

	/** Starts the stand-in unless one is running; returns its base address. */
	public static String start() {
		// The lock is the JVM-wide Properties object rather than a field of this class. Each
		// sandbox has its own copy of this class but all share System, so two sandboxes cannot
		// start two servers.
		synchronized (System.getProperties()) {
			String base = System.getProperty(WebServiceConstants.SERVER_PROPERTY);
			if (base != null && get(base + "/ip") != null) {
				return base;
			}
			try {
				// Port 0 lets the OS choose a free port.
				base = StandInServer.start(0).baseUrl();
			} catch (IOException e) {
				throw new IllegalStateException("cannot start the server stand-in", e);
			}
			System.setProperty(WebServiceConstants.SERVER_PROPERTY, base);
			return base;
		}
	}

	/** The last SMS code the stand-in made for a phone, or null. */
	public static String lastSmsCode(String phone) {
		String base = start();
		return get(base + "/sms/" + URLEncoder.encode(phone, StandardCharsets.UTF_8));
	}

	/** One call to the stand-in through the app's SOAP client; its reply, which must be a success. */
	public static JSONObject call(String method, Object... keysAndValues) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Arguments alternate key and value. An odd count throws when the missing value is read,
		// and a key that is not a String throws ClassCastException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		String result = SoapClient.callWebService(method, map);
		assertNotNull(method + " answered nothing", result);
		JSONObject json = new JSONObject(result);
		// The failure message carries the whole reply, so a non-zero err_code shows the server's
		// reason.
		assertEquals(method + ": " + result, 0, json.getInt("err_code"));
		return json;
	}

	/** The body of a 200 answer, or null. */
	private static String get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(5000);
			try {
				// Any status but 200, and any IOException below, gives null, which start takes to
				// mean no server is running.
				if (c.getResponseCode() != 200) {
					return null;
				}
				try (InputStream in = c.getInputStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					in.transferTo(out);
					return out.toString(StandardCharsets.UTF_8).trim();
				}
			} finally {
				c.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
