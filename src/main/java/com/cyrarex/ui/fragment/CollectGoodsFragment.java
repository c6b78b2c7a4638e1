/*
 * Shows a list of collected goods with an empty-state view. The adapter starts with an empty list,
 * so the empty text is what appears.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrarex.adapter.CollectGoodsAdapter;
import com.cyrarex.model.Goods;
import com.cyrarex.ui.R;

import java.util.ArrayList;

/**
 * 我的收藏->商品收藏（收藏商品只在本地，服务端没有商品收藏列表）
 */
public class CollectGoodsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_goods, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = (ListView) view.findViewById(R.id.collect_goods_lv);
		// ListView shows this view in place of its rows whenever the adapter reports zero items.
		listView.setEmptyView(view.findViewById(R.id.collect_goods_empty_tv));
		listView.setAdapter(new CollectGoodsAdapter(getActivity(), new ArrayList<Goods>()));
	}
}
