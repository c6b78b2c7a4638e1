/*
 * Lets the user pick a mall name from a grid. onCreate reads the "data" parcelable list, and
 * initData turns it into a list of mall names with repeats removed and gives it to the grid
 * adapter. Tapping a cell returns that name to the caller under "tag" with RESULT_OK and finishes;
 * back finishes without setting a result.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.cyrarex.adapter.TagChoiceAdapter;
import com.cyrarex.model.SearchGoods;
import com.cyrarex.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按商城名选择标签页面
 */
public class SearchChoiceActivity extends BaseActivity implements View.OnClickListener {
	private NoScrollGridView mGridView;
	private ImageButton mBackBtn;
	private TagChoiceAdapter<String> mTagChoiceAdapter;
	private List<SearchGoods> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must supply this extra, because getNewList calls size() on it; it is read
		// before initData, which uses it.
		mData = getIntent().getParcelableArrayListExtra("data");
		setContentView(R.layout.activity_search_choice);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		mTagChoiceAdapter = new TagChoiceAdapter<String>(this);
		List<String> dataSource = getNewList(mData);
		mTagChoiceAdapter.onlyAddAll(dataSource);
		mGridView.setAdapter(mTagChoiceAdapter);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result text is the adapter item's toString(), which here is the mall name
				// string.
				String choiceStr = parent.getAdapter().getItem(position).toString();
				// The launching intent is returned with "tag" added, so any extras the caller put
				// are sent back too.
				setResult(RESULT_OK, getIntent().putExtra("tag", choiceStr));
				finish();
			}
		});
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mGridView = (NoScrollGridView) findViewById(R.id.search_choice_gv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		}
	}

	/**
	 * Keeps the first occurrence of each name in order, using equals(); for mall names A, B, A, C
	 * it returns A, B, C.
	 */
	public static List<String> getNewList(List<SearchGoods> li) {

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < li.size(); i++) {

			String str = li.get(i).getMallname();
			if (!list.contains(str)) {
				list.add(str);
			}

		}

		return list;
	}
}
