/*
 * Binds each Evaluation to an activity_detail_evaluation_item row: its whole-number rating goes to
 * the RatingBar, its text to the content view and its image list to the NineGridlayout.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrarex.model.Evaluation;
import com.cyrarex.ui.R;
import com.cyrarex.view.NineGridlayout;
import com.cyrarex.viewholder.ViewHolder;

import java.util.List;

/**
 * 全部评价列表: 评分、内容、晒图
 */
public class DetailEvaluationAdapter extends CommonAdapter<Evaluation> {

	public DetailEvaluationAdapter(Context mContext, List<Evaluation> mData) {
		super(mContext, mData);
	}

	@Override
	public void convert(ViewHolder viewHolder, Evaluation evaluation) {
		((RatingBar) viewHolder.getViewById(R.id.mRatingBar)).setRating(evaluation.getmRatingNum());
		((TextView) viewHolder.getViewById(R.id.mContent)).setText(evaluation.getmContent());
		((NineGridlayout) viewHolder.getViewById(R.id.mGroupView)).setImagesData(evaluation.getImgs());
		// INVISIBLE rather than GONE hides the arrow but keeps its space in the row.
		viewHolder.getViewById(R.id.mJiantou).setVisibility(View.INVISIBLE);
	}

	@Override
	public int convertViewId() {
		return R.layout.activity_detail_evaluation_item;
	}
}
