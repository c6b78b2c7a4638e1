package com.cyrarex.adapter;

import android.content.Context;

import com.cyrarex.model.Message;

import java.util.List;

/**
 * 消息页的消息列表
 */
public class MessageAdapter extends SysMsgAdapter {

	public MessageAdapter(Context mContext, List<Message> mData) {
		super(mContext, mData);
	}

	/** 换成新数据并刷新 */
	public void notifyDataSetChanged(List<Message> data) {
		mData = data;
		notifyDataSetChanged();
	}
}
