/*
 * Shows one nutrient's intake for today or for the last seven days: a pie chart of per-record
 * values, how much of the target is left or exceeded, and a list of food records with percentage
 * bars. onCreate runs initSettings, initView, initData and initListener in that order. Each step
 * reads state set by the step before it: first the DAO and dates, then the loaded records and
 * views, then the icon, before the chart is drawn. FoodItemClickListener reads the shared record
 * list by row position, and the more layout opens a list screen with the category's title.
 */
package com.garberia.nutriscale.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.adapter.PercentageBarAdapter;
import com.garberia.nutriscale.home.chart.PieChartView;
import com.garberia.nutriscale.home.todatedetailsactivity.ToDateDetailslistActivity;
import com.garberia.util.LogUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.NutritionDao;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.myactivity.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TodayDetailsActivity extends MyActivity implements View.OnClickListener {
	/**
	 * Nutrient code from the witchdetails extra; initData maps 0 to calories, 1 protein, 2 fat, 3
	 * carbohydrate, 4 sodium and 5 fiber.
	 */
	private int category = -1;
	/**
	 * When false, both the records and the target cover a seven-date range ending today.
	 */
	private boolean isToday = true;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Created in initSettings, and initView loads records through it, so that order must hold.
	 */
	private NutritionDao dataManager;
	/**
	 * Package-visible so FoodItemClickListener can fetch the tapped DietRecord by position.
	 */
	List foodList;
	private ListView foodListView;
	private LinearLayout detailsLayout, chartLayout, listLayout, moreLayout;

	private LinearLayout.LayoutParams chartLayoutParams;

	// 控件
	private TextView titleView;
	private TextView statusView;
	private TextView hintView;
	private TextView percentView;
	private TextView overView;

	/**
	 * Picked per category in initData and handed to PieChartView in initListener.
	 */
	private Drawable icon;
	private SimpleDateFormat dateFormat;
	private String nowDate;
	private String startDate;
	// intent传过来的参数
	private float target;
	/**
	 * Sent to the more-details screen; it stays empty if the category matches no case in initData.
	 */
	private String titleName="";

	@Override
	protected final void initSettings() {
		super.initSettings();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Bundle extras = getIntent().getExtras();
		// getExtras is used without a null check, so the launching screen must always supply these
		// extras.
		category = extras.getInt("witchdetails");
		isToday = extras.getBoolean("today");
		target = extras.getFloat("Target");
		if (!isToday) {
			// The weekly view compares a week of intake, so a daily target of 2000 becomes 14000.
			target *= 7f;
		}

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenWidth = mDisplayMetrics.widthPixels;
		// The screen size later sets the chart height and the PieChartView dimensions.
		screenHeight = mDisplayMetrics.heightPixels;

		dataManager = new DietRecordDao(context);
		Date nowTime = new Date();
		nowDate = dateFormat.format(nowTime);
		LogUtil.error("TodayDetailsActivity", "NowTime::" + nowDate);

		if (!isToday) {
			Calendar date = Calendar.getInstance();
			date.setTime(nowTime);
			// Six days back plus today gives seven dates, matching the seven-fold target.
			date.add(Calendar.DATE, -6);
			Date startDay = date.getTime();

			// Uses the same yyyy-MM-dd pattern as nowDate, so both range bounds share one format.
			startDate = dateFormat.format(startDay);
			LogUtil.error("TodayDetailsActivity", "NowTime1::" + startDate);
		}
	}

	/*
	 * 控制listview显示高度
	 */
	private static void fitListHeight(ListView listView) {
		// Sums every row's measured height, adds the dividers between rows, and fixes the total as
		// the list height so all rows lay out at once; for example, three 60px rows with 2px
		// dividers give 180 + 2*2 = 184.
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int count = 0;
			// 获取ListView中要显示的行数
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView); // 获取子项View的高度
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				count += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int dividerHeight = listView.getDividerHeight();
			int dividerCount = adapter.getCount() - 1;
			params.height = count + dividerCount * dividerHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Sets the screen title, chart icon, chart label, hint and the more-screen title for the
	 * category. It writes to titleView and hintView, so it must run after initView. A category
	 * outside 0 to 5 leaves icon null and titleName empty.
	 */
	@Override
	protected final void initData() {
		ViewUtil.showBackButton(this).setOnClickListener(new FinishClickListener(this));
		switch (category) {
		case 0:
			if (isToday) {
				ViewUtil.setTitleText(this, R.string.all_calories_today);
			}else{
				ViewUtil.setTitleText(this, R.string.all_calories_weekly);
			}

			icon = context.getResources().getDrawable(R.drawable.icon);
			titleView.setText(R.string.calories);

			titleName = getResources()
					.getString(R.string.calories_title);
			
			setHintText(getResources().getString(R.string.calories_hint));

			break;
		case 3:
			if (isToday) {
				ViewUtil.setTitleText(this, R.string.Carbohydrate_intake_today);
			}else{
				ViewUtil.setTitleText(this, R.string.Carbohydrate_intake_weekly);
			}
			icon = context.getResources().getDrawable(R.drawable.ta);
			titleView.setText(R.string.carbohydrate);
			titleName = getResources().getString(
					R.string.Carbohydrate_title);
			setHintText(getResources().getString(R.string.Carbohydrate_hint));
			break;

		case 1:
			if (isToday) {
				ViewUtil.setTitleText(this, R.string.Protein_intake_today);
			}else{
				ViewUtil.setTitleText(this, R.string.Protein_intake_weekly);
			}
			icon = context.getResources().getDrawable(
					R.drawable.pritein);
			titleView.setText(R.string.protein);
			titleName = getResources().getString(R.string.protein_title);
			setHintText(getResources().getString(R.string.protein_hint));
			break;
		case 2:
			if (isToday) {
				ViewUtil.setTitleText(this, R.string.Fat_intake_today);
			}else{
				ViewUtil.setTitleText(this, R.string.Fat_intake_weekly);
			}
			icon = context.getResources().getDrawable(
					R.drawable.fat);
			titleView.setText(R.string.fat);
			titleName = getResources().getString(
					R.string.fat_title);
			setHintText(getResources().getString(R.string.fat_hint));
			break;

		case 5:
			if (isToday) {
				ViewUtil.setTitleText(this, R.string.Crude_fiber_intake_today);
			}else{
				ViewUtil.setTitleText(this, R.string.Crude_fiber_intake_weekly);
			}
			icon = context.getResources().getDrawable(R.drawable.fiber);
			titleView.setText(R.string.crude_fiber);
			titleName = getResources().getString(R.string.fiber_title);
			setHintText(getResources().getString(R.string.fiber_hint));
			break;
		case 4:
			if (isToday) {
				ViewUtil.setTitleText(this, R.string.intake_today);
			}else{
				ViewUtil.setTitleText(this, R.string.Sodium_intake_weekly);
			}
			icon = context.getResources().getDrawable(R.drawable.sodium);
			titleView.setText(R.string.sodium);
			titleName = getResources().getString(R.string.Sodium_title);
			setHintText(getResources().getString(R.string.Sodium_hint));
			break;
		}
	}

	/**
	 * Colors the last six characters with the target color: the loop leaves n at length minus 6,
	 * so a 20-character hint colors characters 14 to 19. A hint shorter than six characters keeps
	 * n at 0 and is colored whole.
	 */
	private void setHintText(String string) {

		SpannableString spannableString = new SpannableString(string);
		int n = 0;
		for (int i = 0; i < string.length(); i++) {
			if (string.length() - i == 6) {
				n = i;
			}
		}
		spannableString.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.target_text_color)), n, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintView.setText(spannableString);
	}

	/**
	 * Finds the views, loads the records and sizes the chart by whether any records exist. It
	 * needs dataManager and the dates from initSettings.
	 */
	@Override
	protected final void initView() {

		statusView = (TextView) findViewById(R.id.remind);
		percentView = (TextView) findViewById(R.id.tv_percent);
		overView = (TextView) findViewById(R.id.over);
		hintView = (TextView) findViewById(R.id.hint);
		listLayout = (LinearLayout) findViewById(R.id.detailList);
		detailsLayout = (LinearLayout) findViewById(R.id.layout_details);
		moreLayout=(LinearLayout) findViewById(R.id.layout_more);
		moreLayout.setOnClickListener(this);
		
		if (isToday) {
			// 获得DietRecord对象集合
			foodList = dataManager.listByUserAndDate(
					appConfig.getFamilyId(), category, nowDate);
		} else {
			// 获得DietRecord对象集合
			foodList = dataManager.listByUserAndDateRange(
					appConfig.getFamilyId(), category, nowDate,
					startDate);
		}

		titleView = (TextView) findViewById(R.id.tv_chart_title);
		chartLayout = (LinearLayout) findViewById(R.id.main_chart);

		foodListView = (ListView) findViewById(R.id.foodRecordList);

		chartLayoutParams = (LinearLayout.LayoutParams) chartLayout
				.getLayoutParams();

		// With records the chart takes two fifths of the height, so 1920px gives 768px; without
		// records it takes half (960px) and the list and details are hidden.
		if (foodList.size() > 0) {// 有数据的时候显示图表
			chartLayoutParams.height = (int) (2 * screenHeight / 5f);
			titleView.setVisibility(View.GONE);
			LogUtil.error("TodayDetailsActivity", "有数据：：");
			detailsLayout.setVisibility(View.VISIBLE);
		} else {// 没有数据的时候显示标题
			chartLayoutParams.height = screenHeight / 2;
			foodListView.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			LogUtil.error("TodayDetailsActivity", "没有数据：：");
			detailsLayout.setVisibility(View.GONE);
		}

		chartLayout.setLayoutParams(chartLayoutParams);
		foodListView.setOnItemClickListener(new FoodItemClickListener(this));
	}
	/**
	 * Totals the nutrient values, shows the target share, draws the pie chart and fills the list
	 * with percentage bars. It needs foodList from initView and icon from initData.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initListener() {

		float total = 0;

		int recordCount = foodList.size();
		float[] values = new float[recordCount];

		LogUtil.error("TodayDetailsActivity", "dtossize::" + recordCount);

		for (int i = 0; i < recordCount; i++) {
			LogUtil.error("TodayDetailsActivity", "i::" + i);
			DietRecord dietRecord = (DietRecord) foodList.get(i);
			// Each value is summed and also kept at its foodList position.
			total = total + dietRecord.getNutrientValue();
			values[i] = dietRecord.getNutrientValue();
		}

		LogUtil.error("TodayDetailsActivity", "ppdate::" + total);

		LogUtil.error("TodayDetailsActivity", "Target::" + target);
		float targetShare = 0;
		// With no intake, the status and percent views keep their layout text.
		if (total > 0) {
			targetShare = total;
			// The share of the target is truncated to a whole percent, so 650 of a 500 target
			// gives 130.
			targetShare = (int) ((targetShare / target) * 100);
			int percent = (int) targetShare;

			LogUtil.error("TodayDetailsActivity", "foodpp::" + percent);

			// Over target shows only the excess, so 130 is shown as 30 in the over color.
			if (percent > 100) {
				statusView.setText(R.string.over_target);
				percent = percent - 100;

				percentView.setText(String.valueOf(percent));

				percentView.setTextColor(getResources().getColor(
						R.color.over_text_color));
				overView.setTextColor(getResources().getColor(
						R.color.over_text_color));
			} else {
				// At or under target shows what remains, so 40 used is shown as 60.
				percent = 100 - percent;

				LogUtil.error("TodayDetailsActivity", "foodp::" + percent);

				percentView.setText(String.valueOf(percent));

			}
		}

		// The pie holds at most six slices: with eight records the first five stay as they are and
		// the sixth slice is records six to eight summed.
		if (values.length > 6) {
			float sum = 0;

			for (float d : values) {
				sum = sum + d;
			}
			float[] slices = new float[6];
			float firstFive = 0;
			for (int i = 0; i < 5; i++) {
				slices[i] = values[i];
				firstFive = firstFive + slices[i];

			}
			float rest = sum - firstFive;
			slices[5] = rest;
			PieChartView chart = new PieChartView(this, screenWidth,
					screenHeight, icon, slices);
			chartLayout.addView(chart);
		} else {
			PieChartView chart = new PieChartView(this, screenWidth,
					screenHeight, icon, values);
			chartLayout.addView(chart);
		}

		int[] percentages = new int[values.length];
		// Under six records each bar is its truncated share, so three equal records give 33 each.
		// A zero sum makes each share NaN, which casts to 0.
		if (values.length < 6) {
			float sum = 0;

			for (int i = 0; i < values.length; i++) {
				LogUtil.error("TodayDetailsActivity",
						"这个该死的是什么： ：" + values[i]);
				sum = sum + values[i];

			}

			for (int i = 0; i < percentages.length; i++) {
				float share = values[i] / sum;

				percentages[i] = (int) (share * 100);
			}

		} else {
			float sum = 0;
			for (int i = 0; i < values.length; i++) {

				sum = sum + values[i];

			}
			// From six records on, the first five are truncated shares and index 5 gets the
			// remainder, so those six add to exactly 100. Indexes past 5 stay 0, like the merged
			// sixth pie slice.
			int firstFive = 0;
			for (int i = 0; i < 5; i++) {

				float share = values[ i] / sum;

				percentages[i] = (int) (share * 100);

				firstFive = firstFive + percentages[i];
			}

			percentages[5] = 100 - firstFive;
		}

		PercentageBarAdapter adapterPer = new PercentageBarAdapter(context, foodList,
				percentages);
		// The height is fitted after the adapter is set, since fitListHeight measures the
		// adapter's rows.
		foodListView.setAdapter(adapterPer);
		// 调用fitListHeight控制高度
		fitListHeight(foodListView);

	}

	
	/**
	 * Only the more layout is handled; it opens the list screen with titleName under the key
	 * titlename.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_more:
			Bundle bundle = new Bundle();
			bundle.putString("titlename", titleName);
			Intent intent = new Intent();
			intent.setClass(context, ToDateDetailslistActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.next_slide_in_right, R.anim.next_slide_out_left);
			break;
		}
	}

	
	/**
	 * The layout is set first because initView looks up its views; the four init steps must keep
	 * this order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaydetails);
		initSettings();
		initView();
		initData();
		initListener();
	}

}
