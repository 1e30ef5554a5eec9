/*
 * Shows one food's nutrition values scaled to a weighed portion and lets the member mark or unmark
 * the food, with marks stored as CommonFood rows. onCreate fixes the order: initSettings reads the
 * food ID and weight from the intent and derives ratio, initView binds the views, initData sets
 * the title and back button, and initListener loads the food record, writes each value in the
 * units chosen by the stored energy and weight settings, and shows one of the two collect icons.
 * Clicks on those icons then swap them and update the rows through the same DAO.
 */
package com.garberia.nutriscale.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.UnitConverter;
import com.garberia.util.ViewUtil;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.dao.DietEntryDao;
import com.garberia.util.dao.RecordDao;
import com.garberia.util.dao.sqlite.CommonFoodDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.entity.CommonFood;
import com.garberia.util.entity.DietRecord;
import com.garberia.util.myactivity.MyActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * context and appConfig are inherited fields; appConfig.getMemberId supplies the member for every
 * lookup, insert and status change made here.
 */
public class NutritionLabelsActivity extends MyActivity
  implements View.OnClickListener
{
  private ImageView collectOffIcon;
  private ImageView collectOnIcon;
  private TextView energyUnit;
  private TextView energyValue;
  private TextView valueText1;
  private TextView foodCodeText;
  /**
   * Assigned in initListener just before the icon click listeners are set, so onClick always finds
   * it ready.
   */
  private DietEntryDao foodRecordManager;
  private TextView foodNameText;
  private TextView valueText2;
  private TextView valueText3;
  private TextView valueText7;
  private TextView valueText5;
  private TextView valueText4;
  private TextView valueText6;
  private TextView valueText8;
  private TextView valueText15;
  private TextView valueText10;
  /**
   * Portion weight divided by 100, set in initSettings: weight 250 gives 2.5, the default weight
   * 100 gives 1.0, and weight 0 gives 0.
   */
  private float ratio;
  /**
   * Fixed once per activity instance, so every insert this instance makes in onClick carries the
   * same serial.
   */
  private String recordSerial;
  private TextView valueText12;
  private TextView valueText13;
  private TextView valueText14;
  private TextView unitText1;
  private TextView unitText10;
  private TextView unitText11;
  private TextView unitText13;
  private TextView unitText14;
  private TextView unitText15;
  private TextView unitText2;
  private TextView unitText3;
  private TextView unitText4;
  private TextView unitText5;
  private TextView unitText6;
  private TextView unitText7;
  private TextView unitText8;
  private TextView unitText9;
  private TextView weightText;
  private TextView weightUnit;
  private int foodId;
  /**
   * Weight as an integer from the intent; weightValue1 below holds the same number as a float for
   * the ratio and the ounce conversion.
   */
  private int weightValue;
  private float weightValue1;
  private TextView valueText11;

  public NutritionLabelsActivity()
  {
    // Serial built from a timestamp and a three-digit random suffix
    DecimalFormat localDecimalFormat = new DecimalFormat("#000");
    Date localDate = new Date(System.currentTimeMillis());
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
    // The date part has 15 digits and the suffix 3: nextInt(999) yields 0 to 998 and #000
    // zero-pads it, so 7 becomes 007 and 999 never appears, giving an 18-character serial.
    this.recordSerial = (localSimpleDateFormat.format(localDate) + localDecimalFormat.format(new Random().nextInt(999)));
  }

  // Scales a per-100 g amount to the weighed portion, rounded to three decimals
  private float scaleValue(float paramFloat)
  {
    // Example: 4.0 at ratio 2.5 gives 10.0, times 1000 is 10000, so 10.0; 0.12345 at ratio 1.0
    // gives 123.45, which rounds to 123, so 0.123. Math.round on a float returns an int, so
    // products above about 2.1 million clamp.
    return Math.round(1000.0F * (paramFloat * this.ratio)) / 1000.0F;
  }

  @Override
  protected final void initData()
  {
    ViewUtil.setTitleText(this, R.string.nutritionlabelshistoryactivity_nutritionlabels);
    ViewUtil.showBackButton(this).setOnClickListener(new NutritionLabelsCloseListener(this));
  }

  @Override
  protected final void initListener()
  {
    // Every line below reads this record, so a record must exist for foodId; with no ID extra that
    // is the record for 1.
    RecordDao localRecordDao = new FoodDao(this.context);
    DietRecord localDietRecord = localRecordDao.findRecordById(this.foodId);
    this.foodRecordManager = new CommonFoodDao(this.context);
    System.out.println("FoodID.." + this.foodId);
    boolean hasRecord = this.foodRecordManager.hasRecord(this.foodId, this.appConfig.getMemberId());
    System.out.println("flv.." + hasRecord);
    // An existing row for this food and member shows collect_off, otherwise collect_on; onClick
    // swaps the two from then on.
    if (hasRecord)
      this.collectOffIcon.setVisibility(ImageView.VISIBLE);
    else
      this.collectOnIcon.setVisibility(ImageView.VISIBLE);
    // True keeps the layout's energy label and rounds with scaleValue; false passes the scaled
    // value to kcalToKilojoules unrounded and relabels the unit. Example: 200 per 100 at weight 50
    // shows 100.0 when true.
    if (SyncTimestamps.getEnergyUnit(this.context))
    {
      this.energyValue.setText(String.valueOf(scaleValue(localDietRecord.getEnergy())));
    }
    else
    {
      this.energyValue.setText(String.valueOf(UnitConverter.kcalToKilojoules(localDietRecord.getEnergy() * this.ratio)));
      this.energyUnit.setText("kj");
    }
    // True keeps the layout's unit labels and shows the integer weight with each nutrient rounded
    // by scaleValue; for instance nutrient 2 at 12.5 per 100 and weight 40 shows 5.0.
    if (SyncTimestamps.getWeightUnit(this.context))
    {
      this.weightText.setText(String.valueOf(this.weightValue));
      this.valueText15.setText(String.valueOf(scaleValue(localDietRecord.getNutrient15())));
      this.valueText1.setText(String.valueOf(scaleValue(localDietRecord.getNutrient1())));
      this.valueText2.setText(String.valueOf(scaleValue(localDietRecord.getNutrient2())));
      this.valueText3.setText(String.valueOf(scaleValue(localDietRecord.getNutrient3())));
      this.valueText7.setText(String.valueOf(scaleValue(localDietRecord.getNutrient7())));
      this.valueText5.setText(String.valueOf(scaleValue(localDietRecord.getNutrient5())));
      this.valueText4.setText(String.valueOf(scaleValue(localDietRecord.getNutrient4())));
      this.valueText6.setText(String.valueOf(scaleValue(localDietRecord.getNutrient6())));
      this.valueText8.setText(String.valueOf(scaleValue(localDietRecord.getNutrient8())));
      this.valueText10.setText(String.valueOf(scaleValue(localDietRecord.getNutrient10())));
      this.valueText11.setText(String.valueOf(scaleValue(localDietRecord.getNutrient11())));
      this.valueText12.setText(String.valueOf(scaleValue(localDietRecord.getNutrient12())));
      this.valueText13.setText(String.valueOf(scaleValue(localDietRecord.getNutrient13())));
      this.valueText14.setText(String.valueOf(scaleValue(localDietRecord.getNutrient14())));
    }
    else
    {
      // Ounce display: values are converted without the three-decimal rounding used for grams.
      // The gram nutrients 1, 2, 5 and 7 go through gramsToOunces, and the milligram ones are
      // first divided by 1000. Nutrient 15, the energy, keeps its kcal as in the gram display.
      this.weightUnit.setText("oz");
      this.weightText.setText(String.valueOf(UnitConverter.gramsToOunces(this.weightValue1)));
      this.unitText1.setText("oz");
      this.unitText3.setText("oz");
      this.unitText2.setText("oz");
      this.unitText4.setText("oz");
      this.unitText5.setText("oz");
      this.unitText6.setText("oz");
      this.unitText7.setText("oz");
      this.unitText8.setText("oz");
      this.unitText9.setText("oz");
      this.unitText10.setText("oz");
      this.unitText11.setText("oz");
      this.unitText13.setText("oz");
      this.unitText14.setText("oz");
      // Same rounded call as in the other branch, so this value does not change with the weight
      // setting.
      this.valueText15.setText(String.valueOf(scaleValue(localDietRecord.getNutrient15())));
      // Example: nutrient 1 at 20 per 100 with weight 50 passes 20 × 0.5 = 10 to gramsToOunces.
      this.valueText1.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient1() * this.ratio)));
      this.valueText2.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient2() * this.ratio)));
      // Example: nutrient 3 at 300 per 100 with weight 200 passes 300 × 2 / 1000 = 0.6 to
      // gramsToOunces.
      this.valueText3.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient3() * this.ratio / 1000.0F)));
      this.valueText7.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient7() * this.ratio)));
      this.valueText5.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient5() * this.ratio)));
      this.valueText4.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient4() * this.ratio / 1000.0F)));
      this.valueText6.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient6() * this.ratio / 1000.0F)));
      this.valueText8.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient8() * this.ratio / 1000.0F)));
      this.valueText10.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient10() * this.ratio / 1000.0F)));
      this.valueText11.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient11() * this.ratio / 1000.0F)));
      this.valueText12.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient12() * this.ratio / 1000.0F)));
      this.valueText13.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient13() * this.ratio / 1000.0F)));
      this.valueText14.setText(String.valueOf(UnitConverter.gramsToOunces(localDietRecord.getNutrient14() * this.ratio / 1000.0F)));
    }
    this.foodNameText.setText(String.valueOf(localDietRecord.getName()));
    this.foodCodeText.setText(String.valueOf(localDietRecord.getCode()));
    // Both icons share this activity as listener; onClick tells them apart by view ID.
    this.collectOnIcon.setOnClickListener(this);
    this.collectOffIcon.setOnClickListener(this);
  }

  @Override
  protected final void initSettings()
  {
    Intent localIntent = getIntent();
    // Without extras the ID defaults to 1 and the weight to 100, which makes ratio 1.0 and shows
    // the stored values unchanged.
    this.foodId = localIntent.getIntExtra("ID", 1);
    this.weightValue = localIntent.getIntExtra("weight", 100);
    // The int is widened to float, which is exact for any weight up to 16,777,216, so nothing is
    // lost before the division.
    this.weightValue1 = Float.valueOf(this.weightValue).floatValue();
    // Integer weights make the ratio move in steps of 0.01; weight 0 turns every scaled value into
    // 0.
    this.ratio = (this.weightValue1 / 100.0F);
    LogUtil.verbose("NutritionLabelsActivity", "食物的ID是：：" + this.foodId);
  }

  @Override
  protected final void initView()
  {
    // setContentView in onCreate must run first, or every findViewById here returns null and
    // initListener fails when it first touches a view.
    this.foodNameText = ((TextView)findViewById(R.id.nutritionlabelshistoroyactivity_text_nutritionlabelsname));
    this.foodCodeText = ((TextView)findViewById(R.id.nutritionlabelshistoroyactivity_text_nutritionlabelsnumber));
    this.collectOnIcon = ((ImageView)findViewById(R.id.nutriontlabels_iamge_collect_on));
    this.collectOffIcon = ((ImageView)findViewById(R.id.nutriontlabels_iamge_collect_off));
    this.energyUnit = ((TextView)findViewById(R.id.nutriontlabels_tv_unit0));
    this.unitText1 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit1));
    this.unitText3 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit3));
    this.unitText2 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit2));
    this.unitText4 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit4));
    this.unitText5 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit5));
    this.unitText6 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit6));
    this.unitText7 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit7));
    this.unitText8 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit8));
    this.unitText9 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit9));
    this.unitText10 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit10));
    this.unitText11 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit11));
    this.unitText13 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit13));
    this.unitText14 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit14));
    this.unitText15 = ((TextView)findViewById(R.id.nutriontlabels_tv_unit15));
    this.energyValue = ((TextView)findViewById(R.id.nutriontlabels_tv_value0));
    this.valueText15 = ((TextView)findViewById(R.id.nutriontlabels_tv_value15));
    this.valueText1 = ((TextView)findViewById(R.id.nutriontlabels_tv_value1));
    this.valueText2 = ((TextView)findViewById(R.id.nutriontlabels_tv_value2));
    this.valueText3 = ((TextView)findViewById(R.id.nutriontlabels_tv_value3));
    this.valueText7 = ((TextView)findViewById(R.id.nutriontlabels_tv_value7));
    this.valueText5 = ((TextView)findViewById(R.id.nutriontlabels_tv_value5));
    this.valueText4 = ((TextView)findViewById(R.id.nutriontlabels_tv_value4));
    this.valueText6 = ((TextView)findViewById(R.id.nutriontlabels_tv_value6));
    this.valueText8 = ((TextView)findViewById(R.id.nutriontlabels_tv_value8));
    this.valueText10 = ((TextView)findViewById(R.id.nutriontlabels_tv_value10));
    this.valueText11 = ((TextView)findViewById(R.id.nutriontlabels_tv_value11));
    this.valueText12 = ((TextView)findViewById(R.id.nutriontlabels_tv_value12));
    this.valueText13 = ((TextView)findViewById(R.id.nutriontlabels_tv_value13));
    this.valueText14 = ((TextView)findViewById(R.id.nutriontlabels_tv_value14));
    this.weightText = ((TextView)findViewById(R.id.nutritionlabelshistoryactivity_tv_value));
    this.weightUnit = ((TextView)findViewById(R.id.nutritionlabelshistoryactivity_tv_unit));
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // Shown when the food is already marked: the click brings back collect_on and passes the food
    // and member to setStatus.
    case R.id.nutriontlabels_iamge_collect_off:
      this.collectOnIcon.setVisibility(ImageView.VISIBLE);
      this.collectOffIcon.setVisibility(ImageView.GONE);
      System.out.println("取消。、。。。。。。。。。。");
      this.foodRecordManager.setStatus(this.foodId, this.appConfig.getMemberId());
      break;
    // Adds a new row linking food, member and this instance's serial; each off-then-on sequence
    // inserts another row with that same serial.
    case R.id.nutriontlabels_iamge_collect_on:
      this.collectOffIcon.setVisibility(ImageView.VISIBLE);
      this.collectOnIcon.setVisibility(ImageView.GONE);
      CommonFood localCommonFood = new CommonFood();
      localCommonFood.setFoodId(this.foodId);
      localCommonFood.setMemberId(this.appConfig.getMemberId());
      localCommonFood.setSerial(this.recordSerial);
      this.foodRecordManager.insert(localCommonFood);
      System.out.println("添加。、。。。。。。。。。。");
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.history_nutritionlabels);
    initSettings();
    initView();
    initData();
    initListener();
  }
}
