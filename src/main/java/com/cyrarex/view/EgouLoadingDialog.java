/*
 * Shows a loading dialog with animated dots and the member card number while it sends one
 * order-creation request, then on success opens a page for the chosen item and closes itself. The
 * constructor sets the window attributes, onCreate inflates the layout and binds the views, and
 * onStart reads the user, store and card data and sends the request through TaskUtils with
 * baseHandler as the callback. On a success code baseHandler schedules message 2 on the UI
 * handler, which starts RebateActivity or WebActivity and then dismisses. The item setters, title,
 * url and websitesource must be set before show(), because onStart and the navigation step both
 * read them in the same priority order.
 */
package com.cyrarex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Goods;
import com.cyrarex.model.GoodsRecommended;
import com.cyrarex.model.SearchGoods;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.ui.RebateActivity;
import com.cyrarex.ui.WebActivity;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;

/**
 * 加载对话框
 */
public class EgouLoadingDialog extends Dialog{
	/**当前的上下文**/
	private Context mContext;
	/**加载中的点**/
	private TextView mPointTv;
	
	/**会员卡背景**/
	private RelativeLayout mTsLayout;
	/**
	 * Message code for one dot-animation step; the navigation step uses the literal code 2.
	 */
	private static final int CHANGE_TITLE_WHAT = 1;
	/**
	 * Delay in milliseconds between two dot updates.
	 */
	private static final long CHNAGE_TITLE_DELAYMILLIS = 300;
	/**后缀字符*/
	private static final char SUFFIX = '.';
	/**最多的点数**/
	private static final int MAX_SUFFIX_NUMBER = 3;
	/**用户的UID**/
	private int uid;
	/**获取店铺id***/
	private int storeid;
	/**会员卡号**/
	private TextView mCardTv;
	/**会员卡号**/
	private String mCardStr;
	/**关闭**/
	private ImageView mCloseIv;
	/**跳转的链接**/
	private String url;
	/**跳转的标题**/
	private String title;
	/***goods**/
	private GoodsRecommended goods;
	/**搜索的goods**/
	private SearchGoods sgoods;
	/**
	 * Third choice after goods and sgoods; it opens WebActivity titled with the goods name.
	 */
	private Goods mgoods;
	/**来源网站类别**/
	private String websitesource;
	
	/**
	 * Created in the constructor and used by onCreate, so it is ready before the layout is
	 * inflated.
	 */
	private LayoutInflater factory;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getmCardStr() {
		return mCardStr;
	}
	public void setmCardStr(String mCardStr) {
		this.mCardStr = mCardStr;
	}
	public SearchGoods getSgoods() {
		return sgoods;
	}
	public void setSgoods(SearchGoods sgoods) {
		this.sgoods = sgoods;
	}
	/**
	 * @return the goods
	 */
	public GoodsRecommended getGoods() {
		return goods;
	}
	/**
	 * @param goods the goods to set
	 */
	public void setGoods(GoodsRecommended goods) {
		this.goods = goods;
	}
	
	public Goods getMgoods() {
		return mgoods;
	}
	public void setMgoods(Goods mgoods) {
		this.mgoods = mgoods;
	}
	public String getWebsitesource() {
		return websitesource;
	}
	public void setWebsitesource(String websitesource) {
		this.websitesource = websitesource;
	}
	
	/**
     * 带style的构造方法
     * 
     * @param context
     * @param theme
     *            style
     */

