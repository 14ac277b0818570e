/*
 * Shows the agent's income summary and lets the agent withdraw or move to related screens.
 * initView reads the agent id from the stored user and calls getData, which fetches the amounts
 * and fills the total, frozen and usable labels. initListener makes the card, income and withdrawn
 * labels and the show button open other screens, and the action button sends a withdrawal request.
 * Both the withdrawal and the card label branch on isBoundCard, which reads the stored user again
 * on every call.
 */
package com.galbenia.easystore.ui.income;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.UserEntity;
import com.galbenia.easystore.json.service.account.User;
import com.galbenia.easystore.json.service.income.MyIncome;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.NumberUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 收入总览
 */
public class IncomeMainActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_card)
    private TextView mTextCard;
    @ViewInject(R.id.tv_income)
    private TextView mTextIncome;
    @ViewInject(R.id.tv_kiting)
    private TextView mTextKiting;
    @ViewInject(R.id.tv_all)
    private TextView mTextAll;
    @ViewInject(R.id.tv_freeze)
    private TextView mTextFreeze;
    @ViewInject(R.id.tv_usable)
    private TextView mTextUsable;
    @ViewInject(R.id.btn_action)
    private Button mBtnAction;
    @ViewInject(R.id.btn_show)
    private Button mBtnShow;

    /**
     * Site union user id of the stored user, set in initView; sent as AgentID in the query and
     * inside the withdrawal body.
     */
    private String agentId;
    /**
     * Set from the usable amount each time getData succeeds, in the same two-decimal form shown on
     * screen.
     */
    private String withdrawMoney;//提现金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_main);
        initTitleBar("我的收入");
    }


    @Override
    protected void initView() {
        // Injection has to come first: the ViewInject fields stay null until it runs, and
        // getData's callback writes into them.
        ViewUtils.inject(this);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        getData();
    }

    @Override
    protected void initListener() {
        mBtnAction.setOnClickListener(this);
        mTextCard.setOnClickListener(this);
        mTextIncome.setOnClickListener(this);
        mTextKiting.setOnClickListener(this);
        mBtnShow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // One Intent serves every case; each navigation case only sets its target class, and the
        // single startActivity at the end launches it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_action:
                // Without a bound card the user is sent to bind one instead of withdrawing.
                if (!isBoundCard()) {
                    WindowUtil.showToast(this, "请先绑定银行卡");
                    intent.setClass(this, BoundCardActivity.class);
                    startActivity(intent);
                } else {
                    // The withdrawal body is the agent id wrapped in UserEntity, serialized with
                    // fastjson and sent as the form field "params"; no amount is sent.
                    UserEntity entity = new UserEntity(agentId);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("params", JSON.toJSONString(entity));
                    final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "提现中");
                    HttpUtil.post("AddAppWithdraw", params, new JsonRequestCallBack(this) {
                        @Override
                        protected void success(String jsonText, ResponseInfo<String> responseInfo, String sourceText) {

                        }

                        // This overload receives the result flag, so the screen reacts here; the
                        // super call comes first so the base class still handles the reply.
                        @Override
                        protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> responseInfo, String sourceText) {
                            super.success(isSuccess, jsonText, responseInfo, sourceText);
                            // On success the usable label is set to ￥0 on the device; the amounts
                            // are not fetched again, so total and frozen keep their old values.
                            if (isSuccess) {
                                mTextUsable.setText("￥0");
                            }
                        }

                        @Override
                        protected void failure(HttpException exception, String msg) {

                        }

                        // The progress dialog is closed here; the null and isShowing checks keep
                        // dismiss from running on a dialog that is already gone.
                        @Override
                        protected void cancel() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                }
                // Return instead of break: this case has already started any screen it needs, and
                // the shared startActivity below would otherwise launch an Intent that has no
                // target class.
                return;
            case R.id.btn_show:
                intent.setClass(this, FreezeMoneyActivity.class);
                break;
            case R.id.tv_kiting:
                intent.setClass(this, KitingActivity.class);
                break;
            case R.id.tv_income:
                intent.setClass(this, IncomeActivity.class);
                break;
            case R.id.tv_card:
                // Users with a bound card see its details; others go to the binding screen.
                if (isBoundCard()) {
                    intent.setClass(this, BoundCardInfoActivity.class);
                } else {
                    intent.setClass(this, BoundCardActivity.class);
                }
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The dialog stays up until the callback's cancel closes it.
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "数据查询中");
        // The agent id goes straight into the query string.
        HttpUtil.get("GetAgentMoney?AgentID=" + agentId, new JsonRequestCallBack(this) {
            @Override
            protected void success(String json, ResponseInfo<String> responseInfo, String path) {
                MyIncome myincome = JsonUtil.getJSONObject(IncomeMainActivity.this, json, MyIncome.class);
                // If getJSONObject returns null, all three labels keep their previous text and
                // withdrawMoney is not set.
                if (myincome != null) {
                    mTextAll.setText("￥" + NumberUtil.format2Decimals(myincome.getTotal()));
                    mTextFreeze.setText("￥" + NumberUtil.format2Decimals(myincome.getFrozen()));
                    mTextUsable.setText("￥" + NumberUtil.format2Decimals(myincome.getMoney()));
                    withdrawMoney = NumberUtil.format2Decimals(myincome.getMoney());
                }
            }

            @Override
            protected void failure(HttpException arg0, String msg) {
            }

            @Override
            protected void cancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 判断是否已绑定银行卡
     */
    public boolean isBoundCard() {
        // A card counts as bound when either the card number or the account name is non-empty;
        // only both empty gives false. Example: empty card number with a set account name returns
        // true.
        User user = JsonUtil.getUser(this);
        if (TextUtils.isEmpty(user.getAccCard()) && TextUtils.isEmpty(user.getAccName())) {
            return false;
        } else {
            return true;
        }
    }
}
