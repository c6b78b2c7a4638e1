/*
 * Places views from a ListAdapter left to right and starts a new row when the next view would pass
 * the right edge. An observer rebuilds all tag views whenever the adapter reports a change. Every
 * tag shares one click listener that either forwards the click or toggles selection, depending on
 * the check mode. onMeasure and onLayout apply the same wrap rule to margin-inclusive sizes, which
 * is why the layout-params overrides always produce MarginLayoutParams.
 */
package com.cyrarex.view.flowtaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局: 标签由adapter提供, 一行放不下时换行
 */
public class FlowTagLayout extends ViewGroup {

	public static final int FLOW_TAG_CHECKED_NONE = 0;
	public static final int FLOW_TAG_CHECKED_SINGLE = 1;

	private ListAdapter mAdapter;
	/**
	 * Any value other than the two constants makes each tag toggle on its own, since only the
	 * single mode clears the others.
	 */
	private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
	private OnTagClickListener mOnTagClickListener;
	private OnTagSelectListener mOnTagSelectListener;

	/**
	 * Both callbacks rebuild from scratch, so child views and their indexes always match the
	 * adapter.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}

		@Override
		public void onInvalidated() {
			reloadData();
		}
	};

	private final OnClickListener mTagClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The child index equals the adapter position, because reloadData clears all views and
			// then adds them in adapter order.
			int position = indexOfChild(v);
			if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
				if (mOnTagClickListener != null) {
					mOnTagClickListener.onItemClick(FlowTagLayout.this, v, position);
				}
				return;
			}
			// The new state is computed before clearing, so in single mode tapping the selected
			// tag leaves nothing selected.
			boolean select = !v.isSelected();
			if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).setSelected(false);
				}
			}
			v.setSelected(select);
			if (mOnTagSelectListener != null) {
				// The listener gets a fresh list of all selected indexes in ascending order on
				// each click.
				List<Integer> selected = new ArrayList<Integer>();
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i).isSelected()) {
						selected.add(i);
					}
				}
				mOnTagSelectListener.onItemSelect(FlowTagLayout.this, selected);
			}
		}
	};

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its later changes from rebuilding this layout.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reloadData();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setTagCheckedMode(int tagMode) {
		mTagCheckMode = tagMode;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
		mOnTagSelectListener = onTagSelectListener;
	}

	private void reloadData() {
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// convertView is always null, so every reload inflates new views and nothing is
			// recycled.
			View tag = mAdapter.getView(i, null, this);
			tag.setOnClickListener(mTagClick);
			addView(tag);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width nothing wraps, and all tags are measured on one line.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = 0, lineHeight = 0, usedWidth = 0, usedHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check lets a tag wider than the row still sit alone on a row.
			// Example: inner width 300 and tags 120, 120 and 100 wide; the third gives 340 > 300,
			// so it starts row two, and the height becomes the sum of both row heights.
			if (!unbounded && lineWidth > 0 && lineWidth + w > maxWidth) { // 换行
				usedHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		usedHeight += lineHeight;
		// resolveSize caps the wanted size at an AT_MOST limit and returns an EXACTLY size
		// unchanged.
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrap rule as onMeasure, but checked against the width the parent actually gave.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin, top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	/**
	 * Tags inflated from XML or added without params get margin-aware params, so the casts in
	 * onMeasure and onLayout hold.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Returning false for plain params makes addView convert them through
		// generateLayoutParams(LayoutParams).
		return p instanceof MarginLayoutParams;
	}
}
