/*
 * Shows messages with the system-message row layout and binding, and makes every row open
 * ChatMessageActivity when tapped.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.content.Intent;

import com.cyrarex.model.Message;
import com.cyrarex.ui.ChatMessageActivity;
import com.cyrarex.viewholder.ViewHolder;

import java.util.List;

/**
 * 消息页的消息列表: 点一条进入全部消息 (ChatMessageActivity)
 */
public class MessageAdapter extends SysMsgAdapter {

	public MessageAdapter(Context mContext, List<Message> mData) {
		super(mContext, mData);
	}

	@Override
	public void convert(ViewHolder viewHolder, Message message) {
		super.convert(viewHolder, message);
		// The listener is set on every bind, replacing any earlier one on a recycled row; the
		// tapped message is not passed to the new screen.
		viewHolder.getConvertView().setOnClickListener(v -> mContext.startActivity(new Intent(mContext, ChatMessageActivity.class)));
	}

	/**
	 * Replaces the list reference rather than its contents, then redraws.
	 */
	public void notifyDataSetChanged(List<Message> data) {
		mData = data;
		notifyDataSetChanged();
	}
}
