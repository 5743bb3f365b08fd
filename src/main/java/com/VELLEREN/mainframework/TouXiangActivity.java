/*
 * Each button launches a system activity under its own request code, and onActivityResult tells
 * the two answers apart by that code. A picked image is decoded from its content URI, while a
 * camera answer carries its bitmap in the result extras. In both cases the picture is stretched to
 * a fixed square and written as PNG. Only after the file has been written is the path stored and
 * the screen closed, which returns control to the screen that opened it.
 */
package com.VELLEREN.mainframework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ImageView;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.sydavan.view.CImageButtonFromCamera;
import com.sydavan.view.CImageButtonFromPhoto;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像选择: takes a picture from the gallery or the camera, saves it as MyUtil.filepath_picname,
 * stores that path as localtouxiangpath and returns to the screen that asked.
 */
public class TouXiangActivity extends Activity {
	private static final int REQUEST_PHOTO = 1;
	private static final int REQUEST_CAMERA = 2;
	/**
	 * Width and height in pixels of the saved avatar; any source aspect ratio is stretched to this
	 * square.
	 */
	private static final int TOUXIANG_SIZE = 200;

	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gettouxiang);
		mImageView = (ImageView) findViewById(R.id.iv_image);

		((CImageButtonFromPhoto) findViewById(R.id.iv_cimagebuttonfromphoto))
				.setOnClick(new CImageButtonFromPhoto.IFromPhotoCoallBack() {
					@Override
					public void onClickButton(String result) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, REQUEST_PHOTO);
					}
				});
		((CImageButtonFromCamera) findViewById(R.id.iv_cimagebuttonfromcamera))
				.setOnClick(new CImageButtonFromCamera.IFromCameraCoallBack() {
					@Override
					public void onClickButton(String result) {
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture, or one with no result intent, leaves the screen open with
		// nothing saved.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picture = null;
		try {
			if (requestCode == REQUEST_PHOTO && data.getData() != null) {
				Uri uri = data.getData();
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					// decodeStream returns null for data it cannot decode, which the null check
					// below turns into the "no picture" log.
					picture = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
				// The capture intent names no output file, so the picture comes back as the small
				// bitmap in the "data" extra.
				picture = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
		}
		if (picture == null) {
			MyUtil.DisPlayMyLogTag("mylogT", "没有取到图片");
			return;
		}
		// Scaled with filtering: a 40×30 photo becomes 200×200, stretched 5 times across and about
		// 6.7 times down.
		Bitmap touxiang = Bitmap.createScaledBitmap(picture, TOUXIANG_SIZE, TOUXIANG_SIZE, true);
		try {
			FileOutputStream out = new FileOutputStream(MyUtil.filepath_picname);
			try {
				touxiang.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			MyUtil.DisPlayMyLogTag("mylogT", "保存头像失败:" + e.getMessage());
			// When saving fails, the stored path is left unchanged and the screen stays open.
			return;
		}
		mImageView.setImageBitmap(touxiang);
		// The path is stored only after the PNG has been written and closed without error.
		MyUtil.Update_MyBasicInfo("localtouxiangpath", MyUtil.filepath_picname);
		setResult(RESULT_OK);
		finish();
	}
}
