/*
 * Shows one store's profile and a paged grid of its goods, and lets the user call, follow or buy
 * from it. The store arrives either as a serialized SearchStore extra, which is shown at once, or
 * only as an int storeId. In the second case a FINDSTOREBYSTOREID request fetches the store first,
 * and the handler then fills the header the same way. Every request goes through TaskUtils.send
 * with a signed JSON string built by one of the getParamStr methods. Every reply reaches the
 * single BaseHandler, which switches on the MessageType. pageIndex is shared by the goods param
 * builder, the goods reply and both pull-to-refresh callbacks.
 */
package com.cyrarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.R;
import com.cyrarex.adapter.StoreGoodsAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.FindStore;
import com.cyrarex.model.FindStoreEntity;
import com.cyrarex.model.Goods;
import com.cyrarex.model.ListGoodsEntity;
import com.cyrarex.model.SearchStore;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.ApiUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.EgouLoadingDialog;
import com.cyrarex.view.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2{
	private ImageButton mBackIBtn;
	private PullToRefreshScrollView mScrollView;
	private EgouLoadingDialog loadingDialog;
	private ImageButton mMsgIBtn;
	private ImageButton mCallIBtn;
	private ImageButton mFollowIBtn;
	
	private ImageView mHeadIv;
	private NoScrollGridView mGridView;
	private StoreGoodsAdapter mAdapter;
	private TextView mMallNameTv,mStoreTitleNameTv,mStoreNameTv,mStoreAddressTv;
	/**
	 * Null until it is passed in the intent or filled from a FINDSTOREBYSTOREID reply; most
	 * actions check it before falling back to storeId.
	 */
	private SearchStore store;
	
	private User user;
	/**
	 * Defaults to 0 when the extra is absent, and every branch that reads it treats 0 as no id.
	 */
	private int storeId;
	private String memberCard;
	/**
	 * Holds only the latest page returned; the adapter keeps the accumulated rows.
	 */
	private List<Goods> mData;
	// offset of the next page to load
	private int pageIndex=0;
	/**
	 * Also the step pageIndex advances by after each successful goods reply, so offsets go 0, 10,
	 * 20 and so on.
	 */
	private int pageSize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user=Utils.getMyself(this);
		memberCard=Utils.getMemberCard(this);
		loadingDialog=new EgouLoadingDialog(this);
		store=(SearchStore) getIntent().getSerializableExtra("store");
		storeId=getIntent().getIntExtra("storeId", 0);
		// The layout must be set before initView looks up views, and initView must run before
		// initData writes into them.
		setContentView(R.layout.activity_store);
		initView();
		initEvent();
		initData();
	}

	/**
	 * With neither a store extra nor a non-zero storeId, nothing is requested and the grid never
	 * gets an adapter.
	 */
	private void initData() {
		if (store!=null) {
			
			ImageLoader.getInstance().displayImage(store.getStorelogo(), mHeadIv,MainApplication.imgShopOptions,new AnimateFirstDisplayListener());
			mStoreTitleNameTv.setText(store.getStorename());
			mStoreNameTv.setText(store.getStorename());
			String sgradeName="";
			// Grades 1, 2, 3 and 5 get a label; any other grade, 4 included, leaves the label
			// empty.
			if (store.getSgrade()==1) {
				sgradeName="免费店铺";
			}else if(store.getSgrade()==2){
				sgradeName="易淘E店";
			}else if(store.getSgrade()==3){
				sgradeName="创业通";
			}else if (store.getSgrade()==5) {
				sgradeName="VIP";
			}
			mMallNameTv.setText(sgradeName);
			mStoreAddressTv.setText(store.getAddress());
			// A fresh list and adapter must exist before the first page request, so the reply's
			// clearData and addAllData have a target.
			mData=new ArrayList<Goods>();
			mAdapter=new StoreGoodsAdapter(this, mData);
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// pageIndex is still 0 here, so the reply clears the adapter before adding the first
			// page.
			TaskUtils.send(MessageType.LISTGOODSBYSTOREID, getParamStr(store.getStoreid()), handler, this, ListGoodsEntity.class, true, null);
		}else {
			if (storeId!=0) {
				TaskUtils.send(MessageType.FINDSTOREBYSTOREID, getParamStr3(storeId), handler, this, FindStoreEntity.class, true, null);
			}
		}
	}

	private void initEvent() {
		mBackIBtn.setOnClickListener(this);
		mCallIBtn.setOnClickListener(this);
		mFollowIBtn.setOnClickListener(this);
		mMsgIBtn.setOnClickListener(this);
		mScrollView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Goods mgoods=(Goods) mAdapter.getItem(position);
				// The purchase path comes from ApiUtils.purchasing. Value 1 shows the loading
				// dialog with the member card and item, 2 opens the buy-way choice screen, 3
				// creates an order, and any other value does nothing.
				int type=ApiUtils.purchasing(StoreActivity.this);
				switch (type) {
				case 1:
					loadingDialog.setmCardStr(memberCard);
					loadingDialog.setGoods(null);
					loadingDialog.setMgoods(mgoods);
					if (loadingDialog!=null&&!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
					break;
				case 2:
					startActivity(new Intent(StoreActivity.this,BuyWayChoiceActivity.class).putExtra("mgoods", mgoods));
					break;
				case 3:
					// The item is passed as the tag, so the CREATEMWORDER reply knows which goods
					// page to open.
					TaskUtils.send(MessageType.CREATEMWORDER, getParamStr1(user.getUserid(),Utils.getStore_id(StoreActivity.this),mgoods.getId(),"goods_mall"), handler, StoreActivity.this, true, mgoods);
					break;

				default:
					break;
				}
			}
		});
	}

	

	private void initView() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
		mGridView = (NoScrollGridView) findViewById(R.id.mGridView);
		mHeadIv=(ImageView) findViewById(R.id.store_head_iv);
		mBackIBtn=(ImageButton) findViewById(R.id.common_back_btn);
		mMsgIBtn=(ImageButton) findViewById(R.id.store_msg_ib);
		mCallIBtn=(ImageButton) findViewById(R.id.store_phone_ib);
		mFollowIBtn=(ImageButton) findViewById(R.id.store_follow_ib);
		mMallNameTv=(TextView) findViewById(R.id.store_mallname_tv);
		mStoreTitleNameTv=(TextView) findViewById(R.id.store_title_tv);
		mStoreNameTv=(TextView) findViewById(R.id.store_name_tv);
		mStoreAddressTv=(TextView) findViewById(R.id.store_address);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.store_msg_ib:
			startActivity(new Intent(StoreActivity.this,MessageActivity.class));
			break;
		case R.id.store_phone_ib:
			new AlertDialog.Builder(StoreActivity.this).
			setTitle("提示").
			setMessage("是否拨打电话？").
			setNegativeButton("否", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}
			}).
			setPositiveButton("是", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (store!=null) {// 店铺还没取到时没有电话可拨
						// ACTION_CALL places the call directly with the store's tel field instead
						// of only opening the dialer.
						Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ store.getTel())); 
						startActivity(i); 
					}
			    	
			        dialog.dismiss();	
				}
			}).create().show();
			
			break;
		case R.id.store_follow_ib:
			// Following needs a logged-in user; otherwise only a toast is shown.
			if (user==null) {
				Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
			}else {
				if (store!=null){
					TaskUtils.send(MessageType.CREATECOLLECT,getParamStr2(store.getStoreid(),user.getUserid()), handler, this, true, null);
				}else if (storeId!=0) {
					TaskUtils.send(MessageType.CREATECOLLECT,getParamStr2(storeId,user.getUserid()), handler, this, true, null);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Asks for one page of the store's goods, newest add_time first, at the current pageIndex
	 * offset. Returns null if building the JSON throws.
	 */
	public String getParamStr(int storeId){
    	String jsonData=null; 
    	try {
    		JSONObject jsonObject=new JSONObject();
			jsonObject.put("orderBy","add_time");
			jsonObject.put("ascOrDesc","desc");
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("storeId", storeId);
			// The sign is computed from the fields put so far, so it is added last, and any new
			// field must go above this line to be covered.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData=jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData; 	
    }
	/**
	 * Builds the order request for one item; websitesource is fixed to "m". Returns null on
	 * failure.
	 */
	public String getParamStr1(int uid,int storeid,int gid,String dstype){
		String jsonData=null; 
		try {
    		JSONObject jsonObject=new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("storeid", storeid);
			jsonObject.put("gid", gid);
			jsonObject.put("dstype", dstype);
			jsonObject.put("websitesource", "m");
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData=jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData; 
	}
	/**
	 * Builds a follow request with the type fixed to store. Unlike getParamStr, it returns an
	 * empty string if building fails.
	 */
	String getParamStr2(int itemId,int userId){
		String jsonData = "";
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("type", "store");
			jsonObject.put("itemId", itemId);
			jsonObject.put("keyword", "手机端");
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData=jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	/**
	 * Builds the store lookup request used when only a storeId is known.
	 */
	String getParamStr3(int storeId){
		String jsonData = "";
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("storeId", storeId);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData=jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	/**
	 * Runs for every request this activity sends; non-success codes mostly surface the server's
	 * text in a toast.
	 */
	private BaseHandler handler=new BaseHandler() {

		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity,
				Object tag) {
			switch (type) {
			case CREATECOLLECT:
				if (messageEntity.code==ResponseCode.SUCCESS.codeValue) {
					// Only the icon changes on success; nothing records the followed state.
					mFollowIBtn.setImageResource(R.drawable.store_followed);
				}else {
					Toast.makeText(StoreActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;
			case LISTGOODSBYSTOREID:
				if(messageEntity.code==ResponseCode.SUCCESS.codeValue){
					ListGoodsEntity entity=(ListGoodsEntity) messageEntity;
					mData=entity.getList_goods();
					// Only clearData depends on the if; adding rows and advancing pageIndex always
					// run. For example, after a pull-down sets pageIndex to 0, the reply clears
					// the grid, adds 10 rows and sets pageIndex to 10. A pull-up then requests
					// offset 10, appends, and sets it to 20.
					if (pageIndex==0) mAdapter.clearData();mAdapter.addAllData(mData);pageIndex+=pageSize;
				}else {
					Toast.makeText(StoreActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				// Runs on failure too, so the grid redraws either way.
				mAdapter.notifyDataSetChanged();
				break;
			case CREATEMWORDER:
				if (messageEntity.code==ResponseCode.SUCCESS.codeValue) {
					if (tag instanceof Goods) {
						Goods goods=(Goods) tag;
						if (goods.getClickurl().startsWith("https://")) {
							startActivity(new Intent(StoreActivity.this,WebActivity.class)
							.putExtra("title",goods.getGoodsname())
							.putExtra("url",goods.getClickurl()));
						}else {
							startActivity(new Intent(StoreActivity.this,RebateActivity.class)
							.putExtra("title",goods.getGoodsname())
							.putExtra("url", goods.getClickurl()));
						}
					}
				}else {
					// This failure path shows a fixed message instead of the server text.
					Toast.makeText(StoreActivity.this, "代购失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case FINDSTOREBYSTOREID:
				if (messageEntity.code==ResponseCode.SUCCESS.codeValue) {
					FindStoreEntity entity=(FindStoreEntity) messageEntity;
					// The first element of the returned list is taken as the store.
					FindStore findStore=entity.getData().get(0);
					// Storing it lets later refreshes, follows and calls use the fetched store
					// instead of the bare storeId.
					store=findStore;
					ImageLoader.getInstance().displayImage(findStore.getStorelogo(), mHeadIv,MainApplication.imgShopOptions,new AnimateFirstDisplayListener());
					mStoreTitleNameTv.setText(findStore.getStorename());
					mStoreNameTv.setText(findStore.getStorename());
					String sgradeName="";
					if (findStore.getSgrade()==1) {
						sgradeName="免费店铺";
					}else if(findStore.getSgrade()==2){
						sgradeName="易淘E店";
					}else if(findStore.getSgrade()==3){
						sgradeName="创业通";
					}else if (findStore.getSgrade()==5) {
						sgradeName="VIP";
					}
					mMallNameTv.setText(sgradeName);
					mStoreAddressTv.setText(findStore.getAddress());
					mData=new ArrayList<Goods>();
					// The adapter is created here because initData skipped it on the storeId-only
					// path.
					mAdapter=new StoreGoodsAdapter(StoreActivity.this, mData);
					mGridView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// pageIndex is normally still 0 here, so the goods reply replaces the grid
					// contents.
					TaskUtils.send(MessageType.LISTGOODSBYSTOREID, getParamStr(findStore.getStoreid()), handler, StoreActivity.this, ListGoodsEntity.class, true, null);
				}else {
					Toast.makeText(StoreActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// This runs after every message type, so the pull spinner stops on success and on
			// failure alike.
			if (mScrollView.isRefreshing()) mScrollView.onRefreshComplete();
		}
	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting the offset makes the reply clear the grid and reload from the first page.
		pageIndex=0;
		if (store!=null) {
			TaskUtils.send(MessageType.LISTGOODSBYSTOREID, getParamStr(store.getStoreid()), handler, this, ListGoodsEntity.class, true, null);
		}else if (storeId!=0) {
			TaskUtils.send(MessageType.LISTGOODSBYSTOREID, getParamStr(storeId), handler, this, ListGoodsEntity.class, true, null);
		}
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (store!=null) {
			TaskUtils.send(MessageType.LISTGOODSBYSTOREID, getParamStr(store.getStoreid()), handler, this, ListGoodsEntity.class, true, null);
		}else if (storeId!=0) {
			TaskUtils.send(MessageType.LISTGOODSBYSTOREID, getParamStr(storeId), handler, this, ListGoodsEntity.class, true, null);
		}
		
	}
}
