/*
 * Shows goods search results with paged pull-to-refresh loading and, until results arrive, a tag
 * list of saved search history. The host must be a SearchGoodsActivity, which supplies the input
 * text, the search button and the waiting dialog. Pull gestures build a signed JSON request
 * through getSearchGoodsParam and send it with TaskUtils. Replies come back to the shared handler,
 * which fills or clears the adapter, advances the page offset and closes the dialog and refresh
 * header. Tapping a result chooses one of three buying paths by ApiUtils.purchasing, one of which
 * creates an order on the server before opening the goods link.
 */
package com.cyrarex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.SearchGoodsAdapter;
import com.cyrarex.adapter.TagAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.SearchGoods;
import com.cyrarex.model.SearchGoodsEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.BuyWayChoiceActivity;
import com.cyrarex.ui.R;
import com.cyrarex.ui.RebateActivity;
import com.cyrarex.ui.SearchGoodsActivity;
import com.cyrarex.ui.WebActivity;
import com.cyrarex.util.ApiUtils;
import com.cyrarex.util.SharedPreferencesUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.cyrarex.view.EgouLoadingDialog;
import com.cyrarex.view.WaitingDialog;
import com.cyrarex.view.flowtaglayout.FlowTagLayout;
import com.cyrarex.view.flowtaglayout.OnTagClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchGoodsFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final int REQUEST_CODE = 1;
    private SearchGoodsAdapter mSearchGoodsAdapter;
    private PullToRefreshListView mListView;
    /**
     * Offset of the next page, not a page number: each successful load adds pageSize, so requests
     * ask for 0, 10, 20 and so on. Zero also means the next result replaces the list.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    /**
     * Set to the latest page the server returns on success; the adapter holds the accumulated
     * rows.
     */
    private List<SearchGoods> mData = new ArrayList<SearchGoods>();
    private User user;
    private EgouLoadingDialog loadingDialog;
    private ScrollView mHTagLayout;
    private FlowTagLayout mHistoryTagLayout;
    private TagAdapter<String> mHistoryTagAdapter;
    private TextView mCleanTv;
    private WaitingDialog dialog;
    /**
     * History read from preferences, or an empty list when none is stored.
     */
    private List<String> histories;
    private EditText mInputEt;
    private View emptyView;
    private String memberCard;

    /**
     * Lets the host set the offset, for example back to 0 so the next result replaces the list.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Exposes the response handler so other senders can route results here; a list result whose
     * tag is the Integer 0 forces the list to be replaced.
     */
    public BaseHandler getHandler() {
        return handler;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_goods, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user and member card are read once here and used later by the item-click buying
        // paths.
        user = Utils.getMyself(getActivity());
        memberCard = Utils.getMemberCard(getActivity());
        loadingDialog = new EgouLoadingDialog(getActivity());
        // The cast requires the host activity to be a SearchGoodsActivity.
        dialog = ((SearchGoodsActivity) getActivity()).getWaitingDialog();
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent() {
        mCleanTv.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 代购；列表带下拉刷新头部，位置需减一
                SearchGoods sgoods = (SearchGoods) mSearchGoodsAdapter.getItem(position - 1);
                // 1 shows the loading dialog with the member card and this item, 2 opens the
                // buy-way choice screen with the item, and 3 asks the server to create an order.
                // Any other value does nothing.
                int type = ApiUtils.purchasing(getActivity());
                switch (type) {
                    case 1:
                        loadingDialog.setmCardStr(memberCard);
                        loadingDialog.setGoods(null);
                        loadingDialog.setSgoods(sgoods);
                        loadingDialog.show();
                        break;
                    case 2:
                        getActivity().startActivity(
                                new Intent(getActivity(),
                                        BuyWayChoiceActivity.class).putExtra(
                                        "sgoods", (Serializable) sgoods));
                        break;
                    case 3:
                        // The item is passed as the tag, so the CREATEMWORDER reply knows which
                        // link to open.
                        TaskUtils.send(MessageType.CREATEMWORDER, getParamStr1(
                                        user.getUserid(), Utils.getStore_id(getActivity()),
                                        sgoods.getId(), "recommended_products"),
                                handler, getActivity(), true, sgoods);
                        break;
                }
            }

        });

        mHistoryTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Puts the tapped history entry into the activity's search box and clicks the
                // activity's search button, so the search runs as if it had been typed.
                String choiceString = parent.getAdapter().getItem(position).toString();
                mInputEt.setText(choiceString);
                ((SearchGoodsActivity) getActivity()).getmSearchTv().performClick();
            }
        });

    }

    private void initData() {
        mHistoryTagAdapter = new TagAdapter<>(getActivity());
        mHistoryTagLayout.setAdapter(mHistoryTagAdapter);
        initTagAdapterData();
        mSearchGoodsAdapter = new SearchGoodsAdapter(getActivity(), mData);
        mListView.getRefreshableView().setAdapter(mSearchGoodsAdapter);
    }

    private void initView(View view) {
        // Inflated without a parent; it becomes the list's empty view only when a search returns
        // no results.
        emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_layout, null);
        // Looked up through the activity rather than this fragment's view, so it can lie outside
        // this fragment's layout.
        mInputEt = (EditText) getActivity().findViewById(R.id.search_goods_input_et);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
        mHTagLayout = (ScrollView) view.findViewById(R.id.search_tag_sv);
        mCleanTv = (TextView) view.findViewById(R.id.clean_history_tv);
        mHistoryTagLayout = (FlowTagLayout) view.findViewById(R.id.search_history_tag_flow_layout);
    }

    private String getSearchGoodsParam(String goodsName, String mallName) {
        // Building the request also shows the waiting dialog; the handler dismisses it when any
        // reply arrives.
        dialog.show();
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderBy", "sort_order");
            jsonObject.put("ascOrDesc", "desc");
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("name", goodsName);
            // Mall name is optional: a null or empty value leaves the key out, as in both pull
            // handlers, which pass null.
            if (!TextUtils.isEmpty(mallName)) {
                jsonObject.put("mallName", mallName);
            }
            jsonObject.put("type", 1);
            // The signature is computed while the object still lacks the sign field, then added as
            // one more field.
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    private BaseHandler handler = new BaseHandler() {

        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity,
                                     Object tag) {
            switch (type) {
                case LISTGOODSRECOMMENDED:
                    mListView.setVisibility(View.VISIBLE);
                    mHTagLayout.setVisibility(View.GONE);
                    // Defaults to 1 when the tag is not an Integer, as with the pull handlers,
                    // which pass null. A tag of 0 forces the list to be replaced.
                    int whereFrom = 1;
                    if (tag instanceof Integer) {
                        whereFrom = (int) tag;
                    }
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        SearchGoodsEntity entity = (SearchGoodsEntity) messageEntity;
                        // Example: a pull-down sets pageIndex to 0, so old rows are cleared, the
                        // new rows are added, and pageIndex becomes 10. A following pull-up sends
                        // 10, appends, and moves it to 20.
                        if (pageIndex == 0 || whereFrom == 0) {
                            mSearchGoodsAdapter.clearData();
                        }
                        mData = entity.getData();
                        mSearchGoodsAdapter.addAllData(mData);
                        // The offset advances only on success, so a failed page is requested again
                        // at the same offset.
                        pageIndex = pageIndex + pageSize;
                    } else {
                        // Only the server's empty-result text on a first page or forced replace
                        // clears the list and shows the empty view. Other failures keep the
                        // current rows and just show the server's text.
                        if ("查询结果为空".equals(messageEntity.text)) {
                            if (whereFrom == 0 || pageIndex == 0) {
                                mSearchGoodsAdapter.clearData();
                                mListView.getRefreshableView().setEmptyView(emptyView);
                            }
                        }
                        Toast.makeText(getActivity(),
                                messageEntity.text, Toast.LENGTH_SHORT)
                                .show();
                    }
                    mListView.setVisibility(View.VISIBLE);
                    mListView.getRefreshableView().setVisibility(View.VISIBLE);
                    mSearchGoodsAdapter.notifyDataSetChanged();
                    break;

                case CREATEMWORDER:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        if (tag instanceof SearchGoods) {
                            SearchGoods goods = (SearchGoods) tag;
                            if (goods.getClickurl().startsWith("https://")) {
                                startActivity(
                                        new Intent(getActivity(),
                                                WebActivity.class).putExtra(
                                                "title",
                                                goods.getMallname())
                                                .putExtra("url",
                                                        goods.getClickurl()));
                            } else {
                                startActivity(
                                        new Intent(getActivity(),
                                                RebateActivity.class).putExtra(
                                                "title",
                                                goods.getMallname())
                                                .putExtra("url",
                                                        goods.getClickurl()));
                            }
                        }
                    } else {
                        // Every failed code shows the same purchase-failed message, whatever the
                        // server text.
                        Toast.makeText(getActivity(),
                                "代购失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                default:
                    break;
            }

            // Runs for every message type, so the waiting dialog and the pull header are closed
            // after list and order replies alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_history_tv:
                //清空历史记录
                SharedPreferencesUtils.saveObject(getActivity(), "history", null);
                mHistoryTagAdapter.clearData();
                break;
        }
    }

    private void initTagAdapterData() {
        // Reads whatever object was saved under the history key and casts it to a list of strings.
        histories = (List<String>) SharedPreferencesUtils
                .readObject(getActivity(), "history");

        if (histories != null) {
            mHistoryTagAdapter.onlyAddAll(histories);
        } else {
            histories = new ArrayList<String>();
        }
    }

    /**
     * 根据传入的参数生成带签名的json数据
     */
    public String getParamStr1(int uid, int storeid, int gid, String dstype) {
        // Returns null if building or signing the JSON throws.
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("storeid", storeid);
            jsonObject.put("gid", gid);
            jsonObject.put("dstype", dstype);
            jsonObject.put("websitesource", "m");
            // As in getSearchGoodsParam, the sign covers every field put before it, here including
            // the fixed source value "m".
            jsonObject.put("sign", SignUtil.MD5(jsonObject));
            jsonData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting the offset makes the reply replace the list instead of appending to it.
        pageIndex = 0;
        TaskUtils.send(MessageType.LISTGOODSRECOMMENDED,
                getSearchGoodsParam(
                        ((SearchGoodsActivity) getActivity()).getInputStr(),
                        null), handler, getActivity(), SearchGoodsEntity.class,
                true, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Keeps the current offset, so the reply appends the next page after the rows already
        // shown.
        TaskUtils.send(MessageType.LISTGOODSRECOMMENDED,
                getSearchGoodsParam(
                        ((SearchGoodsActivity) getActivity()).getInputStr(),
                        null), handler, getActivity(), SearchGoodsEntity.class,
                true, null);
    }
}
