/*
 * Application subclass that sets up the chat UI and the Universal Image Loader once per process.
 * It keeps a static registry of open activities that appExit can finish together, and it holds the
 * logged-in user's session values for any component that can reach the Application instance.
 * Activities register through addActivity and leave through removeActivity. The four static
 * DisplayImageOptions presets are shared by adapters and only work once onCreate has initialised
 * the loader. Each preset shows a single placeholder drawable while loading, for an empty URI and
 * on failure, caches in memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel.
 */
package com.cyrarex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.easemob.easeui.controller.EaseUI;
import com.cyrarex.model.UserEntity;
import com.cyrarex.ui.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MainApplication extends Application {
	/**
	 * Static, so it outlives any single activity. It holds at most one instance per activity
	 * class, because addActivity replaces an older entry of the same class name.
	 */
	private static ArrayList<Activity> appActivities = new ArrayList<Activity>();
	private UserEntity userEntity; // 用户基本信息
	private boolean isPurchasing;
	private int uid; // 用户id
	private String memberCard;

	public static void addActivity(Activity activity) {
		// The removal inside the for-each is followed at once by break, so the iterator is never
		// advanced after the list changes. For example, registering a second instance of one
		// activity class drops the first and appends the new one at the end.
		if (!appActivities.isEmpty()) {
			for (Activity at : appActivities) {
				if (at.getClass().getName().equals(activity.getClass().getName())) {
					appActivities.remove(at);
					break;
				}
			}
		}
		appActivities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		appActivities.remove(activity);
	}

	/**
	 * Matches when clsName appears after the first character of the fully qualified name, so
	 * "StoreActivity" finds "com.cyrarex.ui.StoreActivity". Returns null when nothing matches or
	 * the list is empty.
	 */
	private Activity getActivityByName(String clsName) {
		if (!appActivities.isEmpty()) {
			for (Activity at : appActivities) {
				if (at != null) {
					if (at.getClass().getName().indexOf(clsName) > 0) {
						return at;
					}
				}
			}
		}
		return null;
	}

	public static void appExit(Context context) {
		// Only activities that are not already finishing are told to finish. The list is cleared
		// afterwards so finished activities are no longer referenced.
		for (Activity activity : appActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		appActivities.clear();
	}

	private ImageLoaderConfiguration config;
	private File cacheDir;
	// 商品的Options
	public static DisplayImageOptions imgGoodsOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	// 订单中商品的Options
	public static DisplayImageOptions imgOrderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.order_default_bg)
			.showImageForEmptyUri(R.drawable.order_default_bg)
			.showImageOnFail(R.drawable.order_default_bg).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	// 店铺的Options
	public static DisplayImageOptions imgShopOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_shop)
			.showImageForEmptyUri(R.drawable.default_shop)
			.showImageOnFail(R.drawable.default_shop).cacheInMemory(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	// 用户头像的Options
	public static DisplayImageOptions imgHeadOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.fragment_my_default_head)
			.showImageForEmptyUri(R.drawable.fragment_my_default_head)
			.showImageOnFail(R.drawable.fragment_my_default_head).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public void onCreate() {
		// The chat UI is initialised first. ImageLoader must be initialised here, before any
		// displayImage call, including calls that use the static presets.
		super.onCreate();
		EaseUI.getInstance().init(this);
		cacheDir = getApplicationContext().getCacheDir();
		// Decoded images are capped at 320x480 in memory, and five download threads run at
		// priority 3 (NORM_PRIORITY 5 minus 2). The memory cache is 2 * 1024 * 1024 = 2097152
		// bytes. LIFO order loads the most recently requested image first. Disk files go into the
		// app cache directory, named by the MD5 of the URL. Downloads time out after 5000 ms to
		// connect and 30000 ms to read.
		config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(320, 480)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024).discCacheSize(2 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(20)
				.discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout(5
																						// s),
																						// readTimeout(30
																						// s)-超时时间
				.memoryCache(new WeakMemoryCache()).writeDebugLogs() // Remove
																	// for
																	// release
																	// app
				.build();
		ImageLoader.getInstance().init(config);
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
	}

	public boolean isPurchasing() {
		return isPurchasing;
	}

	public void setIsPurchasing(boolean isPurchasing) {
		this.isPurchasing = isPurchasing;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMemberCard() {
		return memberCard;
	}

	public void setMemberCard(String memberCard) {
		this.memberCard = memberCard;
	}

}
