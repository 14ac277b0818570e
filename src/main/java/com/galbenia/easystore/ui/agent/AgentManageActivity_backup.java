/*
 * A menu screen whose two text labels open other agent screens: the manage label starts
 * SubordinateActivity and the invite label starts InviteCodeActivity. Views are injected in
 * initView, and initListener then attaches this activity as their click handler, so the injection
 * has to run first.
 */
package com.galbenia.easystore.ui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.BaseActivity;

public class AgentManageActivity_backup extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_manage)
    private TextView mTextManage;

    @ViewInject(R.id.tv_invite)
    private TextView mTextInvite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_main_backup);
        initTitleBar("代理商管理");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
    }

    @Override
    protected void initListener() {
        mTextManage.setOnClickListener(this);
        mTextInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single intent is built, its target class is chosen by the clicked view's id, and then
        // it is started.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_manage:
                intent.setClass(this, SubordinateActivity.class);
                break;
            case R.id.tv_invite:
                intent.setClass(this, InviteCodeActivity.class);
                break;
        }
        startActivity(intent);
    }
}
