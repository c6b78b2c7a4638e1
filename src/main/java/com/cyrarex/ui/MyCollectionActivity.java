/*
 * Shows two tabs of saved items, goods and stores, each backed by a fragment in R.id.content.
 * initData opens the goods tab. A tab click calls setSelect, which hides any fragment already
 * created, greys both labels and then adds the chosen fragment under its tag or shows it again,
 * all in one transaction. initView first looks those tags up so that fragments restored after
 * recreation are reused.
 */
package com.cyrarex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.ui.fragment.CollectGoodsFragment;
import com.cyrarex.ui.fragment.CollectStoreFragment;

public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mCollectionGoods, mCollectionStore;
	private ImageButton mBackBtn;
	private Fragment mCollectGoods, mCollectStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		setSelect(0);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mCollectionGoods.setOnClickListener(this);
		mCollectionStore.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mCollectionGoods = (TextView) findViewById(R.id.activity_my_collection_goods);
		mCollectionStore = (TextView) findViewById(R.id.activity_my_collection_store);
		// 重建时取回恢复的 fragment, 不再另加
		mCollectGoods = getSupportFragmentManager().findFragmentByTag("goods");
		// These tags must stay identical to the ones used in setSelect's add calls, or restored
		// fragments would not be found and duplicates would be added.
		mCollectStore = getSupportFragmentManager().findFragmentByTag("store");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.activity_my_collection_goods:
			setSelect(0);
			break;
		case R.id.activity_my_collection_store:
			setSelect(1);
			break;
		}
	}

	/**
	 * 0 selects goods and 1 selects stores. For example, the first tap on stores hides the goods
	 * fragment, adds a new stores fragment tagged "store" and turns its label red. Any other index
	 * hides both fragments and highlights neither label.
	 */
	private void setSelect(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		restTextColor();
		switch (index) {
		case 0:
			if (mCollectGoods == null) {
				mCollectGoods = new CollectGoodsFragment();
				transaction.add(R.id.content, mCollectGoods, "goods");
			} else {
				transaction.show(mCollectGoods);
			}
			// Only the colour marks the selection here; unlike the assets screen, text size is not
			// changed.
			mCollectionGoods.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		case 1:
			if (mCollectStore == null) {
				mCollectStore = new CollectStoreFragment();
				transaction.add(R.id.content, mCollectStore, "store");
			} else {
				transaction.show(mCollectStore);
			}
			mCollectionStore.setTextColor(Color.parseColor("#ea3e3e"));
			break;
		}
		transaction.commit();
	}

	/**
	 * Only fragments that already exist are hidden, because each is created on its first
	 * selection.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (mCollectGoods != null) {
			transaction.hide(mCollectGoods);
		}
		if (mCollectStore != null) {
			transaction.hide(mCollectStore);
		}
	}
	
	/**
	 * Both labels return to #999999 before setSelect colours the chosen one.
	 */
	void restTextColor(){
		mCollectionGoods.setTextColor(Color.parseColor("#999999"));
		mCollectionStore.setTextColor(Color.parseColor("#999999"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly, and the event still goes to the superclass, whose result is
		// returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
