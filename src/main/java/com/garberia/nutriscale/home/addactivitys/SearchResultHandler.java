/*
 * Applies search outcomes to SearchActivity on the handler's thread. A message with what 1 carries
 * a List of DietRecord in obj. It hides the no-result container, becomes searchResults and is
 * shown through a new FoodItemAdapter. A message with what 2 shows the no-result container and
 * leaves the old list and adapter in place. Any other what is ignored.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garberia.nutriscale.home.adapter.FoodItemAdapter;
import com.garberia.util.LogUtil;
import com.garberia.util.entity.DietRecord;

import java.util.List;

final class SearchResultHandler extends Handler {
	final SearchActivity activity;

	SearchResultHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			LogUtil.info("test", "obj===" + msg.obj);
			this.activity.resultContainer.setVisibility(View.GONE);
			this.activity.searchResults = (List<DietRecord>) msg.obj;
			LogUtil.info("test",
					"food_lists===" + this.activity.searchResults);
			this.activity.resultAdapter = new FoodItemAdapter(this.activity.context,
					this.activity.searchResults);
			this.activity.resultList
					.setAdapter(this.activity.resultAdapter);
			break;
		case 2:
			LogUtil.info("test", "搜索无结果，没有该食品！");
			this.activity.resultContainer.setVisibility(View.VISIBLE);
			break;
		}
	}
}
