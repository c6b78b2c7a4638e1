/*
 * Lets the user enter a card number and a code, and submits them with the user's name as a signed
 * JSON update request. The reply comes back through the handler. On success the activity returns
 * RESULT_OK with the card number under "yunhz" and closes; on failure it shows a toast and stays
 * open. The back button closes it without setting a result.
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

/**修改云护照*/
public class UpdateYunActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private ClearEditText mCardIdTv;
    private ClearEditText mCodeTv;
    private TextView updateBtn;
    private ImageButton mBackBtn;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The username of this user is sent with every update request from onClick.
        user = Utils.getMyself(this); 
        setContentView(R.layout.activity_update_yunhz);
        // initView must run before initEvent and initData, because both use the view fields it
        // fills.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        mTitleTv.setText("云护照");
    }

    private void initEvent() {
        updateBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.update_username_title_tv);
        mCardIdTv = (ClearEditText) findViewById(R.id.member_jihuo_cardid_et);
        mCodeTv = (ClearEditText) findViewById(R.id.member_jihuo_jihuocode_et);
        updateBtn = (TextView) findViewById(R.id.update_username_updata_tv);
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_back_btn:
            finish();
            break;
        case R.id.update_username_updata_tv:
            String cardId = mCardIdTv.getText().toString();
            String code = mCodeTv.getText().toString();
            // The text of the code field is sent as "pwd". The reply is passed to handler with
            // type UPDATEMEMBERCARD.
            TaskUtils.send(MessageType.UPDATEMEMBERCARD, getUpdateMemberParamStr(user.getUsername(),cardId,code), handler, this, true, null);
            break;

        default:
            break;
        }
    }


    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity,
                Object tag) {
            switch (type) {
            case UPDATEMEMBERCARD:
                // Only the SUCCESS code sets a result and closes; any other code leaves the form
                // open so the user can edit and resend.
                if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                    // The card number is read from the field again when the reply arrives, and is
                    // put on the intent that started this activity.
                    setResult(RESULT_OK, getIntent().putExtra("yunhz", mCardIdTv.getText().toString()));
                    finish();
                } else {
                    Toast.makeText(UpdateYunActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }
    };
    /**
	 * 生成请求远程参数
	 * @param userName 用户名
	 * @param cardNo 卡号
	 * @param pwd 密码
	 */
	public String getUpdateMemberParamStr(String userName,String cardNo,String pwd) {
		// Stays null, and is returned as null, if building or signing the JSON throws.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", userName);
			jsonObject.put("cardNo", cardNo);
			jsonObject.put("pwd", pwd);			
			// The signature is computed over an object that holds only userName, cardNo and pwd,
			// because "sign" is added after MD5 is called.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonData;
	}
}
