/*
 * Generic single-field editor launched for a result. Intent extras set the title, hint, initial
 * text, input type and an optional check, and the trimmed text is returned under DATA with
 * RESULT_OK. initView reads the extras when BaseActivity's setContentView calls it; onCreate then
 * builds the title bar with a "完成" button whose handler validates the text. Validation is either
 * delegated to a serialized IEditOKHandler from HANDLE_KEY or done as a numeric comparison against
 * ISCHECK_VALUE. If either check fails, the page stays open.
 */
package com.galbenia.easystore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.utils.WindowUtil;

import java.io.Serializable;

/**
 * 类名：EditActivity.java
 * 描述：编辑界面
 */
public class EditActivity extends BaseActivity{
    @ViewInject(R.id.edittext)
    private EditText mEditText;

    /**非必要参数 EditText的标题，默认是"编辑"*/
    public static final String TITLE = "title";
    /**非必要更改，输入的提示语*/
    public static final String HINT = "hint";
    /**非必要参数 已经输入过的文本*/
    public static final String SHOW = "show";
    /**非必要参数 表明是否校验 key*/
    public static final String ISCHECK = "isCheck";
    /**表明是否校验，value*/
    public static final String ISCHECK_VALUE = "isCheck_value";
    /**表明是否校验，若不通过的提醒错误信息*/
    public static final String ISCHECK_CONTENT = "isCheck_content";
    /**表明不校验直接传参数进来*/
    public static final int NOCHECK =-1;
    /** 检测是否大于check_value*/
    public static final int CHECK_BIG = 1;
    /** 检测是否小于check_value*/
    public static final int CHECK_SMALL = 2;

    /**非必要 输入框的类型，指定数字，还是金额，默认是普通文字*/
    public static final String TYPE = "type";
    /** 自定义处理的方式,需要对编辑好的内容进行额外处理的时候*/
    public static final String HANDLE_KEY = "handler";

    /** 数字类型 */
    @Deprecated
    public static final int NUMBER = 1;
    /**
     * TYPE_NUMBER has the same value, 1, as the deprecated NUMBER, so callers using either one get
     * signed-integer input.
     */
    public static final int TYPE_NUMBER = 1;
    /** 小数类型 */
    public static final int TYPE_DECIMAL = 2;

    private String title;
    /**
     * Assigned only when "完成" is tapped, from the HANDLE_KEY extra.
     */
    private IEditOKHandler handler;
    /**
     * 数据回传的Key
     */
    public static final String DATA = "data";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        //点击标题栏右侧的完成按钮后的回调
        initTitleBar(title, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditText.getText().toString().trim();
                // Whitespace-only input counts as empty because the text was trimmed.
                if(TextUtils.isEmpty(text))
                {
                    WindowUtil.showToast(EditActivity.this,"编辑内容不能为空");
                }
                else
                {
                    //handler有值,表明他要自己处理数据
                    handler = (IEditOKHandler) getIntent().getSerializableExtra(HANDLE_KEY);
                    if (handler != null)//处理数据失败，直接返回，不结束页面
                    {
                        if(!handler.handleInputContent(text)) return;
                    } else  //没有要自己处理的接口，查看有没有校验
                    {
                        int check = getIntent().getIntExtra(ISCHECK,NOCHECK);
                        // Any ISCHECK value other than NOCHECK turns the check on. Every value
                        // other than CHECK_BIG, including CHECK_SMALL, takes the upper-bound
                        // branch.
                        if(check!=NOCHECK)
                        {
                            String checkValue = getIntent().getStringExtra(ISCHECK_VALUE);
                            String tip = getIntent().getStringExtra(ISCHECK_CONTENT);
                            // A null or non-numeric checkValue makes parseDouble throw, lands in
                            // the catch and fails the same way as non-numeric input.
                            try{
                                //尝试强转编辑的内容和校验值
                                double currentNum = Double.parseDouble(text);
                                double assignNum = Double.parseDouble(checkValue);
                                // Both bounds are inclusive. For example, with checkValue "10" and
                                // CHECK_BIG, input "10" or "12.5" passes, while "9.9" shows the
                                // tip and keeps the page open.
                                if (check == CHECK_BIG) {
                                    //检测内容是否大于等于check value,否则不通过
                                    if (currentNum < assignNum) {
                                        WindowUtil.showToast(EditActivity.this, tip);
                                        return;
                                    }
                                } else {
                                    //检测内容是否小于等于check value,否则不通过
                                    if (currentNum > assignNum) {
                                        WindowUtil.showToast(EditActivity.this, tip);
                                        return;
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                //内容或校验值不是数字，校验不通过
                                WindowUtil.showToast(EditActivity.this, tip);
                                return;
                            }
                        }
                    }
                    // Reached when the handler accepted the text, the check passed or no check was
                    // requested.
                    Intent i = new Intent();
                    i.putExtra(DATA, text);
                    //将EditTExt中的内容传出去
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        title = getIntent().getStringExtra(TITLE);
        //如果没有指定标题，则默认标题为"编辑"
        if(TextUtils.isEmpty(title)) title = "编辑";
        String hint = getIntent().getStringExtra(HINT);
        if(TextUtils.isEmpty(hint)) hint = "请编辑文字";
        String content = getIntent().getStringExtra(SHOW);
        if(!TextUtils.isEmpty(content))
        {
            mEditText.setText(content);
        }
        // The default -1 and any unknown value fall through to plain text input.
        int type = getIntent().getIntExtra(TYPE, -1);
        switch (type)
        {
            //数字types
            case TYPE_NUMBER:
                // TYPE_NUMBER allows a leading minus sign but no decimal point; TYPE_DECIMAL
                // allows a decimal point but no sign.
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case TYPE_DECIMAL:
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        //编辑框的提示语设置
        mEditText.setHint(hint);
    }


    @Override
    protected void initListener() {
    }

    /**
     * 自定义处理页面编辑好的内容
     */
    public interface IEditOKHandler extends Serializable
    {
        /**
         * Return false to keep the editor open, or true to let it return the text. The interface
         * extends Serializable so an implementation can travel as an intent extra, which means any
         * state it captures must be serializable as well.
         */
        public boolean handleInputContent(String content);
    }
}
