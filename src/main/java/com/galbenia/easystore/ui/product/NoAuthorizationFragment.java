/*
 * Shows a paged, pull-to-refresh list of brands in one category, requesting GetCatsBrandList with
 * Type=1 for the current agent, and opens the brand's product list on tap. newInstance stores the
 * category id in the arguments, onCreateView reads it along with the agent id, and onViewCreated
 * installs the listeners and fires the first load. pageIndex is shared between the refresh
 * listener and the response callback: pull-down resets it to 1 before loading, while pull-up loads
 * whatever page the last response set.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.ClassBrandAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.ClassBrand;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

/**
 * 未获得授权商品fragment
 */
public class NoAuthorizationFragment extends Fragment {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private ClassBrandAdapter adapter;
    private String agentId;
    /**
     * Next page to request; starts at 1 and after each list response becomes the server's page
     * number plus one.
     */
    private int pageIndex;
    private String id;

    /**
     * Create the fragment through this factory; onCreateView reads the "id" argument and needs the
     * arguments bundle to be set.
     */
    public static NoAuthorizationFragment newInstance(String id) {
        NoAuthorizationFragment fragment = new NoAuthorizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pulltofresh_listview, container, false);
        ViewUtils.inject(this, view);
        mListView = pullToRefreshListView.getRefreshableView();
        id = getArguments().getString("id");
        pageIndex = 1;
        agentId = JsonUtil.getUser(getActivity()).getSiteUnionUserID();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts past the header row that the pull-to-refresh list places before the data,
                // so the first brand maps to adapter index 0.
                position--;
                if (adapter != null) {
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    // ProductListActivity receives a complete request path with the brand id
                    // appended, not a bare id.
                    intent.putExtra("id", "GetGoodsListByBrand?brand_id=" + adapter.getId(position));
                    startActivity(intent);
                }
            }
        });
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        getData();
    }


    /**
     * 获取品牌数据
     */
    private void getData() {
        String url = "GetCatsBrandList?AgentID=" + agentId +"&category_id=" + id + "&Type="+ 1 + "&pageIndex=" + pageIndex;
        HttpUtil.get(url, new JsonPageRequestCallBack<ClassBrand>(getActivity(), pullToRefreshListView, ClassBrand.class) {

            @Override
            public void success(String data, ArrayList<ClassBrand> list, Page page, ResponseInfo<String> responseInfo) {
                // The first response always builds the adapter, whatever page it was; afterwards
                // page 1 replaces the rows and any other page appends them.
                if (adapter == null) {
                    adapter = new ClassBrandAdapter(getActivity(), R.layout.view_product_add_class_brand, list, 0);
                    mListView.setAdapter(adapter);
                } else {
                    if (pageIndex == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addDataBehind(list);
                    }
                }
                // For example, if the server reports P = 2, the next pull-up asks for pageIndex 3.
                pageIndex = page.getP() + 1;
            }

            // This list-less success and the failure below leave pageIndex unchanged, so the next
            // pull-up requests the same page again.
            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {
            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {
            }
        });
    }
}
