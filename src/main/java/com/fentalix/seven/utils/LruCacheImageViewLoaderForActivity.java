package com.fentalix.seven.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.table.DBConst;

import java.io.File;
import java.util.HashMap;

/**
 * @项目名称：Mobiseven
 * @包名：com.fentalix.seven.utils
 * @类描述：加载LRUcache图像的工具类
 */
public class LruCacheImageViewLoaderForActivity {

	/**
	 * This map is separate from the Fragment loader's map, so the same file can be downloaded once
	 * from each. The download task removes its URL when it ends.
	 */
	static HashMap<String, Boolean> urlAlreadyInDownload = new HashMap<String, Boolean>();

	/**
	 * 加载图像
	 * @param mContext    所在Activity上下文
	 * @param mImageView	显示的view
	 * @param imageUrl		网址
	 * @param cache			缓存LRU cache
	 * @param defaultBitmap 默认空的图片
	 * @param w				图片宽度
	 * @param h				图片高度
	 */
	public static void loadImage(Activity mContext, ImageView mImageView, String imageUrl, LruCache<String, Bitmap> cache, Bitmap defaultBitmap, int w, int h) {
		// The tag names the URL this view now shows, so a download for an earlier URL leaves it
		// alone.
		mImageView.setTag(imageUrl);
		if (imageUrl != null && !"".equals(imageUrl)) {
			MyLog.d("LruCacheImageViewLoaderForActivity","  imageUrl="+imageUrl);
			Bitmap bitmapRef = cache.get(imageUrl);
			if (bitmapRef != null && !bitmapRef.isRecycled()) {
				mImageView.setImageBitmap(bitmapRef);
				MyLog.d("LruCacheImageViewLoaderForActivity", "use bitmapcache");
			} else {
				// This path and the MD5 naming must match LruImageAsyncTaskForActivity, or cached
				// files will never be found.
				File path = new File(Environment.getExternalStorageDirectory(), DBConst.PATH_IMAGE);
				String md5 = StringUtil.encodeByMD5(imageUrl);
				if (!path.exists()) {
					path.mkdirs();
				}
				File imagefile = new File(path, md5);
				if (imagefile.exists()) {
					// If decoding returns null, the file counts as unusable and a download is
					// started, unless one was already started before.
					Bitmap bitmap = BitmapUtil.getBitmapFromFileWithWandH(w, h, imagefile.getAbsolutePath());
					if (bitmap != null) {
						MyLog.d("LruCacheImageViewLoaderForActivity", "LOCALDATA  imagefilepath =" + imagefile.getAbsolutePath());
						mImageView.setImageBitmap(bitmap);
						cache.put(imageUrl, bitmap);
					} else {
						if (!urlAlreadyInDownload.containsKey(imageUrl)) {
							MyLog.d("LruCacheImageViewLoaderForActivity", "download~~~~~1");
							// The cache, w and h are passed in, but the task's constructor does
							// not keep them. Results therefore reach the cache only through a
							// later file read.
							new LruImageAsyncTaskForActivity(mContext, mImageView, cache, w, h).execute(imageUrl);
							urlAlreadyInDownload.put(imageUrl, true);
						}
					}
				} else {
					if (!urlAlreadyInDownload.containsKey(imageUrl)) {
						MyLog.d("LruCacheImageViewLoaderForActivity", "download~~~~~2");
						new LruImageAsyncTaskForActivity(mContext, mImageView, cache, w, h).execute(imageUrl);
						urlAlreadyInDownload.put(imageUrl, true);
					}
				}

			}

		} else {
			mImageView.setImageBitmap(defaultBitmap);
		}
	}



}
