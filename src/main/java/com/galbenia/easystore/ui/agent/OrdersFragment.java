/*
 * Shows order and money totals for one agent at a given level and brand. newInstance stores the
 * id, level and brand in the arguments, and onCreateView injects the labels and copies those
 * arguments into fields. onViewCreated then starts the request, and its success handler fills the
 * five labels. The fields must be set before getData runs, and the lifecycle order of onCreateView
 * followed by onViewCreated ensures this.
 */
package com.galbenia.easystore.ui.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.agent.AgentOrders;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;

/**
 * 代理商信息
 */
public class OrdersFragment extends Fragment {


    @ViewInject(R.id.tv_orders_num)
    private TextView mTextOrdersNum;

    @ViewInject(R.id.tv_money)
    private TextView mTextMoney;

    @ViewInject(R.id.tv_sale_price)
    private TextView mTextSaleMoney;

    @ViewInject(R.id.tv_agent_money)
    private TextView mTextAgentMoney;

    @ViewInject(R.id.tv_agent_price)
    private TextView mTextAgentPrice;

    private String id;

    private int levelID;

    private int brand_id;


    public static OrdersFragment newInstance(String id, int levelID, int brand_id) {

        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("levelID", levelID);
        args.putInt("brand_id", brand_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_agent_orders, container, false);
        ViewUtils.inject(this, view);
        // getInt returns 0 when a key is absent, so a fragment built without newInstance sends
        // level and brand as 0.
        id = getArguments().getString("id");
        levelID = getArguments().getInt("levelID");
        brand_id = getArguments().getInt("brand_id");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    private void getData() {
        // The query carries the agent id, level and brand. A null id is concatenated as the text
        // null.
        HttpUtil.get("GetNextChildAgentInfo?AgentID=" + id + "&AgentLevelID=" + levelID + "&brand_id=" + brand_id, new JsonRequestCallBack(getActivity()) {
            @Override
            protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                // Amounts are formatted by NumberUtil.format2Decimals with a 元 suffix. The order
                // count is shown as a plain integer. The labels keep their text when the data does
                // not parse.
                AgentOrders order = JsonUtil.getJSONObject(OrdersFragment.this.getActivity(), jsonText, AgentOrders.class);
                if (order == null) return;
                // getSelfMoney fills the money label, getNextMoney the agent money label,
                // getSelfPrice the sale price label and getNextPrice the agent price label. Keep
                // this pairing if the layout changes.
                mTextMoney.setText(NumberUtil.format2Decimals(order.getSelfMoney()) + "元");
                // The count is concatenated to a String because TextView.setText with an int
                // argument treats it as a string resource id.
                mTextOrdersNum.setText(order.getCount() + "");
                mTextAgentMoney.setText(NumberUtil.format2Decimals(order.getNextMoney()) + "元");
                mTextSaleMoney.setText(NumberUtil.format2Decimals(order.getSelfPrice()) + "元");
                mTextAgentPrice.setText(NumberUtil.format2Decimals(order.getNextPrice()) + "元");
            }

            @Override
            protected void failure(HttpException exception, String message) {

            }

            @Override
            protected void cancel() {

            }
        });
    }
}
