/*
 * Collects a supplier application (phone, applicant name, QQ number and product) from four
 * injected text fields and posts it to the AddSupplyApply endpoint. The title bar's submit button
 * checks the fields in order and stops at the first problem with a toast. If all pass, it
 * serializes a BeProviderEntity to JSON and sends it as a single body parameter. The applicant's
 * agent id is read from the stored user in initView. The screen closes itself only when the
 * response callback reports success with its flag set.
 */
package com.galbenia.easystore.ui.provider;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.BeProviderEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 申请成为供应商
 */
public class BeProviderActivity extends BaseActivity {
    // 注入控件
    @ViewInject(R.id.et_phone)
    private EditText mEditPhone;

    @ViewInject(R.id.et_name)
    private EditText mEditName;

    @ViewInject(R.id.et_qq)
    private EditText mEditQQ;

    @ViewInject(R.id.et_product)
    private EditText mEditProvider;
    /**
     * Site-union user id of the logged-in user, filled in initView and sent as the first field of
     * the application; it stays null until initView has run.
     */
    private String agentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_main);
        // 初始化标题
        initTitleBar("成为供应商", "提交", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Phone, QQ and product are trimmed but the name is not, so a name made only of
                // spaces passes the empty check below.
                final String strPhone = mEditPhone.getText().toString().trim(), strQQ = mEditQQ
                        .getText().toString().trim(), strProduct = mEditProvider.getText()
                        .toString().trim(), strName = mEditName.getText().toString();
                // The phone check comes first, and name, QQ and product are tested only when it
                // passes; each empty field shows its own toast and skips the request.
                if (WindowUtil.isPhoneValid(BeProviderActivity.this, strPhone)) {
                    if (TextUtils.isEmpty(strName)) {
                        WindowUtil.showToast(BeProviderActivity.this, "申请人不能为空");
                    } else if (TextUtils.isEmpty(strQQ)) {
                        WindowUtil.showToast(BeProviderActivity.this, "qq号不能为空");
                    } else if (TextUtils.isEmpty(strProduct)) {
                        WindowUtil.showToast(BeProviderActivity.this, "需要提供的商品不能为空");
                    } else {
                        BeProviderEntity entity = new BeProviderEntity(agentId, strName, strPhone,
                                strQQ, strProduct);
                        RequestParams params = new RequestParams();
                        // The whole entity goes as one JSON string under the key "params" rather
                        // than as separate form fields.
                        params.addBodyParameter("params", JSON.toJSONString(entity));
                        // Captured as final so the anonymous callback can dismiss it in cancel().
                        final ProgressDialog dialog = WindowUtil.showProgressDialog(
                                BeProviderActivity.this, "数据提交中");
                        HttpUtil.post("AddSupplyApply", params,
                                new JsonRequestCallBack(BeProviderActivity.this) {

                                    @Override
                                    protected void failure(HttpException error, String msg) {

                                    }

                                    @Override
                                    protected void success(String data, ResponseInfo<String> responseInfo, String msg) {

                                    }

                                    @Override
                                    protected void success(boolean canResposne, String data, ResponseInfo<String> responseInfo, String msg) {
                                        // The base handling runs before the flag check, and the
                                        // activity finishes only when the flag is true; otherwise
                                        // the form stays open with its input for another try.
                                        super.success(canResposne, data, responseInfo, msg);
                                        if (canResposne) {
                                            finish();
                                        }
                                    }

                                    @Override
                                    protected void cancel() {
                                        // Dismisses only while the dialog is still showing.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });

                    }

                }

            }
        });
    }

    @Override
    protected void initView() {
        // Injection fills the @ViewInject fields that the submit handler reads, so it has to have
        // run before the button is pressed.
        ViewUtils.inject(this);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
    }

    @Override
    protected void initListener() {

    }

}
