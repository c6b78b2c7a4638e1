/*
 * Hosts the five main tabs in one container, switching between them by hiding and showing
 * fragments rather than replacing them, so each tab keeps its state. Fragments are created lazily
 * on first selection and tagged "tab"+index, so initView can find the ones the fragment manager
 * restored after recreation and setSelect does not add duplicates. Activity results not aimed at a
 * fragment are forwarded to every tab.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.ui.fragment.MainFragment;
import com.cyrarex.ui.fragment.MyFragment;
import com.cyrarex.ui.fragment.OrderFragment;
import com.cyrarex.ui.fragment.ShopFragment;
import com.cyrarex.ui.fragment.ShoppingCartFragment;

/**
 * 主页：首页、积分商城、订单、购物车、我的 五个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The position in this array is the tab number used by setSelect, newTab and the "tab"+i tag,
	 * so reordering it changes which fragment each tab opens.
	 */
	private static final int[] TAB_IDS = { R.id.main_tab_home, R.id.main_tab_shop, R.id.main_tab_order,
			R.id.main_tab_cart, R.id.main_tab_my };
	private TextView[] mTabs = new TextView[TAB_IDS.length];
	private Fragment[] mFragments = new Fragment[TAB_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
			mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i); // 重建时恢复的标签
		}
	}

	private void initEvent() {
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
	}

	private void initData() {
		setSelect(0);
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view to its tab index. Ids that match no tab do nothing.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				setSelect(i);
			}
		}
	}

	/**
	 * Shows tab i in a single transaction. Every other existing fragment is hidden, the selected
	 * tab's text turns red and the rest gray, and fragment i is either created and added on first
	 * use or simply shown.
	 */
	public void setSelect(int i) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int k = 0; k < mFragments.length; k++) {
			if (k != i && mFragments[k] != null) {
				transaction.hide(mFragments[k]);
			}
			mTabs[k].setTextColor(Color.parseColor(k == i ? "#ea3e3e" : "#999999"));
		}
		if (mFragments[i] == null) {
			mFragments[i] = newTab(i);
			transaction.add(R.id.main_content, mFragments[i], "tab" + i);
		} else {
			transaction.show(mFragments[i]);
		}
		// Allows the switch even after the activity has saved its state, without an exception. A
		// change made then can be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Index 0 and any index outside 1 to 4 fall through to the home fragment.
	 */
	private Fragment newTab(int i) {
		switch (i) {
		case 1:
			return new ShopFragment();
		case 2:
			return new OrderFragment();
		case 3:
			return new ShoppingCartFragment();
		case 4:
			return new MyFragment();
		default:
			return new MainFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 碎片自己发起的请求已由 FragmentActivity 转交；经 getActivity() 发起的（如头像）在此转给各标签
		if ((requestCode >> 16) != 0)
			return;
		// Every existing tab fragment receives the result, so each one must check requestCode
		// itself.
		for (Fragment f : mFragments) {
			if (f != null) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
