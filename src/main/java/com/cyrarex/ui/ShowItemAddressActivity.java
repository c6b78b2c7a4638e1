/*
 * Shows one delivery address handed over in the launching Intent and lets the user delete it or
 * open an editor for it. The delete request is sent through TaskUtils, and its reply comes back to
 * the handler. On success the screen sets RESULT_OK and closes so the caller can refresh. Edits
 * come back through onActivityResult. They are copied into the held address object and shown
 * again, and RESULT_OK is set without closing.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class ShowItemAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags the launch of the edit screen so onActivityResult can tell its reply apart from others.
     */
    public static final int REQUEST_CODE_UPDATE_ADDRESS = 1000;
    /**
     * Read from the "address" extra in onCreate; if null, every field stays blank. After an edit
     * it is changed in place rather than replaced.
     */
    private DeliveryAddress address;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phoneNum;
    private TextView tv_zipcode;
    private TextView tv_delBtn;
    private TextView tv_updateBtn;
    private TextView tv_defaultBtn;
    private ImageButton mBackBtn;
    /**
     * Only the delete reply is handled; replies of any other message type fall through the switch
     * and are ignored.
     */
    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case DELETMEMBERADDRESS: // 删除收获地址
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        // RESULT_OK tells the launching screen that the address list changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(ShowItemAddressActivity.this,
                                messageEntity.text, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, since initData displays it.
        address = (DeliveryAddress) getIntent().getSerializableExtra("address");
        setContentView(R.layout.activity_show_item_address);
        // initView must run first because initEvent and initData both use the views it looks up.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        if (address != null) {
            tv_name.setText(address.getConsig());
            tv_address.setText(address.getAddress());
            tv_zipcode.setText(address.getZipcode());
            tv_phoneNum.setText(address.getPhone_mob());
        }

    }

    private void initEvent() {
        tv_delBtn.setOnClickListener(this);
        tv_updateBtn.setOnClickListener(this);
        tv_defaultBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        tv_name = (TextView) findViewById(R.id.value_name);
        tv_address = (TextView) findViewById(R.id.value_address);
        tv_phoneNum = (TextView) findViewById(R.id.value_phoneNum);
        tv_zipcode = (TextView) findViewById(R.id.value_zipcode);
        tv_delBtn = (TextView) findViewById(R.id.value_del);
        tv_updateBtn = (TextView) findViewById(R.id.show_receiving_address_update_btn);
        tv_defaultBtn = (TextView) findViewById(R.id.value_default_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.show_receiving_address_update_btn:
                // Sends the same address object under "address"; the edited copy comes back under
                // "address_u".
                startActivityForResult(new Intent(ShowItemAddressActivity.this, UpdateReceivingAddressActivity.class).putExtra("address", address), REQUEST_CODE_UPDATE_ADDRESS);
                break;
            case R.id.value_del:
                // Relies on address being non-null, since getAddr_id is called on it.
                TaskUtils.send(MessageType.DELETMEMBERADDRESS,
                        getParamStr(address.getAddr_id()), handler,
                        ShowItemAddressActivity.this, true, null);
                break;
        }
    }

    /**
     * Builds {"addressId": id}, then adds "sign" computed by SignUtil.MD5 over the object as it
     * stands, so the sign covers only addressId. Returns null if any step throws.
     */
    public String getParamStr(int addressId) {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("addressId", addressId);
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves the shown data unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UPDATE_ADDRESS:
                    DeliveryAddress newAddress = (DeliveryAddress) data.getSerializableExtra("address_u");
                    if (newAddress != null) {
                        // Copies only these four fields, so addr_id and other fields of the held
                        // object are kept.
                        address.setConsig(newAddress.getConsig());
                        address.setAddress(newAddress.getAddress());
                        address.setPhone_mob(newAddress.getPhone_mob());
                        address.setZipcode(newAddress.getZipcode());
                        initData();
                        // Sets the result without finishing, so the caller learns of the change
                        // when the user leaves this screen.
                        setResult(RESULT_OK);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
