/*
 * Shows the activity_examine_and_verify layout. Its initView and initListener hooks from
 * BaseActivity are empty, and no title bar is set up.
 */
package com.galbenia.easystore.ui.product;

import android.os.Bundle;

import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;

public class ExamineAndVerifyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_and_verify);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }


}
