/*
 * Shows one scanned membership card. onCreate binds the views, wires the click handlers, then
 * calls initData, which puts the "scan_code" intent extra into the number field and at once shows
 * a MyDialog; both of that dialog's buttons show a toast and dismiss it. Every click goes through
 * one onClick switch by view id: back closes the screen, the remarks text and the card layout each
 * open another activity, and the buy button only shows a toast.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.view.MyDialog;

/**
 * 扫一扫商家会员卡页面
 */
public class ScanShopMcActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv, mYhzNumTv, mGrantDate, mRemarkTv;
    private ImageView mTagIv;
    private ImageButton mBuyBtn, mBackBtn;
    private RelativeLayout mMcmLayout;
    private MyDialog dialog;// 我的 Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content view.
        setContentView(R.layout.activity_scan_shop_mc);
        // initView must run before initEvent and initData, since both use the fields it fills.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // getStringExtra gives null when the caller did not put "scan_code".
        mYhzNumTv.setText(getIntent().getStringExtra("scan_code"));// 扫到的会员卡号
        dialog = new MyDialog(this);
        dialog.show();
        // The listener is attached after show(), and both callbacks use the same dialog field to
        // dismiss it.
        dialog.setOnMyClickListener(new MyDialog.OnMyClickListener() {

            @Override
            public void OnYesClickListener() {
                Toast.makeText(ScanShopMcActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void OnNoClickListener() {
                Toast.makeText(ScanShopMcActivity.this, "已经取消", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.mcm_scan_shop_mc_title_tv);
        mYhzNumTv = (TextView) findViewById(R.id.mcm_yhz_text);
        mGrantDate = (TextView) findViewById(R.id.mcm_grant_date_text);
        mTagIv = (ImageView) findViewById(R.id.mcm_customer_iv);
        mBuyBtn = (ImageButton) findViewById(R.id.mcm_customer_btn);
        mRemarkTv = (TextView) findViewById(R.id.mcm_remarks_tv);
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mMcmLayout = (RelativeLayout) findViewById(R.id.mcm_customer_layout);
    }

    private void initEvent() {
        mMcmLayout.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mRemarkTv.setOnClickListener(this);
        mBuyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.mcm_remarks_tv:// 使用说明
                startActivity(new Intent(this, MembershipCardRemarksActivity.class));
                break;
            case R.id.mcm_customer_btn:// 立即代购
                Toast.makeText(this, "立即代购", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mcm_customer_layout:
                startActivity(new Intent(this, MemberOrderActivity.class));
                break;
        }
    }
}
