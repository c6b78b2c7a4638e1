/*
 * Inflates a layout for each new row view and stores itself as that view's tag so that get can
 * reuse it. It also caches findViewById lookups by id.
 */
package com.cyrarex.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder: 绑定在convertView上(tag), 缓存查找过的子View
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** 复用convertView上的ViewHolder, 没有时按layoutId新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A convertView whose tag is not a ViewHolder is not reused, and a fresh layout is
		// inflated instead.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getViewById(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing id stores null, which get treats as absent, so that id is searched again
			// on each call.
			mViews.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
