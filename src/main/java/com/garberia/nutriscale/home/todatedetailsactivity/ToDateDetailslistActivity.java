package com.garberia.nutriscale.home.todatedetailsactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.adapter.NutrientValueAdapter;
import com.garberia.nutriscale.home.adapter.SelectionListAdapter;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.FoodDao;
import com.garberia.util.dao.sqlite.FoodCategoryDao;
import com.garberia.util.dao.sqlite.SqliteFoodDao;
import com.garberia.util.myactivity.MyActivity;

import java.util.List;

/**
 * Lists foods ranked by one nutrient category. It has a category popup with six entries, a
 * nutrient popup and a sort toggle. The "titlename" extra sets the starting category.
 */
public class ToDateDetailslistActivity extends MyActivity implements OnClickListener {
	private String title = "";

	
	private LinearLayout categoryLayout;
	private LinearLayout sortLayout;
	/**
	 * Each flag is true while its popup is showing. onClick closes one popup before opening the
	 * other, so at most one is open at a time.
	 */
	boolean categoryOpen=false,nutrientOpen = false;
	SelectionListAdapter nutrientAdapter;
	List detailItems;

	/**
	 * ascending and sortOrder change together. sortOrder goes to the DAO as "asc" or "desc", and
	 * the screen starts out descending.
	 */
	boolean ascending=false;
	private String sortOrder = "desc";
	PopupWindow categoryPopup,nutrientPopup;
	FoodDao dataSource;
	/**
	 * The id of the last top-level category chosen in the nutrient popup (set by
	 * DetailItemClickListener). loadList receives it as detailid, and it starts at 0.
	 */
	int selectedDetailId = 0;
	boolean pending = false;
	private List items;
	// fields used for category popup
	private View energyRow,proteinRow, fatRow, carbohydrateRow, sodiumRow, fiberRow;
	/**
	 * Order matters: toEnglishName reads these by index, so 0..5 must stay Energy, Protein, Fat,
	 * Carbohydrate, Na, Fiber.
	 */
	private int[] categoryIds = {
			R.string.viewToDate_energy,R.string.viewToDate_protein,
			R.string.viewToDate_fat,R.string.viewToDate_carbohydrate,
			R.string.viewToDate_sodium,R.string.viewToDate_fiber
	};
	private String categoryName = "";

	// Maps the displayed category label to its English key.
	private String toEnglishName(String category){
		String categoryCode = "";
		if(category.equals(context.getResources().getString(categoryIds[0]))){
			categoryCode = "Energy";
		} else if(category.equals(context.getResources().getString(categoryIds[1]))){
			categoryCode = "Protein";
		} else if(category.equals(context.getResources().getString(categoryIds[2]))){
			categoryCode = "Fat";
		} else if(category.equals(context.getResources().getString(categoryIds[3]))){
			categoryCode = "Carbohydrate";
		} else if(category.equals(context.getResources().getString(categoryIds[4]))){
			categoryCode = "Na";
		} else if(category.equals(context.getResources().getString(categoryIds[5]))){
			categoryCode = "Fiber";
		} 
		return categoryCode;
	}
	/**
	 * Picks one of three queries by the nutrient label. The category-glance label queries by
	 * keyword and member id. The top-five label queries by keyword using the category argument.
	 * Any other label filters by detailid. The first and third branches read categoryText rather
	 * than the category argument, so callers must set the label first.
	 */
	final void loadList(String nutrient, int detailid, String category) {
	if (nutrient.equals(getResources().getString(
				R.string.viewMain_categoryglance))) {
			listView.setAdapter(null);
			categoryName = toEnglishName(categoryText.getText().toString());
			items = this.dataSource.findFoodsByKeywordAndPage(categoryName,
					sortOrder,this.appConfig.getMemberId());
			NutrientValueAdapter mAdapter = new NutrientValueAdapter(context,
					items, categoryText.getText().toString());
			listView.setAdapter(mAdapter);

		} else if (nutrient.equals(getResources().getString(
				R.string.viewMain_topfivenutrient))) {
			listView.setAdapter(null);
			categoryName = toEnglishName(category);
			items = dataSource.findFoodsByKeyword(categoryName, sortOrder);
			NutrientValueAdapter mAdapter = new NutrientValueAdapter(context,
					items, category);
			listView.setAdapter(mAdapter);
		} else {
			listView.setAdapter(null);
			categoryName = toEnglishName(categoryText.getText().toString());
			items = this.dataSource.findFoodsByCategory(detailid,
					categoryName, sortOrder);
			NutrientValueAdapter mAdapter = new NutrientValueAdapter(context,
					items, categoryText.getText().toString());
			listView.setAdapter(mAdapter);
		}
	}

