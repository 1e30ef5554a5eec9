/*
 * Decides the first screen at app start from stored login data. It reads the user name, password
 * and member id from SyncTimestamps. When all three are present, it loads the member by family id
 * and opens MemberInfoActivity if the physical activity level is -1, otherwise MainActivity.
 * Without a complete login it opens LoginActivity.
 */
package com.garberia.nutriscale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.garberia.nutriscale.user.LoginActivity;
import com.garberia.nutriscale.user.MemberInfoActivity;
import com.garberia.util.LogUtil;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.dao.UserInfoDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;

/**
 * MainActivity 的加载页面
 */
public class LoadPage extends MyActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Pushed onto ActivityStack so that MainActivity.onCreate, which clears that stack, also
		// drops this page.
		ActivityStack.pushActivity(this);
		//  隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//  全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
		String username = SyncTimestamps.getUserName(context);
		String password = SyncTimestamps.getPassword(context);
		int memeberId = SyncTimestamps.getMemberId(context);
		if(memeberId!=-1){
			LogUtil.debug("test", "memberId::"+memeberId);
		}
		// A login counts only if both strings are non-null and the member id is not the -1
		// sentinel; an id of -1 alone sends the user to LoginActivity.
		boolean isAlreadyLogin = (username != null) && (password != null) &&
				(memeberId!=-1)? true : false;
		if (isAlreadyLogin) {
			LogUtil.verbose("LoadPage", "已登录");
			UserInfoDao userInfoDao = new SqliteUserInfoDao(context);
			MemberInfo member = new MemberInfo();
			// The member is looked up by the family id in appConfig, and a row found replaces the
			// empty MemberInfo created above. With no row yet (no profile saved) the empty one
			// stays, whose Physical of -1 opens the profile screen below.
			MemberInfo stored = userInfoDao.findByFamilyId(appConfig.getFamilyId());
			if (stored != null) {
				member = stored;
			}
			LogUtil.verbose("LoadPage", "糖尿病：："+member.getDiabetes());
			LogUtil.verbose("LoadPage", "体力活动：："+member.getPhysicalActivity());
			LogUtil.verbose("LoadPage", "目标体重：："+member.getTargetWeight());
			LogUtil.verbose("LoadPage", "目标日期：："+member.getTargetDate());
			// A PhysicalActivity of -1 means no profile has been filled in, whether it comes from
			// the default object or from a stored row.
			if(member.getPhysicalActivity()==-1){   
				Intent intent = new Intent();
				intent.setClass(context, MemberInfoActivity.class);
				Bundle bundle = new Bundle();
				// Both flags go to MemberInfoActivity as extras: isAdd false and Login true.
				bundle.putBoolean("isAdd", false);
				bundle.putBoolean("Login", true);
				intent.putExtras(bundle);
				startActivity(intent); 
			}else {
				Intent intent = new Intent();
				intent.setClass(LoadPage.this,MainActivity.class);
				startActivity(intent);
			}
		} else {
			Log.d("test", "未登录");
			Intent intent = new Intent();
			intent.setClass(LoadPage.this,LoginActivity.class);
			startActivity(intent);
		}
	}

}
