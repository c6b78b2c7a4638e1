/*
 * Shows two order tabs, awaiting receipt and received, each backed by a child fragment in the
 * content container. Tab clicks and the first load both go through setSelect. In one transaction
 * it hides every existing child, resets both tab colors, then adds the chosen child on first use
 * or shows it again after that. The children are tagged "waiting" and "purchased" so initView can
 * pick up restored instances instead of adding duplicates. The logged-in user is cached, and when
 * the fragment is shown again for a different user id the view returns to the first tab.
 */
package com.cyrarex.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.model.User;
import com.cyrarex.ui.R;
import com.cyrarex.util.Utils;

public class OrderHasStoreFragment extends Fragment implements View.OnClickListener {
    /**
     * User read at load time; onHiddenChanged compares its id with the current user's to detect an
     * account switch.
     */
    private User user;

    /**
     * Null until its tab is first selected or the instance is restored by tag; the null checks in
     * setSelect and hideFragment decide between add and show.
     */
    private Fragment mWaitingForDeliveryFragment;
    private Fragment mHavePurchasedFragment;

    private TextView mTabGoodsToBeReceived;
    private TextView mTabReceivedGoods;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_for_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be found before listeners are set and before initData, whose setSelect call
        // touches both tabs and the child fragments.
        initView(view);
        initEvent();
        initData();
    }

    private void initData() {
        user = Utils.getMyself(getActivity());
        // Opens on the awaiting-receipt tab.
        setSelect(0);
    }

    private void initEvent() {
        mTabReceivedGoods.setOnClickListener(this);
        mTabGoodsToBeReceived.setOnClickListener(this);
    }

    private void initView(View view) {
        mTabGoodsToBeReceived = (TextView) view.findViewById(R.id.order_tab_goods_to_be_received);
        mTabReceivedGoods = (TextView) view.findViewById(R.id.order_tab_received_goods);
        // 重建时取回恢复的 fragment, 不再另加
        mWaitingForDeliveryFragment = getChildFragmentManager().findFragmentByTag("waiting");
        mHavePurchasedFragment = getChildFragmentManager().findFragmentByTag("purchased");
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the setSelect index documented below; any other id changes nothing.
        switch (v.getId()) {
            case R.id.order_tab_goods_to_be_received:
                setSelect(0);
                mTabGoodsToBeReceived.setTextColor(Color.parseColor("#ea3e3e"));
                break;
            case R.id.order_tab_received_goods:
                setSelect(1);
                mTabReceivedGoods.setTextColor(Color.parseColor("#ea3e3e"));
                break;
            default:
                break;
        }
    }


    /**
     * 根据选中的index设置选中的TAB
     *
     * @param index 0:待收货；1:已收货
     */
    private void setSelect(int index) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first keeps only the chosen child visible; otherwise a previously shown child
        // would stay drawn under the new one.
        hideFragment(transaction);
        // Both tabs go to the dark color, then only the chosen one gets the highlight color below.
        restImage();
        switch (index) {
            case 0:
                // Example: the first setSelect(0) adds a new child under tag "waiting"; after
                // setSelect(1) hides it, a later setSelect(0) shows the same instance again.
                if (mWaitingForDeliveryFragment == null) {
                    mWaitingForDeliveryFragment = new WaitingForDeliveryFragment();
                    transaction.add(R.id.content, mWaitingForDeliveryFragment, "waiting");
                } else {
                    transaction.show(mWaitingForDeliveryFragment);
                }
                mTabGoodsToBeReceived.setTextColor(Color.parseColor("#ea3e3e"));
                break;
            case 1:
                if (mHavePurchasedFragment == null) {
                    mHavePurchasedFragment = new HavePurchasedFragment();
                    transaction.add(R.id.content, mHavePurchasedFragment, "purchased");
                } else {
                    transaction.show(mHavePurchasedFragment);
                }
                mTabReceivedGoods.setTextColor(Color.parseColor("#ea3e3e"));
                break;
            // An index other than 0 or 1 leaves both children hidden and both tabs dark.
            default:
                break;
        }
        // Each switch is recorded on the back stack, so popping it reverses that switch's hide and
        // show.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * 隐藏所有的Fragment
     * 防止重叠
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Children never created or restored are skipped.
        if (mWaitingForDeliveryFragment != null) {
            transaction.hide(mWaitingForDeliveryFragment);
        }

        if (mHavePurchasedFragment != null) {
            transaction.hide(mHavePurchasedFragment);
        }
    }

    /**
     * 切换标签文字至暗色
     */
    void restImage() {
        mTabGoodsToBeReceived.setTextColor(Color.parseColor("#585858"));
        mTabReceivedGoods.setTextColor(Color.parseColor("#585858"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checked only when the fragment becomes visible; a null cached or current user skips the
        // reset.
        User nUser = Utils.getMyself(getActivity());
        if (!hidden && user != null && nUser != null && nUser.getUserid() != user.getUserid()) {
            user = nUser;
            setSelect(0);
        }
    }
}
