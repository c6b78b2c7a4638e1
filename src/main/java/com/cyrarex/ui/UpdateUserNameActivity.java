/*
 * Lets the user type a new nickname and returns it to the calling screen as the "uname" result
 * extra, with no network request. The back button closes the screen without setting a result.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.view.ClearEditText;

/**
 * 修改昵称页面
 *
 */
public class UpdateUserNameActivity extends BaseActivity implements View.OnClickListener{
	private ClearEditText   mContent;  //昵称文本输入框
	private TextView updateBtn;    //保存按钮
	private ImageButton mBackBtn;   //返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares its layout with the real-name screen; no title is set here.
		setContentView(R.layout.activity_updata_username);
		initView();
		initEvent();
		initData();
	}
	/*
	 * 
	 * 设置点击监听
	 */
	private void initData(){	
		// Click listeners are registered here, in initData; initEvent is empty.
		updateBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}
	private void initEvent(){

	}
	// 初始化组件
	private void initView(){
		mContent=(ClearEditText)findViewById(R.id.updata_username_et);
		updateBtn=(TextView)findViewById(R.id.update_username_updata_tv);
		mBackBtn = (ImageButton)findViewById(R.id.common_back_btn);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			this.finish();
			break;
		case R.id.update_username_updata_tv:
			// Returned unchecked, so an empty input sends back an empty nickname.
			String uname = mContent.getText().toString();
			setResult(RESULT_OK, getIntent().putExtra("uname", uname));
			finish();
					
			break;
		}
	}

}
