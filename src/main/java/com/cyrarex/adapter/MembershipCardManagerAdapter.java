/*
 * Binds MemberCard objects into reusable rows that show the card code, issue date, an action
 * button and a remarks link. The card's usercardisuse value decides the action. For 1, the button
 * passes the card code and card id back to whoever started the host activity and closes it. Any
 * other value opens ActivationMemberActivity for that card instead. The remarks link opens
 * MembershipCardRemarksActivity with the whole card, and the context must be an Activity because
 * the return path casts it.
 */
package com.cyrarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.model.MemberCard;
import com.cyrarex.ui.ActivationMemberActivity;
import com.cyrarex.ui.MembershipCardRemarksActivity;
import com.cyrarex.ui.R;

import java.util.List;

public class MembershipCardManagerAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference as given, so clearData, addAllData and clear change the caller's own list;
	 * a null list shows zero rows.
	 */
	private List<MemberCard> mData;

	public MembershipCardManagerAdapter(Context mContext, List<MemberCard> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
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
		// Ids are plain positions, so a given card's id changes whenever items before it are added
		// or removed.
		return mData == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row inflates the layout once and caches its children in a ViewHolder kept as the
		// tag; a recycled row reads that holder back instead of calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_mcm_item, null);
			holder.mMcmNumTv = (TextView) convertView
					.findViewById(R.id.mcm_yhz_text);
			holder.mMcmDateTv = (TextView) convertView
					.findViewById(R.id.mcm_grant_date_text);
			holder.mMcmBtn = (ImageButton) convertView
					.findViewById(R.id.mcm_customer_btn);
			holder.mActivationIv=(ImageView) convertView.findViewById(R.id.mcm_customer_iv);
			holder.mMcmBtnTv = (TextView) convertView.findViewById(R.id.mcm_customer_tv);
			holder.mMcmRemarksTv=(TextView) convertView.findViewById(R.id.mcm_remarks_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MemberCard memberCard = mData.get(position);

		holder.mMcmNumTv.setText("云护照码:" + memberCard.getUsercard());
		holder.mMcmDateTv.setText("发卡日期:" + memberCard.getActtime());
		// Hidden on every bind, so no recycled row keeps it visible from an earlier card.
		holder.mActivationIv.setVisibility(View.GONE);//默认隐藏激活两字
		// Cleared before the branches set a new handler, since a recycled row still carries the
		// listener bound to its previous card.
		holder.mMcmBtn.setOnClickListener(null);
		if(memberCard.getUsercardisuse()==1){//是否开通   0没有开通,1开通
			holder.mMcmBtn.setImageResource(R.drawable.customer_btn_bg_selector);
			holder.mMcmBtnTv.setText("代购");
			holder.mMcmBtn.setOnClickListener(new OnClickListener() {

				// Puts the card code under "memberCard" and the card id under "uid" into the host
				// activity's own intent, sets that as the RESULT_OK result and finishes, so the
				// starter receives both in onActivityResult.
				@Override
				public void onClick(View v) {
					((Activity) mContext)
							.setResult(
									Activity.RESULT_OK,
									((Activity) mContext)
											.getIntent()
											.putExtra("memberCard",
													memberCard.getUsercard())
											.putExtra("uid",
													memberCard.getUsercardid()));
					((Activity) mContext).finish();
				}
			});
		}else{
			// Every value other than 1, including 0, gets the activation button and a listener
			// that passes only the card code as "cardId".
			holder.mMcmBtn.setImageResource(R.drawable.customer_mcm_jihuo_btn);
			holder.mMcmBtnTv.setText("激活");
			holder.mMcmBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,ActivationMemberActivity.class).putExtra("cardId", memberCard.getUsercard()));
				}
			});
		}
		// Rebound on each call so the remarks link always refers to the card now shown in this
		// row.
		holder.mMcmRemarksTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext,MembershipCardRemarksActivity.class).putExtra("membercard",memberCard));
			}
		});

		return convertView;
	}

	/**
	 * Swaps the list without a refresh; this, clearData and addAllData need a later
	 * notifyDataSetChanged, which only clear makes itself.
	 */
	public void setData(List<MemberCard> mData) {
		this.mData = mData;
	}

	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<MemberCard> data) {
		mData.addAll(data);
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {

		TextView mMcmNumTv;
		TextView mMcmDateTv;
		ImageButton mMcmBtn;
		TextView mMcmBtnTv;
		ImageView mActivationIv;
		TextView mMcmRemarksTv;
	}

}
