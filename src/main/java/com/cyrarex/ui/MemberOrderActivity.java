/*
 * Hosts MemberOrderManagerFragment in member_order_content, with a back button that finishes the
 * activity.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;

import com.cyrarex.ui.fragment.MemberOrderManagerFragment;

/**
 * 会员订单：复用会员订单管理列表
 */
public class MemberOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_order);
		findViewById(R.id.common_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Adds the fragment only on first creation; after a recreation the fragment manager
		// restores it, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.member_order_content, new MemberOrderManagerFragment()).commit();
		}
	}
}
