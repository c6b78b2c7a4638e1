/*
 * Binds a list of Order rows to list items that show goods details and a commission line, and lets
 * the user claim a commission from a row. Tapping the button on a row in status 2 stores that row
 * in mPosition and sends a TRADEORDERUPDATE request whose body getParamStr builds. When the reply
 * arrives, the shared handler sets that order to status 5 on a success code and refreshes the
 * list, or shows the server text in a toast.
 */
package com.cyrarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Order;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommissionAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so clearData and addAllData work before setData is called; setData
	 * replaces it with the caller's list object itself.
	 */
	private List<Order> mData = new ArrayList<Order>();
	private Context mContext;
	/**
	 * Row index of the last claim tapped. The click listener writes it and the handler reads it
	 * when the reply arrives, so it decides which row the reply is applied to.
	 */
	private int mPosition;

	/**
	 * Receives request results for this adapter; only TRADEORDERUPDATE is acted on and every other
	 * type falls through to the default.
	 */
	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity,
				Object tag) {
			switch (type) {
			case TRADEORDERUPDATE:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					Order order = mData.get(mPosition);
					// Marking the order claimed locally and then refreshing rebinds the row, so
					// the button switches to the claimed look and later taps return early.
					order.setStatus(5);
					notifyDataSetChanged();
				}else {
					Toast.makeText(mContext, messageEntity.text,
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * The click path casts this context to Activity when sending a claim, so the adapter must be
	 * built with an Activity for claims to work.
	 */
	public CommissionAdapter(Context context) {
		this.mContext = context;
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
		// The row position serves as the id.
		return mData == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// New rows are inflated and their child views are looked up once; recycled rows reuse the
		// holder stored in the view tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_my_feat_item, null);
			mHolder.mReceiveTv = (TextView) convertView
					.findViewById(R.id.commission_receive_text);
			mHolder.mReceiveBtn = (Button) convertView
					.findViewById(R.id.commission_receive_btn);
			mHolder.mNameTv = (TextView) convertView
					.findViewById(R.id.order_goods_name);
			mHolder.mNoTv = (TextView) convertView
					.findViewById(R.id.order_goods_no);
			mHolder.mNumTv = (TextView) convertView
					.findViewById(R.id.order_goods_num);
			mHolder.mPayMoneyTv = (TextView) convertView
					.findViewById(R.id.order_goods_pay);
			mHolder.mTimeTv = (TextView) convertView
					.findViewById(R.id.order_goods_time);
			mHolder.mPicIv = (ImageView) convertView
					.findViewById(R.id.order_goods_pic);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final Order order = mData.get(position);
		mHolder.mNameTv.setText(order.getItemtitle());
		mHolder.mNumTv.setText(order.getItemnum() + "");
		mHolder.mNoTv.setText("订单号：" + order.getTradeid());
		mHolder.mPayMoneyTv.setText("¥ " + order.getPayprice());
		mHolder.mTimeTv.setText(order.getCreatetime());
		ImageLoader.getInstance().displayImage(order.getPicurl(),
				mHolder.mPicIv, MainApplication.imgOrderOptions,
				new AnimateFirstDisplayListener());

		mHolder.mReceiveTv.setText("收获佣金:¥" + order.getCommission());
		// Visibility is reset first because a recycled row may have been hidden while it showed an
		// order that was neither status 2 nor 5.
		mHolder.mReceiveBtn.setVisibility(View.VISIBLE);
		if (order.getStatus() == 2) {
			mHolder.mReceiveBtn.setText("点击领取");
			mHolder.mReceiveBtn.setTextColor(Color.parseColor("#ff6203"));
			mHolder.mReceiveBtn.setBackgroundResource(R.drawable.orange_and_white_box);
		} else if (order.getStatus() == 5) {
			mHolder.mReceiveBtn.setText("已领取");
			mHolder.mReceiveBtn.setBackgroundResource(R.drawable.gray_box_bg);
			mHolder.mReceiveBtn.setTextColor(Color.WHITE);
		} else {
			mHolder.mReceiveBtn.setVisibility(View.GONE);
		}
		// A new listener on each bind ties the click to the order and position shown now, not to
		// what the recycled view showed before.
		mHolder.mReceiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (order.getStatus() != 2) return; // 已领取的不再领取
				mPosition = position;
				// send 领取佣金：is_received 置为 1
				TaskUtils.send(MessageType.TRADEORDERUPDATE,
						getParamStr(order.getId()), handler, (Activity) mContext,
						true, null);
			}
		});

		return convertView;
	}

	public void setData(List<Order> orders) {
		this.mData = orders;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<Order> data) {
		mData.addAll(data);
	}

	public void clear() {
		this.mData.clear();
		// Unlike clearData, this also refreshes the list at once.
		this.notifyDataSetChanged();
	}

	/**
	 * Builds the claim request body from the fields name, value and id, plus a sign field.
	 * SignUtil.MD5 computes the sign over the object while it still holds only those three fields.
	 * For id 42 the result holds name is_received, value 1, id 42 and that sign; if anything
	 * throws, the stack trace is printed and null is returned.
	 */
	public String getParamStr(int id) {

		String param = null;
		try {
			JSONObject json = new JSONObject();
			json.put("name", "is_received");
			json.put("value", "1");
			json.put("id", id);
			json.put("sign", SignUtil.MD5(json));

			param = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip repeated findViewById calls.
	 */
	class ViewHolder {
		private TextView mTimeTv; // 交易时间
		private TextView mNumTv; // 交易数量
		private TextView mReceiveTv; // 收获佣金
		private TextView mNameTv; // 商品名
		private TextView mNoTv; // 订单号
		private TextView mPayMoneyTv; // 支付额度
		private Button mReceiveBtn; // 领取佣金按钮
		private ImageView mPicIv; // 商品图片
	}

}
