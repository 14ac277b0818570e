/*
 * Shows one category's image and its sub-categories, taken from the ProductCategory passed in as a
 * Parcelable argument. onCreateView unpacks the category and its sub-category list, then
 * onViewCreated loads the image through BitmapUtil and fills the list with a BrandInfoAdapter.
 * Pull-to-refresh is switched off, so the list shows only the data it was given and makes no
 * requests.
 */
package com.galbenia.easystore.ui.product;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.BrandInfoAdapter;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.utils.BitmapUtil;

import java.util.ArrayList;

public class BrandInfoFragment extends Fragment {

    @ViewInject(R.id.iv_image)
    private ImageView mImageView;

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;

    private ListView mListView;

    private ArrayList<ProductCategory> categories;

    private ProductCategory category;

    /**
     * Package-private factory; the whole category is stored under the key "id" and read back from
     * the arguments in onCreateView.
     */
    static BrandInfoFragment newInstance(ProductCategory category) {
        BrandInfoFragment fragment = new BrandInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("id", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_brand_info, container, false);
        ViewUtils.inject(this, view);
        mListView = pullToRefreshListView.getRefreshableView();
        category = getArguments().getParcelable("id");
        // categories may be null or empty, so the adapter is attached only when it has items.
        categories = category.getCategories();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BitmapUtil.getInstance(this.getActivity()).displayImage(mImageView, category.getImg_url());
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A white selector means pressed rows show white instead of the list's default highlight.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));
        mListView.setSelector(colorDrawable);
        if(categories != null && categories.size() > 0) {
            // 如果集合对象存在的话，则设置数据
            mListView.setAdapter(new BrandInfoAdapter(getActivity(), categories));
        }

        // DISABLED turns off both pull directions, so the list holds only the sub-categories
        // handed in.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }
}
