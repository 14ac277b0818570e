/*
 * Shows one paged, pull-to-refresh list of orders for a query URL given at creation. Each request
 * appends the next page number to that URL. The response then either creates the adapter, replaces
 * its rows for page 1, or appends them. onLoadFinish stops the list's indicators and turns off
 * loading more once a short page or an empty result is seen. isOnLoad keeps refresh and load-more
 * from starting a second request while one is in flight.
 */
package com.galbenia.easystore.ui.orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.orders.OrdersMainAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.orders.Orders;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.parser.OrderListParser;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class OrdersListFragment extends Fragment implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xlistview)
	private XListView mListView;

	private OrdersMainAdapter adapter;

	/**
	 * Query prefix ending in a page parameter, so the page number is simply appended to it.
	 */
	private String url;

	/**
	 * Next page to request; it is reset to 1 on refresh and otherwise set from the page number the
	 * server reports.
	 */
	private int pageIndex;

	/**
	 * True from getData until a callback returns; every callback clears it.
	 */
	private boolean isOnLoad;

	public static OrdersListFragment newInstance(String url) {
		OrdersListFragment frag = new OrdersListFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		frag.setArguments(args);
		return frag;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.layout_xlistview, null);
		ViewUtils.inject(this, view);
		// Load-more starts enabled on each new view; onLoadFinish may turn it off.
		mListView.setPullLoadEnable(true);
		// Each new view starts again from page 1, with an adapter of its own.
		pageIndex = 1;
		adapter = null;
		url = getArguments().getString("url");
		getData();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setXListViewListener(this);
	}

	private void getData() {
		isOnLoad = true;
		HttpUtil.get(url + pageIndex, new JsonPageRequestCallBack<Orders>(
				getActivity(), null, Orders.class, new OrderListParser()) {

			@Override
			public void success(String message, ArrayList<Orders> data,
					Page mPage, ResponseInfo<String> res) {
				// The first response for a view creates its adapter whatever page it holds. Later,
				// page 1 replaces the rows and other pages are appended only when they contain rows.
				if (adapter == null) {
					adapter = new OrdersMainAdapter(getActivity(),
							R.layout.view_orders_main_item, data, mListView);
					mListView.setAdapter(adapter);
				} else if (pageIndex == 1) {
					adapter.setData(data);
				} else if (data != null && data.size() > 0) {
					adapter.addDataBehind(data);
				}
				// onLoadFinish runs before pageIndex advances, so it still sees the page just
				// requested. For example, a first request for page 1 that returns p=1 is judged as
				// page 1, and then pageIndex becomes 2.
				onLoadFinish(mPage, data);
				pageIndex = mPage.getP() + 1;
				isOnLoad = false;
			}

			@Override
			public void success(String message, Page mPage, ResponseInfo<String> res) {
				// Responses without a list, and failures, only stop the indicators; pageIndex is
				// unchanged, so the next load asks for the same page again.
				isOnLoad = false;
				onLoadFinish(null, null);
			}

			@Override
			public void failure(ResponseInfo<String> res) {
				isOnLoad = false;
				onLoadFinish(null, null);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (!isOnLoad) {
			// Turned back on because onLoadFinish may have disabled load-more after a short last
			// page.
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

	private void onLoadFinish(Page mPage, ArrayList<Orders> data) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(MStringUtils.getSysTime());
		// A page shorter than the page size counts as the end on any page: with a size of 10, 7
		// rows disable load-more and show the total. A full page keeps load-more on, so an exact
		// multiple ends only after a later short or empty response.
		if (mPage != null) {
			if (mPage.getAllcount() == 0) {
				mListView.setPullLoadEnable(false);
				mListView.getmFooterView().show();
				mListView.getmFooterView().getmHintView().setText("暂无数据");
			} else if (data != null) {
				if (pageIndex == 1) {
					if (data.size() < mPage.getCount()) {
						mListView.setPullLoadEnable(false);
						mListView.getmFooterView().show();
						mListView
								.getmFooterView()
								.getmHintView()
								.setText(
										"已加载完," + "共" + mPage.getAllcount()
												+ "条数据");
					}
				} else if (data.size() < mPage.getCount()) {
					mListView.setPullLoadEnable(false);
					mListView.getmFooterView().show();
					mListView.getmFooterView().getmHintView()
							.setText("已加载完," + "共" + mPage.getAllcount() + "条数据");
				}
			}
		}
	}
}
