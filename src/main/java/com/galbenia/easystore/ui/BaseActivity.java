/*
 * Base class for the app's activities. It fixes portrait orientation, hides the system title,
 * carries the HTTP token across re-creation, registers each instance with ActivityManager by its
 * simple class name and reports resume and pause to TCAgent. Subclasses implement initView and
 * initListener, which run automatically right after setContentView, so views are bound before
 * listeners use them. The initTitleBar overloads bind the shared title-bar views and must be
 * called after setContentView; they differ in which right-hand control they show.
 */
package com.galbenia.easystore.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.manager.ActivityManager;
import com.galbenia.easystore.utils.ButtonUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 描 述 ： 所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {

    protected ActivityManager manager;
    protected TextView mTextTitle;
    protected ImageButton mImgBtnBack;
    protected Button mBtnRight;
    protected ImageButton mImgBtnRight;
    protected ImageView titleIconIv;
    protected RelativeLayout titleRl;

    protected abstract void initView();
    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it is called here, before
        // super.onCreate and before any subclass calls setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //去掉系统自带的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        //当re-create后找回之前的Token
        if (savedInstanceState != null)
        {
            // This reads the value written by onSaveInstanceState and puts it back into
            // HttpUtil.safeToken.
            String safeToken = (String) savedInstanceState.get("safeToken");
            HttpUtil.safeToken = safeToken;
        }

        //将Activity保存到manager集中管理，可保证在退出程序的时候清除所有的Activity
        manager = ActivityManager.getInstance();
        // The key is the simple class name, so two live instances of the same activity class share
        // one key; onDestroy uses the same key.
        manager.put(this.getClass().getSimpleName(), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //将请求所用的令牌放入safeToken（token 为 null 时即之前找回的 safeToken）
        outState.putString("safeToken", HttpUtil.token != null ? HttpUtil.token : HttpUtil.safeToken);
        super.onSaveInstanceState(outState);
    }

    /**
     * 在setContentView调用之后立刻执行initView()和initListener()
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because these calls run inside setContentView, any subclass field assigned after
        // setContentView in onCreate is still unset when initView runs, so initView must read its
        // own inputs.
        initView();
        initListener();
    }

    /**
     * 以下为初始化标题栏，根据需求使用
     * @param title
     */
    protected void initTitleBar(String title){
        //标题
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        // This overload hides the right text button and leaves the right image button untouched.
        mBtnRight.setVisibility(View.GONE);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mTextTitle.setText(title);
        //设置返回键可用
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters double taps so that one gesture does not finish twice.
                if (!ButtonUtil.isFastClick()) {
                    finish();
                }
            }
        });
    }


    /**
     * Shows the right text button with the given text and click listener.
     */
    protected void initTitleBar(String title,String rightText,View.OnClickListener listener){
        //标题
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mTextTitle.setText(title);
        mBtnRight.setText(rightText);
        mBtnRight.setVisibility(View.VISIBLE);
        //设置返回键可用
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick()) {
                    finish();
                }
            }
        });
        mBtnRight.setOnClickListener(listener);
    }

    /**
     * Shows the right image button instead of the text button. Back goes through finishActivity,
     * so a subclass can override what back does.
     */
    protected void initTitleBar(String title,int imageId,View.OnClickListener listener){
        //标题
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mImgBtnRight = (ImageButton) findViewById(R.id.ibtn_right);
        mTextTitle.setText(title);
        mImgBtnRight.setVisibility(View.VISIBLE);
        mImgBtnRight.setImageResource(imageId);
        //设置返回键可用
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick()) {
                    finishActivity();
                }
            }
        });
        mImgBtnRight.setOnClickListener(listener);
    }

    /**
     * Also shows the title icon and makes the whole title row clickable through titleListener.
     */
    protected void initTitleBar(String title,String rightText,View.OnClickListener listener,View.OnClickListener titleListener){
        //标题
        mImgBtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        titleIconIv = (ImageView) findViewById(R.id.iv_title_icon);
        titleRl = (RelativeLayout)findViewById(R.id.rl_title);
        mTextTitle.setText(title);
        mBtnRight.setText(rightText);
        mBtnRight.setVisibility(View.VISIBLE);
        titleIconIv.setVisibility(View.VISIBLE);
        //设置返回键可用
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick()) {
                    finish();
                }
            }
        });
        mBtnRight.setOnClickListener(listener);
        titleRl.setOnClickListener(titleListener);
    }

    /**
     * Overridable hook; only the image-button overload of initTitleBar calls it.
     */
    protected void finishActivity() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the manager with the same simple-class-name key that onCreate used for put.
        manager.finish(this.getClass().getSimpleName());
    }

}
