/*
 * Clips the image to the path from buildClipPath, a rounded rectangle here, which subclasses
 * override to change the shape.
 */
package com.cyrarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: 绘制时裁掉四角
 */
public class RoundAngleImageView extends ImageView {

	private final Path mPath = new Path();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so it follows the current size.
		mPath.reset();
		buildClipPath(mPath, getWidth(), getHeight());
		// save and restore keep the clip from affecting anything drawn after this method returns.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}

	/** 裁剪区域: 圆角矩形 */
	protected void buildClipPath(Path path, int width, int height) {
		// The radius is 8dp, for example 16px at density 2.
		float radius = 8 * getResources().getDisplayMetrics().density;
		path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
	}
}
