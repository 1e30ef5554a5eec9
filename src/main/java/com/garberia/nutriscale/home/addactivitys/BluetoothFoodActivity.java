/*
 * Shows a scale weight as five icon-font glyphs and lets the user go on to record it. onCreate
 * runs initSettings, initView, initData, initListener and initFoodWeightHandler in that order.
 * Settings measure the screen and build the HTML glyph strings. The view step binds the digit
 * slots with the inactive glyph. The handler step stores a BluetoothWeightHandler in appConfig and
 * posts MyActivity2.measuredWeight to it. The handler writes weightValue and the slot glyphs,
 * BluetoothFoodRecordListener reads weightValue, and finish resets the current tab.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.myactivity.MyActivity2;

/**
 * 蓝牙食物的添加界面
 * 
 */
public class BluetoothFoodActivity extends MyActivity {

	private Button recordButton;
	private TextView digitView0, digitView1, digitView2, digitView3, digitView4;
	/**
	 * Layout ids of the five digit slots. initView pairs index i here with index i of digitViews,
	 * so both arrays must keep the same length.
	 */
	private int[] digitViewIds = new int[] { R.id.bluetooth_food_weight_1,
			R.id.bluetooth_food_weight_2, R.id.bluetooth_food_weight_3,
			R.id.bluetooth_food_weight_4, R.id.bluetooth_food_weight_5 };
	/**
	 * Built from the five fields while they are still null, so every entry is null until initView
	 * replaces it by index; the rest of the code reads only this array.
	 */
	TextView[] digitViews = { digitView0, digitView1, digitView2, digitView3,
			digitView4 };
	/**
	 * Pixel width read in initSettings; initView uses it to pick the glyph size, so initSettings
	 * has to run first.
	 */
	private int screenWidth;

	@Override
	protected final void initSettings() {
		super.initSettings();

		// 获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// 初始化图标字符串（零到九，和最后一位的图标）
		zeroIconHtml = "<font color=\"#00000\">&#xe61f;</font>";
		oneIconHtml = "<font color=\"#00000\">&#xe620;</font>";
		twoIconHtml = "<font color=\"#00000\">&#xe621;</font>";
		threeIconHtml = "<font color=\"#00000\">&#xe622;</font>";
		fourIconHtml = "<font color=\"#00000\">&#xe623;</font>";
		fiveIconHtml = "<font color=\"#00000\">&#xe624;</font>";
		sixIconHtml = "<font color=\"#00000\">&#xe625;</font>";
		sevenIconHtml = "<font color=\"#00000\">&#xe626;</font>";
		eightIconHtml = "<font color=\"#00000\">&#xe627;</font>";
		nineIconHtml = "<font color=\"#00000\">&#xe628;</font>";
		lastSlotIconHtml = "<font color=\"#00000\">&#xe61c;</font>";
		inactiveIconHtml = "<font color=\"#b9bfac\">&#xe61f;</font>";

	}

	@Override
	protected final void initData() {
		// The shared navigation-bar action button is relabelled and made visible here; tapping it
		// closes this screen.
		Button backBtn = (Button) findViewById(R.id.navigation_bar_action);
		backBtn.setText(R.string.Finish);
		backBtn.setVisibility(Button.VISIBLE);
		backBtn.setOnClickListener(new BluetoothFoodFinishListener(this));

	}

	@Override
	protected final void initView() {
		recordButton = (Button) findViewById(R.id.bluetoothfood_addrecord_bt);
		// 设置图标字体
		Typeface iconTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/iconfont.ttf");
		// Each slot gets the inactive glyph and the icon typeface. Without the typeface the
		// characters would not show as the font's icons.
		for (int i = 0; i < digitViewIds.length; i++) {
			digitViews[i] = (TextView) findViewById(digitViewIds[i]);
			digitViews[i].setText(Html.fromHtml(inactiveIconHtml));
			digitViews[i].setTypeface(iconTypeface);
			LogUtil.verbose("BluetoothFoodActivity", "width::" + screenWidth);
			// Widths above 960 and up to 1080 pixels get 45sp, every other width 35sp; e.g. 1080
			// gives 45, while 720 and 1440 both give 35.
			if (screenWidth > 960 && screenWidth <= 1080) {
				digitViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			} else {
				digitViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			}

		}
		// Slot 4 keeps this fixed glyph, because the weight handler only ever writes slots 0 to 3.
		digitViews[4].setText(Html.fromHtml(lastSlotIconHtml));
		recordButton.setOnClickListener(new BluetoothFoodRecordListener(this));
	}

	@Override
	protected final void initFoodWeightHandler() {
		// Created last, after initView, because the first message it handles writes into
		// digitViews and reads the glyph strings.
		messageHandler = new BluetoothWeightHandler(this);
		appConfig.setMainBoothFoodWeightHandler(messageHandler);
		// The weight that opened this screen went out (code 15) before the screen existed: show it.
		messageHandler.obtainMessage(15, String.valueOf(MyActivity2.measuredWeight)).sendToTarget();
	}

	String zeroIconHtml;
	String oneIconHtml;
	String twoIconHtml;
	String threeIconHtml;
	String fourIconHtml;
	String fiveIconHtml;
	String sixIconHtml;
	String sevenIconHtml;
	String eightIconHtml;
	String nineIconHtml;
	private String lastSlotIconHtml;
	String inactiveIconHtml;
	String weightValue;

	@Override
	public void finish() {
		super.finish();
		// Runs on every way of closing this screen, including the Finish button, so the current
		// tab index is always reset to 0.
		AppConfig.currentTab = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_food);
		initSettings();
		initView();
		initData();
		initListener();
		initFoodWeightHandler();
	}

}
