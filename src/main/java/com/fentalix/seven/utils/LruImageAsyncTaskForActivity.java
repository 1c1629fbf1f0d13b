package com.fentalix.seven.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.table.DBConst;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @项目名称：Mobi  7+ 运动
 * @包名：com.fentalix.seven.utils
 * @类名称：LruImageAsyncTaskForActivity.java
 * @类描述：动态显示LRUcache图像的AsyncTask
 */
public class LruImageAsyncTaskForActivity extends AsyncTask<String, Void, Bitmap> {

	private String imageUrl;

	private ImageView mImageView;

	private Activity mContext;

	private File imagefile;
	private int w;
	private int h;
	/**
	 * The cache, w and h arguments are accepted but ignored. The fields w and h stay 0.
	 */
	public LruImageAsyncTaskForActivity(Activity context, ImageView imageView, LruCache<String, Bitmap> cache, int w, int h) {
		mContext = context;
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bmp = null;
		// The network stream and the connection are not closed on any path.
		imageUrl = params[0];
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setAllowUserInteraction(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("GET");
			conn.connect();
			InputStream stream = conn.getInputStream();

			String md5 = StringUtil.encodeByMD5(imageUrl);
			File path = new File(Environment.getExternalStorageDirectory(), DBConst.PATH_IMAGE);
			// The name and location must stay the same as in LruCacheImageViewLoaderForActivity,
			// so that a later load finds this file.
			imagefile = new File(path, md5);
			if (!path.exists()) {
				path.mkdirs();
			}
			// 从网络上缓存到本地bitmap, 使用此方法便于动态加载
			BitmapUtil.copy(stream, imagefile);
			// Any exception above leaves bmp null, and the catch deletes a partly written file.
			bmp = BitmapFactory.decodeFile(imagefile.getAbsolutePath());

		} catch (Exception e) {
			MyLog.d("LruImageAsyncTask",imageUrl);
			e.printStackTrace();
			// A partly written file would later be read as the cached image.
			if (imagefile != null) {
				imagefile.delete();
			}
		}

		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		LruCacheImageViewLoaderForActivity.urlAlreadyInDownload.remove(imageUrl);
		MyLog.d("LruImageAsyncTaskForAcitivity","result="+(result==null));
		// A null result, or a view whose tag now names another URL, keeps what it shows.
		if (result != null && imageUrl.equals(mImageView.getTag())) {
			mImageView.setImageBitmap(result);
		}
	}
}
