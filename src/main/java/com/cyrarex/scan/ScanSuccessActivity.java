/*
 * Screen shown after a scan. It reads the "pid" string from the launching intent, inflates the
 * result layout, and looks up the title, list and back button. It then shows the title as the
 * "商品条码" prefix followed by pid. The back button is the only registered click target, and it
 * closes the screen.
 */
package com.cyrarex.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.adapter.ScanGoodsAdapter;
import com.cyrarex.model.ScanGoods;
import com.cyrarex.ui.BaseActivity;
import com.cyrarex.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：扫描成功后结果
 */

public class ScanSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleTv;
    private ListView mListView;
    private ImageButton mBackBtn;
    private ScanGoodsAdapter mScanGoosAdapter;
    private List<ScanGoods> mData = new ArrayList<ScanGoods>();
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which string concatenation prints as "null", so the title
        // becomes 商品条码null.
        pid = getIntent().getStringExtra("pid");
        setContentView(R.layout.activity_scan_success);

        // initView must run after setContentView and before initEvent and the setText below.
        // findViewById needs the inflated layout, and the view fields stay null until initView
        // assigns them.
        initView();
        initEvent();
        mTitleTv.setText("商品条码"+pid);
    }

    private void initData() {
        mTitleTv.setText("商品条码"+pid);

        for (int i = 0; i < 5; i++) {
            ScanGoods goods = new ScanGoods();
            goods.setgId(i + "");
            goods.setgName("时尚家居，时尚家居时尚家居!时尚家居时尚家居时尚家居时尚家居" + i);
            goods.setgShopName("天猫");
            goods.setIsNeedPostage(true);
            goods.setgNPrice((498 + i) + "");
            goods.setgOPrice((998 + i) + "");
            goods.setgSCount((100 + i) + "");
            goods.setgUrl("http://img1.gtimg.com/news/pics/hv1/69/245/1958/127381494.jpg");

            mData.add(goods);
        }

        mScanGoosAdapter = new ScanGoodsAdapter(this, mData);
        mListView.setAdapter(mScanGoosAdapter);
        mScanGoosAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.scan_success_goods_title_tv);
        mListView = (ListView) findViewById(R.id.scan_success_lv);
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the back button falls to default and is ignored.
        switch (v.getId()) {
        case R.id.common_back_btn:
            finish();
            break;

        default:
            break;
        }
    }

}
