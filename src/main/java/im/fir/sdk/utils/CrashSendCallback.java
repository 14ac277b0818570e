/*
 * Handles the server reply to the first send of one stored crash file, keyed by file name. An ok
 * status or a request_id repeated error starts a CrashSendRunnable on a new thread with the stored
 * context.
 */
package im.fir.sdk.utils;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashSendCallback extends FIRResultCallback {
    final String fileName;
    final Context context;

    CrashSendCallback(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject resultJson = new JSONObject(response);

            Logger.info("send crash success" + response);

            // Other replies start nothing, and unparsable JSON is only printed.
            if (resultJson.has("status") && resultJson.getString("status").equals("ok")) {
                (new Thread(new CrashSendRunnable(context, fileName))).start();
            } else if (resultJson.has("errors") && resultJson.getString("errors").equals("request_id repeated")) {
                (new Thread(new CrashSendRunnable(context, fileName))).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String errorResponse, int statusCode) {
        // Any status of 500 or below starts the runnable. Higher statuses do nothing.
        if (statusCode <= 500) {
            (new Thread(new CrashSendRunnable(context, fileName))).start();
        }
    }

    @Override
    public final void start() {
    }

    @Override
    public final void finish() {
    }
}
