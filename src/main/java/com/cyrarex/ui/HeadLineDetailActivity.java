/*
 * Shows one headline item passed in the launching Intent under "categoryECList": its title goes in
 * a TextView and its HTML content in a WebView. The back button finishes the screen.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.model.CategoryECList;

public class HeadLineDetailActivity extends BaseActivity {

	private ImageButton mBackBtn;
	private TextView mHeadlineTitle;
	private WebView mWebView;
	private CategoryECList categoryECList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers must put this extra. initData reads it without checking for null.
		categoryECList = (CategoryECList) getIntent().getSerializableExtra("categoryECList");
		setContentView(R.layout.activity_headline_detail);
		initView();
		initEvent();
		initData();
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HeadLineDetailActivity.this.finish();
			}
		});
	}
	
	private void initData() {
		mHeadlineTitle.setText(categoryECList.getTitle());
		// The content is rendered as UTF-8 HTML with an empty base URL, so relative links inside
		// it have no base to resolve against.
		mWebView.loadDataWithBaseURL("", categoryECList.getContent(), "text/html", "utf-8", null);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mHeadlineTitle = (TextView) findViewById(R.id.headline_detail_title_tv);
		mWebView = (WebView) findViewById(R.id.headline_datail_text);
	}
}
