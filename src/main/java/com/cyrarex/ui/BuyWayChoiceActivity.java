/*
 * Lets the user pick proxy purchase (代购, for a member card number) or self purchase (自购), then
 * asks the server to create a rebate order and opens the product page. onCreate reads the product
 * from the intent: one of three goods objects, or a url and title. Submit in proxy mode first
 * looks up the member's uid by card number; the handler then sends the order request. Self mode
 * sends the order request directly. When the order succeeds, the handler opens WebActivity or
 * RebateActivity, using the same goods fields in the same priority order.
 */
package com.cyrarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.Goods;
import com.cyrarex.model.GoodsRecommended;
import com.cyrarex.model.SearchGoods;
import com.cyrarex.model.UidEntity;
import com.cyrarex.model.UserEntity;
import com.cyrarex.scan.MipcaActivityCapture;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.EgouLoadingDialog;

/**
 * 选择购买方式页面
 * 
 * @ClassName: BuyWayChoiceActivity
 * 
 */
public class BuyWayChoiceActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mScanBtn;// 扫一扫
	private EditText mInputNo;// 输入框
	private ImageButton mBackBtn;// 返回键
	private Button mSubmitBtn;// 提交
	private ImageView mDaigouIv;// 代购选中
	private ImageView mZigouIv;// 自购选中
	private LinearLayout mDaigouLayout;// 代购根布局
	private LinearLayout mZigouLayout;// 自购根布局
	private UserEntity userEntity;
	/**
	 * True means proxy purchase and false means self purchase. The screen starts in proxy mode, so
	 * submit first needs a card number.
	 */
	private boolean choice = true;
	/**
	 * Only one product source is used, checked in the order goods, sgoods, mgoods. The url and
	 * title below are used only when all three are null.
	 */
	private GoodsRecommended goods;
	private SearchGoods sgoods;
	private Goods mgoods;
	private String url;
	private String title;
	/**
	 * Only checked for emptiness. An empty value sends websitesource "m" and any other value sends
	 * "w", so the extra's own text never reaches the server.
	 */
	private String websitesource;
	private EgouLoadingDialog loadingDialog;
	/**
	 * Runs the two steps of the proxy flow and the final navigation. Each success branch finishes
	 * the activity; each failure branch shows a toast and breaks early, so the screen stays open
	 * for another try.
	 */
	private BaseHandler handler = new BaseHandler() {
		@Override
		protected void handleMessage(MessageType type, BaseEntity messageEntity,
				Object tag) {
			switch (type) {
			// On success, the looked-up uid and the typed card number are saved, and the
			// application is marked as purchasing before the order is created.
			case FINDMEMBERIDBYNAME:// 查找会员号getuid
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					final UidEntity entity = (UidEntity) messageEntity;
					Utils.setUid(BuyWayChoiceActivity.this, entity.getUid());
					Utils.setMemberCard(BuyWayChoiceActivity.this,
							mInputNo.getText().toString());
					((MainApplication) getApplication()).setIsPurchasing(true);
					// Same product priority as in onClick. recommended_products is used for goods
					// and sgoods and goods_mall for mgoods. With no goods object, gid 0 is sent.
					if (goods != null) {
						TaskUtils.send(MessageType.CREATEMWORDER,
								getParamStr1(entity.getUid(),
										userEntity.getStore_id(), goods.getId(),
										"recommended_products", "m"), handler,
								BuyWayChoiceActivity.this, true, null);
					} else if (sgoods != null) {
						TaskUtils.send(MessageType.CREATEMWORDER,
								getParamStr1(entity.getUid(),
										userEntity.getStore_id(), sgoods.getId(),
										"recommended_products", "m"), handler,
								BuyWayChoiceActivity.this, true, null);
					} else if (mgoods != null) {
						TaskUtils.send(MessageType.CREATEMWORDER,
								getParamStr1(entity.getUid(),
										userEntity.getStore_id(), mgoods.getId(),
										"goods_mall", "m"), handler,
								BuyWayChoiceActivity.this, true, null);
					} else {
						if (TextUtils.isEmpty(BuyWayChoiceActivity.this.websitesource)){
							TaskUtils.send(MessageType.CREATEMWORDER,
									getParamStr1(entity.getUid(),
											userEntity.getStore_id(),0,
											"recommended_products", "m"), handler,
									BuyWayChoiceActivity.this, true, null);
						}else{
							TaskUtils.send(MessageType.CREATEMWORDER,
									getParamStr1(entity.getUid(),
											userEntity.getStore_id(),0,
											"recommended_products", "w"), handler,
									BuyWayChoiceActivity.this, true, null);
						}
					}
				} else {
					Toast.makeText(BuyWayChoiceActivity.this, "没有该会员卡", Toast.LENGTH_SHORT)
							.show();
					// Skips the finish below, so the user can correct the card number.
					break;
				}
				// Reached only after the order request has been sent. The activity closes without
				// waiting for the CREATEMWORDER reply.
				BuyWayChoiceActivity.this.finish();
				break;
			// Reply to the order request. It picks which screen shows the product.
			case CREATEMWORDER:// 创建反利单
				if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
					if (goods != null) {
						startActivity(new Intent(BuyWayChoiceActivity.this,
								RebateActivity.class)
								.putExtra("title", goods.getMallname()).putExtra(
										"url", goods.getClickurl()));
					} else if (sgoods != null) {
						startActivity(new Intent(BuyWayChoiceActivity.this,
								RebateActivity.class).putExtra("title",
								sgoods.getMallname()).putExtra("url",
								sgoods.getClickurl()));
					} else if (mgoods != null) {
						if (!TextUtils.isEmpty(mgoods.getClickurl())
								&& mgoods.getClickurl().startsWith("https://")) {
							startActivity(new Intent(BuyWayChoiceActivity.this,
									WebActivity.class).putExtra("title",
									mgoods.getGoodsname()).putExtra("url",
									mgoods.getClickurl()));
						} else {
							startActivity(new Intent(BuyWayChoiceActivity.this,
									RebateActivity.class).putExtra("title",
									mgoods.getGoodsname()).putExtra("url",
									mgoods.getClickurl()));
						}
					} else {
						// Requires a non-null url extra whenever no goods object was passed,
						// because startsWith is called on it directly.
						if (url.startsWith("https://")) {
							startActivity(new Intent(BuyWayChoiceActivity.this,
									WebActivity.class).putExtra("title", title)
									.putExtra("url", url));
						} else {
							startActivity(new Intent(BuyWayChoiceActivity.this,
									RebateActivity.class).putExtra("title",
									title).putExtra("url", url));
						}
					}
				} else {
					// Shows the server's message and keeps the screen open.
					Toast.makeText(BuyWayChoiceActivity.this,
							messageEntity.text, Toast.LENGTH_SHORT).show();
					break;
				}
				BuyWayChoiceActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new EgouLoadingDialog(this);
		// 获得intent内传递进来的实体对象
		goods = (GoodsRecommended) getIntent().getSerializableExtra("goods");
		sgoods = (SearchGoods) getIntent()
				.getSerializableExtra("sgoods");
		mgoods = (Goods) getIntent()
				.getSerializableExtra("mgoods");
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		this.websitesource = getIntent().getStringExtra("websitesource");
		// Supplies the store id for every order and the user id for self purchase.
		userEntity = Utils.getUserEntity(this);
		// The layout must be set before initView, because findViewById needs it.
		setContentView(R.layout.activity_buyway);
		initView();
		initEvent();
		// Runs after initView and initEvent, so the submit button matches whatever text the field
		// already holds.
		initData();
	}

	/**
	 * 控件内数据的初始化
	 */
	private void initData() {
		if (!TextUtils.isEmpty(mInputNo.getText().toString())) {
			mSubmitBtn.setEnabled(true);
			mSubmitBtn.setBackgroundResource(R.drawable.buyway_submit_btn_bg);
		} else {
			mSubmitBtn.setEnabled(false);
			mSubmitBtn
					.setBackgroundResource(R.drawable.buyway_submit_btn_bg_nofous);
		}
	}

	/**
	 * 注册View的监听事件等
	 */
	private void initEvent() {
		mBackBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mScanBtn.setOnClickListener(this);
		// Keeps submit enabled only while the card field is non-empty. It runs in both modes, so
		// clearing the field also disables submit in self mode.
		mInputNo.addTextChangedListener(new TextWatcher() {

			/**
			 * This method is called to notify you that, within <code>s</code>,
			 * the <code>count</code> characters beginning at
			 * <code>start</code> have just replaced old text that had length
			 * <code>before</code>. It is an error to attempt to make changes to
			 * <code>s</code> from this callback.
			 * 
			 * @param s
			 * @param start
			 * @param before
			 * @param count
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			/**
			 * This method is called to notify you that, within <code>s</code>,
			 * the <code>count</code> characters beginning at <code>start</code>
			 * are about to be replaced by new text with length
			 * <code>after</code>. It is an error to attempt to make changes to
			 * <code>s</code> from this callback.
			 * 
			 * @param s
			 * @param start
			 * @param count
			 * @param after
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					mSubmitBtn
							.setBackgroundResource(R.drawable.buyway_submit_btn_bg);
					mSubmitBtn.setEnabled(true);
				} else {
					mSubmitBtn
							.setBackgroundResource(R.drawable.buyway_submit_btn_bg_nofous);
					mSubmitBtn.setEnabled(false);
				}
			}
		});
		mZigouLayout.setOnClickListener(this);
		mDaigouLayout.setOnClickListener(this);
	}

	/**
	 * findView
	 */
	private void initView() {
		mScanBtn = (ImageView) findViewById(R.id.buyway_scan_btn);
		mBackBtn = (ImageButton) findViewById(R.id.common_back_btn);
		mInputNo = (EditText) findViewById(R.id.buyway_editno_et);
		mSubmitBtn = (Button) findViewById(R.id.buyway_submit_btn);
		mDaigouIv = (ImageView) findViewById(R.id.buyway_daigou_iv);
		mZigouIv = (ImageView) findViewById(R.id.buyway_zigou_iv);
		mDaigouLayout = (LinearLayout) findViewById(R.id.buyway_daigou_btn_layout);
		mZigouLayout = (LinearLayout) findViewById(R.id.buyway_zigou_btn_layout);
	}

	/**
	 * 点击事件监听实现
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_btn:
			finish();
			break;
		// restImage disables submit, so the button is re-enabled only when a card number is
		// already typed.
		case R.id.buyway_daigou_btn_layout:
			restImage();// 初始化为未选中的状态
			choice = true;
			mDaigouIv.setImageResource(R.drawable.buyway_radio_btn_checked);
			if (!TextUtils.isEmpty(mInputNo.getText().toString())) {
				mSubmitBtn.setBackgroundResource(R.drawable.buyway_submit_btn_bg);
				mSubmitBtn.setEnabled(true);
			} else {
				mSubmitBtn
						.setBackgroundResource(R.drawable.buyway_submit_btn_bg_nofous);
				mSubmitBtn.setEnabled(false);
			}
			break;
		case R.id.buyway_scan_btn:// 扫一扫
			// Request code 1 must match the case in onActivityResult.
			startActivityForResult(new Intent(this,
					MipcaActivityCapture.class).putExtra("type_code", 4), 1);
			break;
		case R.id.buyway_zigou_btn_layout:
			restImage();// 初始化为未选中的状态
			// Self purchase needs no card number, so submit is enabled whatever the field holds.
			choice = false;
			mZigouIv.setImageResource(R.drawable.buyway_radio_btn_checked);
			mSubmitBtn.setBackgroundResource(R.drawable.buyway_submit_btn_bg);
			mSubmitBtn.setEnabled(true);
			break;
		case R.id.buyway_submit_btn://提交后跳转到相应的界面
			// Sends the card number typed in the field. The reply arrives in the handler as a
			// UidEntity.
			if (choice) {// 代购
				String userName = mInputNo.getText().toString();
				TaskUtils.send(MessageType.FINDMEMBERIDBYNAME,
						getParamStr(userName), handler, this, UidEntity.class,
						true, null);
			} else {// 自购
				// Self purchase records the signed-in user's own id and the label 自购 as the member
				// card before the order is created.
				Utils.setIsPurchasing(this, false);//设置isPurchase为假
				Utils.setUid(this, userEntity.getUser().getUserid());
				Utils.setMemberCard(this, "自购");
				if (goods != null) {
					TaskUtils.send(MessageType.CREATEMWORDER,
							getParamStr1(userEntity.getUser().getUserid(),
									userEntity.getStore_id(), goods.getId(),
									"recommended_products", "m"), handler, this, true, null);
				} else if (sgoods != null) {
					TaskUtils.send(MessageType.CREATEMWORDER,
							getParamStr1(userEntity.getUser().getUserid(),
									userEntity.getStore_id(), sgoods.getId(),
									"recommended_products", "m"), handler, this, true, null);
				} else if (mgoods != null) {
					TaskUtils.send(MessageType.CREATEMWORDER,
							getParamStr1(userEntity.getUser().getUserid(),
									userEntity.getStore_id(), mgoods.getId(),
									"goods_mall", "m"), handler, this, true, null);
				} else {
					if (TextUtils.isEmpty(BuyWayChoiceActivity.this.websitesource)){
						TaskUtils.send(MessageType.CREATEMWORDER,
								getParamStr1(userEntity.getUser().getUserid(),
										userEntity.getStore_id(),0,
										"recommended_products", "m"), handler,
								BuyWayChoiceActivity.this, true, null);
					}else{
						TaskUtils.send(MessageType.CREATEMWORDER,
								getParamStr1(userEntity.getUser().getUserid(),
										userEntity.getStore_id(),0,
										"recommended_products", "w"), handler,
								BuyWayChoiceActivity.this, true, null);
					}
				}
				// Closes right after sending. In self mode the handler's navigation depends on the
				// reply still reaching it after finish.
				finish();
			}
			break;
		}
	}

	/**
	 * restImage
	 */
	private void restImage() {
		// Clears both radio images and disables submit. Each caller then checks its own choice and
		// re-enables submit as needed.
		mDaigouIv.setImageResource(R.drawable.buyway_radio_btn_normal);
		mZigouIv.setImageResource(R.drawable.buyway_radio_btn_normal);
		mSubmitBtn.setEnabled(false);
		mSubmitBtn.setBackgroundResource(R.drawable.buyway_submit_btn_bg_nofous);
	}

	/**
	 * 获取辅助参数
	 * 
	 * @return String
	 */
	public String getParamStr(final String userName) {
		// Returns null if building the JSON throws. In that case TaskUtils.send receives null as
		// its parameter string.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userName", userName);
			// The sign is computed over the object while it still holds only userName, so it must
			// be added after every other field.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 處理扫描结果（在界面上顯示）
				String result = data.getStringExtra("data");
				// An empty scan leaves the field unchanged. A non-empty result fires the text
				// watcher, which enables submit.
				if(!TextUtils.isEmpty(result)){
					mInputNo.setText(result);
				}
				break;
			}
		}
	}

	/**
	 * 获取辅助参数
	 * 
	 * @return String
	 */
	public String getParamStr1(final int uid, final int storeid, int gid,
			String dstype, String websitesource) {
		// Builds the order request as JSON with uid, storeid, gid, dstype and websitesource. For
		// example, self purchase with no goods and an empty websitesource sends gid 0, dstype
		// recommended_products and websitesource m. It returns null on an exception.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("storeid", storeid);
			jsonObject.put("gid", gid);
			jsonObject.put("dstype", dstype);
			jsonObject.put("websitesource", websitesource);
			// Like getParamStr, the signature covers the five fields put before it, so any new
			// field must be put before this line.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
}
