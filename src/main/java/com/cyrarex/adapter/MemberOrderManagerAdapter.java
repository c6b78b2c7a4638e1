/*
 * Lists member orders, showing card number, order number and creation date on each row, using a
 * recycled view holder. setData, clearData and addAllData mutate or replace mData without
 * refreshing, while clear and removeAll refresh the view.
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

import com.cyrarex.model.Order;
import com.cyrarex.ui.R;

import java.util.List;

/**我的-会员订单*/
public class MemberOrderManagerAdapter extends BaseAdapter {

	private Context mContext;
	private List<Order> mData;
	
	public MemberOrderManagerAdapter(Context context, List<Order> mList){
		mContext = context;
		mData = mList;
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
		// Ids are positions, so they are not stable across data changes.
		return null == mData ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once; later binds reuse the holder
		// stored in the tag.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_mom_item, null);
			
			holder.mMemberNumTv = (TextView)convertView.findViewById(R.id.mom_member_num);
			holder.mOrderDateTv = (TextView)convertView.findViewById(R.id.mom_order_date_text);
			holder.mOrderNumTv = (TextView)convertView.findViewById(R.id.mom_order_number_text);
			holder.mSeeBtn = (Button)convertView.findViewById(R.id.mom_see_btn);
			holder.mSerialNumTv = (TextView)convertView.findViewById(R.id.mom_serial_number_text);
			
			holder.mJiantouIv = (ImageView)convertView.findViewById(R.id.mom_jiantou_iv);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Order order = mData.get(position);
		holder.mMemberNumTv.setText("会员卡号:"+order.getUcardid());
		// Prefixing "" turns the order number into text, so setText never treats a numeric value
		// as a resource id.
		holder.mOrderNumTv.setText(""+order.getTradeid());
		holder.mOrderDateTv.setText(order.getCreatetime());
 
		// Reattached on every bind; the button only shows a toast.
		holder.mSeeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Toast.makeText(mContext, "敬请期待!", Toast.LENGTH_SHORT).show();
			}
		});
		
		return convertView;
	} 
	 

	/**设置数据*/
	public void setData(List<Order> _data){
		this.mData = _data;
	}
	/**清除原有数据*/
	public void clearData(){
		// Clears in place with no refresh; mData must be non-null.
		this.mData.clear();
	}
	/**添加数据*/
	public void addAllData(List<Order> _data){
		this.mData.addAll(_data);
	}
	/**清除所有数据然后刷新*/
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
	}
	/**移除所有数据*/
	public void removeAll() {
		// Same effect as clear: empties the list in place and refreshes.
		mData.clear();
		notifyDataSetChanged();
	}

	class ViewHolder{
		private TextView mMemberNumTv;//会员卡号
		private TextView mOrderNumTv;//订单号
		private TextView mOrderDateTv;//下单日期
		private TextView mSerialNumTv;//会员号
		
		private Button mSeeBtn;//马上查看
		
		private ImageView mJiantouIv;
	}
}
