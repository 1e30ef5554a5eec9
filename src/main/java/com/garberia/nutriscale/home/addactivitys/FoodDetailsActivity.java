/*
 * Lists foods in one of two modes, chosen by the "iscommon" extra. When it is 0, which is also the
 * value when missing, the screen gathers the detail rows of every common food saved for the
 * current member into allFoods and shows them with a CategoryAdapter. Otherwise it lists the foods
 * of the category given by "ID" with a FoodItemAdapter. initSettings picks the DAOs for the mode,
 * initView fetches the list view, and initListener loads and binds the data, so they must run in
 * that order.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.os.Bundle;
import android.widget.ListView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.adapter.CategoryAdapter;
import com.garberia.nutriscale.home.adapter.FoodItemAdapter;
import com.garberia.util.LogUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.DietEntryDao;
import com.garberia.util.dao.MealDao;
import com.garberia.util.dao.RecordDao;
import com.garberia.util.dao.sqlite.CommonFoodDao;
import com.garberia.util.dao.sqlite.DietFoodDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.entity.CommonFood;
import com.garberia.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 食物的细节目录的界面
 * 
 */
public class FoodDetailsActivity extends MyActivity {

	private ListView foodListView;
	private RecordDao categoryFoodDao;
	private String foodName;
	private FoodItemAdapter foodListAdapter;

	private CategoryAdapter commonFoodAdapter;

	List foodItems;

	int weight;

	/**
	 * 两个适配器只用一个
	 */
	private List commonFoods;

	private DietEntryDao commonFoodDao;

	private MealDao commonFoodDetailDao;

	/**
	 * In category mode this is always replaced by the "ID" extra, which reads as 0 if missing; in
	 * common-food mode it is only logged.
	 */
	private int categoryId = 1;

	private List commonFoodItems;

	/**
	 * 0 selects the member's common foods; any other value selects the category list.
	 */
	int isCommon = 0;

	/**
	 * Holds detail rows from all common foods; it is created once per activity and only appended
	 * to.
	 */
	ArrayList allFoods = new ArrayList();

	@Override
	protected final void initSettings() {
		super.initSettings();

		// getExtras returns null for an intent without extras, so this screen has to be started
		// with a bundle.
		Bundle extras = getIntent().getExtras();
		foodName = extras.getString("Name");
		isCommon = extras.getInt("iscommon");
		if (isCommon == 0) {
			commonFoodDao = new CommonFoodDao(context);
			commonFoodDetailDao = new DietFoodDao(context);
		} else {
			categoryId = extras.getInt("ID");// 点击Item获取分类的ID
			categoryFoodDao = new FoodDao(context);
		}
		// Read in both modes; 0 when the extra is absent.
		weight = extras.getInt("weight");
		LogUtil.verbose("FoodDetailsActivity", "weight::" + weight);
	}

	@Override
	protected final void initData() {

		ViewUtil.setTitleString(this, foodName);
		ViewUtil.showBackButton(this).setOnClickListener(
				new FoodDetailsCloseClickListener(this));

	}

	@Override
	protected final void initView() {

		foodListView = (ListView) findViewById(R.id.food_details_lv);
		foodListView.setOnItemClickListener(new FoodDetailsItemClickListener(
				this));

	}

	@Override
	protected final void initListener() {

		LogUtil.verbose("FoodDetailsActivity", "食物分类的ID是：：" + categoryId);

		if (isCommon == 0) {
			commonFoods = commonFoodDao.listByUser(appConfig.getMemberId());
			System.out.println("myFoodCommons.size()..." + commonFoods.size());

			// One DAO query per common food, appended in list order; e.g. two common foods with 3
			// and 2 rows give a list of 5.
			for (int i = 0; i < commonFoods.size(); i++) {
				int commonFoodId = ((CommonFood) commonFoods.get(i)).getId();
				appConfig.getMemberId();
				commonFoodItems = commonFoodDetailDao
						.listByCommonFoodId(commonFoodId);

				allFoods.addAll(commonFoodItems);
			}

			commonFoodAdapter = new CategoryAdapter(context, allFoods);
			foodListView.setAdapter(commonFoodAdapter);
		} else {
			foodItems = categoryFoodDao.listByCategory(categoryId);
			foodListAdapter = new FoodItemAdapter(context, foodItems);
			foodListView.setAdapter(foodListAdapter);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movements_food_details);
		initSettings();
		initView();
		initData();
		initListener();
		initFoodWeightHandler();
	}
}
