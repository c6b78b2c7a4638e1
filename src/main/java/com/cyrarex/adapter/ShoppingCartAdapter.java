/*
 * Drives a two-level cart list. Each group row has a checkbox, and its child rows show a goods
 * checkbox, a quantity with minus and plus buttons, and a divider line. Group and child views are
 * inflated once and then reused through holders kept in their tags, so every bind resets checkbox
 * state from the model and rebinds listeners for the current positions. Quantity changes and child
 * checks are written straight into the GroupGoods and ChildGoods objects without refreshing the
 * list. A group check is handed to the IsCheck callback, which setIsCheck must install before any
 * group checkbox is clicked.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.model.ChildGoods;
import com.cyrarex.model.GroupGoods;
import com.cyrarex.ui.R;

import java.util.List;

public class ShoppingCartAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<GroupGoods> mData;
	//定义自己的接口
	private IsCheck isCheck;

	public void setIsCheck(IsCheck isCheck) {
		this.isCheck = isCheck;
	}

	//定义一个接口，里面有一个ischekgroup方法
	public interface IsCheck {
		/**
		 * Called with the group position and the new state each time a group checkbox is clicked.
		 */
		public void ischekgroup(int groupposition, boolean isCheck);
	}

	public ShoppingCartAdapter(Context mContext, List<GroupGoods> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	public int getGroupCount() {
		return mData.size();
	}

	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getmChildGoods().size();
	}

	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getmChildGoods().get(childPosition);
	}

	/**
	 * Ids are bare positions, which matches hasStableIds returning false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			              View convertView, ViewGroup parent) {
		 ViewHolderGroup holder;
		if (convertView == null) {
			holder = new ViewHolderGroup();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_shopping_cart_group_item, null);
			//组删除按钮
			holder.delBtn = (Button) convertView
					.findViewById(R.id.item_goods_group_del_btn);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.item_goods_shopname_cb);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderGroup) convertView.getTag();
		}
		
		 // 按组的选中状态设置复选框
        if (mData.get(groupPosition).isChecked()) {
       	 holder.cb.setChecked(true);
        } else {
       	  holder.cb.setChecked(false);
        }
        holder.cb.setOnClickListener(new View.OnClickListener() {
       	 
       	 @Override
       	 public void onClick(View v) {
       		 //组checkBox
       		 CheckBox cb = (CheckBox) v;
       		 if (cb.isChecked()) {
       			 // Only a checked click writes to the group model here; both states are passed on
       			 // to the callback.
       			 mData.get(groupPosition).setChecked(true);
            	//把选中状态交给接口的实现方处理
           		 isCheck.ischekgroup(groupPosition, true);
			}else {
				isCheck.ischekgroup(groupPosition, false);
			}
       	 }
        });
		
		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			                  boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			 holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_shopping_cart_item, null);
			//复选框
			holder.goodsCheckedCb = (CheckBox) convertView
					.findViewById(R.id.item_goods_checked_cb);
			//图像
			holder.goodsPicIv = (ImageView) convertView
					.findViewById(R.id.item_goods_pic_iv);

			//商品标题
			holder.goodsTitleTv = (TextView) convertView
					.findViewById(R.id.item_goods_name_tv);

			//商品数量
			holder.minusNumBtn = (ImageButton) convertView
					.findViewById(R.id.goods_num_minus_btn);
			holder.goodsNumTv = (TextView) convertView
					.findViewById(R.id.goods_num_text_tv);
			holder.addNumBtn = (ImageButton) convertView
					.findViewById(R.id.goods_num_add_btn);

			//商品单价
			holder.goodsPriceTv = (TextView) convertView
					.findViewById(R.id.item_goods_price_tv);
			
			//最后一个孩子下面的虚线
			holder.xian1 = convertView
					.findViewById(R.id.xian1);
			holder.xian2 = convertView
					.findViewById(R.id.xian2);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		final	 ChildGoods childGoods = (ChildGoods) getChild(groupPosition,
				childPosition);
		// The last child shows xian1 and hides xian2, and every other child does the reverse. With
		// 3 children, position 2 gets xian1, while positions 0 and 1 get xian2.
		if(childPosition == getChildrenCount(groupPosition)-1){
			holder.xian2.setVisibility(View.GONE);
			holder.xian1.setVisibility(View.VISIBLE);
		}else{
			holder.xian1.setVisibility(View.GONE);
			holder.xian2.setVisibility(View.VISIBLE);
		}
		if (childGoods.isChecked()) {
			 holder.goodsCheckedCb.setChecked(true);
        } else {
       	  holder.goodsCheckedCb.setChecked(false);
        }
		holder.goodsNumTv.setText(childGoods.getgNum() + "");
		// Captured as final so the listeners below can update this row's count text.
		final ViewHolder holder1 = holder;
		//减号监听器
		holder.minusNumBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops at 1: a count of 2 becomes 1, and a count of 1 stays 1.
				if (childGoods.getgNum() > 1) {
					childGoods.setgNum(childGoods.getgNum() - 1);
					holder1.goodsNumTv.setText(childGoods.getgNum() + "");
				}

			}
		});
		//加号监听器
		holder.addNumBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (childGoods.getgNum() >= 1) {
					// Raises the count by one, for example from 3 to 4, updating the model and the
					// text directly without notifyDataSetChanged.
					childGoods.setgNum(childGoods.getgNum() + 1);
					holder1.goodsNumTv.setText(childGoods.getgNum() + "");
				}
			}
		});
		//孩子复选框状态监听器
		holder.goodsCheckedCb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
       		 if (cb.isChecked()) {
       			 // Writes the new state into the child at the captured positions, so the check
       			 // survives when the row is recycled and rebound.
       			 mData.get(groupPosition).getmChildGoods().get(childPosition).setChecked(true);
			}else {
				mData.get(groupPosition).getmChildGoods().get(childPosition).setChecked(false);
			}
       	 }
        });
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so taps are handled by the row's own buttons and checkbox.
		return false;
	}

	private static class ViewHolderGroup {
		 private CheckBox     cb;
		 private Button       delBtn;
	 }
	
	private static class ViewHolder {
		private CheckBox goodsCheckedCb;
		private ImageView goodsPicIv;
		private TextView goodsTitleTv;
		private ImageButton minusNumBtn;
		private TextView goodsNumTv;
		private ImageButton addNumBtn;
		private TextView goodsPriceTv;
		private View xian1 ;
		private View xian2 ;
	}

}
