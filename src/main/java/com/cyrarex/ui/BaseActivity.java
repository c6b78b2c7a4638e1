/*
 * Base screen that registers each activity with MainApplication in onCreate and removes it in
 * onDestroy, so the application's list holds each activity only between creation and destruction.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.MainApplication;

/**
 * 所有页面的父类：登记到 MainApplication，退出时一起关闭
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MainApplication.removeActivity(this);
		super.onDestroy();
	}
}
