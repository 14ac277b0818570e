/*
 * Shows a paged, pull-to-refresh list from GetUserOrderCensus for the agent id of the stored user,
 * and opens ClientOrdersActivity for a tapped row. initView injects the list view, sets page 1 and
 * makes the first request, while initListener wires the refresh, load-more and item-click
 * handlers. getData's callback builds or updates the adapter, clears isOnLoad, lets onLoadFinish
 * set the footer, then sets pageIndex from the response's page number.
 */
package com.galbenia.easystore.ui.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.client.ClientManageAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.ClientManage;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 客户管理
 */
public class ClientManageActivity extends BaseActivity implements XListView.IXListViewListener {
    private int pageIndex;
    @ViewInject(R.id.xlistview)
    private XListView mListView;
    private ClientManageAdapter adapter;
    private String agentId;
    /**
     * Set by getData and cleared by every callback; while it is true, onRefresh and onLoadMore
     * start nothing, so requests from the listener never overlap.
     */
    protected boolean isOnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_include_title_pull_listview);
        initTitleBar("客户管理");
    }

    @Override
    protected void initView() {
        // Injection fills the @ViewInject field mListView, so it must run before mListView is used
        // below.
        ViewUtils.inject(this);
        mListView.setPullLoadEnable(true);
        // Each request from this screen carries this agent id, read from the stored user.
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        pageIndex = 1;

        getData();// 加载数据
    }

    @Override
    protected void initListener() {
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position--; // 去除头部的位置
                // adapter stays null until the first list response, so a tap before then does
                // nothing.
                if (adapter != null) {
                    Intent intent = new Intent(ClientManageActivity.this, ClientOrdersActivity.class);
                    // With the header offset removed, a tap at position 3 reads adapter.getId(2);
                    // ClientOrdersActivity reads this "id" extra as the AppuserID of its own
                    // query.
                    intent.putExtra("id", adapter.getId(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        isOnLoad = true;
        HttpUtil.get("GetUserOrderCensus?AgentID=" + agentId
                + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<ClientManage>(this, null, ClientManage.class) {
            @Override
            public void success(String result, ArrayList<ClientManage> list, Page mPage, ResponseInfo<String> responseInfo) {
                // The first list response creates the adapter; after that page 1 replaces the
                // rows, and later non-empty pages are appended.
                if (adapter == null) {
                    adapter = new ClientManageAdapter(ClientManageActivity.this, R.layout.view_client_manage_item, list, mListView);
                    mListView.setAdapter(adapter);
                } else {
                    if (pageIndex == 1) {
                        adapter.setData(list);
                    } else if (list != null && list.size() > 0) {
                        adapter.addDataBehind(list);
                    }
                }
                isOnLoad = false;
                // Called before pageIndex changes, so onLoadFinish still sees the page that was
                // requested.
                onLoadFinish(mPage, list);
                // The next page follows the server's page number, e.g. p of 2 makes the next
                // load-more request page 3.
                pageIndex = mPage.getP() + 1;
            }

            @Override
            public void success(String result, Page mPage, ResponseInfo<String> responseInfo) {
                isOnLoad = false;
                // Without a list, rows and pageIndex stay as they were, and null arguments make
                // onLoadFinish only stop the indicators.
                onLoadFinish(null, null);
            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {
                isOnLoad = false;
                onLoadFinish(null, null);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isOnLoad) {
            mListView.setPullLoadEnable(true);
            // Page 1 makes the callback replace rows through setData rather than append them.
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isOnLoad) {
            getData();
        }
    }

    /**
     * A zero total disables load-more and shows the empty hint. Otherwise a list shorter than
     * getCount marks the last page, e.g. 4 rows with getCount 10, and shows the total. A full page
     * leaves load-more enabled.
     */
    private void onLoadFinish(Page mPage, final ArrayList<ClientManage> list) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            if (mPage.getAllcount() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.getmFooterView().show();
                mListView.getmFooterView().getmHintView().setText("暂无数据");
            } else if (list != null) {
                if (pageIndex == 1) {
                    if (list.size() < mPage.getCount()) {
                        mListView.setPullLoadEnable(false);
                        mListView.getmFooterView().show();
                        mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                    }
                } else {
                    if (list.size() < mPage.getCount()) {
                        mListView.setPullLoadEnable(false);
                        mListView.getmFooterView().show();
                        mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                    }
                }
            }
        }
    }
}
