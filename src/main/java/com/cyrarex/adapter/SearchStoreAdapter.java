/*
 * Binds store search results into rows through CommonAdapter's convert hook, and lets the user
 * follow a store or open it. The logged-in user is read once, when the adapter is built. Clicking
 * the follow icon sends a CREATECOLLECT request with a signed JSON body, and the shared handler
 * takes the reply, swapping the icon and showing a toast. Tapping anywhere else on a row starts
 * StoreActivity with the store passed as an extra.
 */
package com.cyrarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.SearchStore;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.ui.StoreActivity;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.viewholder.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchStoreAdapter extends CommonAdapter<SearchStore> {
	
	private User user ;

	public SearchStoreAdapter(Context mContext, List<SearchStore> mData) {
		super(mContext, mData);
		// The context must be an Activity, since it is cast for the user lookup. The user found
		// here is kept for every later click, so a login that happens after construction is not
		// seen by this instance.
		if (user == null) {
			user = Utils.getMyself((Activity) mContext);
		}
	}
	@Override
	public void convert(ViewHolder viewHolder, final SearchStore st) {
		String sgradeName = "";
		// Only grades 1, 2, 3 and 5 get a label; any other grade, such as 4, leaves the label
		// empty.
		if(st.getSgrade() == 1){
			sgradeName = "免费店铺";
		}else if(st.getSgrade() == 2){
			sgradeName = "易淘E店";
		}else if(st.getSgrade() == 3){
			sgradeName = "创业通";
		}else if(st.getSgrade() == 5){
			sgradeName = "VIP";
		}
		
		((TextView)viewHolder.getViewById(R.id.store_from)).setText(sgradeName);
		((TextView)viewHolder.getViewById(R.id.store_name)).setText(st.getStorename());
		ImageLoader.getInstance().displayImage(st.getStorelogo(), (ImageView)viewHolder.getViewById(R.id.store_pic), MainApplication.imgShopOptions,
			  new AnimateFirstDisplayListener());
		((TextView)viewHolder.getViewById(R.id.store_address)).setText(st.getAddress());
		
		ImageView follow = (ImageView) viewHolder.getViewById(R.id.store_follow);
		// Listeners are set again on every bind, because rows are recycled and each click must act
		// on the store now shown.
		follow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (user == null) {
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}else {
					// The clicked view is passed as the last argument; the handler changes the
					// icon only when the tag it receives is an ImageView.
					TaskUtils.send(MessageType.CREATECOLLECT, getParamStr(st.getStoreid(),user.getUserid()), handler, (Activity)mContext, true, v);
				}
			}
		});
		
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, StoreActivity.class).putExtra("store", st));
			}
		});
	}

	@Override
	public int convertViewId() {
		return R.layout.fragment_search_store_item;
	}
	
	public void removeAll() {
		this.mData.clear();
		this.notifyDataSetChanged();
	}
	
	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case CREATECOLLECT:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					if (tag instanceof ImageView) {
						((ImageView)tag).setImageResource(R.drawable.store_followed);
					}
					notifyDataSetChanged();
					Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {						
					// A non-success code whose text equals this save-success string is also
					// treated as a successful follow, with the same icon change and toast.
					if ("保存成功".equals(messageEntity.text)) {
						if (tag instanceof ImageView) {
							((ImageView)tag).setImageResource(R.drawable.store_followed);
						}
						notifyDataSetChanged();
						Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, messageEntity.getText(), Toast.LENGTH_SHORT).show();
					}
					
					
				}
				break;
			}
			
		}
	};
	
	String getParamStr(int itemId,int userId){
		String jsonData = "";		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("type", "store");
			jsonObject.put("itemId",itemId);
			jsonObject.put("keyword", "手机端");
			// The signature covers the four fields put so far, because it is computed before the
			// sign key itself is added. On any exception the method returns the empty string.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	public void setData(List<SearchStore> data) {
		this.mData = data;
	}
	public void clearData() {
		this.mData.clear();
	}
	
	public void addAllData(List<SearchStore> data) {
		this.mData.addAll(data);
	}
	
	public void clear() {
		this.mData.clear();
		notifyDataSetChanged();
	}
}
