/*
 * Shows an agent's products in two tabs, on sale and sold out, which share one pull-to-refresh
 * list and swap adapters when the radio group changes. Each tab pages through GetAgentGoodsList
 * separately, with its own page index and sort field, while the asc/desc direction and the
 * highlighted-header state are shared. Pull-down reloads page 1 of the visible tab and pull-up
 * fetches its next page; the success callback replaces or appends rows and advances the index.
 * Tapping a sales, stock or date header re-sorts the visible tab from page 1. Scrolling away from
 * the top slides the tab bar and sort options out of view, and returning to the top slides them
 * back. initView must run before initListener, because the listeners are attached to animations
 * created in initView.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnListViewStateAble;
import com.galbenia.easystore.adapter.product.ProductSaleAdapter;
import com.galbenia.easystore.adapter.product.ProductSoldOutAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.AgentProductInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

/**
 * Implements OnClickListener so the three sort headers can share one onClick, which branches on
 * isSale to choose which tab is re-sorted and re-fetched.
 */
public class ProductMainActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.radio_group)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.tv_date)
    private TextView mTextDate;
    @ViewInject(R.id.tv_sales)
    private TextView mTextSales;
    @ViewInject(R.id.tv_stock)
    private TextView mTextStock;
    @ViewInject(R.id.layout_option)
    private RelativeLayout mLayoutOption;

    //销售中adapter
    private ProductSaleAdapter saleAdapter;
    //已售罄adapter
    private ProductSoldOutAdapter soldOutAdapter;
    /**
     * The inner ListView of pullToRefreshListView; both tabs' adapters are set on this one view in
     * turn.
     */
    private ListView mListView;
    /**
     * Agent ID from the logged-in user, sent as AgentID in every list request.
     */
    private String mAgentId;
    /**
     * Next page each tab will request. A value of 1 makes the success handler replace the rows
     * rather than append to them.
     */
    private int mSalePageIndex,mSoldOutPageIndex;//销售中index，已售罄index
    /**
     * Each tab's "&sort=..." fragment, inserted into the request URL before the shared direction
     * fragment mStrSortType.
     */
    private String saleOrderBy,soldoutOrderBy;//销售中排序，已售罄排序
    /**
     * False only while hiddenAnimation is running, so the scroll listener does not restart the
     * hide animation mid-slide.
     */
    private boolean isHiddenEnd;
    /**
     * The same objects as saleAdapter and soldOutAdapter, seen through OnListViewStateAble so the
     * scroll listener can report touch-scroll and idle states to the visible tab.
     */
    private OnListViewStateAble saleStateAdapter,soldOutStateAdapter;

    /**
     * Each flag is true while the next repeated tap on that header should switch to ascending
     * order; it flips on every repeated tap.
     */
    private boolean isSaleDesc,isCountDesc,isDateDesc;//销售排序desc、库存排序desc、时间排序desc
    private String mStrSaleOrderBy,mStrCountOrderBy,mStrDateOrderBy,mStrSortType;//销售排序$orderby 库存排序$orderby 时间排序$orderby 和排序$orderby
    /**
     * mCurrentTextView is the header highlighted now. On a tab switch, the other two fields keep
     * the header that was highlighted in each tab.
     */
    private TextView mCurrentSaleTextView,mCurrentSoldoutTextView,mCurrentTextView;//排序的选中的类型(销售、时间、库存）

    private Animation hiddenAnimation,showAnimation;
    private Drawable mAscDrawable,mDescDrawable;

    /**
     * Shared by both tabs. A header tap only toggles the direction when it matches this value;
     * otherwise it just selects that header.
     */
    private int action;//当前操作类型 销售1 库存2 时间3
    public static final int ACTION_SALE = 1;
    public static final int ACTION_COUNT = 2;
    public static final int ACTION_DATE = 3;

    /**
     * The first visible position at or above which scrolling hides the tab bar, and below which it
     * is shown again.
     */
    public static final int SCROLL_ITEM = 1;//滚动时会滑动的item个数
    private boolean isSale = true;//是否是在售的商品
    /**
     * Starts at 1, so a scroll before onScroll first reports a position is treated as not at the
     * top.
     */
    private int firstItem = 1;//listview第一个item的pos

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_main);
        // The title bar's "add" action starts AddProductActivity without asking for a result, so
        // returning from it does not trigger the reload in onActivityResult.
        initTitleBar("商品管理", "添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductMainActivity.this,AddProductActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields; every view access below depends on this running first.
        ViewUtils.inject(this);
        // BOTH allows pull-down (reload page 1) and pull-up (next page), handled by the
        // OnRefreshListener2 below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = pullToRefreshListView.getRefreshableView();
        mAgentId = JsonUtil.getUser(this).getSiteUnionUserID();
        mSalePageIndex = 1;
        mSoldOutPageIndex = 1;
        isHiddenEnd = true;
        // Defaults match the first header state: both tabs sorted by SaleCount, descending, with
        // the sales header highlighted. The first request is therefore
        // "...&pageIndex=1&sort=SaleCount&orderby=desc".
        saleOrderBy = "&sort=SaleCount";
        soldoutOrderBy = "&sort=SaleCount";
        isSaleDesc =  true;
        isCountDesc =  true;
        isDateDesc =  true;
        mCurrentSoldoutTextView =  mCurrentSaleTextView =  mCurrentTextView =  mTextSales;
        mStrDateOrderBy =  "&orderby=desc";
        mStrCountOrderBy =  "&orderby=desc";
        mStrSaleOrderBy =  "&orderby=desc";
        mStrSortType =  "&orderby=desc";
        action =  ACTION_SALE;
        mAscDrawable = getResources().getDrawable(R.drawable.icon_asc);
        mDescDrawable = getResources().getDrawable(R.drawable.icon_desc);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // once here at the intrinsic minimum size.
        mAscDrawable.setBounds(0, 0, mAscDrawable.getMinimumWidth(), mAscDrawable.getMinimumHeight());
        mDescDrawable.setBounds(0, 0, mDescDrawable.getMinimumWidth(), mDescDrawable.getMinimumHeight());

        // Moves the view by its own height, from 0 to -1 in Y, i.e. up and out of sight in 100 ms.
        // showAnimation runs the reverse move, from -1 back to 0.
        hiddenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);//下滑消失
        hiddenAnimation.setDuration(100);

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);   //上滑显示
        showAnimation.setDuration(100);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(isSale){
                    mSalePageIndex = 1;
                    getSaleProducts();
                }else {
                    mSoldOutPageIndex = 1;
                    getSoldOutProducts();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(isSale){
                    getSaleProducts();
                }else {
                    getSoldOutProducts();
                }

            }
        });

        // Both adapters are created empty up front, so switching tabs before any response arrives
        // still has an adapter to show. Each adapter is kept under two fields.
        ArrayList<AgentProductInfo> producList = new ArrayList<AgentProductInfo>();
        saleAdapter = new ProductSaleAdapter(this,R.layout.view_product_main_sales_item,producList);
        saleStateAdapter = saleAdapter;
        ArrayList<AgentProductInfo> producList2 = new ArrayList<AgentProductInfo>();
        soldOutAdapter = new ProductSoldOutAdapter(this,R.layout.view_product_main_soldout_item,producList2);
        soldOutStateAdapter = soldOutAdapter;
        mListView.setAdapter(saleAdapter);

        // Both tabs are loaded at start-up, so the sold-out list is already filled the first time
        // the user switches to it.
        getSaleProducts();
        getSoldOutProducts();
    }

    @Override
    protected void initListener() {
        mTextSales.setOnClickListener(this);
        mTextStock.setOnClickListener(this);
        mTextDate.setOnClickListener(this);
        hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the flag here blocks the scroll listener from starting the hide
                // animation again until this run ends.
                isHiddenEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isHiddenEnd = true;
                // The animation only moves the drawing, so the radio group is set to GONE at the
                // end to actually remove it. mLayoutOption keeps its visibility.
                if(mRadioGroup.isShown()){
                    mRadioGroup.setVisibility(View.GONE);
                }

            }
        });
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch-scroll and idle are passed to the visible tab's adapter; a fling
                // reaches the adapters only when it settles to idle.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if(isSale){
                            saleStateAdapter.onListViewTouchScroll(mListView);
                        }else {
                            soldOutStateAdapter.onListViewTouchScroll(mListView);
                        }
                        // Hides only when the first visible row is past the top (position 1 or
                        // more), no hide is already running, and the tab bar is still shown.
                        if (firstItem >= SCROLL_ITEM && isHiddenEnd && mRadioGroup.isShown()) {
                            mLayoutOption.startAnimation(hiddenAnimation);
                            mRadioGroup.startAnimation(hiddenAnimation);
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if(isSale){
                            saleStateAdapter.onListViewIdle(mListView);
                        }else {
                            soldOutStateAdapter.onListViewIdle(mListView);
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        if (firstItem >= SCROLL_ITEM && isHiddenEnd && mRadioGroup.isShown()) {
                            mLayoutOption.startAnimation(hiddenAnimation);
                            mRadioGroup.startAnimation(hiddenAnimation);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstItem is kept current on every scroll callback, and onScrollStateChanged
                // reads it.
                firstItem = firstVisibleItem;
                // Back at the top (position 0) with the bar hidden: play showAnimation on both
                // views and make the radio group visible again.
                if (firstItem < SCROLL_ITEM && !mRadioGroup.isShown()) {
                    mRadioGroup.startAnimation(showAnimation);
                    mLayoutOption.startAnimation(showAnimation);
                    mRadioGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 统计头部以后的item数
                Intent intent = new Intent(ProductMainActivity.this, ProductManageActivity.class);
                AgentProductInfo info;
                int status;
                if(isSale){
                    // The pull-to-refresh list adds a header row at position 0, so position 1 maps
                    // to adapter entry 0. A null result is handled by the toast below.
                    info = saleAdapter.getEntityByPosition(position-1);
                    // The "type" extra passed on is 2 for an on-sale product and 1 for a sold-out
                    // one, the reverse of the Status values used in the list requests.
                    status = 2;
                }else {
                    info = soldOutAdapter.getEntityByPosition(position-1);
                    status = 1;
                }
                if(info == null){
                    WindowUtil.showToast(ProductMainActivity.this, "未获取到数据");
                }else{
                    intent.putExtra("type", status);
                    intent.putExtra("entity", info);
                    // Started for a result so that onActivityResult can reload both lists when the
                    // manage screen returns RESULT_OK.
                    startActivityForResult(intent, 0);
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab remembers its own highlighted header. For example, if the sold-out tab
                // shows "date" highlighted and the sale tab had "sales": choosing tab 1 turns date
                // black and sales orange, stores date in mCurrentSoldoutTextView, and makes sales
                // current again.
                switch(checkedId){
                    case R.id.radio_button1:
                        isSale = true;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_text));
                        mCurrentSaleTextView.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentSoldoutTextView = mCurrentTextView;
                        mCurrentTextView = mCurrentSaleTextView;
                        // Normally false, since initView creates both adapters; in that case the
                        // stored adapter is reattached without a new request.
                        if(saleAdapter == null){
                            getSaleProducts();
                        }else {
                            mListView.setAdapter(saleAdapter);
                        }
                        break;
                    case R.id.radio_button2:
                        isSale = false;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_text));
                        mCurrentSoldoutTextView.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentSaleTextView = mCurrentTextView;
                        mCurrentTextView = mCurrentSoldoutTextView;
                        if(soldOutAdapter == null){
                            getSoldOutProducts();
                        }else {
                            mListView.setAdapter(soldOutAdapter);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After any successful change on the manage screen, both tabs restart at page 1 and are
        // fetched again, because an edit can move a product between them.
        if(resultCode == RESULT_OK){
            mSalePageIndex = 1;
            mSoldOutPageIndex = 1;
            getSaleProducts();
            getSoldOutProducts();
        }
    }

    private void getSaleProducts(){
        // Status=1 selects on-sale goods. With defaults the URL is
        // "GetAgentGoodsList?AgentID=<id>&Status=1&pageIndex=1&sort=SaleCount&orderby=desc".
        HttpUtil.get("GetAgentGoodsList?AgentID=" + mAgentId+"&Status=1"+"&pageIndex=" + mSalePageIndex+saleOrderBy+mStrSortType, new JsonPageRequestCallBack<AgentProductInfo>(this,pullToRefreshListView,AgentProductInfo.class) {

            @Override
            public void success(String data, ArrayList<AgentProductInfo> list, Page page, ResponseInfo<String> responseInfo) {
                if(saleAdapter == null){
                    saleAdapter = new ProductSaleAdapter(ProductMainActivity.this,R.layout.view_product_main_sales_item,list);
                    saleStateAdapter = saleAdapter;
                    mListView.setAdapter(saleAdapter);
                }else {
                    // Page 1 replaces the rows (a reload or a new sort); any later page is
                    // appended behind the rows already shown.
                    if(mSalePageIndex == 1){
                        saleAdapter.setData(list);
                    }else {
                        saleAdapter.addDataBehind(list);
                    }
                }
                // The next request asks for the page after the one the server reported. If the
                // server answers with page 3, mSalePageIndex becomes 4.
                mSalePageIndex = page.getP()+1;
            }

            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {

            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {
                // On failure an empty list goes through the same path. On page 1 this clears the
                // visible rows; on a later page nothing is added. The page index is left
                // unchanged, so the next pull-up requests the same page again.
                ArrayList<AgentProductInfo> list = new ArrayList<AgentProductInfo>();
                if(saleAdapter == null){
                    saleAdapter = new ProductSaleAdapter(ProductMainActivity.this,R.layout.view_product_main_sales_item,list);
                    saleStateAdapter = saleAdapter;
                    mListView.setAdapter(saleAdapter);
                }else {
                    if(mSalePageIndex == 1){
                        saleAdapter.setData(list);
                    }else {
                        saleAdapter.addDataBehind(list);
                    }
                }
            }
        });
    }

    private void getSoldOutProducts(){
        // Same flow as getSaleProducts, but with Status=2 for sold-out goods, its own page index
        // and soldoutOrderBy.
        HttpUtil.get("GetAgentGoodsList?AgentID=" + mAgentId+"&Status=2"+"&pageIndex=" + mSoldOutPageIndex+soldoutOrderBy+mStrSortType, new JsonPageRequestCallBack<AgentProductInfo>(this,pullToRefreshListView,AgentProductInfo.class) {

            @Override
            public void success(String data, ArrayList<AgentProductInfo> list, Page page, ResponseInfo<String> responseInfo) {
                if(soldOutAdapter == null){
                    soldOutAdapter = new ProductSoldOutAdapter(ProductMainActivity.this,R.layout.view_product_main_soldout_item,list);
                    soldOutStateAdapter = soldOutAdapter;
                    mListView.setAdapter(soldOutAdapter);
                }else {
                    if(mSoldOutPageIndex == 1){
                        soldOutAdapter.setData(list);
                    }else {
                        soldOutAdapter.addDataBehind(list);
                    }
                }
                // Advances the sold-out index independently of the sale tab, using the page number
                // the server returned.
                mSoldOutPageIndex = page.getP()+1;
            }

            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {

            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {
                ArrayList<AgentProductInfo> list = new ArrayList<AgentProductInfo>();
                if(soldOutAdapter == null){
                    soldOutAdapter = new ProductSoldOutAdapter(ProductMainActivity.this,R.layout.view_product_main_soldout_item,list);
                    soldOutStateAdapter = soldOutAdapter;
                    mListView.setAdapter(soldOutAdapter);
                }else {
                    if(mSoldOutPageIndex == 1){
                        soldOutAdapter.setData(list);
                    }else {
                        soldOutAdapter.addDataBehind(list);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(isSale){
            mSalePageIndex = 1;
            switch(v.getId()){
                case R.id.tv_sales:
                    saleOrderBy = "&sort=SaleCount";
                    // The first tap on a different header only highlights it and keeps that
                    // header's stored direction. A repeated tap flips it: with isSaleDesc true,
                    // the icon becomes ascending, the string becomes "&orderby=asc" and isSaleDesc
                    // turns false.
                    if(action != ACTION_SALE){
                        action = ACTION_SALE;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                        mTextSales.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentTextView = mTextSales;
                    }else{
                        if(isSaleDesc){
                            mTextSales.setCompoundDrawables(null, null, mAscDrawable, null);
                            mStrSaleOrderBy = "&orderby=asc";
                        }else {
                            mTextSales.setCompoundDrawables(null, null, mDescDrawable, null);
                            mStrSaleOrderBy = "&orderby=desc";
                        }
                        isSaleDesc = !isSaleDesc;

                    }
                    // mStrSortType is shared by both tabs, so the direction chosen here also
                    // applies to the other tab's later page requests until its own header is
                    // tapped.
                    mStrSortType = mStrSaleOrderBy;
                    break;
                case R.id.tv_date:
                    // Tapping date while sales is active requests
                    // "&sort=DistributeDate&orderby=desc" on the first tap, because
                    // mStrDateOrderBy still holds its descending default.
                    saleOrderBy = "&sort=DistributeDate";
                    if(action != ACTION_DATE){
                        action = ACTION_DATE;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                        mTextDate.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentTextView = mTextDate;
                    }else {
                        if(isDateDesc){
                            mTextDate.setCompoundDrawables(null, null, mAscDrawable, null);
                            mStrDateOrderBy = "&orderby=asc";
                        }else {
                            mTextDate.setCompoundDrawables(null, null, mDescDrawable, null);
                            mStrDateOrderBy = "&orderby=desc";
                        }
                        isDateDesc =  !isDateDesc;
                    }
                    mStrSortType = mStrDateOrderBy;
                    break;
                case R.id.tv_stock:
                    saleOrderBy = "&sort=StoreCount";
                    if(action != ACTION_COUNT){
                        action = ACTION_COUNT;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                        mTextStock.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentTextView = mTextStock;
                    }else {
                        if(isCountDesc){
                            mTextStock.setCompoundDrawables(null, null, mAscDrawable, null);
                            mStrCountOrderBy = "&orderby=asc";
                        }else {
                            mTextStock.setCompoundDrawables(null, null, mDescDrawable, null);
                            mStrCountOrderBy = "&orderby=desc";
                        }
                        isCountDesc =  !isCountDesc;
                    }
                    mStrSortType = mStrCountOrderBy;
                    break;
            }
            // Exactly one request follows any header tap, always from page 1 of the on-sale tab.
            getSaleProducts();
        }else {
            // Sold-out branch: the same header logic, but it writes soldoutOrderBy and resets only
            // the sold-out page index.
            mSoldOutPageIndex = 1;
            switch(v.getId()){
                case R.id.tv_sales:
                    soldoutOrderBy = "&sort=SaleCount";
                    if(action != ACTION_SALE){
                        action = ACTION_SALE;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                        mTextSales.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentTextView = mTextSales;
                    }else{
                        if(isSaleDesc){
                            mTextSales.setCompoundDrawables(null, null, mAscDrawable, null);
                            mStrSaleOrderBy = "&orderby=asc";
                        }else {
                            mTextSales.setCompoundDrawables(null, null, mDescDrawable, null);
                            mStrSaleOrderBy = "&orderby=desc";
                        }
                        isSaleDesc = !isSaleDesc;

                    }
                    mStrSortType = mStrSaleOrderBy;
                    break;
                case R.id.tv_date:
                    soldoutOrderBy = "&sort=DistributeDate";
                    if(action != ACTION_DATE){
                        action = ACTION_DATE;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                        mTextDate.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentTextView = mTextDate;
                    }else {
                        if(isDateDesc){
                            mTextDate.setCompoundDrawables(null, null, mAscDrawable, null);
                            mStrDateOrderBy = "&orderby=asc";
                        }else {
                            mTextDate.setCompoundDrawables(null, null, mDescDrawable, null);
                            mStrDateOrderBy = "&orderby=desc";
                        }
                        isDateDesc =  !isDateDesc;
                    }
                    mStrSortType = mStrDateOrderBy;
                    break;
                case R.id.tv_stock:
                    soldoutOrderBy = "&sort=StoreCount";
                    if(action != ACTION_COUNT){
                        action = ACTION_COUNT;
                        mCurrentTextView.setTextColor(getResources().getColor(R.color.black_bg));
                        mTextStock.setTextColor(getResources().getColor(R.color.orange_text));
                        mCurrentTextView = mTextStock;
                    }else {
                        if(isCountDesc){
                            mTextStock.setCompoundDrawables(null, null, mAscDrawable, null);
                            mStrCountOrderBy = "&orderby=asc";
                        }else {
                            mTextStock.setCompoundDrawables(null, null, mDescDrawable, null);
                            mStrCountOrderBy = "&orderby=desc";
                        }
                        isCountDesc =  !isCountDesc;
                    }
                    mStrSortType = mStrCountOrderBy;
                    break;
            }
            // Fetches page 1 of the sold-out tab with the newly chosen sort field and direction.
            getSoldOutProducts();
        }
    }


}
