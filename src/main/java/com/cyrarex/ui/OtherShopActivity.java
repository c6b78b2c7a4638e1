/*
 * Shows a paged grid of partner stores fetched from the server, and sends a tapped store into one
 * of three purchase flows. onCreate loads the current user and member card, builds the views and
 * listeners, then fires the first list request. Replies arrive at the shared handler, which fills
 * the adapter and then closes the waiting dialog and the refresh spinner. pageIndex is an item
 * offset shared by the request builder and the handler: a pull-down resets it so the reply
 * replaces the list, while a pull-up sends the current offset so the reply is appended.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.OtherShopAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.ListStoreEntity;
import com.cyrarex.model.Store;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.ApiUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.EgouLoadingDialog;
import com.cyrarex.view.WaitingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他商城
 */
public class OtherShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	/** 后退键 */
	private ImageButton mBackBtn;
	/** 其他商城列表 */
	private PullToRefreshGridView mOtherShopGridView;
	private OtherShopAdapter mOtherShopAdapter;
	private List<Store> mData;

	/** 商城搜索 */
	private LinearLayout mOtherShopSearch;

	private User user;
	/** 首次加载到其他商城页面页面的弹出框 */
	private WaitingDialog waitingDialog;
	private EgouLoadingDialog loadingDialog;
	private String memberCard;

	// 页数
	private int pageIndex = 0;
	private int pageSize = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = Utils.getMyself(this);
		memberCard = Utils.getMemberCard(this);
		waitingDialog = new WaitingDialog(this);
		loadingDialog = new EgouLoadingDialog(this);
		// The layout must be set before initView looks up views, and initView must run before
		// initEvent and initData, which use those views.
		setContentView(R.layout.activity_other_shop);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		if (waitingDialog != null) {
			waitingDialog.show();
		}
		TaskUtils.send(MessageType.LIST_PARTNERSTORE, this.getParamStr("sort", "desc"), handler, this,
				ListStoreEntity.class, true, null);
		// The adapter is attached after the request is sent; this works because the reply is
		// handled later through the handler, which reads mOtherShopAdapter.
		mData = new ArrayList<Store>();
		mOtherShopAdapter = new OtherShopAdapter(this, mData);
		mOtherShopGridView.getRefreshableView().setAdapter(mOtherShopAdapter);
		mOtherShopAdapter.notifyDataSetChanged();
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mOtherShopSearch.setOnClickListener(this);
		mOtherShopGridView.setOnRefreshListener(this);
		// With both flags true, image loading pauses while the grid scrolls or flings and resumes
		// when it stops.
		mOtherShopGridView.getRefreshableView().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mOtherShopGridView.getRefreshableView().setOnItemClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mOtherShopGridView = (PullToRefreshGridView) findViewById(R.id.other_shop_gv);
		mOtherShopSearch = (LinearLayout) findViewById(R.id.other_shop_search_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.other_shop_search_layout:
			startActivity(new Intent(this, SearchGoodsActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 页面请求网络数据所需要的参数
	 */
	public String getParamStr(String orderBy, String ascOrDesc) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", orderBy);
			jsonObject.put("ascOrDesc", ascOrDesc);
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize",pageSize);
			// The sign is computed over the four paging fields before sign itself is added; if
			// anything throws, jsonData stays null and null is returned.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));

			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * 网络操作
	 */
	private BaseHandler handler = new BaseHandler() {
		protected void handleMessage(MessageType type, BaseEntity response, Object tag) {

			switch (type) {
			case LIST_PARTNERSTORE:
				// 数据获取成功
				if (response.code == ResponseCode.SUCCESS.codeValue) {
					// Only a reply for offset 0 empties the adapter; replies for later offsets are
					// appended after the existing stores.
					if(pageIndex == 0)
					{
						mOtherShopAdapter.clearData();
					}
					mData = ((ListStoreEntity) response).getStores();
                    mOtherShopAdapter.addAllData(mData);
                    // The offset moves only on success, so after a failed page the next pull-up
                    // asks for the same offset again.
                    pageIndex= pageIndex+pageSize;
				} else {
					Toast.makeText(getBaseContext(), response.text, Toast.LENGTH_SHORT).show();
				}
				mOtherShopAdapter.notifyDataSetChanged();
				break;
			case CREATEMWORDER:
				if (response.code == ResponseCode.SUCCESS.codeValue) {
					// The tag is the Store passed as the last argument to TaskUtils.send in
					// onItemClick, so the handler knows which store's url to open.
					if (tag instanceof Store) {
						Store store = (Store) tag;
						if (store.getYiqifaurl().startsWith("https://")) {
							startActivity(new Intent(getBaseContext(), WebActivity.class).putExtra("title",
									store.getTitle()).putExtra("url", store.getYiqifaurl()));
						} else {
							startActivity(new Intent(getBaseContext(), RebateActivity.class).putExtra("title",
									store.getTitle()).putExtra("url", store.getYiqifaurl()));
						}
					}
				} else {
					Toast.makeText(getBaseContext(),"代购失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			// Runs after every message of either type, so the first-load dialog and the refresh
			// animation end whether the request succeeded or failed.
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			if (mOtherShopGridView.isRefreshing()) {
				mOtherShopGridView.onRefreshComplete();
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Store store =(Store) mOtherShopAdapter.getItem(position);
		// ApiUtils.purchasing picks the flow; any value other than 1, 2 or 3 leaves the tap with
		// no effect.
		switch (ApiUtils.purchasing(this)) {
		case 1:
			loadingDialog.setmCardStr(memberCard);
			loadingDialog.setTitle(store.getTitle());
			loadingDialog.setUrl(store.getYiqifaurl());
			loadingDialog.setWebsitesource("w");
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			break;
		case 2:
			// 跳转到方式选择界面
			startActivity(new Intent(this, BuyWayChoiceActivity.class).putExtra("title", store.getTitle()).putExtra(
					"url", store.getYiqifaurl()).putExtra("websitesource", "w"));
			
			break;
		case 3:
			// Case 3 posts an order with gid 0 and dstype recommended_products, and no screen
			// opens until the handler gets a successful reply.
			TaskUtils.send(MessageType.CREATEMWORDER, this.getParamStr1(user.getUserid(), Utils.getStore_id(this), 0,
					"recommended_products", "w"), handler, this, true, store);
			break;

		}

		
		
	}
	/**
	 * 页面请求网络数据所需要的参数
	 */
	public String getParamStr1(int uid, int storeid, int gid, String dstype, String websitesource) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("storeid", storeid);
			jsonObject.put("gid", gid);
			jsonObject.put("dstype", dstype);
			jsonObject.put("websitesource", websitesource);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));

			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting the offset to 0 makes the handler clear the adapter before adding the reply's
		// stores.
		pageIndex = 0;
		TaskUtils.send(MessageType.LIST_PARTNERSTORE, this.getParamStr("sort", "desc"), handler, this,
				ListStoreEntity.class, true, null);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The offset is not reset here, so the request asks for the next block after the stores
		// already shown.
		TaskUtils.send(MessageType.LIST_PARTNERSTORE, this.getParamStr("sort", "desc"), handler, this,
				ListStoreEntity.class, true, null);

	}
}
