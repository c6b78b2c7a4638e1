/*
 * Adds nothing to MyAssetsCashAdapter, so currency records bind and look exactly like cash
 * records.
 */
package com.cyrarex.adapter;

import android.content.Context;

import com.cyrarex.model.MoneyRecords;

import java.util.List;

/**
 * 易淘币清单: 条目与现金记录相同
 */
public class MyAssetsCurrencyAdapter extends MyAssetsCashAdapter {

	public MyAssetsCurrencyAdapter(Context mContext, List<MoneyRecords> mData) {
		super(mContext, mData);
	}
}
