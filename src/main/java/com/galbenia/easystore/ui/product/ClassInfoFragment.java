/*
 * Shows one category page: a banner image sized from the screen width and a list of its
 * subcategories built by ClassInfoAdapter. Tapping the banner opens ClassBrandActivity with the
 * category's id and name. newInstance passes the category as a Parcelable, onCreateView reads it
 * and onViewCreated uses it, so the reading must happen first. The pull-to-refresh view is used
 * only as a list container, with pulling turned off.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.ClassInfoAdapter;
import com.galbenia.easystore.json.service.product.ProductCategory;
import com.galbenia.easystore.utils.BitmapUtil;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

public class ClassInfoFragment extends Fragment {
    @ViewInject(R.id.iv_image)
    private ImageView mImageView;
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;


    private ProductCategory category;
    private ArrayList<ProductCategory> categories;
    private ListView mListView;

    public static ClassInfoFragment newInstance(ProductCategory category) {
        ClassInfoFragment fragment = new ClassInfoFragment();
        Bundle bundle = new Bundle();
        // The key "id" must match the getParcelable call in onCreateView.
        bundle.putParcelable("id", category); // key为id
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_brand_info, container, false);
        ViewUtils.inject(this, view);
        // The layout holds a PullToRefreshListView, and the inner ListView is taken from it for
        // the divider, selector and adapter.
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);

        // If the arguments or the parcel are missing, the exception is swallowed and category and
        // categories stay null. The later image, click and adapter code each tolerate that.
        try {
            category = getArguments().getParcelable("id");
            categories = category.getCategories();
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer math is applied step by step. For a 1080 px wide screen: 1080/3=360, ×2=720,
        // /8=90, ×3=270 px high, which is 1/4 of the width.
        int imageHeight = dm.widthPixels / 3 * 2 / 8 * 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imageHeight);
        // The margins are raw pixels, not dp, so they look narrower on dense screens.
        params.leftMargin = 26;
        params.rightMargin = 26;
        mImageView.setLayoutParams(params);

        try {
            // A null category throws here, and the image is simply left empty.
            BitmapUtil.getInstance(getActivity()).displayImage(mImageView, category.getImg_url());
        } catch (Exception e) {

        }

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // If category is null, the toast tells the user the data is lost and the hosting
                // activity is closed.
                try {
                    intent = new Intent(getActivity(), ClassBrandActivity.class);
                    intent.putExtra("id", category.getCategory_id());
                    intent.putExtra("title", category.getName());
                    startActivity(intent);
                } catch (Exception e) {
                    WindowUtil.showToast(getActivity(),"数据丢失，请返回重新进入");
                    getActivity().finish();
                }
            }
        });
        // A white selector keeps tapped rows from showing the default highlight colour.
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.white));
        mListView.setSelector(drawable);
        // With no subcategories, no adapter is set and the list stays empty.
        if (categories != null && categories.size() > 0) {
            mListView.setAdapter(new ClassInfoAdapter(getActivity(), categories));
        }

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
