/*
 * Hosts two tabs for one category, switched by a radio group with an animated cursor. Fragment 0
 * is a NoAuthorizationFragment and fragment 1 an AuthorizationFragment, both built with the
 * category id from the intent. The checked radio position goes straight to the fragment adapter,
 * so the tab order must match the list order. Activity results are passed to both fragments so
 * that either one can react.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.DynamicFragmentAdapter;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.CursorTranslateAnimation;

import java.util.ArrayList;

public class ClassBrandActivity extends BaseActivity {

    @ViewInject(R.id.iv_image)
    private ImageView mImgCursor;

    @ViewInject(R.id.radio_group)
    private RadioGroup mRadioGroup;

    //Fragment容器
    private ArrayList<Fragment> fragments;

    private DynamicFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_class_brand);
        String name = getIntent().getStringExtra("title");
        // The title bar shows the intent's title with -品牌 appended.
        initTitleBar(name+"-品牌", R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转搜索界面
                Intent intent = new Intent(ClassBrandActivity.this, ProductSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        String category_id = getIntent().getStringExtra("id");
        fragments = new ArrayList<>();
        fragments.add(NoAuthorizationFragment.newInstance(category_id));
        fragments.add(AuthorizationFragment.newInstance(category_id));
        adapter = new DynamicFragmentAdapter(R.id.frame_layout, fragments, getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed by hand to both fragments; AuthorizationFragment reloads its first
        // page when the result is RESULT_OK.
        fragments.get(0).onActivityResult(requestCode, resultCode, data);
        fragments.get(1).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initListener() {
        // The CursorTranslateAnimation is given the radio group and cursor image and reports the
        // checked position through this listener.
        new CursorTranslateAnimation(this, mRadioGroup, mImgCursor, new CursorTranslateAnimation.OnRadioGroupChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int position) {
                // 表示有了事件
                adapter.loadFragment(position);
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }
        });
    }
}
