/*
 * Shows an agent's orders as a summary of total amount and order count, plus a paged list that can
 * be filtered by a date range. The agent ID comes from the arguments that newInstance sets, and
 * both requests send it. Pull-down, pull-up and picking a date all lead to getData, which shares
 * pageIndex, strFromDate and strToDate with those listeners. Each successful list response sets
 * pageIndex to the next page to ask for. getCount runs once, when the view is created, and
 * refreshing does not repeat it.
 */
package com.galbenia.easystore.ui.agent;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.agent.OrdersListAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.Page;
import com.galbenia.easystore.json.service.agent.Count;
import com.galbenia.easystore.json.service.agent.Orders;
import com.galbenia.easystore.override.JsonPageRequestCallBack;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 备份
 */
public class OrdersFragment_backup extends Fragment {
	@ViewInject(R.id.tv_all)
	private TextView mTextMoney;// 总金额
	@ViewInject(R.id.tv_orders_num)
	private TextView mTextOrdersNum;// 总订单数
	@ViewInject(R.id.tv_from)
	private TextView mTextFrom;// 开始日期
	@ViewInject(R.id.tv_to)
	private TextView mTextTo;// 结束日期
	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView pullToRefreshListView;

	private DatePickerDialog pickerDialog;
	/**
	 * Agent ID read from the arguments; both requests send it as AgentID.
	 */
	private String id;
	/**
	 * Page number for the next list request: 1 after a reset, otherwise one past the page the
	 * server last reported.
	 */
	private int pageIndex;
	private String strFromDate, strToDate;
	/**
	 * Tells the shared date dialog which field a picked date belongs to; whichever date view was
	 * tapped last sets it.
	 */
	private boolean isCheckFrom;
	private ListView mListView;
	/**
	 * Null until this view's first list response arrives; getData uses that to choose between
	 * creating the adapter and updating it.
	 */
	private OrdersListAdapter adapter;

	/**
	 * Puts the agent ID into the arguments under "id", the key onCreateView reads it back from.
	 */
	public static OrdersFragment_backup newInstance(String id) {
		OrdersFragment_backup fragment = new OrdersFragment_backup();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agent_orders_backup, container, false);
		ViewUtils.inject(this, view);

		id = getArguments().getString("id");

		// These are reset on every view creation, so a rebuilt view starts at page 1 with no date
		// range and gets an adapter of its own. Until both dates are picked, the list request sends
		// empty StartDate and EndDate.
		pageIndex = 1;
		strFromDate = "";
		strToDate = "";
		adapter = null;
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = pullToRefreshListView.getRefreshableView();
		// Both directions are enabled: pull-down reloads from page 1, and pull-up asks for
		// whatever page the last success left in pageIndex.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 上下拉加载
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 before the request makes the response replace the rows
				// instead of appending them.
				pageIndex = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No reset here, so the request asks for the page after the last one received.
				getData();
			}
		});

		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.grey_bg));
		mListView.setDivider(colorDrawable);
		mListView.setDividerHeight(1);

		Calendar calendar = Calendar.getInstance();
		// One dialog, opened at the current date, serves both date fields.
		pickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from zero, so it is shifted by one and padded to two digits:
				// 2 becomes "03".
				String month = String.valueOf(monthOfYear + 1);
				if (month.length() == 1) month = "0" + month;

				if (isCheckFrom) {
					strFromDate = year + "-" + month + "-" + dayOfMonth;
					mTextFrom.setText(strFromDate);
				} else {
					strToDate = year + "-" + month + "-" + dayOfMonth;
					mTextTo.setText(strToDate);
				}

				// The list reloads from page 1 only once both ends of the range are set; picking a
				// single date only updates its label.
				if (!TextUtils.isEmpty(strFromDate) && !TextUtils.isEmpty(strToDate)) {
					pageIndex = 1;
					getData();
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		mTextFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set right after show(), but the dialog reports the date later, so
				// onDateSet still sees the value set here.
				pickerDialog.show();
				isCheckFrom = true;
			}
		});
		mTextTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerDialog.show();
				isCheckFrom = false;
			}
		});

		getCount();
		getData();
	}

	/**
	 * Fetches the agent's total amount and order count. If parsing yields null the labels keep
	 * their text, and failure and cancel also leave them unchanged.
	 */
	private void getCount() {
		HttpUtil.get("GetAgentOrderInfo?AgentID=" + id, new JsonRequestCallBack(getActivity()) {
			@Override
			protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
				Count count = JsonUtil.getJSONObject(getActivity(), jsonText, Count.class);
				if (count != null) {
					// Amount is shown with a currency sign and two decimals.
					mTextMoney.setText("￥" + NumberUtil.format2Decimals(count.getTotalPrice()));
					mTextOrdersNum.setText(count.getCount());
				}
			}

			@Override
			protected void failure(HttpException error, String msg) {
			}

			@Override
			protected void cancel() {
			}
		});
	}

	private void getData() {
		// Dates are sent as year-month-day strings, or empty while the range is not fully set.
		HttpUtil.get("GetAgentOrderList?AgentID=" + id + "&StartDate=" + strFromDate + "&EndDate=" + strToDate + "&pageIndex=" + pageIndex,
				new JsonPageRequestCallBack<Orders>(getActivity(), pullToRefreshListView, Orders.class) {
					@Override
					public void success(String jsonText,ArrayList<Orders> jsonObjects, Page mPage, ResponseInfo<String> responseInfo) {
						// The first response for a view creates its adapter. Later responses replace
						// the rows for page 1 and append them for any other page.
						if (adapter == null) {
							adapter = new OrdersListAdapter(getActivity(), jsonObjects);
							mListView.setAdapter(adapter);
						} else {
							if (pageIndex == 1) {
								adapter.setData(jsonObjects);
							} else {
								adapter.addData(jsonObjects);
							}
						}

						// The next request asks for the page after the one the server reported: p
						// = 2 gives pageIndex 3. This runs after the replace-or-append choice
						// above, so that choice still sees the page that was requested.
						pageIndex = mPage.getP() + 1;
					}

					// This overload receives no list, so it changes neither the rows nor
					// pageIndex.
					@Override
					public void success(String jsonText,Page mPage, ResponseInfo<String> responseInfo) {
					}

					@Override
					public void failure(ResponseInfo<String> responseInfo) {
					}
				});
	}

}