	/**
	 * Restyles the row for the current category label, retitles the screen, reloads the list and
	 * closes the category popup. It is used for a pick and also for a plain dismiss from the
	 * toggle, back key, other controls and onDestroy. It requires categoryPopup to be non-null,
	 * with the row fields bound by the last opening.
	 */
	private void applyCategory() {
		int transparentcolor = getResources().getColor(
				R.color.to_date_blue_color);
		categoryText.setTextColor(getResources().getColor(
				R.color.to_date_nutrient_text_blue));
		categoryArrow.setImageResource(R.drawable.grey_arrow_down);
		if (getResources().getString(R.string.viewToDate_energy).equals(
				categoryText.getText().toString())) {
			energyRow.setBackgroundColor(transparentcolor);
			energyCheck.setVisibility(View.GONE);
			energyLabel.setTextColor(getResources().getColor(
					R.color.to_date_nutrient_text_blue));
			energyIcon.setImageResource(R.drawable.category_popup_energy_icon);
			categoryIcon.setImageResource(R.drawable.category_popup_energy_icon);
		} else if (getResources().getString(R.string.viewToDate_protein)
				.equals(categoryText.getText().toString())) {
			proteinRow.setBackgroundColor(transparentcolor);
			proteinCheck.setVisibility(View.GONE);
			proteinLabel.setTextColor(getResources().getColor(
					R.color.to_date_nutrient_text_blue));
			proteinIcon
					.setImageResource(R.drawable.category_popup_protein_icon);
			categoryIcon
					.setImageResource(R.drawable.category_popup_protein_icon);
		} else if (getResources().getString(R.string.viewToDate_fat).equals(
				categoryText.getText().toString())) {
			fatRow.setBackgroundColor(transparentcolor);
			fatCheck.setVisibility(View.GONE);
			fatLabel.setTextColor(getResources().getColor(
					R.color.to_date_nutrient_text_blue));
			fatIcon.setImageResource(R.drawable.category_popup_fat_icon);
			categoryIcon.setImageResource(R.drawable.category_popup_fat_icon);
		} else if (getResources().getString(R.string.viewToDate_carbohydrate)
				.equals(categoryText.getText().toString())) {
			carbohydrateRow.setBackgroundColor(transparentcolor);
			carbohydrateCheck.setVisibility(View.GONE);
			carbohydrateLabel.setTextColor(getResources().getColor(
					R.color.to_date_nutrient_text_blue));
			carbohydrateIcon
					.setImageResource(R.drawable.category_popup_energy_carbohydrate_icon);
			categoryIcon
					.setImageResource(R.drawable.category_popup_energy_carbohydrate_icon);
		} else if (getResources().getString(R.string.viewToDate_sodium).equals(
				categoryText.getText().toString())) {
			sodiumRow.setBackgroundColor(transparentcolor);
			sodiumCheck.setVisibility(View.GONE);
			sodiumLabel.setTextColor(getResources().getColor(
					R.color.to_date_nutrient_text_blue));
			sodiumIcon.setImageResource(R.drawable.category_popup_sodium_icon);
			categoryIcon
					.setImageResource(R.drawable.category_popup_sodium_icon);
		} else if (getResources().getString(R.string.viewToDate_fiber).equals(
				categoryText.getText().toString())) {
			fiberRow.setBackgroundColor(transparentcolor);
			fiberCheck.setVisibility(View.GONE);
			fiberLabel.setTextColor(getResources().getColor(
					R.color.to_date_nutrient_text_blue));
			fiberIcon.setImageResource(R.drawable.category_popup_fiber_icon);
			categoryIcon.setImageResource(R.drawable.category_popup_fiber_icon);
		} 
		// The title bar follows the chosen category.
		ViewUtil.setTitleString(this, categoryText.getText().toString());
		loadList(nutrientText.getText().toString(), selectedDetailId,
				categoryText.getText().toString());
		// Clearing the reference marks the popup closed. onKeyDown and onDestroy test
		// categoryPopup for null, and onClick tests categoryOpen.
		categoryPopup.dismiss();
		categoryPopup = null;
		categoryOpen = false;
	}

