/*
 * Home screen fragment that switches between a left and a right child fragment inside
 * R.id.ll_middle, driven by two tab labels. onCreateView inflates the layout only once and reuses
 * it. It then reads the first member of the configured family to compute six daily targets, wires
 * the tabs, and adds the left child on first creation. Each child is built lazily, with the
 * current targets array placed in its arguments under "target". onClick then shows the chosen
 * child, hides the other and commits. fragmentManager is set only in onCreateView, so tab clicks
 * depend on that call having run.
 */
package com.garberia.nutriscale.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.fragment.BaseFragment;
import com.garberia.nutriscale.home.chart.BmiEnergyCalculator;
import com.garberia.nutriscale.home.chart.EnergyCalculator;
import com.garberia.util.LogUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.MemberInfo;

/**
 * Obtain goal values. Set up left/right TabHost.
 * 获取目标值等数据,对左右TabHost等进行设置
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	//判断一下点击了哪一个按钮,现在默认是点击状态为左边,摄入情况今日概览
	private FragmentManager fragmentManager;
	/**
	 * Created lazily in onClick, except that the first onCreateView creates and adds the left
	 * fragment.
	 */
	private HomeLeftFragment leftFragment = null;
	/**
	 * Created only on the first click on the right tab; after that it is shown or hidden, never
	 * replaced.
	 */
	private HomeRightFragment rightFragment = null;
	/**
	 * The selected state of these two labels marks the active tab, and onClick sets one true and
	 * the other false.
	 */
	private TextView leftTab, rightTab;
	// 分别存储targets的6个值，依次为热量、蛋白质、脂肪、碳水化合物、膳食纤维、钠；这里提供缺省值，后面会根据成员信息重新计算
	private float[] targets = { 3720f, 116f, 103f, 585f, 47f, 2200f };
	/**
	 * Member record read in initData; null when the family has no stored member, in which case
	 * targets stay as they were.
	 */
	private MemberInfo familyRecord;

	/**
	 * 查询数据库中的用户信息并计算目标值
	 */
	@Override
	public void initData() {

		// Runs again on every onCreateView, so member changes are picked up when the view is
		// rebuilt.
		familyRecord = new SqliteUserInfoDao(activityContext)
				.findFirstByFamilyId(config.getFamilyId());

		if (familyRecord != null) {

			// A diabetic flag of 0 uses EnergyCalculator and 1 uses BmiEnergyCalculator; any other
			// value keeps the previous array, which is the defaults on the first run.
			if (familyRecord.getDiabetic() == 0) {

				targets = EnergyCalculator.calculate(familyRecord);

			} else if (familyRecord.getDiabetic() == 1) {

				targets = BmiEnergyCalculator.calculate(familyRecord);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		ViewUtil.setTitleTextInView(rootView, R.string.home_title);
		// The back button slot of the title bar gets a RecordFoodClickListener bound to this
		// fragment.
		ViewUtil.showBackButtonInView(rootView).setOnClickListener(new RecordFoodClickListener(this));
	}

	/**
	 * 设置左、右两个TabHost的监听事件
	 */
	@Override
	public void setListeners() {
		// Runs from onCreateView after inflation, because it looks views up in rootView; the left
		// tab starts selected to match the left child that onCreateView adds.
		leftTab = (TextView) rootView.findViewById(R.id.textView_left_a);
		rightTab = (TextView) rootView.findViewById(R.id.textView_right_b);
		leftTab.setSelected(true);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
	}

	/**
	 * 读取数据，这里还没实现
	 */
	@Override
	public void loadData() {
	}

	/**
	 * 左右两个TabHost的监听事件实现，在这里控制点击后控件颜色变化、添加对应的Fragment等
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// One transaction per click: add the child if needed, show it, hide the other, then
		// commit, so the switch happens as a single step.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.textView_left_a:
				//点击左边TabHost，设置左右按钮颜色变化
				leftTab.setSelected(true);
				rightTab.setSelected(false);

				// A child captures targets when it is first built; a later initData that assigns a
				// new array does not reach a child already made.
				if (leftFragment == null) {

					Bundle bundle = new Bundle();
					bundle.putFloatArray("target", targets);
					leftFragment = new HomeLeftFragment();
					leftFragment.setArguments(bundle);
					fragmentTransaction.add(R.id.ll_middle, leftFragment);
				}
				LogUtil.verbose("HomeFragment", "今日目标：：");

				fragmentTransaction.show(leftFragment);
				// The other child may not exist yet, since each is made on demand.
				if (rightFragment != null) {
					fragmentTransaction.hide(rightFragment);
				}
				break;
			case R.id.textView_right_b:
				//点击右边TabHost，设置左右按钮颜色变化
				rightTab.setSelected(true);
				leftTab.setSelected(false);
				if (rightFragment == null) {		
					Bundle bundle = new Bundle();
					bundle.putFloatArray("target", targets);
					rightFragment = new HomeRightFragment();
					rightFragment.setArguments(bundle);
					fragmentTransaction.add(R.id.ll_middle, rightFragment);
				}
				LogUtil.verbose("HomeFragment", "近七天目标：：");
				fragmentTransaction.show(rightFragment);
				if (leftFragment != null) {
					fragmentTransaction.hide(leftFragment);
				}
				break;
		}
		// commit schedules the transaction on the main thread rather than running it immediately.
		fragmentTransaction.commit();
	}

	//标记是否已经加载过
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once per fragment instance and reused when the view is made again, so
		// setListeners finds the same view objects each time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_main_ui, null);
			LogUtil.verbose("HomeFragment", "新加载！！：：");
		}
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		//主要初始化，首先获取成员信息数据，获取今日摄取的部分营养数据
		initData();
		// Must follow the inflation above, since it looks views up in rootView.
		setListeners();
		//默认添加左边的“今日概览”
		fragmentManager = getChildFragmentManager();
		// A view made again for this fragment keeps the children it added the first time.
		if (leftFragment == null) {
			// Added fragments are shown by default, so this first add needs no explicit show.
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putFloatArray("target", targets);
			leftFragment = new HomeLeftFragment();
			leftFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.ll_middle, leftFragment);
			fragmentTransaction.commit();
		}

		//加载完base后，加载并且初始化这个fragment的界面
		initViews();	
		// loadData does nothing here, so the view is returned right after initViews.
		loadData();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		LogUtil.verbose("Fragment", "HomeFragment::onDestroyView()::");
		super.onDestroyView();
	}

}
