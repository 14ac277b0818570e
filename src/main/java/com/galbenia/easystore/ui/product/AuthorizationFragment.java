/*
 * Shows a paged, pull-to-refresh list of category brands for the category id passed in the
 * arguments, fetched from GetCatsBrandList with the current user's agent id and Type=2.
 * onCreateView reads the id and agent id and resets paging before onViewCreated sends the first
 * request, so the query string is complete when getData runs. Pulling down, or a RESULT_OK result
 * passed to onActivityResult, reloads from page 1, while pulling up asks for the next page.
 * pageIndex is shared by all these paths and only moves forward when a page arrives.
 */
package com.galbenia.easystore.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AuthorizationFragment extends Fragment {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;

    private ListView mListView;

    private ClassBrandAdapter adapter;

    /**
     * Next page to request; the value 1 means the next response replaces the list instead of being
     * appended to it.
     */
    private int pageIndex;

    private String agentId;

    private String id;

    /**
     * The category id travels in the argument bundle under "id", so it is still there when the
     * system recreates the fragment.
     */
    public static AuthorizationFragment newInstance(String id) {
        AuthorizationFragment authorizationFragment = new AuthorizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        authorizationFragment.setArguments(bundle);
        return authorizationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pulltofresh_listview, container, false);
        ViewUtils.inject(this, view);
        mListView = pullToRefreshListView.getRefreshableView();
        id = getArguments().getString("id");
        pageIndex = 1;
        // The agent id comes from the stored user and is sent as AgentID on every request.
        agentId = JsonUtil.getUser(getActivity()).getSiteUnionUserID();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result triggers a reload; resetting pageIndex first makes the response
        // replace the current rows.
        if (resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                getData();
            }
        });
        getData();
    }

    private void getData() {
        HttpUtil.get("GetCatsBrandList?AgentID="+agentId+"&category_id="+ id+"&Type=2&pageIndex=" + pageIndex, new JsonPageRequestCallBack<ClassBrand>(getActivity(), pullToRefreshListView, ClassBrand.class) {
            @Override
            public void success(String data, ArrayList<ClassBrand> list, Page page, ResponseInfo<String> responseInfo) {
                // The first response creates the adapter with that page as its data, so the
                // replace-or-append choice only applies once an adapter exists.
                if(adapter == null) {
                    adapter = new ClassBrandAdapter(getActivity(), R.layout.view_product_add_class_brand, list, 1);
                    mListView.setAdapter(adapter);
                } else {
                    // pageIndex still holds the page that was requested, because it is advanced
                    // only after this branch.
                    if(pageIndex == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addDataBehind(list);
                    }
                }
                // The next page follows the page number the server reports, e.g. P = 3 makes the
                // next pull-up request pageIndex 4.
                pageIndex = page.getP()+1;
            }

            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {

            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {

            }
        });
    }
}
