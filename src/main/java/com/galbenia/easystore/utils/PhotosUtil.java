/*
 * Launches the camera, the gallery picker and a crop intent through startActivityForResult, and
 * builds timestamped image files in app storage. Results come back to the caller's
 * onActivityResult under the given request code. takeCamera returns the target file up front,
 * because the camera writes into it and reports no path.
 */
package com.galbenia.easystore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、相册选图、裁剪
 */
public class PhotosUtil {

    /**
     * Each name is used, lower-cased, as the file extension.
     */
    public enum Image_Format {
        JPG
    }

    /**
     * 打开相机，照片写入返回的文件(经FileProvider以content://交给相机)
     */
    public static File takeCamera(Activity activity, int requestCode) {
        File file = getPhotoName(activity, Image_Format.JPG);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared as packageName + ".fileprovider";
        // otherwise getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Without this grant, the camera app cannot write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * 打开相册选图，选中的图片Uri在返回数据中，由调用者再裁剪
     */
    public static void getPhotoByGalleryAndCrop(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪文件中的图片，结果写回该文件
     */
    public static void doCropPhoto(Activity activity, int requestCode, int aspectX, int aspectY, File file,
            int outputX, int outputY) {
        // Source and output are the same file, so the cropped image replaces the original.
        doCropPhoto(activity, requestCode, aspectX, aspectY, Uri.fromFile(file), file, outputX, outputY);
    }

    /**
     * 裁剪图片：结果写入output，同时在返回数据的"data"中带回Bitmap
     */
    public static void doCropPhoto(Activity activity, int requestCode, int aspectX, int aspectY, Uri source,
            File output, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 新建图片文件名(应用的外部图片目录，没有时用缓存目录)
     */
    public static File getPhotoName(Context context, Image_Format format) {
        // This returns null when external storage is unavailable, which is why the cache directory
        // is the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The result is not checked; a directory that already exists is fine.
        dir.mkdirs();
        // The millisecond timestamp keeps names distinct unless two calls fall in the same
        // millisecond.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        // Locale.US keeps the extension "jpg" whatever the device language.
        return new File(dir, name + "." + format.name().toLowerCase(Locale.US));
    }
}
