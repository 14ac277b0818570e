/*
 * Shrinks and spins pages within one page of centre. Pages beyond either side match no branch and
 * keep their last transform.
 */
package com.galbenia.easystore.view.effect;

import android.view.View;

import com.astuetz.MViewPager;
import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements MViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		if (position < -1) {
			// Pages off-screen are left as they are
		} else if (position <= 0) {
			ViewHelper.setScaleX(page, 1 + position);
			ViewHelper.setScaleY(page, 1 + position);
			// At -0.25, scale is 0.75 and rotation is -90 degrees.
			ViewHelper.setRotation(page, position * 360);
		} else if (position <= 1) {
			ViewHelper.setScaleX(page, 1 - position);
			ViewHelper.setScaleY(page, 1 - position);
			ViewHelper.setRotation(page, position * 360);
		}
	}
}
