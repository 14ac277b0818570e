/*
 * Callback returning a picture as file and bitmap, with its position.
 */
package com.galbenia.easystore.able;

import android.graphics.Bitmap;

import java.io.File;

/*******
 * 用户图片返回接口
 * 
 * 
 */
public interface OnPictureBackAble
{

	public void onPictureBack(int position, File file, Bitmap bitmap);

}
