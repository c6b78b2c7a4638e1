/*
 * Shows a withdrawal detail screen. It looks up five text views for amount, type, date, serial
 * number and remaining balance, and finishes when the back control is tapped.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyAssetsWithdrawalActivity extends BaseActivity{
	
	private TextView mMoneyTv, mTypeTv, mDateTv, mSerialNumTv, mSurplusTv;
	private ImageView mBackBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_assets_withdrawal);
		initView();
		initEvent();
		initData();
		
	}

	private void initData() {
		
	}
	private void initEvent() {
		// Uses an anonymous listener because this activity does not implement OnClickListener
		// itself.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initView() {
		// Cast as ImageView; since ImageButton extends ImageView, the cast also holds if the
		// layout uses an ImageButton.
		mBackBtn = (ImageView) findViewById(R.id.common_back_btn);
		mMoneyTv = (TextView) findViewById(R.id.withdrawal_money_text);
		mTypeTv = (TextView) findViewById(R.id.withdrawal_type_text);
		mDateTv = (TextView) findViewById(R.id.withdrawal_date_text);
		mSerialNumTv = (TextView) findViewById(R.id.withdrawal_serialnum_text);
		mSurplusTv = (TextView) findViewById(R.id.withdrawal_surplus_text);
	}

}
