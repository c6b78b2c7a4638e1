/*
 * Shows a centered yes/no dialog and passes each button click to an OnMyClickListener. onCreate
 * drops the title bar, sets the layout, sizes the window from the screen and wires both buttons to
 * onClick. onClick calls the listener directly, so setOnMyClickListener must be called before a
 * button is tapped.
 */
package com.cyrarex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrarex.ui.R;

public class MyDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private OnMyClickListener onMyClickListener;
	
	public void setOnMyClickListener(OnMyClickListener onMyClickListener){
		this.onMyClickListener=onMyClickListener;
	}
	public MyDialog(Context context) {
		super(context);
		mContext=context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydialog);
		setDialogAttributes();
		initDialogView();
	}

	private void initDialogView() {
		TextView msgTv=(TextView) findViewById(R.id.msg_tv);
		TextView yesTv=(TextView) findViewById(R.id.yes_tv);
		yesTv.setOnClickListener(this);
		TextView noTv=(TextView) findViewById(R.id.no_tv);
		noTv.setOnClickListener(this);
	}

	public void setDialogAttributes(){
		   Window dialogWindow = getWindow();
		   WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		   dialogWindow.setGravity(Gravity.CENTER);
		   WindowManager wm = (WindowManager) mContext
		     .getSystemService(Context.WINDOW_SERVICE);
	    
		   lp.gravity = Gravity.CENTER;
		   // Height is one third of the screen and width is the screen minus 100 px; a 1080x1920
		   // screen gives 980x640.
		   lp.height = wm.getDefaultDisplay().getHeight()/3; 
		   lp.width = wm.getDefaultDisplay().getWidth()-100; 
		   dialogWindow.setAttributes(lp);
		   // Color 0 is fully transparent, removing the default dialog frame.
		   getWindow().setBackgroundDrawable(new ColorDrawable(0));
		 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes_tv:
			onMyClickListener.OnYesClickListener();
			break;
		case R.id.no_tv:
			onMyClickListener.OnNoClickListener();
			break;
		default:
			break;
		}
	}
	public interface OnMyClickListener{
		void OnYesClickListener();
		void OnNoClickListener();
	}
}
