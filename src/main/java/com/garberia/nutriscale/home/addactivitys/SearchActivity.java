/*
 * Searches foods by name and reports the outcome through a handler. initView wires the search
 * field's editor action, the search button and the result list to listeners. searchFood runs the
 * query on FoodDao and sends foundMessage with the result list, or notFoundMessage with no
 * payload, to resultHandler, a SearchResultHandler. The weight from the starting intent is kept in
 * weight.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.home.adapter.FoodItemAdapter;
import com.garberia.util.LogUtil;
import com.garberia.util.dao.RecordDao;
import com.garberia.util.dao.sqlite.FoodDao;
import com.garberia.util.myactivity.ClearEditText;
import com.garberia.util.myactivity.MyActivity;

import java.util.List;

/**
 * 搜索
 * 
 */
public class SearchActivity extends MyActivity {

	LinearLayout resultContainer;
	ClearEditText searchInput;
	private Button searchButton;
	ListView resultList;
	FoodItemAdapter resultAdapter;
	List searchResults;
	RecordDao foodSearchDao;
	int weight;
	Handler resultHandler;
	/**
	 * Message codes for a search with results (1) and without (2); the handler must test the same
	 * values.
	 */
	int foundMessage = 1;
	int notFoundMessage = 2;

	/**
	 * 按输入的关键字搜索食物，并把结果发送给resultHandler；关键字为空时提示
	 */
	static void searchFood(SearchActivity activity) {
		// Only a keyword with non-blank text passes; e.g. "  " fails, shows the empty-keyword
		// toast, and sends nothing.
		if (activity.searchInput.getText().toString() != null
				&& activity.searchInput.getText().toString().trim().length() != 0
				&& !activity.searchInput.getText().toString().equals("")) {
			// The query uses the trimmed text, so " apple " searches for "apple".
			activity.searchResults = activity.foodSearchDao
					.searchByName(activity.searchInput.getText().toString()
							.trim());
			LogUtil.debug("test", activity.searchResults.toString());
			Message message = new Message();
			// A null or empty result list goes to the not-found branch, which sends no payload.
			if (activity.searchResults != null
					&& activity.searchResults.size() > 0
					&& !activity.searchResults.equals("")) {
				message.what = activity.foundMessage;
				message.obj = activity.searchResults;
				// resultHandler is created in initFoodWeightHandler, so this must not run before
				// onCreate has finished.
				activity.resultHandler.sendMessage(message);
			} else {
				message.what = activity.notFoundMessage;
				activity.resultHandler.sendMessage(message);
			}
		} else {
			Toast.makeText(activity, R.string.search_keyword_empty, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void initSettings() {
		// The DAO is created and the weight read before the superclass setup; getExtras must not
		// be null here.
		foodSearchDao = new FoodDao(context);
		weight = getIntent().getExtras().getInt("weight");
		super.initSettings();
	}

	@Override
	protected final void initView() {
		resultContainer = (LinearLayout) findViewById(R.id.food_result_container);
		searchInput = (ClearEditText) findViewById(R.id.search_input);
		searchButton = (Button) findViewById(R.id.search_btn);
		resultList = (ListView) findViewById(R.id.food_list_view);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		// The superclass setup runs after this screen's views and listeners are in place.
		super.initView();
	}

	@Override
	protected final void initFoodWeightHandler() {
		resultHandler = new SearchResultHandler(this);
		super.initFoodWeightHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// Only three of the setup steps run here; initData and initListener are not called by this
		// screen.
		initSettings();
		initView();
		initFoodWeightHandler();
	}
}
