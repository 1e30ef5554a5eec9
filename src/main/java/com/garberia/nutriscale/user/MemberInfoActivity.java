/*
 * Shows a screen for adding or editing one family member's name, birthday, gender, height, weight,
 * avatar and physical strength, and keeps the displayed values as the text of valueViews. onCreate
 * builds the picker data in initSettings, binds views in initView, sets the handler, and then runs
 * initListener before initData. That order matters because initListener reads the Intent extras,
 * creates or loads memberInfo and assigns submitButton, and initData then attaches the submit
 * listener to that button. Row clicks open a date picker, a wheel picker or the photo screen, and
 * each of these writes its result back into the matching value TextView. Static helpers let the
 * separate listener and task classes read this state: they validate the rows, copy the text into
 * memberInfo, build a JSON string and start SaveInfoTask behind a loading dialog.
 */
package com.garberia.nutriscale.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.image.PhotoUtil;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.omeview.MyWheelView;
import com.garberia.util.omeview.OvalHollowImageView;
import com.garberia.util.common.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户成员信息界面，并且有增加和修改用户信息的功能
 *
 */
public class MemberInfoActivity extends MyActivity implements View.OnClickListener{
	/**
	 * 感觉这个控件没用着.
	 */
	private View rootView;
	/**
	 * 传给滚筒控件的滚动视图.
	 */
	private ScrollView scrollView;
	/**
	 * 用于隐藏软键盘.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * 性别、身高、体重的滚筒.
	 */
	private MyWheelView.WheelPicker wheelPicker;
	
	/**
	 * 头像.
	 */
	OvalHollowImageView avatarView;
	/**
	 * 用户的昵称.
	 */
	EditText nameInput;
	/**
	 * 各行显示值的TextView，下标对应如下:
	 * 0 生日
	 * 1 性别
	 * 2 身高
	 * 3 体重
	 * 4 体重单位
	 * 5 身高单位
	 */
	TextView[] valueViews= new TextView[6];
	/**
	 * Each entry is at the same index as the valueViews slot it fills, so the order of the list
	 * above must match this array.
	 */
	private int[] valueViewIds = {R.id.set_member_layout_birthday_info,
			R.id.set_member_layout_sex_info, R.id.set_member_layout_height_info,
			R.id.set_member_layout_weight_info,R.id.set_member_layout_weight_unit,
			R.id.set_member_layout_height_unit };
	/**
	 * 存放每一个可点击的行，下标对应如下:
	 * 0 昵称
	 * 1 生日
	 * 2 性别
	 * 3 身高
	 * 4 体重
	 * 5 头像
	 * 
	 * rowViews和rowIds一一对应
	 *
	 */
	View rowViews[] =new View[6];
	/**
	 * initView loops over valueViews.length (six) and indexes this array and valueViewIds in the
	 * same loop, so all three arrays must keep six entries.
	 */
	private int[] rowIds ={R.id.layout_set_member_name, R.id.set_member_layout_birthday,
			R.id.set_member_layout_sex, R.id.set_member_layout_height,
			R.id.set_member_layout_weight, R.id.layout_set_member_photo};
	
	/**
	 * 滚筒刚出来时选中的位置.
	 */
	private int pickerIndex = 0;
	/**
	 * initListener assigns this before any helper uses it: a new object in add mode, or in edit
	 * mode the record loaded from SQLite.
	 */
	MemberInfo memberInfo;
	/**
	 * 暂存照片路径.
	 */
	String photoPath = "";
	/**
	 * 暂存头像.
	 */
	Bitmap avatarBitmap = null;
	/**
	 * 新增还是修改
	 */
	boolean addMode=true;
	/**
	 * 性别选项
	 */
	private List genderOptions = new ArrayList();
	/**
	 * 保存按钮.
	 */
	Button submitButton;
	
	/**
	 * 身高滚筒里面的身高数据.
	 */
	private List heightOptions = new ArrayList();
	/**
	 * 体重滚筒中的体重数据.
	 */
	private List weightOptions = new ArrayList();
	/**
	 * 体力状态开关.
	 */
	private CheckBox stateCheckBox; 
	/**
	 * 体力状态开关的背景.
	 */
	LinearLayout toggleLayout;
	/**
	 * 体力等级文字.
	 */
	private TextView strengthLabel;
	/**
	 * 运动强度的 标签.
	 */
	private TextView titleView;
	
