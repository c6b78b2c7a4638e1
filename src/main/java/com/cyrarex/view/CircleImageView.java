/*
 * Clips an image view to a circle by replacing the parent's rounded-rectangle clip path.
 */
package com.cyrarex.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片(头像)
 */
public class CircleImageView extends RoundAngleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void buildClipPath(Path path, int width, int height) {
		// The diameter is the shorter side: a 100x80 view gets radius 40, centred at (50, 40).
		path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
	}
}
