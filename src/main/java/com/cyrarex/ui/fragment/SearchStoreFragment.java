/*
 * Lists stores matching the search text in a pull-to-refresh list, and shows saved search history
 * as tags until results arrive. Pull-down and pull-up each build a signed JSON query from the
 * activity's current input. They send it through TaskUtils with the current pageIndex as the tag.
 * The handler then clears or appends adapter rows, advances pageIndex and closes the waiting
 * dialog and refresh spinner. pageIndex is shared state: pull-down resets it to 0, and each
 * successful response adds pageSize to it. Tapping a history tag fills the activity's input box
 * and fires the activity's search button.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.SearchStoreAdapter;
import com.cyrarex.adapter.TagAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.SearchStore;
import com.cyrarex.model.SearchStoreEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.ui.SearchGoodsActivity;
import com.cyrarex.util.SharedPreferencesUtils;
import com.cyrarex.util.SignUtil;
import com.cyrarex.view.WaitingDialog;
import com.cyrarex.view.flowtaglayout.FlowTagLayout;
import com.cyrarex.view.flowtaglayout.OnTagClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2{
    /**
     * Belongs to the hosting activity's layout, not this fragment's, and is looked up through
     * getActivity() in initView.
     */
    private EditText mInputEt;
    private TextView mCleanTv;
    /**
     * Attached to the list only when a first-page query comes back empty; inflated without a
     * parent.
     */
    private View  emptyView;
    /**
     * Never null after initTagAdapterData runs, because a missing stored list becomes an empty
     * one.
     */
    private List<String> histories;
    private FlowTagLayout mHistoryTagLayout ;
    private TagAdapter<String> mHistoryTagAdapter;
    /**
     * Wraps the history tags and is hidden as soon as any store response arrives.
     */
    private ScrollView mHTagLayout;
    private SearchStoreAdapter mSearchStoreAdapter;
    private PullToRefreshListView mListView;
    /**
     * Owned by SearchGoodsActivity; shown for each request in getSearchStoreParam and dismissed by
     * the handler.
     */
    private WaitingDialog dialog;
    /**
     * Advances by pageSize after each successful load, so it reads 0, 10, 20 as pages arrive; 0
     * means a first load.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private String inputStr;
    private List<SearchStore> mData = new ArrayList<SearchStore>();

    /**
     * Runs for each task result, where tag is the pageIndex value that was sent with the request.
     */
    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case LIST_STORES:
                    //列出所有店铺信息
                    mListView.setVisibility(View.VISIBLE);
                    mHTagLayout.setVisibility(View.GONE);
                    // 请求时携带的页码为0表示重新加载
                    boolean ischangeData = false;
                    // A non-Integer tag leaves ischangeData false, so then only pageIndex == 0 can
                    // trigger a clear.
                    if(tag instanceof Integer){
                        ischangeData = (int)tag == 0;
                    }
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.getRefreshableView().setVisibility(View.VISIBLE);
                        //刷新更新数据或者第一次加载数据时
                        if(pageIndex == 0||ischangeData){
                            mSearchStoreAdapter.clearData();
                        }
                        SearchStoreEntity entity = (SearchStoreEntity)messageEntity;
                        mSearchStoreAdapter.addAllData(entity.getData());
                        // Example: with pageSize 10, the first success moves pageIndex from 0 to
                        // 10, so the next pull-up requests from 10. It advances by the full
                        // pageSize even when the returned page is shorter.
                        pageIndex+=pageSize;
                    } else if ("查询结果为空".equals(messageEntity.text)) {
                        //查询结果为空且处于第一页时
                        if(ischangeData||pageIndex == 0){
                            // On a later page the existing rows stay and only the toast is shown.
                            mSearchStoreAdapter.clearData();
                            mListView.getRefreshableView().setEmptyView(emptyView);
                        }
                        Toast.makeText(getActivity(), messageEntity.text, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), messageEntity.text, Toast.LENGTH_SHORT).show();
                    }
                    // Refreshes rows for every outcome, including failures that leave the data
                    // unchanged.
                    mSearchStoreAdapter.notifyDataSetChanged();
                    break;
            }

            // Runs for every message type, so the dialog shown by getSearchStoreParam and any pull
            // spinner end with each response, failures included.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
        }
    };

    public BaseHandler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_store, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog comes from the host, so a SearchGoodsActivity host is required or the cast
        // throws. initView must run before initEvent and initData, which use the views it binds.
        dialog = ((SearchGoodsActivity)getActivity()).getWaitingDialog();
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent() {
        mCleanTv.setOnClickListener(this);
        mHistoryTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The tag text is put in both inputStr and the input box before the click, so
                // anything reading the box sees the chosen word.
                String choiceString=parent.getAdapter().getItem(position).toString();
                inputStr = choiceString;
                mInputEt.setText(choiceString);
                ((SearchGoodsActivity)getActivity()).getmSearchTv().performClick();
            }
        });
    }

    private void initData() {
        mHistoryTagAdapter = new TagAdapter<>(getActivity());
        mHistoryTagLayout.setAdapter(mHistoryTagAdapter);
        initTagAdapterData();
        mSearchStoreAdapter = new SearchStoreAdapter(getActivity(),mData);
        mListView.setAdapter(mSearchStoreAdapter);
    }

    private void initView(View view) {

        emptyView =  LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        mCleanTv = (TextView) view.findViewById(R.id.clean_history_tv);
        mInputEt = (EditText) getActivity().findViewById(R.id.search_goods_input_et);
        mListView =(PullToRefreshListView)view.findViewById(R.id.mListView);
        mListView.setOnRefreshListener(this);
        mHTagLayout = (ScrollView)view.findViewById(R.id.search_tag_sv) ;
        mHistoryTagLayout = (FlowTagLayout) view.findViewById(R.id.search_history_tag_flow_layout);
    }

    /**
     * Reads pageIndex and pageSize at call time, so pageIndex must already be set; also shows the
     * waiting dialog. Returns null if building or signing throws.
     */
    private String getSearchStoreParam(String name ){
        dialog.show();
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // 以某字段进行排序
            jsonObject.put("orderBy","add_time");
            // 升序或者降序
            jsonObject.put("ascOrDesc","desc");
            // 当前页
            jsonObject.put("pageIndex",pageIndex);
            // 每页显示条目数
            jsonObject.put("pageSize",pageSize);
            // 查询的关键字
            jsonObject.put("name",name);
            // Signed while the object holds only the five query fields, so the sign field is not
            // part of its own input.
            String sign = SignUtil.MD5(jsonObject);
            jsonObject.put("sign", sign);
            jsonData = jsonObject.toString();
        }catch (Exception e){
                e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           //清空历史纪录
            case R.id.clean_history_tv:
                // Writes null under history_s and empties the tag view.
                SharedPreferencesUtils.saveObject(getActivity(), "history_s", null);
                mHistoryTagAdapter.clearData();
        }
    }

    private void initTagAdapterData() {
        // Unchecked cast: whatever was saved under history_s is taken as a list of strings.
        histories = (List<String>) SharedPreferencesUtils.readObject(getActivity(), "history_s");
        if (histories != null) {
            mHistoryTagAdapter.onlyAddAll(histories);
        }else {
            histories = new ArrayList<>();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset before the params are built, so the request asks for offset 0 and tag 0 makes the
        // handler drop old rows.
        pageIndex = 0;
        TaskUtils.send(MessageType.LIST_STORES, getSearchStoreParam(((SearchGoodsActivity)getActivity()).getInputStr()), handler, getActivity(), SearchStoreEntity.class, true, pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView){
        // Sends the offset left by the last successful load, for example 20 after two pages, and
        // the handler appends the result.
        TaskUtils.send(MessageType.LIST_STORES, getSearchStoreParam(((SearchGoodsActivity)getActivity()).getInputStr()), handler, getActivity(), SearchStoreEntity.class, true, pageIndex);
    }

}
