/*
 * Loads exchange goods into a pull-to-refresh grid. onViewCreated registers this fragment as the
 * refresh listener, gives the grid an empty adapter, shows a waiting dialog and sends the type-13
 * FINDEXCHANGEGOODSBYTYPE request. Pulling down sends the same request again without the dialog.
 * One handler serves both paths: it replaces the adapter's items on success or shows the server's
 * text on failure, then closes the dialog and ends any refresh in progress.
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
import com.cyrarex.adapter.CreditExchangeAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.ExchangeGoods;
import com.cyrarex.model.ExchangeGoodsEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class CreditShopFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshGridView mGridView;
    private List<ExchangeGoods> mData;
    private CreditExchangeAdapter mAdapter;
    private WaitingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_shop_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters because initEvent and initData both use the mGridView that initView
        // assigns.
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent(){
        // Through OnRefreshListener2, this fragment gets both the pull-down and the pull-up
        // callback.
        mGridView.setOnRefreshListener(this);
    }
    private void initData(){
        mDialog = new WaitingDialog(getActivity());
        mData = new ArrayList<ExchangeGoods>();
        mAdapter = new CreditExchangeAdapter(getActivity(), mData);
        // The adapter goes on the inner GridView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        mGridView.getRefreshableView().setAdapter(mAdapter);
        mDialog.show();
        TaskUtils.send(MessageType.FINDEXCHANGEGOODSBYTYPE, getParamStr(13), handler, getActivity(),
                ExchangeGoodsEntity.class, true, null);
    }

    private void initView(View view) {
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.mGridView);
    }

    public String getParamStr(int type) {
        JSONObject jsonObject = null;
        String jsonData = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", type);
            // The signature is computed over the object before "sign" is added. If an exception
            // occurs, null is returned.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // No dialog is shown here. The refresh header shows progress until the handler calls
        // onRefreshComplete.
        TaskUtils.send(MessageType.FINDEXCHANGEGOODSBYTYPE, getParamStr(13), handler, getActivity(),
                ExchangeGoodsEntity.class, true, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Shared by the first load and by pull-down refresh, so it tidies up after both: the dialog
     * and the refresh state.
     */
    private BaseHandler handler = new BaseHandler(){
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type){
                case FINDEXCHANGEGOODSBYTYPE:
                    if(messageEntity.code == ResponseCode.SUCCESS.codeValue){
                        ExchangeGoodsEntity goodsEntity = (ExchangeGoodsEntity) messageEntity;
                        mData = goodsEntity.getExchange_goods_list();
                        mAdapter.clearData();
                        mAdapter.addAllData(mData);
                    }else{
                        // The message comes from the server entity. The adapter keeps the items it
                        // already had.
                        Toast.makeText(getActivity(), messageEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    // Called on both branches. After a failure it just redraws the unchanged data.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            if(mDialog!=null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            // onRefreshComplete is called only while a refresh is running, so the first load,
            // which comes from initData and not from a pull, leaves the grid's refresh state
            // alone.
            if(mGridView.isRefreshing()){
                mGridView.onRefreshComplete();
            }
        }
    };

}
