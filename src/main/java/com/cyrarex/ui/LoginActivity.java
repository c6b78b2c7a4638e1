/*
 * Collects a user name and password, sends a signed JSON login request through AsyncPostTask, and
 * handles the LOGIN reply in the handler. A successful reply stores the UserEntity through Utils,
 * sets RESULT_OK and finishes; a failed one shows the server's text. The waiting dialog made in
 * onCreate is shown while the request string is built and dismissed after every message the
 * handler gets. The register and forgot-password links start their screens without finishing this
 * one.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.AsyncPostTask;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.Request;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.UserEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.WaitingDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mRegisterTv, mForgetTv;
    private ImageButton mBackBtn;
    private EditText mUnameEt, mPwdEt;
    private Button mLoginBtn;

    /**
     * Built in onCreate, shown by getLoginStr and dismissed by the handler, so it stays up for the
     * whole request round trip.
     */
    private WaitingDialog dialog;

    private BaseHandler handler = new BaseHandler() {

	@Override
	protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {

	    switch (type) {
	    case LOGIN:
		if (messageEntity.getCode() == ResponseCode.SUCCESS.codeValue) {
		    UserEntity userEntity = (UserEntity) messageEntity;
		    Utils.setUserEntity(LoginActivity.this, userEntity);
		    // The result is set before finish so that a caller that started this screen for a
		    // result receives RESULT_OK.
		    LoginActivity.this.setResult(RESULT_OK);
		    LoginActivity.this.finish();
		    Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
		} else {
		    Toast.makeText(LoginActivity.this, messageEntity.getText(), Toast.LENGTH_SHORT).show();
		}
		break;

	    default:
		break;
	    }

	    // The dismiss sits outside the switch, so it runs for every message type, not only LOGIN
	    // replies.
	    if (dialog != null && dialog.isShowing()) {
		dialog.dismiss();
	    }
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	dialog = new WaitingDialog(this);
	setContentView(R.layout.activity_login);
	initView();
	initEvent();
	initData();
    }

    private void initData() {
    }

    private void initEvent() {
	mBackBtn.setOnClickListener(this);
	mLoginBtn.setOnClickListener(this);
	mRegisterTv.setOnClickListener(this);
	mForgetTv.setOnClickListener(this);
    }

    private void initView() {
	mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
	mUnameEt = (EditText) findViewById(R.id.login_uname_et);
	mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
	mLoginBtn = (Button) findViewById(R.id.login_btn);
	mRegisterTv = (TextView) findViewById(R.id.login_user_register_tv);
	mForgetTv = (TextView) findViewById(R.id.login_pwd_forget_tv);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.common_back_btn:
	    LoginActivity.this.finish();
	    break;
	case R.id.login_btn:
	    String uname = mUnameEt.getText().toString();
	    String pwd = mPwdEt.getText().toString();
	    try {
		// Both fields must be non-empty; TextUtils.isEmpty only rejects zero-length text, so a
		// name of spaces passes and is sent.
		if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd))
		    Login(uname, pwd);
		else
		    Toast.makeText(this, "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
	    } catch (Exception e) {
		Toast.makeText(this, "uname:" + uname + "  pwd:" + pwd, Toast.LENGTH_SHORT).show();
		e.printStackTrace();
	    }
	    break;

	case R.id.login_user_register_tv:
	    startActivity(new Intent(this, RegisterActivity.class));
	    break;
	case R.id.login_pwd_forget_tv:
	    startActivity(new Intent(this, ForgetPwdActivity.class));
	    break;

	default:
	    break;
	}
    }

    private void Login(String uname, String pwd) {
	Request request = new Request(MessageType.LOGIN, getLoginStr(uname, pwd));
	AsyncPostTask asyPost = new AsyncPostTask(handler, UserEntity.class, false, true, this);
	asyPost.execute(request);
    }

    private String getLoginStr(String uname, String pwd) {
	// Showing the dialog here means Login displays it before the task executes, as a side effect
	// of building the request string.
	if (dialog != null)
	    dialog.show();

	String jsonData = null;
	try {
	    JSONObject jsonObject = new JSONObject();
	    jsonObject.put("userName", uname);
	    jsonObject.put("password", pwd);
	    // The sign covers userName and password, the only fields present at this point; fields put
	    // after it would be unsigned.
	    jsonObject.put("sign", SignUtil.MD5(jsonObject));
	    jsonData = jsonObject.toString();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return jsonData;
    }
}
