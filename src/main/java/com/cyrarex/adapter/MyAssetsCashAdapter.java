/*
 * Binds MoneyRecords into rows showing a name, date, amount and type icon, and reuses row views
 * through a ViewHolder kept in each row's tag. The record's stype picks the icon and where the
 * name comes from. The last row shows a different divider view from the rest. setData, clearData
 * and addAllData change the data without a refresh, while clear also calls notifyDataSetChanged.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.model.MoneyRecords;
import com.cyrarex.ui.R;

import java.util.List;

public class MyAssetsCashAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference; a null list yields zero rows, but the helper methods below assume it is
	 * non-null.
	 */
	private List<MoneyRecords> mData;

	public MyAssetsCashAdapter(Context mContext, List<MoneyRecords> mData) {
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

		// A fresh row inflates the layout and caches its six child views in a ViewHolder set as
		// the tag; a recycled row just reads the tag back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_my_assets_cash_item, null);
			holder.mOrderNameTv = (TextView) convertView.findViewById(R.id.mOrderName);
			holder.mOrderDateTv = (TextView) convertView.findViewById(R.id.mOrderDate);
			holder.mOrderMoneyTv = (TextView) convertView.findViewById(R.id.mOrderMoney);
			holder.mOrderIcon = (ImageView) convertView.findViewById(R.id.mOrderIcon);
			holder.xian1=convertView.findViewById(R.id.xian1);
			holder.xian2=convertView.findViewById(R.id.xian2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MoneyRecords moneyRecords = mData.get(position);
		
		// Types 1 and 2 show the record's own name with different icons, and 3 shows a fixed
		// label; any other value sets neither, so a recycled row keeps the name and icon of its
		// earlier item.
		int stype = moneyRecords.getStype();
		if(1== stype){
			holder.mOrderNameTv.setText(moneyRecords.getSname());
			holder.mOrderIcon.setImageResource(R.drawable.assets_jiang);
		}else if(2== stype){
			holder.mOrderNameTv.setText(moneyRecords.getSname());
			holder.mOrderIcon.setImageResource(R.drawable.assets_ti);
		}else if(3== stype){
			holder.mOrderNameTv.setText("淘宝订单");
			holder.mOrderIcon.setImageResource(R.drawable.assets_tao);
		}
		// Appending an empty string turns the amount into text, whatever its numeric type.
		holder.mOrderMoneyTv.setText(moneyRecords.getAmount()+"");
		holder.mOrderDateTv.setText(moneyRecords.getCreatetime());
		// Both dividers are set on every bind because a recycled row may move between the last
		// position and the others.
		if(position==mData.size()-1){
			holder.xian1.setVisibility(View.GONE);
			holder.xian2.setVisibility(View.VISIBLE);
		}else {
			holder.xian2.setVisibility(View.GONE);
			holder.xian1.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Replaces the reference only; the list shows the new records after a notifyDataSetChanged
	 * call.
	 */
	public void setData(List<MoneyRecords> mData) {
		this.mData = mData;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<MoneyRecords> data) {
		mData.addAll(data);
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {

		private TextView mOrderNameTv;
		private TextView mOrderDateTv;
		private TextView mOrderMoneyTv;
		private ImageView mOrderIcon;
		private View xian1;
		private View xian2;
	}

}
