/*
 * Shows a list of ExchangeGoods as coupon rows, each with a fixed shop name, the goods title and a
 * validity date. The list passed in is kept by reference, so setData, clearData and addAllData
 * change what getView reads. Only the list-taking notifyDataSetChanged and clear also refresh the
 * view.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.model.ExchangeGoods;
import com.cyrarex.ui.R;

import java.util.List;

public class CouponsContentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * May be null, in which case getCount returns 0 and no rows are requested.
	 */
	private List<ExchangeGoods> mData;

	public CouponsContentAdapter(Context context, List<ExchangeGoods> data) {
		this.mContext = context;
		this.mData = data;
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
		// The row position serves as the id.
		return mData == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Child views are looked up once per inflated row and kept in its tag for reuse.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_coupons_content_item, null);
			mHolder.sNameTv = (TextView) convertView
					.findViewById(R.id.coupons_name_tv);
			mHolder.fullMoneyTv = (TextView) convertView
					.findViewById(R.id.coupons_fullmoney_tv);
			mHolder.reduceMoneyTv = (TextView) convertView
					.findViewById(R.id.coupons_reducemoney_tv);
			mHolder.cDateTv = (TextView) convertView
					.findViewById(R.id.coupons_date_tv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		ExchangeGoods goods = mData.get(position);
		// The shop name is the same fixed string on every row; the goods title goes into the
		// full-amount field.
		mHolder.sNameTv.setText("易淘E店");
		mHolder.fullMoneyTv.setText(goods.getTitle());
		mHolder.cDateTv.setText("有效期至" + goods.getEdate());

		return convertView;
	}

	/**
	 * Swaps in a new list and refreshes in one call; this overloads the base method instead of
	 * overriding it.
	 */
	public void notifyDataSetChanged(List<ExchangeGoods> mGoods) {
		this.mData = mGoods;
		super.notifyDataSetChanged();
	}

	public void setData(List<ExchangeGoods> goods) {
		this.mData = goods;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<ExchangeGoods> data) {
		mData.addAll(data);
	}

	public void clear() {
		// Empties the current list in place, then refreshes through the base no-argument method.
		this.mData.clear();
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView sNameTv; // 实施商家
		private TextView cDateTv; // 代金卷有效期
		private TextView fullMoneyTv; // 满多少金额可用
		private TextView reduceMoneyTv; // 减多少钱
	}

}
