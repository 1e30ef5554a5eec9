/*
 * Screen where the user enters a new password twice after phone verification, either to finish
 * registration or to reset a forgotten password, as the IsRegistration extra chooses. Two text
 * watchers keep the next button enabled only while both fields are non-empty. On click the inputs
 * are checked locally and a RegisterByPhoneTask or ChangePasswordTask is started on a worker
 * thread. The tasks report back through sendResult, and SetKeyHandler handles the codes on the
 * main thread. initSettings must run before initView, because initView reads isRegistration.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.common.StringUtil;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;

public class SetKeyActivity extends MyActivity implements OnClickListener {
	private final int SUCCESS_CODE = 0;
	private final int FAILURE_CODE = 1;

	EditText editText_password;
	EditText editText_passwordAgain;
	boolean isRegistration;
	/**
	 * Kept as the string from the extras and parsed to an int only when a task is started.
	 */
	String verifyCode;
	private String phonenum;
	private String currentIP;
	private Button btn_next_pwd;
	private final int MSG_CODE_P = 6;
	private final int MSG_CODE_Q = 1007;
	private final int MSG_CODE_R = 22;
	private final int MSG_CODE_S = 25;
	private final int MSG_CODE_T = 31;
	private final int MSG_CODE_U = 28;

	private final int MSG_CODE_V = 10017;

	private final int MSG_CODE_W = 10020;

	private final int MSG_CODE_X = 10021;

	private final int MSG_CODE_Y = 10022;

	private final int NETWORK_ERROR_CODE = 2000 ;// 网络通讯异常
	
	@Override
	protected final void initSettings() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Precondition: the launching intent carries extras, because bundle is used without a null
		// check. A missing IsRegistration key reads as false, which selects the reset path.
		phonenum = bundle.getString("phonenum");
		currentIP = bundle.getString("currentIP");
		verifyCode = bundle.getString("verifyCode");
		isRegistration = bundle.getBoolean("IsRegistration");

		LogUtil.verbose("SetKeyActivity", "phonenum::" + phonenum);
		LogUtil.verbose("SetKeyActivity", "currentIP::" + currentIP);
		LogUtil.verbose("SetKeyActivity", "IsRegistration" + isRegistration);
	}

	@Override
	protected final void initView() {
		// 取消按钮
		Button navButton_setting = (Button) findViewById(R.id.set_key_btn_close);
		navButton_setting.setOnClickListener(this);

		btn_next_pwd = (Button) findViewById(R.id.btn_next_pwd);
		if (!isRegistration) {
			btn_next_pwd.setText(R.string.determine);
		}
		// Starts disabled, and only checkInputs, driven by the two field watchers, enables it.
		btn_next_pwd.setEnabled(false);
		btn_next_pwd.setOnClickListener(this);

		editText_password = (EditText) findViewById(R.id.set_key_password);
		editText_passwordAgain = (EditText) findViewById(R.id.set_key_password_again);
		editText_password.addTextChangedListener(new SetKeyFirstFieldWatcher(this));
		editText_passwordAgain.addTextChangedListener(new SetKeySecondFieldWatcher(this));
	}

	/**
	 * Enables the next button with white text only when both fields have at least one character;
	 * otherwise it disables the button and greys the text. Lengths are checked without trimming,
	 * so a field holding only spaces counts as filled.
	 */
	private Boolean checkInputs(EditText editText_1, EditText editText_2) {
		String pwd1 = editText_1.getText().toString();
		String pwd2 = editText_2.getText().toString();
		Boolean flag = false;

		if (pwd1.length() > 0) {
			if (pwd2.length() > 0) {
				btn_next_pwd.setEnabled(true);
				btn_next_pwd.setTextColor(getResources().getColor(R.color.white));
				flag = true;
			} else {
				btn_next_pwd.setEnabled(false);
				btn_next_pwd.setTextColor(getResources().getColor(R.color.class_123_segmenting_unpressed_text));
				flag = false;
			}
		} else {
			btn_next_pwd.setEnabled(false);
			btn_next_pwd.setTextColor(getResources().getColor(R.color.class_123_segmenting_unpressed_text));
			flag = false;
		}
		return flag;
	}

	// 供密码框监听器调用
	static Boolean updateNextButton(SetKeyActivity activity, EditText editText_1, EditText editText_2) {
		return activity.checkInputs(editText_1, editText_2);
	}

	private void showToast(int error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	// 供后台任务向界面发送结果
	static void sendResult(SetKeyActivity activity, int what) {
		activity.sendMessage(what, null);
	}

	@Override
	protected final void initFoodWeightHandler() {
		messageHandler = new SetKeyHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.set_key_btn_close:
			this.finish();
			break;
		// 下一步
		case R.id.btn_next_pwd:
			// Both values are trimmed before they are compared, so "abc " and "abc" match, unlike
			// the untrimmed length check in checkInputs.
			String password = editText_password.getText().toString().trim();
			String password2 = editText_passwordAgain.getText().toString().trim();
			// checkInputs runs again here as a guard and also refreshes the button. The network
			// check on the next line decides between going on and showing the network toast.
			if (NetworkUtil.checkNetworkAndPrompt(activity) && checkInputs(editText_password, editText_passwordAgain)) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (!password.equals(password2)) {
						showToast(R.string.text_input_check_password_failed);

					} else if (password.equals(password2)) {
						// isInvalidPassword is tested first and answers with the
						// text_input_too_long toast. Only a password that passes it reaches
						// isValidPassword.
						if (StringUtil.isInvalidPassword(password2)) {
							Toast.makeText(context, R.string.text_input_too_long, Toast.LENGTH_SHORT).show();
						} else if (StringUtil.isValidPassword(password)) {
							if (isRegistration) {
								// parseInt runs outside the try, so a missing or non-numeric
								// verifyCode throws here. Leading zeros are dropped: "012345"
								// becomes 12345.
								int code = Integer.parseInt(verifyCode);
								try {
									// The dialog stays up until SetKeyHandler replaces it with a
									// success message or dismisses it on an error code.
									LoadingDialog.show(this, R.string.text_loading_submit);
									ThreadUtil.startThread(new RegisterByPhoneTask(this, phonenum, password, code, currentIP));
								} catch (Exception e) {
									LogUtil.error("registByPhone", "e.getMessagexx():" + e.getMessage());
									e.printStackTrace();
								}

							} else {
								int code = Integer.parseInt(verifyCode);
								try {
									LoadingDialog.show(this, R.string.text_loading_submit);
									Log.v("changePasswordForForgotPWD::registByPhone", "registByPhone被调用！");
									ThreadUtil.startThread(new ChangePasswordTask(this, phonenum, password, code));
								} catch (Exception e) {
									Log.e("changePasswordForForgotPWD", "e.getMessagexx():" + e.getMessage());
									e.printStackTrace();
								}

							}

						} else {
							Toast.makeText(context, R.string.text_input_password_invalid, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					showToast(R.string.MSG_CODE_NETWORk);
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
		setContentView(R.layout.activity_setkey);
		// initSettings must come before initView, which reads isRegistration to relabel the
		// button. The handler is installed last.
		initSettings();
		initView();
		initFoodWeightHandler();

	}
}
