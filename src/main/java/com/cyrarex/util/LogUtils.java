package com.cyrarex.util;

import android.util.Log;

/**
 * @show  日志记录工具类
 */
public class LogUtils {

	/**
	 * Default tag for the overloads that take no tag argument.
	 */
	private final static String TAG = "DEBUG";
	/**
	 * Every method logs only while this is true. Being a compile-time constant, setting it false
	 * drops the logging branches entirely.
	 */
	private final static boolean DEBUG = true;
	/**
	 * 打印错误信息
	 * @param msg
	 */
	public static void e(String msg) {
		if (DEBUG)
			Log.e(TAG, "-------------------------:" + msg);
	}
	
	/**
	 * 打印错误信息
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, "-------------------------:" + msg);
	}
	/**
	 * Passing the throwable to Log includes its stack trace in the output.
	 */
	public static void e(String tag, String msg, Throwable throwable) {
		if (DEBUG)
			Log.e(tag, "-------------------------:" + msg, throwable);
	}
	/**
	 * 打印日志信息
	 * @param msg
	 */
	public static void i(String msg) {
		if (DEBUG)
			Log.i(TAG, "-------------------------:" + msg);
	}
	/**
	 * 打印日志信息
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, "-------------------------:" + msg);
	}
	
	/**
	 * 打印日志信息
	 * @param tag
	 * @param msg
	 * @param throwable
	 */
	public static void i(String tag, String msg, Throwable throwable) {
		if (DEBUG)
			Log.i(tag, "-------------------------:" + msg, throwable);
	}

	/**
	 * 打印调试信息
	 * @param msg
	 */
	public static void d(String msg) {
		if (DEBUG)
			Log.d(TAG, "-------------------------:" + msg);
	}
	/**
	 * 打印调试信息
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, "-------------------------:" + msg);
	}

	/**
	 * 打印冗余信息
	 * @param msg
	 */
	public static void v(String msg) {
		if (DEBUG)
			Log.v(TAG, "-------------------------:" + msg);
	}
	/**
	 * 打印冗余信息
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, "-------------------------:" + msg);
	}


	/**
	 * 打印警告信息
	 * @param throwable
	 */
	public static void w(Throwable throwable) {
		// The throwable is concatenated into the message, so only its toString() is logged, with
		// no stack trace.
		if (DEBUG)
			Log.w(TAG, "-------------------------:" + throwable);
	}
	/**
	 * 打印警告信息
	 * @param tag
	 * @param throwable
	 */
	public static void w(String tag, Throwable throwable) {
		if (DEBUG)
			Log.w(tag, "-------------------------:" + throwable);
	}

}
