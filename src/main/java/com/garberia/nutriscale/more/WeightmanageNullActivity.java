package com.garberia.nutriscale.more;

import android.os.Bundle;

import com.garberia.util.ViewUtil;
import com.garberia.util.myactivity.MyActivity;

/**
 * Screen with only a layout, a title and a back button.
 */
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
    setContentView(2130903075);
    // Runs the base class settings only after the layout is set, calling super directly.
    super.initSettings();
    ViewUtil.setTitleText(this, 2131165705);
    ViewUtil.showBackButton(this).setOnClickListener(new FinishClickListener(this));
  }
}
