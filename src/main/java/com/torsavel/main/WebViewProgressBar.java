/*
 * Shows one web page in a WebView under a custom title bar, with a progress bar that tracks page
 * loading. onCreate installs the title layout around the content view, then binds views, then
 * loads data, then registers listeners, and each step relies on the one before it. The page
 * address comes from whichever of several known intent extras is present. The WebViewClient keeps
 * link navigation inside this view, and the WebChromeClient drives the progress bar. The back text
 * in the header finishes the activity.
 */
package com.torsavel.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewProgressBar extends Activity implements View.OnClickListener {
	private WebView webView;
	/**
	 * Page address read from the starting intent; it stays null when none of the checked extras is
	 * present.
	 */
	private String url;
	private ProgressBar webProgressBar;
	private TextView tBack;
	private ImageView tShare,tCollect ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_webview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_headtitle);
		// The order matters: initViewData and initListener use the fields that initBindView fills
		// in.
		initBindView();// 绑定xml
		initViewData();//装入数据
		initListener();//注册监听
	}

	/* 绑定xml */
	private void initBindView() {
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		webProgressBar = (ProgressBar) findViewById(R.id.load_progressbar);
		webView = (WebView) findViewById(R.id.load_webview);
		tShare = (ImageView) findViewById(R.id.headtitle_right_share);
		tCollect = (ImageView) findViewById(R.id.headtitle_right_collect);

	}
	/* 构建数据 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initViewData() {
		tBack.setText("返回");
		// The shared header layout carries share and collect icons; this screen hides them so only
		// the back text shows.
		tShare.setVisibility(View.GONE);
		tCollect.setVisibility(View.GONE);
		
		// The extras are checked in a fixed order and each non-null one overwrites url, so the
		// last one present wins; for example, if both "school" and "game" are set, "game" is
		// loaded.
		if (getIntent().getStringExtra("advertisement") != null) {
			url = getIntent().getStringExtra("advertisement");
		}
		if (getIntent().getStringExtra("activityone") != null) {
			url = getIntent().getStringExtra("activityone");
		}
		if (getIntent().getStringExtra("activitytwo") != null) {
			url = getIntent().getStringExtra("activitytwo");
		}
		if (getIntent().getStringExtra("school") != null) {
			url = getIntent().getStringExtra("school");
		}
		if (getIntent().getStringExtra("brainpower") != null) {
			url = getIntent().getStringExtra("brainpower");
		}
		if (getIntent().getStringExtra("kidnews") != null) {
			url = getIntent().getStringExtra("kidnews");
		}
		if (getIntent().getStringExtra("game") != null) {
			url = getIntent().getStringExtra("game");
		}
		if (getIntent().getStringExtra("torsavel") != null) {
			url = getIntent().getStringExtra("torsavel");
		}
		if (getIntent().getStringExtra("molivideo") != null) {
			url = getIntent().getStringExtra("molivideo");
		}
		if (getIntent().getStringExtra("kidsnet") != null) {
			url = getIntent().getStringExtra("kidsnet");
		}

		WebSettings webSettings = webView.getSettings();
		// 保证完整显示网页内容
		webSettings.setUseWideViewPort(true);
		// 设置支持JavaScript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置可以通过JavaScript脚本打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置可以读取文件
		webSettings.setAllowFileAccess(true);
		// 使能缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		// 保证页面布局自适应
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// 为当前webview设置WebViewClient，否则加载的时候会调用到系统的浏览器
		webView.setWebViewClient(new WebViewClient() {
			// Loading the link here and returning true keeps the navigation in this WebView
			// instead of handing it elsewhere.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 读取新的连接
				return true;
			}
		});
		// 设置监听
		webView.setWebChromeClient(new WebChromeClient() {
			// WebChromeClient 没有此回调
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the page is complete and the bar is hidden. Any lower value makes the bar
				// visible again when a previous page had hidden it, so following a link shows
				// progress anew.
				if (newProgress == 100) {
					// 网页加载完成
					webProgressBar.setVisibility(View.GONE);
				} else {
					// 加载中
					if (webProgressBar.getVisibility() == View.GONE)
						webProgressBar.setVisibility(View.VISIBLE);
					webProgressBar.setProgress(newProgress);
				}
			}
		});
		// 调用loadUrl方法为WebView加入链接
		webView.loadUrl(url);
	}

	/* 注册监听 */
	private void initListener() {
		// Only the back text gets this listener, so onClick only needs to handle its id.
		tBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;
		}
	}
	
	
	
}
