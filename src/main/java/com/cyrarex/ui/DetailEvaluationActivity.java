/*
 * Shows a product's evaluations with four filter tabs: all, good, average and bad. initData fills
 * the list with five mock evaluations rated 1 to 5. Each has the same text and five copies of one
 * image URL, and DetailEvaluationAdapter displays them. Each tab is a layout holding a label and a
 * text view. A click passes the tab's index to setSelect, which first sets all eight views back to
 * grey at 14sp and then turns the chosen pair red at 16sp. Choosing a tab only changes these
 * styles; it does not touch the adapter or mData, so the list stays the same. setSelect is not
 * called at startup, so all four tabs look unselected until one is clicked. The back button has
 * its own listener that closes the screen, and the shared onClick handles only the four tab
 * layouts.
 */
package com.cyrarex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.adapter.DetailEvaluationAdapter;
import com.cyrarex.model.Evaluation;

import java.util.ArrayList;
import java.util.List;

public class DetailEvaluationActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton mBackBtn;

	private ListView mListView;

	private List<Evaluation> mData;

	private DetailEvaluationAdapter mAdapter;

	private LinearLayout mAllLayout;
	private LinearLayout mGoodLayout;
	private LinearLayout mAverageLayout;
	private LinearLayout mBadLayout;

	private TextView mAllLabel;
	private TextView mAllText;
	private TextView mGoodLabel;
	private TextView mGoodText;
	private TextView mAverageLabel;
	private TextView mAverageText;
	private TextView mBadLabel;
	private TextView mBadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_evaluation);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// TODO mock
		mData = new ArrayList<Evaluation>();
		// The counter starts at 1, so the five entries carry ratings 1 through 5.
		for (int i = 1; i < 6; i++) {
			Evaluation evaluation = new Evaluation();
			evaluation.setmRatingNum(i);
			evaluation
					.setmContent("要不是看见快递员穿着我买的衣服还挺好看的我就退了");
			List<String> imgs = new ArrayList<String>();
			for (int j = 0; j < 5; j++) {
				imgs.add("http://down.tutu001.com/d/file/20101129/2f5ca0f1c9b6d02ea87df74fcc_560.jpg");
			}
			evaluation.setImgs(imgs);
			mData.add(evaluation);
		}
		mAdapter = new DetailEvaluationAdapter(this, mData);
		mListView.setAdapter(mAdapter);
	}

	private void initEvent() {
		// The back button has its own listener, so the shared onClick below does not need a case
		// for it.
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAllLayout.setOnClickListener(this);
		mGoodLayout.setOnClickListener(this);
		mAverageLayout.setOnClickListener(this);
		mBadLayout.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);

		mAllLabel = (TextView) findViewById(R.id.all_label);
		mAllText = (TextView) findViewById(R.id.all_text);
		mGoodLabel = (TextView) findViewById(R.id.good_label);
		mGoodText = (TextView) findViewById(R.id.good_text);
		mAverageLabel = (TextView) findViewById(R.id.average_label);
		mAverageText = (TextView) findViewById(R.id.average_text);
		mBadLabel = (TextView) findViewById(R.id.bad_label);
		mBadText = (TextView) findViewById(R.id.bad_text);

		mAllLayout = (LinearLayout) findViewById(R.id.all_layout);
		mGoodLayout = (LinearLayout) findViewById(R.id.good_layout);
		mAverageLayout = (LinearLayout) findViewById(R.id.average_layout);
		mBadLayout = (LinearLayout) findViewById(R.id.bad_layout);

		mListView = (ListView) findViewById(R.id.mListView);
	}

	/**
	 * Index 0 is all, 1 good, 2 average and 3 bad. Any other value leaves every tab in the reset
	 * style, because only restTextColor runs for it.
	 */
	void setSelect(int id) {
		// 先重置所有文字样式，再高亮选中项
		restTextColor();
		switch (id) {
		case 0:
			mAllLabel.setTextColor(Color.parseColor("#ea3e3e"));
			mAllLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mAllText.setTextColor(Color.parseColor("#ea3e3e"));
			mAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			break;

		case 1:
			mGoodLabel.setTextColor(Color.parseColor("#ea3e3e"));
			mGoodLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mGoodText.setTextColor(Color.parseColor("#ea3e3e"));
			mGoodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;

		case 2:
			mAverageLabel.setTextColor(Color.parseColor("#ea3e3e"));
			mAverageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mAverageText.setTextColor(Color.parseColor("#ea3e3e"));
			mAverageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;

		case 3:
			mBadLabel.setTextColor(Color.parseColor("#ea3e3e"));
			mBadLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mBadText.setTextColor(Color.parseColor("#ea3e3e"));
			mBadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;

		}

	}

	/**
	 * Sets all eight views to grey at 14sp. It must run before a tab is highlighted, or the tab
	 * chosen earlier would stay red at 16sp.
	 */
	void restTextColor() {

		mAllLabel.setTextColor(Color.parseColor("#666666"));
		mAllLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mAllText.setTextColor(Color.parseColor("#666666"));
		mAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		mGoodLabel.setTextColor(Color.parseColor("#666666"));
		mGoodLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mGoodText.setTextColor(Color.parseColor("#666666"));
		mGoodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		mAverageLabel.setTextColor(Color.parseColor("#666666"));
		mAverageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mAverageText.setTextColor(Color.parseColor("#666666"));
		mAverageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		mBadLabel.setTextColor(Color.parseColor("#666666"));
		mBadLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mBadText.setTextColor(Color.parseColor("#666666"));
		mBadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

	}

	/**
	 * Turns the id of a clicked tab layout into the index that setSelect expects, from 0 to 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_layout:
			setSelect(0);
			break;
		case R.id.good_layout:
			setSelect(1);
			break;
		case R.id.average_layout:
			setSelect(2);
			break;
		case R.id.bad_layout:
			setSelect(3);
			break;

		}
	}

}
