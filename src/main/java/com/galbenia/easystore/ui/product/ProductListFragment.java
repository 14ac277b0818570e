/*
 * Loads one tab's products page by page from a server address and lets the user sort them by sale
 * count or by price, each header toggling between descending and ascending. Every request URL is
 * the argument prefix plus current_page, strOrderBy and mStrSortType, so the click handlers,
 * pull-to-refresh callbacks and update() only set those fields and call getData(). getData's
 * success handler either replaces the adapter's rows on page 1 or appends them, then stores the
 * next page to fetch. A scroll listener slides the sort option bar up out of sight once the list
 * leaves its top and back down when it returns.
 */
package com.galbenia.easystore.ui.product;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.product.ProductListAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.override.JsonPageRequestCallBack;

import java.util.ArrayList;

public class ProductListFragment extends Fragment{

    public static final int ACTION_SALE = 1;
    public static final int ACTION_PRICE = 2;
    public static final int SCROLL_ITEM = 1;
    public static final int SCROLL_DISTANCE = 100;
    /**
     * Which sort header is active; a click on the active header flips its direction, a click on
     * the other header only switches to it.
     */
    private int action;
    private String strInterfaceUrl;
    /**
     * Page number for the next request; reset to 1 for a fresh load and advanced by getData's
     * success handler.
     */
    private int current_page;
    private TextView mCurrentTextView;
    /**
     * Kept per header so that switching back to a header reuses the direction it last had.
     */
    private boolean isSaleDesc;
    private boolean isPriceDesc;
    private String strOrderBy;
    private String mStrSaleOrderBy;
    private String mStrPriceOrderBy;
    /**
     * The orderby fragment actually appended to the URL, copied from the sale or price string of
     * the active header.
     */
    private String mStrSortType;
    /**
     * First visible row as last reported by onScroll; compared against SCROLL_ITEM to decide when
     * to hide or show the option bar.
     */
    private int firstItem = SCROLL_ITEM;
    private Animation hiddenAnimation;
    private Animation showAnimation;
    private ProductListAdapter adapter;
    private ListView mListView;
    private Drawable mAscDrawable;
    private Drawable mDescDrawable;

    @ViewInject(R.id.tv_sale_number)
    private TextView mTextSale;

    @ViewInject(R.id.tv_price)
    private TextView mTextPrice;

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;

    @ViewInject(R.id.layout_option)
    private LinearLayout mLayoutOption;

