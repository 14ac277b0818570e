/*
 * Sales-report hub: it loads one SaleInfo for the logged-in user's agent and store ids from
 * GetSaleInfo and fills six today/yesterday fields for orders, money and visitors. The object is
 * kept in the info field. Tapping the orders, money or client label opens SalesOrdersActivity,
 * SalesMoneyActivity or SalesClientActivity, passing info and the agent id as extras so the detail
 * screens can show the summary without fetching it again. Until the request succeeds, info is null
 * and taps only show a toast asking the user to re-enter.
 */
package com.galbenia.easystore.ui.sales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.sales.SaleInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 销售数据：销售报表
 */
public class SalesTableActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_orders_today)
    private TextView mTextOrdersToday;

    @ViewInject(R.id.tv_orders_yesterday)
    private TextView mTextOrdersYesterDay;

    @ViewInject(R.id.tv_money_today)
    private TextView mTextMoneyToday;

    @ViewInject(R.id.tv_money_yesterday)
    private TextView mTextMoneyYesterDay;

    @ViewInject(R.id.tv_client_today)
    private TextView mTextClientToday;

    @ViewInject(R.id.tv_client_yesterday)
    private TextView mTextClientYesterDay;

    @ViewInject(R.id.tv_orders)
    private TextView mTextOrders;

    @ViewInject(R.id.tv_money)
    private TextView mTextMoney;

    @ViewInject(R.id.tv_client)
    private TextView mTextClient;

    private String agentId;
    private String storeId;
    /**
     * Written by the request callback and read by onClick; it stays null if the response cannot be
     * parsed.
     */
    private SaleInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_main);
        initTitleBar("销售报表");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        // Both ids come from the stored user; the agent id is also passed on to the detail
        // screens.
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        storeId = JsonUtil.getUser(this).getInfoID();
        getData();
    }

    @Override
    protected void initListener() {
        // Only these three views get this listener, so onClick's switch covers each view that can
        // reach it.
        mTextOrders.setOnClickListener(this);
        mTextClient.setOnClickListener(this);
        mTextMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null info covers both a request still in progress and one that failed or could not be
        // parsed.
        if (info == null) {
            WindowUtil.showToast(this, "数据获取失败，请重新进入");
        } else {
            Intent intent = new Intent();
            // The detail screens read these under the same keys, "entity" and "id".
            intent.putExtra("entity", info);
            intent.putExtra("id", agentId);
            switch (v.getId()) {
                case R.id.tv_money:
                    intent.setClass(this, SalesMoneyActivity.class);
                    break;
                case R.id.tv_orders:
                    intent.setClass(this, SalesOrdersActivity.class);
                    break;
                case R.id.tv_client:
                    intent.setClass(this, SalesClientActivity.class);
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * 获取信息
     */
    private void getData() {
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取数据中");
        // Both ids go in the query string of a single request.
        HttpUtil.get("GetSaleInfo?AgentID=" + agentId + "&InfoID=" + storeId,
                new JsonRequestCallBack(this) {

                    @Override
                    protected void failure(HttpException error, String msg) {

                    }

                    @Override
                    protected void success(String data, ResponseInfo<String> responseInfo, String msg) {
                        // info is replaced on every success, even with null, in which case later
                        // taps show the toast.
                        info = JsonUtil.getJSONObject(SalesTableActivity.this, data,
                                SaleInfo.class);
                        if (info != null) {
                            mTextOrdersToday.setText(info.getOrderTodayCount());
                            mTextOrdersYesterDay.setText(info.getOrderYesterdayCount());
                            // Money values get a ￥ prefix and pass through
                            // NumberUtil.format2Decimals, as on the money screen.
                            mTextMoneyToday.setText("￥"
                                    + NumberUtil.format2Decimals(info.getOrderTodayMoney()));
                            mTextMoneyYesterDay.setText("￥"
                                    + NumberUtil.format2Decimals(info.getOrderYesterdayMoney()));
                            mTextClientToday.setText(info.getVistTodayCount());
                            mTextClientYesterDay.setText(info.getVistYesterdayCount());
                        }
                    }

                    @Override
                    protected void cancel() {
                        // Closes the loading dialog opened at the start of getData.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
