/*
 * Lets the user pick a target date on three horizontal strips, one each for year, month and day.
 * initSettings reads the weight figures and flags from the intent extras and works out a default
 * span in days. It then picks the starting date: a stored future target date from the member row
 * if there is one, otherwise today plus that span. initListener builds the strips from that date's
 * offsets, and onWindowFocusChanged scrolls each strip to them once. The static helpers below take
 * the activity and work on its package-visible fields to rebuild the month and day strips, show
 * toasts and start the background save.
 */
package com.garberia.nutriscale.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.util.DateCalibrationView;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class AddDateActivity extends MyActivity implements View.OnClickListener {

	HorizontalScrollView yearScroll, monthScroll, dayScroll;
	LinearLayout yearLayout, monthLayout, dayLayout;
	private Button nextButton;
	/**
	 * itemWidth is one strip item; scroll positions are always item index times itemWidth.
	 */
	int itemWidth, currentDay, currentMonth;
	float weight;
	float weightValue;

	boolean closeFlag;
	SqliteUserInfoDao familyDao;
	private TextView dateText;
	private SimpleDateFormat df2;
	private int year;
	private int month;
	private int day;
	private int yearOffset;
	private int monthOffset;
	private int dayOffset;
	int scrollYear = 0;
	int scrollMonth = 0;
	/**
	 * Zero-based index of the day shown; refreshDayView turns it back into startDay.
	 */
	int lastDayIndex = 0;
	int yearScrollPixel = 0;
	int monthScrollPixel = 0;
	int dayScrollPixel = 0;
	/**
	 * Set by the first onWindowFocusChanged, so later focus changes leave the strips where the
	 * user moved them.
	 */
	private Boolean scrolled = false;
	boolean isWitch = false;
	boolean isAdd;
	@SuppressWarnings("unused")
	private int maxDayOfMonth, dayIndex, monthIndex, yearIndex, currentYear;
	/**
	 * The date the strips start at. startMonth is one-based, unlike Calendar months. The first
	 * values set in initSettings are overwritten at its end.
	 */
	int startYear, startMonth, startDay;
	MemberInfo family = null;
	int idealDays = 0;
	boolean fromLogin = false;
	String fileName = "";

	// 理想达标天数（未取整）
	private float idealDaysRaw = 0;

	boolean hasTargetDate = false;
	/**
	 * Whole days from now to a stored future target date; only set when hasTargetDate becomes
	 * true.
	 */
	int daysToTarget = 0;
	private MemberInfo userFamily;

	@Override
	protected final void initSettings() {
		super.initSettings();
		familyDao = new SqliteUserInfoDao(context);
		df2 = new SimpleDateFormat("yyyy-MM-dd");

		// 获的前一页面传入的数据
		Bundle bundle = this.getIntent().getExtras();
		// Read with getInt, so this float field always holds a whole number.
		weight = bundle.getInt("weight");
		fromLogin = bundle.getBoolean("Login");
		fileName = bundle.getString("fileName");

		// 当前体重
		weightValue = bundle.getFloat("weightValue");
		LogUtil.verbose("AddDateActivity", "weight::" + weight);
		LogUtil.verbose("AddDateActivity", "weightValue::" + weightValue);
		closeFlag = bundle.getBoolean("close", false);
		isWitch = bundle.getBoolean("witch");
		isAdd = bundle.getBoolean("isAdd");
		family = (MemberInfo) bundle.getSerializable("family");

		// 计算理想达标日期
		idealDaysRaw = (weightValue - weight) / 0.45f * 7;
		LogUtil.verbose("AddDateActivity", "理想的达标日期是：:" + idealDaysRaw);

		// 4舍5入取整数
		idealDays = (int) (new java.math.BigDecimal(idealDaysRaw).setScale(0,
				BigDecimal.ROUND_HALF_UP).floatValue());

		// The rounded result keeps the sign of weightValue - weight. For weightValue 60 and weight
		// 65, -5 / 0.45 * 7 is about -77.8, which rounds half up (away from zero) to -78 and
		// becomes 78 here.
		if (idealDays < 0) {
			idealDays = -idealDays;
		}
		LogUtil.verbose("AddDateActivity", "理想的达标日期是：:" + idealDays);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A third of the screen width, so three items fit across; at 1080 px wide each item is 360
		// px.
		itemWidth = metrics.widthPixels / 3;

		Calendar calendar = Calendar.getInstance();
		startYear = 1937;
		startMonth = 1;
		startDay = 1;
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 得到用户之前设定过的达标日期（若没有，默认为今天加理想天数）
		userFamily = familyDao.findFirstByFamilyId(appConfig.getFamilyId());
		// A new member has no row yet, and so no date.
		if (userFamily == null) {
			userFamily = new MemberInfo();
		}
		LogUtil.verbose("AddDateActivity", "用户已经设置的日期是多少：：" + userFamily.getTargetDate());

		if (userFamily.getTargetDate() != null) {
			String storedDate = userFamily.getTargetDate();
			LogUtil.verbose("AddDateActivity", "这字符串的长度是多少：：" + storedDate.length());
			// Only strings longer than four characters are parsed as yyyy-MM-dd. Shorter strings,
			// and dates that are not after the present moment, fall back to today plus idealDays.
			if (storedDate.length() > 4) {
				Date targetDate = this.parseDate(storedDate);

				if (targetDate.after(new Date())) {
					LogUtil.verbose("AddDateActivity", "日期是：：" + targetDate);
					hasTargetDate = true;

					calendar = Calendar.getInstance();
					calendar.setTime(targetDate);

					Date d2 = new Date();
					Calendar cal2 = Calendar.getInstance();
					cal2.setTime(d2);

					long today = cal2.getTimeInMillis();
					long aim = calendar.getTimeInMillis();

					long millisToTarget = aim - today;

					// The division truncates, so a target 2.5 days away gives 2.
					daysToTarget = Integer.parseInt(String.valueOf(millisToTarget
							/ (60 * 60 * 24 * 1000)));
				} else {
					// 设定默认日期为当前 + idealDays
					calendar.add(Calendar.DAY_OF_MONTH, idealDays);
				}
			} else {
				// 设定默认日期为当前 + idealDays
				calendar.add(Calendar.DAY_OF_MONTH, idealDays);
			}

		} else {
			// 设定默认日期为当前 + idealDays
			calendar.add(Calendar.DAY_OF_MONTH, idealDays);
		}

		// Every branch leaves calendar on the start date, and its fields become the strip offsets.
		year = calendar.get(Calendar.YEAR);
		// The year strip starts at the current year (its labels do), so next year gives index 1.
		yearOffset = year - currentYear;
		yearIndex = yearOffset;
		scrollYear = yearIndex;

		month = calendar.get(Calendar.MONTH);
		// Calendar months are zero-based, so January is offset 0 and the month index equals the
		// month field.
		monthOffset = month;
		monthIndex = monthOffset;

		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Day 1 of the month is index 0 on the day strip.
		dayOffset = day - 1;
		dayIndex = dayOffset;
		lastDayIndex = dayIndex;

		startYear = year;
		// Converted back to a one-based month for daysInMonth, the day strip and the date label.
		startMonth = month + 1;
		startDay = day;

		// month 从0开始，daysInMonth 需要从1开始的月份
		maxDayOfMonth = daysInMonth(year, month + 1);
	}

	// 将字符串转为时间日期类型
	private Date parseDate(String dateStr) {
		// On a ParseException the stack trace is printed and null is returned.
		Date date = null;
		try {
			date = df2.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Takes a one-based month, so February of a leap year gives 29. The day is fixed at 1 so the
	 * current day of the month cannot push the Calendar into the next month before the maximum is
	 * read.
	 */
	private static int daysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, (month - 1), 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// 显示等待框并在后台线程保存
	static void submitTargetDate(AddDateActivity activity) {
		// Shows the saving dialog on the calling thread, then runs AddDateUploadRunnable on a
		// background thread through ThreadUtil. Any exception thrown by either step is caught and
		// not reported.
		try {
			LoadingDialog.show(activity, R.string.saving);
			ThreadUtil.startThread(new AddDateUploadRunnable(activity));
		} catch (Exception e) {
		}
	}

	// 将成员信息转为JSON字符串
	static String buildFamilyJson(AddDateActivity activity) {
		// Reads activity.family, the member passed in the "family" extra, and takes only name,
		// avatar, height, gender, birthday and weight.
		Map map = new HashMap();
		map.put("name", activity.family.getName());
		map.put("avatar", activity.family.getAvatar());
		map.put("height", activity.family.getHeight());
		map.put("gender", activity.family.getGender());
		map.put("birthday", activity.family.getBirthday());
		map.put("weight", activity.family.getWeight());
		return new JSONObject(map).toString();
	}

	static void resetMonthView(AddDateActivity activity, int numMonth) {
		LogUtil.verbose("AddDateActivity", "时间不能倒退numMonth：：" + numMonth);
		// Rebuilds the month strip with selection numMonth and scrolls it to numMonth * itemWidth.
		// For example, numMonth 3 with itemWidth 360 scrolls to 1080 px.
		activity.monthLayout.removeAllViews();
		activity.monthLayout.addView(new DateCalibrationView(
				activity, "2", 0, numMonth));
		activity.monthScroll.smoothScrollTo(activity.itemWidth * numMonth,
				activity.monthLayout.getMeasuredHeight());
	}

	static void resetDayView(AddDateActivity activity, int numDay) {
		// The day count comes from startYear and startMonth, so those must already hold the chosen
		// year and month when this is called.
		activity.dayLayout.removeAllViews();
		activity.dayLayout.addView(new DateCalibrationView(
				activity, "3",
				daysInMonth(activity.startYear, activity.startMonth), numDay));
		activity.dayScroll.smoothScrollTo(activity.itemWidth * numDay,
				activity.dayLayout.getMeasuredHeight());
	}

	static void showCenterToast(AddDateActivity activity, int resId) {
		Toast toast = Toast.makeText(activity, resId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	static void refreshDayView(AddDateActivity activity) {
		activity.dayLayout.removeAllViews();
		activity.dayLayout.addView(new DateCalibrationView(
				activity, "3",
				daysInMonth(activity.startYear, activity.startMonth),
				activity.lastDayIndex));
		// lastDayIndex is zero-based, so index 0 makes startDay the first of the month.
		activity.startDay = activity.lastDayIndex + 1;
		activity.dayScroll.smoothScrollTo(activity.lastDayIndex
				* activity.itemWidth, activity.dayLayout.getMeasuredHeight());
	}

	@Override
	protected final void initData() {
		// Runs last in onCreate: the back button finishes the screen, and the finish button is
		// wired to AddDateSaveClickListener.
		super.initData();
		ViewUtil.setTitleText(this, R.string.set_deadline);
		ViewUtil.showBackButton(this).setOnClickListener(
				new AddDateFinishClickListener(this));
		nextButton = ViewUtil.setButtonText(this, R.string.finish);
		nextButton.setOnClickListener(new AddDateSaveClickListener(this));
	}

	@Override
	protected final void initView() {
		super.initView();
		yearScroll = (HorizontalScrollView) findViewById(R.id.yearscroll);
		monthScroll = (HorizontalScrollView) findViewById(R.id.monthscroll);
		dayScroll = (HorizontalScrollView) findViewById(R.id.dayscroll);
		yearLayout = (LinearLayout) findViewById(R.id.year_layout);
		monthLayout = (LinearLayout) findViewById(R.id.month_layout);
		dayLayout = (LinearLayout) findViewById(R.id.day_layout);
		dateText = (TextView) findViewById(R.id.date_text);
	}

	@Override
	protected final void initListener() {
		super.initListener();
		// The strips are built here, not in initView, because they need the offsets from
		// initSettings. The day strip also gets the number of days in the start month.
		yearLayout.addView(new DateCalibrationView(this, "1", 0, yearOffset));
		monthLayout
				.addView(new DateCalibrationView(this, "2", 0, monthOffset));
		dayLayout.addView(new DateCalibrationView(this, "3", maxDayOfMonth,
				dayOffset));
		// Each strip gets its own touch listener, told which scroll view it serves by that view's
		// id.
		yearScroll.setOnTouchListener(new AddDateScrollTouchListener(this,
				R.id.yearscroll, AddDateActivity.this));
		monthScroll.setOnTouchListener(new AddDateScrollTouchListener(this,
				R.id.monthscroll, AddDateActivity.this));
		dayScroll.setOnTouchListener(new AddDateScrollTouchListener(this,
				R.id.dayscroll, AddDateActivity.this));
	}

	@Override
	protected final void initFoodWeightHandler() {
		super.initFoodWeightHandler();
		// Replaces the base messageHandler with an AddDateSaveHandler bound to this activity.
		messageHandler = new AddDateSaveHandler(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back id is handled; any other view id is ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.pushActivity(this);
		setContentView(R.layout.add_date);
		// initSettings comes first because the views, strips and date label all use its values.
		// initView must come before initListener, which adds the strips into the layouts it finds.
		this.initSettings();
		this.initView();
		this.initListener();
		this.initFoodWeightHandler();
		this.initData();
		Date startDate = new Date();// 日期对象
		Calendar calendar = Calendar.getInstance();
		// The label shows the date the strips start at: a stored future date, else today plus
		// idealDays.
		calendar.set(startYear, startMonth - 1, startDay);
		startDate = calendar.getTime();
		// Shown in the same yyyy-MM-dd pattern that parseDate reads.
		dateText.setText(df2.format(startDate));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press of a held key finishes the screen, with
		// the same slide transition as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, on the first focus change. The stored pixel offsets record where each strip
		// starts, so the user's later scrolling is not reset by another focus change.
		if (scrolled == false) {
			yearScrollPixel = yearIndex * itemWidth;
			yearScroll.scrollTo(yearIndex * itemWidth, yearLayout
					.getMeasuredHeight());
			monthScrollPixel = monthIndex * itemWidth;
			monthScroll.scrollTo(monthIndex * itemWidth, monthLayout
					.getMeasuredHeight());
			dayScrollPixel = dayIndex * itemWidth;
			dayScroll.scrollTo(dayIndex * itemWidth,
					dayLayout.getMeasuredHeight());
			scrolled = true;
		}
	}

}
