/*
 * Lists region names from a locale-specific asset, sorted by the uppercase first letter of their
 * pinyin, with a side bar for jumping to a letter. onCreate sets the title, parses the regions,
 * then runs initSettings and initView in that fixed order. initSettings reads regions.size(), so
 * parsing must succeed first, and initView needs the countryNames array that initSettings builds.
 * Item clicks are handled by CityItemClickListener and letter touches by SectionLetterListener,
 * both of which hold this activity.
 */
package com.garberia.nutriscale.user;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.adapter.SectionIndexAdapter;
import com.garberia.nutriscale.user.region.PinyinConverter;
import com.garberia.nutriscale.user.region.Region;
import com.garberia.nutriscale.user.region.RegionXmlParser;
import com.garberia.nutriscale.user.region.SortKeyComparator;
import com.garberia.nutriscale.user.region.SortedEntry;
import com.garberia.util.ViewUtil;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.omeview.SideBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SelectCodeActivity extends MyActivity {

	ListView countryListView;
	
	/**
	 * index 侧边栏.
	 */
	private SideBar sideBar;
	/**
	 * index 字母弹框.
	 */
	private TextView letterOverlay;

	private RegionXmlParser regionParser;

	private List<Region> regions;
	/**
	 * 用于取得对应的全拼.
	 */
	private PinyinConverter pinyinConverter;

	/**
	 * 国家 List.
	 */
	private List sortedCountries;

	/**
	 * 国家设置适配器.
	 */
	SectionIndexAdapter countryAdapter;

	/**
	 * 按首字母排序.
	 */
	private SortKeyComparator pinyinComparator;

	/**
	 * 国家名称数组.
	 */
	private String[] countryNames;

	@Override
	protected final void initSettings() {
		super.initSettings();
		// regions is null if the asset failed to open or parse, and this call then throws a
		// NullPointerException.
		int size = regions.size();
		String[] countries = new String[size];
		for (int i = 0; i < size; i++) {
			countries[i]=regions.get(i).getRegionName();
		}
		countryNames = countries;
	}
	@Override
	protected final void initData() {
		ViewUtil.setTitleText(this, R.string.select_code_title);
		ViewUtil.showBackButton(this).setOnClickListener(new CloseClickListener(this));
	}
	@Override
	protected final void initView() {
		super.initView();
		countryListView = (ListView)findViewById(R.id.select_code_list_view);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		letterOverlay = (TextView)findViewById(R.id.letter_overlay);

		pinyinConverter = PinyinConverter.getInstance();
		pinyinComparator = new SortKeyComparator();
		
		sideBar.setTextView(letterOverlay);
		sideBar.setOnTouchingLetterChangedListener(new SectionLetterListener(this));

		countryListView.setOnItemClickListener(new CityItemClickListener(this));
		List<SortedEntry> entries = new ArrayList<SortedEntry>();
		String[] strArr = countryNames;

		for(int i=0;i<strArr.length;i++){
			SortedEntry c = new SortedEntry();        		 
			c.setDisplayName(strArr[i]);
			//取全拼的首字母
			String mysortkey =pinyinConverter.toPinyin(strArr[i]).substring(0,1).toUpperCase();

			//正则，判断是不是字母
			Pattern p = Pattern.compile("[A-Z]");

			// A key outside A–Z falls back to "#".
			if (p.matcher(mysortkey).matches()) {
				c.setSortKey(mysortkey.toUpperCase());
			} else {
				c.setSortKey("#");
			}
			entries.add(c);
        }
		sortedCountries = entries;
		// The list is sorted in place by sort key, and the adapter then shows it in that order.
		Collections.sort(sortedCountries,pinyinComparator);
		countryAdapter = new SectionIndexAdapter(this, sortedCountries);
		countryListView.setAdapter(countryAdapter);
	}
	@Override
	public void finish() {
		super.finish();
		// This exit animation runs on every finish, including the one triggered by the back
		// button.
		overridePendingTransition(R.anim.in_up_alpha, R.anim.out_up_alpha);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_select_code);
        initData();

		try {
			String regionXmlName = null;
			if (Locale.getDefault().getCountry().equals("TW")) {
				regionXmlName="regionscht.xml";
			} else if(Locale.getDefault().getCountry().equals("CN")) {
				regionXmlName="regions.xml";
			} else {
				regionXmlName="regionsUS.xml";
			}
			InputStream ins = getAssets().open(regionXmlName);
			regionParser = new RegionXmlParser();
			// regions stays null if opening or parsing fails, because the exception is caught here
			// and ignored.
			regions = RegionXmlParser.parseRegions(ins);
		} catch (Exception e) {

		}
        initSettings();
        initView();
	}
}
