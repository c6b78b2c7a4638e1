/*
 * Drives the avatar flow. A dialog starts either the camera, which writes to a fixed cache file,
 * or the gallery picker, each under its own request code. convertUri copies a gallery content Uri
 * into a file and returns that file's Uri. startImageZoom asks the system crop activity for a
 * square image returned inline. Files go in the external cache directory, or in the internal one
 * when external storage is unavailable.
 */
package com.cyrarex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像: 拍照或从相册选择, 再裁剪
 */
public class PhotoUtils {
	/**
	 * Fixed names mean each new photo or picked image overwrites the previous one.
	 */
	private static final String PHOTO_FILE = "avatar_photo.jpg";
	private static final String PICK_FILE = "avatar_pick.jpg";

	private static File file(Activity activity, String name) {
		// getExternalCacheDir returns null when external storage is not available, so the internal
		// cache is used then.
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		dir.mkdirs();
		return new File(dir, name);
	}

	/** 选择 拍照 / 相册, 结果分别以 cameraRequest / galleryRequest 回到 activity */
	public static void showCustomAlertDialog(final Activity activity, boolean cancelable, final int cameraRequest, final int galleryRequest) {
		new AlertDialog.Builder(activity).setTitle("设置头像").setCancelable(cancelable)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera and item 1 the gallery, matching the order of the
						// labels above.
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera app writes the full-size photo to this file, so the
							// result for cameraRequest is read from the file rather than from the
							// returned intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, convertPhotoUri(activity));
							activity.startActivityForResult(intent, cameraRequest);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, galleryRequest);
						}
						dialog.dismiss();
					}
				}).show();
	}

	/** 拍照保存的文件 */
	public static Uri convertPhotoUri(Activity activity) {
		return Uri.fromFile(file(activity, PHOTO_FILE));
	}

	/** 把相册返回的 content uri 复制成文件, 返回文件的 uri */
	public static Uri convertUri(Uri uri, Activity activity) {
		File out = file(activity, PICK_FILE);
		try (InputStream in = activity.getContentResolver().openInputStream(uri);
				OutputStream os = new FileOutputStream(out)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				os.write(buf, 0, n);
			}
		} catch (Exception e) {
			LogUtils.e("photo", "copy " + uri + " failed", e);
			// If the copy fails, the original content Uri is returned, so the caller still gets a
			// usable Uri instead of a partly written file.
			return uri;
		}
		return Uri.fromFile(out);
	}

	/** 裁剪图片, 裁剪后的 Bitmap 在结果的 "data" 中 */
	public static void startImageZoom(Activity activity, Uri uri, int width, int height, int requestCode) {
		// Uses the platform camera app's crop action. aspectX and aspectY of 1 force a square, and
		// return-data true asks for the bitmap in the result extras instead of a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
