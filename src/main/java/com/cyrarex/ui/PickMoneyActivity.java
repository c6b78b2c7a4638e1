/*
 * Shows the user's bank details and current balance, and lets them request a withdrawal in whole
 * multiples of 50. On creation it asks the server for the newest money record and turns that
 * record's remainder into a withdrawal ceiling, stored in mMaxMoney. The withdraw button checks
 * the typed amount against that ceiling and sends a signed request. One handler receives both
 * server replies, tells them apart by message type, and closes the waiting dialog after either
 * one.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.MoneyRecords;
import com.cyrarex.model.MoneyRecordsListEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.WaitingDialog;

import java.util.List;

public class PickMoneyActivity extends BaseActivity {

	private ImageButton mBackBtn;
	private Button mPickBtn;

	private TextView mAMoneyTv;
	private TextView mMoneyTv;
	private TextView mAccountNameTv;
	private TextView mBankNameTv;
	private TextView mAccountIdTv;

	private TextView mMoneyEt;

	private User user;

	private List<MoneyRecords> mMoneys;

	/**
	 * Largest multiple of 50 not above the balance's whole part. It stays 0 until the list reply
	 * arrives, and also when the balance is under 50, so every positive amount then fails the
	 * balance check.
	 */
	private int mMaxMoney;

	private WaitingDialog mDialog;

	/**
	 * Receives both replies. LISTMONEYRECORDS fills in the balance and mMaxMoney, and MONEYRECORDS
	 * confirms a submitted withdrawal.
	 */
	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type,
				BaseEntity messageEntity, Object tag) {
			switch (type) {
			case LISTMONEYRECORDS:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					MoneyRecordsListEntity entity = (MoneyRecordsListEntity) messageEntity;
					mMoneys = entity.getMoney_records_list();
					if (mMoneys != null && mMoneys.size() > 0) {
						// The list was requested newest first with page size 1, so index 0 is the
						// latest record. The int cast drops the fraction, so 173.8 becomes 173.
						double money = mMoneys.get(0).getRemainder();
						int nMoney = (int) money;
						mAMoneyTv.setText(money + "元");

						// the withdrawable amount is rounded down to a multiple of 50
						if (nMoney % 50 == 0) {
							if (nMoney < 50) {
								mMoneyTv.setText("0元");
							} else {
								mMaxMoney = nMoney;
								mMoneyTv.setText(nMoney + "元");
							}
						} else {
							if (nMoney >= 50) {
								// For example, 173 leaves 173 % 50 = 23, so mMaxMoney becomes 150.
								mMaxMoney = nMoney - nMoney % 50;
								mMoneyTv.setText(mMaxMoney + "元");
							}
						}
					} else {
						mAMoneyTv.setText("0元");
					}
				} else {
					Toast.makeText(PickMoneyActivity.this,
							messageEntity.getText(), Toast.LENGTH_SHORT).show();
				}
				break;

			case MONEYRECORDS:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					// The result is set before finish() so the calling screen receives RESULT_OK.
					setResult(RESULT_OK);
					Toast.makeText(PickMoneyActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(PickMoneyActivity.this, messageEntity.text,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Runs for either message type and for both success and failure.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog and the user are set up before the views, and the views are looked up before
		// initEvent and initData use them.
		mDialog = new WaitingDialog(this);
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_pick_money);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// 银行信息
		if (user != null) {
			mAccountNameTv.setText("开户姓名 : " + user.getPayee());
			mBankNameTv.setText("收款银行 : " + user.getBankname());
			mAccountIdTv.setText("银行帐号 : " + user.getBankacc());

			// Passing an empty type means no "type" key is added to the query.
			TaskUtils.send(MessageType.LISTMONEYRECORDS,
					getParamStr(user.getUserid(), ""), handler, this,
					MoneyRecordsListEntity.class, true, null);
		}

	}

	private void initEvent() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPickBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String numStr = mMoneyEt.getText().toString();
				if (TextUtils.isEmpty(numStr)) {
					Toast.makeText(PickMoneyActivity.this, "请输入提现金额",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// parseInt throws NumberFormatException for text that is not an integer or
				// overflows int, and nothing here catches it.
				int num = Integer.parseInt(numStr);

				if (num > 0) {
					if (num % 50 == 0) {
						// With mMaxMoney at 150, an input of 200 shows the balance warning, while
						// 100 is sent.
						if (num > mMaxMoney) {
							Toast.makeText(PickMoneyActivity.this, "余额不足！",
									Toast.LENGTH_SHORT).show();
						} else if (num >= 50) {
							TaskUtils.send(MessageType.MONEYRECORDS,
									getParamStr(num, user.getUserid()),
									handler, PickMoneyActivity.this,
									true, null);
						}
					} else {
						Toast.makeText(PickMoneyActivity.this, "提现金额需为50的整数倍",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// mMaxMoney is never negative, so this check does not trigger. Zero shows a
					// message, and a negative amount produces neither a message nor a request.
					if (num > mMaxMoney) {
						Toast.makeText(PickMoneyActivity.this, "余额不足！",
								Toast.LENGTH_SHORT).show();
					} else if (num == 0) {
						Toast.makeText(PickMoneyActivity.this, "提现金额不能为0",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mAMoneyTv = (TextView) findViewById(R.id.pick_accumulative_money_tv);
		mMoneyTv = (TextView) findViewById(R.id.pick_money_zuiduo_et);
		mAccountNameTv = (TextView) findViewById(R.id.pick_account_name);
		mBankNameTv = (TextView) findViewById(R.id.pick_bank_name);
		mAccountIdTv = (TextView) findViewById(R.id.pick_account_id);

		mMoneyEt = (EditText) findViewById(R.id.pick_money_et);

		mPickBtn = (Button) findViewById(R.id.pick_btn);

	}

	/**
	 * 获得提现信息
	 * 
	 * @param amount
	 *            金额
	 */
	public String getParamStr(int amount, int userid) {

		// Returns null if building or signing the JSON throws.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("stype", "2");
			// a withdrawal is sent as a negative amount
			jsonObject.put("amount", -amount);
			jsonObject.put("userid", userid);
			// The signature covers only the fields put before it, so any new field must be added
			// above this line.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	public String getParamStr(int userId, String type) {
		String jsonData = null;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("orderBy", "create_time");
			jsonObject.put("ascOrDesc", "desc");
			// Asks for the first page with a single row, which combined with descending
			// create_time gives the newest record.
			jsonObject.put("pageIndex", 0);
			jsonObject.put("pageSize", 1);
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
}
