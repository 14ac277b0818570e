/*
 * Lists the brands of one category, named by the id and title intent extras, as a paged
 * pull-to-refresh list fetched from GetCatsBrand. initView reads the extras, styles the divider
 * and loads page 1, and initListener wires the refresh gestures and row clicks. A tapped brand
 * opens ProductListActivity with a GetGoodsListByBrand request path for that brand's id, and the
 * title-bar search icon opens ProductSearchActivity. pageIndex drives every request and moves to
 * the page after the one the server reports.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.BrandAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.BrandProduct;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;

import java.util.ArrayList;

public class BrandClassInfoActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;

    private ListView mListView;

    private String id;

    // 类别名称
    private String title;

    // 设一条计数器表示当前是第几页
    private int pageIndex;

    private BrandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prodcut_add_brand_class_info);
        // The title is the category title with 品牌 appended, and the search icon opens the search
        // screen.
        initTitleBar(title+"品牌", R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜索界面
                Intent intent = new Intent(BrandClassInfoActivity.this, ProductSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        pageIndex = 1;
        mListView = pullToRefreshListView.getRefreshableView();
        title = getIntent().getStringExtra("title");
        // A 1-pixel divider in the grey background colour separates the brand rows.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.grey_bg));
        mListView.setDivider(colorDrawable);
        mListView.setDividerHeight(1);
        id = getIntent().getStringExtra("id");
        // The first page is requested only after id is read, because the query string embeds it.
        getData();
    }

    @Override
    protected void initListener() {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到商品界面
                int index = position - 1;
                // The clicked position is reduced by one before lookup, so list position 1 reads
                // adapter item 0; clicks before the first page arrives are ignored.
                if(adapter != null) {
                    Intent intent = new Intent(BrandClassInfoActivity.this, ProductListActivity.class);
                    // ProductListActivity receives a full request path rather than a bare id: the
                    // brand id from the adapter appended to GetGoodsListByBrand?brand_id=.
                    intent.putExtra("id", "GetGoodsListByBrand?brand_id="+adapter.getId(index));
                    startActivity(intent);
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 so that the response replaces the rows.
                pageIndex =1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                getData();
            }
        });
    }

    private void getData() {
        HttpUtil.get("GetCatsBrand?category_id=" + id + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<BrandProduct>(this, pullToRefreshListView ,BrandProduct.class) {
            @Override
            public void success(String data, ArrayList<BrandProduct> list, Page page, ResponseInfo<String> responseInfo) {
                // The adapter is created from the first page received and reused for every later
                // page.
                if(adapter == null) {
                    adapter = new BrandAdapter(BrandClassInfoActivity.this, R.layout.view_product_add_brand_item, list, mListView);
                    mListView.setAdapter(adapter);
                } else {
                    // pageIndex is still the requested page here: page 1 replaces the list, later
                    // pages are appended.
                    if(pageIndex == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addDataBehind(list);
                    }
                }
                // E.g. a response reporting P = 2 sets pageIndex to 3 for the next pull-up.
                pageIndex = page.getP()+1;
            }

            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {

            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {

            }
        });
    }
}
