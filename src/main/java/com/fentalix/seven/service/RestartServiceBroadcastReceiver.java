package com.fentalix.seven.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.seven.log.MyLog;

/**
 * Receives MobiService's 10-minute alarm and starts the service again.
 */
public class RestartServiceBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "RestartServiceBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.d(TAG, "onReceive " + intent.getAction());
		// Starting a service that is already running creates no second instance; it only calls
		// onStartCommand again.
		context.startService(new Intent(context, MobiService.class));
	}
}