	TextView categoryText;
	private LinearLayout nutrientLayout;

	TextView nutrientText;

	/**
	 * Restores the closed look of the nutrient control. The icon depends on whether the label is
	 * the category-glance text. It requires nutrientPopup to be non-null, yet it is also reached
	 * from the touch and key listeners on the popup.
	 */
	final void closeNutrientPopup() {
		nutrientPopup.dismiss();
		nutrientPopup = null;
		nutrientOpen = false;
		nutrientArrow
				.setImageResource(R.drawable.grey_arrow_down);
		nutrientText.setTextColor(getResources().getColor(
				R.color.to_date_nutrient_text_blue));
		if (nutrientText.getText().toString().equals(
				getResources().getString(R.string.viewMain_categoryglance))) {
			nutrientIcon.setImageResource(R.drawable.sum_icon_blue);
		} else {
			nutrientIcon.setImageResource(R.drawable.nutrient_icon_blue);
		}
	}

	private ImageView categoryArrow;
	private ImageView sortIcon;
	private ListView listView;

	@Override
	protected final void initSettings() {
		super.initSettings();
		// The launching intent must carry extras. This value becomes the initial category label
		// and title.
		title = getIntent().getExtras().getString("titlename");
	}

	@Override
	protected final void initData() {
		super.initData();
		ViewUtil.showBackButton(this).setOnClickListener(
				new FinishClickListener(this));
		ViewUtil.setTitleString(this, this.title);
	}

	@Override
	protected final void initView() {
		super.initView();

		this.categoryLayout = (LinearLayout) findViewById(R.id.btn_selfChoiceFood_chooseCategory);
		this.sortLayout = (LinearLayout) findViewById(R.id.btn_selfChoiceFood_ascending);
		this.nutrientLayout = (LinearLayout) findViewById(R.id.btn_selfChoiceFood_nutrientSelection);
		this.listView = (ListView) findViewById(R.id.lsv_selfChoiceFood);
		this.nutrientText = (TextView) findViewById(R.id.txv_selfChoiceFood_selectedNutrient);
		this.categoryText = (TextView) findViewById(R.id.txv_selfChoiceFood_selectedCategory);

		this.nutrientIcon = (ImageView) findViewById(R.id.icon_selfChoiceFood_selectedNutrient);
		this.nutrientArrow = (ImageView) findViewById(R.id.icon_selfChoiceFood_selectNutrient_arrow);
		this.categoryIcon = (ImageView) findViewById(R.id.icon_selfChoiceFood_selectedCategory);
		this.categoryArrow = (ImageView) findViewById(R.id.icon_selfChoiceFood_selectCategory_arrow);
		this.sortIcon = (ImageView) findViewById(R.id.icon_selfChoiceFood_ascending);

		this.categoryLayout.setOnClickListener(this);
		this.sortLayout.setOnClickListener(this);
		this.nutrientLayout.setOnClickListener(this);
		// Created here because initListener runs the first loadList, and onCreate calls initView
		// before initListener.
		this.dataSource = new SqliteFoodDao(this.context);
	}

