/*
 * Handles the server reply to a crash resend for one stored file. A reply whose status is ok, or
 * whose errors field is request_id repeated, starts a CrashResendRunnable for that file on a new
 * thread, using the owning task's context.
 */
package im.fir.sdk.utils;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashResendCallback extends FIRResultCallback {
    final String fileName;
    final SendAllCrashesTask owner;

    CrashResendCallback(SendAllCrashesTask task, String fileName) {
        owner = task;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            Logger.info("send crash success" + response);

            // Any other reply, including one with neither field, starts nothing. Unparsable JSON
            // is only printed.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("ok")) {
                (new Thread(new CrashResendRunnable(owner.context, fileName))).start();
            } else if (jsonObject.has("errors") && jsonObject.getString("errors").equals("request_id repeated")) {
                (new Thread(new CrashResendRunnable(owner.context, fileName))).start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String errorResponse, int statusCode) {
        // Statuses up to and including 500 start the runnable. Anything above 500 does nothing.
        if (statusCode <= 500) {
            (new Thread(new CrashResendRunnable(owner.context, fileName))).start();
        }
    }

    @Override
    public final void start() {
    }

    @Override
    public final void finish() {
    }
}
