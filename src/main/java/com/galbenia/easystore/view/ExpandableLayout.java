/*
 * Shows a header frame that stays visible above a content frame that starts hidden and is opened
 * or closed by exeAnmi. The constructor reads two layout resources and an animation length (200 ms
 * when absent) from the styleable attributes and inflates each layout into its own FrameLayout.
 * exeAnmi rotates a caller-supplied arrow by 180 degrees and, over the same duration, animates the
 * content frame's layout height between 0 and its measured height.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galbenia.easystore.R;

/**
 * 可展开的布局：头部(el_headerLayout)常显，内容(el_contentLayout)点击展开/收起，动画时长 el_duration
 */
public class ExpandableLayout extends LinearLayout {

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private int duration;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int headerId = array.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, 0);
        int contentId = array.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, 0);
        duration = array.getInt(R.styleable.ExpandableLayout_el_duration, 200);
        array.recycle();

        headerLayout = new FrameLayout(context);
        contentLayout = new FrameLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        // A missing attribute gives resource id 0, which leaves that frame empty.
        if (headerId != 0) {
            inflater.inflate(headerId, headerLayout, true);
        }
        if (contentId != 0) {
            inflater.inflate(contentId, contentLayout, true);
        }
        contentLayout.setVisibility(GONE);
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 展开或收起内容，并旋转箭头
     */
    public void exeAnmi(View arrow) {
        // GONE and INVISIBLE both count as closed, so the first call after construction opens the
        // content.
        boolean open = contentLayout.getVisibility() != VISIBLE;
        // Opening turns the arrow from 0 to 180 degrees and closing from 180 to 360, which looks
        // like 0 again; setFillAfter keeps the end angle on screen after the animation ends.
        RotateAnimation rotate = new RotateAnimation(open ? 0 : 180, open ? 180 : 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);

        // Measuring at this layout's width with unbounded height gives the full content height,
        // even while the frame is GONE.
        contentLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int height = contentLayout.getMeasuredHeight();
        final boolean expand = open;
        if (expand) {
            // Setting height 0 before showing the frame keeps the first frame from flashing at
            // full size.
            contentLayout.getLayoutParams().height = 0;
            contentLayout.setVisibility(VISIBLE);
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime >= 1) {
                    // WRAP_CONTENT is restored at the end so later content changes resize the
                    // frame; a collapse then hides it, so the next call reads it as closed.
                    contentLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    if (!expand) {
                        contentLayout.setVisibility(GONE);
                    }
                } else {
                    // With a measured height of 300 px at interpolatedTime 0.25, expanding sets 75
                    // px and collapsing sets 225 px.
                    float part = expand ? interpolatedTime : 1 - interpolatedTime;
                    contentLayout.getLayoutParams().height = (int) (height * part);
                }
                // Changing LayoutParams.height alone does not relayout; the request makes each
                // step visible.
                contentLayout.requestLayout();
            }
        };
        animation.setDuration(duration);
        contentLayout.startAnimation(animation);
    }
}
