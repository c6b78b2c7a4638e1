/*
 * Settings screen: onCreate binds the row layouts and the logout button and sends all their clicks
 * to one onClick switch. It clears the internal cache when it holds data, runs a manual update
 * check through UmengUpdateAgent and shows the result, and opens the about and feedback screens.
 * Logout asks for confirmation first, then clears the saved objects and resets the user fields
 * through Utils.
 */
package com.cyrarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrarex.model.User;
import com.cyrarex.util.DataCleanManager;
import com.cyrarex.util.SharedPreferencesUtils;
import com.cyrarex.util.Utils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mClearLayout, mUpdateLayout, mAboutLayout,
			mFeedbackLayout;
	private ImageButton mBackBtn;
	private Button logoutBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initEvent();
	}

	private void initEvent() {
		mAboutLayout.setOnClickListener(this);
		mUpdateLayout.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		mFeedbackLayout.setOnClickListener(this);
		mClearLayout.setOnClickListener(this);
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mClearLayout = (RelativeLayout) findViewById(R.id.setting_clear_layout);
		mUpdateLayout = (RelativeLayout) findViewById(R.id.setting_update_layout);
		mAboutLayout = (RelativeLayout) findViewById(R.id.setting_about_layout);
		mFeedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback_layout);
		logoutBtn = (Button) findViewById(R.id.logout_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.setting_clear_layout:// 清除缓存
			try {
				// A size of 0 means there is nothing to clear, so only the "您已经清除过了" toast is
				// shown.
				long cacheSize = DataCleanManager.getFolderSize(getCacheDir());
				if (0 != cacheSize) {
					DataCleanManager.cleanInternalCache(this);
					Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "您已经清除过了", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.setting_update_layout:// 检测更新
			// Automatic popup is turned off so the listener below decides what to show; the
			// listener must be set before update() starts the check.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Status values other than 0 to 3 show nothing.
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
								updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(SettingActivity.this, "已是最新版本了",
								Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						Toast.makeText(SettingActivity.this, "没有WIFI", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3: // time out
						Toast.makeText(SettingActivity.this, "连接超时", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);
			break;
		case R.id.setting_about_layout:// 关于e淘
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.setting_feedback_layout:// 意见反馈
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.logout_btn:
			User user = Utils.getMyself(this);
			// With no logged-in user the button does nothing.
			if (user != null) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("是否退出登录？")
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Clears the stored objects, then resets the user entity,
										// uid, member card and purchasing flag through Utils, so
										// no saved login state is left.
										SharedPreferencesUtils.objectClear();
										Utils.setUserEntity(SettingActivity.this, null);
										Utils.setUid(SettingActivity.this, 0);
										Utils.setMemberCard(SettingActivity.this, "");
										Utils.setIsPurchasing(SettingActivity.this, false);
										// The button text is changed just before the screen closes
										// with finish().
										logoutBtn.setText("登录");
										dialog.dismiss();
										finish();
									}
								}).create().show();
			}
			break;
		}
	}
}
