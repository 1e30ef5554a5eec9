/*
 * Runs the sync that MainActivity starts against the test server, with a fresh account for each
 * test. Registration gives the member and a client key that acts as a second phone, AddFamily
 * gives a family, and Login2 gives this phone's key, stored with a local member row. The tests
 * check four things: local inserts and deletes reach the server, a record pushed by the other
 * phone arrives once, a silent server is tried six times before the dialog goes, and the left home
 * handler gets one success code. Sync is asynchronous, so waitFor polls in real time while idling
 * the main looper, and tearDown destroys MainActivity.
 */
package com.garberia.sync;

import static com.garberia.testing.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garberia.nutriscale.MainActivity;
import com.garberia.testing.TestServer;
import com.garberia.util.config.AppConfig;
import com.garberia.util.config.Config;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.net.WebServiceConstants;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.sync.SyncStarter;
import com.garberia.util.time.TimeUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The sync MainActivity starts, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * The food id that every record here uses, on both phones.
	 */
	private static final int FOOD_ID = 1;

	private Context context;
	private int memberId;
	private int familyId;
	private String otherPhoneKey;
	private ActivityController<MainActivity> main;

	@Before
	public void logIn() throws Exception {
		TestServer.start();
		// The static updating flag is cleared before and after each test so no value carries from
		// one test to the next.
		AppConfig.updating = false;
		context = RuntimeEnvironment.getApplication();
		// An account with one family on the stand-in, as registration and the profile make it.
		String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
		// Registration needs the SMS code, which lastSmsCode reads back from the test server.
		call("GetSMSVerifyCodeForRegister2", "phoneNumber", phone, "ip", "127.0.0.1");
		JSONObject account = call("RegisterByPhone", "phoneNumber", phone, "password", "pw123456",
				"verifyCode", Integer.parseInt(TestServer.lastSmsCode(phone)), "ip", "127.0.0.1",
				"appId", 107).getJSONObject("data");
		memberId = account.getInt("id");
		// The registration key is used as a second phone's key: it pushes and reads records
		// through Sync apart from this phone's key.
		otherPhoneKey = account.getString("clientKey");
		String info = new JSONObject().put("name", "妈妈").put("avatar", "").put("height", 165)
				.put("gender", 0).put("birthday", "1980-01-01").put("weight", 55.0f).toString();
		familyId = call("AddFamily", "memberId", memberId, "clientKey", otherPhoneKey, "infoJson", info)
				.getJSONObject("data").getInt("family_id");
		// This phone logs in, as LoginRequestTask stores it.
		JSONObject login = call("Login2", "username", phone, "password", "pw123456",
				"loginIP", "127.0.0.1", "appId", 107).getJSONObject("data");
		SyncTimestamps.setClientKey(context, login.getString("clientKey"));
		SyncTimestamps.setMemberId(context, memberId);
		SyncTimestamps.setUserName(context, phone);
		SyncTimestamps.setFamilyId(context, familyId);
		// A local member row for the same member and family, as the app holds one after login.
		MemberInfo member = new MemberInfo();
		member.setMemberId(memberId);
		member.setFamilyId(familyId);
		member.setName("妈妈");
		member.setBirthday("1980-01-01");
		member.setHeight(165);
		member.setWeight(55f);
		new SqliteUserInfoDao(context).insert(member);
	}

	@After
	public void tearDown() {
		AppConfig.updating = false;
		if (main != null) {
			// The activity goes through pause, stop and destroy so it does not keep handling sync
			// messages after the test.
			main.pause().stop().destroy();
		}
	}

	@Test
	public void recordSavedOrDeletedOnThisPhoneReachesTheServer() throws Exception {
		DietRecordDao dao = new DietRecordDao(context);
		// A record for 250 g, dated now, saved only on this phone.
		DietRecord2 record = record("2612160900001", 250, TimeUtil.getCurrentTime());
		dao.insert(record);

		// Building MainActivity starts the sync; the record must then appear on the server, not
		// deleted, with this family, food and weight.
		startMain();
		JSONObject onServer = waitForServerRecord("2612160900001", false);
		assertEquals(familyId, onServer.getInt("family_id"));
		assertEquals(FOOD_ID, onServer.getInt("food_id"));
		assertEquals(250, onServer.getInt("weight"));

		Thread.sleep(1100); // the local cut-off has one-second steps
		// Only the local copy is deleted; the explicit startSync must carry the deletion, after
		// which the server must list the record as deleted.
		dao.deleteByKey(familyId, "2612160900001");
		SyncStarter.startSync(main.get(), null); // as LeftFragmentHandler does after a delete (1001)
		waitForServerRecord("2612160900001", true);
	}

	@Test
	public void recordFromAnotherPhoneArrivesOnceAfterSync() throws Exception {
		String today = TimeUtil.getCurrentTime();
		// The other phone pushes a live record (is_deleted 0) with timestamp "0".
		JSONObject sent = new JSONObject().put("diet_id", "2612160800777").put("family_id", familyId)
				.put("food_id", FOOD_ID).put("weight", 120).put("record_date", today)
				.put("created_date", today).put("updated_date", today).put("is_deleted", 0);
		call("Sync", "clientKey", otherPhoneKey, "memberId", memberId, "data",
				new JSONObject().put("timestamp", "0").put("diet", new JSONArray().put(sent)).toString());

		startMain();
		// The sync has finished once the stored server time is no longer "0".
		waitFor(() -> !"0".equals(SyncTimestamps.getTime(context)));
		// The day is the first ten characters of the current time and is the key that
		// listByUserAndKey is queried with.
		String day = today.substring(0, 10);
		assertEquals(1, countOf(new DietRecordDao(context).listByUserAndKey(familyId, day), "2612160800777"));

		String lastSync = SyncTimestamps.getLocalTime(context);
		Thread.sleep(1100); // the sync time has one-second steps
		// The second sync counts as done when the local sync time changes; the record must still
		// be there once, with its 120 g.
		SyncStarter.startSync(main.get(), null); // a second sync brings nothing new
		waitFor(() -> !lastSync.equals(SyncTimestamps.getLocalTime(context)));
		List<DietRecord2> records = new DietRecordDao(context).listByUserAndKey(familyId, day);
		assertEquals(1, countOf(records, "2612160800777"));
		assertEquals(120, (int) find(records, "2612160800777").getWeight());
	}

	@Test
	public void noAnswerIsRetriedThenReportedAndTheDialogGoes() throws Exception {
		// A launch is a new process: no retries counted yet (a success, or a failure after the fifth retry, resets the count).
		ReflectionHelpers.setStaticField(SyncStarter.class, "retryCount", 0);
		final AtomicInteger attempts = new AtomicInteger();
		// The server address comes from this system property, which is restored in the finally
		// block whatever the outcome.
		String saved = System.getProperty(WebServiceConstants.SERVER_PROPERTY);
		// Port 0 binds any free port.
		try (ServerSocket silent = new ServerSocket(0)) {
			// Accepts connections until the socket closes. Each connection is read for its request
			// line and closed unanswered, and only SOAP POSTs are counted. accept throws once the
			// socket is closed, which ends the thread.
			Thread acceptor = new Thread(() -> {
				while (!silent.isClosed()) {
					try (Socket s = silent.accept()) {
						String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
						if (line != null && line.startsWith("POST /WebService.asmx")) {
							attempts.incrementAndGet(); // a SOAP call; closed without an answer
						}
					} catch (Exception e) {
						return;
					}
				}
			});
			// As a daemon, the thread blocked in accept does not keep the JVM alive.
			acceptor.setDaemon(true);
			acceptor.start();
			System.setProperty(WebServiceConstants.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());

			startMain();
			// Waits for six attempts and for a dialog that has been shown and dismissed.
			waitFor(() -> attempts.get() >= 6 && ShadowDialog.getLatestDialog() != null
					&& !ShadowDialog.getLatestDialog().isShowing());
			// A further pause and idle give a seventh attempt time to arrive, which the exact
			// count then rules out.
			Thread.sleep(300);
			idleMain();
			assertEquals(6, attempts.get()); // the first try and five retries
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertFalse(dialog.isShowing());
			// With no answer, the server time must stay "0".
			assertEquals("0", SyncTimestamps.getTime(context));
		} finally {
			System.setProperty(WebServiceConstants.SERVER_PROPERTY, saved);
		}
	}

	@Test
	public void aSyncWithOnlyTheLeftHomeScreenRegisteredReportsItsSuccessOnce() throws Exception {
		final List<Integer> codes = new ArrayList<Integer>();
		((Config) context).setHomeLeftFragmentHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		});
		SyncStarter.startSync(context, null); // as LeftFragmentHandler does after a delete (1001)
		waitFor(() -> !codes.isEmpty());
		// The extra wait and idle let any second report arrive, so the single 0 is checked as
		// exactly one.
		Thread.sleep(500);
		idleMain();
		assertEquals(List.of(0), codes);
	}

	// ---------------------------------------------------------------- helpers

	private void startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * An unsaved record with id, family, food, weight and date set; its other fields keep their
	 * defaults.
	 */
	private DietRecord2 record(String dietId, int grams, String date) {
		DietRecord2 r = new DietRecord2();
		r.setDietId(dietId);
		r.setFamilyId(familyId);
		r.setFoodId(FOOD_ID);
		r.setWeight(grams);
		r.setRecordDate(date);
		return r;
	}

	/** The record as the server answers it to another phone that has nothing yet. */
	private JSONObject waitForServerRecord(String dietId, boolean deleted) throws Exception {
		JSONObject[] found = new JSONObject[1];
		waitFor(() -> {
			try {
				JSONArray diet = call("Sync", "clientKey", otherPhoneKey, "memberId", memberId, "data",
						new JSONObject().put("timestamp", "0").put("diet", new JSONArray()).toString())
						.getJSONObject("data").getJSONArray("diet");
				for (int i = 0; i < diet.length(); i++) {
					JSONObject r = diet.getJSONObject(i);
					if (r.getString("diet_id").equals(dietId) && r.getBoolean("is_deleted") == deleted) {
						found[0] = r;
					}
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Counts entries with that id, duplicates included; 0 when none match.
	 */
	private static int countOf(List<DietRecord2> records, String dietId) {
		int n = 0;
		for (DietRecord2 r : records) {
			n += dietId.equals(r.getDietId()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * The first record with that id, or null when there is none.
	 */
	private static DietRecord2 find(List<DietRecord2> records, String dietId) {
		for (DietRecord2 r : records) {
			if (dietId.equals(r.getDietId())) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Runs every task due on the main looper.
	 */
	private static boolean idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
		return false;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round idles the main looper and checks the condition. On success it idles once more
		// so work posted along with the change also runs. Otherwise it sleeps 20 ms so background
		// threads advance, and it fails with "timed out" after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idleMain();
			if (condition.getAsBoolean()) {
				idleMain();
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
