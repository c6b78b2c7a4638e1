/*
 * Rotates through a list of headline items, sliding the next title up every three seconds, and
 * reports clicks with the index of the title on screen. setTextList shows the first item without
 * animation. startAutoScroll and stopAutoScroll post and cancel a task that keeps reposting itself
 * until it is removed.
 */
package com.cyrarex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyrarex.model.CategoryECList;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条滚动条: 定时向上切换显示下一条标题, 点击回调当前条目的位置
 */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long SCROLL_INTERVAL = 3000;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that created
	 * the view.
	 */
	private final Handler mHandler = new Handler();
	private List<CategoryECList> mTextList = new ArrayList<CategoryECList>();
	private int mIndex;
	private OnItemClickListener mOnItemClickListener;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one item the text never changes, but the task still reschedules, so a
			// later setTextList with more items starts rotating without another start call.
			if (mTextList.size() > 1) {
				// Wraps to the start: with three items, index 2 goes to 0.
				mIndex = (mIndex + 1) % mTextList.size();
				setText(mTextList.get(mIndex).getTitle());
			}
			mHandler.postDelayed(this, SCROLL_INTERVAL);
		}
	};

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The factory must be set first, because TextSwitcher creates its two child TextViews
		// through makeView.
		setFactory(this);
		// The incoming view starts one own height below and the outgoing one ends one height
		// above, so titles move up over 300 ms.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bounds check stops a click from reporting index 0 on an empty list.
				if (mOnItemClickListener != null && mIndex < mTextList.size()) {
					mOnItemClickListener.onItemClick(mIndex);
				}
			}
		});
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.parseColor("#333333"));
		return tv;
	}

	public void setTextList(List<CategoryECList> textList) {
		mTextList = textList == null ? new ArrayList<CategoryECList>() : textList;
		mIndex = 0;
		// setCurrentText swaps the text without running the slide animations.
		setCurrentText(mTextList.isEmpty() ? "" : mTextList.get(0).getTitle());
	}

	public void startAutoScroll() {
		// Removing the task first stops repeated starts from queuing two tasks and doubling the
		// rate.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, SCROLL_INTERVAL);
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mScrollTask);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
