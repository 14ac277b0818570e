/*
 * Lists frozen-money records page by page from GetFrozenMoneyList in a pull-to-refresh XListView.
 * getData requests the page in pageIndex, fills or extends the adapter, and moves pageIndex to the
 * page after the one the server reports. onRefresh starts again at page 1 and onLoadMore asks for
 * the next page. isOnLoad keeps a new request from starting while one is pending, and onLoadFinish
 * stops the indicators and turns load-more off after a short page or an empty total.
 */
package com.galbenia.easystore.ui.income;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.income.FreezeMoneyAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.income.FreezeEntity;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class FreezeMoneyActivity extends BaseActivity implements XListView.IXListViewListener {


	@ViewInject(R.id.xlistview)
	private XListView mListView;

	private String agentId;

	private FreezeMoneyAdapter adapter;

	/**
	 * True from the start of getData until one of its callbacks runs. onRefresh and onLoadMore
	 * ignore gestures while it is set.
	 */
	private boolean isOnLoad;

	/**
	 * 1-based number of the page to request next.
	 */
	private int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_include_title_pull_listview);
		initTitleBar("冻结金额");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		mListView.setPullLoadEnable(true);
		pageIndex = 1;
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
	}

	@Override
	protected void initListener() {
		mListView.setXListViewListener(this);
		// The first load starts here, so it needs initView to have set agentId and injected
		// mListView.
		getData();
	}

	private void getData() {
		isOnLoad = true;
		HttpUtil.get("GetFrozenMoneyList?AgentID=" + agentId + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<FreezeEntity>(this, null, FreezeEntity.class) {

			@Override
			public void success(String data, ArrayList<FreezeEntity> list, Page page, ResponseInfo<String> responseInfo) {
				// The first reply builds the adapter. Later page-1 replies replace its data, and
				// later pages are appended only when non-empty.
				if (adapter == null) {
					adapter = new FreezeMoneyAdapter(FreezeMoneyActivity.this, R.layout.view_income_kiting_item, list, mListView);
					mListView.setAdapter(adapter);
				} else {
					if (pageIndex == 1) {
						adapter.setData(list);
					} else {
						if (list != null && list.size() > 0) {
							adapter.addDataBehind(list);
						}
					}
				}
				// onLoadFinish runs before pageIndex moves on, so its pageIndex check still refers
				// to the page just loaded.
				onLoadFinish(page, list);
				isOnLoad = false;
				// The next page follows the server's page number, not the local one: if
				// page.getP() is 3, the next load asks for pageIndex 4.
				pageIndex = page.getP() + 1;
			}

			@Override
			public void success(String data, Page page, ResponseInfo<String> responseInfo) {
				// For a reply without a list, the indicators stop but the footer and pageIndex
				// stay as they were.
				isOnLoad = false;
				onLoadFinish(null, null);
			}

			@Override
			public void failure(ResponseInfo<String> responseInfo) {
				isOnLoad = false;
				onLoadFinish(null, null);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (!isOnLoad) {
			// Load-more is switched back on because an earlier short page may have turned it off.
			mListView.setPullLoadEnable(true);
			pageIndex = 1;
			getData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isOnLoad) {
			getData();
		}
	}

	private void onLoadFinish(Page mPage, ArrayList<FreezeEntity> list) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(MStringUtils.getSysTime());
		// A null page, from the list-less reply or from failure, only stops the indicators and
		// stamps the refresh time.
		if (mPage != null) {
			if (mPage.getAllcount() == 0) {
				mListView.setPullLoadEnable(false);
				mListView.getmFooterView().show();
				mListView.getmFooterView().getmHintView().setText("暂无数据");
			} else if (list != null) {
				if (pageIndex == 1) {
					// A page with fewer items than getCount marks the end. With getCount 10 and 7
					// items back, load-more is turned off and the footer reports the total from
					// getAllcount.
					if (list.size() < mPage.getCount()) {
						mListView.setPullLoadEnable(false);
						mListView.getmFooterView().show();
						mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
					}
				} else {
					if (list.size() < mPage.getCount()) {
						mListView.setPullLoadEnable(false);
						mListView.getmFooterView().show();
						mListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
					}
				}
			}
		}
	}
}
