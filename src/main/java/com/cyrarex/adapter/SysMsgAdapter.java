/*
 * Binds a Message's time, title and content strings into an item_message row, and MessageAdapter
 * builds on this binding.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyrarex.model.Message;
import com.cyrarex.ui.R;
import com.cyrarex.viewholder.ViewHolder;

import java.util.List;

/**
 * 系统消息列表: 时间、标题、内容
 */
public class SysMsgAdapter extends CommonAdapter<Message> {

	public SysMsgAdapter(Context mContext, List<Message> mData) {
		super(mContext, mData);
	}

	/**
	 * MessageAdapter calls this before it adds its click listener, so changes here affect both
	 * lists.
	 */
	@Override
	public void convert(ViewHolder viewHolder, Message message) {
		((TextView) viewHolder.getViewById(R.id.message_time_tv)).setText(message.getTime());
		((TextView) viewHolder.getViewById(R.id.message_title_tv)).setText(message.getTitle());
		((TextView) viewHolder.getViewById(R.id.message_content_tv)).setText(message.getContent());
	}

	@Override
	public int convertViewId() {
		return R.layout.item_message;
	}
}
