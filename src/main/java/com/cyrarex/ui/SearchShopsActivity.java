/*
 * Shows the store search layout only, with no views bound and no click handlers.
 */
package com.cyrarex.ui;

import android.os.Bundle;

/**
 * 查找店铺
 */
public class SearchShopsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shops);
	}
}
