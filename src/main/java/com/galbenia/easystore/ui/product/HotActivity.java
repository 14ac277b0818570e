/*
 * Lists hot-sale products for the category id passed in the intent, loaded page by page and sorted
 * by sale count or by price. The sort field (strOrderBy), each column's direction string and flag,
 * pageIndex and the static ACTION all feed the request URL that getData builds. Every request's
 * success callback either replaces or appends adapter data, depending on whether pageIndex is 1,
 * then sets pageIndex to the next page. Column clicks, pull-down, pull-up and a new intent all go
 * through getData with the direction string picked by ACTION.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.HotProductAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;

import java.util.ArrayList;

public class HotActivity extends BaseActivity {
    @ViewInject(R.id.tv_price)
    private TextView mTextPrice;
    @ViewInject(R.id.tv_sale)
    private TextView mTextSale;
    private Drawable mAscDrawable;//升序
    private Drawable mDescDrawable;//降序
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;
    private String mStrSaleOrderBy;
    private String mStrPriceOrderBy;
    private HotProductAdapter adapter;
    private ListView mListView;
    private String strOrderBy;

    private int pageIndex;
    public static final int ACTION_SALE = 1;// 销量
    public static final int ACTION_PRICE = 2;// 价格
    /**
     * Static, so it is shared by every HotActivity instance and persists between them. It selects
     * which direction string a refresh reuses.
     */
    public static int ACTION;
    /**
     * True while the column's current order is descending. A click flips it after choosing the new
     * order.
     */
    private boolean isSaleDesc;
    private boolean isPriceDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_hot);
        initTitleBar("爆款");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pageIndex = 1;
        switch (ACTION) {
            case ACTION_SALE:
                getData(mStrSaleOrderBy);
                break;
            case ACTION_PRICE:
                getData(mStrPriceOrderBy);
                break;
            default:
        }
    }

    private String id;
    private String agentId;

    @Override
    protected void initView() {

        ViewUtils.inject(this);
        mListView = pullToRefreshListView.getRefreshableView();
        // These fields are read by every getData call, so they must be set before the first
        // request at the end of this method.
        id = getIntent().getStringExtra("id");
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        pageIndex = 1;
        strOrderBy = "&sort=SaleCount";
        ACTION = ACTION_SALE;
        mStrSaleOrderBy = "&orderby=desc";
        mStrPriceOrderBy = "&orderby=desc";
        isSaleDesc = true;
        isPriceDesc = true;
        mAscDrawable = getResources().getDrawable(R.drawable.icon_asc);
        mDescDrawable = getResources().getDrawable(R.drawable.icon_desc);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
        mAscDrawable.setBounds(0, 0, mAscDrawable.getMinimumWidth(), mAscDrawable.getMinimumHeight());
        mDescDrawable.setBounds(0, 0, mDescDrawable.getMinimumWidth(), mDescDrawable.getMinimumHeight());
        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.grey_bg));
        mListView.setDivider(divider);
        mListView.setDividerHeight(1);
        mListView.setPadding(10, 0, 10, 0);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
        getData(mStrSaleOrderBy);
    }

    private void getData(String action) {

        // For example, the first load requests
        // "GetGoodsListByHotSale?HotGoodCatsID=<id>&AgentID=<agentId>&pageIndex=1&sort=SaleCount&orderby=desc".
        HttpUtil.get("GetGoodsListByHotSale?HotGoodCatsID=" + id + "&AgentID=" + agentId + "&pageIndex=" + pageIndex + strOrderBy + action, new JsonPageRequestCallBack<Product>(this, pullToRefreshListView, Product.class) {

            @Override
            public void success(String state, ArrayList<Product> mDatas, Page page, ResponseInfo<String> responseInfo) {
                // The first response creates the adapter whatever the page number. After that,
                // page 1 replaces the list and later pages are appended.
                if (adapter == null) {
                    adapter = new HotProductAdapter(HotActivity.this, R.layout.view_product_add_hot_item, mDatas, mListView);
                    mListView.setAdapter(adapter);
                } else {
                    if (pageIndex == 1) {
                        adapter.setData(mDatas);
                    } else {
                        adapter.addDataBehind(mDatas);
                    }

                }
                // The next page comes from the page number the server reports. If the response
                // says p=2, the next pull-up asks for pageIndex=3.
                pageIndex = page.getP() + 1;
            }

            @Override
            public void success(String state, Page page, ResponseInfo<String> responseInfo) {

            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {

            }
        });
    }

    @Override
    protected void initListener() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mTextPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the price column resets to page 1, so the success callback replaces
                // the list rather than appending.
                strOrderBy = "&sort=SalePrice";
                pageIndex = 1;
                ACTION = ACTION_PRICE;
                // Each column keeps its own direction, and a click flips it. The first price click
                // goes from desc to asc and shows the ascending icon, and the next goes back to
                // desc.
                if (isPriceDesc) {
                    mTextPrice.setCompoundDrawables(null, null, mAscDrawable, null);
                    mStrPriceOrderBy = "&orderby=asc";
                } else {
                    mTextPrice.setCompoundDrawables(null, null, mDescDrawable, null);
                    mStrPriceOrderBy = "&orderby=desc";
                }
                isPriceDesc = isPriceDesc ? false : true;
                getData(mStrPriceOrderBy);
            }
        });
        mTextSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                strOrderBy = "&sort=SaleCount";
                pageIndex = 1;
                ACTION = ACTION_SALE;
                if (isSaleDesc) {
                    mTextSale.setCompoundDrawables(null, null, mAscDrawable, null);
                    mStrSaleOrderBy = "&orderby=asc";
                } else {
                    mTextSale.setCompoundDrawables(null, null, mDescDrawable, null);
                    mStrSaleOrderBy = "&orderby=desc";

                }
                isSaleDesc = isSaleDesc ? false : true;
                getData(mStrSaleOrderBy);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the success callback replace the list with fresh data.
                pageIndex = 1;
                switch (ACTION) {
                    case ACTION_SALE:
                        getData(mStrSaleOrderBy);
                        break;
                    case ACTION_PRICE:
                        getData(mStrPriceOrderBy);
                        break;
                    default:
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is not reset here, so the request uses the page after the last one
                // loaded, and the result is appended.
                switch (ACTION) {
                    case ACTION_SALE:
                        getData(mStrSaleOrderBy);
                        break;
                    case ACTION_PRICE:
                        getData(mStrPriceOrderBy);
                        break;
                    default:
                }
            }
        });
    }


}
