/*
 * Edits an existing delivery address, passed in as the serializable "address" extra, on the
 * add-address layout with its inputs prefilled. Saving builds a signed JSON body of four
 * name/value pairs plus the address ID and shows a waiting dialog. The handler closes the dialog
 * when the UPDATEADDRESSFIELD reply arrives. On success it writes the edited text back into the
 * same DeliveryAddress object, returns it under "address_u" and closes the screen. On failure it
 * shows the server's message and leaves the inputs as they are, so the user can retry.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.DeliveryAddress;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.ClearEditText;
import com.cyrarex.view.WaitingDialog;

/**
 * 更新收货地址页面
 * 
 */
public class UpdateReceivingAddressActivity extends BaseActivity implements View.OnClickListener {
    private Button mSaveBtn;// 保存按钮
    private ClearEditText mContactTv;// 联系方式输入框
    private ClearEditText mZipCodeTv;// 邮政编号输入框
    private ClearEditText mReceivingNameTv;// 收货人输入框
    private ClearEditText mAddressTv;// 地址输入框

    private WaitingDialog dialog;

    private TextView mTitleTv; // 标题
    /**
     * initData copies it into the inputs, and the success handler overwrites its fields with the
     * edited values before returning it.
     */
    private DeliveryAddress address; // 收货地址
    private ImageButton mBackBtn; // 返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created up front so getParamStr can show it when a request is built and the handler can
        // dismiss it when the reply arrives.
        dialog = new WaitingDialog(this);
        address = (DeliveryAddress) getIntent().getSerializableExtra("address");
        setContentView(R.layout.activity_add_receiving_address);
        initView();
        initEvent();
        initData();
    }

    /*
     * 
     * 初始化数据
     */
    private void initData() {
        // 设置标题
        mTitleTv.setText("更新地址");
        // 设置数据
        if (null != address) {
            // Inputs are filled only when an address was passed; otherwise they keep what the
            // layout defines.
            mContactTv.setText(address.getPhone_mob());
            mZipCodeTv.setText(address.getZipcode());
            mReceivingNameTv.setText(address.getConsig());
            mAddressTv.setText(address.getAddress());
        }
    }

    /*
     * 
     * 初始化事件监听
     */
    private void initEvent() {
        mSaveBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    // 初始化组件
    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.add_receiving_address_title_tv);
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
                UpdateReceivingAddressActivity.this.finish();
                break;

            case R.id.add_receiving_address_savebtn:
                // getParamStr runs as an argument, so the waiting dialog appears before the
                // request reaches TaskUtils.send.
                TaskUtils.send(MessageType.UPDATEADDRESSFIELD,
                        getParamStr(address.getAddr_id()),
                        handler, this, true, null);
                break;

            default:
                break;
        }
    }

    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case UPDATEADDRESSFIELD:
                    // Dismissed before the result check, so the dialog closes on both success and
                    // failure.
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        Toast.makeText(UpdateReceivingAddressActivity.this, "修改成功",
                                Toast.LENGTH_SHORT).show();
                        // The same four inputs that were sent are read again and copied into the
                        // address, so the caller gets the updated object back.
                        address.setAddress(mAddressTv.getText().toString());
                        address.setConsig(mReceivingNameTv.getText().toString());
                        address.setPhone_mob(mContactTv.getText().toString());
                        address.setZipcode(mZipCodeTv.getText().toString());
                        setResult(RESULT_OK, getIntent().putExtra("address_u", address));
                        finish();
                    } else {
                        Toast.makeText(UpdateReceivingAddressActivity.this, messageEntity.text,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 拼接参数请求字符串
     * 
     * @param addressId 收货地址ID
     * @return 返回参数请求字符串
     */
    private String getParamStr(int addressId) {
        if (null != dialog) {
            dialog.show();
        }
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Each field goes out as a pair: the column name under name, nameO, nameT or nameH,
            // and the new text under the matching value key. The receiver name is sent as
            // "consignee", while the model's accessor is getConsig.
            jsonObject.put("name", "address");
            jsonObject.put("value", mAddressTv.getText().toString());
            jsonObject.put("nameO", "consignee");
            jsonObject.put("valueO", mReceivingNameTv.getText().toString());
            jsonObject.put("nameT", "phone_mob");
            jsonObject.put("valueT", mContactTv.getText().toString());
            jsonObject.put("nameH", "zipcode");
            jsonObject.put("valueH", mZipCodeTv.getText().toString());
            jsonObject.put("id", addressId);
            // The digest covers the nine entries above; "sign" is added afterwards, so it is never
            // part of its own input.
            String sign = SignUtil.MD5(jsonObject);
            jsonObject.put("sign", sign);

            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if building or signing threw, and the dialog has already been shown either way.
        return jsonData;
    }
}
