/*
 * Lets the signed-in user change their password. The save button reads three text fields, packs
 * them with the user id into a signed JSON string, and hands it to TaskUtils.send as an
 * UPDATEPASSWORD request with the handler below. The handler shows the outcome and, on success,
 * returns RESULT_OK to the caller and closes. The user is loaded in onCreate, before any click
 * reads its id.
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

public class UpdatePwdActivity extends BaseActivity implements android.view.View.OnClickListener{
	
	private TextView mSaveBtn;
	private ImageButton mBackBtn;
	private ClearEditText mOldPwd,mNewPwd,mRepeatPwd;
	private User user;
	
	private BaseHandler handler = new BaseHandler() {
		
		// Reacts only to UPDATEPASSWORD replies. Success means the code equals
		// ResponseCode.SUCCESS's codeValue; any other code keeps the screen open so the user can
		// try again.
		protected void handleMessage(com.cyrarex.types.MessageType type, BaseEntity messageEntity, Object tag) {
			switch(type){
			case UPDATEPASSWORD:
                if(messageEntity.code==ResponseCode.SUCCESS.codeValue){
                    Toast.makeText(UpdatePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The result is set before finish so the starting activity sees RESULT_OK in
                    // its result callback.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Toast.makeText(UpdatePwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_updata_pwd);
		// initView must run first so that initEvent attaches listeners to views that have already
		// been found.
		initView();
		initEvent();
	}
	
	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
	}
	
	private void initView() {
		mSaveBtn = (TextView) findViewById(R.id.update_pwd_save_tv);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mOldPwd = (ClearEditText) findViewById(R.id.update_pwd_oldpwd);
		mNewPwd = (ClearEditText) findViewById(R.id.update_pwd_newpwd);
		mRepeatPwd = (ClearEditText)findViewById(R.id.update_pwd_repeatpwd);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.update_pwd_save_tv:
            String oldpwd = mOldPwd.getText().toString();
            String newpwd = mNewPwd.getText().toString();
            String repeatpwd = mRepeatPwd.getText().toString();
            // By argument order, the old password becomes the parameter named password, the new
            // one oldpwdo and the repeat oldpwdt, so the JSON carries them under those keys.
            TaskUtils.send(MessageType.UPDATEPASSWORD, getParamStr(user.getUserid(), oldpwd, newpwd, repeatpwd), handler, this, true, null);
			break;
		}
	}
	
	public String getParamStr(int id,String password,String oldpwdo,String oldpwdt){
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", id);
            jsonObject.put("password", password);
            jsonObject.put("oldPwdO", oldpwdo);
            jsonObject.put("oldPwdT", oldpwdt);
            // The signature is computed while the object holds only uid, password, oldPwdO and
            // oldPwdT, so it covers those four and not itself.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }
}
