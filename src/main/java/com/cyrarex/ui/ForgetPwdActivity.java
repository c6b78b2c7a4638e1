/*
 * Screen where a user enters a user name, an email address and a captcha drawn on the device; once
 * all three pass the checks it sends a lookup request and, on a success code, opens the
 * reset-password screen with the returned user id. The captcha bitmap and its expected text come
 * from the ValidateCodeUtils singleton and are read as a pair, bitmap then code, in initView,
 * onResume, on a tap on the image and after a wrong entry. onClick checks in a fixed order: name
 * not empty, email format, code not empty, code equal. Only then does TaskUtils.send run, and the
 * reply arrives later in handler.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.ResetPwdEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.ValidateCodeUtils;
import com.cyrarex.util.ValidateUtils;

public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	
	private EditText mUNameEt,mEmailEt,mValidateCodeEt;
	private ImageButton mBackBtn;
	private ImageView mValidateCodeIv;
	/**
	 * Expected captcha text. It is compared case-sensitively with the trimmed user entry, so it
	 * must be refreshed whenever the shown bitmap changes.
	 */
	private String validateCode = null;//生成验证码
	private Button mForgetBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//获取验证码
		mValidateCodeIv.setImageBitmap(ValidateCodeUtils.getInstance().getBitmap());
		// On first start this replaces the captcha set in initView. Every return to the screen
		// also gets a new code, so a code seen earlier stops working.
		validateCode = ValidateCodeUtils.getInstance().getCode();
	}

	private void initEvent() {
		mValidateCodeIv.setOnClickListener(this);
		mForgetBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton)findViewById(R.id.common_back_btn);
		mValidateCodeIv = (ImageView) findViewById(R.id.forget_validateCode_iv);
		mValidateCodeIv.setImageBitmap(ValidateCodeUtils.getInstance().getBitmap());
		validateCode = ValidateCodeUtils.getInstance().getCode();
		mForgetBtn = (Button) findViewById(R.id.forget_btn);
		mValidateCodeEt = (EditText) findViewById(R.id.forget_validate_et);
		mEmailEt = (EditText)findViewById(R.id.forget_email_et);
		mUNameEt = (EditText)findViewById(R.id.forget_login_uname_et);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn://返回按钮
			this.finish();
			break;
		case R.id.forget_validateCode_iv://获取验证码
			mValidateCodeIv.setImageBitmap(ValidateCodeUtils.getInstance().getBitmap());
			validateCode = ValidateCodeUtils.getInstance().getCode();
			break;
		case R.id.forget_btn:
			// Only the captcha entry is trimmed; a user name of only spaces passes the isEmpty
			// check and is sent as typed.
			final String uNameStr = mUNameEt.getText().toString();
			final String codeStr = mValidateCodeEt.getText().toString().trim();
			final String emailStr = mEmailEt.getText().toString();
			if (TextUtils.isEmpty(uNameStr)) {
				Toast.makeText(ForgetPwdActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else {
				if (ValidateUtils.Email(emailStr)) {
					if (codeStr.isEmpty()) {
						Toast.makeText(ForgetPwdActivity.this,"验证码不能为空！", Toast.LENGTH_SHORT).show();
					}else {
						//验证码的处理
						if (codeStr.equals(validateCode)) {
							//发送请求
							TaskUtils.send(MessageType.FINDMEMBERBYNAMEEMAIL, getParamStr(uNameStr,emailStr), handler, this, ResetPwdEntity.class, true, null);			
							// This toast appears as soon as the request is queued, before any
							// reply; the lookup may still fail, and its result is handled in
							// handler.
							Toast.makeText(ForgetPwdActivity.this,"验证成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ForgetPwdActivity.this,"验证码错误！", Toast.LENGTH_SHORT).show();
							//重新获取验证码
							mValidateCodeIv.setImageBitmap(ValidateCodeUtils.getInstance().getBitmap());
							// A wrong entry draws a new captcha, so the same guess cannot be
							// retried against the old code.
							validateCode = ValidateCodeUtils.getInstance().getCode();
						}
					}
				}else {
					Toast.makeText(ForgetPwdActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Receives the reply to the lookup sent from onClick. On the success code the entity is cast
	 * to ResetPwdEntity, which is the class passed to TaskUtils.send. The user id is passed under
	 * "userId". finish() takes this screen off the back stack, so pressing back on the reset
	 * screen does not return here. Any other code shows the text the server sent.
	 */
	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case FINDMEMBERBYNAMEEMAIL:
				if(messageEntity.code == ResponseCode.SUCCESS.codeValue){
					ResetPwdEntity entity = (ResetPwdEntity)messageEntity;
					ForgetPwdActivity.this.startActivity(new Intent(ForgetPwdActivity.this, ResetPasswordActivity.class).putExtra("userId", entity.getUser_id()));
					ForgetPwdActivity.this.finish();
				}else{
					Toast.makeText(ForgetPwdActivity.this, messageEntity.getText(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the request body {userName, email, sign}. The sign is computed from the object while
	 * it holds only the first two fields, so it must be added last. If any step throws, the method
	 * returns an empty string.
	 */
	String getParamStr(String userName, String email){
		String jsonData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", userName);
			jsonObject.put("email", email);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
}
