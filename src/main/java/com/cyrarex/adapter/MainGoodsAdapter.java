/*
 * Fills each recommended-goods cell with the name, the price and the mall name, then starts a
 * Universal Image Loader request for the picture using the app-wide goods display options.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.model.GoodsRecommended;
import com.cyrarex.ui.R;
import com.cyrarex.viewholder.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页推荐商品网格
 */
public class MainGoodsAdapter extends CommonAdapter<GoodsRecommended> {

	public MainGoodsAdapter(Context mContext, List<GoodsRecommended> mData) {
		super(mContext, mData);
	}

	/**
	 * The price is a double joined to the yuan sign, so 12.5 shows as ¥12.5 and 10 shows as ¥10.0.
	 */
	@Override
	public void convert(ViewHolder viewHolder, GoodsRecommended goods) {
		((TextView) viewHolder.getViewById(R.id.main_goods_name_tv)).setText(goods.getGoodsname());
		((TextView) viewHolder.getViewById(R.id.main_goods_price_tv)).setText("¥" + goods.getPrice());
		((TextView) viewHolder.getViewById(R.id.main_goods_mall_tv)).setText(goods.getMallname());
		// The image loader loads off the UI thread and fills the ImageView when the picture
		// arrives, so the text appears before the image.
		ImageLoader.getInstance().displayImage(goods.getPicurl(), (ImageView) viewHolder.getViewById(R.id.main_goods_pic_iv),
				MainApplication.imgGoodsOptions, new AnimateFirstDisplayListener());
	}

	@Override
	public int convertViewId() {
		return R.layout.item_main_goods;
	}
}
