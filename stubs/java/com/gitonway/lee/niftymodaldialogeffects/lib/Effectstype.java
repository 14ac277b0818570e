// Stand-in for NiftyDialogEffects' Effectstype: how a NiftyDialogBuilder's dialog comes in when shown.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.view.View;

public enum Effectstype {
    /** fades in */
    Fadein {
        @Override
        void animate(View view, long duration) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        }
    },
    /** slides in from the left */
    Slideleft {
        @Override
        void animate(View view, long duration) {
            view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels);
            view.animate().translationX(0f).setDuration(duration).start();
        }
    },
    /** turns in about the horizontal axis */
    Flipv {
        @Override
        void animate(View view, long duration) {
            view.setRotationX(-90f);
            view.animate().rotationX(0f).setDuration(duration).start();
        }
    };

    abstract void animate(View view, long duration);
}
