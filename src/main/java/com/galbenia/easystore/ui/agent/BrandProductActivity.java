/*
 * Shows a brand's introduction and its products as two fragments, both keyed by the id extra of
 * the launching intent. When the id is missing, a toast is shown and no fragments are added, so
 * the screen stays empty.
 */
package com.galbenia.easystore.ui.agent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.DynamicFragmentAdapter;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

/**
 * 品牌信息
 */
public class BrandProductActivity extends BaseActivity {

    @ViewInject(R.id.radio_group)
    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_invite_code_brand_product);
        initTitleBar("品牌名称");

    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        int brandId = getIntent().getIntExtra("id", -1);
        if (brandId == -1) {
            WindowUtil.showToast(this, "商品ID丢失");
        } else {
            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(BrandFragment.newInstance(brandId));
            fragments.add(ProductFragment.newInstance(brandId));
            // The adapter receives the radio group along with the fragments, and this activity
            // keeps no reference to it.
            new DynamicFragmentAdapter(R.id.frame_layout, fragments,
                    getSupportFragmentManager(), mRadioGroup);
        }
    }

    @Override
    protected void initListener() {

    }
}