	@Override
	protected final void initListener() {
		super.initListener();
		// Set before the icon lookup and the first query, because both read categoryText.
		this.categoryText.setText(this.title);
		if (getResources().getString(R.string.viewToDate_energy).equals(
				categoryText.getText().toString())) {
			categoryIcon.setImageResource(R.drawable.category_popup_energy_icon);
		} else if (getResources().getString(R.string.viewToDate_protein)
				.equals(categoryText.getText().toString())) {
			categoryIcon
					.setImageResource(R.drawable.category_popup_protein_icon);
		} else if (getResources().getString(R.string.viewToDate_fat).equals(
				categoryText.getText().toString())) {
			categoryIcon.setImageResource(R.drawable.category_popup_fat_icon);
		} else if (getResources().getString(R.string.viewToDate_carbohydrate)
				.equals(categoryText.getText().toString())) {
			categoryIcon
					.setImageResource(R.drawable.category_popup_energy_carbohydrate_icon);
		} else if (getResources().getString(R.string.viewToDate_sodium).equals(
				categoryText.getText().toString())) {
			categoryIcon
					.setImageResource(R.drawable.category_popup_sodium_icon);
		} else if (getResources().getString(R.string.viewToDate_fiber).equals(
				categoryText.getText().toString())) {
			categoryIcon.setImageResource(R.drawable.category_popup_fiber_icon);
		}
		listView.setAdapter(null);
		categoryName = toEnglishName(title);
		loadList(nutrientText.getText().toString(), selectedDetailId,
				categoryText.getText().toString());
		this.listView.setOnItemClickListener(new NutritionItemClickListener(this));

	}

