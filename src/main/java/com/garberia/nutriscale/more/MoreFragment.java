/*
 * Runs the "More" tab from a root view that is inflated once and then reused. Each onCreateView
 * runs these steps in order: initData loads the unit labels and the stored member, and
 * setListeners finds the views and attaches click handlers and text watchers. Next, initViews sets
 * the title, the unit texts are set from stored preferences, refreshData registers an image
 * handler with config, and loadData fills in the names and starts an avatar download. Taps open
 * the member, target-weight, feedback, store and about screens, a wheel picker for either unit, or
 * a logout confirmation. clearUserData wipes the stored login state.
 */
package com.garberia.nutriscale.more;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.fragment.BaseFragment;
import com.garberia.nutriscale.user.MemberInfoActivity;
import com.garberia.util.LogUtil;
import com.garberia.util.ThreadUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.dialog.MessageDialogBuilder;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.omeview.MyWheelView.WheelPicker;
import com.garberia.util.omeview.OvalHollowImageView;
import com.garberia.util.preferences.SyncTimestamps;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" tab: profile, weight and energy units, target weight, feedback, rating, about and logout.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private TextView userNameText;
	TextView nameText,weightUnitText,energyUnitText;
	OvalHollowImageView avatarView;
	SqliteUserInfoDao familyDao;
	private int selectedIndex = 0;
	private WheelPicker wheelPicker;
	/**
	 * Eight slots, while menuIds has seven entries; the loop in setListeners fills only those
	 * seven.
	 */
	private View[] menuItems = new View[8];
	private ScrollView scrollView;
	MemberInfo family;
	String gramLabel;
	private String ounceLabel;

	String kcalLabel;
	private String kjLabel;
	private String defaultLabel;
	/**
	 * Each of these rows must exist in the layout, because setListeners calls setOnClickListener
	 * on the result of findViewById directly.
	 */
	private int[] menuIds = {R.id.more_rl_information,R.id.more_rl_sexual_id,
			R.id.more_rl_units_id,R.id.more_rl_targetweight,
			R.id.more_rl_Feedback,R.id.more_rl_Rating,R.id.more_rl_aboutus};
	
	private List energyUnitOptions = new ArrayList();
	private List weightUnitOptions = new ArrayList();
	private View panelView;
    Bitmap avatarBitmap = null; 
	
    /**
     * Static, and works through the static activityContext. It clears the user name, client key
     * and saved password, sets the family id to -1, writes fixed sync times and member id, and
     * then calls config.clean().
     */
    public static void clearUserData() {
		Context context=activityContext;
		SyncTimestamps.setUserName(context, null);
		SyncTimestamps.setFamilyId(context,-1);
		SyncTimestamps.setClientKey(context, null);
		SharedPreferences spf=context.getSharedPreferences("NutriScale",Context.MODE_PRIVATE);
		// commit writes synchronously, so the cleared password is stored before the next line
		// runs.
		spf.edit().putString("passWord", null).commit();
	    SyncTimestamps.setLocalTime(context,"1980-01-01 00:00:00");
	    SyncTimestamps.setTime(context, "0");
	    SyncTimestamps.setMemberId(context, 0xffffffff);
	    config.clean();
	}

	@Override
	protected final void initData() {
		super.initData();
		gramLabel = getResources().getString(R.string.male);
		ounceLabel = getResources().getString(R.string.female);
		kcalLabel = getResources().getString(R.string.MetricUnits);
		kjLabel = getResources().getString(R.string.ImperialUnits);
		defaultLabel = getResources().getString(R.string.default_modify);
		// initData runs on every onCreateView, so the lists are emptied first; otherwise the
		// options would repeat each time the view is recreated.
		weightUnitOptions.clear();
		energyUnitOptions.clear();
		weightUnitOptions.add(gramLabel);
		weightUnitOptions.add(ounceLabel);
		energyUnitOptions.add(kcalLabel);
		energyUnitOptions.add(kjLabel);
		family=new MemberInfo();
		familyDao=new SqliteUserInfoDao(activityContext);
		// The lookup replaces the empty MemberInfo. It gives null when no member is stored for the
		// configured family id; loadData and onClick allow for that.
		family=familyDao.findFirstByFamilyId(config.getFamilyId());
		LogUtil.verbose("MoreFragment","family::一开始：："+(family==null?null:family.getAvatar()));
	}

	@Override
	public final void initViews() {
		ViewUtil.setTitleTextInView(rootView, R.string.title_more);
	}

	@Override
	protected final void setListeners() {
		nameText = (TextView) rootView.findViewById(R.id.more_tv_name_id);
		userNameText = (TextView) rootView.findViewById(R.id.more_tv_username);
		weightUnitText = (TextView)rootView.findViewById(R.id.more_tv_sexual_id);
		energyUnitText = (TextView)rootView.findViewById(R.id.more_tv_units_id);
		TextView logoutText = (TextView) rootView.findViewById(R.id.more_tv_logout);
		logoutText.setOnClickListener(this);
		avatarView = (OvalHollowImageView) rootView.findViewById(R.id.more_oiv_headphoto);
		scrollView = (ScrollView) rootView.findViewById(R.id.more_sv_id);
		panelView = rootView.findViewById(R.id.more_rl_bottom_id);
		// Bounded by menuIds, so the eighth slot of menuItems stays null.
		int len = menuIds.length;
		for(int i=0;i<len;i++){
			menuItems[i] = rootView.findViewById(menuIds[i]);
			menuItems[i].setOnClickListener(this);
		}
		// These are added before onCreateView sets the initial weight and energy unit texts, so the
		// watchers also fire for those.
		weightUnitText.addTextChangedListener(new MoreFragmentWeightUnitWatcher(this));
		energyUnitText.addTextChangedListener(new MoreFragmentEnergyUnitWatcher(this));
	}
	
	@Override
	protected final void loadData() {
		// The name shows as empty when no member is stored.
		nameText.setText(family==null?null:family.getName());
		userNameText.setText(config.getUserName());
		// The download thread is started only when a member with an avatar exists.
		if(family!=null&&family.getAvatar()!=null){
			ThreadUtil.startThread(new MoreFragmentDownloadRunnable(this));
		}
	}

	@Override
	protected final void refreshData() {
		// A new handler is created on every onCreateView and registered with config.
		// notifyAvatarUpdated needs it, so that method is only usable after refreshData has run.
		handler = new MoreFragmentImageHandler(this);
		config.setavatorHandler(handler);
	}
	
	public final void notifyAvatarUpdated() {
		Message msg=new Message();
		// Posts message code 301 to the handler set by refreshData.
		msg.what=301;
		handler.sendMessage(msg);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.more_rl_information://个人资料
			i=new Intent();
			i.setClass(activityContext, MemberInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isAdd", false);
			bundle.putBoolean("Login", false);
			bundle.putBoolean("Title", true);
			i.putExtras(bundle);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.more_rl_sexual_id: // 重量单位
			// Any text other than the gram label selects index 1.
			if (weightUnitText.getText().toString().equals(gramLabel))
				selectedIndex = 0;
			else
				selectedIndex = 1;
			// The picker gets the text view to update, the option list, the current index, the
			// scroll view and the default label.
			wheelPicker = new WheelPicker(activityContext, weightUnitText, weightUnitOptions, selectedIndex, scrollView, defaultLabel);
			break;
		case R.id.more_rl_units_id: // 单位
			if (energyUnitText.getText().toString().equals(kcalLabel))
				selectedIndex = 0;
			else
				selectedIndex = 1;
			wheelPicker = new WheelPicker(activityContext, energyUnitText, energyUnitOptions, selectedIndex, scrollView, defaultLabel);
			break;
		case R.id.more_rl_targetweight: // 目标体重记录管理
			if (family != null) {
				// State 0 opens AddWeightActivity with "witch" false, so that screen loads the
				// member from the database itself. State 1 opens WeightmanageNullActivity, and any
				// other state does nothing.
				int state=family.getTargetState();
				if(state==0){//如果没有设定
					i=new Intent();
					Bundle bundleNull=new Bundle();
					bundleNull.putBoolean("witch", false);
					i.putExtras(bundleNull);
					i.setClass(activityContext, AddWeightActivity.class);
		            startActivity(i);
		            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}else if(state==1){
					i=new Intent();
					i.setClass(activityContext, WeightmanageNullActivity.class);
		            startActivity(i);
		            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}else {
				Toast.makeText(activityContext, R.string.no_user_menber, Toast.LENGTH_SHORT).show();
				// With no stored member there is no target to manage, so only the toast is shown.
				return;
			}
			break;
		case R.id.more_rl_Feedback: // 反馈
			FeedbackAgent agent = new FeedbackAgent(activityContext);
			agent.startFeedbackActivity();
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.more_rl_Rating: // 评分
			// Opens the store page for this package. If no app handles the market URI,
			// startActivity throws ActivityNotFoundException and a toast is shown instead.
			Uri uri = Uri.parse("market://details?id="+ activityContext.getPackageName());
			Intent intentStore = new Intent(Intent.ACTION_VIEW, uri);
			intentStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intentStore);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activityContext, R.string.no_app_can_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.more_rl_aboutus:
			i = new Intent();
			i.setClass(activityContext, AboutUsActivity.class);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.more_tv_logout:
			MessageDialogBuilder builder = new MessageDialogBuilder(activityContext);
			builder.setMessage(R.string.confirm_logout);
			// Cancel uses DismissClickListener and confirm uses LogoutClickListener, both bound to
			// this fragment.
			builder.setNegativeButton(new DismissClickListener(this));
			builder.setPositiveButton(new LogoutClickListener(this));
			builder.create().show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated only on the first call; later calls reuse the same view and its child views.
		if (rootView == null) {
			rootView=inflater.inflate(R.layout.more,null);
			LogUtil.verbose("MoreFragment","新加载！！：："); 
		}
		// A reused view may still be attached to its old container, and a view can have only one
		// parent, so it is detached before being returned for the framework to attach again.
		ViewGroup parent = (ViewGroup) rootView.getParent(); 
        if(parent!=null){  
            parent.removeView(rootView); 
        }
        // initData must run before setListeners and loadData, which read the labels and family it
        // sets. setListeners must run before the unit texts are set, so its watchers see that
        // first text.
        this.initData();
		this.setListeners();
		this.initViews();
		// A stored true weight unit selects R.string.male, the same string initData stores as
		// gramLabel.
		if (SyncTimestamps.getWeightUnit(activityContext))
			weightUnitText.setText(R.string.male);
		else
			weightUnitText.setText(R.string.female);
		if (SyncTimestamps.getEnergyUnit(activityContext))
			energyUnitText.setText(R.string.MetricUnits);
		else
			energyUnitText.setText(R.string.ImperialUnits);
		// refreshData runs before loadData, so the image handler is registered before the avatar
		// download thread starts.
		this.refreshData();
		this.loadData();
		return rootView;
	}
	
	@Override
	public void onDestroyView() {  
		LogUtil.verbose("Fragment","MoreFragment::onDestroyView()::");  
	    super.onDestroyView();  
	}
	
	
}
