/*
 * Binds ScanGoods results into rows showing a rounded picture, name, price, shop name and a
 * go-to-mall label. Views are cached in a ViewHolder kept in each row's tag. Each bind loads the
 * picture through the Universal Image Loader singleton and rewrites every text.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.model.ScanGoods;
import com.cyrarex.ui.R;
import com.cyrarex.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScanGoodsAdapter extends BaseAdapter {

	private Context mContext;
	private List<ScanGoods> mData;

	/**
	 * Stores the given list by reference; a null list shows no rows.
	 */
	public ScanGoodsAdapter(Context mContext, List<ScanGoods> mdata) {
		super();
		this.mContext = mContext;
		this.mData = mdata;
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

		// A fresh row inflates the item layout and caches its five views in a ViewHolder kept as
		// the tag; recycled rows reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_scan_success_goods_item, null);
			holder.mGNameTv = (TextView) convertView
					.findViewById(R.id.scan_success_item_gname_tv);
			holder.mHeadIv = (RoundAngleImageView) convertView
					.findViewById(R.id.scan_success_item_gurl_iv);
			holder.mGPrice = (TextView) convertView
					.findViewById(R.id.scan_success_item_gprice_tv);
			holder.mGShopNameTv = (TextView) convertView
					.findViewById(R.id.scan_success_item_gshopName_tv);
			holder.mGoMallTv=(TextView) convertView.findViewById(R.id.scan_search_go_mall_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ScanGoods scanGoods = mData.get(position);
		// Builds default display options with createSimple on each bind, and loads this item's URL
		// into the row's picture, replacing whatever a recycled row showed.
		ImageLoader.getInstance().displayImage(scanGoods.getgUrl(),
				holder.mHeadIv, DisplayImageOptions.createSimple());
		// Made visible on every bind, so no row keeps the label hidden.
		holder.mGoMallTv.setVisibility(View.VISIBLE);
		holder.mGPrice.setText("¥" + scanGoods.getgNPrice());
		holder.mGNameTv.setText(scanGoods.getgName());
		holder.mGShopNameTv.setText(scanGoods.getgShopName());
		// parseColor reads the hex string on each bind, and the shop name is always drawn in that
		// fixed color.
		holder.mGShopNameTv.setTextColor(Color.parseColor("#ff414c"));

		return convertView;
	}

	class ViewHolder {
		private TextView mGNameTv, mGPrice,mGShopNameTv,mGoMallTv;
		private RoundAngleImageView mHeadIv;
	}

}
