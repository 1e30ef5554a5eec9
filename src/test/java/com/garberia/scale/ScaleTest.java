/*
 * Drives MainActivity against a Bluetooth scale double under Robolectric and checks what a reading
 * does: the connect and drop toasts, the food screen a weight opens, the weight that screen's add
 * button passes on, and the ounce and zero cases. The setup resets the static AppConfig fields,
 * sets the running task list, stores a profile, builds MainActivity and lets the scale advertise.
 * Every step that starts app work is followed by idling the main looper, so posted callbacks run
 * before the assertions. weigh, next and recorded form a chain: a reading, then the food screen it
 * starts, then the record intent that screen's add button starts.
 */
package com.garberia.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garberia.testing.Members;
import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.addactivitys.BluetoothFoodActivity;
import com.garberia.nutriscale.home.addactivitys.ToRecordedFoodActivity;
import com.garberia.standin.ScaleStandIn;
import com.garberia.util.config.AppConfig;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The scale's jobs from MainActivity, with the scale stand-in; then the weight decoding. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
	private ScaleStandIn scale;
	private MainActivity main;

	@Before
	public void connect() {
		// These static fields are set again before each test because
		// zeroIsIgnoredUnlessZeroWeightModeIsOne sets zeroWeightMode to 1, and later tests expect
		// the defaults.
		AppConfig.currentTab = 0;
		AppConfig.zeroWeightMode = 0;
		Context app = RuntimeEnvironment.getApplication();
		// The app's own task, with MainActivity on top, as a phone lists it.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		// The shadow's task list is what ActivityManager reports as running, and it is set before
		// MainActivity is built.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// A stored profile for the logged-in member exists before MainActivity starts.
		new SqliteUserInfoDao(app).insert(Members.profile(Members.logIn(app)));
		scale = new ScaleStandIn(app);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// advertise must report 1, and the looper is idled again so the connection's callbacks run
		// before any test checks isNotifying or the toast.
		assertEquals(1, scale.advertise());
		ShadowLooper.idleMainLooper();
	}

	/** Weighs and returns the food screen the weight opened, or null when none opened. */
	private BluetoothFoodActivity weigh(int reading, int unit) {
		assertTrue(scale.weigh(reading, unit));
		ShadowLooper.idleMainLooper();
		// Any other activities this reading started are drained and dropped by next.
		Intent open = next(main, BluetoothFoodActivity.class);
		if (open == null) {
			return null;
		}
		// Built from the started intent, so the screen reads the same extras it would get in the
		// app.
		BluetoothFoodActivity screen = Robolectric.buildActivity(BluetoothFoodActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/**
	 * Pops the activity's started-intent queue until an explicit intent for wanted comes up;
	 * intents before it are consumed, and null means the queue ran dry.
	 */
	private static Intent next(Activity from, Class<?> wanted) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) {
				return intent;
			}
		}
		return null;
	}

	/** The weight the add button records. */
	private static int recorded(BluetoothFoodActivity screen) {
		screen.findViewById(R.id.bluetoothfood_addrecord_bt).performClick();
		Intent record = next(screen, ToRecordedFoodActivity.class);
		assertNotNull(record);
		// The record screen must be started with witchactivity 8; the weight extra's default of -1
		// shows up when no weight was passed.
		assertEquals(8, record.getIntExtra("witchactivity", 0));
		return record.getIntExtra("weight", -1);
	}

	@Test
	public void connectsSaysSoAndScansAgainWhenItDrops() {
		assertTrue(scale.isNotifying());
		assertEquals(main.getString(R.string.BoothActivity_connectBooth), ShadowToast.getTextOfLatestToast());
		// After the drop the disconnect toast must show, and after a second advertise the scale
		// must be notifying again.
		scale.drop();
		ShadowLooper.idleMainLooper();
		assertEquals(main.getString(R.string.BoothActivity_disconnectBooth), ShadowToast.getTextOfLatestToast());
		assertEquals(1, scale.advertise());
		ShadowLooper.idleMainLooper();
		assertTrue(scale.isNotifying());
	}

	@Test
	public void aWeightOpensTheFoodScreenShowingIt() {
		BluetoothFoodActivity screen = weigh(300, ScaleStandIn.UNIT_GRAMS);
		assertNotNull(screen);
		// Digit slots 2 to 4 show 3, 0, 0 (the icon font's glyphs), slot 1 stays blank.
		assertEquals("\ue622\ue61f\ue61f", digits(screen, R.id.bluetooth_food_weight_2, R.id.bluetooth_food_weight_3,
				R.id.bluetooth_food_weight_4));
		// The next weight goes to the open screen.
		assertTrue(scale.weigh(1250, ScaleStandIn.UNIT_GRAMS));
		// No new screen is built here, so the digits checked are those of the screen that is
		// already open, now in four slots.
		ShadowLooper.idleMainLooper();
		assertEquals("\ue620\ue621\ue624\ue61f", digits(screen, R.id.bluetooth_food_weight_1,
				R.id.bluetooth_food_weight_2, R.id.bluetooth_food_weight_3, R.id.bluetooth_food_weight_4));
	}

	/**
	 * Joins the texts of the given views in argument order; each id must name a TextView on the
	 * screen.
	 */
	private static String digits(Activity screen, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(((android.widget.TextView) screen.findViewById(id)).getText());
		}
		return text.toString();
	}

	@Test
	public void theAddButtonRecordsTheWeightAndFinishCloses() {
		BluetoothFoodActivity screen = weigh(300, ScaleStandIn.UNIT_GRAMS);
		assertEquals(300, recorded(screen));
		// The navigation bar action must finish the screen and leave MainActivity on tab 0.
		screen.findViewById(R.id.navigation_bar_action).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(0, AppConfig.currentTab);
	}

	@Test
	public void ouncesInTenthsAreTurnedIntoGrams() {
		// 10.6 oz = 300.5 g, rounded to 301.
		assertEquals(301, recorded(weigh(106, ScaleStandIn.UNIT_OUNCES)));
	}

	@Test
	public void zeroIsIgnoredUnlessZeroWeightModeIsOne() {
		// With zeroWeightMode 0 a zero reading starts no food screen, so weigh returns null. With
		// mode 1 the same reading opens the screen and 0 g is recorded.
		assertNull(weigh(0, ScaleStandIn.UNIT_GRAMS));
		AppConfig.zeroWeightMode = 1;
		assertEquals(0, recorded(weigh(0, ScaleStandIn.UNIT_GRAMS)));
	}
}
