/*
 * Shows a back button and the app's version. onCreate sets the layout, finds the views, wires the
 * back button to finish, then fills in the version text.
 */
package com.cyrarex.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 关于e淘：应用名与版本
 */
public class AboutActivity extends BaseActivity {

	private ImageButton mBackBtn;
	private TextView mVersionTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mVersionTv = (TextView) findViewById(R.id.about_version_tv);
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
		try {
			// Looks up the versionName of this app's own package with no extra flags, and formats
			// it into the about_version string resource.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mVersionTv.setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, only the stack trace is printed, and the text keeps its layout
			// value.
			e.printStackTrace();
		}
	}
}
