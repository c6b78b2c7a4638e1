/*
 * Binds product reviews to list rows, showing rating, text and an image grid, and adds an
 * expand/collapse arrow for long texts. getView fills the row and then starts a MyOpenTask for
 * that holder. The task does no real background work; its only effect is to run onPostExecute on
 * the UI thread after getView has returned, when getLineCount of the content TextView can be read.
 * notifyDataSetChanged(List) swaps the data and refreshes.
 */
package com.cyrarex.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrarex.model.Evaluation;
import com.cyrarex.ui.R;
import com.cyrarex.view.NineGridlayout;

import java.util.List;

/**商品详情:我要评论*/
public class GoodsDetailEvaluationAdapter extends BaseAdapter {

	private Context mContext;
	private List<Evaluation> mData;
	
	public GoodsDetailEvaluationAdapter(Context context, List<Evaluation> mList){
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
		return null == mData ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_detail_evaluation_item, null);
			
			holder.mTimeTv = (TextView)convertView.findViewById(R.id.mTimeTv);
			holder.mNameTv = (TextView)convertView.findViewById(R.id.mNameTv);
			holder.mContent = (TextView)convertView.findViewById(R.id.mContent);
			holder.mRatingBar = (RatingBar)convertView.findViewById(R.id.mRatingBar);
			holder.mJiantou = (ImageView)convertView.findViewById(R.id.mJiantou);
			holder.mJiantouTv = (TextView)convertView.findViewById(R.id.mJiantouTv);

			// Hidden by default; onPostExecute shows it only when the content runs past two lines.
			holder.mJiantou.setVisibility(View.INVISIBLE);
			
			holder.mGroupView = (NineGridlayout)convertView.findViewById(R.id.mGroupView);
  
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		} 
		
		Evaluation evaluation = mData.get(position);
		
		holder.mRatingBar.setRating(evaluation.getmRatingNum());
		holder.mContent.setText(evaluation.getmContent());
		holder.mGroupView.setImagesData(evaluation.getImgs());
		
		// A new task starts on each bind, and the result 1 from doInBackground is ignored.
		new MyOpenTask(holder).execute();
		
		return convertView;
	}

	 /**布局完成后检查内容行数, 超过两行时显示展开/折叠箭头*/
	 private class MyOpenTask extends AsyncTask<Integer, Integer, Integer>{
		 
		 /**
		  * Holds the holder captured at bind time; if the row is recycled before the task
		  * finishes, the check reads whatever text the row shows then.
		  */
		 private ViewHolder holder;
		 
		 private int[] location = new int[2];
		 
		 public MyOpenTask(ViewHolder viewHolder) {
			 holder=viewHolder;
		 }
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			public void start(){
				execute(0);
			}
		 
		@Override
		protected Integer doInBackground(Integer... params) {
			
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			 // For example, a five-line review shows the arrow and its label, while a two-line
			 // review hides both.
			 if (holder.mContent.getLineCount()>2) {
				 
					holder.mJiantou.setVisibility(View.VISIBLE);
					holder.mJiantouTv.setVisibility(View.VISIBLE);
					 holder.mJiantou.setOnClickListener(new View.OnClickListener() {
						// Each listener keeps its own flag, starting at true, so the first tap
						// always expands; a fresh listener is attached on each bind, which resets
						// this state.
						private  boolean openFlag=true;
						@Override
						public void onClick(View v) {
							 if (openFlag) {
								 openFlag=false;
								 holder.mContent.setEllipsize(null); // 展开
								 // openFlag is false by this point, so single-line mode is turned
								 // off and the line limit is removed.
								 holder.mContent.setSingleLine(openFlag);
								 holder.mJiantou.setImageResource(R.drawable.shangla);
								 holder.mJiantouTv.setText("收起");
							 }else{
								 openFlag=true;
								 // Collapsing restores a two-line limit with an ellipsis at the
								 // end.
								 holder.mContent.setMaxLines(2); // 折叠
								 holder.mContent.setEllipsize(TextUtils.TruncateAt.END);
								 holder.mJiantou.setImageResource(R.drawable.xiala);
								 holder.mJiantouTv.setText("展开");
							 }
						}
					});
			}else{
				// Both arrow views are hidden explicitly, so a recycled row that held a long
				// review does not keep showing them.
				holder.mJiantou.setVisibility(View.INVISIBLE);
				holder.mJiantouTv.setVisibility(View.INVISIBLE);
			} 
			
		}
	} 
	 
	public void notifyDataSetChanged(List<Evaluation> mEvaluations) {
		// Replaces the list reference, then calls the base notify so the list re-queries getCount
		// and getView.
		mData = mEvaluations;
		super.notifyDataSetChanged();
	}
	
	class ViewHolder{
		private TextView mTimeTv;
		private TextView mNameTv;
		private TextView mContent;
		private RatingBar mRatingBar;
		private ImageView mJiantou;
		private TextView mJiantouTv;
		private NineGridlayout mGroupView;
	}
}
