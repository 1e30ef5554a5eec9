/*
 * Checks how sync failures are reported against the test server. An unknown client key must reach
 * the first-sync handler as code 24 and leave the sync timestamps at their initial values. Error
 * codes must map to texts in three ways: a fixed text, a string resource, or a fallback that
 * carries the code. A SOAP call to an unknown method must give null.
 */
package com.garberia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garberia.nutriscale.R;
import com.garberia.testing.TestServer;
import com.garberia.util.config.Config;
import com.garberia.util.net.SoapClient;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.sync.ErrorMessages;
import com.garberia.util.sync.SyncStarter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sync's error paths, the error texts, and the SOAP client's faults. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
	private Context context;

	@Before
	public void setUp() {
		// The server is started before each test.
		TestServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aSyncWithAnUnknownClientKeyReportsTheServersCodeAndKeepsTheTimestamps() throws Exception {
		SyncTimestamps.setClientKey(context, "not-a-key");
		SyncTimestamps.setMemberId(context, 4242);
		SyncTimestamps.setFamilyId(context, 77);
		final List<Integer> codes = new ArrayList<Integer>();
		((Config) context).setMainFirstSycnHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		});

		SyncStarter.startSync(context, null);
		// The reply comes asynchronously, so real time passes in 20 ms steps while the main looper
		// is idled, until a code arrives or 10 s are up.
		long end = System.currentTimeMillis() + 10000;
		while (codes.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one message must arrive, with code 24.
		assertEquals(List.of(24), codes);
		// The failed sync must leave the server time at "0" and the local time at 1980-01-01
		// 00:00:00.
		assertEquals("0", SyncTimestamps.getTime(context));
		assertEquals("1980-01-01 00:00:00", SyncTimestamps.getLocalTime(context));
		assertEquals(context.getString(R.string.json_error_24), ErrorMessages.getErrorMessage(context, 24));
	}

	@Test
	public void errorTextsByPinnedIdByNameAndForUnknownCodes() {
		assertEquals("服务器内部错误，请稍后再试", ErrorMessages.getErrorMessage(context, 5000));
		assertEquals(context.getString(R.string.json_error_10001), ErrorMessages.getErrorMessage(context, 10001));
		// A code with no text of its own gets the fallback with the number appended, here 987.
		assertEquals("未知错误，错误码：987", ErrorMessages.getErrorMessage(context, 987));
	}

	@Test
	public void aSoapFaultGivesNull() {
		assertNull(SoapClient.callWebService("NoSuchMethod", new HashMap<String, Object>()));
	}
}
