package com.cyrarex.ui;

/**
 * 返利购买页：与 WebActivity 相同，在标题 "title" 下打开商城链接 "url"
 */
public class RebateActivity extends WebActivity {
}
