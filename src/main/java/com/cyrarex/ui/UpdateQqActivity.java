/*
 * Edits the user's QQ value on a shared edit screen. The field is prefilled from the launching
 * intent's "qq" extra, and the save button sends an UPDATEFIELD request that names the field
 * "im_qq" and carries the typed value. The handler shows the outcome and, on success, stores
 * RESULT_OK with the new value in the "qq" extra as the activity's result.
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

public class UpdateQqActivity extends BaseActivity implements android.view.View.OnClickListener{
	
	private TextView updateBtn,mTitleTv;
	private ImageButton mBackBtn;
	private ClearEditText mContent;
	private User user;
	
	private BaseHandler handler = new BaseHandler() {
		// On success the activity is not closed here. The stored result reaches the caller once
		// the activity finishes, for example through the back button.
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch(type){
            case UPDATEFIELD:
                if(messageEntity.code==ResponseCode.SUCCESS.codeValue){
                    Toast.makeText(UpdateQqActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The value is read from the text field again when the reply arrives, so edits
                    // made while the request was in flight end up in the returned extra.
                    setResult(RESULT_OK,getIntent().putExtra("qq", mContent.getText().toString()));
                }else{
                    Toast.makeText(UpdateQqActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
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
		// The username layout is reused here. initData retitles it to QQ, and it runs after
		// initView because it writes to the views found there.
		setContentView(R.layout.activity_updata_username);
		initView();
		initEvent();
		initData();
	}
	
	private void initData(){
		mTitleTv.setText("QQ");
		mContent.setText(getIntent().getStringExtra("qq"));
	}
	
	private void initEvent() {
		updateBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}
	
	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.update_username_title_tv);
		mContent = (ClearEditText) findViewById(R.id.updata_username_et);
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
			String qq = mContent.getText().toString();
			TaskUtils.send(MessageType.UPDATEFIELD, getParamStr(user.getUserid(), "im_qq", qq), handler, this, true, null);
			break;
		}
	}
	public String getParamStr(int id,String name,String value){
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("value", value);
            // The signature covers id, name and value, since sign is added only after it is
            // computed. A failure anywhere in the block makes the method return null.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }
}
