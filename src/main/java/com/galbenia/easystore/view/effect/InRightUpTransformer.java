/*
 * Applies the same slide and fade as the down variant with the translation sign flipped. A page at
 * -0.5 with height 800 moves down 400 and one at 0.5 moves up 400, each at alpha 0.5. Pages more
 * than one page away are reset.
 */
package com.galbenia.easystore.view.effect;

import android.os.Build;
import android.view.View;

import com.astuetz.MViewPager;

public class InRightUpTransformer implements MViewPager.PageTransformer {
	public InRightUpTransformer() {
	}

	public void transformPage(View view, float position) {
		int height = view.getHeight();
		if(position < -1.0F) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				view.setAlpha(1.0F);
			}

			view.setTranslationY(0.0F);
		} else if(position <= 0.0F) {
			view.setTranslationY(height * -position);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				view.setAlpha(1.0F + position);
			}
		} else if(position <= 1.0F) {
			view.setTranslationY(height * -position);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				view.setAlpha(1.0F - position);
			}
		} else {
			view.setTranslationY(0.0F);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				view.setAlpha(1.0F);
			}
		}

	}
}
