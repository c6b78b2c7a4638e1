/*
 * Lets the user set a new password for the account whose id comes in the "userId" intent extra.
 * The submit listener passes both password fields to getParamStr, which shows the waiting dialog
 * and returns a signed JSON body. That body is sent with TaskUtils.send under UPDATEPASSWORD, and
 * handler receives the reply and closes the dialog.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;

/**
 * 重置密码界面
 * 
 */
public class ResetPasswordActivity extends BaseActivity {

    private Button mSubmit;
    private EditText mPwd1Et, mPwd2Et;
    private ImageButton mBackBtn;
    private WaitingDialog dialog;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created before any click can reach getParamStr, which shows it only when
        // it is non-null.
        dialog = new WaitingDialog(this);
        userId = getIntent().getStringExtra("userId");
        // setContentView must come before initView, whose findViewById calls need the layout.
        // initView must come before initEvent, which sets listeners on the views it finds.
        setContentView(R.layout.activity_reset_pwd);
        initView();
        initEvent();
        initData();
    }

    private void initData() {

    }

    private void initEvent() {
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mPwd1Str = mPwd1Et.getText().toString();
                String mPwd2Str = mPwd2Et.getText().toString();
                TaskUtils.send(MessageType.UPDATEPASSWORD,
                        getParamStr(userId, mPwd1Str, mPwd2Str), handler,
                        ResetPasswordActivity.this, true, null);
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
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mPwd1Et = (EditText) findViewById(R.id.forget_login_pwd1_et);
        mPwd2Et = (EditText) findViewById(R.id.forget_login_pwd2_et);
        mSubmit = (Button) findViewById(R.id.forget_btn);
    }

    /**
     * Builds the request body from a fixed "password":"reset" entry, the uid and the two typed
     * entries. It then adds a "sign" value that SignUtil.MD5 computes while the object holds only
     * those four keys, so the signature does not cover itself. If anything throws, the empty
     * string is returned.
     */
    String getParamStr(String uid, String oldPwdO, String oldPwdT) {

        if (dialog != null) {
            dialog.show();
        }

        String jsonData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", "reset");
            jsonObject.put("uid", uid);
            jsonObject.put("oldPwdO", oldPwdO);
            jsonObject.put("oldPwdT", oldPwdT);
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    private BaseHandler handler = new BaseHandler() {
        protected void handleMessage(MessageType type,
                BaseEntity messageEntity, Object tag) {
            switch (type) {
                case UPDATEPASSWORD:
                    // A success code shows a confirmation toast and closes the screen. Any other
                    // code shows the server's text and leaves the fields in place for another try.
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        Toast.makeText(ResetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this,
                                messageEntity.getText(), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }

            // This runs after the switch for every message type, so the dialog opened in
            // getParamStr is closed whether the update succeeded or failed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        };

    };

}
