/*
 * Lets the user activate a member card. The card number comes from the launching intent and is
 * locked. The user types an activation code and a phone number. Submit sends a signed JSON request
 * through TaskUtils as an UPDATEMEMBERCARD message. getParamStr shows the waiting dialog and the
 * handler hides it when a reply arrives, so those two steps must stay paired. On a success code
 * the screen closes; otherwise the server's text appears in a toast.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;

public class ActivationMemberActivity extends BaseActivity {
	private TextView mTitle;
	private ImageButton mBackBtn;
	private TextView mSubmit;
	private EditText mCardIdEt, mJihuoCodeEt, mPhoneTelEt;
	private WaitingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the layout and views so that getParamStr can show it from the first
		// submit onward.
		dialog = new WaitingDialog(this);
		setContentView(R.layout.activity_activation);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		String cardId = getIntent().getStringExtra("cardId");
		mCardIdEt.setText(cardId);
		// Disabled so the card number sent is the one passed in by the caller, not one the user
		// edits.
		mCardIdEt.setEnabled(false);
	}

	private void initEvent() {
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cardNo = mCardIdEt.getText().toString();
				String pwd = mJihuoCodeEt.getText().toString();
				String phonetel = mPhoneTelEt.getText().toString();
				// The three field values are sent as typed, with no checks, so an empty box goes
				// out as an empty string.
				TaskUtils.send(MessageType.UPDATEMEMBERCARD, getParamStr(cardNo, pwd, phonetel), handler, ActivationMemberActivity.this, true, null);
			}
		});

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mSubmit = (TextView) findViewById(R.id.submit);
		mCardIdEt = (EditText) findViewById(R.id.member_jihuo_cardid_et);
		mJihuoCodeEt = (EditText) findViewById(R.id.member_jihuo_jihuocode_et);
		mPhoneTelEt = (EditText) findViewById(R.id.member_jihuo_phonetel_et);
	}

	private BaseHandler handler = new BaseHandler() {
		protected void handleMessage(MessageType messageType, BaseEntity messageEntity, Object tag) {
			switch (messageType) {
			case UPDATEMEMBERCARD:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					Toast.makeText(ActivationMemberActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ActivationMemberActivity.this, messageEntity.getText(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// Runs after every message type, matched or not, so the dialog opened by getParamStr
			// is closed whatever the reply.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Builds the request body and, as a side effect, shows the waiting dialog. If building the
	 * JSON throws, the empty string is returned and still passed to TaskUtils.send.
	 */
	String getParamStr(String cardNo, String code, String phonetel) {
		if (dialog != null) {
			dialog.show();
		}
		String jsonData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cardNo", cardNo);
			jsonObject.put("pwd", code);
			jsonObject.put("userName", phonetel);
			// The signature is computed over the object holding only cardNo, pwd and userName,
			// before the sign key itself is added.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

}
