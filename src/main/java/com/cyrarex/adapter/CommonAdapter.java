/*
 * Generic BaseAdapter for lists of T. It keeps the context and the live item list. For each row it
 * asks ViewHolder.get for a holder built from the subclass's convertViewId layout, then hands that
 * holder and the row's item to the subclass's convert. Subclasses supply only the layout id and
 * the binding.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrarex.viewholder.ViewHolder;

import java.util.List;

/**
 * 通用Adapter: 子类给出条目布局(convertViewId)并在convert中填充一条数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData;

	public CommonAdapter(Context mContext, List<T> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, convertViewId());
		convert(viewHolder, (T) getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * clearData and addAllData change the list in place without notifying, so callers must call
	 * notifyDataSetChanged themselves, as TagAdapter does.
	 */
	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<T> data) {
		if (data != null) {
			mData.addAll(data);
		}
	}

	public abstract void convert(ViewHolder viewHolder, T item);

	public abstract int convertViewId();
}
