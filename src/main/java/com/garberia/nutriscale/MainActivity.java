/*
 * Hosts the home, history and more tabs in a CustomViewPager and keeps the tab-bar highlight and
 * the pager page in step through currentPosition. currentPosition survives recreation under the
 * "Position" key. onCreate sets the app language from the locale country and starts Bluetooth. It
 * then installs a MainHandler as the Config's first-sync handler, builds the fragments and, when
 * online, starts a data sync with that handler. Two back presses within two seconds finish the
 * activity and end the whole process.
 */
package com.garberia.nutriscale;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garberia.nutriscale.history.HistoryFragment;
import com.garberia.nutriscale.home.HomeFragment;
import com.garberia.nutriscale.more.MoreFragment;
import com.garberia.util.LogUtil;
import com.garberia.util.adapter.MyFragmentPagerAdapter;
import com.garberia.util.config.AppConfig;
import com.garberia.util.config.Config;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity2;
import com.garberia.util.net.NetworkUtil;
import com.garberia.util.omeview.CustomViewPager;
import com.garberia.util.sync.SyncStarter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends MyActivity2 implements View.OnClickListener  {
	
	/**
	 * Page order is fixed by initFragments: index 0 home, 1 history, 2 more, matching
	 * currentPosition and selectTab.
	 */
	private ArrayList fragments;
	
	private LinearLayout homeTab;
	
	private LinearLayout historyTab;
	
	private LinearLayout moreTab;
	
	private CustomViewPager viewPager;
	public static String languageTag;
	
	protected Config config;
	
	/**
	 * Set each time initWorkerPool runs and only logged.
	 */
	private Date openTime;
	
	/**
	 * Starts at 0, so the first tab click always passes the repeat check in onClick.
	 */
	private int lastClickedId;
	private boolean paused2=false;
	
	/**
	 * Maps the default locale country to a language code: "TW" gives "cht", "CN" gives "chs", and
	 * any other country, including an empty one, gives "chu".
	 */
	@Override
	protected final void initWorkerPool()
	{
		super.initWorkerPool();
		openTime= new Date();
		LogUtil.verbose("MainActivity", "打开app的时间是：："+openTime);
		LogUtil.verbose("MainActivity", "国家或地区：：" + Locale.getDefault().getCountry());
		if(Locale.getDefault().getCountry().equals("TW")){
			AppConfig.language="cht";
		}else if(Locale.getDefault().getCountry().equals("CN")){
			AppConfig.language="chs";
		}else{
			AppConfig.language="chu";
		}
		

		initBluetooth();
	}	

	/**
	 * Needs config already assigned, which onCreate does first; the handler created here is also
	 * the one later passed to SyncStarter.
	 */
	@Override
	protected final void initFoodWeightHandler()
	{
		super.initFoodWeightHandler();
		messageHandler=new MainHandler(this);
		config.setMainFirstSycnHandler(messageHandler);
	}

	/**
	 * Besides finishing, releases Bluetooth and kills this process, so the whole app exits rather
	 * than just this activity.
	 */
	@Override
	public void finish(){
		super.finish();
		
		clearBluetooth();
		super.finish();
		int pid =	android.os.Process.myPid();
		android.os.Process.killProcess(pid); 
		System.exit(0);
	}
	
	
	/**
	 * A click on the tab already chosen is ignored; an id outside the three tabs leaves
	 * currentPosition as it was.
	 */
	@Override
	public void onClick(View v) {
		if(lastClickedId!=v.getId()){
			switch(v.getId()){
			case R.id.home_tab:
				currentPosition = 0;
				break;
			case R.id.history_tab:
				currentPosition = 1;
				break;
			case R.id.more_tab:
				currentPosition = 2;
				break;
			}
			lastClickedId=v.getId();
			selectTab(currentPosition);
			viewPager.setCurrentItem(currentPosition, false);
		}
	}
	/**
	 * Only logs; AppConfig.language is recomputed only in initWorkerPool, not on a locale change
	 * here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.verbose("MainActivity", "手机的系统语言已经改变：：");
		LogUtil.verbose("MainActivity", "国家或地区：：" + Locale.getDefault().getCountry());
		LogUtil.verbose("MainActivity", "国家或地区语言：：" + Locale.getDefault().getLanguage());
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null only when the activity is being recreated after onSaveInstanceState.
		if(savedInstanceState!=null)
		{
			// Restores the tab saved under "Position"; initFragments applies it once the
			// pager is set up.
			currentPosition=savedInstanceState.getInt("Position");
			LogUtil.error("MainActivity", "上回保存的位置：："+ currentPosition);
		}
		LogUtil.verbose("MainActivity", "重新创建了：：");
		//  隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Drops tracked earlier screens such as LoadPage and the login pages, so this becomes the
		// base of the stack.
		ActivityStack.clearStack();
		// The cast holds only while the application class is Config.
		config=(Config)getApplicationContext();
		setContentView(R.layout.tab_fragments);

		initWorkerPool();
		viewPager = (CustomViewPager)findViewById(R.id.viewpager);
		homeTab = (LinearLayout)findViewById(R.id.home_tab);
		historyTab = (LinearLayout)findViewById(R.id.history_tab);
		moreTab = (LinearLayout)findViewById(R.id.more_tab);

		homeTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);

		// With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
		viewPager.setOffscreenPageLimit(2);
		initFoodWeightHandler();
		this.initFragments();
		//  开始同步数据	
		if (NetworkUtil.isNetworkAvailable(context)) {
			// The updating flag is raised before the sync starts.
			AppConfig.updating=true;
			SyncStarter.startSync(context, messageHandler);
		} else {
			Toast.makeText(context, R.string.network_connect_faile, 1000).show();
		}
	}
	
    /**
     * Clears all three highlights first; a position outside 0 to 2 leaves no tab selected.
     */
    private void selectTab(int tabPosition) {
        homeTab.setSelected(false);
        historyTab.setSelected(false);
        moreTab.setSelected(false);
        switch (tabPosition) {
            case 0:
            	homeTab.setSelected(true);
                break;
            case 1:
            	historyTab.setSelected(true);
                break;
            case 2:
            	moreTab.setSelected(true);
                default:
                	break;
        }
    }
	
	/**
	 * Starts at 0, so the first back press always shows the exit hint.
	 */
	private long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.verbose("MainActivity", "返回键：：");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.verbose("MainActivity", "返回键s：：");
			// Example: a press at time t shows the hint; a second press at t+1500 ms gives 1500,
			// not above 2000, and finishes. A press at t+2500 shows the hint again and resets the
			// timer.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(MainActivity.this, getResources().getString(R.string.exit_hint),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back key is always consumed, so the default back behaviour never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private int currentPosition = 0;

	/**
	 * Builds one fragment per index in page order. It then applies currentPosition, so a restored
	 * tab is shown and highlighted without animation.
	 */
	private void initFragments() {
		fragments= new ArrayList();
		for(int i=0;i<3;i++){
			switch (i) {
			case 0:
				HomeFragment tab01 =new HomeFragment();
				fragments.add(tab01);
				break;
			case 1:
				HistoryFragment tab02 =new HistoryFragment();
				fragments.add(tab02);
				break;
			default:
				MoreFragment tab03 =new MoreFragment();
				fragments.add(tab03);
				break;
			}
		}
		
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
		adapter.setFragments(fragments);
		selectTab(currentPosition);
		viewPager.setCurrentItem(currentPosition, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause to bracket each analytics session.
		MobclickAgent.onResume(this);
	}
	
	//  友盟统计方法
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			paused2=true;
			LogUtil.verbose("MainActivity", "MyActivity2::onPause");
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {
			// Read back in onCreate from savedInstanceState to reopen the same tab.
			outState.putInt("Position", currentPosition);
			super.onSaveInstanceState(outState);
			LogUtil.error("MainActivity", "onSaveInstanceState");
		}
}
