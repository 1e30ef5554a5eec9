/*
 * Tests the More tab of MainActivity and each screen its rows open, using Robolectric. Before each
 * test, logIn starts TestServer, removes the network so MainActivity starts no sync, and stores
 * login preferences for a new family id from NEXT. A test inserts a MemberInfo with member(),
 * builds MainActivity with moreTab() or a screen directly with open(), follows clicks through
 * next(), and reads the saved profile back with stored(). settle() gives the screens' background
 * threads time to finish, and the tests that need an account register one through TestServer.call.
 */
package com.garberia.more;

import static com.garberia.testing.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.AboutUsActivity;
import com.garberia.nutriscale.more.AddDateActivity;
import com.garberia.nutriscale.more.AddWeightActivity;
import com.garberia.nutriscale.more.MoreFragment;
import com.garberia.nutriscale.more.WeightmanageNullActivity;
import com.garberia.nutriscale.user.LoginActivity;
import com.garberia.nutriscale.user.MemberInfoActivity;
import com.garberia.testing.Members;
import com.garberia.testing.TestServer;
import com.garberia.testing.Wheels;
import com.garberia.util.config.Config;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.image.PhotoUtil;
import com.garberia.util.preferences.SyncTimestamps;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The More tab, reached as MainActivity shows it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/** Each test its own member: the database stays open across tests. */
	private static final AtomicInteger NEXT =
			new AtomicInteger(20000000 + (int) (System.currentTimeMillis() / 1000 % 100000) * 100);
	/**
	 * Used as the member's id, family id and member id, and also in the stored login, so stored()
	 * and the screens all find the same row.
	 */
	private int family;
	private Context context;

	@Before
	public void logIn() {
		// Started before every test; registered() and the upload tests send their calls to it.
		TestServer.start();
		context = RuntimeEnvironment.getApplication();
		// No network: MainActivity starts no sync.
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Each test takes the next value, so rows from earlier tests in the same database never
		// match; a clock ending in 12345 seconds gives a start of 21234500 and a first id of
		// 21234501.
		family = NEXT.incrementAndGet();
		// The stored user name is what the header shows as the account (see the header test).
		SyncTimestamps.setUserName(context, "13800000001");
		SyncTimestamps.setPassword(context, "secret1");
		SyncTimestamps.setMemberId(context, family);
		SyncTimestamps.setClientKey(context, "key");
		SyncTimestamps.setFamilyId(context, family);
	}

	/** A logged-in member: 170 cm, 70 kg, male, with the given target (or none). */
	private MemberInfo member(String name, int gender, int height, String avatar, float target,
			String targetDate) {
		MemberInfo m = new MemberInfo();
		// All three ids are set to family, and the member is written to SQLite before any screen
		// reads it.
		m.setId(family);
		m.setFamilyId(family);
		m.setMemberId(family);
		m.setName(name);
		m.setGender(gender);
		m.setHeight(height);
		m.setWeight(70);
		m.setBirthday("1990-01-01");
		m.setPhysical(2);
		m.setAvatar(avatar);
		m.setTargetWeight(target);
		m.setTargetDate(targetDate);
		new SqliteUserInfoDao(context).insert(m);
		return m;
	}

	private MemberInfo stored() {
		// Returns the first stored row for this test's family id, which is the one the screens
		// change.
		return new SqliteUserInfoDao(context).findFirstByFamilyId(family);
	}

	/** MainActivity with its third tab chosen. */
	private Activity moreTab() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab click switches pages; idling lets the More fragment finish building its views.
		main.findViewById(R.id.more_tab).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static MoreFragment fragment(Activity main) {
		// Returns the first MoreFragment among the activity's top-level fragments.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof MoreFragment) {
				return (MoreFragment) f;
			}
		}
		throw new AssertionError("no MoreFragment");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// Returns the controller rather than the activity, so callers can deliver
		// windowFocusChanged before get().
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static String plusDays(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries over month and year ends; the result is zero-padded yyyy-MM-dd,
		// unlike the stored target date, which is y-M-d.
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Waits for the background threads the screens start, then runs the main looper. */
	private static void settle() throws InterruptedException {
		// 20 rounds of a 100 ms real sleep followed by 200 ms of looper time: about 2 s for the
		// threads and 4 s of posted work.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
		}
	}

	// ------------------------------------------------------------------ 1. header

	@Test
	public void headerShowsNameAccountAndPhotoAndFollowsAChangedProfile() throws Exception {
		// The photo is placed in the avatar folder under the member's avatar name, so the fragment
		// finds it on disk.
		PhotoUtil.avatarDir.mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/more_default_avatar.png"),
				new File(PhotoUtil.avatarDir, family + "_1.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		member("小明", 1, 170, family + "_1.png", 0, null);
		Activity main = moreTab();
		assertEquals("小明", text(main, R.id.more_tv_name_id));
		assertEquals("13800000001", text(main, R.id.more_tv_username));
		settle();
		// The photo read from its file (AvatarDownloader) is the one shown.
		Bitmap photo = ReflectionHelpers.getField(fragment(main), "avatarBitmap");
		assertNotNull(photo);
		ImageView view = (ImageView) main.findViewById(R.id.more_oiv_headphoto);
		assertSame(photo, ((BitmapDrawable) view.getDrawable()).getBitmap());

		// The profile screen saved a new name and photo: code 302 shows them at once.
		Files.copy(Paths.get("src/main/res/drawable/more_pointer.png"),
				new File(PhotoUtil.avatarDir, family + "_2.png").toPath());
		MemberInfo m = stored();
		m.setName("小红");
		new SqliteUserInfoDao(context).update(m);
		((Config) context).sendavatorHandler(family + "_2.png");
		ShadowLooper.idleMainLooper();
		assertEquals("小红", text(main, R.id.more_tv_name_id));
		// A different bitmap object shows that the header loaded the second file, not the cached
		// first one.
		assertNotSame(photo, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: no picture, no bitmap
	public void aPhotoTheServerSendsThatIsNoPictureLeavesNoFileBehind() throws Exception {
		// The account exists only on the server, and its photo upload sends bytes that are not an
		// image.
		JSONObject account = registered("136");
		String name = call("UploadPhoto", "memberId", account.getInt("id"), "clientKey",
				account.getString("clientKey"), "photoStream",
				Base64.getEncoder().encodeToString("no picture".getBytes())).getJSONObject("data").getString("name");
		MemberInfo m = Members.profile(family);
		m.setMemberId(account.getInt("id"));
		m.setAvatar(name);
		// The avatar name given by the server is stored, but no file with that name exists
		// locally, so the fragment has to fetch it.
		new SqliteUserInfoDao(context).insert(m);
		Activity main = moreTab();
		settle();
		// Native decoding of non-image bytes yields no bitmap, and the field stays null.
		assertNull(ReflectionHelpers.getField(fragment(main), "avatarBitmap"));
		// Nothing is saved, so the next load asks the server again.
		assertFalse(new File(PhotoUtil.avatarDir, name).exists());
	}

	// ------------------------------------------------------------------ 2. profile

	@Test
	public void profileRowOpensTheProfileScreen() {
		member("小明", 1, 170, null, 0, null);
		Activity main = moreTab();
		main.findViewById(R.id.more_rl_information).performClick();
		Intent intent = next(main);
		assertEquals(MemberInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The profile row opens the edit mode: not adding a member, with the title flag set.
		assertFalse(intent.getBooleanExtra("isAdd", true));
		assertTrue(intent.getBooleanExtra("Title", false));
	}

	// ------------------------------------------------------------------ 3. units

	private static void choose(Activity main, int row, int option) {
		// The row click shows a wheel, Wheels.pick chooses the option, and idling applies the
		// choice.
		main.findViewById(row).performClick();
		Wheels.pick(option);
		ShadowLooper.idleMainLooper();
	}

	/** The unit home shows beside today's energy, and the unit of history's first row. */
	private static String homeAndHistoryUnits(Activity main) {
		String home = text(main, R.id.tv_kcal);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.history_list);
		// Reads the first history child directly from the adapter; it exists because
		// aUnitSwitchReachesHomeAndHistory stores a record first.
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		return home + " " + ((TextView) row.findViewById(R.id.history_child_unit)).getText();
	}

	@Test
	public void aUnitSwitchReachesHomeAndHistory() {
		// false stores ounces as the weight unit before MainActivity is built.
		SyncTimestamps.setWeightUnit(context, false);
		member("小明", 1, 170, null, 0, null);
		DietRecord2 eaten = new DietRecord2();
		eaten.setRecordId(family + "1");
		eaten.setFamilyId(family);
		// The first result of an empty-name search gives some valid food id; the record only needs
		// to make a history row.
		eaten.setFoodId(((DietRecord) new FoodDao(context).searchByName("").get(0)).getId());
		eaten.setWeight(100);
		eaten.setRecordTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		new DietRecordDao(context).insert(eaten);
		Activity main = moreTab();
		// Showing the rows keeps what is stored.
		assertEquals("盎司(oz)", text(main, R.id.more_tv_sexual_id));
		assertEquals("千卡(kcal)", text(main, R.id.more_tv_units_id));
		assertFalse(SyncTimestamps.getWeightUnit(context));
		assertTrue(SyncTimestamps.getEnergyUnit(context));
		assertEquals("千卡 oz", homeAndHistoryUnits(main));

		// Option 0 on the weight row is grams and option 1 on the energy row is kJ; both the
		// preferences and the other tabs follow.
		choose(main, R.id.more_rl_sexual_id, 0);
		choose(main, R.id.more_rl_units_id, 1);
		assertEquals("克(g)", text(main, R.id.more_tv_sexual_id));
		assertEquals("千焦(kJ)", text(main, R.id.more_tv_units_id));
		assertTrue(SyncTimestamps.getWeightUnit(context));
		assertFalse(SyncTimestamps.getEnergyUnit(context));
		assertEquals("千焦 g", homeAndHistoryUnits(main));
	}

	// ------------------------------------------------------------------ 4. target weight and date

	@Test
	public void targetWeightAndDateFromTheIdealWeightAreSavedLocally() {
		member("小明", 1, 170, null, 0, null);
		Activity main = moreTab();
		// With no target weight stored, the target row opens the weight screen.
		main.findViewById(R.id.more_rl_targetweight).performClick();
		AddWeightActivity weight = open(AddWeightActivity.class, next(main))
				.windowFocusChanged(true).get();
		// 1.7 m, male: 1.7 * 1.7 * 23 = 66.47 -> 66.5
		assertEquals("66.5kg", text(weight, R.id.ibw_text));
		assertEquals("66.5", text(weight, R.id.weight_text));

		// The header button moves on to the date screen, passing the chosen weight.
		weight.findViewById(R.id.header_btn).performClick();
		AddDateActivity date = open(AddDateActivity.class, next(weight)).get();
		// 3.5 kg at 0.45 kg a week: 54.4 -> 54 days
		assertEquals(plusDays(54), text(date, R.id.date_text));

		date.findViewById(R.id.header_btn).performClick();
		MemberInfo saved = stored();
		assertEquals(66.5f, saved.getTargetWeight(), 0.01f);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 54);
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH), saved.getTargetDate());
		// The difference is grams per day: 1000 × (66.5 − 70) / 54 ≈ −64.8.
		assertEquals(1000f * (66.5f - 70) / 54, saved.getDifference(), 0.1f);
		assertEquals(1, saved.getTargetState());
	}

	@Test
	public void idealWeightAndSuggestedDateForAKnownMember() {
		member("小红", 0, 160, null, 0, null);
		// witch false is the entry used when the screen is not reached from the profile flow.
		Intent intent = new Intent(context, AddWeightActivity.class).putExtra("witch", false);
		AddWeightActivity weight = open(AddWeightActivity.class, intent).windowFocusChanged(true).get();
		// 1.6 m, female: 1.6 * 1.6 * 21.5 = 55.04 -> 55.0
		assertEquals("55.0kg", text(weight, R.id.ibw_text));

		// The ruler, 1000 steps over its width, turns a scroll into a weight.
		drag(weight, R.id.weightscroll, 5000);
		float shown = Float.parseFloat(text(weight, R.id.weight_text));
		assertTrue(String.valueOf(shown), shown > 50f && shown < 53f);

		weight.findViewById(R.id.header_btn).performClick();
		Intent toDate = next(weight);
		// Overriding the passed weight to 55.0 fixes the date from 70 − 55 = 15 kg: 15 / 0.45 × 7
		// = 233.3, which becomes 233.
		toDate.putExtra("weightValue", 55.0f);
		AddDateActivity date = open(AddDateActivity.class, toDate).get();
		// 15 kg at 0.45 kg a week: 233.3 -> 233 days
		assertEquals(plusDays(233), text(date, R.id.date_text));
	}

	@Test
	public void aStoredTargetIsWhereTheScreensStart() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 40);
		// Built unpadded in y-M-d form so it can be compared with the stored string as it is.
		String target = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH);
		member("小明", 1, 170, null, 62f, target);
		AddWeightActivity weight = open(AddWeightActivity.class,
				new Intent(context, AddWeightActivity.class).putExtra("witch", false))
				.windowFocusChanged(true).get();
		// A stored target of 62 becomes the weight screen's starting value, shown with one
		// decimal.
		assertEquals("62.0", text(weight, R.id.weight_text));
		weight.findViewById(R.id.header_btn).performClick();
		AddDateActivity date = open(AddDateActivity.class, next(weight)).get();
		date.findViewById(R.id.header_btn).performClick();
		// Saving without moving the strips keeps the stored date and weight.
		assertEquals(target, stored().getTargetDate());
		assertEquals(62f, stored().getTargetWeight(), 0.01f);
	}

	@Test
	public void aSavedTargetIsThisMembersOnly() {
		// A second member under another family id, with its own target, stored before this test's
		// member.
		MemberInfo other = Members.profile(NEXT.incrementAndGet());
		other.setTargetWeight(58f);
		other.setTargetDate(plusDays(90));
		new SqliteUserInfoDao(context).insert(other);
		member("小明", 1, 170, null, 0, null);
		AddWeightActivity weight = open(AddWeightActivity.class,
				new Intent(context, AddWeightActivity.class).putExtra("witch", false))
				.windowFocusChanged(true).get();
		weight.findViewById(R.id.header_btn).performClick();
		open(AddDateActivity.class, next(weight)).get().findViewById(R.id.header_btn).performClick();
		assertEquals(66.5f, stored().getTargetWeight(), 0.01f);
		MemberInfo kept = new SqliteUserInfoDao(context).findFirstByFamilyId(other.getFamilyId());
		// The other family's row keeps its own target and date after this member saves.
		assertEquals(58f, kept.getTargetWeight(), 0.01f);
		assertEquals(plusDays(90), kept.getTargetDate());
	}

	/** A member's target-date screen, reached from the target-weight screen. */
	private AddDateActivity dateScreenAfterTheWeight() {
		member("小明", 1, 170, null, 0, null);
		AddWeightActivity weight = open(AddWeightActivity.class,
				new Intent(context, AddWeightActivity.class).putExtra("witch", false))
				.windowFocusChanged(true).get();
		weight.findViewById(R.id.header_btn).performClick();
		// Focus is delivered as well, so the date strips are ready before they are dragged.
		return open(AddDateActivity.class, next(weight)).windowFocusChanged(true).get();
	}

	/** An account registered on the server stand-in for a phone number with this prefix. */
	private JSONObject registered(String prefix) throws Exception {
		// family % 90000000 + 10000000 always has eight digits: family 21234501 gives 31234501, so
		// the number is prefix + 31234501.
		String phone = prefix + (10000000 + family % 90000000);
		// Registration needs the SMS code the server records for the number, which
		// TestServer.lastSmsCode reads back.
		call("GetSMSVerifyCodeForRegister2", "phoneNumber", phone, "ip", "127.0.0.1");
		return call("RegisterByPhone", "phoneNumber", phone, "password", "pw123456",
				"verifyCode", Integer.parseInt(TestServer.lastSmsCode(phone)), "ip", "127.0.0.1",
				"appId", 107).getJSONObject("data");
	}

	/** Scrolls a strip as a finger does, then lets it settle. */
	private static void drag(Activity screen, int id, int x) {
		View strip = screen.findViewById(id);
		// scrollTo sets the offset and the move event makes the strip react as if a finger had
		// moved it; a second of looper time lets it settle on an item.
		strip.scrollTo(x, 0);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	@Test
	public void theYearAndDayStripsSetTheTargetDate() {
		AddDateActivity date = dateScreenAfterTheWeight();
		// One item width of scroll is one step on a strip, so the offsets below are whole items.
		int item = ReflectionHelpers.getField(date, "itemWidth");
		drag(date, R.id.yearscroll, item); // the year after this one
		drag(date, R.id.dayscroll, 4 * item); // the 5th
		date.findViewById(R.id.header_btn).performClick();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR) + 1;
		c.add(Calendar.DAY_OF_MONTH, 54);
		// The month comes from the default date, today plus 54 days, while the year and the day
		// come from the strips.
		assertEquals(year + "-" + (c.get(Calendar.MONTH) + 1) + "-5", stored().getTargetDate());
	}

	@Test
	public void aPastDayIsRefusedWhenTheMonthStripComesBackToThisMonth() throws Exception {
		Calendar today = Calendar.getInstance();
		// This year has a later month only before December.
		Assume.assumeTrue(today.get(Calendar.MONTH) < Calendar.DECEMBER);
		AddDateActivity date = dateScreenAfterTheWeight();
		int item = ReflectionHelpers.getField(date, "itemWidth");
		int month = today.get(Calendar.MONTH);
		drag(date, R.id.yearscroll, 0); // this year
		drag(date, R.id.monthscroll, (month + 1) * item); // next month
		drag(date, R.id.dayscroll, 0); // its 1st
		// Going back to this month with the 1st still selected would give a past day; the saved
		// date must still fall after today.
		drag(date, R.id.monthscroll, month * item); // back to this month
		date.findViewById(R.id.header_btn).performClick();
		String saved = stored().getTargetDate();
		assertTrue(saved, new SimpleDateFormat("yyyy-M-d").parse(saved).after(today.getTime()));
	}

	@Test
	public void fromTheProfileFinishUploadsThePhotoAndTheMemberFirst() throws Exception {
		// An account with one family on the server stand-in, logged in here.
		JSONObject account = registered("137");
		// The stored login is switched to the registered account, so uploads go out under its id
		// and key.
		int memberId = account.getInt("id");
		SyncTimestamps.setMemberId(context, memberId);
		SyncTimestamps.setClientKey(context, account.getString("clientKey"));
		String info = new JSONObject().put("name", "小明").put("avatar", "").put("height", 170)
				.put("gender", 1).put("birthday", "1990-01-01").put("weight", 70).toString();
		// The server's family id is set on the member passed along, so the upload refers to the
		// server-side family.
		int familyId = call("AddFamily", "memberId", memberId, "clientKey",
				account.getString("clientKey"), "infoJson", info).getJSONObject("data").getInt("family_id");
		MemberInfo m = member("小明", 1, 170, null, 0, null);
		// The profile screen changed the photo and passes the member on.
		PhotoUtil.avatarDir.mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/more_default_avatar.png"),
				new File(PhotoUtil.avatarDir, "picked.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		m.setFamilyId(familyId);
		// witch true with a member and a file name is how the profile screen sends a changed photo
		// and member along.
		Intent intent = new Intent(context, AddWeightActivity.class).putExtra("witch", true)
				.putExtra("isAdd", false).putExtra("family", m).putExtra("fileName", "picked.png")
				.putExtra("close", true);
		AddWeightActivity weight = open(AddWeightActivity.class, intent).windowFocusChanged(true).get();
		weight.findViewById(R.id.header_btn).performClick();
		AddDateActivity date = open(AddDateActivity.class, next(weight)).get();
		date.findViewById(R.id.header_btn).performClick();
		// Uploads run in the background; settle() waits for them before the toast and the stored
		// row are checked.
		settle();

		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		MemberInfo saved = new SqliteUserInfoDao(context).findFirstByFamilyId(family);
		// The server named the photo; the file took that name.
		assertTrue(saved.getAvatar(), saved.getAvatar().startsWith(memberId + "_"));
		assertTrue(new File(PhotoUtil.avatarDir, saved.getAvatar()).isFile());
		assertEquals(66.5f, saved.getTargetWeight(), 0.01f);
	}

	// ------------------------------------------------------------------ 5. weight management

	@Test
	public void withATargetTheRowOpensWeightManagement() {
		// A stored target makes the same row open weight management instead of the weight screen.
		member("小明", 1, 170, null, 62f, plusDays(30));
		Activity main = moreTab();
		main.findViewById(R.id.more_rl_targetweight).performClick();
		WeightmanageNullActivity screen = open(WeightmanageNullActivity.class, next(main)).get();
		assertEquals("体重管理", text(screen, R.id.header_title));
		screen.findViewById(R.id.header_back_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	// ------------------------------------------------------------------ 7. rating

	@Test
	public void ratingOpensTheMarketOrSaysNoAppCanOpenIt() {
		member("小明", 1, 170, null, 0, null);
		Activity main = moreTab();
		// With checking on, starting an activity no app can handle fails, and the screen reports
		// it with a toast.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.more_rl_Rating).performClick();
		assertEquals("没有可以打开的应用", ShadowToast.getTextOfLatestToast());

		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		main.findViewById(R.id.more_rl_Rating).performClick();
		// With checking off, the start is recorded, and the intent carries the market URI for the
		// app's package.
		assertEquals("market://details?id=com.garberia.nutriscale", next(main).getDataString());
	}

	// ------------------------------------------------------------------ 8. about us

	@Test
	public void aboutUsShowsTheVersionName() {
		member("小明", 1, 170, null, 0, null);
		Activity main = moreTab();
		main.findViewById(R.id.more_rl_aboutus).performClick();
		AboutUsActivity about = open(AboutUsActivity.class, next(main)).get();
		assertEquals("关于我们", text(about, R.id.header_title));
		assertEquals("v1.3", text(about, R.id.version_text_id));
	}

	// ------------------------------------------------------------------ 9. log out

	@Test
	public void logOutClearsTheStoredLoginAndShowsTheStartScreen() {
		member("小明", 1, 170, null, 0, null);
		Activity main = moreTab();
		main.findViewById(R.id.more_tv_logout).performClick();
		// Logging out asks for confirmation first, and nothing is cleared until the positive
		// button is pressed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录吗？", Shadows.shadowOf(dialog).getMessage().toString());
		// MainActivity.finish ends the process (System.exit): refused here, the test goes on.
		SecurityManager previous = System.getSecurityManager();
		// checkExit throws, so the System.exit at the end of the log-out becomes a catchable
		// exception; checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException exitRefused) {
			// the log-out ran up to the end of the process
		} finally {
			// Restored whatever happens, so later tests run with the previous manager.
			System.setSecurityManager(previous);
		}
		assertNull(SyncTimestamps.getUserName(context));
		assertNull(SyncTimestamps.getPassword(context));
		// A cleared member id reads back as −1, while the string preferences read back as null.
		assertEquals(-1, SyncTimestamps.getMemberId(context));
		assertNull(SyncTimestamps.getClientKey(context));
		// The start screen was launched before the process exit was attempted.
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
	}
}