	private TextView energyLabel,proteinLabel,fatLabel,carbohydrateLabel,sodiumLabel,fiberLabel;
	private ImageView energyIcon,proteinIcon,fatIcon,
			carbohydrateIcon,sodiumIcon,fiberIcon;
	private ImageView energyCheck,proteinCheck,fatCheck,carbohydrateCheck,sodiumCheck,fiberCheck;
	private ImageView nutrientIcon;
	private ImageView nutrientArrow;
	private ImageView categoryIcon;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opening the category popup closes the nutrient popup first. A second click while it is
		// open goes through applyCategory, which also reloads the list.
		case R.id.btn_selfChoiceFood_chooseCategory:
			if (nutrientOpen) {
				closeNutrientPopup();
			}
			if (!categoryOpen) {
				LayoutInflater mlayoutInflater = getLayoutInflater();
				View contentView = mlayoutInflater.inflate(
						R.layout.nutritioncategoryselect_activity, null, false);
				categoryPopup = new PopupWindow(contentView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				categoryPopup.setTouchable(true);
				// Re-bound on every opening because the popup is inflated anew. The *Container ids
				// are the rows restyled here and in applyCategory. Clicks go to the separate
				// *Containter ids below.
				energyRow = contentView.findViewById(R.id.energyContainer);
				proteinRow = contentView.findViewById(R.id.proteinContainer);
				fatRow = contentView.findViewById(R.id.fatContainer);
				carbohydrateRow = contentView.findViewById(R.id.carbohydrateContainer);
				sodiumRow = contentView.findViewById(R.id.sodiumContainer);
				fiberRow = contentView.findViewById(R.id.fiberContainer);
	
				energyLabel = (TextView) contentView.findViewById(R.id.energyMainCategory);
				proteinLabel = (TextView) contentView.findViewById(R.id.proteinMainCategory);
				fatLabel = (TextView) contentView.findViewById(R.id.fatMainCategory);
				carbohydrateLabel = (TextView) contentView.findViewById(R.id.carbohydrateMainCategory);
				sodiumLabel = (TextView) contentView.findViewById(R.id.sodiumMainCategory);
				fiberLabel = (TextView) contentView.findViewById(R.id.fiberMainCategory);
	
				energyIcon = (ImageView) contentView.findViewById(R.id.energyCategoryIcon);
				energyCheck = (ImageView) contentView.findViewById(R.id.energyChecked);
				proteinIcon = (ImageView) contentView.findViewById(R.id.proteinCategoryIcon);
				proteinCheck = (ImageView) contentView.findViewById(R.id.proteinChecked);
				fatIcon = (ImageView) contentView.findViewById(R.id.fatCategoryIcon);
				fatCheck = (ImageView) contentView.findViewById(R.id.fatChecked);
				carbohydrateIcon = (ImageView) contentView
						.findViewById(R.id.carbohydrateCategoryIcon);
				carbohydrateCheck = (ImageView) contentView.findViewById(R.id.carbohydrateChecked);
				sodiumIcon = (ImageView) contentView.findViewById(R.id.sodiumCategoryIcon);
				sodiumCheck = (ImageView) contentView.findViewById(R.id.sodiumCheckcd);
				fiberIcon = (ImageView) contentView.findViewById(R.id.fiberCategoryIcon);
				fiberCheck = (ImageView) contentView.findViewById(R.id.fiberChecked);
				
				LinearLayout energyContainter = (LinearLayout) contentView
						.findViewById(R.id.energyContainter);
				LinearLayout proteinContainter = (LinearLayout) contentView
						.findViewById(R.id.proteinContainter);
				LinearLayout fatContainter = (LinearLayout) contentView
						.findViewById(R.id.fatContainter);
				LinearLayout carbohydrateContainter = (LinearLayout) contentView
						.findViewById(R.id.carbohydrateContainter);
				LinearLayout sodiumContainter = (LinearLayout) contentView
						.findViewById(R.id.sodiumContainter);
				LinearLayout fiberContainter = (LinearLayout) contentView
						.findViewById(R.id.fiberContainter);
				LinearLayout allcategoryLayout = (LinearLayout) contentView
						.findViewById(R.id.allcategoryContainter);

				energyContainter.setOnClickListener(this);
				proteinContainter.setOnClickListener(this);
				fatContainter.setOnClickListener(this);
				carbohydrateContainter.setOnClickListener(this);
				sodiumContainter.setOnClickListener(this);
				fiberContainter.setOnClickListener(this);
				allcategoryLayout.setOnClickListener(this);

				
				categoryPopup.showAsDropDown(v, 0, 0);
				categoryOpen = true;

				categoryText
						.setTextColor(getResources().getColor(
								R.color.home_blue_color));
				categoryArrow.setImageResource(R.drawable.grey_arrow_up);

				// Highlights the row for the current label so the open popup shows the active
				// choice.
				if (getResources().getString(R.string.viewToDate_energy)
						.equals(categoryText.getText().toString())) {
					energyRow.setBackgroundColor(getResources().getColor(
							R.color.home_blue_color));
					energyCheck.setVisibility(View.VISIBLE);
					energyIcon
							.setImageResource(R.drawable.category_popup_energy_icon_selected);
					categoryIcon
							.setImageResource(R.drawable.category_popup_energy_icon_selected);
					energyLabel
							.setTextColor(getResources().getColor(
									R.color.home_blue_color));
				} else if (getResources().getString(R.string.viewToDate_protein)
						.equals(categoryText.getText().toString())) {
					proteinRow.setBackgroundColor(getResources().getColor(
							R.color.home_blue_color));
					proteinCheck.setVisibility(View.VISIBLE);
					proteinLabel
							.setTextColor(getResources().getColor(
									R.color.home_blue_color));
					proteinIcon
							.setImageResource(R.drawable.category_popup_protein_icon_selected);
					categoryIcon
							.setImageResource(R.drawable.category_popup_protein_icon_selected);
				} else if (getResources().getString(R.string.viewToDate_fat)
						.equals(categoryText.getText().toString())) {
					fatRow.setVisibility(View.VISIBLE);
					fatRow.setBackgroundColor(getResources().getColor(
							R.color.home_blue_color));
					fatCheck.setVisibility(View.VISIBLE);
					fatLabel.setTextColor(getResources().getColor(
							R.color.home_blue_color));
					fatIcon.setImageResource(R.drawable.category_popup_fat_icon_selected);
					categoryIcon
							.setImageResource(R.drawable.category_popup_fat_icon_selected);
				} else if (getResources().getString(R.string.viewToDate_carbohydrate)
						.equals(categoryText.getText().toString())) {
					carbohydrateRow.setBackgroundColor(getResources().getColor(
							R.color.home_blue_color));
					carbohydrateIcon
							.setImageResource(R.drawable.category_popup_energy_carbohydrate_icon_selected);
					carbohydrateCheck.setVisibility(View.VISIBLE);
					carbohydrateLabel.setTextColor(getResources().getColor(
							R.color.home_blue_color));
					categoryIcon
							.setImageResource(R.drawable.category_popup_energy_carbohydrate_icon_selected);
				} else if (getResources().getString(R.string.viewToDate_sodium)
						.equals(categoryText.getText().toString())) {
					sodiumRow.setBackgroundColor(getResources().getColor(
							R.color.home_blue_color));
					sodiumCheck.setVisibility(View.VISIBLE);
					sodiumLabel.setTextColor(getResources().getColor(
							R.color.home_blue_color));
					sodiumIcon
							.setImageResource(R.drawable.category_popup_sodium_icon_selected);
					categoryIcon
							.setImageResource(R.drawable.category_popup_sodium_icon_selected);
				} else if (getResources().getString(R.string.viewToDate_fiber)
						.equals(categoryText.getText().toString())) {
					fiberRow.setBackgroundColor(getResources().getColor(
							R.color.home_blue_color));
					fiberCheck.setVisibility(View.VISIBLE);
					fiberLabel.setTextColor(getResources().getColor(
							R.color.home_blue_color));
					fiberIcon.setImageResource(R.drawable.category_popup_fiber_icon_selected);
					categoryIcon
							.setImageResource(R.drawable.category_popup_fiber_icon_selected);
				} 
		
			} else {
				applyCategory();
			}
			break;
		// Opening the nutrient popup applies and closes the category popup first. That path also
		// reloads the list.
		case R.id.btn_selfChoiceFood_nutrientSelection:
			if (categoryOpen) {
				applyCategory();
			}
			if (!nutrientOpen) {
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.selection_list, null);
				this.nutrientPopup = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ListView mListView = (ListView) view
						.findViewById(R.id.lsv_selection);

				this.nutrientAdapter = new SelectionListAdapter(this.context);
				mListView.setAdapter(this.nutrientAdapter);

				// translate the shown nutrient back to its entry in the selection list
				String nutrient = this.nutrientText.getText().toString();
				// This table and the one in DetailItemClickListener must stay inverse. Here
				// viewMain_* labels map to categoryDetail_* list names, and there the reverse.
				if (nutrient.equals(getResources().getString(R.string.viewMain_energy))) {
					nutrient = getResources().getString(R.string.categoryDetail_energy);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_protein))) {
					nutrient = getResources().getString(R.string.categoryDetail_protein);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_fat))) {
					nutrient = getResources().getString(R.string.categoryDetail_fat);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_carbohydrate))) {
					nutrient = getResources().getString(R.string.categoryDetail_carbohydrate);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_Natrium))) {
					nutrient = getResources().getString(R.string.categoryDetail_sodium);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_dietaryfiber))) {
					nutrient = getResources().getString(R.string.categoryDetail_dietaryfiber);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_saturatedfat))) {
					nutrient = getResources().getString(R.string.categoryDetail_saturatedfat);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_cholesterol))) {
					nutrient = getResources().getString(R.string.categoryDetail_cholesterol);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_vitaminA))) {
					nutrient = getResources().getString(R.string.categoryDetail_vitamina);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_vitaminC))) {
					nutrient = getResources().getString(R.string.categoryDetail_vitaminc);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_calcium))) {
					nutrient = getResources().getString(R.string.categoryDetail_calcium);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_iron))) {
					nutrient = getResources().getString(R.string.categoryDetail_iron);
				} else if (nutrient.equals(getResources().getString(R.string.viewMain_group14))) {
					nutrient = getResources().getString(R.string.categoryDetail_group14);
				} else if (nutrient.equals(getResources().getString(R.string.viewMain_group15))) {
					nutrient = getResources().getString(R.string.categoryDetail_group15);
				} else if (nutrient.equals(getResources().getString(R.string.viewMain_group17))) {
					nutrient = getResources().getString(R.string.categoryDetail_group17);
				} else if (nutrient.equals(getResources().getString(R.string.viewMain_group18))) {
					nutrient = getResources().getString(R.string.categoryDetail_group18);
				} else if (nutrient.equals(getResources().getString(
						R.string.viewMain_smg))) {
					nutrient = getResources().getString(R.string.categoryDetail_sodium_s);
				}
				// A static field, so the value is shared by every SelectionListAdapter instance
				// and outlives this popup.
				SelectionListAdapter.selectedText = nutrient;
				this.nutrientAdapter.notifyDataSetChanged();

				FoodCategoryDao dataSource = new FoodCategoryDao(this.context);
				// DetailItemClickListener indexes this list by the clicked position. The popup
				// rows must therefore come in the same order as listTopLevel returns.
				this.detailItems = dataSource.listTopLevel();
				mListView.setOnItemClickListener(new DetailItemClickListener(this));

				// Focusable so the popup's list gets key events, which KeyDismissListener turns
				// into a close.
				this.nutrientPopup.setFocusable(true);
				this.nutrientPopup.getContentView().setOnTouchListener(new TouchDismissListener(this));
				mListView.setOnKeyListener(new KeyDismissListener(this));

				this.nutrientPopup.showAsDropDown(v, 0,
						0);
				nutrientOpen = true;
				if (this.nutrientText.getText().toString().equals(
						getResources().getString(
								R.string.viewMain_categoryglance))) {
					nutrientIcon.setImageResource(R.drawable.sum_icon_white);
				} else {
					nutrientIcon
							.setImageResource(R.drawable.nutrient_icon_white);
				}
				nutrientArrow.setImageResource(R.drawable.grey_arrow_up);
				this.nutrientText.setTextColor(getResources().getColor(
						R.color.home_blue_color));
			} else {
				this.nutrientPopup.dismiss();
				this.nutrientPopup = null;
				nutrientOpen = false;
				if (this.nutrientText.getText().toString().equals(
						getResources().getString(
								R.string.viewMain_categoryglance))) {
					nutrientIcon.setImageResource(R.drawable.sum_icon_blue);
				} else {
					nutrientIcon
							.setImageResource(R.drawable.nutrient_icon_blue);
				}
				nutrientArrow.setImageResource(R.drawable.grey_arrow_down);
				this.nutrientText.setTextColor(getResources().getColor(
						R.color.to_date_nutrient_text_blue));
			}
			break;
		// Any open popup is closed before sorting. Closing the category popup reloads once, and
		// the toggle below reloads again with the new order.
		case R.id.btn_selfChoiceFood_ascending:
			if (nutrientOpen) {
				nutrientOpen = false;
				closeNutrientPopup();
			}
			if (categoryOpen) {
				applyCategory();
			}
			// Flips between ascending and descending and reloads with the current nutrient label,
			// selected id and category.
			if (!ascending) {
				sortIcon.setImageResource(R.drawable.sort_up);
				this.sortOrder = "asc";
				ascending = true;
				loadList(nutrientText.getText().toString(), selectedDetailId,
						categoryText.getText().toString());
			} else {
				sortIcon.setImageResource(R.drawable.sort_down);
				ascending = false;
				this.sortOrder = "desc";
				loadList(nutrientText.getText().toString(), selectedDetailId,
						categoryText.getText().toString());
			}
			break;
		// Each row sets the label before applyCategory, because applyCategory reads categoryText
		// for styling, title and the query.
		case R.id.energyContainter:
			categoryText.setText(getResources().getString(
					R.string.viewToDate_energy));
			applyCategory();
			break;
		case R.id.proteinContainter:
			categoryText.setText(getResources().getString(
					R.string.viewToDate_protein));
			applyCategory();
			break;
		case R.id.fatContainter:
			categoryText.setText(getResources().getString(
					R.string.viewToDate_fat));

			applyCategory();
			break;
		case R.id.carbohydrateContainter:
			categoryText.setText(getResources().getString(
					R.string.viewToDate_carbohydrate));
			applyCategory();
			break;
		case R.id.sodiumContainter:
			categoryText.setText(getResources().getString(
					R.string.viewToDate_sodium));
			applyCategory();
			break;
		case R.id.fiberContainter:
			categoryText.setText(getResources().getString(
					R.string.viewToDate_fiber));
			applyCategory();
			break;
		// Keeps the current label, so this only closes the popup and reloads.
		case R.id.allcategoryContainter:
			applyCategory();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_date_details_activity);
		initSettings();
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (categoryPopup != null) {
			applyCategory();
		}
		if (nutrientPopup != null) {
			closeNutrientPopup();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (categoryPopup!=null || nutrientPopup != null) {
				if (categoryPopup!=null) {
					applyCategory();
				} 
				if (nutrientPopup != null) {
					closeNutrientPopup();
				} 
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
