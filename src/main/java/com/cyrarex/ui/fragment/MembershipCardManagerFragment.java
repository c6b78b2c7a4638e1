/*
 * Shows the current user's membership cards in a pull-to-refresh list, newest activation time
 * first, ten per request. The fragment is its own refresh listener; onViewCreated loads the user,
 * wires the list and sends the first LISTMEMBERCARDS request with a waiting dialog showing. Each
 * reply goes to the shared handler, which replaces or extends the rows, advances pageIndex and
 * closes the dialog and refresh indicator.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.MembershipCardManagerAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.MemberCard;
import com.cyrarex.model.MemberCardListEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.WaitingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardManagerFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {

	private User user;

	private PullToRefreshListView mListView;
	private WaitingDialog dialog;
	private MembershipCardManagerAdapter mAdapter;

	private List<MemberCard> mData = new ArrayList<MemberCard>();
	/**
	 * Row offset sent to the server; each successful load adds pageSize, giving 0, 10, 20 and so
	 * on.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mcm, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		user = Utils.getMyself(getActivity());
		initView(view);
		initEvent();
		initData();
	}

	private void initEvent() {
		mListView.setOnRefreshListener(this);
	}

	private void initData() {
		dialog = new WaitingDialog(getActivity());
		// Shown before the first request so the handler's dismiss closes it when the reply
		// arrives.
		dialog.show();
		mAdapter = new MembershipCardManagerAdapter(getActivity(), mData);
		mListView.getRefreshableView().setAdapter(mAdapter);
		TaskUtils.send(MessageType.LISTMEMBERCARDS, getParamStr(user.getUserid()), handler, getActivity(),
				MemberCardListEntity.class, true, null);
	}

	private void initView(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
	}

	/**
	 * userId is always included, even when it is 0. On failure the stack trace is printed and an
	 * empty string is returned.
	 */
	String getParamStr(int memberId) {
		String jsonData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", "acttime");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("userId", memberId);
			// Signed over the fields added so far, so sign must be the last field put.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case LISTMEMBERCARDS:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					// Offset 0 marks a first load or pull-down, so existing rows are cleared
					// before the new page is added.
					if (pageIndex == 0) {
						mAdapter.clearData();
					}
					MemberCardListEntity entity = (MemberCardListEntity) messageEntity;
					mData = entity.getData();
					mAdapter.addAllData(mData);
					pageIndex += pageSize;
				} else {
					Toast.makeText(getActivity(), messageEntity.getText(), Toast.LENGTH_SHORT).show();
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every message and outcome, so a failed load still stops the refresh
			// indicator and closes the dialog.
			if (mListView.isRefreshing()) {
				mListView.onRefreshComplete();
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Sends only when a user was loaded; resetting to 0 makes the reply replace the shown
		// rows.
		if (user != null) {
			pageIndex = 0;
			TaskUtils.send(MessageType.LISTMEMBERCARDS, getParamStr(user.getUserid()), handler, getActivity(),
					MemberCardListEntity.class, true, null);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Keeps the current offset so the reply appends the next ten cards after those shown.
		if (user != null) {
			TaskUtils.send(MessageType.LISTMEMBERCARDS, getParamStr(user.getUserid()), handler, getActivity(),
					MemberCardListEntity.class, true, null);
		}
	}
}
