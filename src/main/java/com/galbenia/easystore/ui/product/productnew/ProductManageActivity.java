/*
 * Shows two pages in a pager, product management and my brands, and switches between them through
 * a drop-down under the title. initView injects the views, builds both fragments and the pager
 * adapter, then calls initData, which sets the mode to product management and wires the title bar.
 * The mProductBrand mode decides what the right button opens, and the popup's tap handler is what
 * changes that mode. onResume measures the title views, and those sizes are handed to the popup. A
 * guide image stays visible until it is tapped, and that dismissal is kept in default shared
 * preferences.
 */
package com.galbenia.easystore.ui.product.productnew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.NoScollViewPagerAdapter;
import com.galbenia.easystore.popupwindow.ChangeTitlePopupWindow;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.product.ProductCheckListActivity;
import com.galbenia.easystore.ui.product.productnew.fragment.MyBrandFragment;
import com.galbenia.easystore.ui.product.productnew.fragment.ProductManageFragment;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.NoScollViewPager;
import com.galbenia.easystore.view.ViewAnim;

import java.util.ArrayList;

public class ProductManageActivity extends BaseActivity {

    private ArrayList<Fragment> fragments;

    @ViewInject(R.id.viewpager)
    private NoScollViewPager noScollViewPager;

    @ViewInject(R.id.rl_title)
    private RelativeLayout titleRl;

    /**
     * Filled in onResume from titleRl and passed to the popup only when showPopWindow first builds
     * it.
     */
    private int[] viewMeasureSize;//标题尺寸

    /**
     * Current page mode: read by the right button's handler to choose which screen to open; set by
     * initData and by the popup tap.
     */
    private ProductBrand mProductBrand;
    /**
     * Measured from titleBarRl in onResume; like viewMeasureSize, it reaches the popup only at
     * construction.
     */
    private int[] titleBarSize;

    @ViewInject(R.id.layout_title_bar)
    private RelativeLayout titleBarRl;

    @ViewInject(R.id.tv_title)
    private TextView titleBarTv;

    @ViewInject(R.id.splashA)
    private ImageView splashIv;

    @ViewInject(R.id.dark)
    private View darkView;

    private ChangeTitlePopupWindow popupWindow;//标题的下拉框
    private enum ProductBrand{
        PRODUCT_MANAGE,
        MY_BRAND
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage_main);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mProductBrand = ProductBrand.PRODUCT_MANAGE;
        initTitle();
    }

    private void initTitle() {
        // The first listener acts on the current mode and the second opens the title drop-down;
        // both ignore taps that ButtonUtil.isFastClick reports as too quick.
        initTitleBar("商品管理", "添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isFastClick()){
                    return;
                }
                switch (mProductBrand){
                    case PRODUCT_MANAGE:
                        // Request code 300 lets onActivityResult recognise the return from adding
                        // a product.
                        startActivityForResult(new Intent(ProductManageActivity.this,AddProductMainActivity.class),300);
                        break;
                    case MY_BRAND:
                        // In brand mode the button opens the check list without expecting a
                        // result.
                        startActivity(new Intent(ProductManageActivity.this, ProductCheckListActivity.class));
                        break;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isFastClick()){
                    return;
                }
                showPopWindow();
            }
        });



    }

    /**
     * Turns the title arrow, then shows the popup; the popup object is built on the first call and
     * reused after that.
     */
    private void showPopWindow() {


        //旋转标题的三角形
        ViewAnim.trunOver(titleIconIv);

        View rootView = View.inflate(this, R.layout.popup_change_title, null);
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_pop_title);

        if (null == popupWindow){
            popupWindow = new ChangeTitlePopupWindow(darkView, this, rootView, titleBarTv, titleIconIv,viewMeasureSize,titleBarSize);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtil.isFastClick()){
                    return;
                }
                // The popup label names the other page, so a tap swaps them: with "我的品牌" showing,
                // the bar becomes "我的品牌", the right button reads "待审核品牌", the mode becomes
                // MY_BRAND and the pager moves to item 1, while the label flips to "商品管理".
                String title = titleTv.getText().toString();
                if ("商品管理".equals(title)){
                    titleTv.setText("我的品牌");
                    titleBarTv.setText("商品管理");
                    mProductBrand = ProductBrand.PRODUCT_MANAGE;
                    mBtnRight.setText("添加");
                    noScollViewPager.setCurrentItem(0);
                }else if ("我的品牌".equals(title)){
                    titleTv.setText("商品管理");
                    titleBarTv.setText("我的品牌");
                    mBtnRight.setText("待审核品牌");
                    mProductBrand = ProductBrand.MY_BRAND;
                    noScollViewPager.setCurrentItem(1);
                }
                // Closes the drop-down after every tap, whether or not the label matched either
                // title.
                ProductManageActivity.this.popupWindow.dismiss();
            }
        });
        popupWindow.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sizes are re-measured on each resume, but an existing popup keeps the arrays it was
        // given.
        viewMeasureSize = WindowUtil.getViewMeasureSize(titleRl);
        titleBarSize = WindowUtil.getViewMeasureSize(titleBarRl);
    }


    @Override
    protected void initListener() {
        // The only listener set up here is the one for the guide image.
        initSplash();
    }

    @Override
    protected void initView() {
        // Injection must run first, because the pager and title fields stay null until it does.
        ViewUtils.inject(this);
        fragments = new ArrayList<>();
        fragments.add(ProductManageFragment.newInstance());
        fragments.add(MyBrandFragment.newInstance());
        new NoScollViewPagerAdapter(noScollViewPager,
                fragments, getSupportFragmentManager());
        initData();
    }

    /**
     * 初始化启动页
     */
    private void initSplash() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The key defaults to false, so the guide shows until a tap stores true.
        boolean firstTime = prefs.getBoolean("first_timeA", false);
        if (!firstTime) { // 尚未关闭过引导图时显示
            splashIv.setVisibility(View.VISIBLE);
            splashIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick()){
                        return;
                    }
                    splashIv.setVisibility(View.GONE);
                    SharedPreferences.Editor pEditor = prefs.edit();
                    pEditor.putBoolean("first_timeA", true);
                    // commit writes synchronously, so the flag is stored before the handler
                    // returns.
                    pEditor.commit();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加完商品后刷新列表
        if(requestCode==300&&resultCode==400)
        {
            // Rerunning initView creates new fragments and a new adapter and resets the mode to
            // product management, so the list reloads after a product is added.
            initView();
        }
    }
}
