/*
 * Receives JPush broadcasts and acts by action type. Registration IDs are ignored. Received custom
 * messages and notifications are relayed as a local "updateMessage" broadcast that other
 * components can refresh on. An opened notification launches SplashActivity in a new task, but
 * only when isAppOnForeground finds that this package is not in the top task.
 */
package com.galbenia.easystore.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galbenia.easystore.ui.SplashActivity;

import java.util.List;

/**
 * 描述：消息推送的广播接受者
 */

public class JPushReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();

        Log.d("bug", "receiver - " + intent.getAction());

        // Any action not matched by a branch falls through with no effect.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            // 注册ID不做处理
        }
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
        {
            // The message text is only printed; the relayed broadcast carries no extras.
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            Intent intentMessage = new Intent("updateMessage");

            context.sendBroadcast(intentMessage);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            Intent intentMessage = new Intent("updateMessage");
            context.sendBroadcast(intentMessage);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            // 判断是否在前台
            if(!isAppOnForeground(context))
            {
                Intent splashIntent = new Intent(context, SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splashIntent);
            }
        }
    }
    // 判断是否在前台
    public boolean isAppOnForeground(Context mContext)
    {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String mPackageName = mContext.getPackageName();
        // Only one task, the most recent, is requested, so the check compares just the topmost
        // task's top activity package with this app's package. An empty list yields false.
        List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0)
        {
            Log.i("bug", "top Activity = "+tasksInfo.get(0).topActivity.getPackageName());
            // 应用程序位于堆栈的顶层
            if (mPackageName.equals(tasksInfo.get(0).topActivity.getPackageName()))
            {
                return true;
            }
        }
        return false;
    }

}
