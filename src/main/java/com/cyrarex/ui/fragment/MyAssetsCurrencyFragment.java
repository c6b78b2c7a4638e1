/*
 * Shows a pull-to-refresh list whose header has a fixed title and a total fixed at zero, backed by
 * an empty list. The header is built and attached before the adapter, and no data is requested or
 * added after setup.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.adapter.MyAssetsCurrencyAdapter;
import com.cyrarex.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsCurrencyFragment extends Fragment {
    private List mData;
    private MyAssetsCurrencyAdapter mAdapter;
    private PullToRefreshListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_assets_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initData();
    }

    private void initData() {
        // This reuses the cash list's header layout and overwrites both of its text views with
        // fixed strings.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_assets_content_head, null);
        TextView mGrandInventory = (TextView) layout.findViewById(R.id.mGrandInventory);
        mGrandInventory.setText("易淘币清单");
        TextView mGrandTotal = (TextView) layout.findViewById(R.id.mGrandTotal);
        mGrandTotal.setText("累计：0币");
        // The header is added before the adapter is set, which older ListView versions require.
        // Here the adapter is set on the pull-to-refresh wrapper rather than on its inner list.
        mListView.getRefreshableView().addHeaderView(layout);
        // This raw list stays empty, since nothing in this class adds to it.
        mData = new ArrayList();
        mAdapter = new MyAssetsCurrencyAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
    }
}
