/*
 * Stand-in for the EaseUI SDK (Easemob's chat UI library), which can't be had here.
 * It does only what the app calls: getInstance().init(Context), which has nothing to set up here.
 */
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
	private static final EaseUI instance = new EaseUI();

	public static EaseUI getInstance() {
		return instance;
	}

	public synchronized boolean init(Context context) {
		return true;
	}
}