    /**
     * The url must end where the page number goes, since getData appends current_page directly
     * after it.
     */
    public static ProductListFragment newInstance(String url) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_product_add_list, null);
        ViewUtils.inject(this, view);
        mListView = pullToRefreshListView.getRefreshableView();
        // Read here so the getData call at the end of onViewCreated already has its prefix.
        strInterfaceUrl = getArguments().getString("url");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts sorted by sale count, descending, with the sale header as the highlighted one.
        current_page = 1;
        strOrderBy = "&sort=SaleCount";
        mStrPriceOrderBy = "&orderby=desc";
        mStrSaleOrderBy = "&orderby=desc";
        mStrSortType = mStrSaleOrderBy;
        action = ACTION_SALE;
        mCurrentTextView = mTextSale;

        mAscDrawable = getResources().getDrawable(R.drawable.icon_asc);
        mDescDrawable = getResources().getDrawable(R.drawable.icon_desc);
        // setCompoundDrawables draws with the bounds already set on the drawable, so without these
        // the arrow icons would not appear.
        mAscDrawable.setBounds(0, 0, mAscDrawable.getMinimumWidth(), mAscDrawable.getMinimumHeight());
        mDescDrawable.setBounds(0, 0, mDescDrawable.getMinimumWidth(), mDescDrawable.getMinimumHeight());
        isSaleDesc = true;
        isPriceDesc = true;

        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.grey_bg));
        mListView.setDivider(drawable);
        mListView.setDividerHeight(1);
        mListView.setPadding(20, 0, 20, 0);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
        // Slides the bar from its own position up by its full height; showAnimation below does the
        // reverse, from one height above back to rest.
        hiddenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        hiddenAnimation.setDuration(100);
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(100);

        // BOTH enables pull-down to reload and pull-up to load more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success handler replace the list; pull-up keeps
                // current_page as the success handler last set it, so it fetches the following
                // page.
                current_page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        mTextSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_page = 1;
                strOrderBy = "&sort=SaleCount";
                // Example: sale active and descending, tap sale gives "&orderby=asc" with the up
                // icon; tap price next only switches to price and keeps its stored
                // "&orderby=desc".
                if (action == ACTION_SALE) {
                    if (isSaleDesc) {
                        mTextSale.setCompoundDrawables(null, null, mAscDrawable, null);
                        mStrSaleOrderBy = "&orderby=asc";
                    } else {
                        mTextSale.setCompoundDrawables(null, null, mDescDrawable, null);
                        mStrSaleOrderBy = "&orderby=desc";
                    }
                    isSaleDesc = !isSaleDesc;
                } else {
                    action = ACTION_SALE;
                    mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                    mTextSale.setTextColor(getResources().getColor(R.color.orange_text));
                    mCurrentTextView = mTextSale;
                }
                mStrSortType = mStrSaleOrderBy;
                getData();
            }
        });

        mTextPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strOrderBy = "&sort=PurchasePrice";
                current_page = 1;

                if (action == ACTION_PRICE) {
                    if (isPriceDesc) {
                        mTextPrice.setCompoundDrawables(null, null, mAscDrawable, null);
                        mStrPriceOrderBy = "&orderby=asc";
                    } else {
                        mTextPrice.setCompoundDrawables(null, null, mDescDrawable, null);
                        mStrPriceOrderBy = "&orderby=desc";
                    }
                    isPriceDesc = !isPriceDesc;
                } else {
                    action = ACTION_PRICE;
                    mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                    mTextPrice.setTextColor(getResources().getColor(R.color.orange_text));
                    mCurrentTextView = mTextPrice;
                }
                mStrSortType = mStrPriceOrderBy;
                getData();
            }
        });

        hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not move the view for good, so the bar is hidden with GONE
                // once the slide-up finishes or it would snap back.
                if (mLayoutOption.isShown()) {
                    mLayoutOption.setVisibility(View.GONE);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Hides only after the list has scrolled to row 1 or beyond and while the
                        // bar is still showing, so it is not restarted on every scroll event.
                        if (firstItem >= Math.max(0, SCROLL_ITEM) && mLayoutOption.isShown()) {
                            mLayoutOption.startAnimation(hiddenAnimation);
                            mLayoutOption.startAnimation(hiddenAnimation);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (firstItem >= Math.max(0, SCROLL_ITEM) && mLayoutOption.isShown()) {
                            mLayoutOption.startAnimation(hiddenAnimation);
                            mLayoutOption.startAnimation(hiddenAnimation);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the bar again as soon as row 0 is visible and the bar is hidden;
                // visibility is set at once and the slide-down plays over it.
                firstItem = firstVisibleItem;
                if (firstItem < Math.max(0, SCROLL_ITEM) && !mLayoutOption.isShown()) {
                    mLayoutOption.startAnimation(showAnimation);
                    mLayoutOption.startAnimation(showAnimation);
                    mLayoutOption.setVisibility(View.VISIBLE);
                }
            }
        });
        getData();
    }

    /**
     * Reloads the first page with whatever sort is currently chosen.
     */
    public void update() {
        current_page = 1;
        getData();
    }



    private void getData() {
        // E.g. prefix "...&pageIndex=" with page 1 and default sort requests
        // "...&pageIndex=1&sort=SaleCount&orderby=desc".
        HttpUtil.get(strInterfaceUrl + current_page + strOrderBy + mStrSortType, new JsonPageRequestCallBack<Product>(getActivity(), pullToRefreshListView, Product.class) {
            @Override
            public void success(String data, ArrayList<Product> list, Page page, ResponseInfo<String> responseInfo) {
                // The first response creates the adapter with its rows; later, page 1 replaces the
                // rows and any other page is appended after them.
                if (adapter == null) {
                    adapter = new ProductListAdapter(getActivity(), R.layout.view_product_add_hot_item, list, mListView);
                    mListView.setAdapter(adapter);
                } else {
                    if (current_page == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addDataBehind(list);
                    }
                }
                // The next pull-up asks for one more than page.getP(); a value of 2 there makes
                // the next request use page 3.
                current_page = page.getP() + 1;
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
