/*
 * Draws a 120x50 captcha bitmap from four random characters and remembers their text. getBitmap
 * must run before getCode, which returns null until then and afterwards matches the latest bitmap.
 * One shared instance holds the code, so each getBitmap call replaces the previous answer.
 */
package com.cyrarex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: getBitmap 画一个新的随机码, getCode 返回最后画的码
 */
public class ValidateCodeUtils {
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
	private static final int WIDTH = 120, HEIGHT = 50, LENGTH = 4;
	private static ValidateCodeUtils instance;
	private final Random random = new Random();
	private String code;

	public static synchronized ValidateCodeUtils getInstance() {
		if (instance == null) {
			instance = new ValidateCodeUtils();
		}
		return instance;
	}

	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			// Each character is picked uniformly from CHARS, with LENGTH picks per code.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// Characters step 26px from x=12 (12, 38, 64, 90), and each baseline is jittered
			// between 34 and 41.
			canvas.drawText(String.valueOf(code.charAt(i)), 12 + i * 26, 34 + random.nextInt(8), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bmp;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Channels stop at 159, which keeps text and noise lines darker than the 238 grey
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
