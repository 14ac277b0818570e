/*
 * A single-field editor started for a result: the caller sets the title, hint, initial text and
 * keyboard type through the extras named below. Although the field can be plain text, the Done
 * button checks the entry as a price. It must be numeric, at most 990000 and not below the
 * optional "p" extra. If it passes, the trimmed text is returned under DATA with RESULT_OK.
 * initView applies the extras, and initListener limits the text to two digits after a decimal
 * point.
 */
package com.galbenia.easystore.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.Serializable;

/**
 * 编辑文字的filed
 *
 */
public class EditActivity extends BaseActivity {

    public static final String TITLE = "title";// 界面标题
    public static final String HINT = "hint";// 提示文字
    public static final String SHOW = "show";// 当前数据
    public static final String TYPE = "type";// 输入的类型
    public static final String ISCHECK = "isCheck";// 是否需要条件验证
    public static final String ISCHECK_CONTENT = "isCheck_content";// 条件的描述
    public static final String ISCHECK_VALUE = "isCheck_value";// 条件的操作制
    public static final String DATA = "data";// 返回的数据
    public static final String HANDLE_KEY = "handler";// 处理返回的数据用户，用接口处理
    /**
     * 0xFFFFFFFF as an int is -1.
     */
    public static final int NOCHECK = 0xFFFFFFFF;// 不需要条件验证
    public static final int CHECK_BIG = 1;// 大于 value
    public static final int CHECK_SMALL = 2;// 小于 value

    @ViewInject(R.id.edittext)
    private EditText mEditText;
    private String title;
    private IEditOKHandler handler;

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_DECIMAL = 2;
    /**
     * Alias kept so callers passing NUMBER still get TYPE_NUMBER's signed integer keyboard.
     */
    @Deprecated
    public static final int NUMBER = TYPE_NUMBER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Each rejected entry shows a toast and returns, leaving the activity open. Only a valid
        // entry sets the result and finishes.
        initTitleBar(title, "完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text must be non-empty, parse as a float, be at most 990000 and be no lower
                // than the "p" extra (when one is given) before it is returned.
                final String data = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(data)) {
                    WindowUtil.showToast(EditActivity.this, "编辑内容不能为空");
                } else {
                    getIntent().getStringExtra("market");
                    final String p = getIntent().getStringExtra("p");
                    try {
                        // Text such as "abc" throws NumberFormatException, which the catch below
                        // reports as a format error. A non-numeric "p" extra is reported the same
                        // way.
                        float price = Float.parseFloat(data);
                        if (price > 990000) {
                            WindowUtil.showToast(EditActivity.this, "销售价不能高于99万");
                            return;
                        }
                        // A missing "p" means a floor of 0. For example, with p="10", "12.5"
                        // passes and "8" is rejected.
                        float ppp = TextUtils.isEmpty(p) ? 0 : Float.parseFloat(p);
                        if (price < ppp) {
                            WindowUtil.showToast(EditActivity.this, "销售价不能低于进货价");
                            return;
                        }
                    } catch (Exception e) {
                        WindowUtil.showToast(EditActivity.this, "价格格式错误");
                        return;
                    }

                    // The trimmed string is returned, not the parsed float, so "12.50" comes back
                    // as typed.
                    Intent data_intent = new Intent();
                    data_intent.putExtra(DATA, data);
                    setResult(RESULT_OK, data_intent);
                    finish();
                }


            }
        });


    }


    @Override
    protected void initView() {
        ViewUtils.inject(this);
        title = getIntent().getStringExtra(TITLE);
        title = TextUtils.isEmpty(title) ? "编辑" : title;
        String hint = getIntent().getStringExtra(HINT);
        hint = TextUtils.isEmpty(hint) ? "请编辑文字" : hint;
        String show = getIntent().getStringExtra(SHOW);

        // An empty or missing SHOW value leaves the field blank, so the hint shows.
        if (!TextUtils.isEmpty(show))
            mEditText.setText(show);

        // A missing TYPE gives -1, which falls to the plain-text default.
        int type = getIntent().getIntExtra(TYPE, -1);

        switch (type) {
            case TYPE_NUMBER:// 数字
                // The SIGNED flag lets integer input take a leading minus sign. The decimal type
                // below allows a point but no sign.
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case TYPE_DECIMAL:// 带小数点的数字
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);// 默认是文字
                break;
        }
        mEditText.setHint(hint);
    }

    @Override
    protected void initListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String strBefore = mEditText.getText().toString();
                Log.i("hq", strBefore + "======>");
                try {
                    // Only the first "." is measured. For "3.145", length 5 minus index 1 is 4,
                    // more than 3, so the last character is dropped, giving "3.14".
                    if (strBefore.contains(".")) {
                        final int index = strBefore.indexOf(".");
                        Log.i("hq", index + "++++");
                        if (strBefore.length() - index > 3) {
                            // setText fires this watcher again, so a pasted "1.23456" is cut one
                            // character per pass until "1.23". The final character is removed
                            // wherever the cursor was.
                            mEditText.setText(strBefore.substring(0, strBefore.length() - 1));
                            // Moves the cursor to the end, since setText resets it.
                            mEditText.setSelection(mEditText.length());
                        }
                    }
                } catch (Exception e) {
                    Log.i("hq", "error" + e.getMessage());
                }
            }
        });
    }

    /**
     * Contract for code that receives the entered text and answers with a boolean. Because it
     * extends Serializable, an implementation can be carried as an Intent extra.
     */
    public interface IEditOKHandler extends Serializable {
        public boolean handleInputContent(String data);
    }
}
