/*
 * Shows a product-options screen with a quantity picker that is kept between 1 and 99. initData
 * fills the list with mock data: three groups of eight options each. Tapping plus or minus, or
 * typing in the quantity box, updates the shared field num. Each button tap rewrites the box, and
 * the text watcher then reads it back and corrects it.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cyrarex.adapter.ChoiceSpecificationsAdapter;
import com.cyrarex.model.ChoiceSpecifications;
import com.cyrarex.model.Specifications;
import com.cyrarex.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSpecificationsActivity extends BaseActivity implements View.OnClickListener {
	
	private NoScrollListView mListView;
	
	private ImageButton mBackBtn;
	private ImageButton mAddNumBtn;
	private ImageButton mMinusNumBtn;
	
	private List<ChoiceSpecifications> mData;
	
	private ChoiceSpecificationsAdapter mAdapter;
	
	/**
	 * The plus and minus buttons and the text watcher all keep this between 1 and 99.
	 */
	private int num = 1;
	
	private EditText mNumTv;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_specifications);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// FIXME mock
		mData = new ArrayList<ChoiceSpecifications>();
		// Builds groups 0 to 2, each with options 0 to 7, so an option name joins both indexes,
		// for example "规格1-3".
		for (int i = 0; i < 3; i++) {
			ChoiceSpecifications choiceSpecifications = new ChoiceSpecifications();
			choiceSpecifications.setCsid(i);
			choiceSpecifications.setCsname("规格" + i);
			
			List<Specifications> specificationsList = new ArrayList<Specifications>();
			for (int j = 0; j < 8; j++) {
				Specifications sp = new Specifications();
				sp.setsId(j);
				sp.setSname("规格" + i + "-" + j);
				specificationsList.add(sp);
			}
			choiceSpecifications.setSpecifications(specificationsList);
			mData.add(choiceSpecifications);
		}
		mAdapter = new ChoiceSpecificationsAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mAddNumBtn.setOnClickListener(this);
		mMinusNumBtn.setOnClickListener(this);
		
		mNumTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clamps typed input: typing 150 sets num to 99, and typing 0 sets it to 1.
				int newNum;
				try {
					newNum = Integer.parseInt(s.toString());
					if (newNum< 1) {
						num = 1;
					} else if (newNum > 99) {
						num = 99;
					} else {
						num = newNum;
					}
					if (num != newNum) {// 超出范围时显示改正后的数量
						// Replacing the text calls this watcher again with "99" or "1". Those
						// values are in range, so nothing is replaced the second time and the loop
						// ends.
						s.replace(0, s.length(), num + "");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// Text that is empty or not a number, such as a box with every digit deleted,
					// resets num to 1 but leaves the text as it is.
					num = 1;
				}
			}
		});
	}

	private void initView() {
		
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mAddNumBtn = (ImageButton) findViewById(R.id.goods_num_add_btn);
		mMinusNumBtn = (ImageButton) findViewById(R.id.goods_num_minus_btn);
		mListView = (NoScrollListView) findViewById(R.id.mListView);
		mNumTv = (EditText) findViewById(R.id.goods_num_text_tv);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.goods_num_minus_btn:
			// At the lower limit a minus tap leaves the quantity at 1, though the toast still
			// shows it.
			if (num <= 1) {
				num = 1;
			} else {
				num--;
			}
			Toast.makeText(this, "-" + num, Toast.LENGTH_SHORT).show();
			break;

		case R.id.goods_num_add_btn:
			if (num >= 99) {
				num = 99;
			} else {
				num++;
			}
			Toast.makeText(this, "+" + num, Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
		// Runs after every click, even the back button. Setting the text fires the watcher, which
		// finds num in range and leaves it unchanged.
		mNumTv.setText(num + "");
		
	}

}
