/*
 * Uses the same tag binding and list handling as TagAdapter, but inflates the selectable
 * item_tag_choice layout.
 */
package com.cyrarex.adapter;

import android.content.Context;

import com.cyrarex.ui.R;

/**
 * 网格中可点选的标签(按商城名筛选)
 */
public class TagChoiceAdapter<T> extends TagAdapter<T> {

	public TagChoiceAdapter(Context context) {
		super(context);
	}

	@Override
	public int convertViewId() {
		return R.layout.item_tag_choice;
	}
}
