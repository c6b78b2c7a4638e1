/*
 * Searches goods or stores by the text in the input field. A popup selector sets mSelectTag to "0"
 * for goods or "1" for stores, and setSelect shows the matching fragment in R.id.content. Tapping
 * the title trims the input, puts it at the front of that mode's history, saves a copy with
 * repeats removed through SharedPreferencesUtils, builds a signed JSON request and sends it
 * through TaskUtils to the visible fragment's handler. The fragments are found by the tags "goods"
 * and "store", so after recreation the restored ones are reused, and the public getters expose the
 * waiting dialog, input text and title view.
 */
package com.cyrarex.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.SearchGoodsEntity;
import com.cyrarex.model.SearchStoreEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.ui.fragment.SearchGoodsFragment;
import com.cyrarex.ui.fragment.SearchStoreFragment;
import com.cyrarex.util.SharedPreferencesUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找商品/店铺页面
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {
	private TextView mSearchTv, mSelectTv;
	private ImageButton mBackBtn;
	private EditText mInputEt;
	/**
	 * Created on the first call to initPopupWindow and reused after that.
	 */
	private PopupWindow popView;
	// 0的时候是商品查找，1的时候是店铺查找
	private String mSelectTag = "0";
	private Fragment mSearchGoodsFragment, mSearchStoreFragment;
	/**
	 * Sent as the page number in both request bodies and passed to TaskUtils.send; this file never
	 * changes it.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private String inputStr;
	private WaitingDialog waitingDialog;
	/**
	 * In-memory goods history, newest first; it keeps repeats, and only a copy with repeats
	 * removed is saved under "history".
	 */
	private List<String> histories;
	/**
	 * Store history, kept and saved under "history_s" the same way.
	 */
	private List<String> histories_s;

	public WaitingDialog getWaitingDialog() {
		return waitingDialog;
	}

	public String getInputStr() {
		return inputStr;
	}

	public TextView getmSearchTv() {
		return mSearchTv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waitingDialog = new WaitingDialog(this);
		setContentView(R.layout.activity_search_goods);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mSearchTv = (TextView) findViewById(R.id.search_goods_title_tv);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mInputEt = (EditText) findViewById(R.id.search_goods_input_et);
		mSelectTv = (TextView) findViewById(R.id.search_select);
		// 重建时取回恢复的 fragment, 不再另加
		mSearchGoodsFragment = getSupportFragmentManager().findFragmentByTag("goods");
		mSearchStoreFragment = getSupportFragmentManager().findFragmentByTag("store");
	}

	private void initEvent() {
		mSearchTv.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSelectTv.setOnClickListener(this);
	}

	/**
	 * 选择器
	 */
	void initPopupWindow(View parent) {
		// The first call builds the popup and shows it; later calls hide it if it is showing and
		// show it again if not.
		if (popView == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.search_popupwindow, null);
			TextView mGoodsTv = (TextView) view.findViewById(R.id.search_goods);
			mGoodsTv.setOnClickListener(this);
			TextView mMallTv = (TextView) view.findViewById(R.id.search_mall);
			mMallTv.setOnClickListener(this);
			// The last argument makes the popup focusable, so it takes touches while open.
			popView = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// The background drawable is set so that touches outside the popup can close it.
			popView.setBackgroundDrawable(new BitmapDrawable());
			popView.setOutsideTouchable(true);
			popView.showAsDropDown(parent);
		} else if (popView.isShowing()) {
			popView.dismiss();
		} else {
			popView.showAsDropDown(parent);
		}
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		mSelectTv.setText("商品");
		// Starts in goods mode, matching the initial mSelectTag "0", and adds the goods fragment
		// unless a restored one was found.
		setSelect(0);
		// readObject may give null when nothing has been saved yet; the checks below then start
		// with empty lists.
		histories = (List<String>) SharedPreferencesUtils.readObject(this, "history");
		histories_s = (List<String>) SharedPreferencesUtils.readObject(this, "history_s");
		if (histories == null) {
			histories = new ArrayList<String>();
		}
		if (histories_s == null) {
			histories_s = new ArrayList<String>();
		}
	}

	/**
	 * 切换软键盘：输入法作用于标题时强制显示，否则隐藏
	 */
	@SuppressWarnings("static-access")
	private boolean hideKeyboard() {
		boolean isVisibility = false;
		InputMethodManager imm = (InputMethodManager) getSystemService(SearchGoodsActivity.this.INPUT_METHOD_SERVICE);
		if (imm.isActive(mSearchTv)) {
			imm.showSoftInput(mSearchTv, InputMethodManager.SHOW_FORCED);
			isVisibility = true;
		} else {
			imm.hideSoftInputFromWindow(mSearchTv.getWindowToken(), 0);
			isVisibility = false;
		}
		return isVisibility;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		case R.id.search_goods_title_tv:
			hideKeyboard();
			// Trimming makes input made only of spaces count as empty, so it shows the "请输入内容"
			// toast.
			inputStr = mInputEt.getText().toString().trim();
			if (!TextUtils.isEmpty(inputStr)) {
				if (waitingDialog != null) {
					waitingDialog.show();
				}
				if ("0".equals(mSelectTag)) {
					// 商品搜索
					histories.add(0, inputStr);
					// If the history is b, a and the user searches "a", memory holds a, b, a and
					// a, b is saved.
					List<String> li = getNewList(histories);
					SharedPreferencesUtils.saveObject(this, "history", li);
					// The cast needs the goods fragment to exist; initData's setSelect(0) makes
					// sure of that.
					TaskUtils.send(MessageType.LISTGOODSRECOMMENDED,
							getSearchGoodsParam(inputStr, null),
							((SearchGoodsFragment) mSearchGoodsFragment).getHandler(),
							this,
							SearchGoodsEntity.class,
							true,
							pageIndex);
				} else if ("1".equals(mSelectTag)) {
					// 店铺查找
					histories_s.add(0, inputStr);
					// The store fragment exists here, because mSelectTag becomes "1" only together
					// with setSelect(1), which creates it.
					List<String> li = getNewList(histories_s);
					SharedPreferencesUtils.saveObject(this, "history_s", li);
					TaskUtils.send(MessageType.LIST_STORES,
							getSearchStoreParam(inputStr),
							((SearchStoreFragment)mSearchStoreFragment).getHandler(),
							this,
							SearchStoreEntity.class,
							true,
							pageIndex);
				}
			} else {
				Toast.makeText(SearchGoodsActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.search_select:
			hideKeyboard();
			initPopupWindow(v);
			break;
		case R.id.search_goods:
			mSelectTv.setText("商品");
			mSelectTag = "0";
			setSelect(0);
			if (popView != null) {
				popView.dismiss();
			}
			break;
		case R.id.search_mall:
			mSelectTv.setText("店铺");
			mSelectTag = "1";
			setSelect(1);
			if (popView != null) {
				popView.dismiss();
			}
			break;
		}
	}

	/**
	 * Hides both fragments, then shows the chosen one, or adds it under the tag that initView
	 * looks up; values other than 0 and 1 leave both hidden.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		switch (i) {
		case 0:
			if (mSearchGoodsFragment == null) {
				mSearchGoodsFragment = new SearchGoodsFragment();
				transaction.add(R.id.content, mSearchGoodsFragment, "goods");
			} else {
				transaction.show(mSearchGoodsFragment);
			}
			break;
		case 1:
			if (mSearchStoreFragment == null) {
				mSearchStoreFragment = new SearchStoreFragment();
				transaction.add(R.id.content, mSearchStoreFragment, "store");
			} else {
				transaction.show(mSearchStoreFragment);
			}
			break;
		}
		// commit() is carried out later, so an added fragment is not set up as soon as this
		// returns.
		transaction.commit();

	}

	private void hideFragment(FragmentTransaction transaction) {
		if (mSearchGoodsFragment != null) {
			transaction.hide(mSearchGoodsFragment);
		}
		if (mSearchStoreFragment != null) {
			transaction.hide(mSearchStoreFragment);
		}

	}

	/**
	 * 查找店铺请求
	 * 
	 * @param name
	 *            店铺名称
	 */
	private String getSearchStoreParam(String name) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy","add_time");
			jsonObject.put("ascOrDesc","desc");
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("name", name);
			// sign is worked out from the object before the "sign" key is put, so its own value is
			// not part of what it is computed from.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * 查找商品请求
	 * 
	 * @param goodsName
	 *            商品名称
	 * @param mallName
	 *            店铺名称
	 */
	private String getSearchGoodsParam(String goodsName, String mallName) {
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", "sort_order");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("name", goodsName);
			// The only caller here passes null, so mallName is left out of goods searches.
			if (!TextUtils.isEmpty(mallName)) {
				jsonObject.put("mallName", mallName);
			}
			jsonObject.put("type", 1);
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	/**
	 * Removes repeats but keeps the first one and the order, so the newest search stays first.
	 */
	public static List<String> getNewList(List<String> li) {

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < li.size(); i++) {

			String str = li.get(i);
			if (!list.contains(str)) {
				list.add(str);
			}

		}

		return list;
	}

}
