package com.fentalix.seven.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.table.DBConst;

import java.io.File;
import java.util.HashMap;

/**
 * @项目名称：Mobi  7+ 运动
 * @包名：com.fentalix.seven.utils
 * @类名称：LruCacheImageViewLoader.java
 * @类描述：加载LRUcache图像的工具类
 */
public class LruCacheImageViewLoader {

	/**
	 * The URLs being downloaded. The download task removes its URL when it ends, so a failed
	 * download is tried again on a later load. The HashMap is not synchronized, so it assumes
	 * calls come from the main thread.
	 */
	static HashMap<String, Boolean> urlAlreadyInDownload = new HashMap<String, Boolean>();

	/**
	 * 加载图像
	 * @param mContext    所在Fragment上下文
	 * @param mImageView	显示的view
	 * @param imageUrl		网址
	 * @param cache			缓存LRU cache
	 * @param defaultBitmap 默认空的图片
	 * @param w				图片宽度
	 * @param h				图片高度
	 */
	public static void loadImage(Fragment mContext, ImageView mImageView, String imageUrl, LruCache<String, Bitmap> cache, Bitmap defaultBitmap, int w, int h) {
		// The tag names the URL this view now shows, so a download for an earlier URL leaves it
		// alone.
		mImageView.setTag(imageUrl);
		// 如果图像地址不为空
		if (imageUrl != null && !"".equals(imageUrl)) {
			// 获取缓存的bitmap对象
			Bitmap bitmapRef = cache.get(imageUrl);
			// 如果获取成功，设置Bitmap到ImageView
			if (bitmapRef != null && !bitmapRef.isRecycled()) {
				// Recycled bitmaps are skipped, because drawing a recycled bitmap would throw.
				mImageView.setImageBitmap(bitmapRef);
				MyLog.d("LruCacheImageViewLoader", "use bitmapcache");
			} else {
				// 否则，检查本地存储卡是否存在这个图片文件
				// 文件存在的时候,判断文件是否下载成功
				File path = new File(Environment.getExternalStorageDirectory(), DBConst.PATH_IMAGE);
				// The local file name is the MD5 of the URL. The download task uses the same
				// directory and name, so both sides must change together.
				String md5 = StringUtil.encodeByMD5(imageUrl);
				if (!path.exists()) {
					path.mkdirs();
				}
				File imagefile = new File(path, md5);
				if (imagefile.exists()) {
					// A file that exists but cannot be decoded, such as a partial download, falls
					// through to downloading again.
					Bitmap bitmap = BitmapUtil.getBitmapFromFileWithWandH(w, h, imagefile.getAbsolutePath());
					if (bitmap != null) {
						MyLog.d("LruCacheImageViewLoader", "LOCALDATA   imagepath= " + imagefile.getAbsolutePath());
						mImageView.setImageBitmap(bitmap);
						cache.put(imageUrl, bitmap);
					} else {
						// 判断该文件是否在被下载大列表中，如果在则不继续下载
						if (!urlAlreadyInDownload.containsKey(imageUrl)) {
							MyLog.d("LruCacheImageViewLoader", "download~~~~~1");
							// This task does not write to the cache. The bitmap reaches the LRU
							// cache only on a later call that reads the file back.
							new LruImageAsyncTask(mContext, mImageView).execute(imageUrl);
							urlAlreadyInDownload.put(imageUrl, true);
						}
					}
				} else {
					if (!urlAlreadyInDownload.containsKey(imageUrl)) {
						MyLog.d("LruCacheImageViewLoader", "download~~~~~2");
						new LruImageAsyncTask(mContext, mImageView).execute(imageUrl);
						urlAlreadyInDownload.put(imageUrl, true);
					}
				}

			}

		} else {
			mImageView.setImageBitmap(defaultBitmap);
		}
	}
}
