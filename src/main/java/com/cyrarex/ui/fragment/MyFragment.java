/*
 * Shows the signed-in user's own page: name, portrait, latest balance and points, and entries to
 * account, assets, collection, settings, messages and store-only screens. When the view is created
 * and on each resume, initData reads the stored user and sends two signed one-record queries
 * through TaskUtils, showing mDialog first; the shared handler fills the matching text view and
 * dismisses the dialog. Tapping the portrait starts a camera or gallery pick that onActivityResult
 * chains into a 220x220 crop. The cropped bitmap is then PNG-encoded and uploaded as multipart,
 * and it is shown only after the server reports success.
 */
package com.cyrarex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.MainApplication;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.IntegralLog;
import com.cyrarex.model.IntegralLogListEntity;
import com.cyrarex.model.MoneyRecords;
import com.cyrarex.model.MoneyRecordsListEntity;
import com.cyrarex.model.UserEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.AccountSettingActivity;
import com.cyrarex.ui.CustomerManagerActivity;
import com.cyrarex.ui.LoginActivity;
import com.cyrarex.ui.MainActivity;
import com.cyrarex.ui.MessageActivity;
import com.cyrarex.ui.MyAssetsActivity;
import com.cyrarex.ui.MyCollectionActivity;
import com.cyrarex.ui.MyFeatActivity;
import com.cyrarex.ui.R;
import com.cyrarex.ui.SettingActivity;
import com.cyrarex.util.PhotoUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.CircleImageView;
import com.cyrarex.view.WaitingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * 我的
 */
public class MyFragment extends Fragment implements View.OnClickListener {

	/**
	 * mMoneyNumTv and mCreditTv are filled by the handler from the query replies, and mUNameTv by
	 * initData.
	 */
	private TextView mMoneyNumTv, mEtaoCoinTv, mCreditTv, mCouponsTv,mUNameTv;
	private ImageView mSettingIv, mMessageIv;
	/**
	 * mSignLayout takes the place of mFeatLayout and mVipManageLayout for users whose store id is
	 * -1.
	 */
	private RelativeLayout mMyAssetsLayout, mSignLayout,mFaceNameLayout;
	private LinearLayout mFeatLayout, mCollectionLayout, mVipManageLayout;
	private CircleImageView mFaceIv;
	/**
	 * One dialog is shared by every request: getParamStr, getParam1Str and submitAvatar show it,
	 * and the handler dismisses it after any reply.
	 */
	private WaitingDialog mDialog;
	/**
	 * Refreshed by each initData call; null means no stored user, and onClick checks that for the
	 * profile row.
	 */
	private UserEntity userEntity;
	private ImageView mHongdianIv;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_my, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// The dialog must exist before initData, because the parameter builders call show on it.
		mDialog = new WaitingDialog(getActivity());

		// Order matters: initEvent and initData use the fields that initView assigns, so calling
		// them first would hit null views.
		initView(view);
		initEvent();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first display this follows the call in onViewCreated, so the queries go out again; on
		// later resumes it refreshes balance and points after the user returns from other screens.
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void initData() {
		userEntity = Utils.getUserEntity(getActivity());
		if(userEntity != null){
			mUNameTv.setText(userEntity.getUser().getRealname());
			// Store id -1 marks a user without a store, who gets the sign-in row instead of
			// performance and member management; any other value, including 0, counts as having a
			// store.
			if (userEntity.getStore_id() != -1) {
				mFeatLayout.setVisibility(View.VISIBLE);
				mVipManageLayout.setVisibility(View.VISIBLE);
				mSignLayout.setVisibility(View.GONE);
			} else {
				mFeatLayout.setVisibility(View.GONE);
				mVipManageLayout.setVisibility(View.GONE);
				mSignLayout.setVisibility(View.VISIBLE);
			}
			// After the portrait load, the balance query asks getParamStr for the newest money
			// record and the points query asks getParam1Str for the newest integral log, and both
			// replies land in handler; with no stored user MainActivity switches to tab 4 instead.
			ImageLoader.getInstance().displayImage(userEntity.getUser().getPortrait(), mFaceIv,MainApplication.imgHeadOptions);
			//查询金额接口
			TaskUtils.send(MessageType.LISTMONEYRECORDS, getParamStr(userEntity.getUser().getUserid(),""),handler,getActivity(), MoneyRecordsListEntity.class, true,null);
			//查询积分接口
			TaskUtils.send(MessageType.LISTINTEGRALLOGS, getParam1Str(userEntity.getUser().getUserid()),handler,getActivity(), IntegralLogListEntity.class, true,null);

		}else {
			((MainActivity)getActivity()).setSelect(4);
		}
	}

