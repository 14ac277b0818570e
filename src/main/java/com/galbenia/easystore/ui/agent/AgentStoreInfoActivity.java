/*
 * Hosts two tabs about one agent: an orders fragment and a subordinates fragment, both built from
 * the id, level and brand extras of the launching intent. A CursorTranslateAnimation ties the
 * radio group to the cursor image and reports checked changes. These are mapped to fragment
 * positions 0 and 1 in the DynamicFragmentAdapter. The title also comes from the intent.
 */
package com.galbenia.easystore.ui.agent;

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

import java.util.ArrayList;

/**
 * 代理商信息
 */
public class AgentStoreInfoActivity extends BaseActivity {

    private DynamicFragmentAdapter fragmentAdapter;

    @ViewInject(R.id.radio_group)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.iv_image)
    private ImageView mImgCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_store_info);
        String title = getIntent().getStringExtra("title");
        initTitleBar(title);

    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        new CursorTranslateAnimation(this, mRadioGroup, mImgCursor, new CursorTranslateAnimation.OnRadioGroupChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                // Radio ids map by position to the fragments list below, so reordering that list
                // changes which tab shows which fragment.
                switch (checkedId) {
                    case R.id.radio_button1:
                        fragmentAdapter.loadFragment(0);
                        break;
                    case R.id.radio_button2:
                        fragmentAdapter.loadFragment(1);
                        break;
                }
            }
        });

        String id = getIntent().getStringExtra("id");
        // Missing level or brand extras arrive as -1 and are passed on unchanged. Only
        // OrdersFragment receives the brand.
        int levelID = getIntent().getIntExtra("level", -1);
        int brand = getIntent().getIntExtra("brand", -1);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(OrdersFragment.newInstance(id, levelID, brand));
        fragments.add(SubordinateFragment.newInstance(id, levelID));
        fragmentAdapter = new DynamicFragmentAdapter(R.id.frame_layout, fragments, getSupportFragmentManager());
    }

    @Override
    protected void initListener() {



    }
}
