/*
 * Checks single rules of the account screens, each on an activity built directly rather than
 * reached through a whole flow. The rules cover phone patterns per region, malformed and accepted
 * mobile prefixes, SMS code checks, password rules, a wrong password, the log-in address look-up,
 * and the profile's required fields and weight wheel. A toast together with no started activity
 * shows that a screen refused the input.
 */
package com.garberia.user;

import static com.garberia.user.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.ForgetPasswordActivity;
import com.garberia.nutriscale.user.MemberInfoActivity;
import com.garberia.nutriscale.user.RegistActivity;
import com.garberia.nutriscale.user.SetKeyActivity;
import com.garberia.nutriscale.user.UserLoginActivity;
import com.garberia.nutriscale.user.VerificationActivity;
import com.garberia.testing.TestServer;
import com.garberia.testing.Wheels;
import com.garberia.util.config.Config;
import com.garberia.util.net.WebServiceConstants;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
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

	private static RegistActivity regist() {
		return Robolectric.buildActivity(RegistActivity.class).setup().get();
	}

	/** Tries a number on the registration form; whether the SMS code was asked for. */
	private static boolean asksForCode(RegistActivity regist, String phone) {
		// Toasts are cleared first, so one left from an earlier try is not taken as this try's
		// refusal.
		ShadowToast.reset();
		type(regist, R.id.regist_phone_num, phone);
		click(regist, R.id.regist_get_securitycode);
		// A toast means the number was refused, and it must be the wrong-number message. No toast
		// means the form went on, and waitForStart waits for the next screen's start.
		if (ShadowToast.getTextOfLatestToast() != null) {
			assertEquals(regist.getString(R.string.public_please_input_right_phone),
					ShadowToast.getTextOfLatestToast());
			return false;
		}
		waitForStart(regist);
		return true;
	}

	private static void chooseRegion(RegistActivity regist, String name) {
		// Builds the reply a region screen gives: a Bundle holding the name under "Region", inside
		// the "Key" extra, with result code 20.
		Bundle choice = new Bundle();
		choice.putString("Region", name);
		click(regist, R.id.regist_button);
		shadowOf(regist).receiveResult(nextForResult(regist).intent, 20, new Intent().putExtra("Key", choice));
	}

	@Test
	public void phonePatternsFollowTheRegion() {
		Locale.setDefault(Locale.CHINA);
		RegistActivity regist = regist();
		assertFalse(asksForCode(regist, "1381234567")); // ten digits
		assertFalse(asksForCode(regist, "51234567")); // a Hong Kong number, mainland pattern
		chooseRegion(regist, "香港");
		assertFalse(asksForCode(regist, "13812345678"));
		// With Hong Kong chosen, an 11-digit mainland number is refused and a number starting with
		// 5 is accepted. newPhone supplies the other digits, so each run uses a fresh number.
		assertEquals(true, asksForCode(regist, "5" + newPhone().substring(4)));

		Locale.setDefault(Locale.US);
		RegistActivity us = regist();
		chooseRegion(us, "United States");
		assertEquals("United States +1", text(us, R.id.regist_button));
		// Under the US choice a number starting with 0 is refused, while one starting 4155 is
		// accepted.
		assertFalse(asksForCode(us, "0123456789"));
		assertEquals(true, asksForCode(us, "4155" + newPhone().substring(5)));
	}

	@Test
	public void forgotPasswordRejectsAMalformedNumber() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		click(login, R.id.btn_forget_password);
		ForgetPasswordActivity forget = next(login);
		// Five digits fail the check before any request is made, so a toast shows and no screen
		// starts.
		type(forget, R.id.et_forgetpwd_phone, "12345");
		click(forget, R.id.btn_forgetpwd_submit);
		assertEquals(forget.getString(R.string.invalid_mobile_number), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void mobileNumbersFrom17And19AreTaken() throws Exception {
		// Checks the 177 and 199 prefixes: the first through the reset form on a seeded account,
		// the second through registration.
		String phone = "177" + newPhone().substring(3);
		seedAccount(phone, "pass99", false);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		click(login, R.id.btn_forget_password);
		ForgetPasswordActivity forget = next(login);
		type(forget, R.id.et_forgetpwd_phone, phone);
		click(forget, R.id.btn_forgetpwd_submit);
		assertEquals(VerificationActivity.class.getName(), waitForStart(forget).getComponent().getClassName());
		assertEquals(true, asksForCode(regist(), "199" + newPhone().substring(3)));
	}

	private static VerificationActivity verification(String phone) {
		// Opens the code screen as registration would, but skips the form, so no code is ever
		// requested for the phone.
		return AccountTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				VerificationActivity.class).putExtra("IsRegistration", true).putExtra("phonenum", phone));
	}

	@Test
	public void aCodeNeverSentIsStale() {
		VerificationActivity verify = verification(newPhone());
		// Five digits leave the next button off; a sixth makes it clickable.
		type(verify, R.id.vertify_phone, "12345");
		assertFalse(verify.findViewById(R.id.btn_next_verify).isEnabled());
		type(verify, R.id.vertify_phone, "123456");
		// No code was requested for this phone, so the answer is the expired message rather than
		// the wrong-code one.
		click(verify, R.id.btn_next_verify);
		waitForToast(verify, R.string.verify_code_expired);
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		String phone = newPhone();
		// Asks the server for a code directly over SOAP, so a code is on record for the phone
		// before the screen opens.
		TestServer.call("GetSMSVerifyCodeForRegister", "phoneNumber", phone, "ip", "127.0.0.1");
		String code = TestServer.lastSmsCode(phone);
		VerificationActivity verify = verification(phone);
		// Types 999999, or 999998 when 999999 is the real code, so the entered code is always
		// wrong.
		type(verify, R.id.vertify_phone, code.equals("999999") ? "999998" : "999999");
		click(verify, R.id.btn_next_verify);
		waitForToast(verify, R.string.verify_code_wrong);
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	@Test
	public void passwordsMustMatchAndFitTheRules() {
		Intent intent = new Intent().putExtra("IsRegistration", true).putExtra("phonenum", newPhone())
				.putExtra("verifyCode", "123456");
		SetKeyActivity setKey = Robolectric.buildActivity(SetKeyActivity.class, intent).setup().get();
		// Each row holds password, repeat and expected toast, covering a mismatch, a too-short
		// password, one with a space, and one of 17 characters.
		String[][] cases = {
				{ "abc123", "abc124", setKey.getString(R.string.text_input_check_password_failed) },
				{ "abc", "abc", setKey.getString(R.string.text_input_password_invalid) },
				{ "ab cd12", "ab cd12", setKey.getString(R.string.text_input_password_invalid) },
				{ "abcdefgh123456789", "abcdefgh123456789", setKey.getString(R.string.text_input_too_long) } };
		for (String[] c : cases) {
			type(setKey, R.id.set_key_password, c[0]);
			type(setKey, R.id.set_key_password_again, c[1]);
			click(setKey, R.id.btn_next_pwd);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void aWrongPasswordKeepsTheUserOnTheLogInScreen() throws Exception {
		String phone = newPhone();
		seedAccount(phone, "right1", false);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.login_editText_account, phone);
		type(login, R.id.login_editText_password, "wrong1");
		click(login, R.id.btn_login);
		waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		// The refusal is the text for the server's 10002 error; the screen neither starts another
		// nor finishes.
		assertEquals(login.getString(R.string.json_error_10002), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	/**
	 * The log-in screen looks up the address it sends: when the first service answers nothing or
	 * an error, the second one's address is kept as it gives it.
	 */
	@Test
	public void theLogInAddressComesFromTheSecondServiceWhenTheFirstFails() throws Exception {
		// The second service answers with a JavaScript assignment whose cip field holds the
		// address expected below.
		byte[] cityjson = "var returnCitySN = {\"cip\": \"10.1.2.3\", \"cid\": \"110000\", \"cname\": \"北京市\"};\n"
				.getBytes(StandardCharsets.UTF_8);
		// Runs twice: once with /ip answering 200 with no body, and once with 503. Both must count
		// as the first service failing.
		for (int status : new int[] { 200, 503 }) { // an empty answer, an error
			HttpServer lookup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			lookup.createContext("/ip", x -> {
				// A length of -1 sends the headers with no body.
				x.sendResponseHeaders(status, -1);
				x.close();
			});
			lookup.createContext("/cityjson", x -> {
				x.sendResponseHeaders(200, cityjson.length);
				x.getResponseBody().write(cityjson);
				x.close();
			});
			lookup.start();
			// The server address is swapped to this local server and restored in finally, so later
			// tests reach the StandInServer again.
			String saved = System.getProperty(WebServiceConstants.SERVER_PROPERTY);
			try {
				System.setProperty(WebServiceConstants.SERVER_PROPERTY, "http://127.0.0.1:" + lookup.getAddress().getPort());
				Config config = (Config) RuntimeEnvironment.getApplication();
				// Cleared first, so the wait ends only on the address this launch looks up.
				config.setLoginIp(null);
				Robolectric.buildActivity(UserLoginActivity.class).setup();
				// Building the log-in screen starts the look-up, and the test polls until an
				// address is stored.
				waitUntil("the address look-up", () -> config.getLoginIp() != null);
				assertEquals("10.1.2.3", config.getLoginIp());
			} finally {
				System.setProperty(WebServiceConstants.SERVER_PROPERTY, saved);
				lookup.stop(0);
			}
		}
	}

	@Test
	public void aProfileMissingAFieldIsNotSaved() {
		MemberInfoActivity member = Robolectric.buildActivity(MemberInfoActivity.class,
				new Intent().putExtra("isAdd", true)).setup().get();
		// Name, birthday, sex and height are typed straight into their fields, and weight is left
		// empty. Saving must therefore show the incomplete toast, start nothing and open no
		// dialog.
		type(member, R.id.set_member_layout_name, "小李");
		type(member, R.id.set_member_layout_birthday_info, "1990-5-12");
		type(member, R.id.set_member_layout_sex_info, "女");
		type(member, R.id.set_member_layout_height_info, "160");
		click(member, R.id.header_btn);
		assertEquals(member.getString(R.string.member_info_incomplete), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(member).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theWeightWheelOpensOnAChildsWeight() {
		MemberInfoActivity member = Robolectric.buildActivity(MemberInfoActivity.class,
				new Intent().putExtra("isAdd", true)).setup().get();
		click(member, R.id.set_member_layout_weight);
		Wheels.pick(5); // 20 kg
		// Reopened and confirmed without turning; the label staying at 20 shows that the wheel
		// opens on the weight already chosen.
		click(member, R.id.set_member_layout_weight);
		ViewGroup wheel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		((ViewGroup) wheel.getChildAt(0)).getChildAt(1).performClick(); // OK, the wheel left as it opened
		assertEquals("20", text(member, R.id.set_member_layout_weight_info));
	}
}
