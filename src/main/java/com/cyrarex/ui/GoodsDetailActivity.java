/*
 * Product detail screen with an endlessly swiping image carousel, a row of dot indicators, a list
 * of review entries and a bar of action links. onCreate calls initView, initEvent and initData in
 * that order, and the last two use the views that initView binds. MyAdapter reports
 * Integer.MAX_VALUE pages and maps every position onto one of four ImageViews with position %
 * length. onPageSelected uses the same modulo to light one dot through setImageBackground. Most
 * links open other screens or show a toast; the specification screen is started for a result under
 * REQUEST_CODE_CHOICE.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.adapter.GoodsDetailEvaluationAdapter;
import com.cyrarex.model.Evaluation;
import com.cyrarex.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {  

	private ImageButton mBackBtn;
	private TextView mGoodsTitleTv, mGoodsMoneyTv, mGoodsCouponsTv,
			mGoodsAddressTv, mGoodsFreightTv,mGoodsPromptTv, mGoodsChoiceTv, mCustomerTv, mStoreTv,
			mAddTv,mBuyTv;
	private RelativeLayout mCouponsLayout, mChoiceLayout, mAddressLayout,
			mEvaluateLayout;
	private ViewPager mViewPager;
	/**
	 * One dot per carousel image, so it has the same length as imgIdArray and mImageViews.
	 */
	private ImageView[] tips;
	private CheckBox mCollectionTv;
	/**
	 * A fixed set of views that MyAdapter reuses for every page position.
	 */
	private ImageView[] mImageViews;
	private int[] imgIdArray;
	private LinearLayout group;
	private static final int REQUEST_CODE_CHOICE = 1;
	
	private List<Evaluation> mData;
	private GoodsDetailEvaluationAdapter mAdapter;
	private NoScrollListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// The length of this array sets the number of dots and views and the modulo base for page
		// positions; here it is 4.
		imgIdArray = new int[] { R.drawable.default_img,
				R.drawable.default_img, R.drawable.default_img,
				R.drawable.default_img, };

		// 将点点加入到ViewGroup中
		tips = new ImageView[imgIdArray.length];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);

			imageView.setPadding(10, 0, 10, 0);
			tips[i] = imageView;
			// Dot 0 starts lit. The pager is then set to item length*100 = 400, and 400 % 4 = 0,
			// so the first image shown matches the lit dot. Starting at 400 also lets the user
			// swipe left about 400 pages before reaching position 0.
			if (i == 0) {
				tips[i].setImageResource(R.drawable.red_dian_focus);
			} else {
				tips[i].setImageResource(R.drawable.gray_dian_blur);
			}
			group.addView(imageView);
		}

		// 将图片装载到数组中
		mImageViews = new ImageView[imgIdArray.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}

		// 设置Adapter
		mViewPager.setAdapter(new MyAdapter());

		// 设置ViewPager的滑动监听事件
		mViewPager.setOnPageChangeListener(this);

		// 设置ViewPager的默认项,并设置它的支持循环播放
		mViewPager.setCurrentItem((mImageViews.length) * 100);

		//listview显示数据
		mData = new ArrayList<Evaluation>();
		// Five review entries with ratings i%5, that is 0 to 4, and each has two image URLs.
		for (int i = 0; i < 5; i++) {
			Evaluation e = new Evaluation();
			e.setmRatingNum(i%5);
			List<String> imgs = new ArrayList<String>();
			for (int j = 0; j < 2; j++) {
				imgs.add("http://down.tutu001.com/d/file/20101129/2f5ca0f1c9b6d02ea87df74fcc_560.jpg");
			}
			e.setImgs(imgs);
			mData.add(e);
		}
		mAdapter = new GoodsDetailEvaluationAdapter(GoodsDetailActivity.this,mData);
		mListView.setAdapter(mAdapter);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mCustomerTv.setOnClickListener(this);
		mStoreTv.setOnClickListener(this);
		mAddTv.setOnClickListener(this);
		mBuyTv.setOnClickListener(this);
		mChoiceLayout.setOnClickListener(this);
		mCouponsLayout.setOnClickListener(this);
		mEvaluateLayout.setOnClickListener(this);
		//收藏
		mCollectionTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Only shows a toast for the new checked state. It also fires when the state is
			// changed in code.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Toast.makeText(GoodsDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(GoodsDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Must run before initEvent and initData, which use these fields without null checks.
	 */
	private void initView() {
		mListView = (NoScrollListView) findViewById(R.id.mListView);
		mViewPager = (ViewPager) findViewById(R.id.mViewpager);
		group = (LinearLayout) findViewById(R.id.viewGroup);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mGoodsTitleTv = (TextView) findViewById(R.id.detail_goods_title_value);
		mGoodsMoneyTv = (TextView) findViewById(R.id.detail_money_value);
		mGoodsCouponsTv = (TextView) findViewById(R.id.detail_coupons_value);
		mGoodsAddressTv = (TextView) findViewById(R.id.detail_address_value);
		mGoodsFreightTv = (TextView) findViewById(R.id.detail_freight_value);
		mGoodsPromptTv = (TextView) findViewById(R.id.detail_prompt_value);
		mGoodsChoiceTv = (TextView) findViewById(R.id.detail_choice_value);
		mCollectionTv = (CheckBox) findViewById(R.id.detail_collection);
		mCustomerTv = (TextView) findViewById(R.id.detail_customer);
		mStoreTv = (TextView) findViewById(R.id.detail_store);
		mAddTv = (TextView) findViewById(R.id.detail_add);
		mBuyTv = (TextView) findViewById(R.id.detail_buy);
		mCouponsLayout = (RelativeLayout) findViewById(R.id.detail_coupons_layout);
		mChoiceLayout = (RelativeLayout) findViewById(R.id.detail_choice_layout);
		mAddressLayout = (RelativeLayout) findViewById(R.id.detail_address_layout);
		mEvaluateLayout = (RelativeLayout) findViewById(R.id.detail_evaluate_layout);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn://返回按钮
			this.finish();
			break;
		case R.id.detail_coupons_layout://优惠券
			startActivity(new Intent(this, DetailCouponsActivity.class));
			break;
		case R.id.detail_choice_layout://选择规格
			// Started for a result, tagged with REQUEST_CODE_CHOICE.
			startActivityForResult(new Intent(this, ChoiceSpecificationsActivity.class), REQUEST_CODE_CHOICE);
			break;
		case R.id.detail_evaluate_layout://查看评价
			startActivity(new Intent(this, DetailEvaluationActivity.class));
			break;
		case R.id.detail_customer://去客服
			Toast.makeText(this, "客服", Toast.LENGTH_SHORT).show();
			break;
		case R.id.detail_store://进入商店
			// Opens the store screen and also shows a toast.
			startActivity(new Intent(this, StoreActivity.class));
			Toast.makeText(this, "商店", Toast.LENGTH_SHORT).show();
			break;
		case R.id.detail_add://加入购物车
			Toast.makeText(this, "加入购物车", Toast.LENGTH_SHORT).show();
			break;
		case R.id.detail_buy://立刻购买
			Toast.makeText(this, "立刻购买", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 当前页面被滑动时调用
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 此方法是在页面被选中后调用的
	 */
	@Override
	public void onPageSelected(int arg0) {
		// 设置底部的点点
		setImageBackground(arg0 % mImageViews.length);
	}
	
	// 装载View的Adapter
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Gives an almost endless swipe range; each position is folded onto a real image by
			// the modulo in instantiateItem and destroyItem.
			return Integer.MAX_VALUE;
		}

		/**
		 * 判断出去的view是否等于进来的view 如果为true直接复用
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		/**
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);
		}

		/**
		 * 创建一个view
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			// Positions 401 and 405 both map to mImageViews[1]. This reuse relies on the pages
			// alive at the same time mapping to distinct views, which four images give for the
			// pager's default of the current page plus one on each side.
			return mImageViews[position % mImageViews.length];
		}
	}
	
	/**
	 * 设置选中的tip的背景
	 */
	private void setImageBackground(int selectItems) {
		// selectItems is expected to be in 0..tips.length-1, as onPageSelected produces with its
		// modulo. A value outside that range leaves every dot gray.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setImageResource(R.drawable.red_dian_focus);
			} else {
				tips[i].setImageResource(R.drawable.gray_dian_blur);
			}
		}
	}
}
