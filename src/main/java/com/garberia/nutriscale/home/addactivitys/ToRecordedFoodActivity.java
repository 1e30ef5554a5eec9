/*
 * A form for saving a diet record with a weight, a food name and a date-time. initSettings reads
 * the unit setting, screen size and current time. It then takes a starting weight based on the
 * "witchactivity" extra: 8 means the Bluetooth screen (converted to ounces when not in grams), and
 * 7 means a food-picking screen, which also supplies a DietRecord carrying the food name. initView
 * fills the fields, wires a 14-key on-screen keypad and a date wheel, and seeds the static
 * currentWeight. onClick switches the selected tab mark and visible panel, and checkInput
 * validates before saving.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.UnitConverter;
import com.garberia.util.ViewUtil;
import com.garberia.util.common.StringUtil;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.myactivity.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"NewApi","ResourceAsColor"})
public class ToRecordedFoodActivity extends MyActivity implements View.OnClickListener {

	private TextView weightLabel;

	private ImageButton saveButton;

	TextView dateView, foodNameView;

	/**
	 * 小桌面键盘用的视图(虚拟键盘)
	 */
	LinearLayout keyboardPanel;

	/**
	 * 动态设置高宽用的量
	 */
	private int screenHeight, screenWidth;


	private View dateTabMark;

	LinearLayout foodTab;
	private LinearLayout helpTab;
	LinearLayout weightTab;

	private com.garberia.util.omeview.MyWheelView.WheelPicker wheelPicker;

	private View foodTabMark;
	private String recordDate;

	// 默认获取没有数据
	private String recordedFoodName = null;
	private String defaultFoodName = null;

	// Static, so one value is shared across instances. initView resets it to initialWeight, or 0,
	// each time the screen is built, and showCurrentWeight copies it into the weight field.
	public static int currentWeight = 0;
	private View wheelPanel;
	private View weightTabMark;
	public EditText weightInput;

	DietRecord recordDto;

	// Filled in initView by index from numberKeyIds; both arrays have 14 entries and must stay
	// equal in length.
	private TextView[] numberKeys = new TextView[14];

	final int[] numberKeyIds = { R.id.number_key_18, R.id.number_key_1,
			R.id.number_key_2, R.id.number_key_3, R.id.number_key_4,
			R.id.number_key_5, R.id.number_key_6, R.id.number_key_7,
			R.id.number_key_8, R.id.number_key_9, R.id.number_key_10,
			R.id.number_key_11, R.id.number_key_12, R.id.number_key_13 };

	/** 是否以克为单位，否则为盎司 */
	static boolean usesGrams;

	/** 体重初始值 */
	private int initialWeight;

	/**
	 * 检查体重和食物名称是否已填写，未填写时提示并晃动对应的栏
	 */
	static boolean checkInput(ToRecordedFoodActivity activity) {
		// Checks run in order and stop at the first failure: empty weight, zero weight, then empty
		// food name. For example, weight "0" with no food shows only the zero-weight toast and
		// shakes the weight tab.
		boolean valid = false;
		if (StringUtil.isEmpty(activity.weightInput.getText().toString())) {
			Toast.makeText(activity.context, R.string.record_weight_empty, Toast.LENGTH_SHORT)
					.show();
			activity.weightTab.startAnimation(AnimationUtils.loadAnimation(
					activity, R.anim.shake));
		} else if (Integer.parseInt(activity.weightInput.getText().toString()) == 0) {
			Toast.makeText(activity.context, R.string.record_weight_zero, Toast.LENGTH_SHORT)
					.show();
			activity.weightTab.startAnimation(AnimationUtils.loadAnimation(
					activity, R.anim.shake));
		} else if (StringUtil.isEmpty(activity.foodNameView.getText()
				.toString())) {
			Toast.makeText(activity.context, R.string.record_food_empty, Toast.LENGTH_SHORT)
					.show();
			activity.foodTab.startAnimation(AnimationUtils.loadAnimation(
					activity, R.anim.shake));
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 把当前体重值显示到输入框
	 */
	static void showCurrentWeight(ToRecordedFoodActivity activity) {
		LogUtil.verbose("ToRecordedFoodActivity", "num::" + currentWeight);
		// For example, a currentWeight of 250 puts "250" into the field.
		activity.weightInput.setText(String.valueOf(currentWeight));
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected final void initSettings() {
		super.initSettings();
		/** 判断是否以克为单位 */
		usesGrams = SyncTimestamps.getWeightUnit(context);

		// 获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		/** 屏幕宽 */
		screenWidth = dm.widthPixels;
		/** 屏幕高 */
		screenHeight = dm.heightPixels;

		Date date = new Date();
		// 24-hour clock, the form the date-and-time wheel writes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The current time becomes the default record time shown in dateView.
		this.recordDate = sdf.format(date);
		// 接收Intent传输的数据
		Intent intent = getIntent();
		// The bundle must not be null. A missing "witchactivity" reads as 0, matches no branch,
		// and leaves initialWeight at 0.
		Bundle bundle = intent.getExtras();
		/** 判断是从哪个页面跳转过来的 */
		int witchActivity = bundle.getInt("witchactivity");
		// Code 6 only logs; it sets neither a weight nor a name.
		if (witchActivity == 6) {
			LogUtil.verbose("ToRecordedFoodActivity", "这是空的！！！：：");
		}
		// 当Activity从Bluetooth跳转
		/**
		 * 当Activity是从Bluetooth跳转的时候,应该从Bluetooth接收到Intent传输的体重值。
		 */
		if (witchActivity == 8) {
			LogUtil.verbose("ToRecordedFoodActivity", "蓝牙页面跳转过来的：：");

			if (usesGrams) {
				initialWeight = bundle.getInt("weight");
			} else {
				initialWeight = bundle.getInt("weight");
				// Ounce mode converts the gram weight and truncates the result; e.g. a converted
				// 3.53 becomes 3.
				initialWeight = (int) UnitConverter
						.gramsToOunces(initialWeight);
			}
		}
		// 当Activity从选择食物的下级界面跳转
		if (witchActivity == 7) {
			// 从传输的DietRecord中取得FoodName
			recordDto = (DietRecord) bundle.getSerializable("dto");

			// The "dto" extra is required in this mode; its food name is later put into
			// foodNameView.
			recordedFoodName = recordDto.getFoodName();
			// 接收体重值
			initialWeight = bundle.getInt("weight");
			// In this mode the weight is used as passed, with no unit conversion.
			LogUtil.verbose("ToRecordedFoodActivity", "weight::" + initialWeight);

		}
	}

	@Override
	protected final void initData() {
		ViewUtil.setTitleText(this, R.string.AddRecord);
		// 定义关闭按钮
		ViewUtil.showBackButton(this).setOnClickListener(
				new ToRecordedFoodCloseClickListener(this));
		// 定义保存按钮
		ImageButton saveFooddRecordImageButton = (ImageButton) findViewById(R.id.navigation_bar_action_image);
		saveFooddRecordImageButton.setVisibility(ImageButton.VISIBLE);
		saveFooddRecordImageButton
				.setImageResource(R.drawable.save_food_button_bg);
		// saveButton must be assigned here, before initView enables it for a starting weight; that
		// is why onCreate runs initData before initView.
		saveButton = saveFooddRecordImageButton;
		saveButton.setOnClickListener(new ToRecordedFoodSaveClickListener(this));
	}

	@Override
	protected final void initView() {
		this.weightLabel = (TextView) findViewById(R.id.food_edit_weight_label);
		if (!usesGrams) {

			this.weightLabel.setText(R.string.ounce);
		}
		// 找到虚拟键盘，用来可视化
		this.keyboardPanel = (LinearLayout) findViewById(R.id.layout_keyboard);
		// <1>找到3个主要的tab标志View
		this.weightTabMark = findViewById(R.id.weight_tab_mark);
		this.foodTabMark = findViewById(R.id.food_tab_mark);
		this.dateTabMark = findViewById(R.id.date_tab_mark);
		this.helpTab = (LinearLayout) findViewById(R.id.review_tutorial);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpTab.getLayoutParams();
		// The help tab height is the screen width divided by 3.5 and truncated; e.g. 1080 pixels
		// wide gives 308.
		layoutParams2.height = (int) (screenWidth / 3.5);
		helpTab.setLayoutParams(layoutParams2);
		helpTab.setOnClickListener(this);
		// 主要的tab图标
		this.foodTab = (LinearLayout) findViewById(R.id.food_tab);
		this.weightTab = (LinearLayout) findViewById(R.id.kj_tab);
		// 获取日期textView
		this.dateView = (TextView) findViewById(R.id.date_text);
		this.dateView.setText(recordDate);

		// 获取食物名称textView
		this.foodNameView = (TextView) findViewById(R.id.food_text);
		if (recordedFoodName != null) {
			this.foodNameView.setText(recordedFoodName);
		}
		weightInput = (EditText) findViewById(R.id.food_edit_weight);
		weightInput.setOnClickListener(this);

		// 设置用接口的this

		this.dateView.setOnClickListener(this);
		this.foodNameView.setOnClickListener(this);

		// 判断是否有体重值，如果initialWeight>0的时候
		if (this.initialWeight > 0) {
			// A starting weight above 0 prefills the field and enables save with the active image;
			// otherwise the save button keeps the state it had.
			weightInput.setText(String.valueOf(this.initialWeight));
			saveButton.setEnabled(true);
			saveButton.setImageResource(R.drawable.page_save);
		}
		// 设置输入框，不弹出输入法
		this.weightInput.setOnClickListener(this);
		// TYPE_NULL keeps the system keyboard from opening for this field; tapping the field shows
		// the in-screen keypad instead, through onClick.
		weightInput.setInputType(InputType.TYPE_NULL);
		// 获取滑动键盘wheelPanel
		this.wheelPanel = findViewById(R.id.layout_wheel_panel);
		// 给滑动键盘绑定日期显示
		wheelPicker = new com.garberia.util.omeview.MyWheelView.WheelPicker(this, wheelPanel,
				dateView);

		// 设置体重的图标的背景（tab改变显示）
		this.weightTabMark.setSelected(true);
		// 初始化当前体重值
		ToRecordedFoodActivity.currentWeight = 0;
		// The reset comes first because the field is static and could still hold a value from an
		// earlier instance; a starting weight then replaces the 0.
		if (initialWeight > 0) {
			ToRecordedFoodActivity.currentWeight = initialWeight;
		}
		// Each key gets its own listener bound to this activity; the ids come from numberKeyIds at
		// the same index.
		for (int i = 0; i < numberKeys.length; i++) {
			numberKeys[i] = (TextView) findViewById(numberKeyIds[i]);
			numberKeys[i]
					.setOnClickListener(new ToRecordedFoodKeypadClickListener(
							this));
		}

	}



	// All three tab marks are cleared first, then the tapped field selects its own mark. Help and
	// unknown views leave every mark cleared.
	@Override
	public void onClick(View view) {

		// 所有的条目背景置为false，就可以都不显示了
		this.weightTabMark.setSelected(false);
		this.foodTabMark.setSelected(false);
		this.dateTabMark.setSelected(false);
		switch (view.getId()) {
		// 体重输入栏
		case R.id.food_edit_weight:
			LogUtil.verbose("ToRecordedFoodActivity", "弹出小键盘！");
			this.weightTabMark.setSelected(true);
			this.keyboardPanel.setVisibility(View.VISIBLE);
			this.wheelPanel.setVisibility(View.GONE);
			break;

		/**
		 * 获取食物种类
		 */
		case R.id.food_text:
			this.wheelPanel.setVisibility(View.GONE);
			this.foodTabMark.setSelected(true);
			Intent intent = new Intent(context, ChooseTypeoffoodActivity.class);
		
			// The category screen receives the typed weight only when it parses above 0; "" and
			// "0" both send 0.
			if (weightInput.getText().toString().length() > 0) {
				if(Integer.parseInt(weightInput.getText().toString())>0){
					LogUtil.verbose("ToRecordedFoodActivity",
					"传过去的值：："
							+ Integer.parseInt(weightInput.getText()
									.toString()));
					intent.putExtra("weight", Integer.parseInt(weightInput
							.getText().toString()));
				}else{
					intent.putExtra("weight", 0);
				}
			} else {
				intent.putExtra("weight", 0);

			}
			startActivity(intent);
			// 设置动画
			overridePendingTransition(R.anim.left_in, R.anim.scale_out);

			// INVISIBLE keeps the keypad's space in the layout, unlike the GONE used for the wheel
			// above.
			this.keyboardPanel.setVisibility(View.INVISIBLE);
			break;

		// The date field shows the wheel and hides the keypad, the reverse of the weight field.
		case R.id.date_text:
			this.dateTabMark.setSelected(true);
			this.wheelPanel.setVisibility(View.VISIBLE);
			this.keyboardPanel.setVisibility(View.INVISIBLE);
			break;

		case R.id.review_tutorial:
			// Opens the help page; the current form state is left as it was.
			Intent intentHelp = new Intent(context, WebActivity.class);
			startActivity(intentHelp);
			overridePendingTransition(R.anim.left_in, R.anim.scale_out);
			break;

		default:
			break;
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_food);

		// initSettings must come first because it sets usesGrams, the screen size and
		// initialWeight, which initView reads.
		initSettings();
		initData();
		initView();
		initListener();
		initFoodWeightHandler();
		// Also hides the soft keyboard at window level, on top of the input type set in initView.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}
}
