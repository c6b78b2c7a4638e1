/*
 * Shows four asset tabs (cash, currency, integral, coupons) that switch fragments inside
 * R.id.content. initData opens tab 0. Each tab click calls setSelect, which runs one transaction:
 * hideFragment hides every fragment already created, restTextColor resets all tab labels, and then
 * the chosen fragment is either added under its tag or shown again. Because initView looks those
 * same tags up first, fragments restored after the activity is recreated are reused instead of
 * being added a second time.
 */
package com.cyrarex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.ui.fragment.MyAssetsCashFragment;
import com.cyrarex.ui.fragment.MyAssetsCouponsFragment;
import com.cyrarex.ui.fragment.MyAssetsCurrencyFragment;
import com.cyrarex.ui.fragment.MyAssetsIntegralFragment;

public class MyAssetsActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mCashTv, mCurrencyTv, mIntegralTv, mCouponTv;
	private ImageButton mBackBtn;
	private Fragment mCashFragment, mCurrencyFragment, mIntegralFragment, mCouponFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_assets);
		initView();
		initEvent();
		initData();
	}
	

	private void initData() {
		setSelect(0);
	}

	private void initEvent() {
		mCashTv.setOnClickListener(this);
		mCurrencyTv.setOnClickListener(this);
		mIntegralTv.setOnClickListener(this);
		mCouponTv.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	private void initView() {
		mCashTv = (TextView) findViewById(R.id.my_assets_cash);
		mCurrencyTv = (TextView) findViewById(R.id.my_assets_currency);
		mIntegralTv = (TextView) findViewById(R.id.my_assets_integral);
		mCouponTv = (TextView) findViewById(R.id.my_assets_coupon);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		// 重建时取回恢复的 fragment, 不再另加
		FragmentManager fm = getSupportFragmentManager();
		mCashFragment = fm.findFragmentByTag("cash");
		mCurrencyFragment = fm.findFragmentByTag("currency");
		mIntegralFragment = fm.findFragmentByTag("integral");
		mCouponFragment = fm.findFragmentByTag("coupon");
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.my_assets_cash:
			setSelect(0);
			break;
		case R.id.my_assets_currency:
			setSelect(1);
			break;
		case R.id.my_assets_integral:
			setSelect(2);
			break;
		case R.id.my_assets_coupon:
			setSelect(3);
			break;
		}
	}
	
	/**
	 * Maps 0 to cash, 1 to currency, 2 to integral and 3 to coupons. For example, the first tap on
	 * coupons hides the cash fragment, creates and adds the coupon fragment tagged "coupon" and
	 * turns its label red; a later tap finds it non-null and only shows it. Any other index hides
	 * every fragment and highlights no tab.
	 */
	void setSelect(int id){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		restTextColor();
		switch(id){
		case 0:
			if(mCashFragment == null){
				mCashFragment = new MyAssetsCashFragment();
				// The tag must match the one looked up in initView, or a recreated activity would
				// stack a second cash fragment.
				transaction.add(R.id.content, mCashFragment, "cash");
			}else{
				transaction.show(mCashFragment);
			}
			// The selected tab is drawn at 16sp in red, against the 14sp grey that restTextColor
			// gives the others.
			mCashTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mCashTv.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		case 1:
			if(mCurrencyFragment == null){
				mCurrencyFragment = new MyAssetsCurrencyFragment();
				transaction.add(R.id.content, mCurrencyFragment, "currency");
			}else{
				transaction.show(mCurrencyFragment);
			}
			mCurrencyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mCurrencyTv.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		case 2:
			if(mIntegralFragment == null){
				mIntegralFragment = new MyAssetsIntegralFragment();
				transaction.add(R.id.content, mIntegralFragment, "integral");
			}else{
				transaction.show(mIntegralFragment);
			}
			mIntegralTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mIntegralTv.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		case 3:
			if(mCouponFragment == null){
				mCouponFragment = new MyAssetsCouponsFragment();
				transaction.add(R.id.content, mCouponFragment, "coupon");
			}else{
				transaction.show(mCouponFragment);
			}
			mCouponTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mCouponTv.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		}
		
		// The hides, the add or show, and the label changes all take effect together when this
		// committed transaction runs.
		transaction.commit();
	}
	/**
	 * Fragments are created lazily, so only those that already exist are hidden.
	 */
	private void hideFragment(FragmentTransaction transaction){
		if(mCashFragment != null){
			transaction.hide(mCashFragment);
		}
		if(mCurrencyFragment != null){
			transaction.hide(mCurrencyFragment);
		}
		if(mIntegralFragment != null){
			transaction.hide(mIntegralFragment);
		}
		if(mCouponFragment != null){
			transaction.hide(mCouponFragment);
		}
	}
	
	/**
	 * Resets all four labels to 14sp grey before setSelect highlights one of them.
	 */
	void restTextColor(){
		mCashTv.setTextColor(Color.parseColor("#666666"));
		mCashTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mCurrencyTv.setTextColor(Color.parseColor("#666666"));
		mCurrencyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mIntegralTv.setTextColor(Color.parseColor("#666666"));
		mIntegralTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mCouponTv.setTextColor(Color.parseColor("#666666"));
		mCouponTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly; the key event is still passed to the superclass,
		// whose result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
