/*
 * Registers a phone number: the user picks a region, types a number and requests an SMS
 * verification code. initSettings sets the mainland-China country code and pattern as defaults
 * and, when the network is up, starts FetchIpTask on another thread. Text changes go through
 * PhoneTextWatcher to checkPhoneInput, which enables the send button only for non-empty input.
 * After a region is chosen, onActivityResult re-parses the locale's region XML and sets
 * countryCode and phonePattern from the match. Sending prefixes the country code, checks the
 * pattern and runs SendSmsCodeTask with currentIP, and background results come back through
 * sendResult to SmsCodeHandler.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.region.Region;
import com.garberia.nutriscale.user.region.RegionXmlParser;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面：选择地区，输入手机号码并获取验证码
 */
public class RegistActivity extends MyActivity implements View.OnClickListener{
	/**
	 * 手机号码输入框.
	 */
	EditText phoneInput;
	private Button sendCodeButton;
	private Button regionButton;
	String currentIP;
	String phoneNumber;
	/**
	 * 	区号与号码匹配的正则表达式
	 * 	默认中国的: ^(86){0,1}1[3-9]\d{9}$
	 */
	private String countryCode;
	private String phonePattern;

	private RegionXmlParser regionParser;
	private List<Region> regionList;
	private final int resultOk = 0;

	private final int resultRetry = 1;

	private final int resultTimeout = 6;

	private final int resultSent = 26;

	private final int resultLimited = 27;

	private final int resultInvalid = 1007;

	private final int resultDuplicate = 10017;

	private final int resultNotFound = 10018;

	private final int resultDenied = 10019;

	private final int resultError = 2000;

