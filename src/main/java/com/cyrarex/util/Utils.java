/*
 * Keeps session state on the MainApplication instance. The login entity is held in memory and
 * mirrored to SharedPreferences, so getUserEntity reloads it lazily after a restart. The uid,
 * member card and purchasing flag live only in the application object. Every accessor takes an
 * Activity to reach the application.
 */
package com.cyrarex.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrarex.MainApplication;
import com.cyrarex.model.User;
import com.cyrarex.model.UserEntity;

/**
 * 会话: 保存在 MainApplication 中, 登录信息另存到 SharedPreferences, 重启后仍然有效
 */
public class Utils {

	private static MainApplication app(Activity activity) {
		return (MainApplication) activity.getApplication();
	}

	public static UserEntity getUserEntity(Activity activity) {
		MainApplication app = app(activity);
		// Storage is read only while the in-memory entity is null. If nothing was saved, it stays
		// null and the next call reads storage again.
		if (app.getUserEntity() == null) {
			app.setUserEntity((UserEntity) SharedPreferencesUtils.readObject(activity, ConstantUtils.USER));
		}
		return app.getUserEntity();
	}

	public static void setUserEntity(Activity activity, UserEntity userEntity) {
		app(activity).setUserEntity(userEntity);
		// Passing null clears both the in-memory entity and the stored copy, because saveObject
		// removes the key on null.
		SharedPreferencesUtils.saveObject(activity, ConstantUtils.USER, userEntity);
	}

	public static User getMyself(Activity activity) {
		UserEntity entity = getUserEntity(activity);
		return entity == null ? null : entity.getUser();
	}

	public static void setMyself(Activity activity, User user) {
		// Does nothing when no entity exists. Otherwise the changed user is written back through
		// setUserEntity, so the stored copy matches.
		UserEntity entity = getUserEntity(activity);
		if (entity != null) {
			entity.setUser(user);
			setUserEntity(activity, entity);
		}
	}

	/** 店铺id, 没有店铺为-1, 未登录为0 */
	public static int getStore_id(Activity activity) {
		UserEntity entity = getUserEntity(activity);
		return entity == null ? 0 : entity.getStore_id();
	}

	/** 代购会员的id, 未选会员卡(自购)时为登录用户自己的id */
	public static int getUid(Activity activity) {
		User me = getMyself(activity);
		// An application uid of 0 falls back to the logged-in user's id. When nobody is logged in,
		// the result stays 0.
		return app(activity).getUid() == 0 && me != null ? me.getUserid() : app(activity).getUid();
	}

	public static void setUid(Activity activity, int uid) {
		app(activity).setUid(uid);
	}

	public static String getMemberCard(Activity activity) {
		return app(activity).getMemberCard();
	}

	public static void setMemberCard(Activity activity, String memberCard) {
		app(activity).setMemberCard(memberCard);
	}

	public static boolean isPurchasing(Activity activity) {
		return app(activity).isPurchasing();
	}

	public static void setIsPurchasing(Activity activity, boolean isPurchasing) {
		app(activity).setIsPurchasing(isPurchasing);
	}

	public static String getSharedPreferences(Activity activity, String key, String defValue) {
		// Reads the same preferences file that SharedPreferencesUtils writes to.
		return activity.getSharedPreferences(ConstantUtils.SHARED_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager and no active network are both reported as offline.
		return info != null && info.isConnected();
	}
}
