/*
 * Ad banner: a ViewPager of images loaded by URL, with a row of dots marking the current page,
 * that auto-advances every three seconds. setImageResources rebuilds the dots and the adapter from
 * the list and marks the first dot, and the page listener keeps the dots in step with swipes.
 * startImageCycle and pushImageCycle post and cancel a self-repeating task. onMeasure supplies a
 * height when the parent does not fix one.
 */
package com.cyrarex.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrarex.MainApplication;
import com.cyrarex.model.Advertisement;
import com.cyrarex.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: ViewPager显示广告图片, 底部圆点指示当前页, 定时切换到下一张
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_INTERVAL = 3000;
	private final Handler mHandler = new Handler();
	private final ViewPager mViewPager;
	private final LinearLayout mDotGroup;
	/**
	 * Never null: a null list passed in is replaced by an empty one, so getCount and the task can
	 * call size directly.
	 */
	private List<Advertisement> mAdList = new ArrayList<Advertisement>();
	private ImageCycleViewListener mListener;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			// The last page wraps to the first: with 3 ads, page 2 goes to page 0.
			if (mAdList.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdList.size(), true);
			}
			// Reschedules even with one ad or none, so a later list with more items starts cycling
			// without another start call.
			mHandler.postDelayed(this, CYCLE_INTERVAL);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDotGroup = new LinearLayout(context);
		int pad = dp(8);
		mDotGroup.setPadding(pad, pad, pad, pad);
		// Added after the pager, so the dot row draws on top of the images at the bottom centre.
		addView(mDotGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	private int dp(int value) {
		// Converts dp to pixels; at density 2, 8dp becomes 16px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void setImageResources(List<Advertisement> adList, ImageCycleViewListener listener) {
		mAdList = adList == null ? new ArrayList<Advertisement>() : adList;
		mListener = listener;
		// Old dots are removed so their count always matches the new list. Each new dot is 8dp
		// square with 4dp on each side.
		mDotGroup.removeAllViews();
		for (int i = 0; i < mAdList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(4), 0, dp(4), 0);
			mDotGroup.addView(dot, lp);
		}
		// A fresh adapter puts the pager back on page 0, which matches selectDot(0).
		mViewPager.setAdapter(new CyclePagerAdapter());
		selectDot(0);
	}

	private void selectDot(int position) {
		// The selected index gets the red image and every other dot the grey one. An index past
		// the last dot leaves all of them grey.
		for (int i = 0; i < mDotGroup.getChildCount(); i++) {
			((ImageView) mDotGroup.getChildAt(i))
					.setImageResource(i == position ? R.drawable.red_dian_focus : R.drawable.gray_dian_blur);
		}
	}

	public void startImageCycle() {
		// Removing the task first stops repeated starts from doubling the cycle rate.
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, CYCLE_INTERVAL);
	}

	/** 暂停轮播 */
	public void pushImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// For example, width 1000px gives a 400px height, and an AT_MOST limit of 300px caps it at
		// 300.
		if (heightMode != MeasureSpec.EXACTLY) {
			// 未指定高度时(如在ScrollView中)按 5:2 的宽高比
			int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is built fresh here and removed in destroyItem, so isViewFromObject can
			// compare the view with the returned object.
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// position is captured per page, so the listener receives the ad index of
						// the tapped page.
						mListener.onImageClick(position, v);
					}
				}
			});
			ImageLoader.getInstance().displayImage(mAdList.get(position).getPicurl(), imageView,
					MainApplication.imgGoodsOptions);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
