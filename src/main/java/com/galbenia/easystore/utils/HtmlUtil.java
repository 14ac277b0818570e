/*
 * Lets a WebView page offer to save its images to the device. MyWebViewClient runs after each page
 * load and injects script that sets every img element's click handler to call openImage on a
 * JavaScript object named imagelistner; a JavascriptInter must be exposed to the page under that
 * name for the clicks to arrive. openImage asks for confirmation on the main thread, and
 * downAndSaveImg downloads the image with xUtils into a folder on external storage while a
 * progress dialog shows bytes received, then inserts the file into the media store and asks the
 * media scanner to index it.
 */
package com.galbenia.easystore.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * html工具
 */
public class HtmlUtil {
	
    /**
     * 获取程序名称
     * @return
     */
    public String getApplicationName(Context mContext) {
        // Reads the label shown for this package; downAndSaveImg uses it as the saved image's file
        // name prefix.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
            		mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =(String)packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
    
    /**
     * 关闭进度条
     * @param mProgressDialog
     */
    private void mProgressDialogDismiss(ProgressDialog mProgressDialog) {
        // Dismisses only a showing dialog, so the cancel listener and both download callbacks can
        // all call it without checking first.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * 对图片点击事件的监听
     * @param contentWebView
     */
    public void addImageClickListener(WebView contentWebView){//待网页加载完全后设置图片点击的监听方法  
        // The script runs once per call as an immediately invoked function, so only img elements
        // present at that moment get the handler, and any onclick they already had is replaced;
        // this.src passes the image's resolved address.
        contentWebView.loadUrl("javascript:(function(){" +"var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++)" +"{"  +"objs[i].onclick=function()" +
                "{" +"window.imagelistner.openImage(this.src);" +"}" + "}" +
                "})()");  
    }
    
    /**
     * 与自定义接口进行数据交互
     */
    public class JavascriptInter{
        private Context context;
         
        /**
         * 交互构造
         * @param context
         */
        public JavascriptInter(Context context){
            this.context = context;
        }
        
        /**
         * 图片保存对话框
         * @param img url地址
         */
        @JavascriptInterface
        public void openImage(final String img) {
            // Confirming downloads and saves the clicked image. Cancel only closes the dialog.
            // The page calls this on the WebView's bridge thread, so the dialog is shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context).setTitle("保存图片").setMessage("保存在系统相册").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            downAndSaveImg(context, img);
                            arg0.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    }).show();
                }
            });
             
        }
         
        /**
         * 下载图片保存
         * @param context 上下文
         * @param img 图片url地址
         */
        private void downAndSaveImg(final Context context, final String img) {
            if(!Environment.getExternalStorageState().equals(
            		Environment.MEDIA_MOUNTED)) {
                Toast.makeText(context, "未挂载sd卡！", Toast.LENGTH_SHORT).show();
            } else {
                // The file name is the app label, "_", the current millis and ".jpg", under
                // HTML5TEST/ on external storage.
                final String imgName = getApplicationName(context) + "_"
                        + System.currentTimeMillis() + ".jpg";
                String dir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/HTML5TEST/";
                File folderFile = new File(dir);
                if(!folderFile.exists()) {
                    folderFile.mkdirs();
                }
                // For example, a label of "Store" saved at millis 1700000000000 gives
                // ".../HTML5TEST/Store_1700000000000.jpg".
                final String saveImgPath = dir + imgName;
                final File tempFile = new File(saveImgPath);
                final ProgressDialog mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("下载图片");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else {
                    mProgressDialog.show();
                }
                // An empty address shows a toast without starting a download; the progress dialog
                // already shown stays up until the user cancels it.
                if(!TextUtils.isEmpty(img)) {
                    //使用xUtils下载并保存图片
                    HttpUtils mHttpUtils = new HttpUtils(10000);
                    mHttpUtils.download(img,saveImgPath,new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current,boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // current is the number of bytes received so far, narrowed to int for
                            // the dialog.
                            mProgressDialog.setProgress((int) current);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                            try {
                                // insertImage copies the downloaded file into the media store
                                // under imgName, and the broadcast then asks the media scanner to
                                // index the file on disk; failures of either show a toast.
                                String picPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
                                        saveImgPath, imgName, "description");
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
                                        Uri.fromFile(tempFile)));
                            } catch(Exception e) {
                                Toast.makeText(context, "保存失败!", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            if(tempFile!=null){
                                // Marks the downloaded file for deletion when the VM exits; the
                                // media store keeps the copy made by insertImage.
                                tempFile.deleteOnExit();
                            }
                            mProgressDialogDismiss(mProgressDialog);
                            Toast.makeText(context, "图片下载成功！", Toast.LENGTH_SHORT).show();
                        }
                         
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            mProgressDialogDismiss(mProgressDialog);
                            Toast.makeText(context, "图片下载失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(context, "找不到此图片地址！", Toast.LENGTH_SHORT).show();
                }
                // Cancelling the dialog only dismisses it through the shared helper.
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        mProgressDialogDismiss(mProgressDialog);
                    }
                });
            }
        }
    }
     
    /**
     * 覆写WebViewClient的onPageFinished以对图片添加监听
     *
     */
    public class MyWebViewClient extends WebViewClient{
    	/**
    	 * Images get click handlers only when the WebView uses this client, because the injection
    	 * happens after each finished page load.
    	 */
    	@Override
	     public void onPageFinished(WebView view, String url) {
	         super.onPageFinished(view, url);
	      // 注入js函数，为图片添加点击监听
	      addImageClickListener(view);
	    }
    }

}
