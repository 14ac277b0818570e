/*
 * Draws the Volley network image clipped to a circle centred in the view.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片(Volley)
 */
public class NetworkCircleImageView extends NetworkImageView {

    /**
     * Reused on every draw so no Path is allocated per frame.
     */
    private final Path path = new Path();

    public NetworkCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side: a 100×60 view gets a circle of radius 30 at (50,
        // 30).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore keep the clip from applying to whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
