/*
 * Collects the family's diet records changed since the last local sync time and packs them, with
 * the stored server timestamp, into the JSON string that SyncTask sends as the data field. The
 * local time chooses which rows go out, while the server timestamp is passed through unchanged.
 * With no matching rows the result still holds an empty diet array.
 */
package com.garberia.util.sync;

import android.content.Context;

import com.garberia.util.LogUtil;
import com.garberia.util.config.Config;
import com.garberia.util.dao.sqlite.DietRecordDao;
import com.garberia.util.entity.DietRecord2;
import com.garberia.util.preferences.SyncTimestamps;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 准备json
 */
public final class DietJsonBuilder {

	/**
	 * 准备同步用的json
	 * 
	 * @return
	 */
	public static String buildSyncJson(final Context context, final Config config) {
		// 从sqlite中按家庭id和本地时间戳取出diet2记录
		List<DietRecord2> dtos = new DietRecordDao(context).listByKey(
				config.getFamilyId(), SyncTimestamps.getLocalTime(context));
		LogUtil.verbose("ToJsonUtil", "同步时候本地的时间轴::"
				+ SyncTimestamps.getLocalTime(context));
		LogUtil.verbose("ToJsonUtil", "dtos.size()=" + Integer.toString(dtos.size()));
		JSONArray array =new JSONArray();
		for (DietRecord2 dietRecord2 : dtos) {
			HashMap holder=new HashMap();
			holder.put("diet_id", dietRecord2.getDietId());
			holder.put("family_id", dietRecord2.getFamilyId());
			holder.put("food_id", dietRecord2.getFoodId());
			// The cast drops any fractional part, so a weight of 12.7 is sent as 12.
			holder.put("weight", (int)dietRecord2.getWeight());
			holder.put("record_date", dietRecord2.getRecordDate());
			holder.put("created_date", dietRecord2.getCreatedDate());
			holder.put("updated_date", dietRecord2.getUpdatedDate());
			holder.put("is_deleted", dietRecord2.getIsDeleted());
			// The keys match the snake_case names that SyncTask reads back from the server's
			// reply.
			array.put(new JSONObject(holder));
		}
		HashMap holder1=new HashMap();
		LogUtil.verbose("ToJsonUtil", "同步的时候得到的服务器的时间轴：："
				+ SyncTimestamps.getTime(context));
		holder1.put("timestamp", SyncTimestamps.getTime(context));
		holder1.put("diet", array);
		JSONObject object=new JSONObject(holder1);
		String diet2String=object.toString();
		LogUtil.verbose("ToJsonUtil", "diet2String="+diet2String);
		
		return diet2String;
	}

}
