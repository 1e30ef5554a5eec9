/*
 * Shows the last seven days of intake with the same six bars and texts as the daily view. Each
 * bar's maximum is the daily target times seven, and the amounts come from the DAO's range query
 * over today and the six days before it. onCreateView runs initData (dates, targets, DAO), then
 * setListeners, which looks up and wires the views and ends with a loadData call. It then runs
 * initViews, refreshData (which registers the handler in config) and loadData once more. Later
 * refreshes arrive as handler messages sent from onResume. Tapping a row opens
 * TodayDetailsActivity with today=false and that nutrient's single-day target.
 */
package com.garberia.nutriscale.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.fragment.BaseFragment;
import com.garberia.nutriscale.home.chart.BmiEnergyCalculator;
import com.garberia.nutriscale.home.chart.EnergyCalculator;
import com.garberia.util.LogUtil;
import com.garberia.util.UnitConverter;
import com.garberia.util.config.AppConfig;
import com.garberia.util.dao.NutritionDao;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.omeview.MyProgressView;
import com.garberia.util.preferences.SyncTimestamps;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 主页面——近七天趋势
 */
public class HomeRightFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Single-day targets; loadData scales each one by seven.
	 */
	float[] targets; // 用于存储每日营养摄取的目标
	MemberInfo familyRecord; // 当前成员信息

	private TextView proteinText, fatText, carbText, sodiumText, fiberText,
			calorieText, unitText;
	private MyProgressView progressProtein, progressFat, progressCarb,
			progressSodium, progressFiber, progressCalorie;
	/**
	 * Unit label ids in the order protein, fat, carbohydrate, fiber, sodium, matching the index
	 * ranges that loadData labels in grams and milligrams.
	 */
	private int[] valueIds = { R.id.spValueOfProtein, R.id.spValueOfFat,
			R.id.spValueOfCarbohydrates, R.id.spValueOfFiber,
			R.id.spValueOfSodium };
	private TextView[] valueViews = new TextView[5];

	private View rootView;

	// 获取营养数据存储的DAO
	private NutritionDao dataManager;
	// 当前日期和六天前的日期
	private String todayDate, weekAgoDate;
	private SimpleDateFormat dateFormat;

	/**
	 * Set in onPause; onResume only sends a message when it is true.
	 */
	private boolean paused = false;

	//向handler发送消息
	private void sendMessageWhat(int msgId) {
		// Messages are dropped while handler is null; refreshData assigns it during onCreateView.
		Message msg = new Message();
		msg.what = msgId;
		LogUtil.verbose("sendMsg", "msg.what=" + msg.what);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	// 重新读取成员信息并计算目标值
	static void reloadTargets(HomeRightFragment fragment) {
		// Updates only familyRecord and targets, so loadData must run again before the bars use
		// them. Targets are kept when there is no member or the diabetic flag is neither 0 nor 1.
		fragment.familyRecord = new SqliteUserInfoDao(activityContext)
				.findFirstByFamilyId(config.getFamilyId());
		if (fragment.familyRecord != null) {
			LogUtil.verbose("HomeRightFragment", "生日：：" + fragment.familyRecord.getBirthday());
			LogUtil.verbose("HomeRightFragment", "性别：：" + fragment.familyRecord.getGender());
			LogUtil.verbose("HomeRightFragment", "是否是糖尿病患者：：" + fragment.familyRecord.getDiabetic());
			LogUtil.verbose("HomeRightFragment", "身高：：" + fragment.familyRecord.getHeight());
			LogUtil.verbose("HomeRightFragment", "体重：：" + fragment.familyRecord.getWeight());
			LogUtil.verbose("HomeRightFragment", "体力活动：：" + fragment.familyRecord.getActivityLevel());
			if (fragment.familyRecord.getDiabetic() == 0) {
				fragment.targets = EnergyCalculator.calculate(fragment.familyRecord);
			} else if (fragment.familyRecord.getDiabetic() == 1) {
				fragment.targets = BmiEnergyCalculator.calculate(fragment.familyRecord);
			}
		}
	}

	// 初始化数据，包括时间、目标值等等(这里传入的targets是多少天的参数，
	//因此后续每一次如果需要使用的话，都要乘以对应的天数)
	@Override
	public final void initData() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// Both dates are computed only here, so they stay fixed until the view is rebuilt;
		// onResume in this class does not recompute them.
		todayDate = dateFormat.format(date);
		LogUtil.verbose("HomeRightFragment", "NowTime::" + todayDate);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 今天+ -6天=一个星期
		calendar.add(Calendar.DATE, -6);
		
		// Going back six days gives seven days counting today: the 4th through the 10th of a month
		// is seven days.
		Date weekAgo = calendar.getTime();
		weekAgoDate = dateFormat.format(weekAgo);
		LogUtil.verbose("HomeRightFragment", "NowTime1::" + weekAgoDate);
		Bundle bundle = getArguments();
		// Same argument contract as the daily view: a float array under "target" with at least six
		// entries.
		targets = bundle.getFloatArray("target");

		dataManager = new DietRecordDao(activityContext);

	}

	@Override
	protected final void setListeners() {
		// All six rows share onClick, which tells them apart by view id.
		LinearLayout linearCalory = (LinearLayout) rootView
				.findViewById(R.id.ll_calory);
		linearCalory.setOnClickListener(this);
		LinearLayout linearPorten = (LinearLayout) rootView
				.findViewById(R.id.ll_porten);
		linearPorten.setOnClickListener(this);
		LinearLayout linearFat = (LinearLayout) rootView
				.findViewById(R.id.ll_fat);
		linearFat.setOnClickListener(this);
		LinearLayout linearCarb = (LinearLayout) rootView
				.findViewById(R.id.ll_carbo);
		linearCarb.setOnClickListener(this);
		LinearLayout linearSalt = (LinearLayout) rootView
				.findViewById(R.id.ll_salt);
		linearSalt.setOnClickListener(this);
		LinearLayout linearFiber = (LinearLayout) rootView
				.findViewById(R.id.ll_fiber);
		linearFiber.setOnClickListener(this);
		calorieText = (TextView) rootView.findViewById(R.id.tv_calory);
		// The energy unit label here uses tv_seven_kcal, while the daily layout uses tv_kcal.
		unitText = (TextView) rootView.findViewById(R.id.tv_seven_kcal);
		proteinText = (TextView) rootView.findViewById(R.id.tv_porten);
		fatText = (TextView) rootView.findViewById(R.id.tv_fat);
		carbText = (TextView) rootView.findViewById(R.id.tv_carbo);
		sodiumText = (TextView) rootView.findViewById(R.id.tv_salt);
		fiberText = (TextView) rootView.findViewById(R.id.tv_fiber);
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i] = (TextView) rootView.findViewById(valueIds[i]);
		}
		progressCalorie = (MyProgressView) rootView
				.findViewById(R.id.pgCalory);
		progressProtein = (MyProgressView) rootView
				.findViewById(R.id.pgPorten);
		progressFat = (MyProgressView) rootView.findViewById(R.id.pgFat);
		progressCarb = (MyProgressView) rootView.findViewById(R.id.pgCarbo);
		progressSodium = (MyProgressView) rootView.findViewById(R.id.pgSalt);
		progressFiber = (MyProgressView) rootView.findViewById(R.id.pgFiber);
		// Called once the views are bound; onCreateView calls loadData again after refreshData, so
		// the first display is filled twice.
		loadData();
	}
	// 加载营养数据，菜单显示的显示与比例从这里设置
	@Override
	public final void loadData() {

		// Maxima are daily targets times seven: the default calorie target of 3720 gives a bar
		// maximum of 26040.
		progressCalorie.setMax(targets[0] * 7);
		progressProtein.setMax(targets[1] * 7);
		progressFat.setMax(targets[2] * 7);
		progressCarb.setMax(targets[3] * 7);
		progressFiber.setMax(targets[4] * 7); // 膳食纤维
		progressSodium.setMax(targets[5] * 7);// 钠

		
		// 读取近七天的营养数据
		DietRecord sevenDayRecord = dataManager.findByKeyAndDate(config
				.getFamilyId(), todayDate, weekAgoDate);
		
		// sevenDayRecord is used without a null check, so the range query, given today first and
		// the earlier date second, must always return a record.
		progressCalorie.setCurrentCount(sevenDayRecord.getCalorie());
		progressProtein.setCurrentCount(sevenDayRecord.getProtein());
		progressFat.setCurrentCount(sevenDayRecord.getFat());
		progressCarb.setCurrentCount(sevenDayRecord.getCarbohydrate());
		progressSodium.setCurrentCount(sevenDayRecord.getSodium());
		progressFiber.setCurrentCount(sevenDayRecord.getFiber());

		// 热量
		if (SyncTimestamps.getEnergyUnit(activityContext)) {

			// The int cast truncates, so a seven-day total of 12999.6 shows as 12999.
			calorieText.setText(String.valueOf((int) sevenDayRecord
					.getCalorie())); // 卡路里
			unitText.setText(R.string.kcal);
		} else {
			calorieText.setText(String.valueOf((int) UnitConverter
					.kcalToKilojoules(sevenDayRecord.getCalorie())));
			// kJ
			unitText.setText(R.string.kj);
		}

		// 根据单位设置显示营养素的数值与单位
		if (SyncTimestamps.getWeightUnit(activityContext)) {
			// Indices 0 to 2 (protein, fat, carbohydrate) get grams, and 3 and 4 (fiber, sodium)
			// get milligrams.
			for (int i = 0; i < 3; i++) {

				valueViews[i].setText(R.string.gram);
			}
			valueViews[3].setText(R.string.mg);
			valueViews[4].setText(R.string.mg);
			proteinText.setText(String.valueOf((int) sevenDayRecord
					.getProtein()));
			fatText.setText(String.valueOf((int) sevenDayRecord
					.getFat()));
			carbText.setText(String.valueOf((int) sevenDayRecord
					.getCarbohydrate())); 
			sodiumText
					.setText(String.valueOf((int) sevenDayRecord
							.getSodium()));
			fiberText
					.setText(String.valueOf((int) sevenDayRecord
							.getFiber()));
		} else {
			// All five labels read ounces, and the converted amounts below are not truncated.
			for (int i = 0; i < valueViews.length; i++) {

				valueViews[i].setText(R.string.oz);
			}
			proteinText.setText(String.valueOf(UnitConverter
					.gramsToOunces((sevenDayRecord.getProtein())))); // 计算蛋白质的单位
			// 盎司
			fatText.setText(String.valueOf(UnitConverter
					.gramsToOunces((sevenDayRecord.getFat())))); // 计算脂肪的单位
			// ，盎司
			carbText.setText(String.valueOf(UnitConverter
					.gramsToOunces(sevenDayRecord.getCarbohydrate()))); // 碳水化合物
			// ，盎司
			sodiumText.setText(String.valueOf(UnitConverter
					.cubicCentimetersToCubicFeet(sevenDayRecord.getSodium())));
			// Fiber, like sodium, goes through cubicCentimetersToCubicFeet rather than
			// gramsToOunces.
			fiberText.setText(String.valueOf(UnitConverter
					.cubicCentimetersToCubicFeet(sevenDayRecord.getFiber())));
		}
	}

	@Override
	protected final void refreshData() {
		// Replaces the handler held in config each time the view is made.
		handler = new RightFragmentHandler(this);
		config.setHomeRightFragmentHandler(handler);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The Target values below are single-day targets, not the seven-day maxima the bars use.
		bundle.putBoolean("today", false);
		

		 switch (v.getId()) {
		 
		 case R.id.ll_calory:
			 LogUtil.verbose("HomeRightFragment", "热量：：");
			 bundle.putInt("witchdetails", 0);
			 bundle.putFloat("Target", targets[0]);
			 break;
		 case R.id.ll_porten:
			 LogUtil.verbose("HomeRightFragment", "蛋白质：：");
			 bundle.putInt("witchdetails", 1);
			 bundle.putFloat("Target", targets[1]);
			 break;
		 case R.id.ll_fat:
			 LogUtil.verbose("HomeRightFragment", "脂肪：：");
			 bundle.putInt("witchdetails", 2);
			 bundle.putFloat("Target", targets[2]);
			 break;
		 case R.id.ll_carbo:
			 LogUtil.verbose("HomeRightFragment", "碳水化合物：：");
			 bundle.putInt("witchdetails", 3);
			 bundle.putFloat("Target", targets[3]);
			 break;
		 // Index 4 is sodium and 5 is fiber, so these cases read targets[5] and targets[4].
		 case R.id.ll_salt:
			 LogUtil.verbose("HomeRightFragment", "钠：：");
			 bundle.putInt("witchdetails", 4);
			 bundle.putFloat("Target", targets[5]);
			 break;
		 case R.id.ll_fiber:
			 LogUtil.verbose("HomeRightFragment", "纤维：：");
			 bundle.putInt("witchdetails", 5);
			 bundle.putFloat("Target", targets[4]);
			 break;
		 }
		 Intent intent = new Intent();
		 intent.setClass(activityContext, TodayDetailsActivity.class);
		 intent.putExtras(bundle);
		 // The transition animation is set right after startActivity so it applies to this launch.
		 startActivity(intent);
		 // 切换页面的动画
		 getActivity().overridePendingTransition(R.anim.push_left_in,
				 R.anim.push_left_out);
		
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated fresh on every call, so all view fields are rebound each time.
		rootView = inflater.inflate(R.layout.frag_main_ui_one_index_view, null);
		//主要初始化，首先获取成员信息数据，获取今日摄取的部分营养数据
		initData();
		
		setListeners();
		
		//加载完base后，加载并且初始化这个fragment的界面
		initViews();
		refreshData();
		loadData();
		return rootView;
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		LogUtil.verbose("HomeRightFragment", "onResume：：Right：：");
		// After a pause, if AppConfig.loggedIn is set, 1501 is sent and the flag cleared, but
		// paused stays true; otherwise 601 is sent and paused is cleared.
		if (paused) {
			if (AppConfig.loggedIn) {
				sendMessageWhat(1501);
				AppConfig.loggedIn = false;
			} else {
				sendMessageWhat(601);
				paused = false;
			}

		}
		super.onResume();
	}

}
