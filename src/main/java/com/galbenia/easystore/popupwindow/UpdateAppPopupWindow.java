/*
 * Builds a bottom-anchored popup that offers an app update, and dims the owning activity while the
 * popup is shown. The constructor inflates the layout, sends clicks from three text views to one
 * handler and configures the PopupWindow. start() shows the popup and lowers the activity alpha to
 * 0.3. The dismiss listener restores the alpha to 1.0, so every path that closes the popup also
 * undims the screen. Only the update view opens the browser at updatePath before dismissing; the
 * other two only dismiss.
 */
package com.galbenia.easystore.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbenia.easystore.R;
import com.galbenia.easystore.able.OnLauncherAble;
import com.galbenia.easystore.utils.WindowUtil;

/**
 * 描述：版本更新的弹窗
 */

public class UpdateAppPopupWindow implements OnLauncherAble,View.OnClickListener {
    private PopupWindow popupWindow;
    private View view;
    private Activity activity;
    private String updatePath;

    public UpdateAppPopupWindow(Activity activity,String updatePath)
    {
        this.activity = activity;
        this.updatePath = updatePath;

        view = View.inflate(activity, R.layout.popup_update_app, null);
        TextView textUpdate = (TextView)view.findViewById(R.id.tv_save);
        TextView textNoUpdate = (TextView)view.findViewById(R.id.tv_share);
        TextView mTextCancel = (TextView) view.findViewById(R.id.tv_cancel);
        textUpdate.setOnClickListener(this);
        textNoUpdate.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focusable and outside-touchable so that taps
        // outside the window and the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Opacity is restored here rather than in each click branch because the popup can
                // also close through outside taps or the back key, which never reach onClick.
                WindowUtil.changeActivityAlpha(UpdateAppPopupWindow.this.activity, 1.0f);
            }
        });
    }
    @Override
    public void start() {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowUtil.changeActivityAlpha(activity, 0.3f);
    }

    @Override
    public void onClick(View v)
    {
        // The view ids do not match their roles: as wired in the constructor, tv_save is the
        // update action and tv_share is the postpone action.
        switch (v.getId())
        {
            case R.id.tv_share:
                //暂时不更新
                if(popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_cancel:
                if(popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_save:
                //去更新
                WindowUtil.OpenBrowser(activity, updatePath);
                // The isShowing guard avoids dismissing a popup that has already closed.
                if(popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                break;
        }
    }
    public void updateApp(){};

}
