/*
 * Shows one order's detail: it fetches the order by the id passed in the intent, fills the buyer,
 * amount, account, logistics and date rows from the parsed result, and lists the order's line
 * items in a non-scrolling list inside a scroll view. initView reads the id and wires item clicks,
 * and getData builds the request from that id, so the id must be set before getData runs. The
 * success callback then hides or shows date rows from the pay and order status codes and picks the
 * status line from a chain of checks on four status fields. Tapping a line item opens the product
 * page for that item.
 */
package com.galbenia.easystore.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.adapter.orders.OrdersInfoAdapter;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.orders.OrderDetail;
import com.galbenia.easystore.json.service.orders.OrdersInfo;
import com.galbenia.easystore.json.service.product.ProductInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.parser.OrdersParser;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.ui.product.ProductInfoActivity;
import com.galbenia.easystore.view.NoScollListView;

/**
 * 订单详情
 */
public class OrdersInfoActivity extends BaseActivity {

	/**
	 * Stays null until a response parses to an order; the item click handler checks it, so taps
	 * before then do nothing.
	 */
	private OrdersInfoAdapter infoAdapter;

	@ViewInject(R.id.noscroll_listview)
	private NoScollListView noScollListView;

	@ViewInject(R.id.scrollview)
	private ScrollView mScrollView;

	// 买家信息
	@ViewInject(R.id.tv_person)
	private TextView mTextName;

	@ViewInject(R.id.tv_address)
	private TextView mTextAddress;

	@ViewInject(R.id.tv_money)
	private TextView mTextMoney;

	@ViewInject(R.id.tv_account)
	private TextView mTextAccount;

	@ViewInject(R.id.tv_logistics)
	private TextView mTextLogistics;

	@ViewInject(R.id.tv_orders_no)
	private TextView mTextOrdersNo;

	@ViewInject(R.id.tv_transcation_date)
	private TextView mTextTransDate;

	/**
	 * Auto-confirm-receipt time row; it is hidden for unpaid orders and when the status line
	 * resolves to awaiting shipment.
	 */
	@ViewInject(R.id.tv_sure_date)
	private TextView mTextSureDate;

	// 发货时间
	@ViewInject(R.id.tv_send_date)
	private TextView mTextSendDate;

	@ViewInject(R.id.tv_order_create)
	private TextView mTextOrderCreate;
	// 收货时间
	@ViewInject(R.id.tv_get_date)
	private TextView mTextGetDate;
	// 完成时间
	@ViewInject(R.id.tv_finish_date)
	private TextView mTextFinishDate;

	// 退货备注
	@ViewInject(R.id.tv_recode)
	private TextView mTextRecode;

	/**
	 * Container for the return note; it is made visible only when the order carries a non-empty
	 * rights message, and otherwise keeps the visibility the layout gives it.
	 */
	@ViewInject(R.id.layout_recode)
	private LinearLayout mLayoutRecode;

	// 订单状态
	@ViewInject(R.id.tv_status)
	private TextView mTextStatus;

