/*
 * A daily check-in screen: it loads the layout, looks up its views and attaches click listeners.
 * Tapping the check-in button only changes the views locally, setting the count to 10, a message
 * and a signed-in icon. No request is sent and nothing is stored.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SignActivity extends BaseActivity implements View.OnClickListener {
    private ImageView useBtn,signBtn;
    private TextView signText;
    private TextView numTv;
    private ImageButton mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Must come before initEvent, which attaches listeners to the views found here.
        initView();
        initEvent();
    }


    private void initEvent() {
        signBtn.setOnClickListener(this);
        useBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    private void initView() {
        mBackBtn=(ImageButton)findViewById(R.id.common_back_btn);
        useBtn = (ImageView) findViewById(R.id.sign_use);
        signBtn = (ImageView) findViewById(R.id.sign_btn);
        numTv = (TextView) findViewById(R.id.sign_num_text);
        signText=(TextView) findViewById(R.id.sign_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back_btn:
                    finish();
                break;
            case R.id.sign_btn:
                //模拟签到送10卡币
                numTv.setText("10");
                signText.setText("哇卡卡，你今天签过到了哦！明天再来签到吧。");
                // Repeated taps reapply the same text and icon, so the display stays the same.
                signBtn.setImageResource(R.drawable.activity_signed_in);
                break;
        }
    }
}
