/*
 * Runs as its own thread per request: run() loads the app preferences and dispatches on the
 * ACTION_TYPE integer in the ContentValues passed to the constructor, logging any type other than
 * READ_JSON as unsolved. Every Throwable is caught, so the thread ends by logging that it closed.
 * The proxy methods clear the client's default proxy parameter.
 */
package com.fentalix.seven.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.receiver.UIActionReceiver;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.Key;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;

public class UploadConn extends HttpConn {
	private static final String TAG = "UploadConn";
	private HttpResponse mHttpResponse = null;

	private HttpEntity mHttpEntity = null;
	private MobiService mService;

	private ContentValues mPostValue;
	private Context mContext;
	private int actiontype;

	private HttpGet httpget;
	private HttpPost httppost;

	private SharedPreferences mPrefs;

	private HttpEntity entity;
	private HttpResponse response = null;

	private HttpUriRequest mRequest = null;

	public UploadConn(MobiService ct, ContentValues cv, Context context) {
		super(ct);
		mService = ct;
		mPostValue = cv;
		mContext = context;
	}

	public void run() {
		try {
			MyLog.d(TAG, "UploadConn - run()!");
			mPrefs = mService.getSharedPreferences(Key.PREF_NAME,
					Context.MODE_PRIVATE);

			// getAsInteger returns null when the key is missing, and unboxing then throws, which
			// the catch below logs.
			actiontype = mPostValue.getAsInteger(UIActionReceiver.ACTION_TYPE);
			switch (actiontype) {
			case UIActionReceiver.READ_JSON:
				break;
			default:
				MyLog.e(TAG, "UploadConn- run() unsolved type " + actiontype);
			}
		} catch (Throwable t) {
			MyLog.e(TAG, "run(): ", t);
		}
		MyLog.d(TAG, "UploadConn is closed");
	}

	// No proxy is used: clear any default proxy of the client.
	public void setProxy() {
		mProxy = null;
		mHttpclient.getParams().removeParameter(ConnRouteParams.DEFAULT_PROXY);
	}

	// Remove the http proxy when a system default proxy host is configured.
	public void removeProxy() {
		if (android.net.Proxy.getDefaultHost() != null) {
			mProxy = null;
			mHttpclient.getParams().removeParameter(
					ConnRouteParams.DEFAULT_PROXY);
		}
	}

	/**
	 * Drops the first and last characters, sizes the array as commas plus one, then stores each
	 * comma-terminated piece without its first and last characters. Example: ["a","bc"] becomes
	 * "a","bc" with 2 slots, storing a and bc; "[]" yields a one-element array holding null.
	 */
	public String[] StrList(String ValStr) {
		String str = ValStr.substring(1, ValStr.length() - 1);

		int i = 0;
		String[] returnStr = new String[str.length() + 1
				- (str.replace(",", "")).length()];
		str = str + ",";

		while (str.indexOf(',') > 0) {
			returnStr[i] = str.substring(1, str.indexOf(',') - 1);
			str = str.substring(str.indexOf(',') + 1, str.length());
			i++;
		}
		return returnStr;
	}

}
