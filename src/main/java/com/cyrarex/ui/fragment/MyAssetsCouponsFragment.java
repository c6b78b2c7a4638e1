/*
 * Shows an empty pull-to-refresh grid of exchange goods. onViewCreated finds the grid and attaches
 * a CouponsContentAdapter backed by a new empty list, and no data is requested or added
 * afterwards.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.adapter.CouponsContentAdapter;
import com.cyrarex.model.ExchangeGoods;
import com.cyrarex.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsCouponsFragment extends Fragment {
    private List<ExchangeGoods> mData;
    private CouponsContentAdapter mAdapter;
    private PullToRefreshGridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_assets_content_gridview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initData();
    }

    private void initData() {
        // The list is created empty here and is not filled anywhere else in this class.
        mData = new ArrayList<ExchangeGoods>();
        mAdapter = new CouponsContentAdapter(getActivity(), mData);
        mGridView.getRefreshableView().setAdapter(mAdapter);
    }

    private void initView(View view) {
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.mGridView);
    }
}
