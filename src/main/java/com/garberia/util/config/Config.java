/*
 * Application subclass used as a process-wide holder. onCreate publishes the instance for
 * getInstance, and the getters cache the logged-in member's ids, key and name after loading them
 * lazily from the "NutriScale" preferences. Screens register Handlers, and the send methods post
 * Messages with fixed what codes to them. Every send method builds its own Message and silently
 * skips any handler that is still null. Fields are read and written without locking.
 */
package com.garberia.util.config;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garberia.util.LogUtil;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.threadpool.ThreadPoolManager;

public class Config extends Application
{
	/**
	 * Null until Android runs onCreate, so getInstance called earlier returns null.
	 */
	private static Config instance = null;
	/** 成员登入ID **/
	private int memberId;
	/** 家庭id **/
	private int FamilyId;

	/** 登入用户名 **/
	private String userName;
	/** 登入Client key **/
	private String clientKey;

	/** 登入服务器地址 **/
	private String loginIp;

	private Handler mainBoothFoddHandler;
	private Handler mainBoothFoddHandler2;

	public Handler mainBoothFoodWeightHandler;
	public Handler avatorHandler;

	/** 用于判断是否切换成员 **/
	public boolean isUserChange;

	/**
	 * These four handlers are set only by their setters and are not cleared by clean, so they keep
	 * their values across a clean.
	 */
	private Handler HomeLeftFragmentHandler;
	private Handler HomeRightFragmentHandler;
	private Handler HistoryFragmentHandler;
	private Handler mainFirstSycnHandler;

	/**
	 * Null until setWorkerPool is called; getWorkerPool does not create one.
	 */
	private ThreadPoolManager workerPool = null;

	public static Config getInstance()
	{
		return instance;
	}

	/**
	 * Resetting the ids to -1 and clientKey to null makes the next getMemberId, getFamilyId and
	 * getClientKey reload them from preferences. loginIp has no reload. userName, isUserChange,
	 * workerPool and the home, history and mainFirstSycn handlers are left as they are.
	 */
	public void clean()
	{
		memberId = -1;
		FamilyId = -1;
		clientKey = null;
		loginIp = null;
		mainBoothFoddHandler = null;
		mainBoothFoddHandler2 = null;
		mainBoothFoodWeightHandler = null;
		avatorHandler = null;
	}

	public void cleanmainBoothFoddHandler()
	{
		if (mainBoothFoddHandler != null)
		{
			mainBoothFoddHandler = null;
		}
	}

	public void cleanmainBoothFoddHandler2()
	{
		if (mainBoothFoddHandler2 != null)
		{
			mainBoothFoddHandler2 = null;
		}
	}

	public String getClientKey()
	{
		// While the value is null, including when nothing is stored, each call reads preferences
		// again.
		if (clientKey == null)
		{
			clientKey = SyncTimestamps.getClientKey(getApplicationContext());

		}
		return clientKey;
	}

	public int getFamilyId()
	{
		// Both -1 and 0 count as unset. The value is read straight from the file and key that
		// SyncTimestamps.setFamilyId writes, and with nothing stored it stays -1, so every call
		// reads again.
		if (FamilyId == -1 || FamilyId == 0)
		{
			FamilyId = getApplicationContext().getSharedPreferences("NutriScale", Context.MODE_PRIVATE).getInt("FamilyId", -1);
		}
		return FamilyId;
	}

	public String getLoginIp()
	{
		return loginIp;
	}

	public int getMemberId()
	{
		// Same rule as getFamilyId, loading through SyncTimestamps.getMemberId, whose default of
		// -1 keeps the field unset.
		if (memberId == -1 || memberId == 0)
			memberId = SyncTimestamps.getMemberId(getApplicationContext());
		return memberId;
	}

	public String getUserName()
	{
		if (userName == null)
		{
			userName = SyncTimestamps.getUserName(getApplicationContext());
		}
		return userName;
	}

