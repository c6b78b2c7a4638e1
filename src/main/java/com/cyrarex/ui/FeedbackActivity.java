/*
 * Collects feedback text and passes it to any app that handles ACTION_SEND. The send button trims
 * the input and refuses empty text with a toast. Otherwise it starts the share intent with a
 * subject and the text, then closes this screen.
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

/**
 * 意见反馈：把输入的内容交给系统的发送（ACTION_SEND）
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBackBtn;
	private EditText mContentEt;
	private Button mSendBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		initEvent();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mContentEt = (EditText) findViewById(R.id.feedback_content_et);
		mSendBtn = (Button) findViewById(R.id.feedback_send_btn);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.feedback_send_btn:
			// Trimming first means input made only of spaces counts as empty.
			String content = mContentEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
				break;
			}
			// The plain-text type lets the system offer any app that can share text, and the
			// subject comes from feedback_title.
			startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title))
					.putExtra(Intent.EXTRA_TEXT, content));
			// Finishing right after the hand-off means that coming back from the other app lands
			// on the previous screen, not on this form.
			finish();
			break;
		}
	}
}
