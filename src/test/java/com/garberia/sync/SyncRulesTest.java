package com.garberia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sync's error paths, the error texts, and the SOAP client's escaping and faults. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
	private Context context;

	@Before
	public void setUp() {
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
		long end = System.currentTimeMillis() + 10000;
		while (codes.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of(24), codes);
		assertEquals("0", SyncTimestamps.getTime(context));
		assertEquals("1980-01-01 00:00:00", SyncTimestamps.getLocalTime(context));
		assertEquals(context.getString(R.string.json_error_24), ErrorMessages.getErrorMessage(context, 24));
	}

	@Test
	public void errorTextsByPinnedIdByNameAndForUnknownCodes() {
		assertEquals("服务器内部错误，请稍后再试", ErrorMessages.getErrorMessage(context, 5000));
		assertEquals(context.getString(R.string.json_error_10001), ErrorMessages.getErrorMessage(context, 10001));
		assertEquals("未知错误，错误码：987", ErrorMessages.getErrorMessage(context, 987));
	}

	@Test
	public void valuesWithXmlCharactersArriveAsTheyWereAndAFaultGivesNull() throws Exception {
		String phone = "137" + (10000000 + (System.nanoTime() / 1000) % 90000000);
		String password = "<a&b>\"c'd]]>";
		call("GetSMSVerifyCodeForRegister2", "phoneNumber", phone, "ip", "127.0.0.1");
		call("RegisterByPhone", "phoneNumber", phone, "password", password,
				"verifyCode", TestServer.lastSmsCode(phone), "ip", "127.0.0.1", "appId", 107);
		JSONObject login = new JSONObject(SoapClient.callWebService("Login2",
				map("username", phone, "password", password, "loginIP", "127.0.0.1", "appId", 107)));
		assertEquals(0, login.getInt("err_code"));
		assertTrue(login.getJSONObject("data").getInt("id") > 0);

		assertNull(SoapClient.callWebService("NoSuchMethod", map("a", "b")));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static void call(String method, Object... kv) throws Exception {
		String result = SoapClient.callWebService(method, map(kv));
		assertNotNull(result);
		assertEquals(result, 0, new JSONObject(result).getInt("err_code"));
	}
}
