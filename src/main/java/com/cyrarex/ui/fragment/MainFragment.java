/*
 * Drives the home screen: it loads a banner carousel, a scrolling headline list and a paged grid
 * of recommended goods through TaskUtils.send. Every reply comes back to one BaseHandler, which
 * fills the matching view, closes the waiting dialog and ends any pull refresh. onViewCreated
 * wires the views and listeners and builds the empty adapter before onResume runs. onResume then
 * fetches only the sections still empty and sets the login, message and purchasing controls from
 * stored user data. Clicks on the storefront tile or a grid item branch on ApiUtils.purchasing,
 * and scrolling fades in the title bar and reveals a back-to-top button.
 */
package com.cyrarex.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.MainApplication;
import com.cyrarex.adapter.MainGoodsAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.Advertisement;
import com.cyrarex.model.AdvertisementEntity;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.CategoryECList;
import com.cyrarex.model.CategoryECListEntity;
import com.cyrarex.model.GoodsRecommended;
import com.cyrarex.model.ListGoodsRecommendedEntity;
import com.cyrarex.model.UserEntity;
import com.cyrarex.scan.MipcaActivityCapture;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.BuyWayChoiceActivity;
import com.cyrarex.ui.HeadLineDetailActivity;
import com.cyrarex.ui.InputCardIdActivity;
import com.cyrarex.ui.LoginActivity;
import com.cyrarex.ui.MessageActivity;
import com.cyrarex.ui.OtherShopActivity;
import com.cyrarex.ui.R;
import com.cyrarex.ui.RebateActivity;
import com.cyrarex.ui.SearchGoodsActivity;
import com.cyrarex.ui.WebActivity;
import com.cyrarex.util.ApiUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.AutoScrollTextView;
import com.cyrarex.view.EgouLoadingDialog;
import com.cyrarex.view.ImageCycleView;
import com.cyrarex.view.NoScrollGridView;
import com.cyrarex.view.RoundAngleImageView;
import com.cyrarex.view.WaitingDialog;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyScrollView.OnScrollListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Passed as the type_code extra to the scanner activity: this value for the toolbar scan icon,
     * REQUEST_TYPE_CODE2 for the scan entry inside the purchasing popup.
     */
    public static final int REQUEST_TYPE_CODE = 0X01;
    public static final int REQUEST_TYPE_CODE2 = 0X02;
    /**
     * Fixed storefront URL. The storefront tile uses it in its first two branches, and the order
     * reply opens it when the reply carries no goods tag.
     */
    private static final String taobao_url = "https://www.taobao.com/?spm=a231o.7705542.1581860521.1.zPBOrU&prepvid=200_10.176.141.89_20882_1451978104472&extra=&pid=YOUR_PID&unid=&source_id=";
    private LinearLayout backgroundView;
/**
 * Created lazily by shadowColor and then reused, so each scroll event only changes its alpha.
 */
