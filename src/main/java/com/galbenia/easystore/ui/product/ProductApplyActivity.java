/*
 * Collects an authorization request for one brand, an invite code, a description or both, and
 * posts it to SetAgentBrand as one JSON "params" field. When the server reports success it opens
 * ProductListActivity. initView reads the brand id and product type from the launching intent and
 * closes the screen if either is missing. The title-bar confirm button does the validation and
 * sends the request.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.galbenia.easystore.json.InviteBrandEntity;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 产品授权申请页面
 */
public class ProductApplyActivity extends BaseActivity {

    @ViewInject(R.id.edit_apply)
    private EditText mEditDesc;
    @ViewInject(R.id.edittext)
    private EditText mEditCode;
    private String agentId;
    /**
     * Both brandId and type default to -1 when their extra is absent, which initView treats as
     * missing.
     */
    private int brandId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_apply);

        initTitleBar("申请", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEditCode.getText().toString().trim();
                String desc = mEditDesc.getText().toString().trim();
                // At least one of code and description is needed; when type is 2 the code alone is
                // mandatory, whatever the description holds.
                if (TextUtils.isEmpty(code) && TextUtils.isEmpty(desc)) {
                    WindowUtil.showToast(ProductApplyActivity.this, "申请码与描述不能都为空");
                } else {
                    if (type == 2 && TextUtils.isEmpty(code)) {
                        WindowUtil.showToast(ProductApplyActivity.this, "代理商品的邀请码必须填写");
                    } else {
                        // The "ischeck" extra is read at submit time and goes into the entity as
                        // -1 when absent; the fourth argument is always an empty string.
                        InviteBrandEntity brandEntity = new InviteBrandEntity(agentId, brandId, getIntent().getIntExtra("ischeck", -1), "", code, desc, type);
                        Log.i("hq", JSON.toJSONString(brandEntity));
                        RequestParams params = new RequestParams();
                        // The whole entity is serialized with fastjson and sent as the single form
                        // field "params".
                        params.addBodyParameter("params", JSON.toJSONString(brandEntity));
                        HttpUtil.post("SetAgentBrand", params, new JsonRequestCallBack(ProductApplyActivity.this) {
                            // This overload is left empty; navigation happens in the boolean
                            // overload below, which calls super first so the base callback's own
                            // handling still runs.
                            @Override
                            protected void success(String jsonText, ResponseInfo<String> arg0, String sourceText) {
                            }

                            @Override
                            protected void success(boolean isSuccess, String jsonText, ResponseInfo<String> arg0, String sourceText) {
                                super.success(isSuccess, jsonText, arg0, sourceText);
                                // On success the list activity is started without extras, and
                                // since finish is not called this screen stays on the back stack.
                                if (isSuccess) {
                                    startActivity(new Intent(ProductApplyActivity.this, ProductListActivity.class));
                                }
                            }

                            @Override
                            protected void failure(HttpException arg0, String arg1) {
                            }

                            @Override
                            protected void cancel() {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        agentId = JsonUtil.getUser(this).getSiteUnionUserID();
        brandId = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
        Log.i("bug", "brand-->"+brandId);
        // Checks the brand id before the type, so only one toast appears even when both extras are
        // missing.
        if (brandId == -1) {
            WindowUtil.showToast(this, "品牌ID丢失");
            finish();
        } else if (type == -1) {
            WindowUtil.showToast(this, "商品类型丢失");
            finish();
        }
    }

    @Override
    protected void initListener() {

    }
}
