package com.galbenia.easystore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbenia.easystore.utils.BitmapUtil;

import java.util.ArrayList;

public class ImageViewAdapter extends PagerAdapter {
	
	public ArrayList<String> ads;
	private Context context;
	
	public ImageViewAdapter(Context mContext, ArrayList<String> ads ) {
		
		this.context = mContext;
		
		this.ads = ads;
		
	}
	
	/**
	 * Maps the endless position onto the list. Example: with 5 images, position 7 shows image 2.
	 */
	@Override
	public View instantiateItem(ViewGroup container, int position) {

		/* 循环轮播，映射到实际图片下标 */
		position %= ads.size();

		int index = position;

		ImageView imgPhoto = new ImageView(context);

		imgPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		
		container.addView(imgPhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		if (ads.size() > index) {

			BitmapUtil.getInstance(context).displayImage(imgPhoto, ads.get(index));
					
		}

		return imgPhoto;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Effectively endless count so the pager keeps swiping; instantiateItem wraps each
		// position onto the real list. With no ads there are no pages.
		return ads.isEmpty() ? 0 : Integer.MAX_VALUE;
	}
	
}
