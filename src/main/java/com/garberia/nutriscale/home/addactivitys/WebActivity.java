/*
 * Shows a help page in a WebView with JavaScript and built-in zoom enabled and file access
 * disabled. The address comes from WebServiceConstants.hostUrl. In onCreate, initView has to run
 * before initListener so that webView exists when it is configured and loaded.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garberia.nutriscale.R;
import com.garberia.util.ViewUtil;
import com.garberia.util.myactivity.MyActivity;

/**
 * 帮助的网页
 * 
 */
public class WebActivity extends MyActivity {

	private WebView webView;

	@Override
	protected final void initData() {
		// 导航条上的返回按钮监听
		ViewUtil.showBackButton(this).setOnClickListener(
				new WebCloseClickListener(this));
		// 设置标题
		ViewUtil.setTitleText(this, R.string.ServiceHelp);
	}

	@Override
	protected final void initView() {
		webView = (WebView) findViewById(R.id.webo);
	}

	@Override
	protected final void initListener() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		// The final address is whatever hostUrl returns for this argument.
		webView.loadUrl(com.garberia.util.net.WebServiceConstants.hostUrl("http://shop.example"));
		webView.setWebViewClient(new WebActivityViewClient(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before content is added, so it comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		// 依次调用initView，initData，initListener方法
		initView();
		initData();
		initListener();
	}

}
