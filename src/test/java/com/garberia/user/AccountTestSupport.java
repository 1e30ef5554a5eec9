/*
 * Test helpers for the account screens: they press and read views by id, run Robolectric's main
 * looper in 100 ms steps while real worker threads answer, launch the activity an intent names,
 * and register accounts directly on the TestServer. waitUntil is the shared loop under
 * waitForStart and waitForToast. Screens from launch stay in LAUNCHED until stopCountdowns empties
 * it.
 */
package com.garberia.user;

import static com.garberia.testing.TestServer.call;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garberia.nutriscale.user.VerificationActivity;
import com.garberia.testing.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers for the account tests: drive screens, wait for worker threads, seed the stand-in. */
final class AccountTestSupport {
	private static final Random RANDOM = new Random();
	/** The screens a test launched, whose countdown threads end with the test. */
	private static final List<Activity> LAUNCHED = new ArrayList<Activity>();

	private AccountTestSupport() {
	}

	/** A mainland mobile number no test used before. */
	static String newPhone() {
		// Pads a draw of 0 to 99,999,999 to eight digits behind 139, so there are always eleven
		// digits: a draw of 42 gives 13900000042.
		return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idles so that tasks the click listener posted to the main thread have run before the
		// test reads the screen.
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs what is due on the main thread and moves its clock on a little. */
	static void idle() {
		// Moves the looper's clock on 100 ms and runs every task due by then; a task with a longer
		// delay needs repeated calls, which waitUntil makes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main thread, while worker threads talk to the stand-in, until the condition holds. */
	static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is in real time because the workers run on real threads; each turn advances
		// the looper 100 ms but sleeps only 20 ms.
		long end = System.currentTimeMillis() + 20_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity that from starts, once its worker threads and handlers get there. */
	static Intent waitForStart(Activity from) {
		Intent[] next = new Intent[1];
		waitUntil("an activity started by " + from.getClass().getSimpleName(),
				() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for a toast with this text (a string resource of the app). */
	static void waitForToast(Activity a, int resId) {
		String expected = a.getString(resId);
		// Only the latest toast counts, so a toast shown after the expected text hides it and the
		// wait times out.
		waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Launches the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T launch(Intent intent) {
		// Needs an explicit component; an intent that names only an action fails here.
		assertNotNull(intent.getComponent());
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, postCreate, resume and visible, so the screen is shown
			// when it is returned.
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			LAUNCHED.add(activity);
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The next activity started for a result; also taken off the list of started activities (the
	 * two lists are the application's, not the activity's).
	 */
	static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity from) {
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		// Drops the next entry of the plain started list, which is this intent when nothing was
		// started before it, so waitForStart does not return it again.
		shadowOf(from).getNextStartedActivity();
		return r;
	}

	/**
	 * Ends the code screens' countdown threads, which tick for up to a minute: left running they
	 * post to a finished test's views while the next test starts.
	 */
	static void stopCountdowns() {
		for (Activity a : LAUNCHED) {
			if (a instanceof VerificationActivity) {
				// These private fields are set by name, so renaming them in VerificationActivity
				// makes this call fail.
				ReflectionHelpers.setField(a, "messageHandler", null);
				ReflectionHelpers.setField(a, "canResend", false);
			}
		}
		LAUNCHED.clear();
	}

	/** Launches what from starts next. */
	static <T extends Activity> T next(Activity from) {
		return launch(waitForStart(from));
	}

	/**
	 * An account registered on the stand-in (as the registration screens do), with a family when
	 * asked; returns the Login2 data (id, clientKey).
	 */
	static JSONObject seedAccount(String phone, String password, boolean withFamily) throws Exception {
		TestServer.start();
		call("GetSMSVerifyCodeForRegister", "phoneNumber", phone, "ip", "127.0.0.1");
		// The code is read back from the server rather than from an SMS.
		int code = Integer.parseInt(TestServer.lastSmsCode(phone));
		call("RegisterByPhone", "phoneNumber", phone, "password", password, "verifyCode", code,
				"ip", "127.0.0.1", "appId", 107);
		JSONObject login = call("Login2", "username", phone, "password", password,
				"loginIP", "127.0.0.1", "appId", 107).getJSONObject("data");
		if (withFamily) {
			String info = new JSONObject().put("name", "小王").put("gender", 1).put("height", 170)
					.put("weight", 60.5).put("birthday", "1990-05-12").put("avatar", "").toString();
			call("AddFamily", "memberId", login.getInt("id"), "clientKey",
					login.getString("clientKey"), "infoJson", info);
		}
		return login;
	}

	/** The member's families on the stand-in. */
	static org.json.JSONArray families(JSONObject login) throws Exception {
		return call("GetFamiliesByMemberId", "memberId", login.getInt("id"), "clientKey",
				login.getString("clientKey")).getJSONObject("data").getJSONArray("families");
	}
}
