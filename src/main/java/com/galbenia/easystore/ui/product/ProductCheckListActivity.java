/*
 * Shows the current agent's brand applications awaiting review, one page at a time from
 * GetAgentBrandList, in an XListView with pull-to-refresh and load-more. pageIndex and the
 * isOnLoad flag are shared between the list callbacks and the response handlers. A request sets
 * isOnLoad, each of the three response paths clears it, and refresh or load-more gestures are
 * ignored while it is set. After every response onLoadFinish stops the spinners and turns
 * load-more off once the data has run out.
 */
package com.galbenia.easystore.ui.product;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.CheckBrandAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.CheckBrand;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 申请列表
 */
public class ProductCheckListActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlistview)
    private XListView mListView;
    /**
     * True from the start of a request until one of its response paths runs; keeps refresh and
     * load-more from starting overlapping requests.
     */
    private boolean isOnLoad;
    private int pageIndex;
    private CheckBrandAdapter adapter;
    private String agentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_include_title_pull_listview);

        initTitleBar("待审核列表");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        mListView.setDividerHeight(1);
        // Load-more starts enabled and is turned off only by onLoadFinish once the last page or an
        // empty result is seen.
        mListView.setPullLoadEnable(true);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        pageIndex = 1;
    }

    @Override
    protected void initListener() {
        mListView.setXListViewListener(this);
        // The listener is registered before the first load so pull gestures are handled from the
        // start.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        isOnLoad = true;
        // No pull-to-refresh view is passed to the callback; the XListView's indicators are
        // stopped in onLoadFinish instead.
        HttpUtil.get("GetAgentBrandList?AgentID="+ agentId +"&pageIndex="+pageIndex, new JsonPageRequestCallBack<CheckBrand>(this, null, CheckBrand.class) {

            @Override
            public void success(String data, ArrayList<CheckBrand> list, Page page, ResponseInfo<String> responseInfo) {
                if (adapter == null) {
                    adapter = new CheckBrandAdapter(ProductCheckListActivity.this, R.layout.view_product_add_class_brand, list);
                    mListView.setAdapter(adapter);
                } else {
                    if (pageIndex == 1) {
                        adapter.setData(list);
                    } else {
                        if (list != null && list.size() >= 0) {
                            adapter.addDataBehind(list);
                        }
                    }
                }
                // Runs before pageIndex is advanced, so onLoadFinish still sees the page number
                // that was just requested.
                onLoadFinish(page, list);
                pageIndex = page.getP() + 1;
                isOnLoad = false;
            }

            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {
                isOnLoad = false;
                // With a null page, onLoadFinish only stops the spinners and updates the refresh
                // time, leaving load-more as it was.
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
            // Load-more is re-enabled here because onLoadFinish may have turned it off at the end
            // of the previous data set.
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

    /**
     * 加载数据完成
     *
     * @param mPage 页面信息
     * @param list  数据集合
     */
    private void onLoadFinish(Page mPage, ArrayList<CheckBrand> list) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            // A total of zero disables load-more and shows the empty hint in the footer.
            if (mPage.getAllcount() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.getmFooterView().show();
                mListView.getmFooterView().getmHintView().setText("暂无数据");
            } else {
                if (list != null) {
                    if (pageIndex == 1) {
                        // Count acts as the page size: with Count 10, a page of 7 items marks the
                        // end, disables load-more and shows the total; a full page of 10 keeps
                        // load-more on.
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
}
