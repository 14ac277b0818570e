package com.galbenia.easystore.view.effect;

import android.os.Build;
import android.view.View;

import com.astuetz.MViewPager;

public class ZoomOutPageTransformer implements MViewPager.PageTransformer {
    private static float MIN_SCALE = 0.85f;
    private static float MIN_ALPHA = 0.5f;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Pages off screen are hidden and their horizontal shift is cleared.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                view.setAlpha(0.0f);
            }

            view.setTranslationX(0);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // The scale never drops below MIN_SCALE, so from |position| 0.15 outward the page
            // stays at 85%. Each margin is the space the shrink frees on one side: a 1000px width
            // at 0.85 gives 75px.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // The shrunken page is pushed back toward the center, minus half the vertical margin,
            // so neighbouring pages stay close.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // This maps scale 0.85..1 onto alpha 0.5..1, so a page at MIN_SCALE is half
                // transparent.
                view.setAlpha(MIN_ALPHA
                        + (scaleFactor - MIN_SCALE)
                        / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                view.setAlpha(0.0f);
            }

            view.setTranslationX(0);
        }
    }
}