private ColorDrawable titleBarBackground;
    /**
     * Lazily loaded search box background; shadowColor keeps its alpha at 150 or above.
     */
    private GradientDrawable searchBackground;
    private ImageCycleView ad_view;    //轮播控件
    private RoundAngleImageView mTaobao, mShop;
    private ImageView fragment_main_scan_iv, fragment_main_purchasing_iv, fragment_main_message_iv;
    private TextView fragment_main_login_tv, fragment_main_search_text, fragment_main_purchasing_tv;
    private WaitingDialog dialog;
    private EgouLoadingDialog loadingDialog;
    private PopupWindow popView;
    private NoScrollGridView mGridView;
    private FrameLayout mToTop, mGoodsTypeLayout;
    private MainGoodsAdapter mGoodsAdapter;
    /**
     * Starts as the empty list the adapter is built on, then is replaced by each successful
     * reply's page; onResume requests goods again while it is empty.
     */
    private List<GoodsRecommended> mData;
    /**
     * Offset of the next goods page, not a page number: each successful load adds pageSize, so
     * requests go 0, 15, 30 and so on, and a pull-down resets it to 0.
     */
    private int pageIndex = 0;
    private int pageSize = 15;
    private PullToRefreshMyScrollView mScrollView;
    private List<Advertisement> mAdList;
    private List<CategoryECList> mEcList;
    private AutoScrollTextView headlinesView; //滚动条
    /**
     * memberCard and uid are cached from stored values in onResume and used when building the
     * loading dialog and order requests.
     */
    private String memberCard;
    private int uid;
    private UserEntity userEntity;
    int[] location = new int[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The dialogs are created before initData, which shows the waiting dialog right away.
        dialog = new WaitingDialog(getActivity());
        loadingDialog = new EgouLoadingDialog(getContext());
        initView(view);
        initEvent();
        // Runs before onResume, so mData is an empty list there and the first resume always
        // requests goods.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts image loading and the two auto-scrolling views that onPause halts.
        ImageLoader.getInstance().resume();
        if (headlinesView != null) {
            headlinesView.startAutoScroll();
        }
        if (ad_view != null) {
            ad_view.startImageCycle();
        }
        userEntity = Utils.getUserEntity(getActivity());
        // A stored user hides the login link and shows the message icon. A store id other than -1
        // also shows the purchasing icon and its label.
        if (userEntity != null) {
            fragment_main_login_tv.setVisibility(View.GONE);
            if (Utils.getStore_id(getActivity()) != -1) {
                fragment_main_message_iv.setVisibility(View.VISIBLE);
                fragment_main_purchasing_iv.setVisibility(View.VISIBLE);
                fragment_main_purchasing_tv.setVisibility(View.VISIBLE);
            } else {
                fragment_main_message_iv.setVisibility(View.VISIBLE);
                fragment_main_purchasing_iv.setVisibility(View.GONE);
                fragment_main_purchasing_tv.setVisibility(View.GONE);
            }
            // The application-level flag picks the active or idle purchasing icon; the
            // purchasing_cancel click clears that flag.
            boolean isPurchasing = ((MainApplication) getActivity().getApplication()).isPurchasing();
            if (isPurchasing) {
                fragment_main_purchasing_iv.setImageResource(R.drawable.fragment_main_purchasing_ing);
            } else {
                fragment_main_purchasing_iv.setImageResource(R.drawable.fragment_main_purchasing);
            }
        } else {
            fragment_main_message_iv.setVisibility(View.GONE);
            fragment_main_purchasing_iv.setVisibility(View.GONE);
            fragment_main_purchasing_tv.setVisibility(View.GONE);
            fragment_main_login_tv.setVisibility(View.VISIBLE);
        }
        // Each section is requested only while it has not loaded, so coming back to the screen
        // does not refetch it. The isShowing checks avoid calling show on a dialog that is already
        // up.
        if (mAdList == null) {   //轮播图
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            TaskUtils.send(MessageType.LISTADPIC, getParamAdPicStr(), handler, getActivity(),
                    AdvertisementEntity.class, true, null);
        }

        if (mData == null || mData.size() <= 0) {  //推荐商品
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // The pageIndex tag comes back to the handler, where a value of 0 means the grid is
            // cleared before the page is added.
            TaskUtils.send(MessageType.LISTGOODSRECOMMENDED, getParamStr(), handler, getActivity(),
                    ListGoodsRecommendedEntity.class, true, pageIndex);
        }
        if (mEcList == null) {    //滚动条
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            TaskUtils.send(MessageType.LISTCATEGORYEC, getParamEc(), handler, getActivity(),
                    CategoryECListEntity.class, true, null);
        }
        // Read after the requests are sent; the click handlers use these cached values.
        memberCard = Utils.getMemberCard(getActivity());
        uid = Utils.getUid(getActivity());
    }


    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.getInstance().pause();
        if (headlinesView != null) {
            headlinesView.stopAutoScroll();
        }
        if (ad_view != null) {
            ad_view.pushImageCycle();//停止轮播
        }
    }

    private void initEvent() {
        mTaobao.setOnClickListener(this);
        mShop.setOnClickListener(this);
        fragment_main_purchasing_iv.setOnClickListener(this);
        fragment_main_search_text.setOnClickListener(this);
        fragment_main_scan_iv.setOnClickListener(this);
        fragment_main_message_iv.setOnClickListener(this);
        fragment_main_login_tv.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        // Pauses ImageLoader while the grid is scrolled or flung.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mToTop.setOnClickListener(this);
        headlinesView.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mEcList, the same list the LISTCATEGORYEC reply hands to
                // headlinesView.
                CategoryECList categoryECList = mEcList.get(position);
                startActivity(new Intent(getActivity(), HeadLineDetailActivity.class).
                        putExtra("categoryECList", categoryECList));
            }
        });
    }


    private void initData() {
        userEntity = Utils.getUserEntity(getActivity());
        mTaobao.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mShop.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The adapter receives this list; later pages are appended through the adapter rather than
        // by growing mData.
        mData = new ArrayList<GoodsRecommended>();
        mGoodsAdapter = new MainGoodsAdapter(getActivity(), mData);
        mGridView.setAdapter(mGoodsAdapter);
        // Shown here and again in onResume behind an isShowing check; the first handler reply
        // dismisses it.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void initView(View view) {
        headlinesView = (AutoScrollTextView) view.findViewById(R.id.fragment_main_etao_tuijian_tv);
        backgroundView = (LinearLayout) view.findViewById(R.id.home_title);
        ad_view = (ImageCycleView) view.findViewById(R.id.ad_view);
        mTaobao = (RoundAngleImageView) view.findViewById(R.id.mtaobao);
        mShop = (RoundAngleImageView) view.findViewById(R.id.mShop);
        mToTop = (FrameLayout) view.findViewById(R.id.fragment_main_totop_layout);
        mGoodsTypeLayout = (FrameLayout) view.findViewById(R.id.fragment_main_goods_type_flayout);
        fragment_main_scan_iv = (ImageView) view.findViewById(R.id.fragment_main_scan_iv);
        fragment_main_purchasing_iv = (ImageView) view.findViewById(R.id.fragment_main_purchasing_iv);
        fragment_main_message_iv = (ImageView) view.findViewById(R.id.fragment_main_message_iv);
        fragment_main_login_tv = (TextView) view.findViewById(R.id.fragment_main_login_tv);
        fragment_main_purchasing_tv = (TextView) view.findViewById(R.id.fragment_main_purchasing_tv);
        fragment_main_search_text = (TextView) view.findViewById(R.id.fragment_main_search_text);
        mGridView = (NoScrollGridView) view.findViewById(R.id.mGridView);
        mScrollView = (PullToRefreshMyScrollView) view.findViewById(R.id.mScrollView);
        // Scroll events from the inner scroll view drive onScroll, which fades the title bar and
        // toggles the back-to-top button.
        mScrollView.getRefreshableView().setOnScrollListener(MainFragment.this);
        mScrollView.setOnRefreshListener(this);
        // Posted so it runs after layout, once the content has a height, which leaves the page at
        // its top.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.getRefreshableView().fullScroll(View.FOCUS_UP);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mtaobao:  //跳转淘宝代购
                // Only results 1, 2 and 3 are handled; any other value does nothing.
                int type = ApiUtils.purchasing(getActivity());   //判断用户是否开启代购模式
                switch (type) {
                    case 1:  //代购中
                        // The loading dialog gets the cached card, no goods and the fixed URL, so
                        // it targets the storefront rather than a single item.
                        loadingDialog.setmCardStr(memberCard);
                        loadingDialog.setGoods(null);
                        loadingDialog.setTitle("淘宝");
                        loadingDialog.setUrl(taobao_url);
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        break;
                    case 2: //未开启代购模式
                        getActivity().startActivity(new Intent(getActivity(), BuyWayChoiceActivity.class)
                                .putExtra("title", "淘宝")
                                .putExtra("url", taobao_url));
                        break;
                    case 3:
                        // Requests an order with goods id 0 and a null tag; the CREATEMWORDER
                        // reply then opens the fixed storefront URL.
                        TaskUtils.send(MessageType.CREATEMWORDER, getParamStr1(uid, userEntity.getStore_id(), 0, "recommended_products"), handler, getActivity(), true, null);
                        break;
                }
                break;
            case R.id.mShop:  //跳转全部店铺
                startActivity(new Intent(getActivity(), OtherShopActivity.class));
                break;
            case R.id.fragment_main_scan_iv:  //扫描
                startActivity(new Intent(getActivity(), MipcaActivityCapture.class)
                        .putExtra("type_code", REQUEST_TYPE_CODE));
                break;
            case R.id.fragment_main_search_text:  //跳转搜索页面
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
                break;
            case R.id.fragment_main_purchasing_iv:  //开启代购
                initPopupWindow(v);
                break;
            case R.id.fragment_main_message_iv: //跳转消息页面
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.fragment_main_login_tv: //跳转到登录页面
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.fragment_main_totop_layout:  //返回顶部
                // shadowColor(0) sets the title bar fully transparent and the search box to alpha
                // 150 before the smooth scroll starts.
                shadowColor(0);
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                // Set to GONE here, while onScroll switches between VISIBLE and INVISIBLE; the
                // next onScroll call sets it again from the scroll position.
                mToTop.setVisibility(View.GONE);
                mGoodsTypeLayout.setVisibility(View.GONE);
                break;
            // The three popup entries reach this switch because initPopupWindow registers this
            // fragment as their listener, and each closes the popup after acting.
            case R.id.purchasing_scan:  //扫描二维码-代购
                startActivity(new Intent(getActivity(), MipcaActivityCapture.class)
                        .putExtra("type_code", REQUEST_TYPE_CODE2));
                if (popView != null) {
                    popView.dismiss();
                }
                break;
            case R.id.purchasing_input: //输入会员卡编号-代购
                startActivity(new Intent(getActivity(), InputCardIdActivity.class));
                if (popView != null) {
                    popView.dismiss();
                }
                break;
            case R.id.purchasing_cancel:  //取消代购模式
                // Leaving purchasing mode restores the idle icon, clears the application flag, and
                // stores the fixed card string and uid 0.
                fragment_main_purchasing_iv.setImageResource(R.drawable.fragment_main_purchasing);
                ((MainApplication) getActivity().getApplication()).setIsPurchasing(false);
                Utils.setMemberCard(getActivity(), "自购");
                Utils.setUid(getActivity(), 0);
                if (popView != null) {
                    popView.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the item up through the adapter, which holds every page loaded so far, rather than
        // through mData, which holds only the last page.
        final GoodsRecommended goods = (GoodsRecommended) mGoodsAdapter.getItem(position);
        int type = ApiUtils.purchasing(getActivity());
        //判断当前是否处于代购模式
        switch (type) {
            case 1: //当前代购模式
                loadingDialog.setmCardStr(memberCard);
                loadingDialog.setGoods(goods);
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
            case 2: //当前非代购模式
                getActivity().startActivity(new Intent(getActivity(), BuyWayChoiceActivity.class).putExtra("goods", goods));
                break;
            case 3:
                // The goods object travels as the tag, so the CREATEMWORDER reply can open its
                // click URL.
                TaskUtils.send(MessageType.CREATEMWORDER, getParamStr1(uid, userEntity.getStore_id(), goods.getId(), "recommended_products"), handler, getActivity(), true, goods);
                break;
        }
    }

    //    滚动条变色，回到顶部
    @Override
    public void onScroll(int scrollY) {
        // Example: at scrollY 500 the back-to-top button shows; at 300 it is hidden but still
        // takes up layout space.
        if (scrollY >= 450) {
            mToTop.setVisibility(View.VISIBLE);
        } else {
            mToTop.setVisibility(View.INVISIBLE);
        }
        shadowColor(scrollY);
    }

    /**
     * 设置标题栏透明度
     */
    private void shadowColor(int mScrollY) {
        // Clamps the value to 0..225, the scroll distance over which the bar fades in.
        if (mScrollY > 225) {
            mScrollY = 225;
        }
        if (mScrollY <= 0) {
            mScrollY = 0;
        }
        if (titleBarBackground == null) {
            titleBarBackground = new ColorDrawable(getResources().getColor(R.color.red_goods_new_price_color));
        }

        // Alpha grows linearly with scroll: 90 gives 255*90/225 = 102, and 225 gives 255.
        int i = (int) (255 * (((float) mScrollY / 225)));
//        整个标题栏背景透明度
        titleBarBackground.setAlpha(i);
        // Clearing the background before reassigning it makes the view take the same drawable
        // instance again.
        backgroundView.setBackgroundDrawable(null);
        backgroundView.setBackgroundDrawable(titleBarBackground);

//        搜索框背景透明度
        if (searchBackground == null) {
            searchBackground = (GradientDrawable) getResources().getDrawable(R.drawable.fragment_main_edit_bg);
        }
        // The search box never drops below alpha 150, so at scroll 90 it stays at 150 while the
        // title bar is at 102.
        if (i < 150) {
            i = 150;
        }
        searchBackground.setAlpha(i);
        fragment_main_search_text.setBackgroundDrawable(null);
        fragment_main_search_text.setBackgroundDrawable(searchBackground);

    }


    @SuppressWarnings("deprecation")
    public String getParamStr() {
        // Stays null and is returned as null if building the JSON throws.
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderBy", "sort_order");
            jsonObject.put("ascOrDesc", "desc");
            // Sends the current offset held in pageIndex, together with the fixed page size of 15.
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("type", 1);
            // The sign is computed from the object before the sign field is added. It must
            // therefore stay the last put, and it is not part of its own input.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @SuppressWarnings("deprecation")
    public String getCategoryParamStr() {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The sign is computed over an object that has no other fields.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @SuppressWarnings("deprecation")//轮播图
    public String getParamAdPicStr() {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderBy", "addtime");
            jsonObject.put("ascOrDesc", "desc");
            // Ads and headlines always ask for the first page, 10 ads here and 20 headlines in
            // getParamEc, so each reply replaces the list rather than appending to it.
            jsonObject.put("pageIndex", 0);
            jsonObject.put("pageSize", 10);
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    //滚动条
    @SuppressWarnings("deprecation")
    public String getParamEc() {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageIndex", 0);
            jsonObject.put("pageSize", 20);
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }


    // 初始化popupwindow
    void initPopupWindow(View parent) {
        // Builds and shows the popup on the first call; later calls toggle it between shown and
        // dismissed.
        if (popView == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.purchasing_popupwindow, null);
            TextView mScanTv = (TextView) view.findViewById(R.id.purchasing_scan);
            mScanTv.setOnClickListener(this);
            TextView mInputTv = (TextView) view.findViewById(R.id.purchasing_input);
            mInputTv.setOnClickListener(this);

            TextView mCancelTv = (TextView) view.findViewById(R.id.purchasing_cancel);
            mCancelTv.setOnClickListener(this);

            // Focusable. The empty background set next, together with outside touch, lets a tap
            // outside the popup close it.
            popView = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popView.setBackgroundDrawable(new BitmapDrawable());
            popView.setOutsideTouchable(true);
            popView.showAsDropDown(parent);
        } else {
            if (popView.isShowing()) {
                popView.dismiss();
            } else {
                popView.showAsDropDown(parent);
            }
        }
    }

    /**
     * 调用接口创建淘宝代购
     */
    @SuppressWarnings("deprecation")
    public String getParamStr1(int uid, int storeid, int gid, String dstype) {
        // gid is 0 for the storefront tile and the goods id for a grid item; both callers pass
        // recommended_products as dstype.
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("storeid", storeid);
            jsonObject.put("gid", gid);
            jsonObject.put("dstype", dstype);
            jsonObject.put("websitesource", "m");
            // Signed last, as in the other parameter builders.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Single callback for every request in this fragment; the tag passed to TaskUtils.send comes
     * back here as tag.
     */
    private BaseHandler handler = new BaseHandler() {

        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity,
                                     Object tag) {
            switch (type) {
                case LISTGOODSRECOMMENDED:    //推荐商品
                    // Only goods replies that were sent with an Integer offset tag are processed.
                    if (tag instanceof Integer) {
                        int index = (Integer) tag;
                        if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                            ListGoodsRecommendedEntity goodsListEntity = (ListGoodsRecommendedEntity)
                                    messageEntity;
                            // Offset 0 means a first load or a pull-down refresh, so old items are
                            // cleared before the new page is appended.
                            if (index == 0) {       //当刷新时
                                mGoodsAdapter.clearData();
                            }
                            mData = goodsListEntity.getmData();  //获取网络返回参数
                            mGoodsAdapter.addAllData(mData);
                            // Advances the offset only on success, so a failed page is asked for
                            // again at the same offset on the next pull-up; for example, 0 becomes
                            // 15 after the first page.
                            pageIndex += pageSize;
                        } else {
                            Toast.makeText(getActivity(), messageEntity.text, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs on failure as well, so the grid is refreshed either way.
                    mGoodsAdapter.notifyDataSetChanged();
                    break;
                case LISTADPIC: //轮播图
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        AdvertisementEntity entity = (AdvertisementEntity) messageEntity;
                        mAdList = entity.getmAdList();
                        // The click listener reads mAdList by position, so the list stored here
                        // must match the images shown.
                        ad_view.setImageResources(mAdList, imageCycleViewListener);
                    } else {
                        Toast.makeText(getActivity(), messageEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LISTCATEGORYEC: //轮播条
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        CategoryECListEntity entity = (CategoryECListEntity) messageEntity;
                        mEcList = entity.getmEcList();
                        headlinesView.setTextList(mEcList);
                    } else {
                        Toast.makeText(getActivity(), messageEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CREATEMWORDER:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        if (tag instanceof GoodsRecommended) {
                            GoodsRecommended recommended = (GoodsRecommended) tag;
                            String url = recommended.getClickurl();
                            if (url.startsWith("https://")) {
                                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", recommended.getMallname())
                                        .putExtra("url", recommended.getClickurl()));
                            } else {
                                startActivity(new Intent(getActivity(), RebateActivity.class)
                                        .putExtra("title", recommended.getMallname())
                                        .putExtra("url", recommended.getClickurl()));
                            }
                        } else {
                            // No goods tag means the request came from the storefront tile, which
                            // sends null.
                            startActivity(new Intent(getActivity(), WebActivity.class)
                                    .putExtra("title", "淘宝")
                                    .putExtra("url", taobao_url));
                        }
                    } else {
                        Toast.makeText(getActivity(), "代购失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs after every reply, success or failure; with several requests in flight, the
            // first reply to arrive closes the dialog and ends the refresh.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (mScrollView.isRefreshing()) {
                mScrollView.onRefreshComplete();
            }
        }
    };

    /**
     * 轮播监听器
     */
    private ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // position indexes mAdList, the list passed to ad_view along with this listener.
            Advertisement advertisement = mAdList.get(position);
            startActivity(new Intent(getActivity(), RebateActivity.class)
                    .putExtra("title", advertisement.getTitle())
                    .putExtra("url", advertisement.getLink()));
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset before building the goods parameters, so the request asks for offset 0 and its tag
        // of 0 makes the handler clear the grid.
        pageIndex = 0;
        TaskUtils.send(MessageType.LISTCATEGORYEC, getParamEc(), handler, getActivity(),
                CategoryECListEntity.class, true, null);

        TaskUtils.send(MessageType.LISTADPIC, getParamAdPicStr(), handler, getActivity(),
                AdvertisementEntity.class, true, null);

        TaskUtils.send(MessageType.LISTGOODSRECOMMENDED, getParamStr(), handler, getActivity(),
                ListGoodsRecommendedEntity.class, true, pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads the next page at the offset that the last successful goods reply advanced to.
        TaskUtils.send(MessageType.LISTGOODSRECOMMENDED, getParamStr(), handler, getActivity(),
                ListGoodsRecommendedEntity.class, true, pageIndex);
    }
}
