/*
 * Binds Order records into rows showing title, quantity, order number, paid price, pay time and a
 * picture. The picture is loaded through the Universal Image Loader singleton with the app-wide
 * order options. Row views are cached in a ViewHolder kept in each row's tag.
 * notifyDataSetChanged(List) appends orders and refreshes, while setData replaces the list and
 * clear empties it.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.MainApplication;
import com.cyrarex.model.Order;
import com.cyrarex.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<Order> mData;

	public OrderAdapter(Context mContext, List<Order> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	/**
	 * Reads the order but returns BaseAdapter's default type for every position, so all rows share
	 * one view type.
	 */
	@Override
	public int getItemViewType(int position) {
		Order order = mData.get(position);
		
		return super.getItemViewType(position);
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

		// A new row inflates fragment_order_item and caches its views in a ViewHolder kept in the
		// tag; a recycled row reuses it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_order_item, null);
			holder = new ViewHolder();
			holder.mBtn1 = (Button) convertView
					.findViewById(R.id.order_goods_btn1);
			holder.mBtn2 = (Button) convertView
					.findViewById(R.id.order_goods_btn2);
			holder.mNameTv = (TextView) convertView
					.findViewById(R.id.order_goods_name);
			holder.mNoTv = (TextView) convertView.findViewById(R.id.order_goods_no);
			holder.mNumTv = (TextView) convertView.findViewById(R.id.order_goods_num);
			holder.mPayMoneyTv = (TextView) convertView
					.findViewById(R.id.order_goods_pay);
			holder.mTimeTv = (TextView) convertView.findViewById(R.id.order_goods_time);
			holder.mPicIv = (ImageView) convertView
					.findViewById(R.id.order_goods_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Order order = mData.get(position);
		holder.mNameTv.setText(order.getItemtitle());
		// Empty-string concatenation turns the item count into text.
		holder.mNumTv.setText(order.getItemnum()+"");
		holder.mNoTv.setText("订单号："+order.getTradeidformer());
		holder.mPayMoneyTv.setText("¥ "+order.getPayprice());
		holder.mTimeTv.setText(order.getPaytime());
		// Called on every bind, so a recycled row's picture is replaced by this order's image URL.
		ImageLoader.getInstance().displayImage(order.getPicurl(), holder.mPicIv, MainApplication.imgOrderOptions);

		return convertView;
	}

	/**
	 * Appends rather than replaces, so existing orders stay: 10 rows shown plus a list of 10 gives
	 * 20 rows.
	 */
	public void notifyDataSetChanged(List<Order> mData) {
		this.mData.addAll(mData);
		this.notifyDataSetChanged();
	}

	public void setData(List<Order> mData) {
		this.mData = mData;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<Order> data) {
		mData.addAll(data);
	}

	/**
	 * The only helper here besides the appending overload that refreshes the list after changing
	 * it.
	 */
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private Button mBtn1, mBtn2;
		private TextView mNameTv, mNumTv, mPayMoneyTv, mTimeTv, mNoTv;
		private ImageView mPicIv;
	}

}
