/*
 * Shows exchange goods in a grid. After the view is created, it binds an empty list to a
 * CouponsContentAdapter, shows a waiting dialog and sends a FINDEXCHANGEGOODSBYTYPE request with a
 * signed JSON body for type 12. The handler gets the reply, passes the goods list to the adapter
 * on success, toasts the outcome and closes the dialog. No state is saved across recreation.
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
import com.cyrarex.adapter.CouponsContentAdapter;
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

public class CouponsFragment extends Fragment {
	private GridView mGridView = null;
	private CouponsContentAdapter mAdapter;
	private List<ExchangeGoods> mData;
	private WaitingDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_coupons_content, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
		initData();
	}

	private void initView(View view) {
		mGridView = (GridView) view.findViewById(R.id.mGridView);
	}

	private void initData() {
		// The dialog is built here, before the request is sent, so it exists by the time the
		// handler tries to dismiss it.
		mDialog = new WaitingDialog(getActivity());
		mData = new ArrayList<ExchangeGoods>();
		mAdapter = new CouponsContentAdapter(getActivity(), mData);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mDialog.show();
		// The request carries getParamStr(12); if building that string failed, the null is passed
		// on unchanged.
		TaskUtils.send(MessageType.FINDEXCHANGEGOODSBYTYPE, getParamStr(12),
				handler, getActivity(), ExchangeGoodsEntity.class, true, null);
	}

	private BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleMessage(MessageType type,
				BaseEntity messageEntity, Object tag) {
			switch (type) {
			case FINDEXCHANGEGOODSBYTYPE:
				// Replies with any other code leave the current list in place and only show the
				// failure toast.
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					mData = ((ExchangeGoodsEntity) messageEntity).getExchange_goods_list();
					mAdapter.notifyDataSetChanged(mData);
					Toast.makeText(getActivity(), "请求成功le", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "请求失败le", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			// Sits outside the switch, so any reply type closes the dialog, whatever its code.
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
		}
	};

	/**
	 * Puts type into a JSON object and signs it with SignUtil.MD5 before adding sign, so the
	 * signature covers type alone, then serialises it. Returns null on any exception.
	 */
	public String getParamStr(int type) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

}
