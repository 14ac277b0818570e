/*
 * Shows a paged, pull-to-refresh list fetched from GetNextAgentList for the agent id and level
 * that newInstance stores in the fragment arguments. onCreateView reads those arguments and resets
 * paging. onViewCreated registers this fragment as the list listener and requests page 1, and
 * later requests come from onRefresh and onLoadMore. getData's callback fills the adapter, clears
 * isOnLoad, lets onLoadFinish set the footer and load-more state, and then advances pageIndex.
 */
package com.galbenia.easystore.ui.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.agent.SubordinateAgentAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.agent.NextAgentInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 下级代理商
 */
public class SubordinateFragment extends Fragment implements XListView.IXListViewListener{
    /**
     * Next page to request: 1 on a new view or a refresh, otherwise one past the page number of
     * the last list response, so a response for page 2 makes the next load-more ask for page 3.
     */
    private int pageIndex;
    @ViewInject(R.id.xlistview)
    private XListView bgaListView;
    private SubordinateAgentAdapter adapter;
    private String agentId;
    /**
     * True while a getData request is pending; onRefresh and onLoadMore do nothing until a
     * callback clears it, so the listener methods never start a second request.
     */
    private boolean isOnLoad;
    private int levelID;


    /**
     * The id and level go into the arguments bundle so onCreateView can read them back from
     * getArguments each time the view is built.
     */
    public static SubordinateFragment newInstance(String id, int levelID) {
        SubordinateFragment subordinateFragment = new SubordinateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("level", levelID);
        subordinateFragment.setArguments(bundle);
        return subordinateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_xlistview, container, false);
        agentId = getArguments().getString("id");
        levelID = getArguments().getInt("level");
        // Each newly created view starts paging again from the first page, with an adapter of
        // its own, and may load more.
        pageIndex = 1;
        adapter = null;
        bgaListView = (XListView) view.findViewById(R.id.xlistview);
        bgaListView.setPullLoadEnable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before the first request, so a pull during that request
        // reaches onRefresh and is ignored while isOnLoad is true.
        bgaListView.setXListViewListener(this);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        isOnLoad = true;
        HttpUtil.get("GetNextAgentList?AgentID=" + agentId
                + "&AgentLevelID=" + levelID
                + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<NextAgentInfo>(getActivity(), null, NextAgentInfo.class) {
            @Override
            public void success(String result, ArrayList<NextAgentInfo> list, Page mPage, ResponseInfo<String> responseInfo) {
                // The first list response for a view creates its adapter. After that, page 1
                // replaces the rows and later pages append them, and an empty or null later page
                // is skipped.
                if (adapter == null) {
                    adapter = new SubordinateAgentAdapter(getActivity(), R.layout.view_agent_subordinate_agent_item, list, bgaListView);
                    bgaListView.setAdapter(adapter);
                } else {
                    if (pageIndex == 1) {
                        adapter.setData(list);
                    } else if (list != null && list.size() > 0) {
                        adapter.addDataBehind(list);
                    }
                }
                isOnLoad = false;
                // Runs before pageIndex is advanced, so onLoadFinish still sees the page number
                // that was just requested.
                onLoadFinish(mPage, list);
                pageIndex = mPage.getP() + 1;
            }

            @Override
            public void success(String result, Page mPage, ResponseInfo<String> responseInfo) {
                // The list-less success and failure paths leave the rows and pageIndex unchanged;
                // null arguments make onLoadFinish only stop the indicators and set the time.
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
            bgaListView.setPullLoadEnable(true);
            // Going back to page 1 makes the callback replace the adapter's rows with setData
            // instead of appending them.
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
     * Both indicators are stopped because this one method ends requests started by either gesture.
     * A zero total disables load-more and shows the empty hint. Otherwise a list shorter than
     * getCount ends paging and shows the total, e.g. getCount 10 with 7 rows returned. A page of
     * exactly getCount rows leaves load-more enabled.
     */
    private void onLoadFinish(Page mPage, ArrayList<NextAgentInfo> list) {
        bgaListView.stopRefresh();
        bgaListView.stopLoadMore();
        bgaListView.setRefreshTime(MStringUtils.getSysTime());
        if (mPage != null) {
            if (mPage.getAllcount() == 0) {
                bgaListView.setPullLoadEnable(false);
                bgaListView.getmFooterView().show();
                bgaListView.getmFooterView().getmHintView().setText("暂无数据");
            } else if (list != null) {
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
