/*
 * List adapter for collected stores. Each row shows the store's grade label, name, logo and
 * address, opens StoreActivity when tapped, and asks the server to delete the collection through
 * its cancel button. The delete goes through TaskUtils.send with the row position as its tag. When
 * the handler receives DELETECOLLECT, it drops that position, shows the host's empty_view once the
 * list is empty, and redraws. The context must be an Activity, because the constructor, the
 * request and the empty-view lookup all cast it.
 */
package com.cyrarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Collectvo;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.ui.R;
import com.cyrarex.ui.StoreActivity;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectStoreAdapter extends BaseAdapter {
	private List<Collectvo> mData;
	private Context mContext;
	private User user;
	private BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case DELETECOLLECT:
				// The tag is the Integer position passed to TaskUtils.send. Removal therefore
				// relies on the list keeping the same order until the reply arrives.
				int mPosition = (Integer) tag;
				mData.remove(mPosition);
				// empty_view is looked up in the hosting Activity's layout, so that layout must
				// contain a view with this id.
				if (mData.size() == 0) {
					((Activity) mContext).findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
				}
				CollectStoreAdapter.this.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public CollectStoreAdapter(Context c, List<Collectvo> data) {
		mContext = c;
		mData = data;
		// The current user is read once here, and its id goes into every delete request built by
		// getCollectCancelParam.
		user = Utils.getMyself((Activity) c);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mData == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_collect_store_item, null);
			holder.mSource = (TextView) convertView.findViewById(R.id.store_price);
			holder.mStoreName = (TextView) convertView.findViewById(R.id.store_name);
			holder.mStorePic = (ImageView) convertView.findViewById(R.id.store_pic);
			holder.mStoreCancel = (Button) convertView.findViewById(R.id.store_cancel);
			holder.mAddress = (TextView) convertView.findViewById(R.id.store_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Collectvo collectvo = mData.get(position);
		String sgradeName = "";
		// Grade codes 1, 2, 3 and 5 map to fixed labels. Any other value, including null, leaves
		// the label empty, since "1".equals(null) is false.
		if ("1".equals(collectvo.getSgrade())) { // 免费店铺
			sgradeName = "免费店铺";
		} else if ("2".equals(collectvo.getSgrade())) { // 易淘E店
			sgradeName = "易淘E店";
		} else if ("3".equals(collectvo.getSgrade())) { // 创业通
			sgradeName = "创业通";
		} else if ("5".equals(collectvo.getSgrade())) { // VIP
			sgradeName = "VIP";
		}
		holder.mSource.setText(sgradeName);
		holder.mStoreName.setText(collectvo.getStore_name() + "");
		ImageLoader.getInstance().displayImage(collectvo.getStore_loge(), holder.mStorePic,
				MainApplication.imgShopOptions);
		holder.mAddress.setText(collectvo.getAddress());

		holder.mStoreCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store's user id serves as the collected item id. The position travels as the
				// request tag so the handler knows which row to drop.
				TaskUtils.send(MessageType.DELETECOLLECT, getCollectCancelParam(collectvo.getUser_id()), handler,
						(Activity)mContext, true, position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same user id is what StoreActivity receives as "storeId".
				mContext.startActivity(new Intent(mContext, StoreActivity.class).putExtra("storeId",
						collectvo.getUser_id()));
			}
		});
		return convertView;
	}

	public void setData(List<Collectvo> data) {
		mData = data;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<Collectvo> data) {
		mData.addAll(data);
	}

	public void clear() {
		mData.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list and redraws in one call, whereas setData needs a separate notify.
	 */
	public void notifyDataSetChanged(List<Collectvo> mlist) {
		mData = mlist;
		this.notifyDataSetChanged();
	}

	class ViewHolder {

		private TextView mStoreName;
		private TextView mAddress;
		private TextView mSource;
		private ImageView mStorePic;
		private Button mStoreCancel;
	}

	/**
	 * The sign is computed before it is added, so it covers userId alone. Returns null if building
	 * the JSON throws.
	 */
	public String getParamStr(int userId) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	public String getCollectCancelParam(int itemId) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", user.getUserid());
			jsonObject.put("type", "store");
			jsonObject.put("itemId", itemId);
			jsonObject.put("keyword", "手机端");
			// The sign covers userId, type, itemId and keyword, the fields already present when it
			// is computed. On any exception the method returns null.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
}
