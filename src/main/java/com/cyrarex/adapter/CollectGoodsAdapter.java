/*
 * List adapter for saved goods. Each row shows the price, name and default image, and has a cancel
 * button that removes that row. Removal only changes the local list and redraws the view; no
 * request is sent. The list passed in is used directly, so removals also show up in the caller's
 * list.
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

import com.cyrarex.model.Goods;
import com.cyrarex.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectGoodsAdapter extends BaseAdapter {
    private List<Goods> mData;
    private Context mContext;

    public CollectGoodsAdapter(Context c, List<Goods> data) {
        mContext = c;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_collect_goods_item, null);
            holder.mGoodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.mGoodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
            holder.mGoodsCancel = (Button) convertView.findViewById(R.id.goods_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods mGoods = mData.get(position);
        // Concatenating with "" turns the value into text, so a null name displays as "null".
        holder.mGoodsPrice.setText(mGoods.getPrice() + "");
        holder.mGoodsName.setText(mGoods.getGoodsname() + "");
        // Uses the library's plain default options instead of MainApplication.imgGoodsOptions, so
        // no placeholder drawable is configured for this image.
        ImageLoader.getInstance().displayImage(mGoods.getDefaultimage(), holder.mGoodsPic, DisplayImageOptions.createSimple());
        holder.mGoodsCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound.
                // notifyDataSetChanged rebinds the visible rows, so later taps use updated
                // positions. For example, after removing index 1 of 3, the old index-2 row is
                // rebound as index 1.
                mData.remove(position);
                CollectGoodsAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setData(List<Goods> data) {
        mData = data;
    }

    /**
     * Neither this nor addAllData notifies the view, and addAllData needs a non-null list.
     */
    public void clearData() {
        mData.clear();
    }

    public void addAllData(List<Goods> data) {
        mData.addAll(data);
    }

    public void clear() {
        mData.clear();
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mGoodsPrice;
        private ImageView mGoodsPic;
        private TextView mGoodsName;
        private Button mGoodsCancel;
    }

}
