/*
 * Lays out up to nine image URLs as a grid of square cells, with two columns for exactly four
 * images and three otherwise. setImagesData reuses existing ImageViews, trims the extras and
 * requests a layout. onMeasure and onLayout both use cellSize, so measured and placed cells agree.
 */
package com.cyrarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrarex.MainApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 九宫格图片: 最多9张, 每行3张(4张时排成2x2)
 */
public class NineGridlayout extends ViewGroup {

	private static final int MAX_COUNT = 9;
	private final int mGap;
	private int mColumns = 3;

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gap between cells is 4dp, for example 8px at density 2.
		mGap = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setImagesData(List<String> images) {
		int count = images == null ? 0 : Math.min(images.size(), MAX_COUNT);
		mColumns = count == 4 ? 2 : 3;
		// Trimming from the end keeps the first children for reuse, so repeated calls do not
		// rebuild views.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		for (int i = 0; i < count; i++) {
			ImageView iv;
			if (i < getChildCount()) {
				iv = (ImageView) getChildAt(i);
			} else {
				iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				addView(iv);
			}
			ImageLoader.getInstance().displayImage(images.get(i), iv, MainApplication.imgGoodsOptions);
		}
		requestLayout();
	}

	private int cellSize(int width) {
		// Cells are a third of the inner width minus two gaps, even in two-column mode. With a
		// 320px inner width and an 8px gap: (320 - 16) / 3 = 101px.
		return (width - getPaddingLeft() - getPaddingRight() - mGap * 2) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// Ceiling division: 5 images in 3 columns make 2 rows, and 4 images in 2 columns also make
		// 2.
		int rows = (getChildCount() + mColumns - 1) / mColumns;
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// With no images the view takes zero height, padding included.
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			int left = getPaddingLeft() + (i % mColumns) * (cell + mGap);
			// Row and column come from the index: with 3 columns, index 4 sits in row 1, column 1.
			int top = getPaddingTop() + (i / mColumns) * (cell + mGap);
			View child = getChildAt(i);
			child.layout(left, top, left + cell, top + cell);
		}
	}
}
