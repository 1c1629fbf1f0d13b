/*
 * Maps an action type code to a receiver: UI_ACTION yields a new UIActionReceiver; any other code
 * is logged and returns null.
 */
package com.fentalix.seven.receiver;

import com.fentalix.seven.log.MyLog;

public class ReceiverFactory {
	private static final String TAG = "ReceiverFactory";

	public static ActionReceiver create(int type) {
		ActionReceiver ar = null;
		switch (type) {
		case ActionType.UI_ACTION:
			ar = new UIActionReceiver();
			break;
		default:
			MyLog.e(TAG, "ReceiverFactory - create(): unsolved action type!");
		}
		return ar;
	}

}
