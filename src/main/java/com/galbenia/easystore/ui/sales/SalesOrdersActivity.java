/*
 * Shows today's and yesterday's order counts for an agent, plus a chart of order figures. It reads
 * the agent id and a SaleInfo from the "id" and "entity" extras set by SalesTableActivity and
 * writes the two counts with a 笔 suffix. It then requests GetOrderMoneyCensus and adds a
 * SalesChartView built from the returned OrdersCount list.
 */
package com.galbenia.easystore.ui.sales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.sales.OrdersCount;
import com.galbenia.easystore.json.service.sales.SaleInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.SalesChartView;

import java.util.ArrayList;

/**
 * 销售数据：成交订单
 */
public class SalesOrdersActivity extends BaseActivity {

    @ViewInject(R.id.layout)
    private RelativeLayout mLayout;

    @ViewInject(R.id.tv_today)
    private TextView mTextToday;

    @ViewInject(R.id.tv_today_num)
    private TextView mTextTodayNum;

    @ViewInject(R.id.tv_yesterday_num)
    private TextView mTextYesterdayNum;

    private String agentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with SalesMoneyActivity.
        setContentView(R.layout.activity_sales_orders);
        initTitleBar("成交订单");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        agentId = getIntent().getStringExtra("id");
        // A missing "entity" extra leaves the count views unchanged, while the chart request is
        // made either way with whatever "id" held.
        SaleInfo info = (SaleInfo) getIntent().getSerializableExtra("entity");
        if (info != null) {
            // Each count is concatenated into a string, so it is shown as text followed by the 笔
            // suffix.
            mTextTodayNum.setText(info.getOrderTodayCount() + "笔");
            mTextYesterdayNum.setText(info.getOrderYesterdayCount() + "笔");
        }
        getData();
    }

    @Override
    protected void initListener() {

    }

    private void getData() {
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取数据中");
        HttpUtil.get("GetOrderMoneyCensus?AgentID=" + agentId,
                new JsonRequestCallBack(this) {

                    @Override
                    protected void failure(HttpException error, String msg) {

                    }

                    @Override
                    protected void success(String data, ResponseInfo<String> responseInfo, String msg) {
                        // Declared outside the try so a parse exception leaves it null and the
                        // chart step is skipped.
                        ArrayList<OrdersCount> count = null;
                        try {
                            count = JsonUtil.getArrayObject(SalesOrdersActivity.this, data,
                                    OrdersCount.class);
                        } catch (JSONException | org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        if (count != null) {
                            SalesChartView chartView = new SalesChartView(SalesOrdersActivity.this,
                                    count);
                            // The chart is added to the layout's existing children each time a
                            // response succeeds.
                            mLayout.addView(chartView);
                        }
                    }

                    @Override
                    protected void cancel() {
                        // Dismisses the progress dialog from getData when the callback's cancel
                        // hook runs.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

}
