package com.fentalix.seven.net;

import com.fentalix.seven.service.MobiService;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each connection is a Thread, so its request runs off the caller's thread once start() is called.
 */
public abstract class HttpConn extends Thread {
	/** Network object */
	protected DefaultHttpClient mHttpclient = new DefaultHttpClient();

	/** Http Proxy connection object */
	protected HttpHost mProxy = null;

	/** Context */
	protected MobiService mService = null;

	protected HttpConn(MobiService ct) {
		mService = ct;

	}

	/**
	 * Subclasses decide how mHttpclient routes through a proxy before a request is made.
	 */
	public abstract void setProxy();

	public abstract void removeProxy();

	/**
	 * generate a new HttpPost object, which has already finished the params'
	 * setting
	 * 
	 * @param url
	 *            the url request to establish
	 * @param readtimeout
	 *            the socket timeout
	 * @param conntimeout
	 *            the connection timeout
	 * @return the generated HttpPost object
	 */
	public HttpPost generateHttpPost(String url, int readtimeout,
			int conntimeout) {
		// The timeouts are set on this request only, not on the shared client.
		HttpPost httppost = new HttpPost(url);
		// Both timeouts are in milliseconds, and 0 means wait without limit.
		httppost.getParams().setParameter("http.socket.timeout", readtimeout)
				.setParameter("http.connection.timeout", conntimeout);
		return httppost;
	}

	/**
	 * generate a new HttpGet object, which has already finished the params'
	 * setting
	 * 
	 * @param url
	 *            the url request to establish
	 * @param readtimeout
	 *            the socket timeout
	 * @param conntimeout
	 *            the connection timeout
	 * @return the generated HttpGet object
	 */
	public HttpGet generateHttpGet(String url, int readtimeout, int conntimeout) {
		HttpGet httpget = new HttpGet(url);
		httpget.getParams().setParameter("http.socket.timeout", readtimeout)
				.setParameter("http.connection.timeout", conntimeout);
		return httpget;
	}
}
