/*
 * Shows the user's orders in a pull-to-refresh list, along with the current balance and the
 * largest amount that can be withdrawn. On creation it sends two signed JSON requests through
 * TaskUtils: one for a page of orders and one for the newest money record. Both replies come back
 * to the shared handler, which updates either the list or the balance text, then dismisses the
 * waiting dialog and ends any refresh. The pageIndex field links requests and replies: pull-down
 * resets it to 0 so the adapter is cleared, and pull-up sends the value advanced by the last
 * successful reply. When the withdraw screen returns OK, the balance is requested again.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.CommissionAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.MoneyRecords;
import com.cyrarex.model.MoneyRecordsListEntity;
import com.cyrarex.model.Order;
import com.cyrarex.model.OrderEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.WaitingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyFeatActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
	/**
	 * Request code for the withdraw screen; onActivityResult acts only on results that carry this
	 * code together with RESULT_OK.
	 */
	private static final int REQUEST_CODE = 10000;
	private WaitingDialog mDialog;
	private Button mPickBtn;
	private PullToRefreshListView mListView;
	private ImageButton mBackBtn;
	private CommissionAdapter mAdapter;
	private List<Order> mData = new ArrayList<Order>();
	/**
	 * Sent as "pageIndex" in the order request. It is reset to 0 on pull-down and grows by
	 * pageSize after each successful order reply, so successive pages send 0, 10, 20.
	 */
	private int pageIndex = 0;
	private int pageSize=10;
	private TextView mMoneyTv;
	private TextView mCanPickMoneyTv;

	private List<MoneyRecords> mMoneys;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// user must be non-null here, since every request reads user.getUserid().
		user = Utils.getMyself(this);
		mDialog = new WaitingDialog(this);
		setContentView(R.layout.activity_my_feat);
		initView();
		initEvent();
		// initData must run after initView, because it sets the adapter on mListView, and the
		// handler later fills that adapter.
		initData();
	}

	private void initData() {
		mAdapter = new CommissionAdapter(this);
		mListView.getRefreshableView().setAdapter(mAdapter);
		// Both requests go out together, so their replies may arrive in either order; handler
		// tells them apart by MessageType.
		TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler,
				MyFeatActivity.this, OrderEntity.class, true,
				null);
		
		TaskUtils.send(MessageType.LISTMONEYRECORDS, getParamStr(user.getUserid(),""), handler,
				MyFeatActivity.this, MoneyRecordsListEntity.class, true,
				null);
		
	}

	private void initEvent() {
		mListView.setOnRefreshListener(this);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPickBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFeatActivity.this, PickMoneyActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
	}

	private void initView() {
		mPickBtn = (Button) findViewById(R.id.feat_pick_btn);
		mMoneyTv = (TextView) findViewById(R.id.feat_total_money_value);
		mCanPickMoneyTv = (TextView) findViewById(R.id.feat_canpick_money);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
	}
	
	/**
	 * 拼装request参数
	 */
	private String getRequestParam(int userId) {
		// Shows the waiting dialog as a side effect; the handler dismisses it once a reply
		// arrives.
		if (mDialog != null) {
			mDialog.show();
		}
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", "create_time");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
			// A userId of 0 is left out of the request instead of being sent.
			if (userId != 0) {
				jsonObject.put("userId", userId);
			}
			// The sign is computed from the object as it stands at this point, so it is added
			// after every other field.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	

	// Builds the request for the latest money record only
	public String getParamStr(int userId,String type) {
		// The dialog is shown only if it is not already up, since the order request sent just
		// before may have shown it.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("orderBy", "create_time");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", 0);
			jsonObject.put("pageSize", 1);
			// The callers in this class pass "", so no type filter is sent.
			if (!TextUtils.isEmpty(type)) {
				jsonObject.put("type", type);
			}
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}


	
	/**
	 * Runs once for each reply. After the case-specific work it dismisses the dialog and ends any
	 * pull-to-refresh in progress, whether the reply succeeded or failed.
	 */
	private BaseHandler handler = new BaseHandler() {
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case LIST_ORDER:
				if (messageEntity.getCode() == ResponseCode.SUCCESS.codeValue) {
					OrderEntity orderEntity = (OrderEntity) messageEntity;
					// mData is replaced with the page just received rather than added to; the
					// adapter holds the full list.
					mData = orderEntity.getmData();
					// A page fetched with pageIndex 0 replaces the list contents; later pages are
					// appended.
					if (pageIndex == 0) {
						mAdapter.clearData();
					}
					mAdapter.addAllData(mData);
					pageIndex += pageSize;
				} else {
					Toast.makeText(MyFeatActivity.this, messageEntity.getText(), Toast.LENGTH_SHORT).show();
				}
				mAdapter.notifyDataSetChanged();
				break;
				
			case LISTMONEYRECORDS:
				if(messageEntity.code==ResponseCode.SUCCESS.codeValue){
					MoneyRecordsListEntity entity=(MoneyRecordsListEntity)messageEntity;
					mMoneys=entity.getMoney_records_list();
					if(mMoneys!=null&&mMoneys.size()>0){
						// This first record is the newest one, because the request sorts by
						// create_time descending with pageSize 1.
						double money=mMoneys.get(0).getRemainder();
						// The cast drops the fraction: a remainder of 137.8 shows as "137.8元"
						// while nMoney becomes 137.
						int nMoney=(int)money;
						mMoneyTv.setText(money+"元");
						
						// Withdrawable amount is rounded down to a multiple of 50
						if(nMoney%50==0){
							if(nMoney>=50){
								mCanPickMoneyTv.setText("最多可提现"+nMoney+"元");
							}
						}
						else{
							if(nMoney>=50){
								mCanPickMoneyTv.setText("最多可提现"+(nMoney-nMoney%50)+"元");
							}
						}
					}else{
						// With no records the balance is shown as 0.
						mMoneyTv.setText("0");
					}
				}
				else{
					Toast.makeText(MyFeatActivity.this, messageEntity.getText(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (mListView.isRefreshing()) {
				mListView.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the withdraw screen refreshes the balance; the order list is not
		// reloaded.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE:
				TaskUtils.send(MessageType.LISTMONEYRECORDS,getParamStr(user.getUserid(), ""), handler, MyFeatActivity.this, MoneyRecordsListEntity.class,true, null);
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to 0 makes the handler clear the adapter before it adds the new first page.
		pageIndex = 0;
		TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler,
				MyFeatActivity.this, OrderEntity.class, true, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Sends the pageIndex left by the last successful reply, so after a failed request the
		// same page is asked for again.
		TaskUtils.send(MessageType.LIST_ORDER, getRequestParam(user.getUserid()), handler,
				MyFeatActivity.this, OrderEntity.class, true, null);

	}
}
