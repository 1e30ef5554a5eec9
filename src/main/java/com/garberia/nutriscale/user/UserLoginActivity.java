/*
 * Login screen with account and password fields, a forgot-password link and a back button; the
 * field watchers keep login enabled only while both fields are non-empty. On create it pushes
 * itself onto ActivityStack and, when the network is up, starts LoginIpFetcher with this activity
 * on a worker thread. A login click checks the password locally and starts LoginRequestTask, which
 * reports back through showMessage for LoginHandler to handle on the main thread.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.common.StringUtil;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.ToastUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;

public class UserLoginActivity extends MyActivity implements OnClickListener {

	EditText editText_account;
	EditText editText_password;
	/**
	 * Not assigned in this class, and passed to LoginRequestTask as it stands at click time, so it
	 * is null if nothing has set it by then.
	 */
	String currentIP;
	private Button btn_login;
	/** The logged-in member, filled by LoginRequestTask. */
	MemberInfo memberInfo = new MemberInfo();

	/** Called by LoginRequestTask on its worker thread: hands the result to LoginHandler. */
	void showMessage(int what, String msg) {
		sendMessage(what, msg);
	}

	@Override
	protected final void initSettings() {
		// With no network at start, no IP fetch is started, and nothing in this class retries it
		// later.
		if (NetworkUtil.isNetworkAvailable(UserLoginActivity.this)) {
			ThreadUtil.startThread(new LoginIpFetcher(this));
		}
		LogUtil.verbose("UserLoginActivity", "名字：：" + appConfig.getUserName());
		LogUtil.verbose("UserLoginActivity", "id：：" + appConfig.getMemberId());

	}

	@Override
	protected final void initView() {
		Button navButton_return = (Button) findViewById(R.id.login_navButton_return);
		navButton_return.setOnClickListener(this);

		Button btn_forget_password = (Button) findViewById(R.id.btn_forget_password);
		btn_forget_password.setOnClickListener(this);

		editText_account = (EditText) findViewById(R.id.login_editText_account);
		editText_password = (EditText) findViewById(R.id.login_editText_password);

		btn_login = (Button) findViewById(R.id.btn_login);
		// Stays disabled until the watchers see text in both fields.
		btn_login.setEnabled(false);

		btn_login.setOnClickListener(this);

		editText_account.addTextChangedListener(new LoginPhoneWatcher(this));
		editText_password.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	/**
	 * The same rule the watchers apply: enabled with white text when both fields have at least one
	 * character, otherwise disabled and greyed. No trimming is done, so spaces count as text.
	 */
	private Boolean updateLoginButton(EditText editText_1, EditText editText_2) {
		String userName = editText_1.getText().toString();
		String password = editText_2.getText().toString();
		Boolean flag = false;
		if (userName.length() > 0) {
			if (password.length() > 0) {
				btn_login.setEnabled(true);
				btn_login.setTextColor(getResources().getColor(R.color.white));
				flag = true;
			} else {
				btn_login.setEnabled(false);
				btn_login.setTextColor(getResources().getColor(R.color.class_123_segmenting_unpressed_text));
				flag = false;
			}
		} else {
			btn_login.setEnabled(false);
			btn_login.setTextColor(getResources().getColor(R.color.class_123_segmenting_unpressed_text));
			flag = false;
		}
		return flag;
	}

	// 供输入框监听器调用
	static Boolean refreshLoginButton(UserLoginActivity activity, EditText editText_1, EditText editText_2) {
		return activity.updateLoginButton(editText_1, editText_2);
	}

	@Override
	protected final void initFoodWeightHandler() {
		messageHandler = new LoginHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.login_navButton_return:
			this.finish();
			break;

		// 忘记密码
		case R.id.btn_forget_password: {
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_out, R.anim.left_in);
			break;
		}
		// 登录
		case R.id.btn_login:
			// The button check runs again as a guard. The isNetworkAvailable call below then
			// decides between starting the request and showing the network toast.
			if (NetworkUtil.checkNetworkAndPrompt(activity) && updateLoginButton(editText_account, editText_password)) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					String passWord = editText_password.getText().toString();
					if (StringUtil.isInvalidPassword(passWord)) {
						Toast.makeText(context, R.string.login_failure, Toast.LENGTH_SHORT).show();
					} else {

						// Neither field is trimmed, so the account and password are sent as typed,
						// spaces included.
						String account = editText_account.getText().toString();
						final String password = editText_password.getText().toString();
						try {
							LoadingDialog.show(this, R.string.text_login_checking);
							ThreadUtil.startThread(new LoginRequestTask(this, account, password, currentIP));
						} catch (Exception e) {
							// When starting the thread throws, 2000 goes to LoginHandler's default
							// branch, which shows the failure text and a toast.
							sendMessage(2000, null); // 网络通讯异常
							e.printStackTrace();
						}
					}
				} else {
					ToastUtil.show(context, R.string.MSG_CODE_NETWORk);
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
		ActivityStack.pushActivity(this);
		setContentView(R.layout.activity_login);
		initSettings();
		initView();
		initFoodWeightHandler();
	}

}
