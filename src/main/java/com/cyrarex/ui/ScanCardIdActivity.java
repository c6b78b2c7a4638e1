/*
 * Looks up a member by a scanned card code passed in the "scan_code" intent extra and records the
 * result for purchasing. initData shows the code in a locked input field and sends a
 * FINDMEMBERIDBYNAME request with a signed JSON body. On success, handler stores the uid and card
 * number through Utils and flags the application as purchasing. Whatever the outcome, handler then
 * asks mHandler to close the screen two seconds later.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.UidEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;

/**
 * 扫描会员卡界面
 * 
 */
public class ScanCardIdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mInputEt;
    private ImageButton mBackBtn;
    private Button mYesBtn, mNoBtn;
    private LinearLayout mBtnLayout;
    /**
     * The code is kept after initData so that handler can store the same card number that was
     * looked up.
     */
    private String scanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanmembershipcard);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        scanCode = getIntent().getStringExtra("scan_code");
        // With no code in the intent, nothing is sent and the field stays editable. The screen
        // then closes only through the back button.
        if (!TextUtils.isEmpty(scanCode)) {
            mInputEt.setText("会员号：" + scanCode);
            mInputEt.setGravity(Gravity.CENTER);
            mInputEt.setEnabled(false);
            // UidEntity.class is passed so the reply can be read as a UidEntity, and the cast in
            // handler depends on this.
            TaskUtils.send(MessageType.FINDMEMBERIDBYNAME,
                    getParamStr(scanCode), handler, this, UidEntity.class,
                    true, null);
        }
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mYesBtn.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);
    }

    private void initView() {
        mInputEt = (EditText) findViewById(R.id.scan_membershipcard_et);
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mYesBtn = (Button) findViewById(R.id.scan_membershipcard_yes_btn);
        mNoBtn = (Button) findViewById(R.id.scan_membershipcard_no_btn);
        mBtnLayout = (LinearLayout) findViewById(R.id.scan_membershipcard_btn_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.scan_membershipcard_yes_btn:
                // Both answer buttons only hide the button row. Neither sends a request nor
                // changes stored data.
                mBtnLayout.setVisibility(View.GONE);
                break;
            case R.id.scan_membershipcard_no_btn:
                mBtnLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds {"userName": code, "sign": ...}, where the signature is computed before "sign" is
     * added and so covers only userName. Returns null if building fails.
     */
    public String getParamStr(String userName) {

        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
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
                case FINDMEMBERIDBYNAME:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        // The cast happens only on the success path, where the reply is expected
                        // to be the UidEntity requested in initData.
                        UidEntity entity = (UidEntity) messageEntity;
                        Utils.setUid(ScanCardIdActivity.this, entity.getUid());
                        Utils.setMemberCard(ScanCardIdActivity.this, scanCode);
                        ((MainApplication) getApplication())
                                .setIsPurchasing(true);
                    } else {
                        Toast.makeText(ScanCardIdActivity.this, "无法查询到该会员！", Toast.LENGTH_SHORT)
                                .show();
                    }

                    // The 2000 ms delay leaves the stored result or the failure toast visible
                    // before the screen finishes.
                    mHandler.sendEmptyMessageDelayed(2, 2 * 1000);

                    break;
            }
        };

    };

    /**
     * Acts only on what 2, which finishes the activity. Any other value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        };
    };

}
