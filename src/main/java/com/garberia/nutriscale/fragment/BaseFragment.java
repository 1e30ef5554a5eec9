/*
 * Base fragment that, in onCreate, stores the hosting activity and the application object, cast to
 * Config, in static fields shared by all instances and subclasses. The protected init, load,
 * refresh and listener methods are empty and nothing here calls them, and the other lifecycle
 * overrides only log or call through to Fragment.
 */
package com.garberia.nutriscale.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberia.nutriscale.MainActivity;
import com.garberia.util.LogUtil;
import com.garberia.util.config.Config;

@TargetApi(11)
public abstract class BaseFragment extends Fragment
{
  public static Context activityContext;
  public static Config config;
  /**
   * Copied once when the class is initialised, so later changes to MainActivity.languageTag are
   * not seen here.
   */
  public static String mainTag = MainActivity.languageTag;
  public Handler handler;

  protected void initData()
  {
  }

  protected void initViews()
  {
  }

  protected void loadData()
  {
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    LogUtil.verbose("BaseFragment", "onAttach------");
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Throws ClassCastException unless the application object is a Config.
    config = (Config)getActivity().getApplicationContext();
    activityContext = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    LogUtil.verbose("BaseFragment", "onCreateView-------");
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }

  protected void refreshData()
  {
  }

  protected void setListeners()
  {
  }
}
