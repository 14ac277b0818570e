/*
 * Lets the user pick a product category: it fetches the top-level categories for the current
 * user's agent ID, fills the left-hand list with them and builds one ClassInfoFragment per
 * category. It hands those fragments to a DynamicFragmentAdapter that is bound to frame_layout
 * through the child fragment manager. Tapping a row asks that adapter to load the fragment at the
 * same position and marks the row as current. The request starts in onCreateView, so taps that
 * arrive before the response are ignored.
 */
package com.galbenia.easystore.ui.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.DynamicFragmentAdapter;
import com.galbenia.easystore.adapter.product.ClassMenuAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.parser.CategoryParser;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

public class ClassFragment extends Fragment {

    @ViewInject(R.id.listview)
    private ListView mListView;
    @ViewInject(R.id.frame_layout)
    private FrameLayout mFrameLayout;
    private ClassMenuAdapter menuAdapter;
    private DynamicFragmentAdapter adapter;


    public static ClassFragment newInstance() {
        ClassFragment classFragment = new ClassFragment();
        return classFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_add_class, container, false);
        ViewUtils.inject(this, view);
        getClassData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // menuAdapter and adapter are assigned together in the success callback, so checking one
        // covers both. Until a non-empty response arrives, taps do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuAdapter != null) {
                    adapter.loadFragment(position);
                    menuAdapter.setCurrentIndex(position);
                }
            }
        });
    }

    private void getClassData() {
        // The request path is "GetAllParentCats?Type=1&AgentID=" followed by the logged-in user's
        // site union ID.
        HttpUtil.get("GetAllParentCats?Type=1&AgentID=" + JsonUtil.getUser(getActivity()).getSiteUnionUserID(), new JsonRequestCallBack(getActivity()) {
            @Override
            protected void success(String json, ResponseInfo<String> arg0, String sourceText) {
                try {
                    ArrayList<ProductCategory> list = new CategoryParser().parse(getActivity(), json);
                    // A null or empty result leaves both adapters null, so the list stays blank
                    // and rows cannot be clicked.
                    if (list != null && list.size() > 0){
                        menuAdapter = new ClassMenuAdapter(getActivity(), list);
                        mListView.setAdapter(menuAdapter);

                        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
                        // Fragments are created in the same order as the list rows, so one click
                        // position indexes both the menu and the fragment list.
                        for (int i = 0; i < list.size(); i++) {
                            fragments.add(ClassInfoFragment.newInstance(list.get(i)));
                        }

                        // Uses the child fragment manager so the category pages are nested inside
                        // this fragment, not the activity.
                        adapter = new DynamicFragmentAdapter(R.id.frame_layout, fragments, getChildFragmentManager());
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed. The user sees no message, unlike a network
                    // failure below.
                    e.printStackTrace();
                }
            }

            @Override
            protected void failure(HttpException arg0, String arg1) {
                WindowUtil.showToast(getActivity(), "获取商品类目失败，请重试");
            }

            @Override
            protected void cancel() {

            }
        });
    }
}
