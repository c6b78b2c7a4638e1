/*
 * Stand-in for the EaseUI SDK (Easemob's chat UI library), which can't be had here.
 * It does only what the app calls: getInstance().init(Context) keeps the context.
 */
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
	private static final EaseUI instance = new EaseUI();
	private Context appContext;

	public static EaseUI getInstance() {
		return instance;
	}

	public synchronized boolean init(Context context) {
		appContext = context;
		return true;
	}
}
