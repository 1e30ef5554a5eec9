/*
 * Starts ToRecordedFoodActivity from the history fragment with an int extra of 6 under the key
 * witchactivity, using the in_righttoleft and out_righttoleft animations.
 */
package com.garberia.nutriscale.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.addactivitys.ToRecordedFoodActivity;

final class ToRecordedFoodClickListener
  implements View.OnClickListener
{
  final HistoryFragment fragment;

  ToRecordedFoodClickListener(HistoryFragment paramHistoryFragment)
  {
    this.fragment = paramHistoryFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putInt("witchactivity", 6);
    localIntent.putExtras(localBundle);
    // The context comes from a static field on HistoryFragment, not from the fragment held here.
    localIntent.setClass(HistoryFragment.activityContext, ToRecordedFoodActivity.class);
    this.fragment.startActivity(localIntent);
    // Called right after startActivity so the animations apply to that start.
    this.fragment.getActivity().overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
  }
}
