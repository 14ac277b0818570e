/*
 * Shows a product list split into three tabs, each a ProductListFragment that loads from the same
 * base address with a different type value. initView reads the base address from the intent's "id"
 * extra and the agent ID from the stored user, builds one request prefix per tab and hands the
 * fragments to DynamicFragmentAdapter. initListener then switches the shown fragment whenever a
 * radio button is checked. onNewIntent asks each already-added tab to reload its first page.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.DynamicFragmentAdapter;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.CursorTranslateAnimation;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity {

    public final static int INDEX_ALL = 1;
    public final static int INDEX_NO_APPLY = 3;
    public final static int INDEX_APPLY = 2;

    @ViewInject(R.id.radio_group)
    private RadioGroup mRadioGroup;

    @ViewInject(R.id.iv_image)
    private ImageView mImgCursor;

    private DynamicFragmentAdapter adapter;

    private ArrayList<Fragment> fragments;

    private String agentId;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_product);
        initTitleBar("商品列表");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        url = getIntent().getStringExtra("id");

        fragments = new ArrayList<>();
        // Builds the shared prefix: an "id" extra of "X" with agent "A" gives "X&AgentID=A&type=",
        // which each tab finishes as "...&type=0&pageIndex=" and so on, and the fragment completes
        // with the page number and sort parameters.
        StringBuffer sb = new StringBuffer(String.valueOf(url));
        sb = sb.append("&AgentID=" + agentId);
        sb = sb.append("&type=");

        // append changes the buffer it is called on, so each tab needs its own copy of the prefix;
        // appending to sb directly would pile the first tab's text onto the second and third.
        StringBuffer sb1 = new StringBuffer(sb);
        StringBuffer sb2 = new StringBuffer(sb);
        StringBuffer sb3 = new StringBuffer(sb);

        fragments.add(ProductListFragment.newInstance(sb1.append("0").append("&pageIndex=").toString()));
        fragments.add(ProductListFragment.newInstance(sb2.append("1").append("&pageIndex=").toString()));
        fragments.add(ProductListFragment.newInstance(sb3.append("2").append("&pageIndex=").toString()));

        adapter = new DynamicFragmentAdapter(R.id.frame_layout, fragments, getSupportFragmentManager());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read. Each tab keeps the URL built in initView and only
        // reloads its first page; a tab not opened yet has no view and loads when it is opened.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).isAdded()) {
                    ((ProductListFragment) fragments.get(i)).update();
                }
            }
        }
    }

    @Override
    protected void initListener() {
        new CursorTranslateAnimation(this, mRadioGroup, this.mImgCursor, new CursorTranslateAnimation.OnRadioGroupChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                // Depends on initView having set adapter before any checked change arrives;
                // position is passed straight through as the index into the fragments list.
                adapter.loadFragment(position);
                switch (position) {
                }
            }
        });

    }

}
