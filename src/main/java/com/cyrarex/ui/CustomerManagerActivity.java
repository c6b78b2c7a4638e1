/*
 * Switches between two tabs, membership cards and member orders, each backed by a fragment in
 * R.id.content. setSelect hides every existing fragment and greys both tab labels. It then shows
 * the chosen fragment, or creates it and adds it under the tag "mcm" or "mom" the first time, and
 * highlights that tab in red. Because of those tags, initView can pick up fragments the system
 * restored after the activity is rebuilt, so they are not added a second time. The scan entry is
 * set to GONE on every path shown here.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.scan.MipcaActivityCapture;
import com.cyrarex.ui.fragment.MemberOrderManagerFragment;
import com.cyrarex.ui.fragment.MembershipCardManagerFragment;

public class CustomerManagerActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton mBackBtn;
	private TextView mScanTv;
	private TextView mMcmTv;
	private TextView mMomTv;
	
	private Fragment mMCMFragment;
	private Fragment mMOMFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_manager);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		setSelect(0);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mScanTv.setOnClickListener(this);
		mMcmTv.setOnClickListener(this);
		mMomTv.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mScanTv = (TextView) findViewById(R.id.customer_submit_tv);
		mScanTv.setVisibility(View.GONE);
		
		mMcmTv = (TextView) findViewById(R.id.mcm_tv);
		mMomTv = (TextView) findViewById(R.id.mom_tv);
		// 重建时取回恢复的 fragment, 不再另加
		mMCMFragment = getSupportFragmentManager().findFragmentByTag("mcm");
		// A lookup that finds nothing leaves the field null, so setSelect will create that
		// fragment and add it.
		mMOMFragment = getSupportFragmentManager().findFragmentByTag("mom");
	}
	/**
	 * Index 0 is the card tab and 1 is the order tab. For example, the first tap on mom_tv finds
	 * mMOMFragment null and adds it, and later taps only show it again. The transaction is
	 * committed once, after the hide and the show or add.
	 */
	private void setSelect(int index) {
		FragmentManager fm = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();
		/** Fragment的隐藏显示操作 */
		// 想要显示一个fragment,先隐藏所有fragment，防止重叠
		hideFragment(transaction);
        // 先把所有文字重置为灰色
		restTextColor();
		switch (index) {
		case 0:
			if (mMCMFragment == null) {
				mMCMFragment = new MembershipCardManagerFragment();
				transaction.add(R.id.content, mMCMFragment, "mcm");
			} else {
				transaction.show(mMCMFragment);
			}
			mScanTv.setVisibility(View.GONE);
			mMcmTv.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		case 1:
			if (mMOMFragment == null) {
				mMOMFragment = new MemberOrderManagerFragment();
				transaction.add(R.id.content, mMOMFragment, "mom");
			} else {
				transaction.show(mMOMFragment);
			}
			mMomTv.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		}
		transaction.commit();
	}
	
	/**
	 * Only fragments that already exist are hidden, because ones not yet created are still null.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (mMCMFragment != null) {
			transaction.hide(mMCMFragment);
		}
		if (mMOMFragment != null) {
			transaction.hide(mMOMFragment);
		}
	}
	/**
	 * 重置字体颜色并隐藏扫描按钮
	 * 有几个按钮就要修改几个按钮属性
	 */
	void restTextColor() {
		mMcmTv.setTextColor(Color.parseColor("#666666"));
		mMomTv.setTextColor(Color.parseColor("#666666"));
		mScanTv.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.customer_submit_tv:
			// Opens the scanner with the extra type_code set to 3, which the scanner activity
			// reads.
			startActivity(new Intent(this,MipcaActivityCapture.class).putExtra("type_code", 3));
			break;
		case R.id.mcm_tv:
			setSelect(0);
			break;
		case R.id.mom_tv:
			setSelect(1);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key closes the screen, and the event is still passed to the base class
	    // afterwards.
	    if (keyCode==KeyEvent.KEYCODE_BACK) {
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