	private Boolean updateSubmitState(EditText editText){

		// The button is enabled and green only when the text is non-empty, and the return value
		// reports that same state.
		Boolean isOk=false;
		String Code=editText.getText().toString();
		if (Code.length()>0) {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setTextColor(getResources().getColor(R.color.green_text2));
			isOk=true;
		} else {
			sendCodeButton.setEnabled(false);
			sendCodeButton.setTextColor(getResources().getColor(R.color.base_gray));
		}
		return isOk;
	}
	/**
	 * 供监听器调用：按输入内容更新获取验证码按钮的状态.
	 */
	static Boolean checkPhoneInput(RegistActivity activity, EditText editText) {
		return activity.updateSubmitState(editText);
	}
	/**
	 * Toast提示.
	 */
	private void showToast(int hint_string_id){
		Toast toast = Toast.makeText(this, hint_string_id, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 供子线程调用：发送结果消息.
	 */
	static void sendResult(RegistActivity activity, int what) {
		activity.sendMessage(what, null);
	}
	/**
	 * 根据选择的地区修改区号和号码的匹配正则
	 */
	private void selectRegion(String regionName){
		// Every entry is scanned, so the last region with a matching name wins. If no name
		// matches, the previous code and pattern stay in place.
		for (int i=0;i<=regionList.size()-1;i++) {
			if (regionName.equals(regionList.get(i).getRegionName())) {
				phonePattern = regionList.get(i).getRegionRegex();
				countryCode = regionList.get(i).getRegionCode();
			}
		}
	}
	private void loadRegions(){

		if (NetworkUtil.isNetworkAvailable(this)) {
			ThreadUtil.startThread(
					//运行到业务线程里获取Region信息
					new FetchIpTask(this));
		}

	}
	/**
	 * 初始化数据
	 */
	@Override
	protected final void initSettings(){
		// The pattern takes the number with the country code already prepended: an optional "86",
		// then "1", a digit from 3 to 9 and nine more digits. For example, "86" plus an 11-digit
		// number starting "13" matches.
		countryCode = "86";
		phonePattern = "^(86){0,1}1[3-9]\\d{9}$";
		//判断网络可用则获取相应的区域信息
		loadRegions();
	}

	@Override
	protected final void initView(){
		sendCodeButton=(Button) findViewById(R.id.regist_get_securitycode);
		((Button)findViewById(R.id.regist_back)).setOnClickListener(this);
		regionButton = (Button) findViewById(R.id.regist_button);
		// The button starts disabled and updateSubmitState enables it once text is entered.
		sendCodeButton.setEnabled(false);
		sendCodeButton.setOnClickListener(this);
		phoneInput=(EditText)findViewById(R.id.regist_phone_num);
		regionButton.setOnClickListener(new SelectCodeClickListener(this));
		phoneInput.setOnClickListener(this);

		//手机号码输入后调用
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

	}
	@Override
	protected final void initFoodWeightHandler() {
		messageHandler = new SmsCodeHandler(this);
	}
	/**
	 * 接收选择地区的码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.verbose("RegistActivity","选择了国家和地区返回：："+resultCode);
		String regionString = null;
		//重新解析XML文件
		try {
			String regionXmlName = null;
			// The asset is chosen by locale country: TW and CN each have their own file, and every
			// other country uses the US file.
			if (Locale.getDefault().getCountry().equals("TW")) {
				regionXmlName="regionscht.xml";
			} else if(Locale.getDefault().getCountry().equals("CN")) {
				regionXmlName="regions.xml";
			} else {
				regionXmlName="regionsUS.xml";
			}
			InputStream ins = getAssets().open(regionXmlName);
			regionParser = new RegionXmlParser();
			regionList = RegionXmlParser.parseRegions(ins);
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each return from region selection starts another FetchIpTask when the network is
		// available.
		loadRegions();
		switch (resultCode) {
			case 20:
				// Result code 20 requires data carrying a "Key" bundle with a "Region" string. If
				// data is missing, this line throws a NullPointerException.
				Bundle regionBuddle=data.getBundleExtra("Key");
				regionString = regionBuddle.getString("Region");
				//根据选择的地区动态输入手机号码
				selectRegion(regionString);
				//区域码也要相应的显示
				regionButton.setText(regionString + " +" + countryCode);
				LogUtil.verbose("RegistActivity", "regionString：：" + regionString);
				LogUtil.verbose("RegistActivity", "codeString：：" + countryCode);
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.regist_get_securitycode: //获取验证码按钮
				phoneNumber = phoneInput.getText().toString().trim();
				LogUtil.verbose("RegistActivity","phonenum::"+phoneNumber);

				// No "+" or separator is added; the pattern is applied to the joined string, for
				// example "86" followed by the typed digits.
				String phoneNumWithCodeString = countryCode + phoneNumber;

				if (NetworkUtil.checkNetworkAndPrompt(activity)) {
					// updateSubmitState also refreshes the button, and it stops the flow here when
					// the field is empty.
					if (updateSubmitState(phoneInput)) {
						if (NetworkUtil.isNetworkAvailable(context)) {
							Pattern p = Pattern.compile(phonePattern);
							Matcher m = p.matcher(phoneNumWithCodeString);
							boolean m1 = m.matches();
							if (m1) {
								/** 发送短信验证码 */
								sendCode();

							} else {
								showToast(R.string.public_please_input_right_phone);
							}
						} else {
							showToast(R.string.public_get_code_fail);
						}
					}
				}
				break;
			case R.id.regist_back: //上一步按钮
				finish();
				break;
		}
	}

	/**
	 * 申请短信验证码
	 */
	private void sendCode() {
		String tel = phoneNumber;
		String ip = currentIP;
		LogUtil.verbose("UserRegisterActivity::getVerifyCode", "getVerifyCode被调用！");

		try {
			LoadingDialog.show(this, R.string.getting);

			ThreadUtil.startThread(new SendSmsCodeTask(this,tel,ip));
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while starting the task is reported to the handler as resultError.
			sendMessage(resultError, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike MemberInfoActivity, this screen does not clear the stack, so earlier activities
		// stay tracked.
		ActivityStack.pushActivity(this);
		setContentView(R.layout.activity_regist);
		initSettings();
		initView();
		initFoodWeightHandler();
	}
}
