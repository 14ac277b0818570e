/*
 * Shows today's and yesterday's order money for an agent, plus a chart of money totals. The agent
 * id and a SaleInfo arrive as the "id" and "entity" intent extras that SalesTableActivity sets, so
 * the two figures appear at once without a request. getData then fetches GetOrderTotalMoney and
 * adds a SalesChartView built from the returned list of MoneyCount items.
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
import com.galbenia.easystore.json.service.sales.MoneyCount;
import com.galbenia.easystore.json.service.sales.SaleInfo;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.WindowUtil;
import com.galbenia.easystore.view.SalesChartView;

import java.util.ArrayList;

/**
 * 今日金额
 */
public class SalesMoneyActivity extends BaseActivity {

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
        // Uses the same layout as the orders screen; only the figures and the chart data differ.
        setContentView(R.layout.activity_sales_orders);
        initTitleBar("今日金额");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        // Both extras come from the launching intent; without "entity" the two figures keep their
        // layout defaults, but the chart request still runs.
        agentId = getIntent().getStringExtra("id");
        SaleInfo info = (SaleInfo) getIntent().getSerializableExtra("entity");
        if (info != null) {
            // Amounts get a ￥ prefix and pass through NumberUtil.format2Decimals, the same
            // formatting the report screen uses.
            mTextTodayNum.setText("￥" + NumberUtil.format2Decimals(info.getOrderTodayMoney()));
            mTextYesterdayNum.setText("￥"
                    + NumberUtil.format2Decimals(info.getOrderYesterdayMoney()));
        }
        getData();
    }

    @Override
    protected void initListener() {

    }

    private void getData() {
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取数据中");
        HttpUtil.get("GetOrderTotalMoney?AgentID=" + agentId,
                new JsonRequestCallBack(this) {

                    @Override
                    protected void failure(HttpException error, String msg) {

                    }

                    @Override
                    protected void success(String data, ResponseInfo<String> responseInfo, String msg) {
                        // Parsing and adding the chart share one try block, so a parse exception
                        // is only printed and no chart is added.
                        try {
                            ArrayList<MoneyCount> count = JsonUtil.getArrayObject(SalesMoneyActivity.this, data,
                                    MoneyCount.class);
                            if (count != null) {
                                SalesChartView chartView = new SalesChartView(SalesMoneyActivity.this,
                                        count);
                                mLayout.addView(chartView);
                            }
                        } catch (JSONException | org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void cancel() {
                        // Dismisses the dialog shown at the start of getData, only if it is still
                        // showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
