/*
 * Dialog holding only a spinning ProgressBar on a transparent window, which a touch outside does
 * not dismiss.
 */
package com.cyrarex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.cyrarex.ui.R;

/**
 * 等待对话框: 网络请求时显示一个转圈的进度条
 */
public class WaitingDialog extends Dialog {

	public WaitingDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
		// Colour 0 is fully transparent, so only the spinner is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
}
