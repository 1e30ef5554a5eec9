/*
 * Takes a phone number for a password reset and starts a verification-code request on a background
 * thread. The submit button is enabled only while the input is not empty. On click, the network is
 * checked, the number is prefixed with country code 86 and matched against phoneRegex, and then a
 * loading dialog is shown while ForgetPasswordSmsRequestTask starts. onCreate installs
 * ForgetPasswordHandler as messageHandler after the views.
 */
package com.garberia.nutriscale.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;

import java.util.regex.Pattern;

/*
  重置密码的Activity,输入电话号码获取验证码
 */
public class ForgetPasswordActivity extends MyActivity implements View.OnClickListener {

    /**电话号码输入框*/
    EditText phoneInput;
    private Button submitButton;
    private final int successCode = 0;
    /**
     * Passed to sendMessage when the request thread cannot be started.
     */
    private final int networkErrorCode = 2000 ;
    /**国家码*/
    String countryCode;
    /** 当前IP*/
    String currentIP;
    /**
     * Trimmed input from the last submit click, without the country code.
     */
    String phoneNumber;
    private String phoneRegex;


    /**
     *   监听 EditText的输入文字 的状态
     * @return true的话 表示可以给service发送请求
     */
    Boolean updateButtonState(EditText phoneEditText) {
        Boolean clickable;
        // Only emptiness is tested here; the number's format is checked later by the regex in
        // onClick. Enabling switches the text to the active white, and disabling switches it to
        // the dimmed white.
        if (phoneEditText.getText().toString().length() > 0) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.select_white));
            clickable = true;
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.select_white_disabled));
            clickable = false;
        }
        return clickable;
    }

    /**
     * 显示提示
     * @param strID 字符串的ID
     */
    private void showToast(int strID) {
        Toast.makeText(this,strID,Toast.LENGTH_SHORT).show();

    }

    /**
     * 初始化非UI配置
     */
    @Override
    protected final void initSettings() {
        // Kept as bare digits because it is prefixed to the input before matching.
        countryCode = "86";  // 有关用户输入的电话号码正则验证

        //手机号的正则表达式
        phoneRegex = "^(" + countryCode + "){0,1}1[3-9]\\d{9}$";

            // The address lookup is started only if the network is up during setup; nothing here
            // retries it.
            if (NetworkUtil.isNetworkAvailable(this)) {
                // Run the operation in a new thread
                Runnable ipFetcher = new ForgetPasswordIpFetcher(this);
                ThreadUtil.startThread(ipFetcher);
            }

    }

    /**
     * 初始化视图
     */
    @Override
    protected final void initView() {
        phoneInput = (EditText) findViewById(R.id.et_forgetpwd_phone);
        submitButton = (Button) findViewById(R.id.btn_forgetpwd_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled because the field is empty at first.
        submitButton.setEnabled(false);
        Button cancelButton = (Button) findViewById(R.id.btn_forgetpwd_cancel);
        cancelButton.setOnClickListener(this);
        // 当phoneInput输入框中的文字发生改变的时候，调用TextWatcher（临听）的onTextChanged方法
        phoneInput.addTextChangedListener(new ForgetPasswordTextWatcher(this));

    }

    /**
     * 初始化消息传递
     */
    @Override
    protected final void initFoodWeightHandler() {
        messageHandler = new ForgetPasswordHandler(this);
    }

    // 按键响应
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forgetpwd_submit: // 获取验证码按钮被点击

                // Trimming drops surrounding spaces before both the regex test and the request.
                phoneNumber = phoneInput.getText().toString().trim();
                LogUtil.verbose("ForgetPasswordActivity", "phonenum::" + phoneNumber);
                //输入的phone正则后的结果
                final String inputNumber = countryCode + phoneNumber;
                // Both checks must pass, and updateButtonState also refreshes the button from the
                // current text. The inner else is reached only when the first check passes but the
                // second availability check fails.
                if (NetworkUtil.checkNetworkAndPrompt(activity)&& updateButtonState(phoneInput)){
            if(NetworkUtil.isNetworkAvailable(context)) {
                // The input always starts with 86, so the optional prefix is always used.
                // "13000000000" becomes "8613000000000" and matches, while typing "8613000000000"
                // gives "868613000000000", which fails.
                Boolean validPhone = Pattern.compile(phoneRegex).matcher(inputNumber).matches();
                if (validPhone) {
                    LogUtil.verbose("ForgetPasswordActivity", "重置密码：：获取验证码");
                    // The bare phoneNumber is sent, not the prefixed inputNumber.
                    submitForgetPassword(phoneNumber, currentIP);
                } else {

                    LogUtil.verbose("ForgetPasswordActivity", "手机号码有误");
                    showToast(R.string.invalid_mobile_number);
                }
            }  else {
                showToast(R.string.networknotavailable);
                }
            }
                break;

            case R.id.btn_forgetpwd_cancel: // 返回按钮被点击
                finish();
                break;

            default:
                break;
        }
    }

    // 在新线程中提交获取验证码的请求
    private void submitForgetPassword(String phoneNum, String ip){

        try {
            // The loading dialog is shown before the request thread starts. If starting throws,
            // networkErrorCode (2000) is passed to sendMessage.
            LoadingDialog.show(this, R.string.loadingDialogContent);
            // The task receives this activity, the number and the IP as it stands at click time.
            ThreadUtil.startThread(new ForgetPasswordSmsRequestTask(this,phoneNum,ip));
        } catch (Exception e) {
            e.printStackTrace();
            // If error information occurs, we will send the information to the
            // Handler to finish this request.
            sendMessage(networkErrorCode, null);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the activity on top of ActivityStack; this screen does not push itself.
        ActivityStack.popActivity(ActivityStack.peekActivity());
        setContentView(R.layout.forgetpassword);
        // Settings run first so that phoneRegex exists before any click can happen, and the
        // handler is set last.
        this.initSettings();
        this.initView();
        this.initFoodWeightHandler();
    }

}
