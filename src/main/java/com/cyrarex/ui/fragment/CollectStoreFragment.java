/*
 * Shows the current user's collected stores in a pull-to-refresh list. Once the view is created it
 * sends a signed request with the user's id, and the handler puts the returned list into the
 * adapter. On the first empty result it shows an empty view and registers it with the list. The
 * pull callbacks are empty, so the list loads only when the view is created.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.CollectStoreAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Collectvo;
import com.cyrarex.model.CollectvoListEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏->店铺收藏
 */
public class CollectStoreFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2{
	private PullToRefreshListView mListView;
	private CollectStoreAdapter mAdapter;
	private View emptyView;
	private List<Collectvo> mData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_store, null);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		initEvent();
		initData();
		// The base class is called only after the list is set up and the request has been sent.
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initEvent() {
		mListView.setOnRefreshListener(this);
	}
	
	private void initData() {
		mData = new ArrayList<Collectvo>();
		// The adapter is bound to the empty mData, and the reply later replaces that list in the
		// handler.
		TaskUtils.send(MessageType.LISTCOLLECTVOBYUSERID, getParamStr(Utils.getMyself(getActivity()).getUserid()), handler, getActivity(), CollectvoListEntity.class, true, null);
		mAdapter = new CollectStoreAdapter(getActivity(),mData);
		mListView.getRefreshableView().setAdapter(mAdapter);
	}
	
	private BaseHandler handler = new BaseHandler() {
		
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity,
				Object tag) {
			switch (type) {
			case LISTCOLLECTVOBYUSERID:
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					CollectvoListEntity entity = (CollectvoListEntity)messageEntity;
					// The adapter is cleared first so a reply replaces the shown rows instead of
					// adding to them. mData then points at the list taken from the entity.
					mAdapter.clearData();
					mData = entity.getCollectvo_list();
					mAdapter.addAllData(mData);
				} else {
					// On failure the server's text is shown, and the adapter keeps whatever rows
					// it held.
					Toast.makeText(getActivity(), messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				
				// The emptyView check means the lookup and registration happen at most once per
				// fragment. After that the ListView itself shows or hides the view as the count
				// changes.
				if(mAdapter.getCount() == 0&&emptyView==null){
					emptyView = getView().findViewById(R.id.empty_view);
					emptyView.setVisibility(View.VISIBLE);
					mListView.getRefreshableView().setEmptyView(emptyView);
				}
				// This runs after both success and failure replies.
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
	/**
	 * 生成查询列表请求远程参数
	 */
	public String getParamStr(int userId) {
		// Returns null if building or signing throws. The signature covers only userId, because it
		// is computed before "sign" is added.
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
}
