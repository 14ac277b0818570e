/*
 * Shows the current agent's brands as a paged list with pull-to-refresh and load-more. getData
 * requests one page for the user's agent id and pageIndex. Its callback either builds the adapter,
 * replaces the rows on page 1, or appends later pages, and then onLoadFinish stops the list's
 * spinners and decides whether load-more stays on. Refresh and load-more share the isOnLoad flag,
 * so neither starts a second request while one is in flight, and every callback path clears it.
 */
package com.galbenia.easystore.ui.agent;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.agent.AgentManageBrandAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.agent.AgentBrand;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 代理商管理
 */
public class AgentManageActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlistview)
    private XListView mListView;

    /**
     * Created by the first successful response. onRefresh nulls it, so the next page-1 response
     * builds a fresh adapter and sets it on the list.
     */
    private AgentManageBrandAdapter adapter;

    private String agentId;

    /**
     * Page to request next, starting at 1. After each successful page it becomes the page number
     * the server reports plus one.
     */
    private int pageIndex;

    private boolean isOnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_include_title_pull_listview);
        initTitleBar("代理商管理");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(1);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        pageIndex = 1;
    }

    @Override
    protected void initListener() {
        // The first request fires here, before the list listener is set. initView must already
        // have filled agentId and pageIndex.
        getData();
        mListView.setXListViewListener(this);
    }

    private void getData() {
        isOnLoad = true;
        HttpUtil.get("GetCurAgentBrandList?AgentID=" + agentId + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<AgentBrand>(this, null, AgentBrand.class) {
            @Override
            public void success(String t, ArrayList<AgentBrand> agentBrands, Page page, ResponseInfo<String> responseInfo) {

                if (adapter == null) {
                    adapter = new AgentManageBrandAdapter(AgentManageActivity.this, R.layout.view_agent_manage_brand, agentBrands, mListView, AgentManageActivity.this);
                    mListView.setAdapter(adapter);
                } else if (pageIndex == 1) {
                    adapter.setData(agentBrands);
                } else {
                    // A null or empty later page leaves the existing rows as they are.
                    if (agentBrands != null && agentBrands.size() > 0) {
                        adapter.addDataBehind(agentBrands);
                    }
                }
                // onLoadFinish runs before pageIndex is advanced, so it still sees the page number
                // that was requested. Example: the response reports p = 3, the footer logic runs
                // for page 3, and the next load-more then asks for page 4.
                onLoadFinish(page, agentBrands);
                pageIndex = page.getP() + 1;
                isOnLoad = false;
            }

            @Override
            public void success(String jsonText, Page page, ResponseInfo<String> responseInfo) {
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

    /**
     * Jumps to the given page and reloads. Unlike onRefresh and onLoadMore, it does not check
     * isOnLoad.
     */
    public void getData(int pageIndex) {
        this.pageIndex = pageIndex;
        getData();
    }

    @Override
    public void onRefresh() {
        if (!isOnLoad) {
            // Dropping the adapter sends the page-1 response through the creation branch, which
            // builds a new adapter and sets it on the list.
            adapter = null;
            mListView.setPullLoadEnable(true);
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

    private void onLoadFinish(Page mPage, ArrayList<AgentBrand> list) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(MStringUtils.getSysTime());
        // With no page info (a response without a list, or a failure), only the spinners stop and
        // the load-more setting is kept.
        if (mPage != null) {
            if (mPage.getAllcount() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.getmFooterView().show();
                mListView.getmFooterView().getmHintView().setText("暂无数据");
                return;
            } else if (list != null) {
                if (pageIndex == 1) {
                    // A page shorter than the page size marks the end. Example: with count 10 and
                    // 7 rows returned, load-more turns off and the footer shows the total. Exactly
                    // 10 rows keeps load-more on.
                    if (list.size() < mPage.getCount()) {
                        mListView.setPullLoadEnable(false);
                        mListView.getmFooterView().show();
                        mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                        return;
                    }
                } else {
                    if (list.size() < mPage.getCount()) {
                        mListView.setPullLoadEnable(false);
                        mListView.getmFooterView().show();
                        mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
                        return;
                    }
                }
            }
        }
    }
}
