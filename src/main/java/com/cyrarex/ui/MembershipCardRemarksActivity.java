/*
 * Edits the remark lines of one member card passed in the membercard extra. On start it requests
 * the card's remarks with FINDUSERRELDESCBYRELID, and the handler flattens them into the list
 * adapter. The add button appends an empty line; save sends the trimmed, non-empty lines with
 * INSERTUSERRELDESC and closes the screen on success. Both requests go through getParamStr, which
 * needs the card, so each entry point returns early when the card is absent.
 */
package com.cyrarex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.MembershipCardRemarksAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Descrel;
import com.cyrarex.model.ListDescrelEntity;
import com.cyrarex.model.MemberCard;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡备注：读取、编辑、删除、添加并保存
 */
public class MembershipCardRemarksActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBackBtn;
	private TextView mTitleTv, mSaveTv;
	private ListView mListView;
	private Button mAddBtn;
	private MembershipCardRemarksAdapter mAdapter;
	private MemberCard memberCard;
	private WaitingDialog mDialog;

	private BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
			// Computed once for either request type, so the failure toast and the dialog cleanup
			// below apply to both.
			boolean ok = messageEntity.code == ResponseCode.SUCCESS.codeValue;
			switch (type) {
			case FINDUSERRELDESCBYRELID:
				if (ok) {
					List<String> remarks = new ArrayList<String>();
					List<Descrel> data = ((ListDescrelEntity) messageEntity).getData();
					// Flattens the descrel list of each Descrel into one list and skips null
					// lists; for example, [a, b] and [c] give [a, b, c].
					for (int i = 0; data != null && i < data.size(); i++) {
						if (data.get(i).getDescrel() != null)
							remarks.addAll(data.get(i).getDescrel());
					}
					mAdapter.notifyDataSetChanged(remarks);
				}
				break;
			case INSERTUSERRELDESC:
				if (ok) {
					Toast.makeText(MembershipCardRemarksActivity.this, R.string.mc_remarks_saved, Toast.LENGTH_SHORT).show();
					// Closes the screen only when the server accepts the save; on failure the
					// screen stays open with the edits.
					finish();
				}
				break;
			default:
				break;
			}
			if (!ok)
				Toast.makeText(MembershipCardRemarksActivity.this, messageEntity.text, Toast.LENGTH_SHORT).show();
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = new WaitingDialog(this);
		// Null when the extra is missing, so initData and the save branch check for null before
		// calling getParamStr.
		memberCard = (MemberCard) getIntent().getSerializableExtra("membercard");
		setContentView(R.layout.activity_mc_remarks);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mTitleTv = (TextView) findViewById(R.id.mc_remarks_title_tv);
		mSaveTv = (TextView) findViewById(R.id.mc_remarks_save_tv);
		mListView = (ListView) findViewById(R.id.mc_remarks_lv);
		mAddBtn = (Button) findViewById(R.id.mc_remarks_add_btn);
	}

	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mSaveTv.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
	}

	private void initData() {
		mAdapter = new MembershipCardRemarksAdapter(this, new ArrayList<String>());
		mListView.setAdapter(mAdapter);
		if (memberCard == null)
			return;
		mTitleTv.setText(getString(R.string.mc_remarks_title) + " " + memberCard.getUsercard());
		mDialog.show();
		TaskUtils.send(MessageType.FINDUSERRELDESCBYRELID, getParamStr(null), handler, this,
				ListDescrelEntity.class, true, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.mc_remarks_add_btn:
			// Appends an empty line to the adapter's list and redraws, then scrolls to that new
			// last row.
			mAdapter.getData().add("");
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mAdapter.getCount() - 1);
			break;
		case R.id.mc_remarks_save_tv:
			if (memberCard == null)
				break;
			JSONArray remarks = new JSONArray();
			// Each line is trimmed and blank lines are dropped, so [' x ', '', '  '] sends only
			// [x].
			for (String remark : mAdapter.getData()) {
				if (!TextUtils.isEmpty(remark.trim()))
					remarks.add(remark.trim());
			}
			mDialog.show();
			TaskUtils.send(MessageType.INSERTUSERRELDESC, getParamStr(remarks), handler, this, true, null);
			break;
		}
	}

	/** 查询时只带 relId（会员卡 id），保存时再带上全部备注 descrel */
	private String getParamStr(JSONArray remarks) {
		JSONObject jsonObject = new JSONObject();
		// Reads the card's usercardid, so memberCard must be non-null here.
		jsonObject.put("relId", memberCard.getUsercardid());
		if (remarks != null)
			jsonObject.put("descrel", remarks);
		// Signed after relId and any descrel are set, so the sign covers the remarks as well.
		jsonObject.put("sign", SignUtil.MD5(jsonObject));
		return jsonObject.toString();
	}
}
