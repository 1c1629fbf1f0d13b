/*
 * Downloads one image URL off the main thread and saves it in the shared image folder under the
 * URL's MD5 hash. It then decodes the saved file into a Bitmap. LruCacheImageViewLoader starts the
 * task and records the URL in its urlAlreadyInDownload map. onPostExecute, on the main thread,
 * removes that entry whether the download worked or not, then shows the image only if the view's
 * tag still names this URL. The saved file lets a later load read from storage instead of the
 * network.
 */
package com.fentalix.seven.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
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
 * @类名称：LruImageAsyncTask.java
 * @类描述：动态显示LRUcache图像的AsyncTask
 */
public class LruImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private String imageUrl;

	private ImageView mImageView;

	private Fragment mContext;

	private File imagefile;

	public LruImageAsyncTask(Fragment context, ImageView imageView) {
		mContext = context;
		mImageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bmp = null;
		// Only the first argument is used. It is kept in a field so onPostExecute can clear the
		// map entry and compare the view's tag.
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
			imagefile = new File(path, md5);
			if (!path.exists()) {
				path.mkdirs();
			}
			// 从网络上缓存到本地bitmap, 使用此方法便于动态加载
			BitmapUtil.copy(stream, imagefile);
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
		LruCacheImageViewLoader.urlAlreadyInDownload.remove(imageUrl);
		// The view is set only while its tag still names this URL; a reused row may since show
		// another.
		if (result != null && imageUrl.equals(mImageView.getTag())) {
			mImageView.setImageBitmap(result);
		}
		MyLog.d("LruImageAsyncTask","result is null!");
	}
}
