/*
 * Slides a highlight image beneath a RadioGroup of equal-width buttons. The constructor sizes the
 * image to the screen width divided by the number of children, then listens for checked changes.
 * Each change finds the checked child's index, animates the image from its current x offset to
 * index times that width, and passes the group, id and index to the optional listener. The current
 * index and offset persist between changes, so each animation starts where the previous one ended.
 */
package com.galbenia.easystore.utils;

import android.app.Activity;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

/**
 * 光标位移动画的工具
 */
public class CursorTranslateAnimation {
	
	//图片高亮移动动画偏移
	public static int OFFSET=10;
	
	//切换按钮
	private RadioGroup mRadioGroup;
	
	//当前图片宽
	private int mImgWidth;
	
	//当前背景动画索引
	private int currentIndex;
	
	//当前背景动画偏移
	private int currentOffset;
	
	//背景高亮图片
	private ImageView mImagCursor;
	
	//事件监听
	private OnRadioGroupChangeListener changeListener;
	
	/**
	 * 背景高亮动画移动工具
	 */
	public CursorTranslateAnimation(Activity activity,RadioGroup radioGroup,ImageView imgCursor,OnRadioGroupChangeListener changeListener) {
		
		mRadioGroup=radioGroup;
		mImagCursor=imgCursor;
		
		this.changeListener=changeListener;
		
		currentIndex=0;
		currentOffset=0;		
		
		//初始化
		initImageCursor(activity);
		//开始动画		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The child index is found by matching ids; a checkedId that matches no child,
				// such as -1 when the group is cleared, neither animates nor notifies the
				// listener.
				for(int i=0;i<group.getChildCount();i++){
                    if(group.getChildAt(i).getId()==checkedId){
                    	//动画移动
                    	startAnimation(i);
                    	//切换事件
                    	if(changeListener!=null){
                    		CursorTranslateAnimation.this.changeListener.onCheckedChanged(group,checkedId,i);
                    	}
                        break;
                    }
                }
				
			}
		});
	}
	
	/**
	 * 初始化背景高亮动画
	 */
	private void initImageCursor(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // The group needs at least one child or the integer division throws; for example a 1080 px
        // wide screen with 4 buttons gives 270 px per button.
        mImgWidth=screenW/(mRadioGroup.getChildCount());
        
        ViewGroup.LayoutParams params = mImagCursor.getLayoutParams();
        params.width=mImgWidth;
        mImagCursor.setLayoutParams(params);
        
        mImagCursor.setPadding(OFFSET,0,OFFSET, 0);
        //设置整张图的矩阵
        Matrix matrix = new Matrix();
        matrix.postTranslate(OFFSET, 0);//平移矩阵
        mImagCursor.setImageMatrix(matrix);// 设置图片矩阵
	}
	
	/**
	 * 设置背景动画
	 * @param toPosition 目标索引
	 */
	private void startAnimation(int toPosition){
		// Re-selecting the current index does nothing. A TranslateAnimation only draws the view
		// shifted, so fillAfter keeps it at the end position and both offsets are measured from
		// the view's laid-out spot; moving from index 1 to 3 at 270 px runs from 270 to 810.
		if(toPosition!=currentIndex){
			
			int toOffset=toPosition*mImgWidth;
			
			TranslateAnimation animation=new TranslateAnimation(currentOffset, toOffset, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			
			currentIndex=toPosition;
			currentOffset=toOffset;
			mImagCursor.startAnimation(animation);
		}
	}
	
	/**
	 * 点击事件监听
	 */
	public interface OnRadioGroupChangeListener{
		/**
		 * 切换
		 * @param group
		 * @param checkedId
		 * @param position
		 */
		public void onCheckedChanged(RadioGroup group,int checkedId,int position);
	}
}
