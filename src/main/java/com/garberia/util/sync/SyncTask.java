/*
 * Runs one sync round off the main thread: it sends the local diet changes to the server through
 * the SOAP Sync call, stores the records the server returns, and reports the outcome through
 * Config's handler method. The config, timestamp, record list and retry count live in
 * SyncStarter's static fields, and a failed connection restarts the round through
 * SyncStarter.startSync. The local and server timestamps advance only after the returned records
 * are saved.
 */
package com.garberia.util.sync;

import android.content.Context;
import android.os.Handler;

import com.garberia.util.LogUtil;
import com.garberia.util.config.AppConfig;
import com.garberia.util.config.Config;
import com.garberia.util.dao.NutritionDao;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.net.SoapClient;
import com.garberia.util.preferences.SyncTimestamps;
import com.garberia.util.time.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步任务
 *
 */
final class SyncTask implements Runnable {

	private final Context context;
	private final Handler handler;
	
	SyncTask(final Context context, final Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * The application context is cast to Config first, so an application that does not implement
	 * Config throws before any network work.
	 */
	@Override
	public final void run() {
		// 在线程中同步数据
		SyncStarter.config = (Config) context.getApplicationContext();
		
		HashMap map = new HashMap();
		map.put("clientKey", SyncStarter.config.getClientKey());
		map.put("memberId", SyncStarter.config.getMemberId());
		//--准备同步用的json
		String diet2JsonStr = DietJsonBuilder.buildSyncJson(context, SyncStarter.config);
		map.put("data", diet2JsonStr);
		LogUtil.verbose("SynchronousDietThread", "map=" + map.toString());
		
		String resultStr = SoapClient.callWebService("Sync", map);
		LogUtil.verbose("SynchronousDietThread", "resultStr::" + resultStr);
		
		try {
			// A null result counts as a failed connection; any reply resets the retry count, even
			// one carrying an error code.
			if (null != resultStr) {
				SyncStarter.retryCount = 0;//重置重试次数
				JSONObject rootObj = new JSONObject(resultStr);
				int err_code = rootObj.getInt("err_code");
				String msg =rootObj.getString("msg");
				
				if(err_code == 0){
					// 首先解析data:{}得到该JsonObject
					JSONObject dataObj = rootObj.getJSONObject("data");
					SyncStarter.timestamp = dataObj.getString("timestamp");
					JSONArray array = dataObj.getJSONArray("diet");
					LogUtil.verbose("SyncUtils", "time：："+SyncStarter.timestamp);
					LogUtil.verbose("SynchronousDietThread", "bodystrs1="+array.toString());
					
					// Rows are parsed into a list and saved together; the two timestamps are
					// written only after saveAll returns, so a failure while parsing or saving
					// leaves them unchanged and the next round sends the same range again.
					NutritionDao dao = new DietRecordDao(context);
					//将从服务器拿到的diet解析成对象
					int size = array.length();
					SyncStarter.dietList = new ArrayList<DietRecord2>();
					for(int i=0 ; i < size; i++) {
						//解析每条diet记录
						DietRecord2 diet=new DietRecord2();
						JSONObject obj = array.getJSONObject(i);
						diet.setDietId(obj.getString("diet_id"));
						diet.setFamilyId(obj.getInt("family_id"));
						diet.setFoodId(obj.getInt("food_id"));
						diet.setWeight(obj.getInt("weight"));
						diet.setIsDeleted(obj.getBoolean("is_deleted") ? 1 : 0);
						diet.setRecordDate(TimeUtil.toDate(obj.getString("record_date")));
						diet.setCreatedDate(TimeUtil.toDate(obj.getString("created_date")));
						diet.setUpdatedDate(TimeUtil.toDate(obj.getString("updated_date")));
						LogUtil.verbose("SynchronousDietThread", "diet："+":"+diet.toString());
						SyncStarter.dietList.add(diet);
					}
					//保存从同步中传过来的diet数据
					dao.saveAll(SyncStarter.dietList);
					//存储成功后再进行
					//记录同步时间
					SyncTimestamps.setLocalTime(context, TimeUtil.getCurrentTime());
					//保存服务器返回的时间戳
					SyncTimestamps.setTime(context, SyncStarter.timestamp);
					
					//通知主线程同步结果
					SyncStarter.config.sendMainHandlerSycnHandler(err_code, null);
					return ;
				}
				
				// A nonzero err_code passes the server's msg to the handler along with the code.
				SyncStarter.config.sendMainHandlerSycnHandler(err_code,msg);
				return ;
			} else { // 连接不成功
				// The count runs from 0 to 5, so the first attempt plus five retries gives at most
				// six calls before code 2000 is reported and the count is reset.
				if(SyncStarter.retryCount<5){
					// 重试同步，最多5次
					SyncStarter.retryCount++;
					SyncStarter.startSync(context, handler);
				}else{
					LogUtil.verbose("SynchronousDietThread", "第5次连接不成功的时候断开连接");
					SyncStarter.retryCount = 0;//重置重试次数
					SyncStarter.config.sendMainHandlerSycnHandler(2000,null);
				}
			}
		} catch (Exception e) {
			// JSON parsing or saving errors land here and are reported as code 2000, the same as a
			// lost connection.
			if(AppConfig.updating){
				// 关闭提示Dialog
				LoadingDialog.dismiss();
			}
			e.printStackTrace();
			SyncStarter.config.sendMainHandlerSycnHandler(2000,null);
			LogUtil.verbose("SynchronousDietThread","无返回值1");
		}
	}
}
