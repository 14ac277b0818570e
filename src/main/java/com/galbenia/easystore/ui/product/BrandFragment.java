/*
 * Shows a two-pane category browser: a menu list of top-level categories from
 * GetAllParentCats?Type=2 and, in frame_layout, a BrandInfoFragment for the chosen category. The
 * categories are fetched once when the view is created. On success the menu adapter and one
 * fragment per category are built in the same order, so a menu position doubles as a fragment
 * index. Tapping a menu row loads the matching fragment and marks that row current, and a failed
 * request shows a toast asking the user to retry.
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
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

public class BrandFragment extends Fragment {

    @ViewInject(R.id.listview)
    private ListView mListView;

    @ViewInject(R.id.frame_layout)
    private FrameLayout mFrameLayout;

    /**
     * Set together with adapter in the success callback, so either both are null or neither is.
     */
    private ClassMenuAdapter menuAdapter;

    private DynamicFragmentAdapter adapter;

    public static BrandFragment newInstance() {
        BrandFragment brandFragment = new BrandFragment();
        return brandFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_add_class, container, false);
        ViewUtils.inject(this, view);
        // The request starts before onViewCreated, so the click listener must cope with a response
        // that has not arrived yet.
        getClassData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter != null) {
                    // Fragments were created in menu order, so position picks the
                    // BrandInfoFragment built for the tapped category.
                    adapter.loadFragment(position);
                    menuAdapter.setCurrentIndex(position);
                }
            }
        });
    }

    private void getClassData() {
        HttpUtil.get("GetAllParentCats?Type=2", new JsonRequestCallBack(getActivity()) {
            @Override
            protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                ArrayList<ProductCategory> arrayList = new CategoryParser().parse(getActivity(), jsonText);
                // A null or empty parse result leaves both adapters null, so the menu stays empty
                // and clicks do nothing.
                if(arrayList != null && arrayList.size() > 0) {
                    menuAdapter = new ClassMenuAdapter(getActivity(), arrayList);
                    mListView.setAdapter(menuAdapter);
                    ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        fragments.add(BrandInfoFragment.newInstance(arrayList.get(i)));
                    }
                    // The fragments are hosted with the child fragment manager, so they belong to
                    // this fragment rather than to the activity.
                    adapter = new DynamicFragmentAdapter(R.id.frame_layout, fragments, getChildFragmentManager());
                }
            }

            @Override
            protected void failure(HttpException exception, String message) {
                WindowUtil.showToast(getActivity(), "获取商品类目失败，请重试");
            }

            @Override
            protected void cancel() {

            }
        });
    }
}
