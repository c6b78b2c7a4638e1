/*
 * Lists one member's orders in a pull-to-refresh list, newest first, ten rows per request.
 * onViewCreated reads the current user, wires the list and sends the first LIST_ORDER request, and
 * pull gestures send more through TaskUtils. Every reply goes to the shared handler, which
 * replaces or extends the adapter's rows and advances pageIndex, so each request reads the offset
 * the last reply left behind.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.MemberOrderManagerAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Order;
import com.cyrarex.model.OrderEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.WaitingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MemberOrderManagerFragment extends Fragment {

    private WaitingDialog mDialog;

    private PullToRefreshListView mListView;
    private MemberOrderManagerAdapter mAdapter;
    private List<Order> mData = new ArrayList<Order>();
    private User user;

    /**
     * Used as a row offset, not a page number: each successful reply adds pageSize, so requests
     * ask for offsets 0, 10, 20 and so on.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mcm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // user must be set before initData, since the first request reads its userid.
        user = Utils.getMyself(getActivity());
        mDialog = new WaitingDialog(getActivity());
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to 0 makes the handler clear the adapter when the reply arrives,
                // replacing the rows instead of appending.
                pageIndex = 0;
                TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler,
                        getActivity(), OrderEntity.class, true, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Leaves pageIndex where the handler last moved it, so this asks for the block
                // after the rows already shown.
                TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler,
                        getActivity(), OrderEntity.class, true, null);
            }
        });
    }

    private void initData() {
        mAdapter = new MemberOrderManagerAdapter(getActivity(), mData);
        mListView.getRefreshableView().setAdapter(mAdapter);
        TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler,
                getActivity(), OrderEntity.class, true, null);
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
    }

    @SuppressWarnings("unchecked")
    private String getRequestParam(int memberId) {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderBy", "create_time");
            jsonObject.put("ascOrDesc", "desc");
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            if (memberId != 0) {
                jsonObject.put("userId", memberId);
            }
            // The MD5 is taken over the object while it holds only the paging and filter fields,
            // so sign is added last and is not part of its own input.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    private BaseHandler handler = new BaseHandler() {

        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case LIST_ORDER:
                    if (messageEntity.getCode() == ResponseCode.SUCCESS.codeValue) {
                        OrderEntity orderEntity = (OrderEntity) messageEntity;
                        // Offset 0 means a first load or pull-down, so the old rows are dropped
                        // before the new ones are added.
                        if (pageIndex == 0) {
                            mAdapter.clearData();
                        }
                        mData = orderEntity.getmData();
                        mAdapter.addAllData(mData);
                        // Example: after the first page pageIndex goes from 0 to 10, and a pull-up
                        // then requests offset 10. It grows by pageSize however many rows came
                        // back.
                        pageIndex += pageSize;
                    } else {
                        Toast.makeText(getActivity(), messageEntity.getText(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Runs after every message, success or failure, so a failed load still stops the
            // refresh indicator.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
