/*
 * Shows the app's version name in a text view, with a title and a back button. onCreate inflates
 * the layout and runs initSettings and then initView, which finds versionText. It sets up the
 * title and back button, and only then calls initListener, which fills in the text.
 */
package com.garberia.nutriscale.more;

import android.os.Bundle;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.myactivity.MyActivity;

public class AboutUsActivity extends MyActivity {

	private TextView versionText;

	@Override
	protected final void initSettings() {
		super.initSettings();
	}

	@Override
	protected final void initView() {
		super.initView();
		versionText = (TextView) findViewById(R.id.version_text_id);
	}

	@Override
	protected final void initListener() {
		super.initListener();
		LogUtil.verbose("AboutUsActivity", "getVersionName()::"
				+ getVersionName());
		// versionText is null until initView runs, so this has to follow initView. onCreate keeps
		// that order.
		versionText.setText(getVersionName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initSettings();
		initView();
		ViewUtil.setTitleText(this, R.string.about_us_text);
		ViewUtil.showBackButton(this)
				.setOnClickListener(new AboutUsFinishClickListener(this));
		initListener();
	}

}
