/*
 * Lets the current user change their email address through the same one-box edit layout used for
 * other profile fields. Setup runs in a fixed order: load the user, inflate the layout, find the
 * views, attach the listeners, then prefill the box from the "email" extra. Pressing the submit
 * view sends an UPDATEFIELD request carrying a signed JSON body. The handler turns the reply into
 * a toast and, on success, stores the new address as the result for the caller.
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

/**
 * 修改电子邮箱
 */
public class UpdateEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText mContent;
	private TextView updateBtn;
	private TextView mTitleTv;
	private ImageButton mBackBtn;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded up front because the submit click needs the user id.
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_updata_username);
		initView();
		initEvent();
		// Must run after initView, since it writes into the title and edit views that initView
		// looks up.
		initData();
	}

	private void initData() {

		mTitleTv.setText("电子邮箱");
		// The caller passes the current address under "email"; if that extra is absent, the value
		// is null.
		mContent.setText(getIntent().getStringExtra("email"));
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
			// No format check happens here; whatever is typed, including an empty string, is what
			// gets sent.
			String email = mContent.getText().toString();
			// The "email" name tells the server which field to replace with the typed value.
			TaskUtils.send(MessageType.UPDATEFIELD,
					getParamStr(user.getUserid(), "email", email),
					handler, this,true,null);
			break;

		default:
			break;
		}

	}

	/**
	 * Puts id, name and value into a JSON object and signs that three-key object before adding
	 * "sign" itself. For example, id 7 with name "email" is hashed without any sign key present.
	 * On any exception, it prints the stack trace and returns null.
	 */
	public String getParamStr(int id, String name,String value){
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("value", value);
			jsonObject.put("sign",SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case UPDATEFIELD:
				// Only the SUCCESS code counts as a saved change.
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					Toast.makeText(UpdateEmailActivity.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					// Overwrites the "email" extra on the original intent with the current box
					// text and returns it with RESULT_OK, so the caller can refresh its display.
					setResult(RESULT_OK, getIntent().putExtra("email",
							mContent.getText().toString()));
				} else {
					Toast.makeText(UpdateEmailActivity.this, "修改失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}

	};
	
}