    public EgouLoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        factory=LayoutInflater.from(context);
        // Runs in the constructor, before any content view exists.
        windowAttr();
    }
    public EgouLoadingDialog(Context context,String mCardStr) {
    	this(context, R.style.dialog_style);
    	mContext=context;
    	// Stored after this(...) so onCreate can show it, though initData later replaces it with
    	// the stored member card.
    	this.mCardStr=mCardStr;
    }
	public EgouLoadingDialog(Context context) {
		this(context, R.style.dialog_style);
		mContext = context;
	}
	
	
	/**
	 * 设置window属性
	 */
	private void windowAttr() {
		Window win = getWindow();
		// A fresh LayoutParams replaces the window's attributes as a whole rather than editing the
		// current ones.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.x = 0;
		params.y = 0;
		params.horizontalMargin = 0f;
		win.setAttributes(params);
		// Touching outside does not close the dialog; it closes through the close icon or after
		// navigation.
		setCanceledOnTouchOutside(false);
		// dialog屏幕居中
		win.setGravity(Gravity.CENTER);
		// 去除dialog默认边框
		getWindow().setBackgroundDrawable(new BitmapDrawable());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.dialog_loading, null));
		initView();
		initEvent();
		if(mCardStr!=null){
			mCardTv.setText(mCardStr);
		}
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so showing the dialog again sends another order request.
		initData();
	}
	/**数据初始化**/
	private void initData() {
		// mContext must be an Activity, otherwise these casts throw ClassCastException.
		uid=Utils.getUid((Activity)mContext);
		storeid=Utils.getStore_id((Activity)mContext);
		mCardStr=Utils.getMemberCard((Activity)mContext);
		mCardTv.setText(mCardStr);
		// Only the first item that is set is used, in the order goods, sgoods, mgoods; with none
		// set, gid is 0 and the source is "m" when websitesource is empty and "w" otherwise. For
		// example, if both goods and mgoods are set, goods wins and dstype is
		// "recommended_products".
		if(goods!=null){
			TaskUtils.send(MessageType.CREATEMWORDER, 
					getParamStr(uid, storeid, goods.getId(), "recommended_products", "m"), baseHandler, (Activity)mContext, true, null);
		}else if(sgoods!=null){
			TaskUtils.send(MessageType.CREATEMWORDER, 
					getParamStr(uid, storeid, sgoods.getId(), "recommended_products", "m"), baseHandler, (Activity)mContext, true, null);
		}else if(mgoods!=null){
			TaskUtils.send(MessageType.CREATEMWORDER, 
					getParamStr(uid, storeid, mgoods.getId(), "goods_mall", "m"), baseHandler, (Activity)mContext, true, null);
		}else if(TextUtils.isEmpty(websitesource)){
			TaskUtils.send(MessageType.CREATEMWORDER, 
					getParamStr(uid, storeid, 0, "recommended_products", "m"), baseHandler, (Activity)mContext, true, null);
		}else{
			TaskUtils.send(MessageType.CREATEMWORDER, 
					getParamStr(uid, storeid, 0, "recommended_products", "w"), baseHandler, (Activity)mContext, true, null);
		}
	}
	/**事件监听初始化**/
	private void initEvent() {
		// Closing here also stops the pending navigation, since message 2 acts only while the
		// dialog is showing.
		mCloseIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCancle();
			}
		});
		
	}
	/**界面初始化**/
	private void initView() {
		mPointTv = (TextView) findViewById(R.id.dialog_point_tv);
		mCardTv=(TextView) findViewById(R.id.dialog_cardId_tv);
		mCloseIv=(ImageView) findViewById(R.id.dialog_close_tv);
		mTsLayout=(RelativeLayout) findViewById(R.id.dialog_ts_layout);
	}
	
	/**
	 * On a success code it waits 2000 ms before navigating; on any other code it shows the server
	 * text in a toast and leaves the dialog open with the dots still moving.
	 */
	private BaseHandler baseHandler=new BaseHandler() {
		
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			switch (type) {
			case CREATEMWORDER:
				if(messageEntity.code==ResponseCode.SUCCESS.codeValue){
					//要消失了
					handler.sendEmptyMessageDelayed(2, 2000);
				}else{
					Toast.makeText(mContext, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**更新UI**/
	private Handler handler = new Handler() {
		// Number of dots shown, cycling 1, 2, 3: from 0 it shows ".", then "..", then "...", and
		// at 3 it resets to 0 and shows "." again.
		private int num = 0;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_TITLE_WHAT) {
				StringBuilder sb = new StringBuilder();
				if (num >= MAX_SUFFIX_NUMBER) {
					num = 0;
				}
				num++;
				for (int i = 0; i < num; i++) {
					sb.append(SUFFIX);
				}
				mPointTv.setText(sb.toString());
				// Reschedules only while showing; after a dismiss num is reset so the next show
				// starts from one dot.
				if(isShowing()){
					handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT,
							CHNAGE_TITLE_DELAYMILLIS);
				}else{
					num=0;
				}
				
			}else if(msg.what==2 && isShowing()){
				// goods and sgoods open RebateActivity with their mall name and click URL; without
				// any item, title and url from the setters are used, in WebActivity when
				// websitesource is empty and in RebateActivity otherwise.
				if(goods!=null){
					//有商城名和url
					mContext.startActivity(new Intent(mContext, RebateActivity.class).
							putExtra("title", goods.getMallname())
							.putExtra("url", goods.getClickurl()));
				}else if(sgoods!=null){
					//有商城名和url
					mContext.startActivity(new Intent(mContext, RebateActivity.class).
							putExtra("title", sgoods.getMallname())
							.putExtra("url", sgoods.getClickurl()));
				}else if(mgoods!=null){
					mContext.startActivity(new Intent(mContext,WebActivity.class).
							putExtra("title", mgoods.getGoodsname())
							.putExtra("url", mgoods.getClickurl()));
					
				}//翻单没商品
				else if(TextUtils.isEmpty(websitesource)){
					 mContext.startActivity(new Intent(mContext, WebActivity.class).
								putExtra("title", title)
								.putExtra("url", url));
				}else{
					//有商城名和url
					mContext.startActivity(new Intent(mContext, RebateActivity.class).
							putExtra("title", title)
							.putExtra("url", url));
				}
				dismiss();
			}
		}
	};

	
	@Override
	public void show() {
		super.show();
		// Starts the dot animation at once; each step then schedules the next.
		handler.sendEmptyMessage(CHANGE_TITLE_WHAT);
	}
	
	/**
	 * 取消监听
	 */
	public void doCancle() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * 获取请求s数据
	 * @param uid
	 * @param storeid
	 * @param gid
	 * @return
	 */
	public  String getParamStr(int uid, int storeid,int gid,String dstype,String mWebsitesource) {
		// Stays null and is returned as null if building or signing fails; the exception is only
		// printed.
		String jsonData = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid",uid);
			jsonObj.put("storeid", storeid);
			jsonObj.put("gid", gid);
			jsonObj.put("dstype", dstype);
			jsonObj.put("websitesource", mWebsitesource);
			// The signature is computed over the five fields already put and is added after, so it
			// does not cover itself.
			jsonObj.put("sign", SignUtil.MD5(jsonObj));
			jsonData = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	public interface OnHandleListener{
		void onHandle();
	}
	
}
