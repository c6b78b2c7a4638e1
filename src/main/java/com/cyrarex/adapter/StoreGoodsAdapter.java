/*
 * Shows a store's goods as list rows with a name, a plain price and a picture, reusing inflated
 * rows through a holder kept in the view's tag. Its list reference is shared by the replace,
 * append and clear methods. Only notifyDataSetChanged(List) and clear() refresh the view
 * themselves.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.model.Goods;
import com.cyrarex.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreGoodsAdapter  extends BaseAdapter {

	private Context mContext;
	private List<Goods> mData;
	
	public StoreGoodsAdapter(Context mContext,List<Goods> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	public int getCount() {
		// A null list counts as zero rows, and in that case getItemId returns 0.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_store_item, null);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.store_name_tv);
			holder.mPicIv = (ImageView) convertView.findViewById(R.id.store_pic_iv);
			holder.mPriceTv = (TextView) convertView.findViewById(R.id.store_price_tv);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		
		Goods goods = mData.get(position);
		
		holder.mNameTv.setText(goods.getGoodsname());
		// The price is turned into text by string concatenation, with no currency sign.
		holder.mPriceTv.setText(goods.getPrice()+"");
		
		ImageLoader.getInstance().displayImage(goods.getDefaultimage(), holder.mPicIv,MainApplication.imgGoodsOptions,
				  new AnimateFirstDisplayListener());
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView mNameTv;
		private ImageView mPicIv;
		private TextView mPriceTv;
	}
	
	/**
	 * Replaces the contents in place rather than appending: a list of 8 rows followed by a call
	 * with 5 leaves 5 rows.
	 */
	public void notifyDataSetChanged(List<Goods> mGoods) {
		this.mData.clear();
		this.mData.addAll(mGoods);
		this.notifyDataSetChanged();
	}
	
	public void setData(List<Goods> data) {
		this.mData = data;
	}
	
	public void clearData() {
		this.mData.clear();
	}
	
	/**
	 * Appends without refreshing, so follow it with notifyDataSetChanged.
	 */
	public void addAllData(List<Goods> data) {
		this.mData.addAll(data);
	}
	
	public void clear() {
		this.mData.clear();
		notifyDataSetChanged();
	}
}