	/**
	 * Order id from the intent extra "id"; it is concatenated into the query as OrderID, so a
	 * missing extra yields OrderID=null.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_info);
		initTitleBar("订单详情");
		getData();
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		mScrollView.smoothScrollTo(0, 0);
		id = getIntent().getStringExtra("id");
		noScollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (infoAdapter != null) {
					// The position goes straight to the adapter, so it indexes the same detail
					// list the adapter was built from.
					OrderDetail entity = infoAdapter.getDetail(position);
					Log.i("hq", entity.getBrand_id() + "====>");
					Intent intent = new Intent(OrdersInfoActivity.this,
							ProductInfoActivity.class);
					// The goods id is sent as a String extra by string concatenation, while the
					// brand id is passed as returned.
					intent.putExtra("id", entity.getGoods_id() + "");
					intent.putExtra("brand_id", entity.getBrand_id());
					// Only the image URL is set on the ProductInfo passed as "entity"; no other
					// product fields travel with it.
					ProductInfo mProductInfo = new ProductInfo();
					mProductInfo.setImg_url(entity.getImg_url());
					intent.putExtra("entity", mProductInfo);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initListener() {

	}

	private void getData() {
		HttpUtil.get("GetUserOrderModel?" + "OrderID=" + id,
				new JsonRequestCallBack(this) {

					@Override
					protected void success(String data, ResponseInfo<String> res,
							String msg) {
						OrdersInfo mOrdersInfo = new OrdersParser()
								.parse(data);
						if (mOrdersInfo != null) {
							// Name and phone are joined with full-width parentheses, e.g. name A
							// and phone 123 give A（123）.
							mTextName.setText(mOrdersInfo.getReciveName()
									+ "（" + mOrdersInfo.getMobilePhone() + "）");
							mTextAddress.setText(mOrdersInfo.getAddress());
							noScollListView
									.setAdapter(infoAdapter = new OrdersInfoAdapter(
											OrdersInfoActivity.this,
											mOrdersInfo.getOrderDetails()));
							// The price is prefixed with the full-width yen sign and shown as
							// returned, with no number formatting.
							mTextMoney.setText("￥" + mOrdersInfo.getOrderPrices());
							mTextAccount.setText("下单账号："
									+ mOrdersInfo.getUserAccount());
							mTextOrdersNo.setText("订单编号："
									+ mOrdersInfo.getOrderCode());
							mTextTransDate.setText("付款时间："
									+ mOrdersInfo.getOrderPayTime());
							mTextSureDate.setText("自动确认收货时间："
									+ mOrdersInfo.getOrderReceiptTime());
							mTextSendDate.setText("发货时间："
									+ mOrdersInfo.getOrderDeliverTime());
							mTextOrderCreate.setText("下单时间："
									+ mOrdersInfo.getOrderCreateTime());

							mTextGetDate.setText("收货时间："
									+ mOrdersInfo.getOrderReceiptTime());
							mTextFinishDate.setText("完成时间："
									+ mOrdersInfo.getOrderFinishTime());

							// Company name and company code are joined with a colon; a null part
							// appears as the text null.
							mTextLogistics.setText(mOrdersInfo
									.getTransportationCompanyName()
									+ ":"
									+ mOrdersInfo.getTransportationCompanyCode());

							if (!TextUtils.isEmpty(mOrdersInfo.getRightMsg())) {
								mLayoutRecode.setVisibility(View.VISIBLE);
								mTextRecode.setText(mOrdersInfo.getRightMsg());
							}
							// Pay status 0 hides both the payment and auto-confirm rows, and 3
							// hides only the payment row; other values leave both as laid out.
							switch (mOrdersInfo.getPayStatus()) {
							case 0: // 未付款
								mTextTransDate.setVisibility(View.GONE);
								mTextSureDate.setVisibility(View.GONE);
								break;
							case 3:
								mTextTransDate.setVisibility(View.GONE);
								break;
							}

							String orderStatus = "订单状态：";
							// Besides building a label, each code adjusts date rows: 0, 1, 2 and 6
							// hide the ship-time row, 4 shows the finish and receipt rows, 7 shows
							// the finish row relabelled as the return request time, and 13 shows
							// the finish row; other codes change no view.
							switch (mOrdersInfo.getOrderStatus()) {
							case 0:
								orderStatus = orderStatus + "新订单";
								mTextSendDate.setVisibility(View.GONE);
								break;
							case 1:
								orderStatus = orderStatus + "团购订单";
								mTextSendDate.setVisibility(View.GONE);
								break;
							case 2:
								orderStatus = orderStatus + "已确认";
								mTextSendDate.setVisibility(View.GONE);
								break;
							case 3:
								orderStatus = orderStatus + "已发货";
								break;
							case 4:
								orderStatus = orderStatus + "已完成";
								mTextFinishDate.setVisibility(View.VISIBLE);
								mTextGetDate.setVisibility(View.VISIBLE);
								break;
							case 5:
								orderStatus = orderStatus + "商城取消";
								break;
							case 6:
								orderStatus = orderStatus + "客户取消";
								mTextSendDate.setVisibility(View.GONE);
								break;
							case 7:
								orderStatus = orderStatus + "退换货";
								mTextFinishDate.setVisibility(View.VISIBLE);
								mTextFinishDate.setText("退货申请时间："
										+ mOrdersInfo.getOrderFinishTime());
								break;
							case 8:
								orderStatus = orderStatus + "已分配";
								break;
							case 9:
								orderStatus = orderStatus + "确认中状态";
								break;
							case 10:
								orderStatus = orderStatus + "用户订单确认中";
								break;
							case 11:
								orderStatus = orderStatus + "退货完成状态";
								break;
							case 12:
								orderStatus = orderStatus + "仓库取消订单";
								break;
							case 13:
								orderStatus = orderStatus + "已收货";
								mTextFinishDate.setVisibility(View.VISIBLE);
								break;

							}

							// The status line comes from this chain, checked top down with the
							// first match winning. For example, order 13 with reject status 3
							// shows return approved, while order 13 with reject status 0 shows
							// return pending review even if the rights status is 2, because the
							// reject checks come first. Order 0, 2 or 8 sets the line only when
							// pay status is 2 (awaiting shipment, which also hides the
							// auto-confirm row). Codes such as 1, 7, 9, 10 and 11 match nothing
							// and leave the status text unchanged.
							int orderStat = mOrdersInfo.getOrderStatus();
							int ppayStatus = mOrdersInfo.getPayStatus();
							int sellRStatus = mOrdersInfo
									.getSellRejectSheetStatus();
							int rightStatus = mOrdersInfo.getRightsStatus();
							if (orderStat == 0 && ppayStatus == 0) {
								mTextStatus.setText("订单状态：未付款");
							} else if (orderStat == 2 || orderStat == 0
									|| orderStat == 8) {
								if (ppayStatus == 2) {
									mTextStatus.setText("订单状态：待发货");
									mTextSureDate.setVisibility(View.GONE);
								}
							} else if (orderStat == 13 && sellRStatus == 0) {
								mTextStatus.setText("订单状态：退货待审核");
							} else if (orderStat == 13 && sellRStatus == 3) {
								mTextStatus.setText("订单状态：退货审核通过");
							} else if (orderStat == 13 && sellRStatus == 4) {
								mTextStatus.setText("订单状态：退货中");
							} else if (orderStat == 3) {
								mTextStatus.setText("订单状态：已发货");
							} else if (orderStat == 5 || orderStat == 6
									|| orderStat == 12) {
								mTextStatus.setText("订单状态：已取消");
							} else if (orderStat == 13 && rightStatus == 2) {
								mTextStatus.setText("订单状态：维权中");
							} else if (orderStat == 13 && rightStatus == 3) {
								mTextStatus.setText("订单状态：维权完成");
							} else if (orderStat == 13) {
								mTextStatus.setText("订单状态：已收货");
							} else if (orderStat == 4 && sellRStatus == 1) {
								mTextStatus.setText("订单状态：已经退货");
							} else if (orderStat == 4) {
								mTextStatus.setText("订单状态：已完成");
							}

						}
					}

					// Failure and cancellation do nothing, so the page keeps its inflated,
					// unfilled views.
					@Override
					protected void failure(HttpException error, String msg) {
					}

					@Override
					protected void cancel() {
					}

				});
	}

}
