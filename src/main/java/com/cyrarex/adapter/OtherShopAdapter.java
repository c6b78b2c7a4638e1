/*
 * Fills each partner-store grid cell with the Store title and logo; the logo is loaded
 * asynchronously by Universal Image Loader using the shop display options from MainApplication.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.model.Store;
import com.cyrarex.ui.R;
import com.cyrarex.viewholder.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 其他商城(合作商城)网格: 商城logo和名称
 */
public class OtherShopAdapter extends CommonAdapter<Store> {

	public OtherShopAdapter(Context mContext, List<Store> mData) {
		super(mContext, mData);
	}

	@Override
	public void convert(ViewHolder viewHolder, Store store) {
		((TextView) viewHolder.getViewById(R.id.other_shop_name_tv)).setText(store.getTitle());
		// Each bind starts a load into this cell's ImageView with the current store's logo URL.
		ImageLoader.getInstance().displayImage(store.getLogo(), (ImageView) viewHolder.getViewById(R.id.other_shop_logo_iv),
				MainApplication.imgShopOptions, new AnimateFirstDisplayListener());
	}

	@Override
	public int convertViewId() {
		return R.layout.item_other_shop;
	}
}
