/*
 * Displays a single order: a back button, a non-scrolling list of goods, and text fields for order
 * number, total, status, name, phone and address. onCreate binds the views, then the events, then
 * the data, so setValues runs only after initView has found every TextView. The goods list holds
 * two new Goods objects, and every text value is a fixed string in the code.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.adapter.OrderDetailAdapter;
import com.cyrarex.model.Goods;
import com.cyrarex.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	private NoScrollListView mListView;
	private OrderDetailAdapter mAdapter;
	private List<Goods> mData; 
	private ImageButton mBackBtn;
	private TextView mOrderNumTv;
	private TextView mTotalPriceTv;
	private TextView mStatusTv;
	private TextView mNameTv;
	private TextView mPhoneNumTv;
	private TextView mAddressTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initView();
		initEvent();
		initData();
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
		// Two empty Goods objects give the adapter two rows to draw.
		mData = new ArrayList<Goods>();
		for (int i = 0; i < 2; i++) {
			Goods goods = new Goods();
			mData.add(goods);
		}
		mAdapter = new OrderDetailAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		// setValues relies on the TextViews that initView looked up.
		setValues();
	}
	private void setValues() {
		mOrderNumTv.setText("商城订单 : 11742089674532");
		mTotalPriceTv.setText("订单总价 : ¥899.00");
		// Html.fromHtml applies the font colour attributes, so the label renders grey and the
		// status renders red in one TextView.
		String cancel = "<font color=\"#666666\">订单详情 : </font><font color=\"#ea3e3e\">已取消</font>";
		mStatusTv.setText(Html.fromHtml(cancel));
		
		mNameTv.setText("张三");
		mPhoneNumTv.setText("13800000000");
		mAddressTv.setText("深圳福田口岸");
	}
	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mListView = (NoScrollListView) findViewById(R.id.mListView);
		
		mOrderNumTv = (TextView) findViewById(R.id.order_detail_ordernum);
		mTotalPriceTv = (TextView) findViewById(R.id.order_detail_totalprice);
		mStatusTv = (TextView) findViewById(R.id.order_detail_status);
		mNameTv = (TextView) findViewById(R.id.order_detail_name);
		mPhoneNumTv = (TextView) findViewById(R.id.order_detail_phonenum);
		mAddressTv = (TextView) findViewById(R.id.order_detail_address);
	}
}
