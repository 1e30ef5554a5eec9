/*
 * Runs whole account flows in Robolectric against the StandInServer: registration with an SMS
 * code, log-in, password reset, region choice, code resend and the profile photo. Each test starts
 * from the start screen or a directly built activity and follows every started Intent into the
 * next screen. It then checks screen text, SyncTimestamps, the local SQLite store and the server's
 * family list for the account. setUp makes sure the server is up before each test, and tearDown
 * puts back the default locale that some tests change.
 */
package com.garberia.user;

import static com.garberia.user.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberia.nutriscale.LoadPage;
import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.AddDateActivity;
import com.garberia.nutriscale.more.AddWeightActivity;
import com.garberia.nutriscale.user.AddPhotoActivity;
import com.garberia.nutriscale.user.LoginActivity;
import com.garberia.nutriscale.user.MemberInfoActivity;
import com.garberia.nutriscale.user.RegistActivity;
import com.garberia.nutriscale.user.SelectCodeActivity;
import com.garberia.nutriscale.user.SetKeyActivity;
import com.garberia.nutriscale.user.UserLoginActivity;
import com.garberia.nutriscale.user.VerificationActivity;
import com.garberia.nutriscale.user.WelcomeActivity;
import com.garberia.nutriscale.user.region.SortedEntry;
import com.garberia.testing.TestServer;
import com.garberia.testing.Wheels;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.image.PhotoUtil;
import com.garberia.util.omeview.SideBar;
import com.garberia.util.preferences.SyncTimestamps;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The account jobs, each through the screens as the app joins them, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Captured when the test instance is made, before any test calls Locale.setDefault, so
	 * tearDown can restore it.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		AccountTestSupport.stopCountdowns();
		Locale.setDefault(locale);
	}

	private static Activity startScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Turns the open wheel of the profile screen to an option and takes it. */
	private static void pickOnWheel(MemberInfoActivity member, int rowId, int option) {
		// The row click opens the popup wheel that Wheels.pick then works, so the click must come
		// first.
		click(member, rowId);
		Wheels.pick(option);
	}

	/** Fills every profile field: birthday by its date dialog, the rest by their wheels. */
	private static void fillProfile(MemberInfoActivity member, String name) {
		type(member, R.id.set_member_layout_name, name);
		click(member, R.id.set_member_layout_birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is shown as 5 in the birthday label that the
		// register test checks.
		date.updateDate(1990, 4, 12);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pickOnWheel(member, R.id.set_member_layout_sex, 0); // 男
		// Option 72 reads 172, so the height wheel starts at 100. Weight option 50 gives 65 from a
		// first option of 15, and the energy targets below rely on that 65.
		pickOnWheel(member, R.id.set_member_layout_height, 72); // 172
		pickOnWheel(member, R.id.set_member_layout_weight, 50); // 65
	}

	/** Logs in from the start screen; returns the log-in screen. */
	private static UserLoginActivity logIn(String phone, String password) {
		UserLoginActivity login = launch(clickAndGet(startScreen(), R.id.btn_start_login));
		type(login, R.id.login_editText_account, phone);
		type(login, R.id.login_editText_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	/** The energy target that the tabs' home screen hands its detail. */
	private static float energyTarget(Intent tabs) {
		MainActivity main = launch(tabs);
		main.findViewById(R.id.ll_calory).performClick();
		// -1 is the fallback when the detail Intent has no "Target", so a missing extra fails the
		// float comparison instead of passing.
		return shadowOf(main).getNextStartedActivity().getFloatExtra("Target", -1);
	}

	/**
	 * Returns the Intent the click started without launching it; callers pass it to launch.
	 */
	private static Intent clickAndGet(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Register with an SMS code, welcome, profile handed on, then saved. */
	@Test
	public void registerThenFillTheProfile() throws Exception {
		String phone = newPhone();
		RegistActivity regist = launch(clickAndGet(startScreen(), R.id.btn_start_regist));
		type(regist, R.id.regist_phone_num, phone);
		click(regist, R.id.regist_get_securitycode);
		VerificationActivity verify = next(regist);
		assertEquals(phone, text(verify, R.id.title_phonenum));
		// The code is read back from the server's record of the last code made for this phone, so
		// the test types exactly what was sent.
		type(verify, R.id.vertify_phone, TestServer.lastSmsCode(phone));
		click(verify, R.id.btn_next_verify);
		SetKeyActivity setKey = next(verify);
		type(setKey, R.id.set_key_password, "abc123");
		type(setKey, R.id.set_key_password_again, "abc123");
		click(setKey, R.id.btn_next_pwd);
		WelcomeActivity welcome = next(setKey);
		click(welcome, R.id.welcome_textView_jump);
		MemberInfoActivity member = next(welcome);

		fillProfile(member, "小李");
		assertEquals("1990-5-12", text(member, R.id.set_member_layout_birthday_info));
		assertEquals("男", text(member, R.id.set_member_layout_sex_info));
		assertEquals("172", text(member, R.id.set_member_layout_height_info));
		assertEquals(View.VISIBLE, member.findViewById(R.id.set_member_layout_weight_unit).getVisibility());

		// Diabetes off, a level picked on the bar: target weight, target date, then the tabs.
		SeekBar bar = member.findViewById(R.id.body_strength_seek_bar);
		// setProgress alone never runs the bar's stop-tracking callback. The test therefore calls
		// the listener held in mOnSeekBarChangeListener itself, as the end of a drag would.
		bar.setProgress(0);
		ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(bar, "mOnSeekBarChangeListener")
				.onStopTrackingTouch(bar);
		click(member, R.id.header_btn);
		AddWeightActivity weight = next(member);
		assertTrue(weight.getIntent().getBooleanExtra("isAdd", false));
		click(weight, R.id.header_btn);
		AddDateActivity date = next(weight);
		click(date, R.id.header_btn);
		// waitForStart hands back the tabs' Intent rather than a screen; energyTarget launches it
		// later.
		Intent tabs = waitForStart(date);
		assertEquals(MainActivity.class.getName(), tabs.getComponent().getClassName());
		// The family id is read from the date screen's private family field and looked up in the
		// local SQLite store, so the asserts check what was saved rather than what is shown.
		MemberInfo stored = new SqliteUserInfoDao(date).findByFamilyId(
				ReflectionHelpers.<MemberInfo>getField(date, "family").getFamilyId());
		assertEquals("小李", stored.getName());
		assertEquals(172, stored.getHeight());
		assertEquals(0, stored.getDiabetes());
		// Progress 0 on the bar is stored as physical level 1; 35 kcal/kg times 65 kg gives the
		// 2275 checked below.
		assertEquals(1, stored.getPhysical());
		assertNotNull(stored.getTargetDate());
		// The server query uses the id and client key that registration left in SyncTimestamps.
		JSONObject account = new JSONObject().put("id", SyncTimestamps.getMemberId(date))
				.put("clientKey", SyncTimestamps.getClientKey(date));
		assertEquals(stored.getFamilyId(), families(account).getJSONObject(0).getInt("id"));
		// The normal rule: 35 kcal/kg at level 1 for 65 kg.
		assertEquals(2275f, energyTarget(tabs), 0.01f);

		// A new launch: still logged in, straight to the tabs.
		LoadPage again = Robolectric.buildActivity(LoadPage.class).setup().get();
		// The stored login outlives the activities, so a fresh LoadPage starts the tabs directly.
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Log in, finish the profile from the welcome screen, and stay logged in. */
	@Test
	public void logInCompleteTheProfileAndStayLoggedIn() throws Exception {
		String phone = newPhone();
		// The true flag seeds a family member, which is why the profile screen opens with a name
		// and a height of 170. The returned account carries id and clientKey.
		JSONObject account = seedAccount(phone, "pass99", true);
		UserLoginActivity login = logIn(phone, "pass99");
		// A seeded family still lands on the welcome screen after log-in; the asserts check that
		// the typed phone, password and server member id were kept.
		Intent welcomeIntent = waitForStart(login);
		assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
		assertEquals(phone, SyncTimestamps.getUserName(login));
		assertEquals("pass99", SyncTimestamps.getPassword(login));
		assertEquals(account.getInt("id"), SyncTimestamps.getMemberId(login));

		WelcomeActivity welcome = launch(welcomeIntent);
		click(welcome, R.id.welcome_textView_jump);
		MemberInfoActivity member = next(welcome);
		assertEquals("小王", text(member, R.id.set_member_layout_name));
		assertEquals("170", text(member, R.id.set_member_layout_height_info));
		// Ticks the diabetes box before saving; no other field is changed.
		click(member, R.id.body_strength_state);
		click(member, R.id.header_btn);
		Intent tabs = waitForStart(member);
		assertEquals(MainActivity.class.getName(), tabs.getComponent().getClassName());
		// The name comes back from the server's family list, which shows the save was uploaded and
		// not only stored locally.
		assertEquals("小王", families(account).getJSONObject(0).getString("name"));
		// The 糖尿病 box is kept: the BMI rule's targets (level 0, 25 kcal/kg for 60 kg), and the
		// profile opens ticked again.
		assertEquals(1500f, energyTarget(tabs), 0.01f);
		// Reopened as an edit (isAdd false) to check that the box state is read back from the
		// save.
		MemberInfoActivity reopened = launch(new Intent(member, MemberInfoActivity.class)
				.putExtra("isAdd", false).putExtra("Title", true));
		assertTrue(((CheckBox) reopened.findViewById(R.id.body_strength_state)).isChecked());

		LoadPage again = Robolectric.buildActivity(LoadPage.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The region list by pinyin initial, the side bar, and the choice back on the phone form. */
	@Test
	public void pickACountryOrRegion() {
		// Set before any screen is built, since the checks below expect the Chinese names in
		// pinyin order.
		Locale.setDefault(Locale.CHINA);
		RegistActivity regist = launch(clickAndGet(startScreen(), R.id.btn_start_regist));
		click(regist, R.id.regist_button);
		IntentForResult request = nextForResult(regist);
		// 20 is the request code the form uses for the region screen; the region screen also
		// answers with 20 as its result code.
		assertEquals(20, request.requestCode);
		SelectCodeActivity select = launch(request.intent);

		ListView list = select.findViewById(R.id.select_code_list_view);
		String previous = "";
		// Sort keys must never decrease down the list. The empty starting key makes the first
		// comparison always pass.
		for (int i = 0; i < list.getCount(); i++) {
			String key = ((SortedEntry) list.getAdapter().getItem(i)).getSortKey();
			assertTrue(previous.compareTo(key) <= 0);
			previous = key;
		}
		assertEquals("澳门", ((SortedEntry) list.getAdapter().getItem(0)).getDisplayName());
		// The first entry's row view, built for position 0, must show the "A" section header.
		View firstRow = list.getAdapter().getView(0, null, list);
		assertEquals("A", ((TextView) firstRow.findViewById(R.id.list_section)).getText().toString());

		((SideBar) select.findViewById(R.id.side_bar)).chooseLetter("X");
		assertEquals("X", text(select, R.id.letter_overlay));
		// The index of 香港 is searched for rather than assumed, so a change in the list's contents
		// does not move the click.
		int hongKong = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("香港".equals(((SortedEntry) list.getAdapter().getItem(i)).getDisplayName())) {
				hongKong = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(hongKong, null, list), hongKong, hongKong);
		assertEquals(20, shadowOf(select).getResultCode());
		// Robolectric does not carry the result back to the form by itself, so it is handed over
		// with the same request Intent and code 20.
		shadowOf(regist).receiveResult(request.intent, 20, shadowOf(select).getResultIntent());
		assertEquals("香港 +852", text(regist, R.id.regist_button));
	}

	/** The code is sent again once the 60 s countdown has run out, and the new one is taken. */
	@Test
	public void resendTheCodeAfterTheCountdown() {
		String phone = newPhone();
		RegistActivity regist = launch(clickAndGet(startScreen(), R.id.btn_start_regist));
		type(regist, R.id.regist_phone_num, phone);
		click(regist, R.id.regist_get_securitycode);
		VerificationActivity verify = next(regist);
		String first = TestServer.lastSmsCode(phone);
		View resend = verify.findViewById(R.id.btn_resend);
		// Right after the code is sent, the resend button stays off while the countdown runs.
		assertFalse(resend.isEnabled());
		// Allows at most 62 ticks: one per second of the 60-second countdown, plus spare. The loop
		// stops once the button turns on, and idle runs each tick's handling before the button is
		// read again.
		for (int tick = 0; tick <= 61 && !resend.isEnabled(); tick++) {
			verify.sendMessage(7, null); // the countdown's one-second tick
			idle();
		}
		assertTrue(resend.isEnabled());
		assertEquals("重发验证码", ((TextView) resend).getText().toString());

		click(verify, R.id.btn_resend);
		waitForToast(verify, R.string.verify_sms_sent);
		// The button turning off again shows that a fresh countdown started, so the second code
		// request went through.
		waitUntil("the countdown again", () -> !resend.isEnabled());
		String second = TestServer.lastSmsCode(phone);
		// The server now expects the new code, and typing it is what reaches the password screen.
		assertNotEquals(first, second);
		type(verify, R.id.vertify_phone, second);
		click(verify, R.id.btn_next_verify);
		assertEquals(SetKeyActivity.class.getName(), waitForStart(verify).getComponent().getClassName());
		// After the screen has moved on, its countdown is ticked to the end; idle then runs all
		// the queued ticks at once.
		for (int tick = 0; tick <= 61; tick++) {
			verify.sendMessage(7, null); // runs the countdown out so its thread ends
		}
		idle();
	}

	/** The account with no family: reset the password, log in with the new one. */
	@Test
	public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
		String phone = newPhone();
		// false seeds the account without a family, which later sends log-in to the welcome screen
		// on the add-member path.
		seedAccount(phone, "old111", false);
		UserLoginActivity login = launch(clickAndGet(startScreen(), R.id.btn_start_login));
		click(login, R.id.btn_forget_password);
		Activity forget = next(login);
		type(forget, R.id.et_forgetpwd_phone, phone);
		click(forget, R.id.btn_forgetpwd_submit);
		VerificationActivity verify = next(forget);
		type(verify, R.id.vertify_phone, TestServer.lastSmsCode(phone));
		click(verify, R.id.btn_next_verify);
		SetKeyActivity setKey = next(verify);
		// On the reset path the password button carries the determine string.
		assertEquals(setKey.getString(R.string.determine), text(setKey, R.id.btn_next_pwd));
		type(setKey, R.id.set_key_password, "new222");
		type(setKey, R.id.set_key_password_again, "new222");
		click(setKey, R.id.btn_next_pwd);
		// After the reset the flow returns to the log-in screen, whose Intent is launched to log
		// in with the new password.
		Intent back = waitForStart(setKey);
		assertEquals(UserLoginActivity.class.getName(), back.getComponent().getClassName());

		UserLoginActivity again = launch(back);
		type(again, R.id.login_editText_account, phone);
		type(again, R.id.login_editText_password, "new222");
		click(again, R.id.btn_login);
		// No family yet: the welcome screen, on the add-member path.
		WelcomeActivity welcome = next(again);
		click(welcome, R.id.welcome_textView_jump);
		assertTrue(waitForStart(welcome).getBooleanExtra("isAdd", false));

		// Left there, a new launch opens the profile screen to add the member.
		LoadPage launched = Robolectric.buildActivity(LoadPage.class).setup().get();
		// With a saved login and no family, LoadPage starts the profile screen in add mode (its
		// private addMode field) with an empty name.
		MemberInfoActivity member = next(launched);
		assertTrue(ReflectionHelpers.<Boolean>getField(member, "addMode"));
		assertEquals("", text(member, R.id.set_member_layout_name));
	}

	/** The photo picked, cropped, saved as the member's photo and uploaded with the profile. */
	@Test
	public void profilePhotoIsCroppedSavedAndUploaded() throws Exception {
		// External storage is reported as mounted before the photo flow runs; that flow writes the
		// avatar under PhotoUtil.avatarDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject account = seedAccount(newPhone(), "pass99", false);
		// The profile screen is built directly in add mode. The seeded account's id and client key
		// are then put into SyncTimestamps by hand, so the upload reaches that account.
		MemberInfoActivity member = Robolectric.buildActivity(MemberInfoActivity.class,
				new Intent().putExtra("isAdd", true)).setup().get();
		SyncTimestamps.setMemberId(member, account.getInt("id"));
		SyncTimestamps.setClientKey(member, account.getString("clientKey"));

		click(member, R.id.layout_set_member_photo);
		IntentForResult toPhoto = nextForResult(member);
		AddPhotoActivity photo = launch(toPhoto.intent);
		click(photo, R.id.img_addphoto_photo);
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.btn_pickphoto).performClick();
		IntentForResult pick = nextForResult(photo);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A small JPEG written to the cache dir is returned as the pick's data URI, after which
		// the app asks for a crop.
		File picked = new File(photo.getCacheDir(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = nextForResult(photo);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop answers with a 300 by 300 bitmap in the "data" extra.
		shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		click(photo, R.id.btn_addphoto_confirm);
		// Confirm finishes with the saved file name in "photo", and that file must be non-empty in
		// the avatar dir.
		Intent result = shadowOf(photo).getResultIntent();
		String photoName = result.getStringExtra("photo");
		assertTrue(new File(PhotoUtil.avatarDir, photoName).length() > 0);

		// The photo's result goes back to the profile screen under the request it came from, with
		// result code 1.
		shadowOf(member).receiveResult(toPhoto.intent, 1, result);
		fillProfile(member, "小张");
		click(member, R.id.body_strength_state);
		click(member, R.id.header_btn);
		assertEquals(MainActivity.class.getName(), waitForStart(member).getComponent().getClassName());
		// The server's family record must name an avatar that exists locally and decodes as a
		// bitmap.
		JSONArray families = families(account);
		String avatar = families.getJSONObject(0).getString("avatar");
		assertFalse(avatar.isEmpty());
		assertTrue(new File(PhotoUtil.avatarDir, avatar).isFile());
		assertNotNull(PhotoUtil.loadAvatarBitmap(avatar));
	}
}