	/**
	 * Every row and icon routes to onClick below, which dispatches on the view id.
	 */
	private void initEvent() {
		mMyAssetsLayout.setOnClickListener(this);
		mFaceIv.setOnClickListener(this);
		mFeatLayout.setOnClickListener(this);
		mCollectionLayout.setOnClickListener(this);
		mVipManageLayout.setOnClickListener(this);
		mSettingIv.setOnClickListener(this);
		mMessageIv.setOnClickListener(this);
		mFaceNameLayout.setOnClickListener(this);
		mSignLayout.setOnClickListener(this);
	}

	private void initView(View view) {
		mMoneyNumTv = (TextView) view.findViewById(R.id.fragment_my_moneyNum_tv);
		mEtaoCoinTv = (TextView) view.findViewById(R.id.fragment_my_etaocoin_tv);
		mCreditTv = (TextView) view.findViewById(R.id.fragment_my_credit_tv);
		mCouponsTv = (TextView) view.findViewById(R.id.fragment_my_coupons_tv);

		mMyAssetsLayout = (RelativeLayout) view.findViewById(R.id.fragment_my_assets_layout);
		mUNameTv = (TextView)view.findViewById(R.id.fragment_my_uname_tv);
		mFaceNameLayout = (RelativeLayout)view.findViewById(R.id.fragment_my_face_name_layout);
		mSettingIv = (ImageView) view.findViewById(R.id.fragment_my_setting_tv);
		mMessageIv = (ImageView) view.findViewById(R.id.fragment_my_message_tv);

		mFaceIv = (CircleImageView) view.findViewById(R.id.fragment_my_face_iv);
		mFaceIv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//使用软件层绘制

		mFeatLayout = (LinearLayout) view.findViewById(R.id.fragment_my_feat_layout);
		mCollectionLayout = (LinearLayout) view.findViewById(R.id.fragment_my_collection_layout);
		mVipManageLayout = (LinearLayout) view.findViewById(R.id.fragment_my_vip_manage_layout);
		mSignLayout = (RelativeLayout)view.findViewById(R.id.fragment_my_vip_sign_layout);
		mHongdianIv = (ImageView)view.findViewById(R.id.fragment_my_hongdian_iv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_my_face_name_layout: //个人信息
			// userEntity comes from the last initData; when it is null the user is sent to log in.
			if(userEntity != null){
				startActivity(new Intent(getActivity(), AccountSettingActivity.class));
			}else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.fragment_my_face_iv: // 头像
			// Passes the two request codes that onActivityResult handles to start the crop step.
			PhotoUtils.showCustomAlertDialog(getActivity(), true, CAREMA_REQUEST, SYS_REQUEST);
			break;
		case R.id.fragment_my_feat_layout: //我的业绩
			startActivity(new Intent(getActivity(), MyFeatActivity.class));
			break;
		case R.id.fragment_my_collection_layout: //我的收藏
			startActivity(new Intent(getActivity(), MyCollectionActivity.class));
			break;
		case R.id.fragment_my_vip_manage_layout: //会员管理
			// Request code 1 is handled in onActivityResult, which stores purchasing state from
			// the returned extras.
			startActivityForResult(new Intent(getActivity(), CustomerManagerActivity.class),1);
			break;
		case R.id.fragment_my_vip_sign_layout: //签到
			Toast.makeText(getActivity(), "敬请期待！", Toast.LENGTH_LONG).show();
			break;
		case R.id.fragment_my_assets_layout: //我的资产
			startActivity(new Intent(getActivity(), MyAssetsActivity.class));
			break;
		case R.id.fragment_my_setting_tv: //设置
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.fragment_my_message_tv: //消息
			startActivity(new Intent(getActivity(), MessageActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code, so data is read only on
		// success.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAREMA_REQUEST:
				// The camera branch ignores data and asks PhotoUtils for the photo Uri, then crops
				// it to 220x220 with the result returning as CROP_REQUEST_CODE.
				Uri u = PhotoUtils.convertPhotoUri(getActivity());
				PhotoUtils.startImageZoom(getActivity(),u, 220, 220, CROP_REQUEST_CODE);
				break;
			case SYS_REQUEST:
				Uri sysUri = data.getData();
				// The gallery Uri is converted by PhotoUtils before the same 220x220 crop.
				Uri fileUri = PhotoUtils.convertUri(sysUri, getActivity());
				PhotoUtils.startImageZoom(getActivity(),fileUri, 220, 220, CROP_REQUEST_CODE);
				break;
			case CROP_REQUEST_CODE:
				headbmp = data.getParcelableExtra("data"); // 拿到裁剪完的图片
				// The check is on mFaceIv, not on the bitmap; headbmp is also passed on so that it
				// can travel as the request tag and be shown once the upload succeeds.
				if (mFaceIv != null) {
					byte[] avatarData = getBitmapByte(headbmp);
					submitAvatar(avatarData, headbmp);
				}
				break;
			case 1:
				// Both extras are needed: an empty card, or a uid of 0 or less, shows the failure
				// toast and stores nothing; in either case MainActivity then switches to tab 4.
				String memberCard = data.getStringExtra("memberCard");
				int uid = data.getIntExtra("uid", 0);
				if(!TextUtils.isEmpty(memberCard) && uid > 0 ){
					Utils.setIsPurchasing(MyFragment.this.getActivity(), true);
					Utils.setUid(MyFragment.this.getActivity(), uid);
					Utils.setMemberCard(MyFragment.this.getActivity(), memberCard);
				}else {
					Toast.makeText(MyFragment.this.getActivity(), "代购状态设置失败", Toast.LENGTH_SHORT).show();
				}
				((MainActivity)getActivity()).setSelect(4);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Photo-flow request codes; code 1 is used for member management, so these must stay distinct
	 * from it.
	 */
	private static final int CAREMA_REQUEST = 1001;
	private static final int SYS_REQUEST = 1002;
	private static final int CROP_REQUEST_CODE = 1003;
	private Bitmap headbmp;


	
	/**
	 * Builds the balance query: newest first by create_time, page 0, size 1, so the reply holds at
	 * most the latest record. type is added only when non-empty, and initData passes "". The
	 * method also shows mDialog, and it returns null if building the JSON throws.
	 */
	public String getParamStr(int userId,String type) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("orderBy","create_time");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", 0);
			jsonObject.put("pageSize", 1);
			if(!TextUtils.isEmpty(type)){
				jsonObject.put("type", type);
			}
			// The sign is the MD5 of the keys put so far, so any field added after this line would
			// not be covered by it.
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	/**
	 * Same shape as getParamStr for the points log, sorted by operatetime; uida is left out when
	 * it is 0.
	 */
	public String getParam1Str(int uida) {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderBy", "operatetime");
			jsonObject.put("ascOrDesc", "desc");
			jsonObject.put("pageIndex", 0);
			jsonObject.put("pageSize", 1);
			if (uida != 0) {
				jsonObject.put("uida", uida);
			}
			
			jsonObject.put("sign", SignUtil.MD5(jsonObject));
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * @Description:提交头像数据到服务器
	 *
	 * @param avatarContent
	 *        头像的PNG字节
	 * @param bmp
	 *        上传成功后显示的头像
	 */
	protected void submitAvatar(byte[] avatarContent, Bitmap bmp) {
		// The bitmap is passed as the tag and comes back to the handler's UPLOAD_AVATAR branch,
		// which dismisses this dialog.
		mDialog.show();
		TaskUtils.send(MessageType.UPLOAD_AVATAR,getSubmitEntity(avatarContent), handler,getActivity(), false, bmp);
	}

	/**
	 * @Description:构造上传头像的表单
	 *
	 * @return MultipartEntity
	 */
	private MultipartEntity getSubmitEntity(byte[] avatarContent) {
		// Returns null after a toast when there are no bytes; otherwise returns a body with a
		// single part named avatar_image that holds the PNG as avatar_image.png.
		MultipartEntity multipartEntity = null;
		FormBodyPart headImage = null;

		try {
			if (avatarContent == null) {
				Toast.makeText(getActivity(), "请选择头像", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				headImage = new FormBodyPart("avatar_image", new ByteArrayBody(avatarContent,"avatar_image.png"));
			}

			multipartEntity = new MultipartEntity();
			multipartEntity.addPart(headImage);
		} catch (JSONException e) {
			multipartEntity = null;
		}
		return multipartEntity;
	}
	/**
	 * 获取相片字节流
	 * 
	 * @return byte[]
	 */
	private byte[] getBitmapByte(Bitmap photo) {
		// The 30 KB capacity only presizes the buffer, which grows as needed; PNG is lossless, so
		// Bitmap.compress ignores the quality value 80.
		ByteArrayOutputStream out = new ByteArrayOutputStream(30 * 1024);
		photo.compress(Bitmap.CompressFormat.PNG, 80, out);
		return out.toByteArray();
	}

	/**
	 * Shared by the three request types; it dispatches on MessageType and ends by dismissing
	 * mDialog whatever the type or code, so with both queries in flight the first reply closes the
	 * dialog.
	 */
	private BaseHandler handler = new BaseHandler() {
		@SuppressWarnings("unchecked")
		@Override
		protected void handleMessage(MessageType type, BaseEntity entity,Object tag) {
			switch (type) {
			case LISTMONEYRECORDS:
				// pageSize 1 means the list holds at most one record; its double remainder is
				// concatenated, so 100 shows as "100.0" and 12.5 as "12.5", and a null or empty
				// list shows "0".
				if (entity.code == ResponseCode.SUCCESS.codeValue) {
					 MoneyRecordsListEntity entitys = (MoneyRecordsListEntity)entity;
					 List<MoneyRecords> moneyRecords = entitys.getMoney_records_list();
					 if(moneyRecords != null && moneyRecords.size() > 0){
						 double money = moneyRecords.get(0).getRemainder();
						 mMoneyNumTv.setText(money + "");
					 }else {
						 mMoneyNumTv.setText("0");
					 }
				} else {
					Toast.makeText(getActivity(), entity.getText(), Toast.LENGTH_SHORT).show();
				}
				break;
			case LISTINTEGRALLOGS:
				// The integer remainder shows as is, for example 300 as "300"; a null or empty
				// list shows "0".
				if (entity.code == ResponseCode.SUCCESS.codeValue) {
					 IntegralLogListEntity entitys = (IntegralLogListEntity)entity;
					 List<IntegralLog> integrals = entitys.getIntegral_log_list();
					 if(integrals != null && integrals.size() > 0){
						 int integral = integrals.get(0).getRemainder();
						 mCreditTv.setText(integral + "");
					 }else {
						 mCreditTv.setText("0");
					 }
				} else {
					Toast.makeText(getActivity(), entity.getText(), Toast.LENGTH_SHORT).show();
				}
				break;
			case  UPLOAD_AVATAR:
				if (entity.code == ResponseCode.SUCCESS.codeValue) {
					// The tag is the bitmap from submitAvatar; the portrait is updated locally
					// after success rather than reloaded from the server.
					if (tag instanceof Bitmap) {
						Bitmap bitmap = (Bitmap) tag;
						mFaceIv.setImageBitmap(bitmap);
					}
				} else {
					Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		
		}
	};
}
