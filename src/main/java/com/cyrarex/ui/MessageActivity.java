/*
 * Shows the signed-in user's messages in a list. onCreate reads the current user, inflates the
 * layout, binds the back button and then calls initData. initData attaches a MessageAdapter and,
 * when a user exists, sends a LISTMSG request whose JSON body comes from getParamStr. The handler
 * receives the reply and, on a success code, swaps the returned list into the adapter.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.MessageAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Message;
import com.cyrarex.model.MessageEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
	private List<Message> mData = new ArrayList<Message>();
	private ListView mListView;
	private MessageAdapter mAdapter;
	private int pageIndex = 0;
	private int pageSize = 10;
	
	private ImageButton mBackBtn;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when no user is stored; initData then sends no request and the list stays
		// empty.
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_message);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// The adapter is built over the empty mData so the list can be shown before any reply
		// arrives.
		mAdapter = new MessageAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		if (user != null) {
			TaskUtils.send(MessageType.LISTMSG, getParamStr(user.getUserid()),
					handler, this, MessageEntity.class,true, null);
		}
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mListView = (ListView) findViewById(R.id.mListView);
	}

	private BaseHandler handler = new BaseHandler() {
		@SuppressWarnings("unchecked")
		@Override
		protected void handleMessage(MessageType type,
				BaseEntity messageEntity, Object tag) {
			switch (type) {
			case LISTMSG:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					MessageEntity entity = (MessageEntity) messageEntity;
					// mData is reassigned to the reply's list rather than filled in place, so the
					// new list is handed to the adapter explicitly.
					mData = entity.getData();
					mAdapter.notifyDataSetChanged(mData);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_back_btn:
			finish();
			break;
		}
		
	}
	
	/**
	 * Builds the signed request body for the message list, sorted by addtime in descending order;
	 * returns null if any step throws.
	 */
	public String getParamStr(int uid){
		String jsonData = null;
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", "addtime");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", 0);
			jsonObject.put("pageSize", 1);
			jsonObject.put("uid", uid);
			// The signature is computed over the five fields already put, so "sign" must be added
			// last and any field added after it would not be covered.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonData;
	}
}
