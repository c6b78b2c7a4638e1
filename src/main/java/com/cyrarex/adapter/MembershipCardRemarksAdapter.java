/*
 * Shows editable remark strings, one EditText with a delete icon per row, and writes every edit
 * straight back into the backing list. getData therefore returns the current text of all rows. The
 * delete icon removes its string and refreshes the list. Each row keeps the position it was built
 * for, used by both its watcher and its delete handler.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyrarex.ui.R;

import java.util.List;

public class MembershipCardRemarksAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData;

	public MembershipCardRemarksAdapter(Context mContext, List<String> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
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
	
	/**
	 * Returns the live list that the watchers and delete handlers change in place.
	 */
	public List<String> getData() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a new row on every call instead of reusing convertView, so each EditText holds
		// one watcher; addTextChangedListener adds rather than replaces, and watchers would pile
		// up on a reused field.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_mc_remark_item, null);
		final EditText mRemarkTv=(EditText) convertView.findViewById(R.id.mc_remark_text);
		ImageView mDelRemarkIv=(ImageView) convertView.findViewById(R.id.mc_del_remark);
		final View xian1=convertView.findViewById(R.id.xian1);
		final View xian2=convertView.findViewById(R.id.xian2);
		String remark = mData.get(position);

		// The text is set before the watcher is attached, so filling the row does not write back
		// into the list.
		mRemarkTv.setText(remark);
		mRemarkTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Replaces this position's string with the field's whole current text on each
				// change.
				if(mData!=null&&mData.size()>0){
					mData.set(position, mRemarkTv.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// After each change, builds an index:text dump of all remarks, e.g. "0:a;1:b;" for two
			// remarks, and prints it to standard output.
			@Override
			public void afterTextChanged(Editable s) {
				StringBuilder sb=new StringBuilder();
				for (int i = 0; i < mData.size(); i++) {
					sb.append(i);
					sb.append(":");
					sb.append(mData.get(i));
					sb.append(";");
				}
				System.out.println("sb:"+sb);
			}
		});
		mDelRemarkIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mData.remove(position);
				MembershipCardRemarksAdapter.this.notifyDataSetChanged();
			}
		});
		// The last row shows xian2 and hides xian1, and every other row does the reverse.
		if(position==mData.size()-1){
			xian2.setVisibility(View.VISIBLE);
			xian1.setVisibility(View.GONE);
		}else {
			xian1.setVisibility(View.VISIBLE);
			xian2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Clears and refills the same list object rather than swapping it; passing the adapter's own
	 * list would empty it before the copy.
	 */
	public void notifyDataSetChanged(List<String> strs) {
		mData.clear();
		mData.addAll(strs);
		notifyDataSetChanged();
	}
	

}
