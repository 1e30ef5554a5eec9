/*
 * Shows food categories as an icon grid with a search bar, carrying along the weight it was opened
 * with. onCreate runs initSettings, initData, initView, initListener, then initFoodWeightHandler.
 * initSettings reads the weight and loads the categories and the member's common foods from the
 * DAOs. initData sets the title, back button and search bar. initView prepares the grid and its
 * item listener. initListener then binds an IconTextAdapter over the categories and the icon ids.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.adapter.IconTextAdapter;
import com.garberia.util.LogUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.sqlite.CommonFoodDao;
import com.garberia.util.dao.sqlite.FoodCategoryDao;
import com.garberia.util.myactivity.MyActivity;

import java.util.List;

/**
 * 选择食物的类型的界面
 * 
 */
public class ChooseTypeoffoodActivity extends MyActivity {
	// 定义组件
	private GridView foodGrid = null;
	private IconTextAdapter foodAdapter = null;// 适配器

	/**
	 * Passed together with foodTypes to IconTextAdapter, which decides how icons and categories
	 * are matched.
	 */
	private int[] foodIconIds = { R.drawable.vegitable_icon,
			R.drawable.fruit_icon, R.drawable.dessert_icon,
			R.drawable.staple_food_icon, R.drawable.cereal_icon,
			R.drawable.protein_icon, R.drawable.milk_products_icon,
			R.drawable.snack_icon, R.drawable.beverage_icon,
			R.drawable.fat_icon, R.drawable.fuji_icon, R.drawable.seaweed_icon,
			R.drawable.potato_icon, R.drawable.melon_icon, R.drawable.eggs_icon,
			R.drawable.mature_food_icon, R.drawable.honey_icon,
			R.drawable.bean_icon, R.drawable.fish_icon, R.drawable.meat_icon,
			R.drawable.sichuan_icon, R.drawable.asian_icon };

	/**
	 * Loaded in initSettings and handed to the adapter in initListener.
	 */
	List foodTypes;

	private List memberFoods;

	/**
	 * Weight from the starting intent; 0 when the extra is missing.
	 */
	int weight;

	@Override
	protected final void initSettings() {
		super.initSettings();
		// ToRecordedFoodActivity sends 0 explicitly when its weight field is empty or not above 0,
		// so both cases arrive here as 0.
		weight = getIntent().getIntExtra("weight", 0);
		LogUtil.verbose("ChooseTypeoffoodActivity", "weight::" + weight);
		FoodCategoryDao foodCategory = new FoodCategoryDao(context);
		foodTypes = foodCategory.listAll();// 列出所有
		CommonFoodDao memberFoodsDao = new CommonFoodDao(context);
		memberFoods = memberFoodsDao.listByUser(appConfig.getMemberId());
	}

	@Override
	protected final void initData() {

		ViewUtil.setTitleText(this, R.string.Addrecord);

		ViewUtil.showBackButton(this).setOnClickListener(
				new ChooseTypeFinishListener(this));

		// 搜索栏
		RelativeLayout searchBar = (RelativeLayout) findViewById(R.id.input_bar);
		searchBar.setVisibility(RelativeLayout.VISIBLE);
		searchBar.setOnClickListener(new ChooseTypeSearchClickListener(this));

	}

	@Override
	protected final void initView() {
		foodGrid = (GridView) findViewById(R.id.choose_mF);
		// 去除GridView点击的Item背景
		foodGrid.setSelector(new ColorDrawable(0));
		// 绑定GridView监听器
		foodGrid.setOnItemClickListener(new ChooseTypeItemClickListener(this));

	}

	@Override
	protected final void initListener() {

		// 初始化Adapter
		foodAdapter = new IconTextAdapter(context, foodTypes, foodIconIds);
		foodGrid.setAdapter(foodAdapter); // 绑定数据

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_type_of_food);

		// initSettings must load foodTypes before initListener builds the adapter, and initView
		// must fetch the grid before initListener sets the adapter on it.
		initSettings();
		initData();
		initView();
		initListener();
		initFoodWeightHandler();

	}
}
