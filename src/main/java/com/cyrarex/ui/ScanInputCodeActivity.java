/*
 * Offers manual entry of a product barcode as an alternative to camera scanning. The back and scan
 * buttons both open MipcaActivityCapture. OK forwards non-empty text to ScanSuccessActivity under
 * the "pid" extra. Each route that leaves also calls finish, so this screen does not stay beneath
 * the next one.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cyrarex.scan.MipcaActivityCapture;
import com.cyrarex.scan.ScanSuccessActivity;

/**
 * 扫描输入
 * 
 */
public class ScanInputCodeActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageButton mBackBtn;
    private EditText mInputEt;
    private Button mOkBtn, mScanBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputcode);
        initView();
        initEvent();
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mInputEt = (EditText) findViewById(R.id.inputcode_input_et);
        mScanBtn = (Button) findViewById(R.id.inputcode_scanbtn_btn);
        mOkBtn = (Button) findViewById(R.id.inputcode_okbtn_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                // Back does not simply close the screen. Like the scan button, it reopens the
                // camera capture screen.
                startActivity(new Intent(this, MipcaActivityCapture.class));
                finish();
                break;
            case R.id.inputcode_scanbtn_btn:
                startActivity(new Intent(this, MipcaActivityCapture.class));
                finish();
                break;
            case R.id.inputcode_okbtn_btn:
                String inputStr = mInputEt.getText().toString();
                // Empty input keeps this screen open with a prompt. Any non-empty text, including
                // text that is only spaces, is passed on without further checks.
                if (TextUtils.isEmpty(inputStr)) {
                    Toast.makeText(this, "请输入商品条码", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, ScanSuccessActivity.class)
                            .putExtra("pid", inputStr));
                    finish();
                }
                break;
        }
    }

}
