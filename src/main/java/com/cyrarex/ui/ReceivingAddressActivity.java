/*
 * Lists the signed-in user's delivery addresses and keeps the list current. onCreate reads the
 * user, binds the views, then sends a LISTMEMBERADDRESSBYUSERID request; its reply reaches the
 * handler, which swaps the returned list into mData and the adapter. Tapping a row opens the
 * detail screen with that address, and the add button opens the add screen. Both screens are
 * started for a result, and an OK result from either sends the same request again so the list
 * reflects the change.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.ReceivingAddressAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.DeliveryAddress;
import com.cyrarex.model.DeliveryAddressEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 跳转到查看详细收货地址界面
     */
    public static final int REQUEST_CODE_SHOWITEM = 1;
    /**
     * 跳转到添加收货地址界面
     */
    public static final int REQUEST_CODE_ADD = 2;

    private ImageButton mBackBtn;
    private Button mAddBtn;
    private ListView mListView;

    /**
     * Backing list for the rows. It starts empty and each successful response replaces it rather
     * than filling it, so the adapter and the row click handler must both read this same field.
     */
    private List<DeliveryAddress> mData;
    private ReceivingAddressAdapter mAdapter;

    private User user;

    /**
     * Only a successful LISTMEMBERADDRESSBYUSERID reply changes anything; other codes and message
     * types leave the current list as it is.
     */
    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case LISTMEMBERADDRESSBYUSERID:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        DeliveryAddressEntity entity = (DeliveryAddressEntity) messageEntity;
                        mData = entity.getmAddress();
                        mAdapter.notifyDataSetChanged(mData);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user must be loaded before initData, which reads its id for the request. initView
        // must run before initEvent and initData because both use the view fields it sets.
        user = Utils.getMyself(this);
        setContentView(R.layout.activity_receiving_address);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        TaskUtils.send(MessageType.LISTMEMBERADDRESSBYUSERID, getParamStr(user.getUserid()), handler, this,
                DeliveryAddressEntity.class, true, null);
        mData = new ArrayList<DeliveryAddress>();

        mAdapter = new ReceivingAddressAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field rather than a captured list, so after a reply the position
                // indexes the list last passed to the adapter.
                DeliveryAddress address = mData.get(position);
                Intent intent = new Intent(ReceivingAddressActivity.this, ShowItemAddressActivity.class).putExtra(
                        "address", address);
                startActivityForResult(intent, REQUEST_CODE_SHOWITEM);
            }
        });
        mAdapter.notifyDataSetChanged();

    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);

    }

    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mAddBtn = (Button) findViewById(R.id.receiving_address_addbtn);

        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.receiving_address_addbtn:
                startActivityForResult(new Intent(this, AddReceivingAddressActivity.class), REQUEST_CODE_ADD);
                break;
            default:
                break;
        }

    }

    /**
     * 组织参数
     * 
     * @param userId
     * @return
     */
    public String getParamStr(int userId) {
        // Builds {userId, orderBy: "addr_id"} and then adds sign. The MD5 is computed before sign
        // is put, so it covers only the first two keys, and sign must stay the last key put. Any
        // exception is printed and null is returned.
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("orderBy", "addr_id");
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
        // A cancelled child screen leaves the list alone; both request codes share one refetch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SHOWITEM:
                case REQUEST_CODE_ADD:
                    TaskUtils.send(MessageType.LISTMEMBERADDRESSBYUSERID, getParamStr(user.getUserid()), handler, this,
                            DeliveryAddressEntity.class, true, null);
                    break;
                default:
                    break;
            }
        }
    }

}
