/*
 * Creates and clears cache locations under a root that is external storage when it is mounted and
 * the data directory's data/ subfolder otherwise. Every path method first recomputes that root
 * through getRootPath, which stores it in the shared static rootPath, and then appends one of the
 * relative directory constants. It also supplies a millisecond timestamp string and a file size in
 * kilobytes.
 */
package com.galbenia.easystore.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * Last root computed by getRootPath; the methods that concatenate it call getRootPath first so
	 * the root matches the current storage state.
	 */
	private static String rootPath;
	// 缓存保存的根目录
	public static String cacheRootDir = "/easystore/";
	// 图片保存对应目录
	public static String imgCacheDir = cacheRootDir + "imgs/";
	// 视频保存对应目录
	public static String videoCacheDir = cacheRootDir + "videos/";
	// 文件保存对应目录
	public static String fileCacheDir = cacheRootDir + "cachefiles/";
	// volley产生的json文件对应目录
	public static String cacheVolleyDir = cacheRootDir + "volleydatas/";
	//图片路径后缀
	public static String imgSuffix = ".jpg";
	
	/**
	 * 创建缓存文件
	 * @param cacheDirPath
	 * @param prefix
	 * @param suffix
	 * @return
	 */
	public static File CreateTempFile(String cacheDirPath,String prefix,String suffix) {
		getRootPath();
		File file = null;
        try {
        	File f = new File(rootPath+cacheDirPath);
        	if (!f.exists()) {
				f.mkdirs();
			}
		    // createTempFile names the file prefix, a generated part and suffix; the prefix must
		    // be at least three characters, and on an IOException the method returns null after
		    // printing the trace.
		    file = File.createTempFile(prefix,suffix, f);            
        } catch (IOException e) {
            e.printStackTrace();
    	}		
		return file;
	}
	/**
	 * 创建文件夹
	 * @param cacheDirPath
	 * @return
	 */
	public static File createTempDir(String cacheDirPath){

		getRootPath();
		File f = new File(rootPath+cacheDirPath);
		if (!f.exists()) {
			f.mkdirs();
        }
		return f;
	}

	// 获得系统当前时间
	public static String getSysTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	// 返回文件的根目录
	public static String getRootPath() {
		if (checkSDcard()) {
			rootPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/";

		} else {
			rootPath = Environment.getDataDirectory().getAbsolutePath()
					+ "/data/";
		}
		return rootPath;
	}

	// 检测SD卡是否存在
	public static boolean checkSDcard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	// 根据传递的缓存目录删除所有文件和文件夹
	public static boolean deleFiles(String cacheDirPath) {
		boolean f = false;
		try {
			// The directory is created if absent, so a missing or empty directory returns false;
			// when it has entries, deleteDir removes the contents and the directory itself.
			File cacheFile = createTempDir(cacheDirPath);
			if (cacheFile != null && cacheFile.isDirectory()) {
				int size = cacheFile.listFiles().length;
				if (size != 0) {

					f = deleteDir(cacheFile);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return f;
	}

	public static boolean deleteDir(File dir) {

		// Deletion is depth-first and stops at the first entry that fails, returning false and
		// leaving later entries in place; a plain file skips the loop and is deleted directly.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
	/**
	 * 获取文件大小（KB），文件不存在时创建该文件
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFileSizes(File f) throws Exception {
		long s = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			// For a file stream, available() gives the bytes remaining, which here is the whole
			// file size; integer division truncates, so 1536 bytes gives 1. A missing file is
			// created empty and 0 is returned.
			s = fis.available();
		} else {
			f.createNewFile();
			System.out.println("文件不存在");
		}
		return s/1024;
	}
}
