/*
 * Shows the signed-in agent's income figures and a paged list of its subordinate agents for one
 * brand, taken from the intent's AgentBrand. initView reads the brand and the agent ID, then
 * starts both requests: getCount fills the five summary labels once, and getData loads pages into
 * an XListView. isOnLoad blocks overlapping list requests. Every callback clears it and calls
 * onLoadFinish, and each successful list response moves pageIndex to the page after the one the
 * server reported.
 */
package com.galbenia.easystore.ui.agent;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.agent.SubordinateAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.agent.AgentBrand;
import com.galbenia.easystore.json.service.agent.AgentOrders;
import com.galbenia.easystore.json.service.agent.NextAgentInfo;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.MStringUtils;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.WindowUtil;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class SubordinateActivity extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.xlistview)
	private XListView bgaListView;

	@ViewInject(R.id.tv_money)
	private TextView mTextMoney;// 收入
	@ViewInject(R.id.tv_agent_num)
	private TextView mTextNum;// 下级代理商户数
	@ViewInject(R.id.tv_agent_money)
	private TextView mTextAgentMoney;// 下级代理商品牌总收入
	@ViewInject(R.id.tv_sale_price)
	private TextView mTextSalePrice;// 支给我的进货款
	@ViewInject(R.id.tv_agent_price)
	private TextView mTextAgentPrice;// 我支给下级代理商的进货款

	/**
	 * Read from the "entity" extra in initView. Its level ID goes into both requests, and its
	 * brand ID goes into the summary request and the adapter.
	 */
	private AgentBrand agentBrand;
	private int pageIndex;
	private boolean isOnLoad;
	private String agentId;
	private SubordinateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_subordinate);
		initTitleBar(agentBrand.getBrandName() + "品牌下级代理商管理");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		bgaListView.setPullLoadEnable(true);

		// getCount and getData both dereference agentBrand, so it has to be read before they are
		// called.
		agentBrand = (AgentBrand) getIntent().getSerializableExtra("entity");
		pageIndex = 1;
		// The agent ID comes from the stored user and is sent as AgentID in both requests.
		agentId = JsonUtil.getUser(this).getSiteUnionUserID();

		// The summary and the first list page are requested together; neither waits for the other.
		getCount();
		getData();
	}

	@Override
	protected void initListener() {
		bgaListView.setXListViewListener(this);
	}

	private void getCount() {
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取中");
		HttpUtil.get("GetNextAgentInfo?AgentID=" + agentId + "&AgentLevelID=" + agentBrand.getAgentLevelID() + "&brand_id=" + agentBrand.getBrand_id(),
				new JsonRequestCallBack(this) {
					@Override
					protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
						// The parsed summary fills all five labels: money values get two decimals
						// and a trailing 元, and the agent count is shown as plain text.
						AgentOrders order = JsonUtil.getJSONObject(SubordinateActivity.this, jsonText, AgentOrders.class);

						mTextMoney.setText(NumberUtil.format2Decimals(order.getSelfMoney()) + "元");
						mTextNum.setText(order.getCount() + "");
						mTextAgentMoney.setText(NumberUtil.format2Decimals(order.getNextMoney()) + "元");
						mTextSalePrice.setText(NumberUtil.format2Decimals(order.getSelfPrice()) + "元");
						mTextAgentPrice.setText(NumberUtil.format2Decimals(order.getNextPrice()) + "元");
					}

					@Override
					protected void failure(HttpException error, String msg) {
					}

					@Override
					protected void cancel() {
						if (dialog != null && dialog.isShowing()) dialog.dismiss();
					}
				});
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		isOnLoad = true;

		// The list query carries only the agent and level; the brand ID reaches the rows through
		// the adapter instead.
		HttpUtil.get("GetNextAgentList?AgentID=" + agentId + "&AgentLevelID=" + agentBrand.getAgentLevelID() + "&pageIndex=" + pageIndex,
				new JsonPageRequestCallBack<NextAgentInfo>(this, null, NextAgentInfo.class) {
					@Override
					public void success(String jsonText,ArrayList<NextAgentInfo> jsonObjects, Page mPage, ResponseInfo<String> responseInfo) {
						if (adapter == null) {
							// The first response creates the adapter. Later ones replace the rows
							// for page 1 and append non-empty lists for other pages.
							adapter = new SubordinateAdapter(SubordinateActivity.this, R.layout.view_agent_subordinate_item, jsonObjects, bgaListView,agentBrand.getBrand_id());
							bgaListView.setAdapter(adapter);
						} else {
							if (pageIndex == 1) {
								adapter.setData(jsonObjects);
							} else {
								if (jsonObjects != null && jsonObjects.size() > 0) {
									adapter.addDataBehind(jsonObjects);
								}
							}
						}

						// The flag is cleared before onLoadFinish, so a refresh or load-more
						// triggered after this point can start a new request.
						isOnLoad = false;
						onLoadFinish(mPage, jsonObjects);

						// A reported p of 3 makes the next load-more ask for page 4.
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
			// Load-more is re-enabled because a previous last page may have switched it off.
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
	 * Always stops refresh and load-more and records the time. If page data is present, an
	 * all-count of 0 shows "暂无数据" and disables load-more. Otherwise a list shorter than
	 * mPage.getCount() ends paging and shows the total: count 20 with 5 rows disables load-more.
	 * Null arguments, from failures or list-less responses, leave the footer alone.
	 */
	private void onLoadFinish(Page mPage, ArrayList<NextAgentInfo> jsonObjects) {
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
