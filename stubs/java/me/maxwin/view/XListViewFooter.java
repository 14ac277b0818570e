// Stand-in for XListView's footer (me.maxwin.view.XListViewFooter): one hint line under the list that
// show() and hide() reveal and collapse; the list sets its text ("查看更多", "正在加载...").
package me.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XListViewFooter extends LinearLayout {

    private final TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setPadding(pad, pad, pad, pad);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getmHintView() {
        return mHintView;
    }

    public void show() {
        mHintView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mHintView.setVisibility(View.GONE);
    }
}
