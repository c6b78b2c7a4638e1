/*
 * Shows and edits the signed-in user's payee name, bank account and bank of deposit. onCreate
 * loads the cached user, finds the views, wires the clicks and fills the fields. Submit sends an
 * UPDATEFIELD request whose signed JSON comes from getParamStr. On success the handler copies the
 * field text into the cached user and saves it; otherwise it shows the server's message.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.ClearEditText;

public class BankAccountActivity extends BaseActivity implements View.OnClickListener {
	
	private User user;
	private ClearEditText mPayeeName;
	private ClearEditText mBankAccount;
	private ClearEditText mBankOfDeposit;
	private ImageButton mBackBtn;
	private TextView mSubmitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cached user is loaded before initData needs it, and initView must run before
		// initEvent and initData because both use the views it finds.
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_bank_account);
		initView();
		initEvent();
		initData();
	}
	
	private void initData() {
		if (user != null) {
			mPayeeName.setText(user.getPayee());
			mBankAccount.setText(user.getBankacc());
			mBankOfDeposit.setText(user.getBankname());
		}
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	private void initView() {
		mPayeeName = (ClearEditText) findViewById(R.id.bank_account_payee_name);
		mBankAccount = (ClearEditText) findViewById(R.id.bank_account_bank_account);
		mBankOfDeposit = (ClearEditText) findViewById(R.id.bank_account_bank_of_deposit);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mSubmitBtn = (TextView) findViewById(R.id.bank_account_submit_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.bank_account_submit_tv:
			// The server's reply comes back to handler under the UPDATEFIELD type.
			TaskUtils.send(MessageType.UPDATEFIELD, getParamStr(), handler, this, true, null);
			break;
		default:
			break;
		}
	}
	
	private BaseHandler handler = new BaseHandler(){
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity,
				Object tag) {
			switch (type) {
			case UPDATEFIELD:
				// On success the user object is updated from the fields as they read when the
				// reply arrives, then saved with Utils.setMyself so other screens see the new
				// details; otherwise the server's text is shown.
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					user.setPayee(mPayeeName.getText().toString());
					user.setBankname(mBankOfDeposit.getText().toString());
					user.setBankacc(mBankAccount.getText().toString());
					Utils.setMyself(BankAccountActivity.this, user);
					Toast.makeText(BankAccountActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BankAccountActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	public String getParamStr() {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// Three name/value key pairs say which stored fields to update: payee, bank_name and
			// bank_acc.
			jsonObject.put("name", "payee");
			jsonObject.put("value", mPayeeName.getText().toString());
			jsonObject.put("nameO", "bank_name");
			jsonObject.put("valueO", mBankOfDeposit.getText().toString());
			jsonObject.put("nameT", "bank_acc");
			jsonObject.put("valueT", mBankAccount.getText().toString());
			jsonObject.put("id", Integer.valueOf(user.getUserid()));
			// The signature is computed over every key put so far, so it must be added last; any
			// exception while building leaves the method returning null.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

}
