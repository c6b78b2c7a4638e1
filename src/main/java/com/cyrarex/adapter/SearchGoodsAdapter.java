/*
 * Feeds a list view with search-result goods: each row shows the item picture loaded through the
 * shared ImageLoader, a yuan-prefixed price, the goods name and the mall name. Rows reuse inflated
 * views through a holder kept in the view's tag. The backing list is one mutable reference that
 * the append, replace and clear methods all act on. Only notifyDataSetChanged(List) and clear()
 * refresh the list themselves.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.model.SearchGoods;
import com.cyrarex.ui.R;
import com.cyrarex.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchGoods> mData;
	
	public SearchGoodsAdapter(Context mContext,List<SearchGoods> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	public int getCount() {
		// A null list counts as empty, so the list asks for no rows while no data is set.
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	public long getItemId(int position) {
		return mData == null ? 0 : position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflation and view lookups happen only for a fresh row; a recycled row skips them
			// and takes its holder from the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_scan_success_goods_item, null);
			holder.mGNameTv = (TextView) convertView.findViewById(R.id.scan_success_item_gname_tv);
			holder.mHeadIv = (RoundAngleImageView) convertView.findViewById(R.id.scan_success_item_gurl_iv);
			holder.mGPrice = (TextView) convertView.findViewById(R.id.scan_success_item_gprice_tv);
			holder.mGShopNameTv = (TextView) convertView.findViewById(R.id.scan_success_item_gshopName_tv);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		
		SearchGoods searchGoods = mData.get(position);
		
		ImageLoader.getInstance().displayImage(searchGoods.getPicurl(), holder.mHeadIv,MainApplication.imgGoodsOptions,
				  new AnimateFirstDisplayListener());
		
		holder.mGPrice.setText("¥"+searchGoods.getPrice());
		holder.mGNameTv.setText(searchGoods.getGoodsname());
		holder.mGShopNameTv.setText(searchGoods.getMallname());
		holder.mGShopNameTv.setTextColor(Color.parseColor("#ff414c"));
		return convertView;
	}
	
	class ViewHolder{
		private TextView mGNameTv;
		private RoundAngleImageView mHeadIv;
		private TextView mGPrice;
		private TextView mGoMallTv;
		private TextView mGShopNameTv;
	}
	
	/**
	 * Appends rather than replaces, so a page of 10 results added after the first 20 yields 30
	 * rows.
	 */
	public void notifyDataSetChanged(List<SearchGoods> mGoods) {
		this.mData.addAll(mGoods);
		this.notifyDataSetChanged();
	}
	/**
	 * Swaps the list reference without refreshing, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List<SearchGoods> data) {
		this.mData = data;
	}
	public void clearData() {
		this.mData.clear();
	}
	
	public void addAllData(List<SearchGoods> data) {
		this.mData.addAll(data);
	}
	
	public void clear() {
		this.mData.clear();
		notifyDataSetChanged();
	}
}
