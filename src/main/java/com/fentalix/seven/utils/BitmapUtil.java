/*
 * Decodes images from app resources and files into bitmaps, then resizes, crops, rounds or
 * watermarks them, and also builds camera and gallery pick intents and resolves storage paths.
 * Decoding is always two passes: a bounds-only decode fills outWidth and outHeight, and a full
 * decode follows. In most loaders, each throw raises the sample size by one and the decode is
 * retried until it yields a bitmap or returns null. The file and resource scaleImage overloads
 * call these loaders, then shrink the result to fit a box. The static fields imagePath and mToast
 * are shared by every caller.
 */
package com.fentalix.seven.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentalix.seven.R;
import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.receiver.ActionType;
import com.fentalix.seven.receiver.UIActionReceiver;
import com.fentalix.seven.table.DBConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The utility for operating bitmap.
 */
public class BitmapUtil {

	public static final String MOFANG_IMAGE           = "mofang_image";

	public static final String MOFANG_IMAGE_CROP      = "mofang_image_crop";

	public static final String MOFANG_IMAGE_COMPRESS  = "mofang_image_compress";

	public static final int PHOTO_IMAGE_WIDTH         = 500;

	/**
	 * Request codes passed to startActivityForResult: camera is 1002 and gallery is 1003, so
	 * onActivityResult must match these values.
	 */
	public static final int PICK_IMAGE_RC             = 1001;

	public static final int PICK_IMAGE_FROM_CAMERA    = PICK_IMAGE_RC + 1;

	public static final int PICK_IMAGE_FROM_GALLERY   = PICK_IMAGE_RC + 2;

	public static final int PHOTO_IMAGE_WIDTH_FOR_CROP   = 600;

	private static final String TAG = "BitmapUtil";