	public ThreadPoolManager getWorkerPool()
	{
		return workerPool;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public void sendMainBoothFoddHandler()
	{
		LogUtil.verbose("test", "添加食物成功，蓝牙显示。");
		if (mainBoothFoddHandler != null)
		{
			LogUtil.verbose("test", "mainHandler不等于空。");
			Message msg = new Message();
			// Posts what code 13; sendMainBoothFoddHandler2 posts the same code to the second
			// handler.
			msg.what = 13;
			mainBoothFoddHandler.sendMessage(msg);

		}
	}

	public void sendMainBoothFoddHandler2()
	{
		LogUtil.verbose("test", "添加食物成功，蓝牙显示。");
		if (mainBoothFoddHandler2 != null)
		{
			LogUtil.verbose("test", "mainHandler不等于空。");
			Message msg = new Message();
			msg.what = 13;
			mainBoothFoddHandler2.sendMessage(msg);

		}
	}

	public void sendMainHandlerDelete(Message msg)
	{

		// Posts the caller's own Message, not a copy: what 1001 goes to the left handler, 1002 to
		// the right one, and any other code is dropped, so after a match the Message belongs to
		// that handler's queue.
		if (msg.what == 1001 && HomeLeftFragmentHandler != null)
		{
			LogUtil.verbose("test", "config发送::");
			HomeLeftFragmentHandler.sendMessage(msg);

		}
		if (msg.what == 1002 && HomeRightFragmentHandler != null)
		{
			LogUtil.verbose("test", "config发送::");
			HomeRightFragmentHandler.sendMessage(msg);
		}

	}

	/** 再同步成功之后从服务器获得住处更新UI **/
	public void sendMainHandlerSycnHandler(int what, String obj)
	{
		LogUtil.verbose("test", "同步记录成功，返回handler更新页面的数据。");
		if (HomeRightFragmentHandler != null)
		{
			LogUtil.verbose("test", "mainFirstSycnRightHandler不等于空。");
			// Each target gets a fresh Message because a Message already queued on one Handler
			// can't be sent again. Example: with only the left and fallback handlers set, one call
			// reaches both of them; with both home handlers set, the fallback gets nothing.
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			HomeRightFragmentHandler.sendMessage(msg);

		}
		if (HomeLeftFragmentHandler != null)
		{
			LogUtil.verbose("test", "mainFirstSycnLeftHandler不等于空。");
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			HomeLeftFragmentHandler.sendMessage(msg);

		}

		// The fallback, when set, runs whenever either home handler is missing, even if the other
		// one has already received the message.
		if ((HomeRightFragmentHandler == null | HomeLeftFragmentHandler == null) && mainFirstSycnHandler != null)
		{
			LogUtil.verbose("test", "mainFirstSycnHandler不等于空。");
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			mainFirstSycnHandler.sendMessage(msg);
		}
	}

	public void sendMainHandlerToShow(Message msg)
	{

		// The payload is rewrapped as what 401 for the left handler and what 1000 for the history
		// handler; the right handler is not told.
		if (HomeLeftFragmentHandler != null)
		{
			Message m = new Message();
			m.what = 401;
			m.obj = msg.obj;
			HomeLeftFragmentHandler.sendMessage(m);
		}

		if (HistoryFragmentHandler != null)
		{
			Message m = new Message();
			m.what = 1000;
			m.obj = msg.obj;
			HistoryFragmentHandler.sendMessage(m);
		}

	}

	//客服端内存中保存有人员资料，在资料改变后，通知各类handler修改
	public void sendMemberInfoChange()
	{
		// Only the two home handlers get 1501; the history handler is not notified.
		if (HomeLeftFragmentHandler != null)
		{
			Message m = new Message();
			m.what = 1501;
			HomeLeftFragmentHandler.sendMessage(m);
		}

		if (HomeRightFragmentHandler != null)
		{
			Message m = new Message();
			m.what = 1501;
			HomeRightFragmentHandler.sendMessage(m);
		}

	}

	public void sendRightDateChangeHandler()
	{
		if (HomeRightFragmentHandler != null)
		{
			Message msg = new Message();
			msg.what = 701;
			HomeRightFragmentHandler.sendMessage(msg);
		}
	}

	public void sendUnitHandler()
	{
		// The same code 501 goes to each of the three fragment handlers that is set.
		if (HomeLeftFragmentHandler != null)
		{
			Message msg = new Message();
			msg.what = 501;
			HomeLeftFragmentHandler.sendMessage(msg);
		}
		if (HistoryFragmentHandler != null)

		{
			Message msg = new Message();
			msg.what = 501;
			HistoryFragmentHandler.sendMessage(msg);
		}

		if (HomeRightFragmentHandler != null)
		{
			Message msg = new Message();
			msg.what = 501;
			HomeRightFragmentHandler.sendMessage(msg);
		}
	}

	public void sendavatorHandler(String img)
	{
		if (avatorHandler != null)
		{
			Message msg = new Message();
			msg.what = 302;
			msg.obj = img;
			avatorHandler.sendMessage(msg);
		}
		LogUtil.verbose("test", "sendavatorHandler");
	}

	public void sendmainBoothFoodWeightHandler(Message msg)

	{
		LogUtil.verbose("test", "添加食物成功，蓝牙显示。");
		if (mainBoothFoodWeightHandler != null)
		{
			LogUtil.verbose("test", "mainHandler不等于空。");
			Message msg2 = new Message();
			// Forwards only msg.obj, under what 15; the caller's own Message is not sent.
			msg2.what = 15;
			msg2.obj = msg.obj;
			mainBoothFoodWeightHandler.sendMessage(msg2);

		}
	}

	public void sendmainUnitHandler()

	{

		if (HomeLeftFragmentHandler != null)
		{
			Message msg = new Message();
			// Left and right handlers get 1000 with no obj, the same code that
			// sendMainHandlerToShow gives the history handler along with a payload.
			msg.what = 1000;
			HomeLeftFragmentHandler.sendMessage(msg);
		}

		if (HomeRightFragmentHandler != null)
		{
			Message msg = new Message();
			msg.what = 1000;
			HomeRightFragmentHandler.sendMessage(msg);
		}
		LogUtil.error("test", "sendhandler");
	}

	public void setClientKey(String clientKey)
	{
		this.clientKey = clientKey;
	}

	public void setFamilyId(int familyId)
	{
		// Changes only the cached value; persisting it is left to SyncTimestamps.setFamilyId, and
		// passing 0 or -1 makes the next getFamilyId reload from preferences.
		FamilyId = familyId;
	}

	public void setHistoryFragmentHandler(Handler historyFragmentHandler)
	{
		HistoryFragmentHandler = historyFragmentHandler;
	}

	public void setHomeLeftFragmentHandler(Handler HomeLeftFragmentHandler)
	{
		this.HomeLeftFragmentHandler = HomeLeftFragmentHandler;
	}

	public void setHomeRightFragmentHandler(Handler HomeRightFragmentHandler)
	{
		this.HomeRightFragmentHandler = HomeRightFragmentHandler;
	}

	public void setLoginIp(String loginIp)
	{
		this.loginIp = loginIp;
	}

	public void setMainBoothFoddHandler(Handler mainBoothFoddHandler)
	{
		this.mainBoothFoddHandler = mainBoothFoddHandler;
	}

	public void setMainBoothFoddHandler2(Handler mainBoothFoddHandler2)
	{
		this.mainBoothFoddHandler2 = mainBoothFoddHandler2;
	}

	public void setMainBoothFoodWeightHandler(Handler mainBoothFoodWeightHandler)
	{
		this.mainBoothFoodWeightHandler = mainBoothFoodWeightHandler;
	}

	public void setMainFirstSycnHandler(Handler mainFirstSycnHandler)
	{
		this.mainFirstSycnHandler = mainFirstSycnHandler;
	}

	public void setMemberId(int memberId)
	{
		this.memberId = memberId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setWorkerPool(ThreadPoolManager workerPool)
	{
		this.workerPool = workerPool;
	}

	public void setavatorHandler(Handler avatorHanler)
	{
		this.avatorHandler = avatorHanler;
	}

}
