/*
 * Switches between two child screens, credit exchange and coupons, inside the content frame; two
 * text tabs select them and a button opens MessageActivity. setSelect is the one switching path.
 * It hides every child it knows and resets both tab colors. It then adds the chosen child on first
 * use or shows it again, highlights its tab and commits. Children are tagged, so after recreation
 * initView finds them again and setSelect shows them rather than adding duplicates. Each view
 * creation starts on the credit exchange tab.
 */
package com.cyrarex.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrarex.ui.MessageActivity;
import com.cyrarex.ui.R;

public class ShopFragment extends Fragment implements View.OnClickListener{
    private TextView mCreditExchangeTv,mCouponsTv;
    private ImageButton mMessageIb;
    private FrameLayout mContentLayout;
    /**
     * Null until first selected or found by tag; once set, setSelect shows the child instead of
     * adding it.
     */
    private Fragment  mCreditExchangeFragment,mCouponsFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_shop,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and recovered fragments must be bound before listeners and the first setSelect use
        // them.
        initView(view);
        initEvent();
        initData();
    }
    private void initData() {
        // Credit exchange is selected on every view creation, including after a restore.
        setSelect(0);
    }

    private void initEvent() {
        mMessageIb.setOnClickListener(this);
        mCreditExchangeTv.setOnClickListener(this);
        mCouponsTv.setOnClickListener(this);
    }
    private void initView(View view) {
        mMessageIb = (ImageButton) view.findViewById(R.id.fragment_credit_shop_message_ib) ;
        mContentLayout = (FrameLayout) view.findViewById(R.id.content);
        mCreditExchangeTv = (TextView) view.findViewById(R.id.fragment_credit_shop_credit_exchange_iv);
        mCouponsTv = (TextView) view.findViewById(R.id.fragment_credit_shop_coupons_iv) ;
        // 重建时取回恢复的 fragment, 不再另加
        mCreditExchangeFragment = getChildFragmentManager().findFragmentByTag("exchange");
        mCouponsFragment = getChildFragmentManager().findFragmentByTag("coupons");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //消息按钮跳转
            case R.id.fragment_credit_shop_message_ib:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            //积分兑换
            case R.id.fragment_credit_shop_credit_exchange_iv:
                setSelect(0);
                break;
            //优惠卷
            case R.id.fragment_credit_shop_coupons_iv:
                setSelect(1);
                break;
        }
    }

    /**
     * i is 0 for credit exchange and 1 for coupons; any other value hides both children and greys
     * both tabs without showing anything.
     */
    private void setSelect(int i) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        resetImgs();
        switch (i) {
            case 0:
                if (mCreditExchangeFragment == null) {
                    mCreditExchangeFragment = new CreditShopFragment();
                    // This tag must match the one looked up in initView, or a restored child would
                    // be added a second time.
                    transaction.add(R.id.content, mCreditExchangeFragment, "exchange");
                } else {
                    transaction.show(mCreditExchangeFragment);
                }
                mCreditExchangeTv.setTextColor(Color.parseColor("#ea3e3e"));
                break;
            case 1:
                if (mCouponsFragment == null) {
                    mCouponsFragment = new CouponsFragment();
                    transaction.add(R.id.content, mCouponsFragment, "coupons");
                } else {
                    transaction.show(mCouponsFragment);
                }
                mCouponsTv.setTextColor(Color.parseColor("#ea3e3e"));
                break;
        }
        // Each switch becomes a child back-stack entry, so popping it reverses that hide/show or
        // add.
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Null fields are skipped, since a child not yet created has nothing to hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mCreditExchangeFragment != null) {
            transaction.hide(mCreditExchangeFragment);
        }
        if (mCouponsFragment != null) {
            transaction.hide(mCouponsFragment);
        }
    }
    /**
     * Both tabs return to the unselected color; setSelect then recolors only the chosen one.
     */
    private void resetImgs() {
        mCreditExchangeTv.setTextColor(Color.parseColor("#585858"));
        mCouponsTv.setTextColor(Color.parseColor("#585858"));
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
