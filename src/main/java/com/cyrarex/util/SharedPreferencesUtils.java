/*
 * Persists objects through Java serialization: saveObject writes the bytes as Base64 text under a
 * key, and readObject reverses that. Failures are logged and end as a no-op or a null result. Each
 * call fetches the preferences file again and stores it in sp, which objectClear then relies on.
 */
package com.cyrarex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象以 Base64 字符串存到 SharedPreferences
 */
public class SharedPreferencesUtils {
	/**
	 * Set by prefs on every save or read, and null until one has run, so objectClear called before
	 * then does nothing.
	 */
	private static SharedPreferences sp;

	private static SharedPreferences prefs(Context context) {
		sp = context.getSharedPreferences(ConstantUtils.SHARED_NAME, Context.MODE_PRIVATE);
		return sp;
	}

	/** 保存对象, 为 null 时删除 */
	public static void saveObject(Context context, String key, Object object) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (object == null) {
			editor.remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			// NO_WRAP here must match the flag readObject uses to decode, or the stored text will
			// not round-trip.
			editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			LogUtils.e("prefs", "save " + key + " failed", e);
		}
	}

	public static Object readObject(Context context, String key) {
		String str = prefs(context).getString(key, null);
		// A missing key, or one removed by saveObject with null, returns null without touching the
		// stream classes.
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (Exception e) {
			LogUtils.e("prefs", "read " + key + " failed", e);
			return null;
		}
	}

	/** 清除保存的全部对象 (使用上一次调用时的 SharedPreferences) */
	public static void objectClear() {
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}
}
