/*
 * Binds each Goods of an order to an item_order_detail row: its name, its yuan-prefixed price, and
 * its default image loaded through Universal Image Loader with the order display options.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.model.Goods;
import com.cyrarex.ui.R;
import com.cyrarex.viewholder.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单详情中的商品列表
 */
public class OrderDetailAdapter extends CommonAdapter<Goods> {

	public OrderDetailAdapter(Context mContext, List<Goods> mData) {
		super(mContext, mData);
	}

	/**
	 * The price follows Java double formatting, so 99.0 becomes ¥99.0.
	 */
	@Override
	public void convert(ViewHolder viewHolder, Goods goods) {
		((TextView) viewHolder.getViewById(R.id.order_detail_goods_name_tv)).setText(goods.getGoodsname());
		((TextView) viewHolder.getViewById(R.id.order_detail_goods_price_tv)).setText("¥" + goods.getPrice());
		// getDefaultimage supplies the URL, and the picture appears when the asynchronous load
		// finishes.
		ImageLoader.getInstance().displayImage(goods.getDefaultimage(),
				(ImageView) viewHolder.getViewById(R.id.order_detail_goods_pic_iv), MainApplication.imgOrderOptions,
				new AnimateFirstDisplayListener());
	}

	@Override
	public int convertViewId() {
		return R.layout.item_order_detail;
	}
}
