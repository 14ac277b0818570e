/*
 * ImageView that clips its drawing to the largest centred circle and can stroke a ring at the
 * edge. The constructor reads the border attributes once. onDraw clips, lets ImageView draw,
 * restores the canvas and then draws the ring without clipping.
 */
package com.galbenia.easystore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galbenia.easystore.R;

/**
 * 圆形图片，可选边框(属性 border、border_color、border_width)
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every frame to avoid allocating in onDraw.
     */
    private final Path path = new Path();
    private Paint borderPaint;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageViewStyleable);
        // No paint is created unless border is true; the color defaults to white.
        if (array.getBoolean(R.styleable.CircleImageViewStyleable_border, false)) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(array.getColor(R.styleable.CircleImageViewStyleable_border_color, Color.WHITE));
            // The width defaults to 0, which onDraw treats as no border.
            borderPaint.setStrokeWidth(array.getDimension(R.styleable.CircleImageViewStyleable_border_width, 0));
        }
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // The canvas is restored before the border is drawn, so the ring is not clipped.
        canvas.restore();
        if (borderPaint != null && borderPaint.getStrokeWidth() > 0) {
            // The radius is inset by half the stroke so the ring stays inside the circle. In a
            // 100×80 view with a 4px stroke, the radius is 40 and the ring is centred at 38,
            // covering 36–40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2,
                    borderPaint);
        }
    }
}
