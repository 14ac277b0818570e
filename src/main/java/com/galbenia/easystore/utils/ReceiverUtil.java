/*
 * Wraps LocalBroadcastManager so that a screen can register a callback for one action string, fire
 * that action, and later unregister with the receiver returned at registration.
 */
package com.galbenia.easystore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class ReceiverUtil {
	
	public interface LocalReceive{
		public void receive();
	}

	/**
	 * Returns the receiver, which the caller hands to unregestLocalReceiver when its screen is destroyed.
	 */
	public static BroadcastReceiver regestLocalReceiver(Context mContext,String mAction,final LocalReceive mLocalReceive) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(mAction);
	    BroadcastReceiver mReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// The intent and its extras are ignored; each matching broadcast simply calls
	        	// receive once.
	        	mLocalReceive.receive();
	        }
	    };
	    
	    // LocalBroadcastManager delivers only within this process.
	    broadcastManager.registerReceiver(mReceiver, intentFilter);
	    return mReceiver;
	}
	
	public static void unregestLocalReceiver(Context mContext,BroadcastReceiver mReceiver) {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
	}
	
	
	public static void sendLocalBroadCast(Context mContext,String mAction){	
		// Sends a bare intent that carries only the action, so every receiver registered for that
		// action string is triggered.
		Intent intent = new Intent(mAction);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	
	
}
