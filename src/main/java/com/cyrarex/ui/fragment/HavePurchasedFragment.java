/*
 * Shows the logged-in user's orders in a pull-to-refresh list, newest first, loading them page by
 * page from the server. Each load builds a signed JSON request in getRequestParam, which also
 * shows a waiting dialog, and passes it to TaskUtils.send with the handler below and the current
 * offset as tag. The handler replaces the list when that tag is 0 and appends otherwise, then
 * advances pageIndex, toggles the empty view and closes the dialog and refresh indicator. Pulling
 * down restarts from offset 0, pulling up asks for the next offset, and showing the fragment again
 * reloads if the logged-in user has changed.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.HavePurchasedAdapter;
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

public class HavePurchasedFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {


    private PullToRefreshListView mListView;
    private HavePurchasedAdapter mOrderAdapter;

    private List<Order> mData = new ArrayList<Order>();

    private View emptyView;

    /**
     * Offset sent as pageIndex in the next request; it starts at 0 and grows by pageSize after
     * each successful response, so with the default size it goes 0, 10, 20.
     */
    private int pageIndex = 0;
    private int pageSize = 10;


    private WaitingDialog mDialog;
    /**
     * User whose orders are shown; while it is null no request is sent.
     */
    private User user;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, reloads from offset 0 only when someone is logged in and either no
        // user was cached or the user id differs, so switching accounts replaces the old list
        // while reshowing for the same user keeps it.
        if(!hidden){
            User nUser = Utils.getMyself(getActivity());
            if(nUser!=null && (user == null || nUser.getUserid()!= user.getUserid())){
                user = nUser;
                pageIndex = 0;
                TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(nUser.getUserid()), handler, getActivity(), OrderEntity.class, true,pageIndex);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_havepurchased_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The dialog must exist before initData because getRequestParam shows it, and initView
        // runs before initEvent and initData because both use mListView.
        mDialog = new WaitingDialog(getActivity());
        user = Utils.getMyself(getActivity());
        initView(view);
        initEvent();
        initData();

    }

    private void initEvent() {
        mListView.setOnRefreshListener(this);
    }

    private void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView)
                view.findViewById(R.id.mListView);
    }

    private void initData () {
        // The adapter is attached before the first request so the handler has one to clear or
        // fill.
        mOrderAdapter = new HavePurchasedAdapter(getActivity(), mData);
        mListView.getRefreshableView().setAdapter(mOrderAdapter);
        if (user != null) {
            TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler, getActivity(), OrderEntity.class, true,pageIndex);
        }
    }

    /**
     * Shows the waiting dialog as a side effect, then returns the request JSON, or null if
     * building it throws; a userId of 0 leaves the userId key out.
     */
    private String getRequestParam(int userId) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderBy", "create_time");
            jsonObject.put("ascOrDesc", "desc");
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            if (userId != 0) {
                jsonObject.put("userId", userId);
            }
            // The sign is put last, so the digest is taken over the object already holding all the
            // other fields.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }
    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity,Object tag) {
            switch (type) {
                case LIST_ORDER:
                    // tag carries the page index the request was sent with
                    if (tag instanceof Integer) {
                        int index = (Integer)tag;
                        if (messageEntity.getCode() == ResponseCode.SUCCESS.codeValue) {
                            OrderEntity orderEntity =  (OrderEntity)messageEntity;
                            if (orderEntity != null) {
                                mData = orderEntity.getmData();
                                // Tag 0 marks a fresh first page: the adapter is cleared, then
                                // refilled only when the response list is non-empty; any other
                                // offset appends the page to what is shown.
                                if(index == 0){
                                    mOrderAdapter.clearData();
                                    if(mData!=null && mData.size()>0){
                                        mOrderAdapter.addAllData(mData);
                                    }
                                }else{
                                    mOrderAdapter.addAllData(mData);
                                }
                                // The offset moves only after a successful response with an
                                // entity, so a failed page-up request leaves it unchanged and the
                                // next pull asks for the same offset.
                                pageIndex += pageSize;
                            }
                        } else {
                            // A failed first page empties the list, a failed later page keeps what
                            // is shown, and the server text is toasted either way.
                            if(index==0){
                                mOrderAdapter.clearData();
                            }
                            Toast.makeText(getActivity(), messageEntity.text, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs for every LIST_ORDER message, even one without an Integer tag, so the
                    // empty view always matches the adapter's count.
                    if(mOrderAdapter.getCount() ==0){
                        emptyView.setVisibility(View.VISIBLE);
                        mListView.getRefreshableView().setEmptyView(emptyView);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        mListView.getRefreshableView().setEmptyView(null);
                    }
                    mOrderAdapter.notifyDataSetChanged();
                    break;
                default:break;
            }
            // The dialog and refresh indicator are closed after any message type, pairing with the
            // dialog shown by getRequestParam.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if(mListView.isRefreshing()){
                mListView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 0 makes the response carry tag 0, so the handler replaces the list rather
        // than appending.
        pageIndex = 0;
        if (user == null) {// 未登录, 没有订单可取
            mListView.onRefreshComplete();
            return;
        }
        TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler, getActivity(), OrderEntity.class, true,pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (user == null) {// 未登录, 没有订单可取
            mListView.onRefreshComplete();
            return;
        }
        // Requests the page at the current offset, which the last successful response already
        // advanced past the rows shown.
        TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler, getActivity(), OrderEntity.class, true,pageIndex);
    }
}
