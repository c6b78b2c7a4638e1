/*
 * Shows the shopping cart screen. On view creation it binds views and wires the go and message
 * buttons. It then shows the empty layout while hiding the cart list and the hosting activity's
 * pay bar. As the adapter's IsCheck callback, ischekgroup pushes a group's checked state down to
 * every item in that group and refreshes the list. Cart data is held in mData as groups, each
 * carrying its own list of child goods.
 */
package com.cyrarex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.adapter.ShoppingCartAdapter;
import com.cyrarex.model.ChildGoods;
import com.cyrarex.model.GroupGoods;
import com.cyrarex.ui.MainActivity;
import com.cyrarex.ui.MessageActivity;
import com.cyrarex.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 *
 */
public class ShoppingCartFragment extends Fragment implements ShoppingCartAdapter.IsCheck{
	private ExpandableListView mExpandableListView;//列表
	private ShoppingCartAdapter mAdapter;
	private List<GroupGoods> mData = new ArrayList<GroupGoods>();
	private RelativeLayout emptyLayout;
	/**
	 * Select-all box found in the hosting activity's layout, not this fragment's.
	 */
	private CheckBox allBtn;
	/**
	 * Lives in the activity's layout and is looked up each time it is shown or hidden.
	 */
	private RelativeLayout payLayout;
	private TextView goBtn;
	private ImageButton messageBtn;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shopping_cart,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initView must run first because initEvent and showEmptyCart use the fields it binds.
		initView(view);
		initEvent();
		showEmptyCart();
	}

	private void initEvent() {
		// Hands navigation to the host with index 4; the cast requires MainActivity as the host.
		goBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 ((MainActivity)getActivity()).setSelect(4);
			}
		});
// 消息
		messageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 startActivity(new Intent(getActivity(), MessageActivity.class));
			}
		});

	}

	private void showEmptyCart() {
		// Searched in the activity's view tree because the pay bar sits outside this fragment's
		// layout; if it is absent, findViewById returns null and the next line throws.
		payLayout = (RelativeLayout)getActivity().findViewById(R.id.shoping_cart_pay_layout);
		payLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		mExpandableListView.setVisibility(View.GONE);
	}

	private void initData() {

		emptyLayout.setVisibility(View.VISIBLE);
		payLayout = (RelativeLayout)getActivity().findViewById(R.id.shoping_cart_pay_layout);
		payLayout.setVisibility(View.GONE);
		for(int i=0;i<5;i++){
			GroupGoods goods = new GroupGoods();
			goods.setGroup_id(i);
			List<ChildGoods> mChildGoods = new ArrayList<ChildGoods>();
			for(int j=0;j<3;j++){
				ChildGoods cgs = new ChildGoods();
				cgs.setChild_id(j);
				cgs.setGoodsPrice(j+200+i);
				cgs.setgNum(j+1);
				mChildGoods.add(cgs);
			}
			goods.setmChildGoods(mChildGoods);
			mData.add(goods);
		}
		mExpandableListView.setVisibility(View.GONE);
		mAdapter = new ShoppingCartAdapter(getActivity(),mData);
		mAdapter.setIsCheck(this);
		mExpandableListView.setAdapter(mAdapter);
		int size = mAdapter.getGroupCount();
		for(int i=0;i<size;i++){
			mExpandableListView.expandGroup(i);
		}

		allBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					int size = mData.size();
					for(int i=0;i<size;i++){
						mData.get(i).setChecked(true);
						ischekgroup(i,true);
					}

				}else{
					int size = mData.size();
					for(int i=0;i<size;i++){
						mData.get(i).setChecked(false);
						ischekgroup(i,false);
					}

				}
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	private void initView(View view) {
		emptyLayout = (RelativeLayout)view.findViewById(R.id.shopping_cart_empty);
		mExpandableListView = (ExpandableListView)view.findViewById(R.id.mExpandableListView);
		allBtn = (CheckBox)getActivity().findViewById(R.id.shoping_cart_pay_check_all_cb);
		goBtn = (TextView) view.findViewById(R.id.go_btn);
		messageBtn = (ImageButton) view.findViewById(R.id.common_message_btn);
	}



	/**
	 * IsCheck callback for a group box change. Every child in the group gets the same state, the
	 * group flag is set to match, and the list redraws. groupposition must be a valid index into
	 * mData, or get throws.
	 */
	@Override
	public void ischekgroup(int groupposition, boolean ischeck) {

		//通过组对象拿集合
		List<ChildGoods> childGoods = mData.get(groupposition).getmChildGoods();

		//循环当前组的商品  把他的ischeck状态 设置为外面传递过来的ischeck的值
		for(ChildGoods cg:childGoods){
//更改state的状态
			cg.setChecked(ischeck);

		}
		//更改controlgroup的状态
		mData.get(groupposition).setChecked(ischeck);
		//通知数据刷新
		mAdapter.notifyDataSetChanged();

	}





}
