/*
 * Shows orders fetched from the server in a ListView. Once the view exists, it builds a loading
 * dialog, binds an OrderAdapter to the list, shows the dialog and posts a signed LIST_ORDER
 * request. The reply arrives through the handler field, which gives successful order data to the
 * adapter and then dismisses the dialog, whatever the outcome.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.OrderAdapter;
import com.cyrarex.http.AsyncPostTask;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.Request;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Order;
import com.cyrarex.model.OrderEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class WaitingForDeliveryFragment extends Fragment{

    private ListView mListView;
    /**
     * Starts as an empty list so the adapter has something to bind before any reply arrives; the
     * handler later replaces it with the server's list.
     */
    private List<Order> mData = new ArrayList<Order>();
    private OrderAdapter mOrderAdapter;
    private WaitingDialog mDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_returned_goods, container, false);
    }

    /**
     * initView must run before initData so mListView is set before the adapter is attached, and
     * mDialog must exist before initData shows it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        mDialog = new WaitingDialog(getActivity());
        initView(view);
        initData();
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.mListView);
    }

    private void initData(){
        mOrderAdapter = new OrderAdapter(getActivity(), mData);
        mListView.setAdapter(mOrderAdapter);
        mDialog.show();
        // Asks for page 1 with 3 orders per page, sorted by create_time ascending.
        getOrderList("create_time", "asc", 1, 3);
    }

    private BaseHandler handler = new BaseHandler() {

        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case LIST_ORDER:
                    // A non-success code leaves the current list as it is, and only the dialog is
                    // closed below.
                    if(messageEntity.getCode() == ResponseCode.SUCCESS.codeValue){
                        OrderEntity orderEntity = (OrderEntity) messageEntity;
                        mData = orderEntity.getmData();
                        mOrderAdapter.notifyDataSetChanged(mData);
                    }
                    break;
            }
            // Runs for every message type and result, so a failed request still closes the dialog
            // opened in initData.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * 获取订单列表
     */
    private void getOrderList(String orderBy, String ascOrDesc, int pageIndex, int pageSize) {
        Request request = new Request(MessageType.LIST_ORDER, getRequestParam(orderBy, ascOrDesc, pageIndex, pageSize));
        // OrderEntity.class sets the type the reply is parsed into, which is why the handler can
        // cast the entity to OrderEntity.
        AsyncPostTask asyPost = new AsyncPostTask(handler, OrderEntity.class, false, true, getActivity());
        asyPost.execute(request);
    }

    /**
         * 获取RequestParam
         */
        private String getRequestParam(String orderBy, String ascOrDesc, int pageIndex, int pageSize) {
            String jsonData = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderBy", orderBy);
                jsonObject.put("ascOrDesc", ascOrDesc);
                jsonObject.put("pageIndex", pageIndex);
                jsonObject.put("pageSize", pageSize);
                // The sign is computed while the object holds only the four query fields, so it
                // covers those fields and not itself.
                jsonObject.put("sign", SignUtil.MD5(jsonObject));
                jsonData = jsonObject.toString();
            } catch (Exception e) {
                // On failure jsonData stays null, and that null is what the Request receives.
                e.printStackTrace();
            }
            return jsonData;
        }

}
