/*
 * Shows the agent's income history from GetAgentAccountDetail in an XListView with paged loading.
 * getData fetches the page in pageIndex and then builds the adapter, replaces its rows for page 1,
 * or appends later pages. pageIndex then moves to one past the page the server reports.
 * Pull-to-refresh resets to page 1, pull-up loads the next page, and isOnLoad blocks both while a
 * request is pending. onLoadFinish ends the indicators and shows an end or empty footer when the
 * reply calls for one.
 */
package com.galbenia.easystore.ui.income;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.income.IncomeWaterAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.income.IncomeWater;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * Description : 收入流水界面
 */
public class IncomeActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xlistview)
	private XListView bgaListView;
	/**
	 * Created on the first list reply and reused after that.
	 */
	private IncomeWaterAdapter adapter;
	private String agentId;
	private int pageIndex;
	private boolean isOnLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_include_title_stickylist);
		initTitleBar("收入流水");

	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		pageIndex = 1;
		bgaListView.setPullLoadEnable(true);
		// A transparent selector means tapping a row shows no highlight.
		bgaListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();
		// The first load starts from initView, after agentId is set and before initListener
		// registers the list listener.
		getData();
	}

	@Override
	protected void initListener() {
		bgaListView.setXListViewListener(this);

	}

	private void getData() {
		isOnLoad = true;
		HttpUtil.get("GetAgentAccountDetail?AgentID=" + agentId + "&pageIndex=" + pageIndex, new JsonPageRequestCallBack<IncomeWater>(this, null, IncomeWater.class) {

			@Override
			public void success(String data, ArrayList<IncomeWater> list, Page page, ResponseInfo<String> responseInfo) {
				if (adapter == null) {
					adapter = new IncomeWaterAdapter(IncomeActivity.this, R.layout.view_income_info_item, list, bgaListView);
					bgaListView.setAdapter(adapter);
				} else {
					// Later replies for page 1, such as after a pull-to-refresh, replace the rows.
					// Other pages are appended, and a null or empty list adds nothing.
					if (pageIndex == 1) {
						adapter.setData(list);
					} else {
						if (list != null && list.size() > 0) {
							adapter.addDataBehind(list);
						}
					}
				}
				// Clearing the flag here lets the next refresh or load-more gesture start a
				// request.
				isOnLoad = false;
				onLoadFinish(page, list);
				// If page.getP() is 2, the next load-more requests pageIndex 3.
				pageIndex = page.getP() + 1;
			}

			@Override
			public void success(String data, Page page, ResponseInfo<String> responseInfo) {
				isOnLoad = false;
				// A reply without a list and a failure both stop the indicators only. pageIndex is
				// kept, so the next load-more asks for the same page again.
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
			// Re-enables load-more, which an end-of-list footer may have disabled.
			bgaListView.setPullLoadEnable(true);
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

	private void onLoadFinish(Page mPage, ArrayList<IncomeWater> list) {
		bgaListView.stopRefresh();
		bgaListView.stopLoadMore();
		bgaListView.setRefreshTime(MStringUtils.getSysTime());
		if (mPage != null) {
			// A total of zero shows the empty-data footer and disables load-more.
			if (mPage.getAllcount() == 0) {
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			} else if (list != null) {
				if (pageIndex == 1) {
					// This compares against the page just loaded, since pageIndex has not advanced
					// yet. Fewer rows than getCount, say 4 of 10, means nothing follows, so
					// load-more is disabled and the footer shows getAllcount.
					if (list.size() < mPage.getCount()) {
						bgaListView.setPullLoadEnable(false);
						bgaListView.getmFooterView().show();
						bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
					}
				} else {
					if (list.size() < mPage.getCount()) {
						bgaListView.setPullLoadEnable(false);
						bgaListView.getmFooterView().show();
						bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
					}
				}
			}
		}
	}

}
