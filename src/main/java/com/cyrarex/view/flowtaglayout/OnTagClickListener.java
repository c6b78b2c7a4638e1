/*
 * Callback receiving the layout, the clicked tag view and its position.
 */
package com.cyrarex.view.flowtaglayout;

import android.view.View;

/**
 * 标签点击(FLOW_TAG_CHECKED_NONE模式)
 */
public interface OnTagClickListener {
	void onItemClick(FlowTagLayout parent, View view, int position);
}
