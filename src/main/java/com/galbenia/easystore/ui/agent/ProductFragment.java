/*
 * Lists the products of one brand for the signed-in agent, page by page, in an XListView with
 * refresh and load-more. The brand ID comes from the arguments and the agent ID from the stored
 * user. getData sends the request and marks a load as running. Every callback clears that mark and
 * calls onLoadFinish, which stops the list's indicators and may switch off load-more. onRefresh
 * and onLoadMore start a request only when none is running.
 */
package com.galbenia.easystore.ui.agent;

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
import com.galbenia.easystore.adapter.agent.ProductListAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.product.Product;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class ProductFragment extends Fragment implements XListView.IXListViewListener {
	@ViewInject(R.id.xlistview)
	private XListView bgaListView;
	private int pageIndex;
	/**
	 * True from the moment a request is sent until one of its callbacks runs; it stops refresh and
	 * load-more from starting a second request alongside it.
	 */
	private boolean isOnLoad;

	private ProductListAdapter adapter;
	/**
	 * Holds -1 when the arguments carry no "id".
	 */
	private int brandId;
	private String agentId;

	public static ProductFragment newInstance(int id) {
		ProductFragment fragment = new ProductFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_xlistview, container, false);
		ViewUtils.inject(this, view);
		// Each new view asks for page 1 first, with an adapter of its own.
		pageIndex = 1;
		adapter = null;

		bgaListView.setPullLoadEnable(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		brandId = getArguments().getInt("id", -1);
		agentId = JsonUtil.getUser(getActivity()).getSiteUnionUserID();

		bgaListView.setXListViewListener(this);

		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		isOnLoad = true;

		HttpUtil.get("GetGoodsListByBrand?brand_id=" + brandId + "&AgentID=" + agentId + "&pageIndex=" + pageIndex + "&type=0",
				new JsonPageRequestCallBack<Product>(getActivity(), null, Product.class) {
					@Override
					public void success(String jsonText,ArrayList<Product> jsonObjects, Page mPage, ResponseInfo<String> responseInfo) {
						if (adapter == null) {
							adapter = new ProductListAdapter(getActivity(), R.layout.view_product_add_hot_item, jsonObjects, bgaListView);
							bgaListView.setAdapter(adapter);
						} else {
							if (pageIndex == 1) {
								adapter.setData(jsonObjects);
							} else {
								if (jsonObjects != null && jsonObjects.size() > 0) {
									// An empty later page adds nothing, so the rows already shown
									// stay as they are.
									adapter.addDataBehind(jsonObjects);
								}
							}
						}

						isOnLoad = false;
						// onLoadFinish runs before pageIndex moves on, so it still sees the page
						// that was just requested.
						onLoadFinish(mPage, jsonObjects);

						// A reported p of 1 makes the next load-more ask for page 2.
						pageIndex = mPage.getP() + 1;
					}

					@Override
					public void success(String jsonText,Page mPage, ResponseInfo<String> responseInfo) {
						isOnLoad = false;
						onLoadFinish(null, null);
					}

					@Override
					public void failure(ResponseInfo<String> error) {
						isOnLoad = false;
						onLoadFinish(null, null);
					}
				});
	}

	@Override
	public void onRefresh() {
		if (!isOnLoad) {
			// Load-more is switched back on because onLoadFinish may have turned it off when the
			// last page arrived.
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

	/**
	 * Stops both indicators and stamps the refresh time on every call. With page data, an
	 * all-count of 0 disables load-more and shows "暂无数据". Otherwise a list with fewer rows than
	 * mPage.getCount() is taken as the last page: with a count of 10 and 7 rows, load-more is
	 * disabled and the footer shows the total. Called with nulls, it only stops the indicators.
	 */
	private void onLoadFinish(Page mPage, ArrayList<Product> jsonObjects) {
		bgaListView.stopRefresh();// 停止刷新
		bgaListView.stopLoadMore();// 停止加载
		bgaListView.setRefreshTime(MStringUtils.getSysTime());// 刷新时间

		if (mPage != null) {
			if (mPage.getAllcount() == 0) {// 暂无数据
				bgaListView.setPullLoadEnable(false);
				bgaListView.getmFooterView().show();
				bgaListView.getmFooterView().getmHintView().setText("暂无数据");
			} else {
				if (jsonObjects != null) {
					if (pageIndex == 1) {
						if (jsonObjects.size() < mPage.getCount()) {
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
						}
					} else {
						if (jsonObjects.size() < mPage.getCount()) {
							bgaListView.setPullLoadEnable(false);
							bgaListView.getmFooterView().show();
							bgaListView.getmFooterView().getmHintView().setText("已加载完,共" + mPage.getAllcount() + "条数据");
						}
					}
				}
			}

		}
	}
}
