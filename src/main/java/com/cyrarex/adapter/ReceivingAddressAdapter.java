/*
 * Binds DeliveryAddress entries into rows showing the consignee name, mobile phone and address.
 * Row views are cached in a ViewHolder kept in each row's tag. notifyDataSetChanged(List) replaces
 * the held list's contents in place and refreshes. setData swaps the reference without a refresh.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.model.DeliveryAddress;
import com.cyrarex.ui.R;

import java.util.List;

public class ReceivingAddressAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference; a null list shows no rows, but clear and the other helpers call methods
	 * on it directly.
	 */
	private List<DeliveryAddress> mData;

	public ReceivingAddressAdapter(Context mContext,
			List<DeliveryAddress> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mData == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A fresh row inflates the item layout and caches its views in a ViewHolder kept as the
		// tag; recycled rows read it back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_receiving_address_item, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.receiving_name);
			holder.tv_phoneNum = (TextView) convertView
					.findViewById(R.id.receiving_phoneNum);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.receiving_address);
			holder.iv_checked = (ImageView) convertView
					.findViewById(R.id.receiving_address_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeliveryAddress address = mData.get(position);
		 
		 // Each bind sets the three text fields from the address at this position.
		 holder.tv_address.setText(address.getAddress());
		 holder.tv_phoneNum.setText(address.getPhone_mob());
		 holder.tv_name.setText(address.getConsig());

		return convertView;
	}

	/**
	 * Copies into the existing list object instead of swapping it, so any other holder of that
	 * list sees the change; passing the adapter's own list would clear it before the copy.
	 */
	public void notifyDataSetChanged(List<DeliveryAddress> mData) {
		this.mData.clear();
		this.mData.addAll(mData);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the reference without a refresh; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<DeliveryAddress> mData) {
		this.mData = mData;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<DeliveryAddress> data) {
		mData.addAll(data);
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tv_name, tv_phoneNum, tv_address;
		private ImageView iv_checked;
	}

}
