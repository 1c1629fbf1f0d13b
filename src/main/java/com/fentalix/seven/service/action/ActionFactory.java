/*
 * Turns a numeric part into a broadcast sent from the service: part 1 sends
 * ActionType.ACTION_SHOW_CATEGOR and any other value is only logged. ct must be the MobiService
 * because it is cast and kept in a static field. A failed cast or send is caught and logged, so
 * callers never see an exception, and actionInfo is not read.
 */
package com.fentalix.seven.service.action;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.receiver.ActionType;
import com.fentalix.seven.service.MobiService;

public class ActionFactory {

	private static final String TAG = "ActionFactory"; 
	private static MobiService mService = null;
	public static void handleAction(ContentValues actionInfo, int part, Context ct) {
		try {
				mService = (MobiService) ct;
	                switch(part) {
	                case 1:{
	                	Intent myIntent = new Intent(ActionType.ACTION_SHOW_CATEGOR);
	                	mService.sendBroadcast(myIntent);
	                	break;
	                } 
	                default:
	                    MyLog.e(TAG, TAG + " - createAction(): unsolved type!" + part);
	                    break;
	                }

	            }
		catch (Throwable t) {
			MyLog.e(TAG, TAG + " - createAction()", t);
		}
	}
}