	/**
	 * Directory for cached images, created on first use by getImageFile or getImageFilePath. It is
	 * public and mutable, so assigning it elsewhere redirects both methods.
	 */
	public static File imagePath = null;
	/**
	 * Holds only the most recent toast; each showToast call replaces it.
	 */
	private static Toast mToast = null;
	/**
	 * A null content shows nothing.
	 */
	public static void showToast(Context mContext, String content){
		if (content != null) {
			mToast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	public static void showToast(Context mContext, int resID){
		mToast = Toast.makeText(mContext, resID, Toast.LENGTH_SHORT);
		mToast.show();
	}
	/**
	 * A directory at the path also counts as existing.
	 */
	public static boolean isAvatarBitmapExists(String avatarfile) {
		File file = new File(avatarfile);

		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the bounds pass finds no valid size or a full decode returns null. Any
	 * Throwable raises inSampleSize by one (1, 2, 3, ...) and the decode is tried again.
	 */
	public static Bitmap loadBitmapFromResource(Resources resource, int resourceId) {

		Bitmap mBitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;

		// decode only the bounds first to check dimensions
		BitmapFactory.decodeResource(resource, resourceId, opts);

		if (opts.outHeight <= 0 || opts.outWidth <= 0) {
			// Invalid resource
			return mBitmap;
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;

		// The loop ends only on a bitmap or a null result; if decoding keeps throwing, the sample
		// size keeps rising.
		while (mBitmap == null) {

			try {
				mBitmap = BitmapFactory.decodeResource(resource, resourceId, opts);

				if (mBitmap == null) {
					// 如果decode的bitmap为空，不用扩展了，返回
					return mBitmap;
				}
			} catch (Throwable t) {
				t.printStackTrace();

				// Asks for a collection before retrying, so memory from the failed attempt can be
				// reclaimed.
				System.gc();
				mBitmap = null;
				opts.inSampleSize++;
			}
		}

		return mBitmap;
	}

	/**
	 * Returns null when the file cannot be opened; the caller must check for that and close the
	 * stream.
	 */
	public static InputStream getStreamFromFile(String imageUri) {

		FlushedInputStream is = null;

		try {
			final FileInputStream fis = new FileInputStream(new File(imageUri));
			is = new FlushedInputStream(fis);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * A null or empty filename returns null without touching the disk.
	 */
	public static Bitmap loadBitmapFromFilePath(String filename) {

		Bitmap mBitmap = null;

		/* First decode with inJustDecodeBounds=true to check dimensions */
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		if (!TextUtils.isEmpty(filename)) {
			try (InputStream is = getStreamFromFile(filename)) {
				BitmapFactory.decodeStream(is, null, opts);
			} catch (IOException e) {
				MyLog.e(TAG, "loadBitmapFromFilePath", e);
			}

			// If the file could not be opened, the stream is null and the bounds stay unset, so
			// this returns null.
			if (opts.outHeight <= 0 || opts.outWidth <= 0) {
				// Invalid resource
				return mBitmap;
			}

			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;

			// Same retry as the resource loader, but each attempt opens (and closes) a new stream
			// from the file, because the bounds pass has already consumed the first one.
			while (mBitmap == null) {

				try (InputStream is = getStreamFromFile(filename)) {
					mBitmap = BitmapFactory.decodeStream(is, null, opts);

					if (mBitmap == null) {
						// 如果decode的bitmap为空，不用扩展了，返回
						return mBitmap;
					}
				} catch (Throwable t) {
					MyLog.e(TAG, "loadBitmapFromFilePath", t);

					System.gc();
					mBitmap = null;
					opts.inSampleSize++;
				}
			}
		}

		return mBitmap;
	}

	/**
	 * Wraps a stream so skip(n) keeps going until n bytes are skipped or the end is reached.
	 */
	static class FlushedInputStream extends FilterInputStream {

		public FlushedInputStream(final InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(final long n) throws IOException {
			long totalBytesSkipped = 0L;

			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);

				if (bytesSkipped == 0L) {
					int byteValue = read();
					if (byteValue < 0) {
						break; // we reached EOF
					}

					bytesSkipped = 1; // we read one byte
				}

				totalBytesSkipped += bytesSkipped;
			}

			return totalBytesSkipped;
		}
	}

	/**
	 * 加载位图
	 * 
	 * @param filename
	 *            文件名
	 * @param maxWidth
	 *            最大宽度
	 * @param maxHeight
	 *            最大高度
	 * @param ignoreMaxHeight
	 *            未使用
	 * @return 位图
	 */
	public static Bitmap loadResizedBitmap(String filename, float maxWidth, float maxHeight,
			boolean ignoreMaxHeight) {

		// Returns null for a missing file, an unreadable image or a null decode.
		Bitmap mBitmap = null;

		/* First decode with inJustDecodeBounds=true to check dimensions */
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		InputStream is = getStreamFromFile(filename);

		if (is != null) {

			BitmapFactory.decodeStream(is, null, opts);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (opts.outHeight <= 0 || opts.outWidth <= 0) {
				// Invalid resource
				return mBitmap;
			}

			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;

			// Raises the sample size by one while both sampled sides exceed twice the limits.
			// Example: a 4000x3000 file with max 500x500 stops at 3, because 3000/3 = 1000 is not
			// above 1000.
			while ((opts.outWidth / opts.inSampleSize > maxWidth * 2 && opts.outHeight / opts.inSampleSize > maxHeight * 2)) {
				opts.inSampleSize++;
			}

			while (mBitmap == null) {

				try (InputStream in = getStreamFromFile(filename)) {
					// The stream read for the bounds is not reused; each attempt opens the file
					// again and closes it.
					mBitmap = BitmapFactory.decodeStream(in, null, opts);

					if (mBitmap == null) {
						// 如果decode的bitmap为空，不用扩展了，返回
						return mBitmap;
					}
				} catch (Throwable t) {
					t.printStackTrace();

					mBitmap = null;
					opts.inSampleSize++;
				}
			}
		}

		return mBitmap;
	}

	/**
	 * Both limits are truncated to int for the loader, but the float values are used for the ratio
	 * below.
	 */
	public static Bitmap scaleImage(String filePath, float maxWidth, float maxHeight) {

		Bitmap mBitmap = loadResizedBitmap(filePath, (int) maxWidth, (int) maxHeight, true);

		if (mBitmap == null) {
			return null;
		}

		MyLog.d(TAG, "scale image: image height " + mBitmap.getHeight() + " width " + mBitmap.getWidth());
		float ratio = 1;
		// 如果图片高度过高 把宽度等比缩放
		float rateHeight = mBitmap.getHeight() / maxHeight;
		float rateWidth = mBitmap.getWidth() / maxWidth;

		if (rateHeight < rateWidth) {
			ratio = rateWidth;
		} else {
			ratio = rateHeight;
		}

		// An image that already fits is returned as loaded, without copying.
		if (ratio <= 1f) {
			return mBitmap;
		}

		Bitmap scaledBitmap = null;
		float scaleHeight = mBitmap.getHeight() / ratio;
		float scaleWidth = mBitmap.getWidth() / ratio;

		int scaleHeightInt = 0;
		int scaleWidthInt = 0;

		// Truncation can give 0 for a very thin image; each side is kept at 1 pixel or more.
		if ((int) scaleHeight == 0) {
			scaleHeightInt = 1;
		} else {
			scaleHeightInt = (int) scaleHeight;
		}

		if ((int) scaleWidth == 0) {
			scaleWidthInt = 1;
		} else {
			scaleWidthInt = (int) scaleWidth;
		}

		// Only a throw repeats this loop, and each retry halves both sides (down to 1 pixel), as
		// the loaders raise the sample size. On success the source bitmap is recycled, so callers
		// must not use the bitmap they passed in.
		while (scaledBitmap == null) {
			try {
				scaledBitmap = Bitmap.createScaledBitmap(mBitmap, scaleWidthInt, scaleHeightInt, true);
				// bitmap with bad height-width ratio may cause invalid argument
				// exception
				mBitmap.recycle();

				if (scaledBitmap == null) {
					return null;
				}
			} catch (Throwable t) {
				MyLog.e(TAG, "scale image OOM:", t);

				System.gc();
				scaledBitmap = null;
				scaleWidthInt = Math.max(1, scaleWidthInt / 2);
				scaleHeightInt = Math.max(1, scaleHeightInt / 2);
			}
		}

		MyLog.d(TAG, "scale height " + scaledBitmap.getHeight() + " scale width " + scaledBitmap.getWidth());

		return scaledBitmap;
	}

	/**
	 * Same fitting as the file overload, but the resource is decoded at full size first, since
	 * loadBitmapFromResource starts with a sample size of 1.
	 */
	public static Bitmap scaleImage(Resources res, int resourceId, float maxWidth, float maxHeight) {

		Bitmap mBitmap = loadBitmapFromResource(res, resourceId);

		if (mBitmap == null) {
			return null;
		}

		MyLog.d(TAG, "scale image: image height " + mBitmap.getHeight() + " width " + mBitmap.getWidth());
		float ratio = 1;
		// 如果图片高度过高 把宽度等比缩放
		float rateHeight = mBitmap.getHeight() / maxHeight;
		float rateWidth = mBitmap.getWidth() / maxWidth;

		if (rateHeight < rateWidth) {
			ratio = rateWidth;
		} else {
			ratio = rateHeight;
		}

		if (ratio <= 1f) {
			return mBitmap;
		}

		Bitmap scaledBitmap = null;
		float scaleHeight = mBitmap.getHeight() / ratio;
		float scaleWidth = mBitmap.getWidth() / ratio;

		int scaleHeightInt = 0;
		int scaleWidthInt = 0;

		if ((int) scaleHeight == 0) {
			scaleHeightInt = 1;
		} else {
			scaleHeightInt = (int) scaleHeight;
		}

		if ((int) scaleWidth == 0) {
			scaleWidthInt = 1;
		} else {
			scaleWidthInt = (int) scaleWidth;
		}

		// A throw halves both target sides (down to 1) and retries. On success the loaded bitmap
		// is recycled.
		while (scaledBitmap == null) {
			try {
				scaledBitmap = Bitmap.createScaledBitmap(mBitmap, scaleWidthInt, scaleHeightInt, true);
				// bitmap with bad height-width ratio may cause invalid argument
				// exception
				mBitmap.recycle();

				if (scaledBitmap == null) {
					return null;
				}
			} catch (Throwable t) {
				MyLog.e(TAG, "scale image OOM:", t);

				System.gc();
				scaledBitmap = null;
				scaleWidthInt = Math.max(1, scaleWidthInt / 2);
				scaleHeightInt = Math.max(1, scaleHeightInt / 2);
			}
		}

		MyLog.d(TAG, "scale height " + scaledBitmap.getHeight() + " scale width " + scaledBitmap.getWidth());

		return scaledBitmap;
	}

	/**
	 * 等比缩放
	 * 
	 * @param sourceBitmap
	 * @param maxWidth
	 * @param maxHeight
	 */
	public static Bitmap scaleImage(Bitmap sourceBitmap, float maxWidth, float maxHeight) {

		Bitmap mBitmap = sourceBitmap;

		if (mBitmap == null) {
			return null;
		}

		float ratio = 1;
		// 如果图片高度过高 把宽度等比缩放
		float rateHeight = mBitmap.getHeight() / maxHeight;
		float rateWidth = mBitmap.getWidth() / maxWidth;

		if (rateHeight < rateWidth) {
			ratio = rateWidth;
		} else {
			ratio = rateHeight;
		}

		if (ratio <= 1f) {
			return mBitmap;
		}

		float scaledHeight = mBitmap.getHeight() / ratio;
		float scaleWidth = mBitmap.getWidth() / ratio;

		// Unlike the loaders, this does not recycle the source. Each side keeps at least 1 pixel.
		mBitmap = Bitmap.createScaledBitmap(mBitmap, Math.max(1, (int) scaleWidth), Math.max(1, (int) scaledHeight), true);

		return mBitmap;
	}

	/**
	 *  缩放图片到指定大小
	 * @param sourceBitmap
	 * @param scaledWidth
	 * @param scaledHeight
	 * @return
	 */
	public static Bitmap scaleImageToFixSize(Bitmap sourceBitmap, float scaledWidth, float scaledHeight) {
		Bitmap bitmap = sourceBitmap;
		if (bitmap == null)
			return null;
		// The two sides are scaled independently, so the aspect ratio is not kept. Example:
		// 200x100 to 50x50 uses factors 0.25 and 0.5. The source is not recycled.
		float scaleWidth = scaledWidth / bitmap.getWidth();
		float scaleHeight = scaledHeight / bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	/**
	 * 通知后台下载头像
	 * 
	 * @param context
	 * @param avatarfile
	 *            头像
	 */
	public static void notifyBackgroundDownloadAvatar(Context context, String avatarfile) {
		// The broadcast carries only the download type; avatarfile is only checked for null.
		if ((avatarfile == null) || isSdcardAbsent()) {
			return;
		}
		Intent intent = new Intent(ActionType.ACTION_UIACTION);
		intent.putExtra(UIActionReceiver.ACTION_TYPE, UIActionReceiver.TYPE_DOWNLOAD_AVATAR);
		context.sendBroadcast(intent);
	}

	/**
	 * 判断sd卡是否不存在
	 * 
	 * @return true 不存在 false 存在
	 */
	public static boolean isSdcardAbsent() {

		// Shared, removed and unmounted count as absent. Any other state, such as mounted
		// read-only, counts as present.
		String sdcardState = Environment.getExternalStorageState();

		// can't read and can't write
		if (sdcardState.equals(Environment.MEDIA_SHARED) || sdcardState.equals(Environment.MEDIA_REMOVED)
				|| sdcardState.equals(Environment.MEDIA_UNMOUNTED)) {
			return true;
		}

		return false;
	}

	public static Drawable cropBackgroundImage(Bitmap bitmap, Activity activity, float picWidthHeightRatio) {

		// bitmap and activity must be non-null. The source is not recycled.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Bitmap tmpBitmap = null;
		// Trims the right or bottom edge so width divided by height equals the ratio, keeping the
		// top-left corner. Example: 1000x1000 at ratio 2 gives 1000x500. Each side keeps at least 1
		// pixel. Only a throw repeats the loop, with the same arguments each time.
		if (bitmapHeight * picWidthHeightRatio > bitmapWidth) {
			bitmapHeight = Math.max(1, (int) (bitmapWidth / picWidthHeightRatio));
		} else {
			bitmapWidth = Math.max(1, (int) (bitmapHeight * picWidthHeightRatio));
		}
		while (tmpBitmap == null) {
			try {
				tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);
			} catch (Throwable t) {
				MyLog.e(TAG, "Crop Image OOM:", t);

				System.gc();
				tmpBitmap = null;
			}
		}
		// Wrapping with the activity's resources lets the drawable apply the screen density.
		return new BitmapDrawable(activity.getResources(), tmpBitmap);
	}

	public static void pickImageFromCamera(Activity activity) {

		// When storage is mounted, the photo is written to getTempFile(MOFANG_IMAGE); the caller
		// reads it from there after onActivityResult.
		activity.startActivityForResult(getImageFromCameraIntent(activity), PICK_IMAGE_FROM_CAMERA);
	}

	public static void pickImageFromGallery(Activity activity) {

		activity.startActivityForResult(getImageFromGalleryIntent(activity), PICK_IMAGE_FROM_GALLERY);
	}

	private static Intent getImageFromGalleryIntent(Activity activity) {

		Intent intentFromGallery = new Intent();
		// Intent.ACTION_GET_CONTENT，启动默认的 Activity
		// 该 Activity 允许用户浏览所有可用的可打开的数据，并返回 Activity 选择的项目。
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		// Limits the choice to content that can be opened as a stream.
		intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
		intentFromGallery.setType("image/*");

		return intentFromGallery;
	}

	private static Intent getImageFromCameraIntent(Activity activity) {

		Intent intentFromCamera = new Intent();
		// 由于我们想保存照片 所以指定我们保存的路径 和文件名
		intentFromCamera.setAction("android.media.action.IMAGE_CAPTURE");
		// The camera writes its photo to the path given here. getTempFile returns null if storage
		// is not mounted; the camera then returns a small bitmap in the result's data instead.
		File tempFile = getTempFile(MOFANG_IMAGE);
		if (tempFile != null) {
			intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		// A value of 1 asks for high quality.
		intentFromCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		return intentFromCamera;
	}

	/**
	 * Returns null unless storage is mounted. The directory is created if missing, but the file
	 * itself is not created.
	 */
	public static File getTempFile(String filePath) {

		File tempFile = null;

		if (isSDCARDMounted()) {
			// SD 卡根目录的 weiyou 文件夹地址
			String destDirPath = Environment.getExternalStorageDirectory() + "/weiyou/weiyou_image";

			File destDir = new File(destDirPath);

			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			tempFile = new File(destDir, filePath);
		}
		return tempFile;
	}

	/**
	 * 判断 sdcard 是不是挂在的
	 * 
	 * @return true sd 卡挂在状态 false sd 卡挂在为状态
	 */
	public static boolean isSDCARDMounted() {

		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 按 maxWidth 缩小采样读取文件中的图
	 */
	public static Bitmap getAcceptableBitmapFromFile(int maxWidth, String pathName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds first, then a power-of-two sample size from computeSampleSize; a null decode is
		// returned as is.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);

		opts.inSampleSize = computeSampleSize(opts, maxWidth);
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(pathName, opts);
	}

	/**
	 * Halves both sides while either half is still at least target. Example: 3000x2000 with target
	 * 500 gives 1500x1000 (scale 2), then 750x500 (scale 4); the next halves, 375 and 250, are
	 * both below 500, so the result is 4.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int target) {
		int scale = 1;
		int width_tmp = options.outWidth;
		int height_tmp = options.outHeight;

		while (true) {
			if (width_tmp / 2 < target && height_tmp / 2 < target)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		return scale;
	}

	/**
	 * Reads only the first row's DATA column. Any exception, including a null cursor or a missing
	 * column, is logged and gives null.
	 */
	public static String getRealPathFromURI(Uri contentUri, ContentResolver contentResolver) {

		String result = null;
		Cursor cursor = null;

		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = contentResolver.query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			// 出现错误
			MyLog.e(TAG, "BitmapUtil getRealPathFromURI()", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public static Bitmap getLocalBitmap(String url, int width, int height, Context context) {
		if (url != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true; // 得到大小就行了
			BitmapFactory.decodeFile(url, opt);
			int picWidth = opt.outWidth;
			int picHeight = opt.outHeight;
			opt.inSampleSize = 1; // 1代表原大小
			// The sample size comes from the longer side and is at least 2 once that side exceeds
			// its limit. Example: width 3000 against 1000 gives 3; width 1200 against 1000 gives
			// 1, which is raised to 2.
			if (picWidth > picHeight) {
				if (picWidth > width) {
					int rate = picWidth / width;
					if (rate < 2) {
						rate = 2;
					}
					opt.inSampleSize = rate;
				}
			} else {
				if (picHeight > height) {
					int rate = picHeight / height;
					if (rate < 2) {
						rate = 2;
					}
					opt.inSampleSize = rate;
				}
			}
			opt.inJustDecodeBounds = false;
			Bitmap photo = null;
			// A null decode result is returned as is; only a throw falls back to the one-pixel
			// resource.
			try {
				photo = BitmapFactory.decodeFile(url, opt);
			} catch (Throwable e) {
				MyLog.e(TAG, "OOM", e);
				photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.onepx_bg);
			}
			return photo;
		} else {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.onepx_bg);
		}
	}

	/**
	 * 获得圆角图片的方法
	 * 
	 * @param bmp
	 * @param radius
	 *            圆角半径
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bmp, int radius) {
		// The rounded rectangle is drawn first, then SRC_IN keeps source pixels only where it was
		// drawn, so the corners stay transparent. On success the input is recycled; on an
		// exception the input is returned unchanged.
		Bitmap sbmp;
		try {
			sbmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(sbmp);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = radius;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect r = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			canvas.drawBitmap(bmp, r, rect, paint);
			bmp.recycle();
			return sbmp;

		} catch (Exception e) {
			MyLog.e(TAG, "GetRoundedCornerBitmap()", e);
			return bmp;
		}
	}

	public static boolean checkTask(AsyncTask<?, ?, ?> task) {

		// Returns true only for a non-null, unfinished task whose cancel(true) call returned false
		// and that is not cancelled. Calling it therefore tries to cancel any task that has not
		// finished.
		if (task == null || (task != null && (task.getStatus() == AsyncTask.Status.FINISHED || task.cancel(true) == true || task
				.isCancelled() == true))) {

			return false;
		}

		return true;
	}

	public static File getImageFile(String url) {
		File imagefile;
		// URLs starting with "http" (which includes "https") map to a file in imagePath named by
		// the URI-encoded URL plus ".jpg". Any other value is used as a local path. url must be
		// non-null.
		if (url.startsWith("http")) {
			if (imagePath == null) {
				imagePath = new File(Environment.getExternalStorageDirectory(), DBConst.PATH_IMAGE);
				imagePath.mkdirs();
			}
			imagefile = new File(imagePath, Uri.encode(url) + ".jpg");
		} else {
			imagefile = new File(url);
		}
		return imagefile;
	}

	public static String getImageFilePath(String url) {
		if (imagePath == null) {
			imagePath = new File(Environment.getExternalStorageDirectory(), DBConst.PATH_IMAGE);
			imagePath.mkdirs();
		}

		// A blank url gives an empty string, but the directory is still created first.
		return StringUtil.isBlank(url) ? "" : imagePath.getAbsolutePath() + "/" + Uri.encode(url) + ".jpg";
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int getPixel(float f, Context mContext) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 11dp at density 1.5
		// gives 16.5 + 0.5 = 17.
		return (int) (f * scale + 0.5f);
	}

	public static Bitmap getBitmapFromFileWithWandH(int mw, int mh, String path) {
		Bitmap rbm = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, opt);

		int rw = opt.outWidth;
		int rh = opt.outHeight;

		MyLog.d(TAG, "rw=" + rw + " rh=" + rh);
		int scale = 0;
		// Integer ratios per side; the larger one becomes the sample size. Example: 4000x3000 with
		// mw = mh = 1000 gives 4 and 3, so 4. mw and mh must be nonzero.
		if (rw / mw > rh / mh) {
			scale = rw / mw;
		} else {
			scale = rh / mh;
		}

		if (scale > 1) {
			opt.inSampleSize = scale;
		} else {
			opt.inSampleSize = 1;
		}

		opt.inJustDecodeBounds = false;
		rbm = BitmapFactory.decodeFile(path, opt);

		return rbm;
	}

	/**
	 * The output stream opened here is closed when the copy ends; the input stays open.
	 */
	public static long copy(final InputStream in, final File out) throws IOException {
		// FileOutputStream replaces any existing content of out.
		try (OutputStream output = new FileOutputStream(out)) {
			return copy(in, output);
		}
	}

	public static void saveBitmap(final Bitmap bitmap, OutputStream out) {

		// PNG is lossless, so the quality value does not change the output. The caller owns out
		// and must close it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	}

	/**
	 * Returns the number of bytes copied. Neither stream is flushed or closed here.
	 */
	public static long copy(final InputStream input, final OutputStream output) throws IOException {
		final byte[] buffer = new byte[4096];
		long count = 0L;
		int n = 0;

		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}

		return count;
	}

	/**
	 * 水印生成方法
	 * 
	 * @param src
	 *            水印所加到的图
	 * @param title
	 *            水印文字
	 * @return
	 */
	public static Bitmap watermarkBitmap(Bitmap src, String title) {

		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();// 得到图片的宽，高
		// The source is copied into a new ARGB_8888 bitmap and left unchanged.
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的bitmap

		Canvas cv = new Canvas(newb);
		// draw src into，画
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		if (title != null) {

			String familyName = "宋体";
			Typeface font = Typeface.create(familyName, Typeface.NORMAL);

			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.BLACK);
			textPaint.setAlpha(50);
			textPaint.setTypeface(font);
			textPaint.setTextSize(30);
			// The text baseline is 10 pixels above the bottom edge, 20 pixels from the left, with
			// an alpha of 50 out of 255.
			cv.drawText(title, 20, h - 10, textPaint);// 开始写入文字
		}
		// 保存绘
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

	public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark) {

		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();

		// The 20 extra rows below the source stay transparent. The watermark goes at the top-left
		// corner at alpha 50, and the source is not recycled.
		Bitmap newb = Bitmap.createBitmap(w, h + 20, Bitmap.Config.ARGB_8888);// 创建一个比src高20的bitmap
		Canvas cv = new Canvas(newb);
		// draw src into，画
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src

		Paint paint = new Paint();
		// 水印图片不为空时
		if (watermark != null) {
			int ww = watermark.getWidth();
			int wh = watermark.getHeight();
			// 透明度
			paint.setAlpha(50);
			cv.drawBitmap(watermark, 0, 0, paint);// 在src的左上角画入水印
		}

		// 保存photo
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}
}
