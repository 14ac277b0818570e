/*
 * Reads crash text files from the app's files directory and posts each one to the API, with a
 * per-file callback reacting to the reply. It also builds the JSON bodies that are sent: app and
 * device info, a timestamp in seconds, the general key, a request id and a signature over the
 * timestamp and key. The crash report variant adds a crash object fingerprinted by an MD5 of the
 * first trace lines and the app version, plus any customize values. Every builder overwrites
 * AppInfo's static package and version fields before building the app JSON, so those fields
 * reflect the latest call.
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import im.fir.sdk.FIR;
import im.fir.sdk.data.ApiClient;
import im.fir.sdk.module.AppInfo;
import im.fir.sdk.module.CrashInfo;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashUtil {
    public static void sendStoredCrashes(Context context) {
        // Without a network, nothing is read or sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.log("CrashUtil", "please check your network");
            return;
        }

        // This is a map of file name to file text. It is empty when the crashLog directory is
        // absent, in which case the loop below posts nothing.
        HashMap stored = readCrashLogs(context);
        Iterator iterator = stored.keySet().iterator();

        // The client is initialised once before any post in this pass.
        ApiClient.init();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String data = (String) stored.get(key);
            Logger.debug(data);
            try {
                // Each file is posted as a UTF-8 body, and its name travels in the callback so the
                // reply handling can act on that file. Posts run in HashMap key order, which is
                // unspecified.
                ApiClient.post(context, new StringEntity(data, "utf-8"), new CrashSendCallback(context, key));
            } catch (Exception e) {
                // A failure building or posting one file is printed, and the loop moves on to the
                // next file.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same network check as sendStoredCrashes, but hands the work to a SendAllCrashesTask
     * through TaskRunner instead of posting here.
     */
    public static void sendStoredCrashesInBackground(Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.log("CrashUtil", "please check your network");
            return;
        }
        TaskRunner.execute(new SendAllCrashesTask(context));
    }

    /**
     * Appends crashText to dirStr + fileName, creating the directory first if needed. No separator
     * is inserted, so dirStr must end with one: "crashLog/" + "a.txt" lands inside the directory,
     * while "crashLog" + "a.txt" names a sibling file.
     */
    public static void appendToFile(String dirStr, String fileName, String crashText) {
        try {
            File fDir = new File(dirStr);
            if (!fDir.exists()) {
                fDir.mkdirs();
            }

            String path = dirStr + fileName;
            BufferedOutputStream outputStream = null;
            try {
                // The true flag opens the file in append mode, so repeated calls add to it rather
                // than replacing it.
                outputStream = new BufferedOutputStream(new FileOutputStream(path, true));
                // getBytes encodes with the platform default charset.
                outputStream.write(new String(crashText).getBytes());
                outputStream.flush();
                // This return still runs the finally block, so the stream is closed on success and
                // after both caught errors.
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                if (outputStream != null) {
                    // An IOException from close escapes to the outer catch and is logged through
                    // Logger.error instead of printed.
                    outputStream.close();
                }
            }

        } catch (Exception e) {
            Logger.error("an error occured while writing file... " + e);
        }
    }


    /**
     * Renders the throwable's printed trace to a string, then appends each cause's trace again by
     * walking getCause until it is null. The result feeds both the fingerprint and the stack field
     * in buildCrashReport.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        // Closing flushes the PrintWriter into the StringWriter before the text is read.
        printWriter.close();
        return stringWriter.toString();
    }


    /**
     * This returns a map of file name to UTF-8 contents for every file in files/crashLog. It is
     * empty if the directory is missing. A file that fails to read is left out and the rest are
     * still read; a file that cannot be opened stops reading and returns what was read so far.
     */
    private static HashMap readCrashLogs(Context context) {
        HashMap stored = new HashMap();
        try {
            String dirStr = context.getFilesDir() + "/" + "crashLog";
            File file = new File(dirStr);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getName();
                        FileInputStream fileInputStream = new FileInputStream(dirStr + "/" + fileName);
                        try {
                            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                            // The buffer is sized by available() and filled by a single read
                            // before decoding.
                            byte[] data = new byte[dataInputStream.available()];
                            dataInputStream.read(data);
                            String text = EncodingUtils.getString(data, "UTF-8");
                            stored.put(fileName, text);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally so each opened file is released even
                            // when reading it fails.
                            fileInputStream.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stored;
    }

    /**
     * Works like readCrashLogs but over files/count, returning file name to UTF-8 text. The map is
     * empty if the directory is missing. A file whose read fails is skipped, and one that cannot
     * be opened ends the scan with what was read so far.
     */
    static HashMap readCountLogs(Context context) {
        HashMap stored = new HashMap();
        try {
            String dirStr = context.getFilesDir() + "/" + "count";
            File file = new File(dirStr);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getName();
                        FileInputStream fileInputStream = new FileInputStream(dirStr + "/" + fileName);
                        try {
                            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                            byte[] data = new byte[dataInputStream.available()];
                            dataInputStream.read(data);
                            String text = EncodingUtils.getString(data, "UTF-8");
                            stored.put(fileName, text);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            fileInputStream.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stored;
    }



    /**
     * Builds the full crash JSON for a throwable. An isManual of -1 leaves out the crash object,
     * so the body carries only app, device, customize, timestamp, key, request id and signature;
     * any other value is stored as manual_commit. Returns null if JSON building fails or the
     * package is not found; other exceptions propagate.
     */
    public static String buildCrashReport(Context context, Throwable throwable, String requestId, int isManual) {
        try {
            JSONObject device = NetworkUtil.getDeviceInfo(context);
            AppInfo.packageName = context.getPackageName();
            // Package info is looked up twice, once per version field. Both lookups must succeed,
            // or NameNotFoundException makes the method return null.
            AppInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
            AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            JSONObject appInfo = AppInfo.buildAppJson();
            String stackTrace = stackTraceToString(throwable);
            String[] stackSplit;
            if (stackTrace.contains("\\r\\n")) {
                stackSplit = stackTrace.split("\\r\\n");
            } else if (stackTrace.contains("\\n")) {
                stackSplit = stackTrace.split("\\n");
            } else {
                stackSplit = stackTrace.split("\\n\\tat");
            }

            // The first lines of the trace together with the app version identify the crash
            StringBuilder stackHead = new StringBuilder();
            // At most five pieces are joined, with no separator between them; a trace that splits
            // into three pieces uses all three.
            for (int i = 0; i < 5 && i < stackSplit.length; i++) {
                stackHead.append(String.valueOf(stackSplit[i]));
            }

            JSONObject crashInfo = new JSONObject();
            if (isManual != -1) {
                // The fingerprint is the MD5 of the joined lines followed by versionCode and
                // versionName, so the same top of trace in a new app version gives a different
                // md5.
                CrashInfo.md5 = Md5Util.md5(stackHead.toString() + AppInfo.versionCode + AppInfo.versionName);
                CrashInfo.title = throwable.toString();
                CrashInfo.stack = stackTrace;
                // CrashInfo's static fields are set before the bundle reads them back, so they
                // hold this crash until the next call.
                CrashInfo.manualCommit = isManual;
                Bundle bundle = new Bundle();
                bundle.putString("title", CrashInfo.title);
                bundle.putString("md5", CrashInfo.md5);
                bundle.putInt("manual_commit", CrashInfo.manualCommit);
                bundle.putString("stack", CrashInfo.stack);
                crashInfo.put("crash", JsonUtil.fromBundle(bundle));
            }
            // Converts to seconds since the epoch by integer division: 12345678 ms gives 12345.
            long ts = System.currentTimeMillis() / 1000L;

            // buildCustomizeJson is called up to three times here. customize is added only when
            // the result is non-null and has at least one key.
            if (buildCustomizeJson() != null && buildCustomizeJson().length() > 0) {
                crashInfo.put("customize", buildCustomizeJson());
            }
            crashInfo.put("app", appInfo);
            crashInfo.put("device", device);
            crashInfo.put("ts", String.valueOf(ts));
            crashInfo.put("key", FIR.GENERAL_KEY);
            crashInfo.put("request_id", requestId);
            // The signature covers only the timestamp string and the general key, using the same
            // ts value sent above.
            crashInfo.put("sign", SignUtil.sign(String.valueOf(ts), FIR.GENERAL_KEY));
            return crashInfo.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts FIR's customize map to JSON. Any exception, such as one from a null map, is printed
     * and yields null, which buildCrashReport then skips.
     */
    private static JSONObject buildCustomizeJson() {
        JSONObject customize = null;
        try {
            Map customizeValue = FIR.getCustomizeValue();
            customizeValue.putAll(customizeValue);
            customize = JsonUtil.fromMap(customizeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customize;
    }

    /**
     * Builds a body without crash or customize data: app, device, ts in seconds, key, request id
     * and sign. The body is logged through Logger.debug before it is returned, and the method
     * returns null on a JSON or package lookup failure.
     */
    public static String buildRequestBody(Context context, String requestId) {
        try {
            JSONObject device = NetworkUtil.getDeviceInfo(context);
            AppInfo.packageName = context.getPackageName();
            AppInfo.versionCode = (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "");
            AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            JSONObject appValue = AppInfo.buildAppJson();
            long ts = System.currentTimeMillis() / 1000L;
            JSONObject requestBody = new JSONObject();
            requestBody.put("app", appValue);
            requestBody.put("device", device);
            requestBody.put("ts", String.valueOf(ts));
            requestBody.put("key", FIR.GENERAL_KEY);
            requestBody.put("request_id", requestId);
            requestBody.put("sign", SignUtil.sign(String.valueOf(ts), FIR.GENERAL_KEY));
            Logger.debug(requestBody.toString());
            return requestBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the same fields, in the same order and from the same inputs, as buildRequestBody.
     */
    public static String buildSignedRequestBody(Context context, String requestId) {
        try {
            JSONObject device = NetworkUtil.getDeviceInfo(context);
            AppInfo.packageName = context.getPackageName();
            AppInfo.versionCode = (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "");
            AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            JSONObject appValue = AppInfo.buildAppJson();
            long ts = System.currentTimeMillis() / 1000L;
            JSONObject signRequestBody = new JSONObject();
            signRequestBody.put("app", appValue);
            signRequestBody.put("device", device);
            signRequestBody.put("ts", String.valueOf(ts));
            signRequestBody.put("key", FIR.GENERAL_KEY);
            signRequestBody.put("request_id", requestId);
            signRequestBody.put("sign", SignUtil.sign(String.valueOf(ts), FIR.GENERAL_KEY));
            Logger.debug(signRequestBody.toString());
            return signRequestBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
