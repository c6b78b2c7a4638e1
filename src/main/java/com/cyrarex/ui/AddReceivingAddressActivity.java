/*
 * A form for adding a shipping address for the signed-in user. The activity is the single click
 * listener for both buttons and routes clicks by view id. Save builds a signed JSON body with the
 * user id, consignee, address, zip code and phone. That body is sent through TaskUtils as a
 * CREATEMEMBERADDRESS message. On a success code the activity returns RESULT_OK and closes;
 * otherwise the server's text is shown in a toast.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.ClearEditText;

public class AddReceivingAddressActivity extends BaseActivity implements View.OnClickListener {
	// 返回
	private ImageButton mBackBtn;
	// 联系电话
	private ClearEditText mContactTv;
	// 邮编
	private ClearEditText mZipCodeTv;
	// 收货人姓名
	private ClearEditText mReceivingNameTv;
	// 收货地址
	private ClearEditText mAddressTv;
	// 保存
	private Button mSaveBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receiving_address);
		initView();
		initEvent();
	}

	private void initEvent() {
		// Both buttons share this activity as listener; onClick tells them apart by view id.
		mSaveBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mContactTv = (ClearEditText) findViewById(R.id.add_receiving_address_contactEt);
		mZipCodeTv = (ClearEditText) findViewById(R.id.add_receiving_address_zipcodeEt);
		mReceivingNameTv = (ClearEditText) findViewById(R.id.add_receiving_address_receivingnameEt);
		mAddressTv = (ClearEditText) findViewById(R.id.add_receiving_address_addressEt);
		mSaveBtn = (Button) findViewById(R.id.add_receiving_address_savebtn);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.add_receiving_address_savebtn:
			// The form fields are sent without validation, so empty boxes go out as empty strings.
			TaskUtils.send(MessageType.CREATEMEMBERADDRESS, getParamStr(), handler, AddReceivingAddressActivity.this, true, null);
		default:
			break;
		}
	}

	private BaseHandler handler = new BaseHandler() {
		protected void handleMessage(MessageType messageType, BaseEntity messageEntity, Object tag) {
			switch (messageType) {
			case CREATEMEMBERADDRESS:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					Toast.makeText(AddReceivingAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK lets the starting activity know an address was added, so it can
					// reload its list.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(AddReceivingAddressActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	 /**
	  * Reads the user id and the four form fields into a JSON object and signs it. If any step
	  * throws, the trace is printed and null is returned.
	  */
	 public String getParamStr(){
		    String jsonData=null;
//	        userId:用户id，
//	        address : 地址
//	        zipcode : 邮编
//	        consig : 收货人
//	        phoneMob:手机
			try {
				JSONObject jsonObject = new JSONObject();
				// Wrapped in Integer.valueOf so userId is written as a JSON number rather than a
				// string.
				jsonObject.put("userId", Integer.valueOf(Utils.getMyself(this).getUserid()));
				jsonObject.put("consig", mReceivingNameTv.getText().toString());
				jsonObject.put("address", mAddressTv.getText().toString());
				jsonObject.put("zipcode", mZipCodeTv.getText().toString());
				jsonObject.put("phoneMob", mContactTv.getText().toString());
				// The signature covers only the five fields already put, and it is added last, so
				// sign is not part of its own input.
				jsonObject.put("sign", SignUtil.MD5(jsonObject));
				jsonData = jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return jsonData;
		}
}
