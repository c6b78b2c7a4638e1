/*
 * Loads exchange goods into a grid. Once the view exists, it gives the grid an empty adapter,
 * shows a waiting dialog and sends one FINDEXCHANGEGOODSBYTYPE request, whose JSON body
 * getParamStr builds for type 13. The handler field gets the reply, replaces the adapter's
 * contents on success, shows a toast for either outcome and closes the dialog. mContent is set by
 * newInstance and carried through recreation in the saved-state Bundle under KEY_CONTENT.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.List;

public class CreditShopContentFragment extends Fragment {
    private static final String KEY_CONTENT = "CreditShopContentFragment:Content";
    private String mContent = "";
    private List<ExchangeGoods> mData;
    private GridView mGridView = null;
    private CreditExchangeAdapter mAdapter;
    private WaitingDialog mDialog;

    /**
     * Callback passed to TaskUtils.send. Only FINDEXCHANGEGOODSBYTYPE is handled; any other type
     * falls through to closing the dialog.
     */
    private BaseHandler handler = new BaseHandler(){
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type){
                case FINDEXCHANGEGOODSBYTYPE:
                    if(messageEntity.code == ResponseCode.SUCCESS.codeValue){
                        // The cast happens only on the success branch, and it matches the
                        // ExchangeGoodsEntity class passed to TaskUtils.send.
                        ExchangeGoodsEntity goodsEntity = (ExchangeGoodsEntity) messageEntity;
                        mData = goodsEntity.getExchange_goods_list();
                        // Clearing first makes the grid show only the latest server list instead
                        // of appending to earlier items.
                        mAdapter.clearData();
                        mAdapter.addAllData(mData);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "请求成功le", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), "请求失败le", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs for every reply, success or not. The isShowing check leaves a dialog that is
            // already closed untouched.
            if(mDialog!=null && mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    };

    public static CreditShopContentFragment newInstance(String content) {
        CreditShopContentFragment fragment = new CreditShopContentFragment();
        // The value is set directly on the field, not in an arguments Bundle, so only the
        // onSaveInstanceState and onCreate pair keeps it across recreation.
        fragment.mContent = content;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before initData, which runs later from onViewCreated,
        // shows it.
        mDialog = new WaitingDialog(getActivity());
        // A restored value replaces the one from newInstance. Without the key, the current value
        // stays.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first because initData uses mGridView.
        initView(view);
        initData();
    }

    private void initView(View view){
        mGridView = (GridView) view.findViewById(R.id.mGridView);
    }

    private void initData(){
        mData = new ArrayList<ExchangeGoods>();
        mAdapter = new CreditExchangeAdapter(getActivity(), mData);
        mGridView.setAdapter(mAdapter);
        // Shown before the request. The handler closes it when the reply arrives.
        mDialog.show();
        TaskUtils.send(MessageType.FINDEXCHANGEGOODSBYTYPE, getParamStr(13), handler, getActivity(),
                ExchangeGoodsEntity.class, true, null);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }

    /**
     * Builds the signed JSON request body for the given goods type.
     */
    public String getParamStr(int type) {
        JSONObject jsonObject = null;
        String jsonData = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", type);
            // SignUtil.MD5 gets the object before "sign" is added, so for type 13 the signature is
            // computed over the object holding only type 13, and the result is then stored under
            // "sign".
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If anything throws, jsonData is still null, and null is returned as the request body.
        return jsonData;
    }

}
