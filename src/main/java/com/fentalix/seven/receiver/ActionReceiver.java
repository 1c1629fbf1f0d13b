/*
 * Base for broadcast receivers that keep a reference to the MobiService.
 */
package com.fentalix.seven.receiver;

import android.content.BroadcastReceiver;

import com.fentalix.seven.service.MobiService;

public abstract class ActionReceiver extends BroadcastReceiver {
	protected MobiService mService = null; 
}
