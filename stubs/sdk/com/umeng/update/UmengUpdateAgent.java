/*
 * Stand-in for the Umeng update SDK, which can't be had here.
 * The newest release is a setting: system properties "umeng.update.versionCode" (absent = no newer release),
 * "umeng.update.versionName" and "umeng.update.log". update(Context) compares it with the installed versionCode
 * and answers the listener on the main looper, like the SDK does asynchronously.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(final Context context) {
		final UpdateResponse response = check(context);
		final UmengUpdateListener l = listener;
		final boolean popup = autoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
				if (popup && response.hasUpdate)
					showUpdateDialog(context, response);
			}
		});
	}

	private static UpdateResponse check(Context context) {
		UpdateResponse response = new UpdateResponse();
		String code = System.getProperty("umeng.update.versionCode");
		if (code == null)
			return response;
		int installed = 0;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		response.versionCode = Integer.parseInt(code.trim());
		response.version = System.getProperty("umeng.update.versionName", code.trim());
		response.updateLog = System.getProperty("umeng.update.log", "");
		response.hasUpdate = response.versionCode > installed;
		return response;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog).setPositiveButton("确定", null).show();
	}
}
