/*
 * Shows the signed-in user's messages as a pull-to-refresh list that loads one page at a time from
 * the server. onCreate reads the current user and binds the views, then initData attaches an
 * adapter over mData and asks for the first page with TaskUtils.send and LISTMSG. Pulling down
 * resets the offset to 0 and asks again, and pulling up asks for the next page. Every reply goes
 * to the shared handler, which clears old rows only on the first page, appends the new rows, moves
 * the offset on and stops any running refresh animation.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.SysMsgAdapter;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	
	private ImageButton mBackBtn;
	
	private PullToRefreshListView mListView;
	
	private SysMsgAdapter mAdapter;
	
	private List<Message> mData = new ArrayList<Message>();
	
	private User user;
	
	/**
	 * Row offset sent to the server, not a page number: after each successful reply it grows by
	 * pageSize, so requests go 0, 10, 20.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = Utils.getMyself(this);
		setContentView(R.layout.activity_chat_message);
		initView();
		initEvent();
		initData();
	}
	
	private void initData() {
		// With no user, no adapter is set and no request is sent, so the handler never touches a
		// null mAdapter.
		if (user == null) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
		} else {
			mAdapter = new SysMsgAdapter(this, mData);
			mListView.setAdapter(mAdapter);
			TaskUtils.send(MessageType.LISTMSG, getParamStr(user.getUserid()), handler, this, MessageEntity.class, true, null);
		}
		
		
	}
	private void initEvent() {
		mListView.setOnRefreshListener(this);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
	}
	
	/**
	 * 拼装参数
	 * 
	 * @param uid
	 * @return String
	 */
	
	public String getParamStr(int uid) {
		
		// Stays null if building the JSON throws, and that null is passed on to TaskUtils.send.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", "addtime");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("uid", uid);
			// The signature covers only the fields put before it, so any new request field must be
			// added above this line to be signed.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	/**
	 * One handler serves the first load, pull-down and pull-up alike, and tells them apart only
	 * through pageIndex.
	 */
	private BaseHandler handler = new BaseHandler() {

		@SuppressWarnings("unchecked")
		@Override
		protected void handleMessage(MessageType type,
				BaseEntity messageEntity, Object tag) {
			switch (type) {
			
			case LISTMSG: {
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					MessageEntity entity = (MessageEntity)messageEntity;
					// An offset of 0 means a first load or a pull-down, so the rows already shown
					// are dropped before the new page is added.
					if (pageIndex == 0) {
						mAdapter.clearData();
					}
					// mData now holds just the latest page, while the adapter keeps every row
					// added so far.
					mData = entity.getData();
					mAdapter.addAllData(mData);
					// The offset advances only on success, so a failed pull-up asks for the same
					// rows next time.
					pageIndex += pageSize;
				}
				mAdapter.notifyDataSetChanged();
			}
			default:
				break;
			}
			// Runs after every reply, so the refresh spinner stops even when the request failed.
			if (mListView.isRefreshing()) {
				mListView.onRefreshComplete();
			}
			
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The reset happens before the login check, so a later pull-up also starts again from the
		// first page.
		pageIndex = 0;
		if (user == null) {// 未登录, 没有消息可取
			mListView.onRefreshComplete();
			return;
		}
		TaskUtils.send(MessageType.LISTMSG, getParamStr(user.getUserid()), handler, this, MessageEntity.class, true, null);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (user == null) {// 未登录, 没有消息可取
			mListView.onRefreshComplete();
			return;
		}
		TaskUtils.send(MessageType.LISTMSG, getParamStr(user.getUserid()), handler, this, MessageEntity.class, true, null);
		
	}

}
