/*
 * Checks the server for a newer app version, offers an update dialog, downloads the APK with a
 * progress dialog, verifies it and starts its installation. chechNewVersion sends the installed
 * versionCode, reads the download URL and a force flag from the reply, and opens
 * alertUpdateDialog. The dialog's update button starts downLoadApk, which fetches the file on a
 * background thread through getFileFromServer, then checks it with hasSameSignature before
 * installApk. The force flag, the open connection, the temp file and the cancel flag are fields
 * shared by the UI callbacks and the download thread.
 */
package com.galbenia.easystore.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.StandardOfNiftyDialogBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galbenia.easystore.common.Common;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.override.JsonRequestCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class UpdateManager {

	/**
	 * When true, closing the update dialog, cancelling the download or a failed check or download
	 * finishes the activity, and neither dialog can be dismissed by touching outside it or by
	 * pressing back.
	 */
	private boolean forceUpdateApp;
	private volatile File tempApkFile;
	/**
	 * Kept as fields so the cancel button can reach the open connection and the partial file.
	 * Volatile, since the download thread and the cancel button read and write them.
	 */
	private volatile HttpURLConnection conn;
	/**
	 * Set by the cancel button so that the download thread skips both the signature check and the
	 * install once getFileFromServer returns.
	 */
	private volatile boolean downloadCanel;

	private void alertUpdateDialog(final Activity activity,
			final String updateUrl, String msg) {
		try {
			final StandardOfNiftyDialogBuilder dialogBuilder = StandardOfNiftyDialogBuilder
					.getInstance(activity);
			dialogBuilder.isCancelableOnTouchOutside(!forceUpdateApp).withDuration(Common.DIALOG_TIME)
					.withEffect(Effectstype.Fadein).withMessage(msg)
					.withButton1Text("更新").withButton2Text("取消")
					.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The update dialog stays open while the download starts; an empty URL
							// only shows a toast.
							if (!TextUtils.isEmpty(updateUrl)) {
								downLoadApk(activity, updateUrl);
							} else {
								WindowUtil.showToast(activity, "更新失败");
							}
						}
					}).setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							if (forceUpdateApp) {
								activity.finish();
							}
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void chechNewVersion(final Activity activity) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			WindowUtil.showToast(activity, "获取版本信息失败!");
			return;
		}

		// Sends the installed versionCode, for example GetVersion?Version=12; the failure and
		// cancel callbacks do nothing, so a failed request shows no dialog.
		HttpUtil.get("GetVersion?Version=" + packageInfo.versionCode,
				new JsonRequestCallBack(activity, false) {

					@Override
					protected void success(String json,
							ResponseInfo<String> responseInfo, String sourceText) {
						if (!TextUtils.isEmpty(json)) {
							try {
								// json is read as url|flag, and a flag of "1" forces the update. A
								// reply without a second part throws here and lands in the catch,
								// where forceUpdateApp still holds its earlier value.
								String[] versionArray = json.split("\\|");
								String updateUrl = versionArray[0];
								String force = versionArray[1];
								if ("1".equals(force)) {
									forceUpdateApp = true;
								} else {
									forceUpdateApp = false;
								}
								// 提醒更新
								JSONObject jsonobj = new JSONObject(sourceText);
								String msg = jsonobj
										.getString(JsonUtil.FIELD_MSG);
								String status = jsonobj
										.getString(JsonUtil.FIELD_STATUS);
								// Both branches show the dialog; status only chooses between the
								// server's msg and the default prompt.
								if (JsonUtil.FIELD_SUCCESS.equals(status)) {
									// 提示服务器端信息
									alertUpdateDialog(activity, updateUrl, msg);
								} else {
									// 提示更新
									alertUpdateDialog(activity, updateUrl,
											"有新版本,是否需要更新？");
								}
							} catch (Exception e) {
								e.printStackTrace();
								WindowUtil.showToast(activity, "获取版本信息失败!");
								if (forceUpdateApp) {
									//强制升级时获取版本信息失败则结束程序
									activity.finish();
								}
							}
						}
					}

					@Override
					protected void failure(HttpException error, String msg) {

					}

					@Override
					protected void cancel() {

					}

				});
	}

	protected void downLoadApk(final Activity activity, final String url) {
		// Reset so that a new download after an earlier cancel is not treated as cancelled.
		downloadCanel = false;
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setButton("取消下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				pd.dismiss();
				downloadCanel = true;
				deleteFile(tempApkFile);
				if (forceUpdateApp) {
					activity.finish();
				}
				// Disconnects on its own thread after a 200 ms pause; closing the connection ends
				// the read loop running in getFileFromServer.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
							if (conn != null) {
								conn.disconnect();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}.start();

			}

		});
		pd.setCancelable(!forceUpdateApp);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					File file = getFileFromServer(url, pd);
					if (!downloadCanel) {
						// getFileFromServer returns null when external storage is not mounted, and
						// hasSameSignature(null) is false, so that case also throws
						// SecurityException. The catch below turns it into the toast and, if the
						// update is forced, finishes the activity.
						if (!hasSameSignature(activity, file)) {
							deleteFile(file);
							throw new SecurityException();
						}
						installApk(activity, file);
					}
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					WindowUtil.showToast(activity, "文件未找到!");
					if (forceUpdateApp) {
						activity.finish();
					}
				}

			}
		}.start();
	}
	
	/**
	 * Accepts the file only if its package name matches this app and its signature array equals
	 * the installed one element by element, in order. An unreadable archive, or one without
	 * signatures, is rejected.
	 */
	private static boolean hasSameSignature(Activity activity, File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = activity.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return activity.getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(installedInfo.signatures,
							archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			try {
				// Empties directories recursively first, because File.delete fails on a directory
				// that is not empty.
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					if (files.length > 0) {
						for (File file2 : files) {
							deleteFile(file2);
						}
					}
				}
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			 conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			// Both the progress maximum and the progress are in bytes; getContentLength gives -1
			// when the server sends no length.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			tempApkFile = FileUtil.CreateTempFile(FileUtil.fileCacheDir,
					"easystore", ".apk");
			FileOutputStream fos = new FileOutputStream(tempApkFile);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			try {
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// Progress is the count of bytes read so far; for example, after three full
					// 1024-byte reads it is 3072.
					pd.setProgress(total);
				}
			} finally {
				fos.close();
				bis.close();
				is.close();
			}
			return tempApkFile;
		} else {
			return null;
		}
	}

	protected void installApk(Activity activity, File file) {
		Intent intent = new Intent();
		// ACTION_VIEW with the APK MIME type hands the file to the system package installer;
		// NEW_TASK starts that screen in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);

	}
}
