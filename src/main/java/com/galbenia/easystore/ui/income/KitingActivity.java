/*
 * Lists the agent's past withdrawals page by page in an XListView and shows the withdrawn total
 * above it. getData asks for the page in pageIndex, and its callback either builds the adapter,
 * replaces its rows (page 1) or appends them (later pages), then calls onLoadFinish and moves
 * pageIndex past the page the server reports. isOnLoad is raised at each request and checked by
 * onRefresh and onLoadMore, so pull gestures do not start a second request while one is pending.
 * onLoadFinish closes the pull indicators and turns load-more off once the last page has arrived.
 */
package com.galbenia.easystore.ui.income;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.income.IncomeKitingAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.income.IncomeKiting;
import com.galbenia.easystore.json.service.income.IncomeKitingEntity;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.parser.IncomeKitingParser;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.NumberUtil;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 已提现
 */
public class KitingActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.tv_money)
    private TextView mTextMoney;
    @ViewInject(R.id.xlistview)
    private XListView bgaListView;

    /**
     * Next page to request, counting from 1; reset to 1 on refresh and set to the reported page
     * plus one after each non-empty reply.
     */
    private int pageIndex;
    private String agentId;

    private IncomeKitingAdapter adapter;
    private IncomeKitingParser parser;
    /**
     * Raised at the start of getData and cleared by the callbacks; onRefresh and onLoadMore do
     * nothing while it is true.
     */
    private boolean isOnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_kiting);
        initTitleBar("已提现");
    }


    @Override
    protected void initView() {
        ViewUtils.inject(this);
        pageIndex = 1;
        // Load-more starts enabled; onLoadFinish turns it off when nothing more is left.
        bgaListView.setPullLoadEnable(true);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        parser = new IncomeKitingParser();
        getData();
    }

    @Override
    protected void initListener() {
        bgaListView.setXListViewListener(this);
    }

    private void getData() {
        isOnLoad = true;
        // The parser is handed to the page callback so each reply is turned into
        // IncomeKitingEntity objects.
        HttpUtil.get("GetAppWithdraw?AgentID=" + agentId + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<IncomeKitingEntity>(this, null, IncomeKitingEntity.class, parser) {
            @Override
            public void success(String msg, ArrayList<IncomeKitingEntity> list, Page p, ResponseInfo<String> responseInfo) {
                if (list != null && list.size() > 0) {
                    // Only the first entity is read: it carries both the withdrawal rows and the
                    // cash total.
                    ArrayList<IncomeKiting> kitings = list.get(0).getKitings();
                    if (adapter == null) {
                        adapter = new IncomeKitingAdapter(KitingActivity.this, kitings);
                        bgaListView.setAdapter(adapter);
                        // The total is written only when the adapter is first built, so refreshes
                        // and later pages leave it unchanged.
                        mTextMoney.setText("￥" + NumberUtil.format2Decimals(list.get(0).getCash()));
                    } else {
                        // Page 1 with an existing adapter means a refresh, so the rows are
                        // replaced. Example: after pages 1 and 2 pageIndex is 3, a pull to refresh
                        // sets it back to 1, and this reply swaps in the new first page.
                        if (pageIndex == 1) {
                            adapter.setData(kitings);
                        } else {
                            if (list != null && list.size() > 0) {
                                adapter.addData(kitings);
                            }
                        }
                    }
                    isOnLoad = false;
                    // Runs before pageIndex is advanced, so onLoadFinish sees the page that was
                    // just requested. It counts the withdrawals, not the one wrapping entity.
                    onLoadFinish(p, kitings);
                    // The next page follows the page number the server echoes, not the one that
                    // was sent; a reply for page 2 sets pageIndex to 3.
                    pageIndex = p.getP() + 1;
                }
            }


            // This overload gets no rows; it and failure only clear the flag and stop the
            // indicators.
            @Override
            public void success(String msg, Page p, ResponseInfo<String> responseInfo) {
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
        // Load-more is switched on again because onLoadFinish may have turned it off, and the list
        // restarts at page 1.
        if (!isOnLoad) {
            bgaListView.setPullLoadEnable(true);
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests pageIndex as left by the last successful reply.
        if (!isOnLoad) {
            getData();
        }
    }

    /**
     * Stops both pull indicators, whichever gesture started the request, and stamps the refresh
     * time; a null page does only that. A total of zero turns load-more off and shows the empty
     * hint. Otherwise a page shorter than the page size marks the end: with size 10 and 4 rows
     * arriving, load-more is turned off and the footer shows the total. A full page leaves
     * load-more on.
     */
    private void onLoadFinish(Page mPage, ArrayList<IncomeKiting> list) {
        bgaListView.stopRefresh();
        bgaListView.stopLoadMore();
        bgaListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            if (mPage.getAllcount() == 0) {
                bgaListView.setPullLoadEnable(false);
                bgaListView.getmFooterView().show();
                bgaListView.getmFooterView().getmHintView().setText("暂无数据");
            } else {
                if (list != null) {
                    if (pageIndex == 1) {
                        if (list.size() < mPage.getCount()) {
                            bgaListView.setPullLoadEnable(false);
                            bgaListView.getmFooterView().show();
                            bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                        }
                    } else {
                        if (list.size() < mPage.getCount()) {
                            bgaListView.setPullLoadEnable(false);
                            bgaListView.getmFooterView().show();
                            bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                        }
                    }

                }
            }
        }
    }
}
