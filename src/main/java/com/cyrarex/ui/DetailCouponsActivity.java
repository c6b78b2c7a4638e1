/*
 * Shows coupon exchange items in a grid. onCreate builds the waiting dialog and the views,
 * attaches an empty CouponsContentAdapter, shows the dialog and sends one FINDEXCHANGEGOODSBYTYPE
 * request. The response comes back to the handler, which either hands the exchange list to the
 * adapter or shows the server text in a toast, then closes the dialog.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;

import java.util.ArrayList;

/**
 * 商品详情 -> 优惠券（类型 12）
 */
public class DetailCouponsActivity extends BaseActivity {

	private static final int TYPE_COUPONS = 12;
	private ImageButton mBackBtn;
	private GridView mGridView;
	private CouponsContentAdapter mAdapter;
	private WaitingDialog mDialog;

	/**
	 * Response callback for this screen's requests; a message of any other type only reaches the
	 * dialog cleanup.
	 */
	private BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case FINDEXCHANGEGOODSBYTYPE:
				// Success means the entity's code equals ResponseCode.SUCCESS; any other code
				// shows the server's text.
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					mAdapter.notifyDataSetChanged(((ExchangeGoodsEntity) messageEntity).getExchange_goods_list());
				} else {
					Toast.makeText(DetailCouponsActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// Runs after every message, success or failure, so the dialog closes once any response
			// arrives.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because initData shows the dialog and the handler dismisses it.
		mDialog = new WaitingDialog(this);
		setContentView(R.layout.activity_detail_coupons);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mGridView = (GridView) findViewById(R.id.detail_coupons_gv);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		mAdapter = new CouponsContentAdapter(this, new ArrayList<ExchangeGoods>());
		mGridView.setAdapter(mAdapter);
		mDialog.show();
		TaskUtils.send(MessageType.FINDEXCHANGEGOODSBYTYPE, getParamStr(TYPE_COUPONS), handler, this,
				ExchangeGoodsEntity.class, true, null);
	}

	/**
	 * The sign is computed while the object holds only type, for example {type:12}, and is added
	 * afterwards, so the sign does not cover itself.
	 */
	private String getParamStr(int type) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("sign", SignUtil.MD5(jsonObject));
		return jsonObject.toString();
	}
}
