// Stand-in for TalkingData's TCAgent (no analytics service here): logs the page and event calls, records nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void onResume(Activity activity) {
        Log.d("TCAgent", "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d("TCAgent", "pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("TCAgent", "event " + eventId + ": " + label);
    }
}
