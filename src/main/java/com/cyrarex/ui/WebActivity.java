/*
 * Shows a web page inside the app. The launching intent supplies "title" for the header text and
 * "url" for the WebView, and the back button closes the activity.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 网页：在标题 "title" 下打开 "url"
 */
public class WebActivity extends BaseActivity {

	private ImageButton mBackBtn;
	private TextView mTitleTv;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or its findViewById calls return null. initEvent
		// and initData then use the fields that initView fills.
		setContentView(R.layout.activity_web);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mTitleTv = (TextView) findViewById(R.id.web_title_tv);
		mWebView = (WebView) findViewById(R.id.web_view);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		mTitleTv.setText(getIntent().getStringExtra("title"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
