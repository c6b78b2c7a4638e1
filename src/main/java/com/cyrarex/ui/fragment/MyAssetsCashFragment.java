/*
 * Shows the signed-in user's money records as a paged list under a running-total header, loaded
 * through TaskUtils and filled in by a shared BaseHandler. The first page is requested when the
 * view is created, and pull-down and pull-up gestures request more pages. All requests are built
 * by getParamStr from the current pageIndex. The handler then clears or appends adapter rows,
 * advances pageIndex and stops the refresh spinner, so each reply decides the offset of the next
 * request.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.MyAssetsCashAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.MoneyRecords;
import com.cyrarex.model.MoneyRecordsListEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MyAssetsCashFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {
    private User user;
    private MyAssetsCashAdapter mAdapter;
    private PullToRefreshListView mListView;
    private TextView mGrandTotal;

    /**
     * Starts as the list handed to the adapter. Each successful reply then replaces it with the
     * page just received.
     */
    private ArrayList<MoneyRecords> mData = new ArrayList<MoneyRecords>();

    /**
     * This is a record offset, not a page number: it goes 0, 10, 20 as pages arrive. A value of 0
     * tells the handler to clear the list and reset the header total.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_assets_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The user is read before initData, because initData sends the first request with this
        // user's id.
        user = Utils.getMyself(getActivity());
        // initView must run first, because initEvent and initData both use mListView.
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent() {
        mListView.setOnRefreshListener(this);
    }

    private void initData() {
        // The header is inflated with no parent and added before the adapter is set, which older
        // ListView versions require.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_assets_content_head, null);
        mGrandTotal = (TextView) layout.findViewById(R.id.mGrandTotal);
        mListView.getRefreshableView().addHeaderView(layout);
        mAdapter = new MyAssetsCashAdapter(getActivity(), mData);
        mListView.getRefreshableView().setAdapter(mAdapter);

        //获取初次数据
        TaskUtils.send(MessageType.LISTMONEYRECORDS, getParamStr(user.getUserid(), ""), handler, getActivity(), MoneyRecordsListEntity.class, true, null);
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
    }

    /**
     * 组装获取账单的参数列表
     */
    public String getParamStr(int userId, String type) {
        String body = null;
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            params.put("orderBy", "create_time");
            params.put("ascOrDesc", "desc");
            params.put("pageIndex", this.pageIndex);
            params.put("pageSize", this.pageSize);
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }
            params.put("sign", SignUtil.MD5(params));
            body = params.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case LISTMONEYRECORDS:
                    // Any reply code other than SUCCESS leaves pageIndex unchanged, so the next
                    // pull asks for the same offset again.
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        MoneyRecordsListEntity entity = (MoneyRecordsListEntity) messageEntity;
                        mData = entity.getMoney_records_list();
                        // A first page, after the initial load or a pull-down, replaces the rows
                        // instead of appending. The header shows the remainder of the newest
                        // record, because the request sorts by create_time descending.
                        if (MyAssetsCashFragment.this.pageIndex == 0) {
                            mAdapter.clearData();
                            if (mData != null && mData.size() > 0) {
                                mGrandTotal.setText("累计佣金 : ¥" + mData.get(0).getRemainder());
                            }
                        }
                        mAdapter.addAllData(mData);
                        // The offset moves on by a full pageSize even when fewer records came
                        // back. For example, after two pages it is 20 whatever the second page
                        // held.
                        MyAssetsCashFragment.this.pageIndex += MyAssetsCashFragment.this.pageSize;
                    } else {
                        Toast.makeText(getActivity(), messageEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

            // This runs for every message type, so the refresh spinner stops after a failure too.
            if(mListView.isRefreshing())
                mListView.onRefreshComplete();
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting the offset to 0 makes the handler clear the old rows and refresh the total
        // when this reply arrives.
        pageIndex = 0;
        TaskUtils.send(MessageType.LISTMONEYRECORDS, getParamStr(user.getUserid(), ""), handler, getActivity(), MoneyRecordsListEntity.class, true, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No reset happens here, so the request continues from the offset left by the last
        // successful reply.
        TaskUtils.send(MessageType.LISTMONEYRECORDS, getParamStr(user.getUserid(), ""), handler, getActivity(), MoneyRecordsListEntity.class, true, null);
    }
}
