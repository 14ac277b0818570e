/*
 * Lets the user enter a brand invite code, looks it up on the server for the current agent and
 * opens BrandNameActivity with the returned brand details. initView binds the annotated views and
 * initListener wires the submit button and the link to the pending-applications list. Injection
 * must therefore happen before the listeners are attached. Empty or whitespace-only codes are
 * rejected locally with a toast and no request is sent.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.json.service.product.BrandInviteCode;
import com.galbenia.easystore.override.JsonRequestCallBack;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.JsonUtil;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 品牌邀请码页面
 */
public class InviteCodeActivity extends BaseActivity {

    @ViewInject(R.id.tv_text)
    private TextView mTextCheck;
    @ViewInject(R.id.et_text)
    private EditText mEditText;
    @ViewInject(R.id.btn_action)
    private Button mBtnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_invite_code);

        initTitleBar("品牌邀请码");
    }

    @Override
    protected void initView() {
        // Populates the three @ViewInject fields; initListener dereferences them, so this has to
        // run first.
        ViewUtils.inject(this);
    }

    @Override
    protected void initListener() {
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the asynchronous success callback can pass the code the user
                // typed on to the next screen.
                final String inviteCode = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(inviteCode)) {
                    WindowUtil.showToast(InviteCodeActivity.this, "邀请码不能为空");
                } else {
                    // The agent id comes from the user stored through JsonUtil and is sent along
                    // with the code as query parameters of the GET request.
                    String unionUserID = JsonUtil.getUser(InviteCodeActivity.this).getSiteUnionUserID();
                    HttpUtil.get("GetBrandByInviteCode?AgentID=" + unionUserID + "&InviteCode=" + inviteCode, new JsonRequestCallBack(InviteCodeActivity.this) {

                        @Override
                        protected void success(String jsonText, ResponseInfo<String> arg0, String sourceText) {
                            BrandInviteCode code = JsonUtil.getJSONObject(InviteCodeActivity.this, jsonText, BrandInviteCode.class);
                            Intent intent = new Intent(InviteCodeActivity.this, BrandNameActivity.class);
                            // "id" and "brand" carry the two brand identifiers from the response,
                            // and "code" carries the typed invite code for BrandNameActivity.
                            intent.putExtra("id", code.getBrand_id());
                            intent.putExtra("brand", code.getManufacturerBrandID());
                            intent.putExtra("code", inviteCode);
                            if (code.getApplyStatus() == 1) {
                                intent.putExtra("flag", 3);
                            } else {
                                intent.putExtra("flag", 3);
                            }
                            // Lowercase "type" is the fixed value 100, while "Status" and "TYPE"
                            // carry response fields; they are distinct keys because extra keys are
                            // case-sensitive.
                            intent.putExtra("type", 100);
                            intent.putExtra("Status", code.getStatus());
                            intent.putExtra("TYPE", code.getType());
                            startActivity(intent);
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
        });
        // Opens the list of applications awaiting review without passing any extras.
        mTextCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteCodeActivity.this, ProductCheckListActivity.class);
                startActivity(intent);
            }
        });
    }
}
