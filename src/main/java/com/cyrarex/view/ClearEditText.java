/*
 * EditText that shows a clear icon in the right compound slot only while it is focused and
 * non-empty. A tap on that icon empties the text. Focus changes and text changes both recompute
 * the icon.
 */
package com.cyrarex.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有焦点且有内容时右侧显示清除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right compound drawable. One given in the layout is reused as the clear
		// icon; otherwise a system icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// The icon is a square 1.2 times the text size, so 40px text gives a 48px icon.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		// The view is not focused during construction, so this call hides any right drawable from
		// the layout until focus arrives.
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release counts only between the total right padding and the plain right padding, which
		// is the band taken by the icon and its drawable padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (mClearDrawable == null) {
			return; // 父类构造中设置文字时还未初始化
		}
		Drawable[] ds = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? mClearDrawable : null;
		setCompoundDrawables(ds[0], ds[1], right, ds[3]);
	}
}
