/*
 * Handles the app's UIAction broadcast: it reads the integer ActionType extra and, for READ_JSON,
 * starts an UploadConn thread with a ContentValues carrying that same type. The receiving context
 * is cast to MobiService, so it must be registered on the service; any Throwable, including a
 * failed cast or a null action, is logged instead of thrown.
 */
package com.fentalix.seven.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.net.UploadConn;
import com.fentalix.seven.service.MobiService;

public class UIActionReceiver extends ActionReceiver {

	private static final String TAG = "UIActionReceiver";
	
	public static final String ACTION_TYPE = "ActionType";

	/** Type definition of the specific UI action*/
	public static final int TYPE_DOWNLOAD_AVATAR = 0;

	public static final int READ_JSON = 1;
	private Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mService = (MobiService) context;
			mContext = context;
			String action = intent.getAction();
			MyLog.d(TAG, "UIAction=" + action);
			if(action.equals(ActionType.ACTION_UIACTION)){
				// Gives -1 when the extra is missing, which falls to the default branch.
				int type = intent.getIntExtra(ACTION_TYPE, -1);
				MyLog.d(TAG, "type=" + type);
				switch(type){
				
				case TYPE_DOWNLOAD_AVATAR:

					break;
				
				case READ_JSON:
					ContentValues res = new ContentValues();
					res.put(UIActionReceiver.ACTION_TYPE, UIActionReceiver.READ_JSON);
					UploadConn uploadThread = new UploadConn(
							mService, res, mContext);
					uploadThread.start();
					break;

				default:
					MyLog.e(TAG, "UIActionReceiver - unsolved UIAction Type " + type);
				}
			}
		}catch(Throwable t){
			MyLog.e(TAG, "onReceive", t);
		}
		
	}

}
