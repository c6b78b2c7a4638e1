/*
 * Lists goods that can be bought with points, each row showing the title, point cost and image,
 * and lets a logged-in user spend points on an item. A row's button checks the stored login, then
 * buyDialog asks for confirmation. On confirm, getParam builds the signed JSON request and, as a
 * side effect, shows the shared waiting dialog. TaskUtils then sends the request with handler as
 * the callback, and handler reports the result by toast and closes that waiting dialog. The
 * context must be an Activity, because it is cast to one for the login lookup and for sending.
 */
package com.cyrarex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.ExchangeGoods;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.WaitingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**积分兑换-商品列表-适配器*/
public class CreditExchangeAdapter extends BaseAdapter {

	private Context mContext; 
	private List<ExchangeGoods> mData;
	/**
	 * Set on each button click and read when the confirm button builds the request, so the request
	 * uses the user found at the latest click.
	 */
	private User user;
	
	public CreditExchangeAdapter(Context context, List<ExchangeGoods> mList) {
		this.mContext = context;
		this.mData = mList;
		
		// The field has no initializer and is still null here, so each adapter creates its own
		// waiting dialog.
		if (dialog == null) {
			dialog = new WaitingDialog(context);
		}
	}

	@Override
	public int getCount() { 
		return null == this.mData ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) { 
		return null == this.mData ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced or reordered.
		return null == this.mData ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// A row is inflated only when the list offers no recycled view; otherwise the holder
			// saved in the tag is reused and no findViewById lookups repeat.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_credit_shop_content_item, null);
			
			holder.mImageIv = (ImageView)convertView.findViewById(R.id.content_url_iv);
			holder.mNameTv = (TextView)convertView.findViewById(R.id.content_name_tv);
			holder.mCreditTv = (TextView)convertView.findViewById(R.id.content_creditnum_tv);
			
			holder.mSubmitBtn = (Button)convertView.findViewById(R.id.content_btn);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ExchangeGoods goods = mData.get(position);
		
		holder.mNameTv.setText(goods.getTitle());
		// Appending "" turns the int point cost into text; setText(int) would instead look the
		// number up as a string resource id.
		holder.mCreditTv.setText(goods.getJifen()+"");
		
		ImageLoader.getInstance().displayImage(goods.getImg(), holder.mImageIv, MainApplication.imgGoodsOptions, new AnimateFirstDisplayListener());
		
		//兑换
		holder.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked at click time rather than bind time, so a user who logs in
				// after the list appears can redeem without a reload.
				user = Utils.getMyself((Activity)mContext);
				if (user == null) {
					Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				
				buyDialog(goods);
			}
		});
		
		return convertView;
	}

	private void buyDialog(final ExchangeGoods goods){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示").setMessage("是否兑换该商品？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getParam runs before send and shows the waiting dialog that handler dismisses
				// when the reply arrives.
				TaskUtils.send(MessageType.INTEGRALLOG_CREATE, getParam(user.getUserid()
						, goods.getJifen(), goods.getTitle()), handler, (Activity)mContext, true, null);
			}
		}).create().show();
	}
	
	private String getParam(int uid, int jifen, String ordername) {
		
		if (dialog != null) {
			dialog.show();
		}
		
		String param = "";
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("uida", uid);
			// The cost is sent negated, as a deduction; an item costing 500 is sent as jifen -500.
			jsonParam.put("jifen", -jifen);
			jsonParam.put("iname", ordername);
			// The signature covers only uida, jifen and iname, because sign is added after
			// hashing.
			jsonParam.put("sign", SignUtil.MD5(jsonParam));
			param = jsonParam.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return param;
	}
	
	//弹出对话框
	private WaitingDialog dialog;
	private BaseHandler handler = new BaseHandler() {

		@Override
		protected void handleMessage(com.cyrarex.types.MessageType type,
				BaseEntity messageEntity, Object tag) {
			
			switch (type) {
			
			case INTEGRALLOG_CREATE:{
				// Any code other than SUCCESS shows the server's text message instead.
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					Toast.makeText(mContext, "兑换成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, messageEntity.text, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
			
			// This runs for every message type, so the waiting dialog closes on success and
			// failure alike.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	
	/**设置数据*/
	public void setData(List<ExchangeGoods> _data){
		// Replaces the list reference without refreshing; callers must call notifyDataSetChanged
		// themselves.
		this.mData = _data;
	}
	/**清除原有数据*/
	public void clearData(){
		// Empties the list in place, which may be the list given to the constructor; mData must be
		// non-null, and no refresh follows.
		this.mData.clear();
	}
	/**添加数据*/
	public void addAllData(List<ExchangeGoods> _data){
		this.mData.addAll(_data);
	}
	/**清除所有数据然后刷新*/
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
	}
	
	/**ViewHolder*/
	class ViewHolder{
		private ImageView mImageIv;//图片
		private TextView mNameTv;//标题
		private TextView mCreditTv;//积分数
		
		private Button mSubmitBtn;//兑换按钮
	}
	
}
