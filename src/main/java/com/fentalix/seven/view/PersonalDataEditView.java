/*
 * Shows and edits the user's profile: portrait, nickname, signature, sex, province and city, all
 * read from and written to a Utils instance. onResume reloads every field from Utils, so each path
 * that leaves the screen first calls saveInfo to store the typed text and the sex choice. A new
 * portrait comes through a chain of activity results: camera capture or gallery pick, then a
 * 200×200 square crop, then pickPhoto or takePhoto. Those save the cropped JPEG to external
 * storage and record its file URI as the portrait. mFile holds the capture target across these
 * steps and across activity recreation.
 */
package com.fentalix.seven.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.utils.Constants;
import com.fentalix.seven.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class PersonalDataEditView extends AbstractView implements View.OnClickListener {

	public static final String NEED_CROP = "need_crop";

	private SharedPreferences mPrefs;

	public static final int IMAGE_DIALOG = 0x01;
	public static final int CODE_PICK_PHOTO = 0x3E4;
	public static final int CODE_TAKE_PHOTO = 0x3E5;
	public static final int CODE_RESIZE_PICK_PHOTO = 0x3E6;
	public static final int CODE_RESIZE_TAKE_PHOTO = 0x3E7;

	private ImageView mPortraitIv;
	private TextView mProvinceNameTv;
	private TextView mCityNameTv;
	private EditText mNicknameEt;
	private EditText mSigntureEt;
	private ImageView mBackIconIv;
	private ImageView mManIconIv;
	private ImageView mWomanIconIv;
	private RelativeLayout mLocationInfoRl;

	/**
	 * The camera writes the capture here, the crop step reads it, takePhoto overwrites it with the
	 * cropped image and pickPhoto points it at a new file; the path round-trips through the saved
	 * state under the key "mFile".
	 */
	private File mFile;
	private PersonalDataEditView mContext;
	/**
	 * 0 means unset. The click handlers write SEX_MAN or SEX_WOMAN, and onResume maps
	 * only those two values to a pressed icon.
	 */
	private int sex = 0;// it record the user's sex.
	/**
	 * Reads and writes the stored profile values; it is built at field init with this activity,
	 * before onCreate runs.
	 */
	private Utils mUtils = new Utils(this);
	private AlertDialog setImageDialog;

	private Uri mImageCaptureUri;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mContext = this;
		setContentView(R.layout.activity_personal_data_edit_layout);
		mPortraitIv = (ImageView) findViewById(R.id.portrait_iv);
		mProvinceNameTv = (TextView) findViewById(R.id.province_name_tv);
		mCityNameTv = (TextView) findViewById(R.id.city_name_tv);
		mNicknameEt = (EditText) findViewById(R.id.nickname_et);
		mSigntureEt = (EditText) findViewById(R.id.signture_et);
		mBackIconIv = (ImageView) findViewById(R.id.back_icon_iv);
		mBackIconIv.setOnClickListener(this);
		mManIconIv = (ImageView) findViewById(R.id.man_icon_iv);
		mWomanIconIv = (ImageView) findViewById(R.id.woman_icon_iv);

		mLocationInfoRl = (RelativeLayout) findViewById(R.id.edit_location_rl);
		mLocationInfoRl.setOnClickListener(this);
		mPortraitIv.setOnClickListener(this);
		mManIconIv.setOnClickListener(this);
		mWomanIconIv.setOnClickListener(this);
		// The camera may outlive this process; the file it writes to comes back with the state.
		if (bundle != null && bundle.getString("mFile") != null) {
			mFile = new File(bundle.getString("mFile"));
		}
	}

	/**
	 * The "mFile" key must match the one read in onCreate, or a capture started before recreation
	 * cannot be found when the result arrives.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mFile != null) {
			outState.putString("mFile", mFile.getPath());
		}
	}

	/**
	 * Edits are stored before super finishes the activity, so back by key and back by icon both
	 * keep them.
	 */
	@Override
	public void onBackPressed() {
		saveInfo();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon_iv:
			onBackPressed();
			break;
		case R.id.portrait_iv:
			// onResume rewrites the text fields from stored values when the user returns, so
			// unsaved edits would be lost without this call; the same holds for the location
			// branch below.
			saveInfo();
			showDialog(IMAGE_DIALOG);
			break;
		case R.id.edit_location_rl:
			saveInfo();
			Intent intent = new Intent(PersonalDataEditView.this,
					CitiesView.class);
			// onActivityResult has no case for this request; the province and city shown come from
			// Utils when onResume runs on return.
			startActivityForResult(intent, Constants.REQUEST_ADDRESS);
			break;
		case R.id.man_icon_iv:
			// Only the choice and the icons change here; the value is stored at the next saveInfo.
			sex = Constants.SEX_MAN;
			mManIconIv.setBackgroundResource(R.drawable.sex_man_press);
			mWomanIconIv.setBackgroundResource(R.drawable.sex_woman_unpress);
			break;
		case R.id.woman_icon_iv:
			sex = Constants.SEX_WOMAN;
			mManIconIv.setBackgroundResource(R.drawable.sex_man_unpress);
			mWomanIconIv.setBackgroundResource(R.drawable.sex_woman_press);
			break;
		}
	}

	/**
	 * Stores the nickname, signature and sex; the portrait is stored separately by pickPhoto and
	 * takePhoto.
	 */
	private void saveInfo() {
		mUtils.setUserNickname(mNicknameEt.getText().toString());// 昵称栏
		mUtils.setUserSignture(mSigntureEt.getText().toString());// 签名栏
		mUtils.setUserSex(sex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			String str = mUtils.getUserHeadPortrait();
			// An empty stored path keeps the layout's default image, and any failure loading the
			// bitmap is printed while the rest of the screen is still filled in.
			if (!Utils.isEmpty(str)) {
				Uri uri = Uri.parse(str);
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri);
				int width = bitmap.getWidth();
				mPortraitIv.setImageBitmap(Utils.createCircleImage(bitmap,
						width));// 头像设置
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProvinceNameTv.setText(mUtils.getUserProvince());
		mCityNameTv.setText(mUtils.getUserCity());
		mNicknameEt.setText(mUtils.getUserNickName());
		mSigntureEt.setText(mUtils.getUserSignture());

		// Only the matching icon is set to pressed; with 0 (unset) both keep the backgrounds they
		// already have.
		sex = mUtils.getUserSex();
		switch (sex) {
		case Constants.SEX_MAN:
			mManIconIv.setBackgroundResource(R.drawable.sex_man_press);
			break;
		case Constants.SEX_WOMAN:
			mWomanIconIv.setBackgroundResource(R.drawable.sex_woman_press);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case IMAGE_DIALOG:
			// select the dialog.
			AlertDialog.Builder formatBuilder = new AlertDialog.Builder(this);
			formatBuilder.setTitle(R.string.self_portrait).setItems(
					new String[] {
							(String) mContext.getText(R.string.take_picture),
							(String) mContext.getText(R.string.album) },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0: // take picture
								try {
									String dirPath = Environment
											.getExternalStorageDirectory()
											+ "/mobiseven/mobiseven image/portrait/";
									File photoPath = new File(dirPath);
									if (!photoPath.exists())
										photoPath.mkdirs();
									// Naming by the current milliseconds gives each capture its
									// own file in the portrait directory.
									mFile = new File(
											photoPath,
											String.valueOf(System
													.currentTimeMillis())
													+ ".jpg");

									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// With EXTRA_OUTPUT the camera writes the image to mFile,
									// which is why the CODE_TAKE_PHOTO result reads mFile instead
									// of the returned intent.
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(mFile));
									intent.putExtra(
											"return-data", true);
									startActivityForResult(intent,
											CODE_TAKE_PHOTO);
								} catch (Exception e) {
									e.printStackTrace();
								}

								break;
							case 1: // choose
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								// The picked image's content URI comes back through data.getData()
								// in onActivityResult.
								intent.setType("image/*");
								startActivityForResult(intent,
										CODE_PICK_PHOTO);
								break;
							default:
								break;
							}
						}

					});

			setImageDialog = formatBuilder.create();
			setImageDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			return setImageDialog;

		default:
			return setImageDialog;
		}
	}

	/**
	 * A pick goes through CODE_PICK_PHOTO then CODE_RESIZE_PICK_PHOTO into pickPhoto; a capture
	 * goes through CODE_TAKE_PHOTO then CODE_RESIZE_TAKE_PHOTO into takePhoto. The request code is
	 * what tells the two chains apart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, capture or crop changes nothing.
		if (resultCode == RESULT_CANCELED)
			return;
		Uri uri;
		switch (requestCode) {
		case CODE_PICK_PHOTO:
			uri = data != null ? data.getData() : null;
			if (uri != null) {
				starZoom(uri, CODE_RESIZE_PICK_PHOTO);
			}
			break;
		case CODE_RESIZE_PICK_PHOTO:
			pickPhoto(data);
			break;
		case CODE_TAKE_PHOTO:
			// mFile here is the file set when the camera was launched, or the one restored in
			// onCreate if the activity was recreated meanwhile.
			starZoom(Uri.fromFile(mFile), CODE_RESIZE_TAKE_PHOTO);
			break;
		case CODE_RESIZE_TAKE_PHOTO:
			takePhoto(data);
			break;
		}
	}

	/**
	 * Asks the crop activity for a 1:1 square scaled to 200×200, returned as a bitmap in the
	 * "data" extra. The code picks the request code the result comes back under; any other code
	 * launches nothing.
	 */
	public void starZoom(Uri uri, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/jpeg");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		switch (code) {
		case CODE_RESIZE_PICK_PHOTO:
			startActivityForResult(intent, CODE_RESIZE_PICK_PHOTO);
			break;
		case CODE_RESIZE_TAKE_PHOTO:
			startActivityForResult(intent, CODE_RESIZE_TAKE_PHOTO);
			break;
		}
	}

	/**
	 * Shows the cropped bitmap as a circle, writes it as a quality-100 JPEG to a new
	 * timestamp-named file and stores that file's URI as the portrait, which onResume then loads.
	 * A null intent changes nothing.
	 */
	public void pickPhoto(Intent data) {
		if (data != null) {
			try {
				// get the bundle.
				Bitmap bitmap = data.getExtras().getParcelable("data");
				int width = bitmap.getWidth();
				mPortraitIv.setImageBitmap(Utils
						.createCircleImage(bitmap, width));

				long mCurrentTime = System.currentTimeMillis();
				String fileName = Long.toString(mCurrentTime)
						+ ".jpg";
				String path = Environment.getExternalStorageDirectory()
						+ "/mobiseven/mobiseven image/portrait";
				File photoPath = new File(path);
				photoPath.mkdirs();
				mFile = new File(photoPath, fileName);
				FileOutputStream fos = new FileOutputStream(mFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				Utils utils = new Utils(PersonalDataEditView.this);
				utils.setUserHeadPortrait(Uri.fromFile(mFile));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the crop of a camera capture the same way as pickPhoto, but writes the result over
	 * mFile instead of a new file.
	 */
	public void takePhoto(Intent data) {
		if (data.getExtras() != null) {
			Bitmap bitmap = data.getExtras().getParcelable("data");

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			int rw = opt.outWidth;
			int rh = opt.outHeight;
			int w = 200;
			int h = 200;
			// using to compute sample width.
			int scale = (rw / w > rh / h ? rw / w : rh / h);
			if (scale > 1)
				opt.inSampleSize = scale;
			else
				opt.inSampleSize = 1;
			opt.inJustDecodeBounds = false;
			// This overwrites the captured file in mFile with the cropped bitmap. The file is then
			// decoded again, so the circle image and the stored URI both point at the cropped
			// result. The stream is closed whether or not that succeeds.
			try (FileOutputStream fos = new FileOutputStream(mFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				bitmap = BitmapFactory
						.decodeFile(mFile.getAbsolutePath(), opt);
				int width = bitmap.getWidth();
				mPortraitIv.setImageBitmap(Utils
						.createCircleImage(bitmap, width));

				Utils utils = new Utils(PersonalDataEditView.this);
				utils.setUserHeadPortrait(Uri.fromFile(mFile));

				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
