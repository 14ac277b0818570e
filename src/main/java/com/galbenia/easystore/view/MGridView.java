/*
 * A GridView that measures itself tall enough for every row, so a scrolling parent does the
 * scrolling.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不会滚动的GridView，高度包含所有项(放在滚动布局中使用)
 */
public class MGridView extends GridView {

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST the grid
        // takes the full height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
