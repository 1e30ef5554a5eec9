/*
 * Shows today's intake: six progress bars and text values compare what the current family recorded
 * today against the daily targets that the parent passes in the "target" argument. onCreateView
 * runs these steps in order: initData (date, date-change receiver, targets, DAO), setListeners
 * (view lookup and click wiring), initViews, refreshData (creates the handler and registers it in
 * config) and loadData. loadData needs the views, targets, date and DAO set by the earlier steps.
 * Later refreshes arrive as handler messages, sent on a date-change broadcast and on resuming
 * after a pause. Tapping a nutrient row opens TodayDetailsActivity for that nutrient with its
 * daily target.
 */
package com.garberia.nutriscale.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.util.Date;

/**
 * 主界面——今日概览
 */
public class HomeLeftFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * loadData reads indices 0 to 5, so the array must hold at least six values.
	 */
	float[] targets; // 用于存储今日地营养摄取的目标
	MemberInfo familyRecord; // 当前成员信息

	private TextView proteinText, fatText, carbText, sodiumText, fiberText,
			calorieText, unitText;
	private MyProgressView progressProtein, progressFat, progressCarb,
			progressSodium, progressFiber, progressCalorie;
	/**
	 * Unit label ids in the order protein, fat, carbohydrate, fiber, sodium; loadData relies on
	 * this order, labelling indices 0 to 2 in grams and 3 and 4 in milligrams.
	 */
	private int[] valueIds = { R.id.spValueOfProtein, R.id.spValueOfFat,
			R.id.spValueOfCarbohydrates, R.id.spValueOfFiber,
			R.id.spValueOfSodium };
	/**
	 * Filled in setListeners from valueIds, index for index.
	 */
	private TextView[] valueViews = new TextView[5];

	private View rootView;

	// 获取营养数据存储的DAO
	private NutritionDao dataManager;
	// 当前日期
	private String todayDate;
	private SimpleDateFormat dateFormat;

	/**
	 * Set in onPause; onResume only refreshes when it is true, so the first resume after creation
	 * sends nothing, because onCreateView has just loaded the data itself.
	 */
	private boolean paused = false;

	//向handler中发消息,用于更新页面
	final void sendMessageWhat(int msgId) {
		// Messages are dropped while handler is null; refreshData assigns it during onCreateView,
		// after initData has already registered the date receiver.
		Message msg = new Message();
		msg.what = msgId;
		LogUtil.verbose("sendMsg", "msg.what=" + msg.what);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	// 重新读取成员信息并计算目标值
	static void reloadTargets(HomeLeftFragment fragment) {
		// Only updates the fragment's familyRecord and targets fields; the bars keep their old
		// maxima until loadData runs again. With no stored member, or a diabetic flag other than 0
		// or 1, targets keep their previous value.
		fragment.familyRecord = new SqliteUserInfoDao(activityContext)
				.findFirstByFamilyId(config.getFamilyId());
		if (fragment.familyRecord != null) {
			LogUtil.verbose("HomeLeftFragment", "生日：：" + fragment.familyRecord.getBirthday());
			LogUtil.verbose("HomeLeftFragment", "性别：：" + fragment.familyRecord.getGender());
			LogUtil.verbose("HomeLeftFragment", "是否是糖尿病患者：：" + fragment.familyRecord.getDiabetic());
			LogUtil.verbose("HomeLeftFragment", "身高：：" + fragment.familyRecord.getHeight());
			LogUtil.verbose("HomeLeftFragment", "体重：：" + fragment.familyRecord.getWeight());
			LogUtil.verbose("HomeLeftFragment", "体力活动：：" + fragment.familyRecord.getActivityLevel());
			if (fragment.familyRecord.getDiabetic() == 0) {
				fragment.targets = EnergyCalculator.calculate(fragment.familyRecord);
			} else if (fragment.familyRecord.getDiabetic() == 1) {
				fragment.targets = BmiEnergyCalculator.calculate(fragment.familyRecord);
			}
		}
	}

	// 刷新当前日期
	final void refreshDate() {
		Date date = new Date();
		// todayDate is formatted in the device's default time zone as a four-digit year, two-digit
		// month and two-digit day joined by hyphens, and is the key loadData passes to the DAO.
		todayDate = dateFormat.format(date);
	}

	// 初始化数据，包括当前日期、目标值、相关数据目录存储的DAO
	@Override
	public final void initData() {
		// dateFormat must be set before refreshDate, which uses it.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		refreshDate();

		// 注册时间广播接收者
		// A view made again replaces the receiver that the first view registered.
		if (dateReceiver != null) {
			getActivity().unregisterReceiver(dateReceiver);
		}
		dateReceiver = new BroadcastReceiverUtil();
		IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		// Registered through the activity; onDestroy unregisters whichever receiver was registered
		// last.
		getActivity().registerReceiver(dateReceiver, filter);

		Bundle bundle = getArguments();

		// getArguments must carry a float array under "target"; with no bundle this line throws,
		// and with no key targets becomes null and loadData then fails.
		targets = bundle.getFloatArray("target");

		dataManager = new DietRecordDao(activityContext);

	}

	@Override
	protected final void setListeners() {

		// All lookups below expect these ids to exist in the left layout inflated by onCreateView.
		calorieText = (TextView) rootView.findViewById(R.id.tv_calory);
		unitText = (TextView) rootView.findViewById(R.id.tv_kcal);
		proteinText = (TextView) rootView.findViewById(R.id.tv_porten);
		fatText = (TextView) rootView.findViewById(R.id.tv_fat);
		carbText = (TextView) rootView.findViewById(R.id.tv_carbo);
		sodiumText = (TextView) rootView.findViewById(R.id.tv_salt);
		fiberText = (TextView) rootView.findViewById(R.id.tv_fiber);
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i] = (TextView) rootView.findViewById(valueIds[i]);
		}
		// Each of the six rows sends its click to onClick, which tells them apart by view id.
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
		progressCalorie = (MyProgressView) rootView
				.findViewById(R.id.pgCalory);
		progressProtein = (MyProgressView) rootView
				.findViewById(R.id.pgPorten);
		progressFat = (MyProgressView) rootView.findViewById(R.id.pgFat);
		progressCarb = (MyProgressView) rootView.findViewById(R.id.pgCarbo);
		progressSodium = (MyProgressView) rootView.findViewById(R.id.pgSalt);
		progressFiber = (MyProgressView) rootView.findViewById(R.id.pgFiber);
	}

	// 加载营养数据，菜单显示的数值与比例从这里设置
	@Override
	public final void loadData() {
		LogUtil.verbose("HomeLeftFragment", "热量的目标值是多少：："
				+ targets[0]);
		// Bars pair with targets by nutrient rather than by array position: index 4 is fiber and
		// index 5 is sodium.
		progressCalorie.setMax(targets[0]);
		progressProtein.setMax(targets[1]);
		progressFat.setMax(targets[2]);
		progressCarb.setMax(targets[3]);
		progressFiber.setMax(targets[4]); // 膳食纤维
		progressSodium.setMax(targets[5]);// 钠

		// 获取今天的营养数据
		DietRecord dailyRecord = dataManager.findByKey(config.getFamilyId(),
				todayDate);
		// dailyRecord is used without a null check, so findByKey must return a record even for a
		// day with no entries.
		progressCalorie.setCurrentCount(dailyRecord.getCalorie());
		progressProtein.setCurrentCount(dailyRecord.getProtein());
		progressFat.setCurrentCount(dailyRecord.getFat());
		progressCarb.setCurrentCount(dailyRecord.getCarbohydrate());
		progressSodium.setCurrentCount(dailyRecord.getSodium());
		progressFiber.setCurrentCount(dailyRecord.getFiber());

		// 热量
		if (SyncTimestamps.getEnergyUnit(activityContext)) {

			// The int cast truncates rather than rounds: 1850.9 kcal shows as 1850.
			calorieText.setText(String.valueOf((int) dailyRecord.getCalorie())); // 卡路里

			unitText.setText(R.string.kcal);
		} else {
			// Kilojoules come from UnitConverter and are truncated the same way.
			calorieText.setText(String.valueOf((int) UnitConverter
					.kcalToKilojoules(dailyRecord.getCalorie())));
			// kJ
			unitText.setText(R.string.kj);
			LogUtil.error("unit", "千焦");
		}

		// 根据单位设置显示营养素的数值与单位
		if (SyncTimestamps.getWeightUnit(activityContext)) {
			// Indices 0 to 2 are the protein, fat and carbohydrate labels in grams; 3 and 4 are
			// fiber and sodium in milligrams.
			for (int i = 0; i < 3; i++) {

				valueViews[i].setText(R.string.gram);
			}

			valueViews[3].setText(R.string.mg);
			valueViews[4].setText(R.string.mg);
			// Each amount is cast to int, which drops the fraction.
			proteinText.setText(String.valueOf((int) dailyRecord.getProtein()));
			fatText.setText(String.valueOf((int) dailyRecord.getFat()));
			carbText.setText(String.valueOf((int) dailyRecord.getCarbohydrate()));
			sodiumText.setText(String.valueOf((int) dailyRecord.getSodium())); // 钠的单位毫克
			fiberText.setText(String.valueOf((int) dailyRecord.getFiber()));
		} else {
			// In this branch every label, fiber and sodium included, reads ounces.
			for (int i = 0; i < valueViews.length; i++) {

				valueViews[i].setText(R.string.oz);
				LogUtil.error("test", i + "");
			}
			// Converted values are not cast to int, so they keep their fractional digits.
			proteinText.setText(String.valueOf(UnitConverter.gramsToOunces(dailyRecord
					.getProtein()))); // 计算蛋白质的单位，盎司
			fatText.setText(String.valueOf(UnitConverter.gramsToOunces(dailyRecord
					.getFat()))); // 计算脂肪的单位，盎司
			carbText.setText(String.valueOf(UnitConverter.gramsToOunces(dailyRecord
					.getCarbohydrate()))); // 碳水化合物，盎司
			// Sodium and fiber go through UnitConverter.cubicCentimetersToCubicFeet, unlike the
			// three amounts above.
			sodiumText.setText(String.valueOf(UnitConverter
					.cubicCentimetersToCubicFeet(dailyRecord.getSodium())));
			fiberText
					.setText(String.valueOf(UnitConverter
							.cubicCentimetersToCubicFeet(dailyRecord.getFiber())));

		}
	}

	// 创建handler并注册到config中
	@Override
	protected final void refreshData() {
		// A new handler is made on each onCreateView and replaces the one held in config, so
		// config only reaches the latest one.
		handler = new LeftFragmentHandler(this);
		config.setHomeLeftFragmentHandler(handler);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The details screen receives today=true, a nutrient index under "witchdetails" and that
		// nutrient's single-day target under "Target".
		Bundle bundle = new Bundle();
		bundle.putBoolean("today", true);
		switch (v.getId()) {
		case R.id.ll_calory:
			LogUtil.verbose("HomeLeftFragment", "热量：：");
			bundle.putInt("witchdetails", 0);
			bundle.putFloat("Target", targets[0]);
			break;
		case R.id.ll_porten:
			LogUtil.verbose("HomeLeftFragment", "蛋白质：：");
			bundle.putInt("witchdetails", 1);
			bundle.putFloat("Target", targets[1]);
			break;
		case R.id.ll_fat:
			LogUtil.verbose("HomeLeftFragment", "脂肪：：");
			bundle.putInt("witchdetails", 2);
			bundle.putFloat("Target", targets[2]);
			break;
		case R.id.ll_carbo:
			LogUtil.verbose("HomeLeftFragment", "碳水化合物：：");
			bundle.putInt("witchdetails", 3);
			bundle.putFloat("Target", targets[3]);
			break;
		// Details index 4 is sodium and 5 is fiber, the reverse of the targets order, so these two
		// cases read targets[5] and targets[4].
		case R.id.ll_salt:
			LogUtil.verbose("HomeLeftFragment", "钠：：");
			bundle.putInt("witchdetails", 4);
			bundle.putFloat("Target", targets[5]);
			break;
		case R.id.ll_fiber:
			LogUtil.verbose("HomeLeftFragment", "纤维：：");
			bundle.putInt("witchdetails", 5);
			bundle.putFloat("Target", targets[4]);
			break;
		}
		// Every click reaches one of the cases above, because this listener is set only on those
		// six rows.
		Intent intent = new Intent();
		intent.setClass(activityContext, TodayDetailsActivity.class);
		intent.putExtras(bundle);
		// overridePendingTransition must come right after startActivity to apply to this launch.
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
		// Inflated fresh on every call, unlike the cached root in HomeFragment, so every view
		// field is rebound each time.
		rootView = inflater.inflate(R.layout.frag_main_ui_left_index_view,
				null);

		// 主要初始化，首先获取成员信息数据，获取今日摄取的部分营养数据
		initData();
		setListeners();
		//加载完base后，加载并且初始化这个fragment的界面
		initViews();
		refreshData();
		loadData();
		return rootView;
	}

	private BroadcastReceiverUtil dateReceiver = null;

	/*
	 * 日期改变广播接收者，收到后发消息刷新UI
	 */
	public class BroadcastReceiverUtil extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.verbose("test", "日期已经改变：：");

			// Posts 701 to this fragment's own handler, then lets config pass the change on
			// through sendRightDateChangeHandler.
			sendMessageWhat(701);
			
			config.sendRightDateChangeHandler();
			
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters in onDestroy rather than onDestroyView; initData replaces the receiver
		// whenever the view is rebuilt.
		getActivity().unregisterReceiver(dateReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		LogUtil.verbose("HomeLeftFragment", "onResume：：Left：：");
		// Only a resume that follows a pause reloads, since onCreateView has already loaded fresh
		// data.
		if (paused) {
			// In the firstLaunch branch paused stays true, so the next resume sends a message
			// again; the other branch clears it.
			if (AppConfig.firstLaunch) {
				// The date is refreshed before the message is sent, so a reload after midnight
				// uses the new day.
				refreshDate();
				sendMessageWhat(1501);
				AppConfig.firstLaunch = false;
			} else {
				refreshDate();
				sendMessageWhat(601);
				paused = false;
			}
		}
		super.onResume();
	}
}
