/*
 * Lists the agent's brand invite codes in a paged pull list and opens a share popup when a row is
 * tapped. getData asks for one page for the user's agent id and pageIndex. The callback creates
 * the adapter, replaces the rows on page 1 or appends later pages, and then onLoadFinish stops the
 * spinners and turns load-more off once the last page arrives. isOnLoad is set before each request
 * and cleared in every callback, and both refresh and load-more skip while it is set. The first
 * load starts in initView, after the fields it uses are filled.
 */
package com.galbenia.easystore.ui.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.able.OnShareAble;
import com.galbenia.easystore.adapter.agent.InviteCodeAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.agent.InviteCode;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.popupwindow.SharePopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.ShareUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 代理邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener, OnShareAble, XListView.IXListViewListener {

    @ViewInject(R.id.xlistview)
    private XListView mListView;

    /**
     * The share popup, created with this activity as both its context and its share callback.
     */
    private OnLauncherAble launcherAble;

    private InviteCodeAdapter adapter;

    private String agentId;

    /**
     * Next page to request. It starts at 1, and after each successful page it becomes the reported
     * page number plus one.
     */
    private int pageIndex;

    private boolean isOnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_invite_code);
        initTitleBar("品牌邀请码");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        mListView.setPullLoadEnable(true);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        pageIndex = 1;
        launcherAble = new SharePopupWindow(this, this);
        getData();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps before the first page has built the adapter do nothing. After that, every
                // row opens the same popup.
                if (adapter != null) {
                    launcherAble.start();
                }
            }
        });
        mListView.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    private void share() {

    }

    private void getData() {
        isOnLoad = true;
        HttpUtil.get("GetBrandViteCode?AgentID=" + agentId + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<InviteCode>(this, null, InviteCode.class) {
            @Override
            public void success(String t, ArrayList<InviteCode> inviteCodes, Page page, ResponseInfo<String> responseInfo) {
                // Refresh here keeps the adapter, so a page-1 reload takes the setData branch and
                // replaces the rows in place.
                if (adapter == null) {
                    adapter = new InviteCodeAdapter(InviteCodeActivity.this, inviteCodes);
                    mListView.setAdapter(adapter);
                } else if (pageIndex == 1) {
                    adapter.setData(inviteCodes);
                } else {
                    // A null or empty later page leaves the existing rows untouched.
                    if (inviteCodes != null && inviteCodes.size() > 0) {
                        adapter.addData(inviteCodes);
                    }
                }
                // The flag is cleared before onLoadFinish runs and before pageIndex moves, so
                // onLoadFinish still reads the page number just requested. Example: a reported p =
                // 2 makes the next request ask for page 3.
                isOnLoad = false;
                onLoadFinish(page, inviteCodes);
                pageIndex = page.getP() + 1;
            }


            @Override
            public void success(String jsonText, Page page, ResponseInfo<String> responseInfo) {
                // A response without a list only stops the spinners. pageIndex and load-more stay
                // as they were.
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
            // Load-more is re-enabled here because an earlier last-page or empty result may have
            // turned it off.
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
     * Example: with a page size of 10 and 4 rows returned, load-more is disabled and the footer
     * shows the total. A total count of 0 shows the empty hint instead.
     */
    private void onLoadFinish(Page mPage, ArrayList<InviteCode> list) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            if (mPage.getAllcount() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.getmFooterView().show();
                mListView.getmFooterView().getmHintView().setText("暂无数据");
                return;
            } else if (list != null) {
                if (pageIndex == 1) {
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
                        mListView.getmFooterView().getmHintView().setText("已加载完,共" +mPage.getAllcount() + "条数据");
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void shareSinaWeibo(ShareUtils shareUtils) {

    }

    @Override
    public void shareQQ(ShareUtils shareUtils) {

    }

    @Override
    public void shareQZone(ShareUtils shareUtils) {

    }

    @Override
    public void shareWxChat(ShareUtils shareUtils) {

    }

    @Override
    public void shareWxMoments(ShareUtils shareUtils) {

    }
}
