/*
 * Collects a registration form and sends it to the server as a CREATEMEMBER request. A tap on the
 * register button only shows a toast unless the agreement box is checked. Otherwise the four text
 * fields are read as typed, getRegStr shows the waiting dialog and builds the signed JSON, and the
 * request is sent with the handler. The handler toasts the outcome, closes the screen only on
 * success, and dismisses the dialog in every case, so the form stays open for another try after an
 * error.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBackBtn;//返回按钮
    private Button mRegisterBtn; //注册按钮
    private EditText mUnameEt;//用户名输入框
    private EditText mPwdEt;//密码输入框
    private EditText mPwd2Et;//重复密码输入框
    private EditText mEmailEt;//邮箱输入框
    private CheckBox mIsAgreeCb;//是否同意使用协议
    private TextView mAgreementTv;//用户使用协议

    /**
     * Created in onCreate before any click can occur. getRegStr shows it and only the handler
     * dismisses it.
     */
    private WaitingDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new WaitingDialog(this);
        setContentView(R.layout.activity_register);
        initView();
        initEvent();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);

        mUnameEt = (EditText) findViewById(R.id.register_uname_et);
        mPwdEt = (EditText) findViewById(R.id.register_pwd_et);
        mPwd2Et = (EditText) findViewById(R.id.register_pwd2_et);
        mEmailEt = (EditText) findViewById(R.id.register_email_et);

        mIsAgreeCb = (CheckBox) findViewById(R.id.register_agree_cb);
        mAgreementTv = (TextView) findViewById(R.id.register_agreement_tv);
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mIsAgreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mIsAgreeCb.isChecked()) {
                    mIsAgreeCb.setChecked(true);
                } else {
                    mIsAgreeCb.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.register_btn:
                // Both password entries are passed on unchanged; no comparison or emptiness check
                // happens on this side.
                String uname = mUnameEt.getText().toString();
                String pwd1 = mPwdEt.getText().toString();
                String pwd2 = mPwd2Et.getText().toString();
                String email = mEmailEt.getText().toString();
                if (mIsAgreeCb.isChecked()) {
                    TaskUtils.send(MessageType.CREATEMEMBER, getRegStr(uname, pwd1, pwd2, email), handler, this,
                            true, null);
                } else {
                    Toast.makeText(this, "请仔细阅读用户使用协议", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * 组织参数
     * 
     * @param uname
     * @param passwordO
     * @param passwordT
     * @param email
     * @return
     */
    private String getRegStr(String uname, String passwordO, String passwordT, String email) {

        // Showing the dialog here ties it to building the parameters, so it appears on each
        // accepted register tap, even when building fails and null is returned.
        if (dialog != null) {
            dialog.show();
        }
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", uname);
            jsonObject.put("email", email);
            jsonObject.put("passwordO", passwordO);
            jsonObject.put("passwordT", passwordT);
            // The MD5 is taken over the object before sign is added, so it covers the four form
            // keys only; sign has to be the last key put.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Declared after the methods but initialized with the instance, so it exists before onCreate
     * and before any click that uses it.
     */
    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case CREATEMEMBER:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // On any non-success code the server's text is shown and the screen stays
                        // open.
                        Toast.makeText(RegisterActivity.this, messageEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
            // Runs after every message type, including ones not handled above; the isShowing check
            // skips the dismiss when the dialog is not showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

}
