/*
 * Shows each item as a tag TextView. The list starts empty, and the adapter redraws after every
 * bulk add or clear.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.cyrarex.model.Specifications;
import com.cyrarex.ui.R;
import com.cyrarex.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局的标签: 每个标签是一个TextView, 规格显示其名称, 其他显示toString()
 */
public class TagAdapter<T> extends CommonAdapter<T> {

	/**
	 * The selected state set comes first because ColorStateList uses the first entry that matches;
	 * the empty set matches any state and acts as the default.
	 */
	private static final ColorStateList TAG_COLORS = new ColorStateList(
			new int[][] { { android.R.attr.state_selected }, {} }, new int[] { 0xffea3e3e, 0xff666666 });

	public TagAdapter(Context context) {
		super(context, new ArrayList<T>());
	}

	@Override
	public void convert(ViewHolder viewHolder, T item) {
		// Requires the root view of the layout to be a TextView.
		TextView tag = (TextView) viewHolder.getConvertView();
		tag.setTextColor(TAG_COLORS);
		// Any other item falls back to String.valueOf, so an Integer 5 shows as 5 and a null item
		// shows as null.
		tag.setText(item instanceof Specifications ? ((Specifications) item).getSname() : String.valueOf(item));
	}

	@Override
	public int convertViewId() {
		return R.layout.item_tag;
	}

	public void onlyAddAll(List<T> data) {
		addAllData(data);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		super.clearData();
		notifyDataSetChanged();
	}
}
