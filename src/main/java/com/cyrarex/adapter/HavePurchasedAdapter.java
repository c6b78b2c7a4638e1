/*
 * Shows purchased orders that are awaiting review, one row per Order with name, quantity, order
 * number, paid price, pay time and picture. Rows follow the holder pattern. setData, clearData,
 * addAllData and clear change the backing list, and only clear refreshes the view.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.AnimateFirstDisplayListener;
import com.cyrarex.MainApplication;
import com.cyrarex.model.Order;
import com.cyrarex.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**待评论-Adapter*/
public class HavePurchasedAdapter extends BaseAdapter {

	private Context mContext;
	private List<Order> mData;
	
	public HavePurchasedAdapter(Context context, List<Order> mList){
		mContext = context;
		mData = mList;
	}
	
	@Override
	public int getViewTypeCount() {
		// Three view types are declared, but getItemViewType returns BaseAdapter's value, 0, for
		// every position, so all rows share one recycle pool.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {   
		Order order = mData.get(position);
 		return super.getItemViewType(position);
    }
	
	@Override
	public int getCount() { 
		return null == mData ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) { 
		return null == mData ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return null == mData ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			// A row is inflated without a parent, and its holder is stored in the tag so recycled
			// rows skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_has_purchased_item, null);
			holder = new ViewHolder();
			
			holder.mBtn2 = (Button)convertView.findViewById(R.id.order_goods_btn2);
			holder.mNameTv = (TextView)convertView.findViewById(R.id.order_goods_name);
			holder.mNoTv = (TextView)convertView.findViewById(R.id.order_goods_no);
			holder.mNumTv = (TextView)convertView.findViewById(R.id.order_goods_num);
			holder.mPayMoneyTv = (TextView)convertView.findViewById(R.id.order_goods_pay);
			holder.mTimeTv = (TextView)convertView.findViewById(R.id.order_goods_time);
			
			holder.mPicIv = (ImageView)convertView.findViewById(R.id.order_goods_pic);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Order order = mData.get(position);
		holder.mNameTv.setText(order.getItemtitle());
		// Concatenating "" makes the quantity into text; if the quantity is an int, setText would
		// otherwise treat it as a resource id.
		holder.mNumTv.setText(order.getItemnum()+"");
		holder.mNoTv.setText("订单号："+order.getTradeid());
		// The price gets the yuan sign and a space in front; for example, 12.5 becomes "¥ 12.5".
		holder.mPayMoneyTv.setText("¥ "+order.getPayprice());
		holder.mTimeTv.setText(order.getPaytime());
		
		ImageLoader.getInstance().displayImage(order.getPicurl(), holder.mPicIv,
				 MainApplication.imgOrderOptions, new AnimateFirstDisplayListener());
		
		
		// Rebound on each bind so recycled rows don't keep old listeners; the button only shows a
		// toast.
		holder.mBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Toast.makeText(mContext, "敬请期待!", Toast.LENGTH_SHORT).show();
			}
		});
		
		return convertView;
	}

	/**设置数据*/
	public void setData(List<Order> _data){
		// Swaps the reference without refreshing; call notifyDataSetChanged afterwards.
		this.mData = _data;
	}
	/**清除原有数据*/
	public void clearData(){
		// Empties the list in place, which is the constructor's list unless setData replaced it;
		// mData must be non-null.
		this.mData.clear();
	}
	/**添加数据*/
	public void addAllData(List<Order> _data){
		// Appends in place and does not refresh the view.
		this.mData.addAll(_data);
	}
	/**清除所有数据然后刷新*/
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		private ImageView mPicIv;//图片
		private TextView mNameTv;//名称
		private TextView mNoTv;//订单号
		private TextView mNumTv;//数量
		private TextView mPayMoneyTv;//付款金额
		private TextView mTimeTv;//时间  
		private Button mBtn2;//确定
	}
}
