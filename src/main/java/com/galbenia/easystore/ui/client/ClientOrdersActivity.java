/*
 * Shows a paged, pull-to-refresh order list from GetUserOrderList for the user id received in the
 * "id" extra and the agent id of the stored user, and opens OrdersInfoActivity for a tapped order.
 * initView injects the list view, reads both ids, sets page 1 and makes the first request.
 * initListener wires refresh, load-more and item clicks. The request callback, which is given an
 * OrderListParser, builds or updates the adapter, runs onLoadFinish, clears isOnLoad and then sets
 * pageIndex from the response's page number.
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
import com.galbenia.easystore.adapter.orders.OrdersMainAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.orders.Orders;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.parser.OrderListParser;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.orders.OrdersInfoActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 客户订单列表
 */
public class ClientOrdersActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Next page to request; reset to 1 by initView and onRefresh, otherwise one past the last
     * response's page number.
     */
    private int pageIndex;
    @ViewInject(R.id.xlistview)
    private XListView mListView;
    private OrdersMainAdapter adapter;
    private String appUserId;
    /**
     * While true, onRefresh and onLoadMore start nothing, so the listener methods never start a
     * second request while one is pending.
     */
    private boolean isOnLoad;
    private String agentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_include_title_pull_listview);
        initTitleBar("订单列表");
    }

    @Override
    protected void initView() {
        // Fills mListView from the @ViewInject annotation; it must run before mListView is used.
        ViewUtils.inject(this);
        mListView.setPullLoadEnable(true);
        appUserId = getIntent().getStringExtra("id");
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
                if (adapter != null) {
                    Intent intent = new Intent(ClientOrdersActivity.this, OrdersInfoActivity.class);
                    // The list's header takes position 0, so a tap at position 2 reads
                    // adapter.getId(1).
                    intent.putExtra("id", adapter.getId(position - 1));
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
        // OrderStatus is sent empty and PayStatus is fixed, so only pageIndex and the two ids vary
        // between requests.
        HttpUtil.get("GetUserOrderList?AppuserID=" + appUserId + "&OrderStatus=&PayStatus=2&AgentID=" + agentId
                + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<Orders>(this, null, Orders.class, new OrderListParser()) {
            @Override
            public void success(String result, ArrayList<Orders> list, Page mPage, ResponseInfo<String> responseInfo) {
                // The first list response creates the adapter; after that page 1 replaces the rows
                // and later non-empty pages are appended.
                if (adapter == null) {
                    adapter = new OrdersMainAdapter(ClientOrdersActivity.this, R.layout.view_orders_main_item, list, mListView);
                    mListView.setAdapter(adapter);
                } else {
                    if (pageIndex == 1) {
                        adapter.setData(list);
                    } else if (list != null && list.size() > 0) {
                        adapter.addDataBehind(list);
                    }
                }
                // Runs while pageIndex still holds the requested page; isOnLoad is cleared right
                // after, and both happen before pageIndex advances.
                onLoadFinish(mPage, list);
                isOnLoad = false;
                // e.g. a response reporting page 3 makes the next load-more ask for page 4.
                pageIndex = mPage.getP() + 1;
            }

            @Override
            public void success(String result, Page mPage, ResponseInfo<String> responseInfo) {
                // No list here, so rows and pageIndex are left unchanged and null arguments make
                // onLoadFinish only stop the indicators.
                isOnLoad = false;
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
            // Page 1 makes the callback call setData, replacing the rows instead of appending
            // them.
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
     * Stops both indicators and stamps the refresh time on every outcome. A zero total disables
     * load-more and shows the empty hint. Otherwise a list shorter than getCount, e.g. 6 rows with
     * getCount 10, ends paging and shows the total. A page of exactly getCount rows leaves
     * load-more on.
     */
    private void onLoadFinish(Page mPage, ArrayList<Orders> list) {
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
