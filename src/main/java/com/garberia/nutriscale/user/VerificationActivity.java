/*
 * Screen where the user types the SMS code sent to a phone number, for registration or password
 * reset as the IsRegistration extra chooses. The code field's watcher enables next once more than
 * five characters are entered. Next parses the code and starts RegisterVerifyCodeTask or
 * ForgotVerifyCodeTask, and resend starts RegisterSmsCodeTask or ForgotPwdSmsRequestTask. A
 * CountdownRunnable thread is started on create and on every resend, and background tasks report
 * back through sendResult to VerificationHandler.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.ThreadUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.myactivity.MyActivity;

public class VerificationActivity extends MyActivity implements OnClickListener {

	private final int MSG_CODE_Q = 0;
	private final int MSG_CODE_R = 1;
	private final int MSG_CODE_S = 2;
	private final int MSG_CODE_T = 7;
	private final int MSG_CODE_U = 6;
	private final int MSG_CODE_V = 25;
	private final int MSG_CODE_W = 31;
	private final int MSG_CODE_X = 10017;
	private final int MSG_CODE_Y = 10020;
	private final int MSG_CODE_Z = 10021;
	private final int MSG_CODE_A = 10023;
	private final int NETWORK_ERROR_CODE = 2000;// 网络通讯异常

	/**
	 * Reset to 60 on every resend before a new CountdownRunnable starts. It is package-private, so
	 * helper classes in this package can reach it.
	 */
	int countdownSeconds = 60;
	/**
	 * Set to true on every resend, and clearResendFlag is the only method here that sets it to
	 * false.
	 */
	boolean canResend = true;

	EditText editText_vertify;
	Button btn_resend;
	Button btn_next_verify;
	private TextView textView_title;
	private Button navButton_close;
	boolean isRegistration = false;
	String phonenum;
	String currentIP;
	String verifyCode;
	private int screenWidth;

	// 输入满六位后才允许点击下一步
	static Boolean updateNextButton(VerificationActivity activity, EditText editText) {
		Boolean flag;
		// The length is untrimmed and the characters are not checked to be digits. "12345" keeps
		// next disabled, while "123456" or "12345 " enables it.
		if (editText.getText().toString().length() > 5) {
			activity.btn_next_verify.setEnabled(true);
			activity.btn_next_verify.setTextColor(activity.getResources().getColor(R.color.white));
			flag = true;
		} else {
			activity.btn_next_verify.setEnabled(false);
			activity.btn_next_verify.setTextColor(activity.getResources().getColor(R.color.class_123_segmenting_unpressed_text));
			flag = false;
		}
		return flag;
	}

	// 供后台任务向界面发送结果
	static void sendResult(VerificationActivity activity, int what) {
		activity.sendMessage(what, null);
	}

	static void showToast(VerificationActivity activity, int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	static void clearResendFlag(VerificationActivity activity) {
		activity.canResend = false;
	}

	@Override
	protected final void initSettings() {
		// 获取屏幕宽度
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Defaults to false when the key is absent, so such an intent takes the reset path. Like
		// phonenum and currentIP, this needs non-null extras.
		isRegistration = bundle.getBoolean("IsRegistration", false);
		phonenum = bundle.getString("phonenum");
		currentIP = bundle.getString("currentIP");

	}

	@Override
	protected final void initView() {
		editText_vertify = (EditText) findViewById(R.id.vertify_phone);
		textView_title = (TextView) findViewById(R.id.title_phonenum);

		navButton_close = (Button) findViewById(R.id.verification_btn_close);

		btn_resend = (Button) findViewById(R.id.btn_resend);
		btn_next_verify = (Button) findViewById(R.id.btn_next_verify);

		textView_title.setText(phonenum);

		btn_resend.setFocusable(false);
		btn_resend.setFocusableInTouchMode(false);
		btn_resend.requestFocus();
		btn_resend.requestFocusFromTouch();
		// Resend starts disabled, and no method in this class enables it again.
		btn_resend.setEnabled(false);
		navButton_close.setOnClickListener(this);
		btn_next_verify.setOnClickListener(this);
		btn_resend.setOnClickListener(this);
		// At 480 pixels wide or less the resend label is set to 16sp; wider screens keep the
		// layout's size.
		if (screenWidth <= 480) {
			btn_resend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}

		editText_vertify.addTextChangedListener(new VerificationTextWatcher(this));
	}

	@Override
	protected final void initFoodWeightHandler() {
		messageHandler = new VerificationHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.verification_btn_close:
			this.finish();
			break;
		// 重新发送
		case R.id.btn_resend:
			if (isRegistration) {
				// The SMS request runs with no loading dialog, and the countdown below restarts at
				// once without waiting for the result.
				ThreadUtil.startThread(new RegisterSmsCodeTask(this, phonenum, currentIP));
			} else {
				try {
					ThreadUtil.startThread(new ForgotPwdSmsRequestTask(this, phonenum, currentIP));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			canResend = true;
			// Reset before startCountdown, so the new thread begins at 60 seconds with canResend
			// true.
			countdownSeconds = 60;
			startCountdown();
			break;
		// 下一步
		case R.id.btn_next_verify:
			verifyCode = editText_vertify.getText().toString().trim();
			Log.d("test", "IsRegistration::" + isRegistration);
			if (isRegistration) {
				// parseInt runs outside the try, so trimmed text that is not a valid int throws
				// here. Leading zeros are dropped: "012345" becomes 12345.
				int code = Integer.parseInt(verifyCode);
				try {
					LoadingDialog.show(this, R.string.text_loading_submit);
					ThreadUtil.startThread(new RegisterVerifyCodeTask(this, phonenum, code));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int code = Integer.parseInt(verifyCode);
				try {
					LoadingDialog.show(this, R.string.text_loading_submit);
					ThreadUtil.startThread(new ForgotVerifyCodeTask(this, phonenum, code));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vertify);
		initSettings();
		initView();
		initFoodWeightHandler();
		// The first countdown begins on create, after initView has left the resend button
		// disabled.
		startCountdown();
	}

	private void startCountdown() {
		// Uses a plain Thread rather than ThreadUtil, and a new one is started on every call.
		new Thread(new CountdownRunnable(this)).start();
	}

}
