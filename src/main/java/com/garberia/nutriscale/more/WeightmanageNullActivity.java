/*
 * Simple screen that shows the weightmanage_null layout with a title and a back button that closes
 * it; initSettings is overridden as final and only delegates to the superclass.
 */
package com.garberia.nutriscale.more;

import android.os.Bundle;

import com.garberia.nutriscale.R;
import com.garberia.util.ViewUtil;
import com.garberia.util.myactivity.MyActivity;

public class WeightmanageNullActivity
  extends MyActivity
{
  @Override
  protected final void initSettings()
  {
    super.initSettings();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.weightmanage_null);
    super.initSettings();
    ViewUtil.setTitleText(this, R.string.weightmanage_null_title);
    ViewUtil.showBackButton(this).setOnClickListener(new FinishClickListener(this));
  }
}
