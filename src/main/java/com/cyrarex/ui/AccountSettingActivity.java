/*
 * Shows the signed-in user's account details and lets each one be edited in its own screen.
 * onCreate reads the stored User, binds the views, wires the click listener and then fills the
 * texts. It also asks the server for the member card bound to the username, and the handler shows
 * that card. Each edit screen is started with its own request code. onActivityResult writes the
 * returned value into the shared user, saves it and updates the text. A password change instead
 * clears the stored session and goes back to login.
 */
package com.cyrarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.MemberCard;
import com.cyrarex.model.MemberCardEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SharedPreferencesUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;

/**
 * 账号设置页面
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mBackBtn;
	private RelativeLayout bankAccountLayout; // 银行账号
	private RelativeLayout receivingAddressLayout; // 收货地址
	private RelativeLayout unameLayout; // 用户名
	private TextView unameTv;
	private RelativeLayout realnameLayout; // 真实姓名
	private TextView realnameTv;
	private RelativeLayout yunhzLayout; // 云会员卡号
	private RelativeLayout contactLayout; // 联系方式
	private TextView contactTv;
	private RelativeLayout emailLayout; // 邮箱
	private TextView emailTv;
	private RelativeLayout qqLayout; // qq号
	private TextView qqTv;
	private RelativeLayout wxLayout; // 微信号
	private TextView wxTv;
	private RelativeLayout updatePwdLayout; // 修改密码
	private TextView yunhzTv; // 云会员卡号
	private ImageView yunhzJiantouIv; // 右侧箭头

	/**
	 * Stored user read once in onCreate; edits in onActivityResult change this object and save it
	 * back through Utils.setMyself, so it must be non-null by then.
	 */
	private User user;
	/**
	 * Distinct request codes let onActivityResult tell which edit screen returned.
	 */
	private static final int REQUEST_QQ_CODE = 0x01;
	private static final int REQUEST_UNAME_CODE = 0x02;
	private static final int REQUEST_REALNAME_CODE = 0x03;
	private static final int REQUEST_CONTACT_CODE = 0x04;
	private static final int REQUEST_EMAIL_CODE = 0x05;
	private static final int REQUEST_YUNHZ_CODE = 0x06;
	private static final int REQUEST_PWD_CODE = 0x07;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before any view work because initData and onActivityResult both read it.
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_account_setting);
		// Order matters: initEvent and initData use the view fields that initView assigns, so
		// swapping them would hit null views.
		initView();
		initEvent();
		initData();
	}
	private void initData() {
		// With no stored user, the texts stay as laid out and no card lookup is sent.
		if(user != null){
			unameTv.setText(user.getUsername());
			realnameTv.setText(user.getRealname());
			contactTv.setText(user.getPhonetel());
			emailTv.setText(user.getEmail());
			qqTv.setText(user.getImqq());
			// The reply arrives in handler under FINDMEMBERCARDBYUSERNAME; the request body is the
			// signed JSON from getParamStr.
			TaskUtils.send(MessageType.FINDMEMBERCARDBYUSERNAME, getParamStr(user.getUsername()), handler, AccountSettingActivity.this, MemberCardEntity.class, true, null);
		}
	}
	private void initEvent() {
		bankAccountLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		realnameLayout.setOnClickListener(this);
		receivingAddressLayout.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		yunhzLayout.setOnClickListener(this);
	}
	private void initView() {
		yunhzJiantouIv = (ImageView) findViewById(R.id.account_yunhz_jiantou); 
		mBackBtn = (ImageButton)findViewById(R.id.common_back_btn);
		bankAccountLayout = (RelativeLayout) findViewById(R.id.account_bank_account_layout); // 银行账号
		contactLayout = (RelativeLayout) findViewById(R.id.account_contact_layout); // 联系方式
		contactTv = (TextView) findViewById(R.id.account_contact_text);
		emailLayout = (RelativeLayout) findViewById(R.id.account_email_layout); // 邮箱
		emailTv = (TextView) findViewById(R.id.account_email_text);
		qqLayout = (RelativeLayout) findViewById(R.id.account_qq_layout); // qq号
		qqTv = (TextView) findViewById(R.id.account_qq_text);
		realnameLayout = (RelativeLayout) findViewById(R.id.account_real_name_layout); // 真实姓名
		realnameTv = (TextView) findViewById(R.id.account_real_name_text);
		unameLayout = (RelativeLayout) findViewById(R.id.account_uname_layout); // 用户名
		unameTv = (TextView) findViewById(R.id.account_uname_text);
		updatePwdLayout = (RelativeLayout) findViewById(R.id.account_updatapwd_layout); // 更改密码
		yunhzTv = (TextView) findViewById(R.id.account_yunhz_text); // 云会员卡号
		receivingAddressLayout = (RelativeLayout) findViewById(R.id.account_receiving_address_layout); // 收货地址
		yunhzLayout = (RelativeLayout) findViewById(R.id.account_yunhz_layout);//云会员卡号
		wxLayout = (RelativeLayout) findViewById(R.id.account_wx_layout); // 微信号
		wxTv = (TextView) findViewById(R.id.account_wx_text);
	}
	
	private BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch(type){
			case FINDMEMBERCARDBYUSERNAME :
				// Replies without the success code leave the card row unchanged, so it keeps its
				// initial text.
				if(messageEntity.code == ResponseCode.SUCCESS.codeValue){
					MemberCardEntity entity = (MemberCardEntity) messageEntity;
					MemberCard card = entity.getData();
					// An empty card number shows the arrow and clears the text; onClick treats
					// that empty text as "not bound" and opens the bind screen.
					if(TextUtils.isEmpty(card.getUsercard())){
						yunhzJiantouIv.setVisibility(View.VISIBLE);
						yunhzTv.setText("");
					}else{
						yunhzJiantouIv.setVisibility(View.GONE);
						yunhzTv.setText(card.getUsercard());
					}
				}
				break;
			}
			
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn :
			finish();
			break;
		case R.id.account_real_name_layout : // 真实姓名
			startActivityForResult(new Intent(AccountSettingActivity.this, UpdateRealNameActivity.class).putExtra("real_name", realnameTv.getText().toString()), REQUEST_REALNAME_CODE);
			break;
		case R.id.account_yunhz_layout : //云会员卡号
			// The row only opens the bind screen while no card number is shown, so a bound card
			// can't be changed from here.
			String yunhz = yunhzTv.getText().toString();
			if(TextUtils.isEmpty(yunhz)){
				startActivityForResult(new Intent(AccountSettingActivity.this, UpdateYunActivity.class), REQUEST_YUNHZ_CODE);
			}
			break;
			
		case R.id.account_contact_layout : 
			// The current value is passed along so the edit screen can start from it; the reply
			// uses the same extra key.
			startActivityForResult(new Intent(AccountSettingActivity.this, UpdateContactActivity.class).putExtra("contact", contactTv.getText().toString()), REQUEST_CONTACT_CODE);
			break;
		case R.id.account_email_layout : 
			startActivityForResult(new Intent(AccountSettingActivity.this, UpdateEmailActivity.class).putExtra("email", emailTv.getText().toString()), REQUEST_EMAIL_CODE);
			break;
		case R.id.account_qq_layout : 
			startActivityForResult(new Intent(AccountSettingActivity.this, UpdateQqActivity.class).putExtra("qq", qqTv.getText().toString()), REQUEST_QQ_CODE);
			break;
			
		case R.id.account_updatapwd_layout : // 修改密码
			startActivityForResult(new Intent(AccountSettingActivity.this, UpdatePwdActivity.class), REQUEST_PWD_CODE);
			break;
		case R.id.account_bank_account_layout : // 选择银行
			// Bank account and address screens are started without a request code, so they send
			// nothing back here.
			startActivity(new Intent(AccountSettingActivity.this, BankAccountActivity.class));
			break;
		case R.id.account_receiving_address_layout : // 收货地址
			startActivity(new Intent(AccountSettingActivity.this, ReceivingAddressActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed edits are ignored, and in that case super is not called either.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_QQ_CODE :
				String qq = data.getStringExtra("qq");
				user.setImqq(qq);
				// Saved right away so that other screens reading the stored user see the new
				// value.
				Utils.setMyself(this, user);
				qqTv.setText(qq);
				break;
			case REQUEST_UNAME_CODE :
				String uname = data.getStringExtra("uname");
				user.setUsername(uname);
				Utils.setMyself(this, user);
				unameTv.setText(uname);
				break;
			case REQUEST_REALNAME_CODE :
				String real_name = data.getStringExtra("real_name");
				user.setRealname(real_name);
				Utils.setMyself(this, user);
				realnameTv.setText(real_name);
				break;
			case REQUEST_CONTACT_CODE :
				String contact = data.getStringExtra("contact");
				user.setPhonetel(contact);
				Utils.setMyself(this, user);
				contactTv.setText(contact);
				break;
			case REQUEST_EMAIL_CODE :
				String email = data.getStringExtra("email");
				user.setEmail(email);
				Utils.setMyself(this, user);
				emailTv.setText(email);
				break;
			case REQUEST_YUNHZ_CODE : //绑定云会员卡不允许修改
				String yunhz = data.getStringExtra("yunhz");
				// An empty reply leaves the row as it was. A number hides the arrow and makes the
				// row unclickable, which locks the binding for the rest of this screen's life.
				if(!TextUtils.isEmpty(yunhz)){
					yunhzJiantouIv.setVisibility(View.GONE);
					yunhzLayout.setClickable(false);
					yunhzTv.setText(yunhz);
				}
				break;
			case REQUEST_PWD_CODE : 
				// After a password change the whole local session is cleared: stored objects, user
				// entity, uid 0, empty member card and the purchasing flag.
				SharedPreferencesUtils.objectClear();
				Utils.setUserEntity(this, null);
				Utils.setUid(this, 0);
				Utils.setMemberCard(this, "");
				Utils.setIsPurchasing(this, false);
				startActivity(new Intent(AccountSettingActivity.this, LoginActivity.class));
				// Finishing keeps Back from returning to settings for a user who is now logged
				// out.
				finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Builds the lookup body, for example {"userName":"a","sign":...}. The sign is the MD5 of the
	 * object while it holds only userName, since it is computed before it is added. Returns null
	 * if building fails.
	 */
	public String getParamStr(String userName){
		String jsonData = null;
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", userName);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonData;
	}
}
