/*
 * Shows a store's daily-visitor screen: a chart built from GetUserVistCensus and a pageable list
 * of visitor sources from GetUserVistFrom, both keyed by the user's InfoID. The list supports
 * pull-to-refresh and load-more through XListView. pageIndex and isOnLoad are shared between the
 * request callback and the two gestures, so only one page request runs at a time and each request
 * asks for the right page. onLoadFinish resets the list's indicators after each response and turns
 * off load-more when the server reports an empty or short page.
 */
package com.galbenia.easystore.ui.sales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.sales.ClientSalesAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.sales.OrdersCount;
import com.galbenia.easystore.json.service.sales.SourceEntity;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.SalesChartView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class SalesClientActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.layout)
    private RelativeLayout mLayout;

    @ViewInject(R.id.xlistview)
    private XListView bgaListView;
    private String storeId;
    /**
     * Page to request next; 1 means the first page, and after each list response it is set from
     * the returned Page.
     */
    private int pageIndex;
    private ClientSalesAdapter adapter;
    /**
     * True while a source request is running; onRefresh and onLoadMore do nothing while it is set.
     */
    private boolean isOnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_client);
        initTitleBar("每日顾客");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        storeId = JsonUtil.getUser(this).getInfoID();
        pageIndex = 1;
        bgaListView.setPullLoadEnable(true);
        // The chart request and the first page of the list start together, and their responses
        // arrive independently.
        getData();
        getSource();
    }

    @Override
    protected void initListener() {
        bgaListView.setXListViewListener(this);
    }

    private void getData() {
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取数据中");
        HttpUtil.get("GetUserVistCensus?InfoID=" + storeId,
                new JsonRequestCallBack(this) {

                    @Override
                    protected void failure(HttpException error, String msg) {

                    }

                    @Override
                    protected void success(String data, ResponseInfo<String> responseInfo, String msg) {
                        // Stays null if parsing throws, in which case no chart is added.
                        ArrayList<OrdersCount> count = null;
                        try {
                            count = JsonUtil.getArrayObject(SalesClientActivity.this, data,
                                    OrdersCount.class);
                        } catch (JSONException | org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        if (count != null) {
                            SalesChartView chartView = new SalesChartView(SalesClientActivity.this,
                                    count);
                            // Each successful response adds a new chart view to the layout.
                            mLayout.addView(chartView);
                        }
                    }

                    @Override
                    protected void cancel() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private void getSource() {
        // Set before the request so a refresh or load-more gesture during the call is ignored.
        isOnLoad = true;
        HttpUtil.get("GetUserVistFrom?InfoID=" + storeId + "&pageIndex="
                        + pageIndex,
                new JsonPageRequestCallBack<SourceEntity>(this, null, SourceEntity.class) {

                    @Override
                    public void success(String data, ArrayList<SourceEntity> sources, Page page,
                                        ResponseInfo<String> responseInfo) {
                        // The adapter is created from the first page that arrives; after that,
                        // page 1 replaces the data and later pages are appended only when they
                        // carry items.
                        if (adapter == null) {
                            adapter = new ClientSalesAdapter(SalesClientActivity.this, sources);
                            bgaListView.setAdapter(adapter);

                        } else {
                            if (pageIndex == 1) {
                                adapter.setData(sources);
                            } else if (sources != null && sources.size() > 0) {
                                adapter.addData(sources);
                            }
                        }
                        isOnLoad = false;
                        // onLoadFinish runs before pageIndex is advanced, so its page-1 test still
                        // refers to the page just fetched.
                        onLoadFinish(page, sources);
                        // The next request uses page.getP() plus one; a response reporting 2 there
                        // makes the next load-more ask for page 3.
                        pageIndex = page.getP() + 1;
                    }

                    @Override
                    public void success(String data, Page page, ResponseInfo<String> responseInfo) {
                        // A response without a list, like a failure, clears the busy flag and only
                        // stops the list indicators, leaving pageIndex and the adapter unchanged.
                        isOnLoad = false;
                        onLoadFinish(null, null);
                    }

                    @Override
                    public void failure(ResponseInfo<String> response) {
                        isOnLoad = false;
                        onLoadFinish(null, null);
                    }
                });

    }

    @Override
    public void onRefresh() {
        if (!isOnLoad) {
            // A refresh re-enables load-more, which onLoadFinish may have turned off, and restarts
            // from page 1 so the adapter's data is replaced rather than appended.
            bgaListView.setPullLoadEnable(true);
            pageIndex = 1;
            getSource();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isOnLoad) {
            getSource();
        }

    }

    private void onLoadFinish(Page mPage, ArrayList<SourceEntity> sources) {
        bgaListView.stopRefresh();
        bgaListView.stopLoadMore();
        bgaListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            // A total of zero disables load-more and shows a "no data" footer.
            if (mPage.getAllcount() == 0) {
                bgaListView.setPullLoadEnable(false);

                bgaListView.getmFooterView().show();
                bgaListView.getmFooterView().getmHintView().setText("暂无数据");
            } else if (sources != null) {
                // Both branches act the same: a page holding fewer items than getCount() is taken
                // as the last one, so load-more is switched off and the footer reports
                // getAllcount(). For example, getCount() 10 with 3 items and getAllcount() 23
                // shows "已加载完,共23条数据".
                if (pageIndex == 1) {
                    if (sources.size() < mPage.getCount()) {
                        bgaListView.setPullLoadEnable(false);
                        bgaListView.getmFooterView().show();

                        bgaListView.getmFooterView().getmHintView()
                                .setText("已加载完," + "共" + mPage.getAllcount() + "条数据");
                    }
                } else if (sources.size() < mPage.getCount()) {
                    bgaListView.setPullLoadEnable(false);
                    bgaListView.getmFooterView().show();
                    bgaListView.getmFooterView().getmHintView()
                            .setText("已加载完," + "共" + mPage.getAllcount() + "条数据");
                }
            }
        }
    }

}
