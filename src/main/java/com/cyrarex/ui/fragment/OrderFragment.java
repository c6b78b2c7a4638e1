/*
 * Shows one of two child fragments in R.id.content according to the stored store id:
 * OrderHasStoreFragment for a positive id, HavePurchasedFragment for -1, and otherwise
 * MainActivity switches to tab 4. Children are created lazily with tags and found again by tag in
 * initView after recreation. setSelect hides both before adding or showing the chosen one, and
 * initData runs on view creation and every resume, so a change in store state is picked up when
 * the user returns.
 */
package com.cyrarex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyrarex.ui.MainActivity;
import com.cyrarex.ui.MessageActivity;
import com.cyrarex.ui.R;
import com.cyrarex.util.Utils;

/**
 * 订单
 */
public class OrderFragment extends Fragment{

	private ImageButton mMessageBtn;
	private Fragment mHasStoreFragment, mNoStoreFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the XML root's layout params are not resolved against the container.
		return inflater.inflate(R.layout.fragment_order, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initEvent();
		initData();
	}

	private void initData() {
		int storeId = Utils.getStore_id(getActivity());
		// storeId > 0 already excludes -1, so 0 or -2, for example, falls through to the last
		// branch.
		if(storeId > 0 && storeId != -1) {        //有店铺
			setSelect(0);
		}else if(storeId == -1) {			      //没有店铺
			setSelect(1);
		}else {
			((MainActivity)getActivity()).setSelect(4);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initView(View view) {
		mMessageBtn = (ImageButton) view.findViewById(R.id.common_messge_btn);
		// 重建时取回恢复的 fragment, 不再另加
		mHasStoreFragment = getChildFragmentManager().findFragmentByTag("has_store");
		mNoStoreFragment = getChildFragmentManager().findFragmentByTag("no_store");
	}

	private void initEvent() {
		mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
	}
    
    /** 
     * 根据店铺状态显示对应fragment  
     * @param i 
     */  
    private void setSelect(int i){
        // The child manager nests both pages inside this fragment, which is why initView can find
        // them again by tag.
        FragmentManager fm = getChildFragmentManager();  
        // 开启Fragment事务  
        FragmentTransaction transaction = fm.beginTransaction();  
        // 先隐藏掉所有fragment，以防止有多个fragment显示在界面上的情况  
        hideFragment(transaction);  
        switch (i){  
            case 0:  
                if (mHasStoreFragment == null) {  
                	mHasStoreFragment = new OrderHasStoreFragment();
                    // 如果Fragment为空，则创建一个并添加到界面上  
                    transaction.add(R.id.content, mHasStoreFragment, "has_store");
                }else {  
                    // 如果Fragment不为空，则直接将它显示出来  
                	transaction.show(mHasStoreFragment);
                }
                break;  
            case 1:  
                if (mNoStoreFragment == null) {  
                	mNoStoreFragment = new HavePurchasedFragment();  
                    // 如果Fragment为空，则创建一个并添加到界面上  
                    transaction.add(R.id.content, mNoStoreFragment, "no_store");
                }else {  
                    // 如果Fragment不为空，则直接将它显示出来  
                	transaction.show(mNoStoreFragment);
                }
                break;  
        }  
        // Each call records one entry on the child back stack, and initData calls this on every
        // resume.
        transaction.addToBackStack(null);
        // commit is asynchronous; the hide and show run on a later pass of the main thread.
        transaction.commit();  
    }  
    /** 
     * 将所有的Fragment都置为隐藏状态。  
     *  
     * @param transaction 用于对Fragment执行操作的事务  
     */  
    private void hideFragment(FragmentTransaction transaction) {
        // Only fragments created so far are hidden; a null field has never been added.
        if (mHasStoreFragment != null) {  
        	transaction.hide(mHasStoreFragment);  
        }  
        if (mNoStoreFragment != null) {  
        	transaction.hide(mNoStoreFragment);  
        }  
    }  

}
