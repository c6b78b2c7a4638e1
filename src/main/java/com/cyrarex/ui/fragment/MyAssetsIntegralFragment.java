/*
 * Shows the logged-in user's points log as a pull-to-refresh list, fetched from the server in
 * pages, under a header holding the running total. getParamStr builds each request from the
 * current offset and page size, TaskUtils sends it, and the shared handler fills the adapter and
 * advances the offset. Pulling down resets the offset so the list is rebuilt; pulling up asks for
 * the next slice. onViewCreated must finish setup first, since the handler and both callbacks use
 * its views, adapter and user.
 */
package com.cyrarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.adapter.MyAssetsIntegralAdapter;
import com.cyrarex.http.BaseHandler;
import com.cyrarex.http.TaskUtils;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.IntegralLog;
import com.cyrarex.model.IntegralLogListEntity;
import com.cyrarex.model.User;
import com.cyrarex.types.MessageType;
import com.cyrarex.types.ResponseCode;
import com.cyrarex.ui.R;
import com.cyrarex.util.SignUtil;
import com.cyrarex.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsIntegralFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {

    /** 积分数据集合 */
    private List<IntegralLog> mData;

    /** 数据适配器 */
    private MyAssetsIntegralAdapter mAdapter;

    /** 列表 */
    private PullToRefreshListView mListView;

    /** 登录用户 */
    private User user;

    /** 累计积分 */
    private TextView mGrandTotal;

    /** 查询的页码 */
    private int pageIndex = 0;

    /** 每页显示的条数 */
    private int pageSize = 10;

    /**
     * Receives every list response. The list is cleared and the total rewritten only when offset 0
     * was asked for, so later pages append.
     */
    private BaseHandler handler = new BaseHandler() {
        @Override
        protected void handleMessage(MessageType type, BaseEntity messageEntity, Object tag) {
            switch (type) {
                case LISTINTEGRALLOGS:
                    if (messageEntity.code == ResponseCode.SUCCESS.codeValue) {
                        IntegralLogListEntity entity = (IntegralLogListEntity) messageEntity;
                        mData = entity.getIntegral_log_list();

                        if (mData != null && mData.size() > 0) {
                            // The total shown is the remainder of the first row, which is the
                            // newest one because requests sort by operatetime descending.
                            if (pageIndex == 0) {
                                mAdapter.clearData();
                                mGrandTotal.setText("累计积分 : " + mData.get(0).getRemainder());
                            }
                            mAdapter.addAllData(mData);
                            // pageIndex is a row offset, not a page number. For example, a first
                            // load of 10 rows moves it from 0 to 10, and a next slice of 4 rows
                            // moves it to 14. An empty or null list leaves it unchanged, so the
                            // next pull-up repeats the same request.
                            pageIndex += pageSize;
                        }

                    } else {
                        Toast.makeText(getActivity(), messageEntity.text, Toast.LENGTH_SHORT).show();
                    }
                    // Runs on both success and failure, so the list always redraws.
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Ends the pull animation for any message type, or the spinner would stay visible.
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_assets_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The user is read first because initData sends the first request with its id.
        user = Utils.getMyself(getActivity());
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent() {
        mListView.setOnRefreshListener(this);
    }

    private void initData() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_assets_content_head, null);
        ((TextView) view.findViewById(R.id.mGrandInventory)).setText("交易明细单");
        mGrandTotal = (TextView) view.findViewById(R.id.mGrandTotal);
        mGrandTotal.setText("累计积分：0");
        // The header is added before the adapter is set, which older ListView versions require.
        mListView.getRefreshableView().addHeaderView(view);

        mData = new ArrayList<IntegralLog>();
        mAdapter = new MyAssetsIntegralAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);

        TaskUtils.send(MessageType.LISTINTEGRALLOGS, getParamStr(user.getUserid()), handler,
                getActivity(), IntegralLogListEntity.class, true, null);
    }

    private void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
    }

    /**
     * The sign is computed over the other fields before it is added, so it does not cover itself.
     * A uida of 0 is left out of the request. If building fails, the method returns null.
     */
    public String getParamStr(int uida) {
        String jsonData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderBy","operatetime");
            jsonObject.put("ascOrDesc","desc");
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to 0 makes the handler clear the old rows and recompute the total.
		pageIndex=0;
		TaskUtils.send(MessageType.LISTINTEGRALLOGS, getParamStr(user.getUserid()), handler,
				getActivity(), IntegralLogListEntity.class, true, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Requests from the stored offset without changing it; only a non-empty response moves
            // it forward.
            TaskUtils.send(MessageType.LISTINTEGRALLOGS, getParamStr(user.getUserid()), handler,
                    getActivity(), IntegralLogListEntity.class, true, null);
    }
}
