/*
 * List adapter in which each row shows one specification group's name above a FlowTagLayout of its
 * options, with one option checkable per row. Every bind builds a fresh TagAdapter from the
 * group's Specifications and attaches a listener that toasts the names of the checked options; the
 * adapter itself keeps no record of the choice. The backing list is the caller's own list, and
 * among the mutators only clear() refreshes the view.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.model.ChoiceSpecifications;
import com.cyrarex.model.Specifications;
import com.cyrarex.ui.R;
import com.cyrarex.view.flowtaglayout.FlowTagLayout;
import com.cyrarex.view.flowtaglayout.OnTagSelectListener;

import java.util.List;

public class ChoiceSpecificationsAdapter extends BaseAdapter {
	private List<ChoiceSpecifications> mData;
	private Context mContext;

	public ChoiceSpecificationsAdapter(Context c, List<ChoiceSpecifications> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choice_specifications_item, null);
			holder.mFlowTagLayout = (FlowTagLayout) convertView.findViewById(R.id.choice_tag_flow_layout);
			// In single-check mode each group's layout reports at most one selected index to the
			// listener.
			holder.mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
			holder.specifTv = (TextView) convertView.findViewById(R.id.choice_specif_name);
			holder.mFlowTagLayout.setClickable(false);
			holder.mFlowTagLayout.setPressed(false);
			holder.mFlowTagLayout.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChoiceSpecifications cs = mData.get(position);
		final List<Specifications> specifications = cs.getSpecifications();
		holder.specifTv.setText(cs.getCsname());
		// A new TagAdapter on every bind replaces whatever the recycled layout showed, so tags
		// from another group never carry over. It also means any checked state is lost when the
		// row is rebound.
		TagAdapter<Specifications> tagAdapter = new TagAdapter<Specifications>(mContext);
		tagAdapter.onlyAddAll(specifications);
		holder.mFlowTagLayout.setAdapter(tagAdapter);
		tagAdapter.notifyDataSetChanged();
		// Removes any click listener on the row itself, so taps are handled only by the tag
		// layout.
		convertView.setOnClickListener(null);
		holder.mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				System.out.println("==========" + position);
				// selectedList holds indices into the tag adapter, and each is resolved through
				// the layout's own adapter. In single-check mode this toasts at most one name.
				if (selectedList != null && selectedList.size() > 0) {
					for (int index : selectedList) {
						Toast.makeText(mContext,
								((Specifications) parent.getAdapter().getItem(index)).getSname(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		return convertView;
	}

	public void setData(List<ChoiceSpecifications> data) {
		mData = data;
	}

	/**
	 * Clears without notifying, so callers must refresh the view themselves, unlike clear().
	 * addAllData likewise does not notify and needs a non-null list.
	 */
	public void clearData() {
		mData.clear();
	}

	public void addAllData(List<ChoiceSpecifications> data) {
		mData.addAll(data);
	}

	public void clear() {
		mData.clear();
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView specifTv;
		private FlowTagLayout mFlowTagLayout;
	}

}
