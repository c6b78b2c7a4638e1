/*
 * Runs a barcode scanner screen. The camera preview is drawn on the SurfaceView, each preview
 * frame is handed to zxing, and the first decoded text is routed by the type_code extra. The
 * camera starts from surfaceChanged, or from onResume once a surface exists. onPause, onDestroy
 * and surfaceDestroyed release it, and releasing also clears the preview callback, so no frames
 * arrive after a result. The manual-entry button opens a typing screen, also chosen by type_code.
 */
package com.cyrarex.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.ui.BaseActivity;
import com.cyrarex.ui.InputCardIdActivity;
import com.cyrarex.ui.R;
import com.cyrarex.ui.ScanCardIdActivity;
import com.cyrarex.ui.ScanInputCodeActivity;
import com.cyrarex.ui.ScanShopMcActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览，逐帧用 zxing 解码，按 type_code 跳转
 * type_code: 1/无 商品条码, 2 会员卡代购, 3 商家会员卡, 4 返回结果 "data"
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImageButton mBackBtn;
    private Button mInputBtn;
    private TextView mTitleTv;
    private SurfaceView mPreview;
    private Camera mCamera;
    /**
     * Set by the surface callbacks. onResume uses it to reopen the camera after a pause, because
     * surfaceChanged may not fire again.
     */
    private boolean hasSurface;
    private int typeCode;
    /**
     * One reader serves every frame. It is reset after each attempt in onPreviewFrame.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // A missing extra counts as 1, which handleResult's default branch treats as a product
        // code.
        typeCode = getIntent().getIntExtra("type_code", 1);
        initView();
        initEvent();
        mTitleTv.setText(typeCode == 2 ? R.string.capture_title_card : R.string.capture_title);
    }

    private void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
        mInputBtn = (Button) findViewById(R.id.capture_input_btn);
        mTitleTv = (TextView) findViewById(R.id.capture_title_tv);
        mPreview = (SurfaceView) findViewById(R.id.capture_preview_view);
    }

    private void initEvent() {
        mBackBtn.setOnClickListener(this);
        mInputBtn.setOnClickListener(this);
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            startCamera(mPreview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void startCamera(SurfaceHolder holder) {
        // surfaceChanged can fire several times and onResume can follow it, so this guard keeps a
        // second camera from being opened.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera. Throwing sends
            // that case to the same cleanup and toast as a failed open.
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
            // Rotates only the on-screen preview for portrait. The frame bytes still arrive in
            // sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mCamera.setPreviewCallback(this);
        } catch (Exception e) {
            // The half-started camera is released and mCamera goes back to null, so a later
            // surfaceChanged or onResume can try again.
            releaseCamera();
            Toast.makeText(this, R.string.capture_camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames from a camera that has since been released or replaced are dropped, because they
        // would otherwise be decoded after a result.
        if (data == null || camera == null || camera != mCamera) {
            return;
        }
        // The size comes from the camera's current preview parameters, so the luminance source
        // matches the buffer layout whatever size the device picked.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result;
        try {
            // The whole frame is used as the crop (left 0, top 0, full width and height), without
            // mirroring. Only the leading width×height luminance bytes of the buffer are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // 本帧没有码，等下一帧
        } finally {
            // Runs on both the hit and the miss path, so the next frame starts with a clean
            // reader.
            mReader.reset();
        }
        // Releasing before handling stops further preview callbacks, so one code leads to only one
        // navigation.
        releaseCamera();
        handleResult(result.getText());
    }

    private void handleResult(String text) {
        switch (typeCode) {
            case 2:
                startActivity(new Intent(this, ScanCardIdActivity.class).putExtra("scan_code", text));
                break;
            case 3:
                startActivity(new Intent(this, ScanShopMcActivity.class).putExtra("scan_code", text));
                break;
            case 4:
                // Starts no screen. The finish below delivers RESULT_OK with this intent to
                // whichever activity started the scanner for a result.
                setResult(RESULT_OK, new Intent().putExtra("data", text));
                break;
            // Covers type_code 1 and any unlisted value. The text is passed on as the product id
            // "pid".
            default:
                startActivity(new Intent(this, ScanSuccessActivity.class).putExtra("pid", text));
                break;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.capture_input_btn:
                startActivity(new Intent(this, typeCode == 2
                        ? InputCardIdActivity.class : ScanInputCodeActivity.class));
                // The scanner closes after handing off, so Back from the input screen does not
                // return to it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceCreated only sets the flag. The camera is opened here, once the surface has a
        // size.
        hasSurface = true;
        startCamera(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // The preview display is gone, so the camera is released.
        releaseCamera();
    }
}
