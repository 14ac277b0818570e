// Stand-in for the customised ViewPager com.astuetz.MViewPager: the support library's ViewPager under this name
// (its OnPageChangeListener and PageTransformer are ViewPager's).
package com.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MViewPager extends ViewPager {

    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
