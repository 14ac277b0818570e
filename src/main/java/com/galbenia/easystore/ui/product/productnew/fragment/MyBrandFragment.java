/*
 * Lists the signed-in user's brands in a paged pull-to-refresh list, filtered by three tabs.
 * onViewCreated wires the listeners and calls initData, which reads the agent ID, resets the mode,
 * type and page, and fetches page 1 after a delay. getData builds the GetMyBrand query from
 * agentID, mode, Type and pageIndex. Its success callback creates, replaces or extends the
 * adapter, then advances pageIndex. onLoadFinish stops the list spinners and turns off pull-up
 * once a short or empty page arrives. isOnLoad stops pull-down and pull-up from starting a second
 * request while one is still pending.
 */
package com.galbenia.easystore.ui.product.productnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.chen.BrandAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.chen.BrandEntity;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseFragment;
import com.galbenia.easystore.ui.product.productnew.BrandShowActivity;
import com.galbenia.easystore.utils.ButtonUtil;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class MyBrandFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    @ViewInject(R.id.tv_button_all_type)
    private TextView allTypeButtonTv;

    @ViewInject(R.id.tv_button_agent)
    private TextView AgentButtonTv;

    @ViewInject(R.id.tv_button_distribution)
    private TextView distributionButtonTv;

    @ViewInject(R.id.xlistview)
    private XListView bgaListView;

    @ViewInject(R.id.view_loading)
    private LinearLayout viewLoadingLl;

    /**
     * Taken from the stored user's SiteUnionUserID in initData and sent as AgentID on every
     * request.
     */
    private String agentID;

    /**
     * Set to 1 in initData and not changed anywhere else in this class.
     */
    private int Type;
    /**
     * Filter sent as Mode: tab taps set 0 for all types, 2 for agent and 1 for distribution.
     */
    private int mode;
    private Handler mHandler = new Handler();

    /**
     * Next page to request; reset to 1 on a tab tap or refresh, and set to the server's page plus
     * one after each listed reply.
     */
    private int pageIndex;
    /**
     * When null, the next listed reply builds a fresh adapter, so nulling it on a tab tap makes
     * the new filter's rows replace the old ones.
     */
    private BrandAdapter myBandAdapter;

    private boolean isOnLoad;//是否正在刷新加载




    public static MyBrandFragment newInstance() {
        MyBrandFragment fragment = new MyBrandFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_my_brand_main, container, false);
        ViewUtils.inject(this,view);
        // Turns on the pull-up footer so onLoadMore can fire.
        bgaListView.setPullLoadEnable(true);
        return view;
    }

    private void initData() {

        mode = 0;

        Type = 1;
        pageIndex = 1;

        this. agentID = JsonUtil.getUser(getActivity()).getSiteUnionUserID();

        // Starts with the all-types tab highlighted, matching mode 0.
        allTypeButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
        AgentButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
        distributionButtonTv.setTextColor(getResources().getColor(R.color.grey_text));

        // Fetching only starts here, after onViewCreated has wired the listeners and injection has
        // run.
        lazyLoad();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        allTypeButtonTv.setOnClickListener(this);
        AgentButtonTv.setOnClickListener(this);
        distributionButtonTv.setOnClickListener(this);
        bgaListView.setOnItemClickListener(this);
        bgaListView.setDivider(null);
        bgaListView.setXListViewListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button_all_type:
                if (ButtonUtil.isFastClick()){
                    return;
                }
                allTypeButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
                AgentButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
                distributionButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
                // Resets to page 1 and drops the adapter so the reply for this filter rebuilds the
                // list; the other two tabs do the same with their own mode.
                mode = 0;
                pageIndex=1;
                bgaListView.setPullLoadEnable(true);
                myBandAdapter = null;

                getData(true);
                break;
            case R.id.tv_button_agent:
                if (ButtonUtil.isFastClick()){
                    return;
                }
                allTypeButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
                AgentButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
                distributionButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
                mode = 2;
                pageIndex=1;
                bgaListView.setPullLoadEnable(true);
                myBandAdapter = null;

                getData(true);
                break;
            case R.id.tv_button_distribution:
                if (ButtonUtil.isFastClick()){
                    return;
                }
                allTypeButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
                AgentButtonTv.setTextColor(getResources().getColor(R.color.grey_text));
                distributionButtonTv.setTextColor(getResources().getColor(R.color.red_deep_text));
                mode = 1;
                pageIndex=1;
                bgaListView.setPullLoadEnable(true);
                myBandAdapter = null;
                getData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(getActivity(), BrandShowActivity.class);
        mIntent.setAction("MyBrand");
        if (myBandAdapter == null) {
            return;
        }
        ArrayList<BrandEntity> mBrandEntityList = myBandAdapter.getSourceList();
        // XListView counts its header row as position 0, so rows start at 1: with 5 brands,
        // position 5 opens index 4, and positions 0 or above 5 do nothing.
        if(mBrandEntityList == null || (mBrandEntityList.size() < position) || position-1<0){
            return;
        }
        mIntent.putExtra("BrandEntity", mBrandEntityList.get(position-1));
        // Request code 300 pairs with result 400 in onActivityResult to reload page 1.
        startActivityForResult(mIntent, 300);
    }

    /**
     * 网络加载品牌数据
     */
    private void getData(boolean loadingShow) {
        // Set before sending so that onRefresh and onLoadMore skip while this request is in
        // flight.
        isOnLoad = true;
        if(loadingShow){
            // When loadingShow is true, the list is hidden until a reply or a failure makes it
            // visible again.
            bgaListView.setVisibility(View.GONE);
        }

        // With mode 2, Type 1 and page 3, for example, the query ends
        // "&Mode=2&Type=1&pageIndex=3".
        String url = "GetMyBrand?AgentID="+agentID+"&Mode="+mode+"&Type="+Type+"&pageIndex="+pageIndex;
        final int sentMode = mode, sentPage = pageIndex;
        HttpUtil.get(url, new JsonPageRequestCallBack<BrandEntity>(getActivity(), null, viewLoadingLl, loadingShow, BrandEntity.class) {
            @Override
            public void success(String data, ArrayList<BrandEntity> list, Page page, ResponseInfo<String> responseInfo) {
                // A reply for another filter or page than the list now asks for (a filter was
                // tapped meanwhile) is dropped; the request sent for the new filter brings its rows.
                if(sentMode != mode || sentPage != pageIndex){
                    return;
                }
                bgaListView.setVisibility(View.VISIBLE);
                // A fresh adapter takes the rows as they are. An existing adapter has them
                // replaced on page 1 and appended on later pages, where an empty or null list
                // leaves it unchanged.
                if(myBandAdapter == null){
                    myBandAdapter = new BrandAdapter(MyBrandFragment.this.getActivity(),
                            R.layout.adapterview_my_brand, list, 1);
                    bgaListView.setAdapter(myBandAdapter);
                }else {
                    if(pageIndex == 1){
                        myBandAdapter.setData(list);
                    }else if(list!=null && list.size()>0){
                        myBandAdapter.addDataBehind(list);
                    }
                }
                isOnLoad = false;
                // This runs before pageIndex advances, so onLoadFinish still sees the page just
                // loaded, such as 1 for the first.
                onLoadFinish(page,list);
                // The next request follows the server's page number: a reply reporting page 2 sets
                // pageIndex to 3.
                pageIndex = page.getP()+1;

            }

            @Override
            public void success(String data, Page page, ResponseInfo<String> responseInfo) {
                isOnLoad = false;
                onLoadFinish(null,null);
                if(loadingShow) {
                    bgaListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(ResponseInfo<String> responseInfo) {
                // Same cleanup as the list-less reply: clear the busy flag, stop the spinners and
                // show the list again if it was hidden.
                isOnLoad = false;
                onLoadFinish(null,null);
                if(loadingShow) {
                    bgaListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void reflesh(){
        // The adapter is kept, so the page-1 reply replaces its rows through setData rather than
        // building a new one.
        pageIndex = 1;
        bgaListView.setPullLoadEnable(true);
        getData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==300&&resultCode==400)
        {
            reflesh();
        }
    }

    @Override
    protected void lazyLoad() {
        // Waits 500 ms before the first fetch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(true);
            }
        }, 500);

    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight; otherwise it reloads page 1 without hiding the
        // list.
        if(!isOnLoad){
            bgaListView.setPullLoadEnable(true);
            pageIndex = 1;
            getData(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the pageIndex that the last listed reply advanced to.
        if(!isOnLoad) {
            getData(false);
        }
    }

    /**
     * Always stops both spinners and stamps the refresh time. With no page it stops there; a total
     * of 0 shows "暂无数据" and disables pull-up. Fewer rows than page.getCount(), such as 7 of 10,
     * marks the end and shows the total in the footer.
     */
    private void onLoadFinish(Page mPage, ArrayList<BrandEntity> list){
        bgaListView.stopRefresh();
        bgaListView.stopLoadMore();
        bgaListView.setRefreshTime(MStringUtils.getSysTime());
        if(mPage != null){
            if(mPage.getAllcount() == 0) {
                bgaListView.setPullLoadEnable(false);
                bgaListView.getmFooterView().show();
                bgaListView.getmFooterView().getmHintView().setText("暂无数据");
            }else if(list!=null) {
                if(pageIndex == 1){
                    if(list.size() < mPage.getCount()) {
                        bgaListView.setPullLoadEnable(false);
                        bgaListView.getmFooterView().show();
                        bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
                    }
                }else {
                    if(list.size() < mPage.getCount()) {
                        bgaListView.setPullLoadEnable(false);
                        bgaListView.getmFooterView().show();
                        bgaListView.getmFooterView().getmHintView().setText("已加载完,共"+mPage.getAllcount()+"条数据");
                    }
                }
            }
        }
    }

}