	/**
	 * 体力等级滑条.
	 */
	private SeekBar strengthSeekBar;
	/**
	 * 体力 滑动的 blob图标.
	 */
	private ImageView strengthIcon;
	/**
	 * 体力状态，作为updateStrength的type.
	 */
	int strengthType = 0;
	/**
	 * 体力图标的数组.
	 */
	private int[] strengthIcons = { R.drawable.body_texture_icon1,
			R.drawable.body_texture_icon2, R.drawable.body_texture_icon3,
			R.drawable.body_texture_icon4};
	/**
	 * 体力的文字数组.
	 */
	private int[] strengthLabels = { R.string.body_texture_level1,
									 R.string.body_texture_level2,
									 R.string.body_texture_level3,
									 R.string.body_texture_level4};
	/**
	 * 性别的文字值.
	 */
	private String genderLabel0;
	/**
	 * Labels for female, other and unknown, filled from resources in initSettings, in the same
	 * order as genderOptions.
	 */
	private String genderLabel1;
	private String genderLabel2;
	private String genderLabel3;
	/**
	 * 由登录进入时为true，此时不显示返回按钮.
	 */
	boolean fromLogin = false;
	
	/**
	 * 是否显示填写资料的标题.
	 */
	private boolean showTitle = false;
	
	/**
	 * 取TextView的文本.
	 */
	private static String getTextValue(TextView view) {
		return view.getText().toString();
	}
	/**
	 * Toast提示.
	 */
	private void showToast(int id){
		Toast toast = Toast.makeText(this, id, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 更新运动强度的值.
	 * type为1时按四档设置滑条，为0时按三档设置滑条
	 */
	private void updateStrength(int istrength, int type) {
			// istrength indexes the four-entry icon and label arrays, so it must be 0–3. With type
			// 1 the four levels map to progress 0, 33, 67 and 100. With type 0 levels 1–3 map to
			// 0, 50 and 100, and level 0 leaves the seek bar where it was.
			strengthIcon.setBackgroundResource(strengthIcons[istrength]);
			strengthLabel.setText(strengthLabels[istrength]);
			memberInfo.setPhysicalStrength(istrength);
			if (type==1) {
				switch (istrength) {
				case 0:strengthSeekBar.setProgress(0);
					break;
				case 1:strengthSeekBar.setProgress(33);
					break;
				case 2:strengthSeekBar.setProgress(67);
					break;
				case 3:strengthSeekBar.setProgress(100);
					break;
				default:
					break;
				}
			}else if (type==0) {
				switch (istrength) {
				
				case 1:
					strengthSeekBar.setProgress(0);
					break;
				
				case 2:
					strengthSeekBar.setProgress(50);
					break;
				
				case 3:
					strengthSeekBar.setProgress(100);
					break;

				default:
					break;
				}
			}
	}
	/**
	 * 供监听器调用：更新运动强度的值.
	 */
	static void applyStrength(MemberInfoActivity activity, int istrength, int type) {
		activity.updateStrength(istrength, type);
	}
	/**
	 * 供监听器调用：Toast提示.
	 */
	static void toast(MemberInfoActivity activity, int id) {
		activity.showToast(id);
	}
	/**
	 * 根据体力状态切换体力等级和保存按钮.
	 */
	static void switchStrengthState(MemberInfoActivity activity) {
		// With strengthType 1, level 0 is shown on the four-step scale and the button reads
		// "save". Otherwise the button reads "add" and level 1 is shown on the three-step scale.
		if (activity.strengthType == 1) {
			activity.updateStrength(0, activity.strengthType);
			activity.submitButton = ViewUtil.setButtonText(activity, R.string.member_photo_save);
		} else {
			activity.submitButton = ViewUtil.setButtonText(activity, R.string.user_list_add);
			activity.updateStrength(1, activity.strengthType);
		}
	}
	/**
	 * 检查必填项，未填时提示并晃动对应的行.
	 */
	static boolean validateInput(MemberInfoActivity activity) {
		// The checks run in row order: name, birthday, gender, height, weight. Only the first
		// empty row is reported. valueViews[i] maps to rowViews[i+1] because row 0 is the name, so
		// an empty height (valueViews[2]) shakes rowViews[3]. Only emptiness is checked here, not
		// the format.
		boolean isValid = false;
		if (StringUtil.isEmpty(activity.nameInput.getText().toString())) {
			activity.showToast(R.string.member_info_incomplete);
			activity.rowViews[0].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
		} else if (StringUtil.isEmpty(getTextValue(activity.valueViews[0]))) {
			activity.showToast(R.string.member_info_incomplete);
			activity.rowViews[1].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
		} else if (StringUtil.isEmpty(getTextValue(activity.valueViews[1]))) {
			activity.showToast(R.string.member_info_incomplete);
			activity.rowViews[2].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
		} else if (StringUtil.isEmpty(getTextValue(activity.valueViews[2]))) {
			activity.showToast(R.string.member_info_incomplete);
			activity.rowViews[3].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
		} else if (StringUtil.isEmpty(getTextValue(activity.valueViews[3]))) {
			activity.showToast(R.string.member_info_incomplete);
			activity.rowViews[4].startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
		} else {
			isValid = true;
		}
		return isValid;
	}
	/**
	 * 显示加载框并在子线程中保存成员.
	 */
	static void saveMember(MemberInfoActivity activity) {
		try {
			// The dialog is shown first, and SaveInfoTask then runs on another thread with a
			// reference to this activity so it can read its fields.
			LoadingDialog.show(activity, R.string.saving);
			ThreadUtil.startThread(new SaveInfoTask(activity));
		} catch (Exception e) {
		}
	}
	/**
	 * 将界面上的值写入memberInfo.
	 */
	static void fillMemberInfo(MemberInfoActivity activity) {
		// avatarBitmap is set only in onActivityResult, so unless a photo was picked on this
		// screen the stored path is cleared, even in edit mode.
		if (activity.avatarBitmap == null) {
			activity.photoPath = "";
		}
		activity.memberInfo.setAvatar(activity.memberInfo.getAvatar());
		activity.memberInfo.setName(activity.nameInput.getText().toString());
		activity.memberInfo.setBirthday(getTextValue(activity.valueViews[0]));
		// The gender text is compared with the wheel's labels, and the pregnant label also with
		// its traditional spelling. Any other text becomes 3.
		if (getTextValue(activity.valueViews[1]).equals(activity.genderLabel0)) {
			activity.memberInfo.setGender(1);
		} else if (getTextValue(activity.valueViews[1]).equals(activity.genderLabel1)) {
			activity.memberInfo.setGender(0);
		} else if (getTextValue(activity.valueViews[1]).equals(activity.genderLabel2)
				| getTextValue(activity.valueViews[1]).equals("女（孕婦）")) {
			activity.memberInfo.setGender(2);
		} else {
			activity.memberInfo.setGender(3);
		}
		// Integer.valueOf throws NumberFormatException on text that is not an integer. The height
		// wheel only offers the integers 100 to 230.
		activity.memberInfo.setHeight(Integer.valueOf(getTextValue(activity.valueViews[2])));
		// Float.valueOf accepts both the wheel's integer strings and text such as "60.0" produced
		// by getWeight()+"" in edit mode.
		activity.memberInfo.setWeight(Float.valueOf(getTextValue(activity.valueViews[3])));
		activity.memberInfo.setStrengthType(activity.strengthType);
	}
	/**
	 * 生成提交用的成员JSON.
	 */
	static String buildMemberJson(MemberInfoActivity activity) {
		// HashMap leaves key order unspecified, so the order of keys in the JSON is not fixed. For
		// example, name "A", height 170 and weight 60 yield the keys name, avatar, height, gender,
		// birthday and weight, with weight as the float 60.0.
		Map map = new HashMap();
		if (activity.avatarBitmap == null) {
			activity.photoPath = "";
			// The member's avatar is blanked as well as photoPath, so the JSON carries an empty
			// avatar whenever no bitmap was loaded.
			activity.memberInfo.setAvatar("");
		}
		// Here gender collapses to two codes: 1 for the male label, 0 for anything else.
		// This overwrites the gender already set on memberInfo.
		if (getTextValue(activity.valueViews[1]).equals(activity.genderLabel0)) {
			activity.memberInfo.setGender(1);
		} else {
			activity.memberInfo.setGender(0);
		}
		map.put("name", activity.nameInput.getText().toString());
		map.put("avatar", activity.memberInfo.getAvatar());
		map.put("height", Integer.valueOf(getTextValue(activity.valueViews[2])));
		map.put("gender", activity.memberInfo.getGender());
		map.put("birthday", getTextValue(activity.valueViews[0]));
		map.put("weight", Float.valueOf(getTextValue(activity.valueViews[3])));
		return new JSONObject(map).toString();
	}
	/**
	 * 初始化数据.
	 */
	@Override
	protected final void initSettings() {
		// The order of genderOptions (male, female, other, unknown) is the wheel index that
		// onClick computes as pickerIndex 0–3, so these four adds and the genderLabel fields must
		// stay aligned.
		super.initSettings();
		inputMethodManager=(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		genderOptions.add(getResources().getString(R.string.gender_male));
		genderOptions.add(getResources().getString(R.string.gender_female));
		genderOptions.add(getResources().getString(R.string.gender_other)); //2 其他
		genderOptions.add(getResources().getString(R.string.gender_unknow)); //3 未透漏
		genderLabel0=getResources().getString(R.string.gender_male);
		genderLabel1=getResources().getString(R.string.gender_female);
		genderLabel2=getResources().getString(R.string.gender_other);
		genderLabel3=getResources().getString(R.string.gender_unknow);
		
		//身高
		for (int i = 100; i <=230; i++) {
			heightOptions.add(String.valueOf(i));
		}
		
		
		//body_weight
		for (int i = 15; i <=180; i++) {
			weightOptions.add(String.valueOf(i));
		}
	}
	/**
	 * 初始化标题、返回按钮和保存按钮的事件.
	 */
	@Override
	public final void initData() {
		LogUtil.verbose("MemberInfoActivity","Title::"+showTitle+"");
		// showTitle comes from the "Title" extra read in initListener, which onCreate runs before
		// this method.
		if (showTitle) {
			ViewUtil.setTitleText(this, R.string.register_fill_info);
		} else {
			ViewUtil.setTitleText(this, R.string.user_list_add_member);
		}
		// fromLogin is read only in edit mode, so in add mode the back button is always shown.
		if (!fromLogin) {
			ViewUtil.showBackButton(this).setOnClickListener(
					new FinishClickListener(this));
		}
		
		// submitButton is assigned in every branch of initListener, which must run first or this
		// line throws a NullPointerException.
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
	}
	/**
	 * 初始化view.
	 */
	@Override
	protected final void initView() {
		rootView = findViewById(R.id.activity_set_member_layout);
		scrollView =  (ScrollView) findViewById(R.id.sv_add_member);
		strengthLabel = (TextView) findViewById(R.id.set_member_layout_strength_level);
		titleView = (TextView) findViewById(R.id.body_strength_title);
		toggleLayout = (LinearLayout) findViewById(R.id.layout_state_bg);
		stateCheckBox = (CheckBox) findViewById(R.id.body_strength_state);
		strengthIcon = (ImageView) findViewById(R.id.body_strength_icon);
		avatarView = (OvalHollowImageView) findViewById(R.id.add_member_photo_utv);
		nameInput = (EditText) findViewById(R.id.set_member_layout_name);
		// The check listener is registered before initListener calls setChecked in edit mode, so
		// it also receives that initial state.
		stateCheckBox.setOnCheckedChangeListener(new StateCheckListener(this));
		
		strengthSeekBar = (SeekBar) findViewById(R.id.body_strength_seek_bar);
		strengthSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		
		// Both arrays are filled with the same index, but their meanings differ: valueViews[0] is
		// the birthday, while rowViews[0] is the name row. Every row sends its clicks to onClick.
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i] = (TextView)findViewById(valueViewIds[i]);
			rowViews[i] = findViewById(rowIds[i]);
			rowViews[i].setOnClickListener(this);
		}
	}
	@Override
	protected final void initListener() {
		super.initListener();
		titleView.setText(R.string.body_texture);
		// The Intent must carry extras; if getExtras() returns null, the next line throws a
		// NullPointerException.
		Bundle bundle = this.getIntent().getExtras();

		// A missing "isAdd" extra reads as false, which selects edit mode.
		addMode = bundle.getBoolean("isAdd"); //是增加还是修改
		showTitle = bundle.getBoolean("Title",false);
		
		if (!addMode) {
			fromLogin = bundle.getBoolean("Login");
		}
		memberInfo = new MemberInfo();
		if (!addMode) { //不是新增即为修改
			SqliteUserInfoDao memberInfoDao = new SqliteUserInfoDao(this);
			LogUtil.verbose("MemberInfoActivity", "家庭成员ID是：："+appConfig.getFamilyId());
			// Only the first member stored for appConfig's family id is loaded.
			memberInfo = memberInfoDao.findFirstByFamilyId(appConfig.getFamilyId());
			
			// If no record exists, the screen falls back to add mode with an empty member.
			if (memberInfo == null) {
				addMode = true;
				memberInfo = new MemberInfo();
				submitButton = ViewUtil.setButtonText(this, R.string.user_list_add);
			} else {
				LogUtil.verbose("MemberInfoActivity", "数据库中查找的体力是：："+memberInfo.getPhysicalStrength());
				
				int physicalstrength = memberInfo.getPhysicalStrength();
				photoPath = memberInfo.getAvatar();
				// An empty avatar path shows the default drawable. Any other path is loaded by
				// MemberPhotoDownloader on another thread.
				if(photoPath.equals("")){
					//没有头像
					avatarView.setBackgroundResource(R.drawable.default_avatar) ;
				}else{
					//人员已有头像，加载头像
					ThreadUtil.startThread(new MemberPhotoDownloader(this));
				}
				
				nameInput.setText(memberInfo.getName());
				//性别显示的文字
				String sex = null ;
				// The codes map 1 to male, 0 to female, 2 to other and anything else to unknown.
				// fillMemberInfo applies the reverse mapping.
				if (memberInfo.getGender() == 1) {
					//男
					sex = genderLabel0 ;
				} else if (memberInfo.getGender() == 0) {
					//女
					sex = genderLabel1 ;
				} else if(memberInfo.getGender() == 2) {
					//其他
					sex = getResources().getString(R.string.gender_other) ;
				} else {
					//未透露
					sex = getResources().getString(R.string.gender_unknow) ;
				}
				LogUtil.verbose(photoPath,memberInfo.getBirthday()+"+");
				valueViews[0].setText(memberInfo.getBirthday()) ;
				valueViews[1].setText(sex) ;
				
				valueViews[2].setText(memberInfo.getHeight()+"") ;
				// The unit labels are shown only once a value is present. The wheel pickers also
				// receive these unit views.
				valueViews[5].setVisibility(View.VISIBLE);
				valueViews[3].setText(memberInfo.getWeight()+"") ;
				valueViews[4].setVisibility(View.VISIBLE);
				//「运动程度」的设置
				strengthType = memberInfo.getStrengthType();
				// A strengthType of 1 turns the checkbox on, uses the second toggle background and
				// labels the button "save". Any other value turns it off, uses the first
				// background and labels it "add".
				if (strengthType == 1) {
					
					stateCheckBox.setChecked(true);
					toggleLayout.setBackgroundResource(R.drawable.sexual_flag2);
					submitButton = ViewUtil.setButtonText(this, R.string.member_photo_save);
				} else {
					stateCheckBox.setChecked(false);
					toggleLayout.setBackgroundResource(R.drawable.sexual_flag1);
					submitButton = ViewUtil.setButtonText(this, R.string.user_list_add);
				}
				LogUtil.verbose("MemberInfoActivity", "family.getPhysicalstrength()::"+memberInfo.getPhysicalStrength());
				LogUtil.verbose("MemberInfoActivity", "数据库中查找的体力是：："+memberInfo.getPhysicalStrength());
				// A stored strength of −1 is shown as level 1. strengthType picks the three- or
				// four-step scale.
				updateStrength(physicalstrength == -1 ? 1 : physicalstrength ,
							   strengthType);
			}
		} else {
			submitButton = ViewUtil.setButtonText(this, R.string.user_list_add);
		}

		
	}
	
	@Override
	protected final void initFoodWeightHandler() {
		super.initFoodWeightHandler();
		// Messages posted to messageHandler are then dispatched to a ResultHandler that holds this
		// activity.
		messageHandler = new ResultHandler(this);
	}
	/**
	 * 设置头像后返回时更新头像
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.verbose("SetMember::onActivityResult","onActivityResult is called");
		// The branch is chosen by resultCode, not requestCode, so the photo screen must return
		// code 1 with a "photo" extra.
		switch (resultCode) {
		case 1:
			LogUtil.verbose("MemberInfoActivity","设置头像后，返回数据了：：");
			if(data != null){
				photoPath = data.getStringExtra("photo");
				//更新图片
				avatarBitmap = PhotoUtil.loadAvatarBitmap(photoPath);
				if(avatarBitmap != null){
					avatarView.setImageBitmap(avatarBitmap);
				}
			}
			break;

		default:
			break;
		}
		
	}//onActivityResult
	
	
	/**
	 * 各行的点击：生日、头像、性别、身高、体重
	 *
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.set_member_layout_birthday:
				//获取出生年月日

				Calendar calendar = Calendar.getInstance();
				// In edit mode the stored birthday must be "year-month-day" with three numeric
				// parts, or parsing throws an exception. The month has 1 subtracted because
				// Calendar months start at 0, so "1990-05-20" becomes 1990, 4, 20. In add mode the
				// picker opens on today.
				if(!addMode){
					String[] date = memberInfo.getBirthday().split("-");
					int year = Integer.parseInt(date[0]);
					int month = Integer.parseInt(date[1])-1;
					int date_num = Integer.parseInt(date[2]);
					calendar.set(year, month, date_num);
				}
				
				// Today's date is handed to BirthdaySetListener separately from the date the
				// picker opens on.
				final Calendar ca = Calendar.getInstance();
		
				ca.setTime(new Date()); // 设置时间为当前时间  
				int currentYear = ca.get(Calendar.YEAR);
				int currentMonth = ca.get(Calendar.MONTH);
				int currentDay = ca.get(Calendar.DAY_OF_MONTH);

				int year1 = calendar.get(Calendar.YEAR);
				int month1 = calendar.get(Calendar.MONTH);
				int day1 = calendar.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog dpd = new DatePickerDialog(this , new BirthdaySetListener(this,currentYear,currentMonth,currentDay), year1, month1, day1); 
				dpd.show();
				
				
				break;
    			case R.id.layout_set_member_photo:
    			//修改用户的头像
    			
    			Intent it = new Intent(this,AddPhotoActivity.class);
    			// The current path is passed as "photoname", and request code 1 starts the screen
    			// whose result onActivityResult handles.
    			it.putExtra("photoname", photoPath);
    			
    			startActivityForResult(it, 1);
    			overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
    			break;
			case R.id.set_member_layout_sex:
				//初始化性别
				String prompt = getResources().getString(R.string.sex_prompt);
				
				// The current label selects the wheel's start index, and unmatched text starts at
				// 0 (male).
				String old_sex_string = valueViews[1].getText().toString();
				if(old_sex_string.equals(genderLabel0)){
					pickerIndex = 0;
				}else if(old_sex_string.equals(genderLabel1)){
					pickerIndex = 1;
				}else if(old_sex_string.equals(genderLabel2)){
					pickerIndex = 2;
				}else if(old_sex_string.equals(genderLabel3)){
					pickerIndex = 3;
				}else{
					pickerIndex = 0;
				}
				// The soft keyboard is hidden first so that the wheel is not covered.
				inputMethodManager.hideSoftInputFromWindow(valueViews[1].getWindowToken(), 0);
				wheelPicker = new MyWheelView.WheelPicker(this, valueViews[1], genderOptions, pickerIndex, scrollView ,prompt);
				break;
			case R.id.set_member_layout_height:
				//获取身高
				System.out.println("身高");
				String heightPrompt = getResources().getString(R.string.height_prompt);
				String old_height_str = valueViews[2].getText().toString();
				// An empty height starts at index 60, which is 160 cm. Otherwise the index is
				// height − 100, so 175 starts at 75.
				if (old_height_str == null | "".equals(old_height_str)) {
					pickerIndex = 60;
				} else {
					pickerIndex = Integer.valueOf(old_height_str)-100;
				}
				inputMethodManager.hideSoftInputFromWindow(valueViews[2].getWindowToken(), 0);
				wheelPicker = new MyWheelView.WheelPicker(this, valueViews[2], heightOptions, pickerIndex, 
						valueViews[5],scrollView, heightPrompt);
				break;
				
			case R.id.set_member_layout_weight:
				//获取体重
				
				String weightPrompt = getResources().getString(R.string.weight_prompt);
				String old_weight_str = valueViews[3].getText().toString();
				if (old_weight_str == null | "".equals(old_weight_str)) {
					pickerIndex = 45; 
				} else {
					// The float is truncated after subtracting 15, so "62.5" gives 47. A weight
					// below 15 would give a negative index, so it resets to 45, which is 60.
					pickerIndex = (int) (Float.valueOf(old_weight_str) - 15);
					if (pickerIndex < 0)
						pickerIndex = 45; 
						
				}
				inputMethodManager.hideSoftInputFromWindow(valueViews[3].getWindowToken(), 0);
				wheelPicker = new MyWheelView.WheelPicker(this, valueViews[3], weightOptions, pickerIndex, 
						valueViews[4],scrollView, weightPrompt);
				break;
			default:
				break;
	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the stack first leaves this activity as the only entry ActivityStack tracks.
		ActivityStack.clearStack();
		ActivityStack.pushActivity(this);
		// The layout must be set before the init methods, because each of them looks up views.
		setContentView(R.layout.activity_set_member);
		initSettings();
		initView();
		this.initFoodWeightHandler();
		initListener();
		initData();
		// The keyboard stays hidden on entry even though nameInput is an EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}



}
