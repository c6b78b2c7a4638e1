/*
 * Lets the user type a member card value and look up its uid. The OK button posts a signed JSON
 * request through TaskUtils.send, and the handler receives the FINDMEMBERIDBYNAME reply. On
 * success the handler stores the uid and the typed text through Utils and marks the application as
 * purchasing; otherwise it shows the server's text. The activity finishes in both cases, while the
 * back and scan buttons both open the capture screen with type_code 2 and finish.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.UidEntity;
import com.cyrarex.scan.MipcaActivityCapture;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;

public class InputCardIdActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mBackBtn;
	private EditText mInputEt;
	private Button mScanBtn;
	private Button mOkBtn;

	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity,
				Object tag) {

			switch (type) {
			case FINDMEMBERIDBYNAME:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					UidEntity entity = (UidEntity) messageEntity;
					// The field is read again when the reply arrives, so any text edited after
					// sending is what gets stored as the member card.
					Utils.setUid(InputCardIdActivity.this, entity.getUid());
					Utils.setMemberCard(InputCardIdActivity.this,
							mInputEt.getText().toString());
					((MainApplication) getApplication()).setIsPurchasing(true);
				} else
					Toast.makeText(InputCardIdActivity.this, messageEntity.text,
							Toast.LENGTH_SHORT).show();
				// This runs on both branches, so a failed lookup shows its toast and still closes
				// the screen rather than letting the user retry here.
				InputCardIdActivity.this.finish();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membershipcard_inputcode);
		initView();
		initEvent();
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mScanBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mInputEt = (EditText) findViewById(R.id.inputcode_membershipcard_input_et);
		mScanBtn = (Button) findViewById(R.id.inputcode_membershipcard_scanbtn_btn);
		mOkBtn = (Button) findViewById(R.id.inputcode_membershipcard_okbtn_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			// The back button goes to the scanner with the same extra as the scan button rather
			// than simply closing.
			startActivity(new Intent(this, MipcaActivityCapture.class)
			.putExtra("type_code", 2));
			this.finish();
			break;
		case R.id.inputcode_membershipcard_scanbtn_btn:
			startActivity(new Intent(this, MipcaActivityCapture.class)
					.putExtra("type_code", 2));
			this.finish();
			break;
		case R.id.inputcode_membershipcard_okbtn_btn:
			// No emptiness check is made, so an empty field still sends a request with an empty
			// userName.
			String userName = mInputEt.getText().toString();
			TaskUtils.send(MessageType.FINDMEMBERIDBYNAME, getParamStr(userName),
					handler, this, UidEntity.class, true, null);
			break;

		default:
			break;
		}
	}

	public String getParamStr(String userName) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", userName);
			// The sign is computed over the object as it stands, holding only userName, so any new
			// field must be put before this line to be covered.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

}
