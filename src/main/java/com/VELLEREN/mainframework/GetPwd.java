/*
 * Runs the password-recovery screen, with two flows chosen by the stored "locallanguage" value.
 * With value 1 it works by phone: the captcha field is hidden, and the request goes out without
 * local checks. Any other value works by email: the on-screen captcha and the email format are
 * checked before the request goes out. The request travels as a GetPwd broadcast carrying the
 * stored device ID and the stored verification code. The service's GetPwdReturn broadcast comes
 * back to the receiver, which parses it according to the same language value.
 */
package com.VELLEREN.mainframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.sydavan.view.CustomImageButtonGetPwd;
import com.sydavan.view.CustomImageButtonYanZhengMa;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvolin.view.CustomEditText;
import com.telvolin.view.CustomImageButtonTouXiang;
import com.evlevel.view.CustomTextViewGetPwd;

import java.io.File;

public class GetPwd extends Activity {
	private CustomEditText mEditText1;
	private CustomEditText mEditText2;
	CustomImageButtonGetPwd mCustomImageButtonGetPwd;
	CustomImageButtonTouXiang mCustomImageButtonTouXiang;
	CustomImageButtonYanZhengMa mCustomImageButtonYanZhengMa;
	CustomTextViewGetPwd mCustomTextViewGetPwd;
	private BroadcastReceiver mBroadcastReceiver = null;
	/**
	 * Chooses between the phone flow (1) and the email flow; it is read once in onCreate and
	 * reused by the click handler, the focus handler and the receiver.
	 */
	private int languageid = 1;
	/**
	 * Replaced in onCreate by the stored registration code, or by a new one.
	 */
	private String Vcode = "DF55FD23";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getpwd);
		// The stored value must parse as an integer, or onCreate throws.
		languageid = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
		mEditText1 = (CustomEditText) findViewById(R.id.editText1);
		mEditText2 = (CustomEditText) findViewById(R.id.editText2);

		Vcode = MyUtil.Query_MyBasicInfo("registervcode");
		// A stored code shorter than four characters is replaced, and the new one is saved so
		// later screens use the same code.
		if (Vcode.length() < 4) {
			Vcode = MyUtil.createCode();
			MyUtil.Update_MyBasicInfo("registervcode", Vcode);
		}
		mCustomTextViewGetPwd = (CustomTextViewGetPwd) findViewById(R.id.textView1);
		mCustomTextViewGetPwd.setOnClick(new CustomTextViewGetPwd.ICustomTextViewGetPwdCoallBack() {
			@Override
			public void onClickButton(int mode) {
				GetPwd.this.finish();
			}
		});

		mCustomImageButtonGetPwd = (CustomImageButtonGetPwd) findViewById(R.id.imageButtonGetPwd);
		mCustomImageButtonGetPwd.setOnClick(new CustomImageButtonGetPwd.IGetPwdCoallBack() {
			@Override
			public void onClickButton(String text) {
				// Phone flow: sends the field's text as the "email" extra without any local
				// validation.
				if (languageid == 1) {
					Intent it = new Intent("com.VELLEREN.Service.GetPwd");
					it.putExtra("devid",
							MyUtil.Query_MyBasicInfo("devid"));
					it.putExtra("email", mEditText1.getText().toString());
					it.putExtra("vcode", Vcode);
					it.setPackage(getPackageName());
					sendBroadcast(it);// 发送请求信息到Server的Broadcast
				} else {
					// Email flow: the captcha typed in the second field must match the captcha
					// image's text exactly, with case counting.
					if (mCustomImageButtonYanZhengMa.GetsTextCenterYZM()
							.equals(mEditText2.getText().toString())) {
						String emailText = mEditText1.getText().toString();
						// Rejects emails under five characters before checking for "@".
						if (emailText.length() < 5) {
							MyUtil.DisplayDialog(GetPwd.this,
									MyUtilLanguage.Display_Notice,
									MyUtilLanguage.Display_EmailShort);
						} else {
							if (emailText.contains("@")) {
								Intent it = new Intent(
										"com.VELLEREN.Service.GetPwd");
								it.putExtra("devid",
										MyUtil.Query_MyBasicInfo("devid"));
								it.putExtra(
										"email",
										mEditText1.getText().toString());
								it.putExtra("vcode", Vcode);
								it.setPackage(getPackageName());
								sendBroadcast(it);// 发送请求信息到Server的Broadcast
							} else {
								MyUtil.DisplayDialog(GetPwd.this,
										MyUtilLanguage.Display_Notice,
										MyUtilLanguage.Display_EmailError);
							}
						}
					} else {
						MyUtil.DisplayDialog(GetPwd.this,
								MyUtilLanguage.Display_Notice,
								MyUtilLanguage.Display_VCodeError);
						// A wrong captcha gets a new one, so the user must read the image again.
						mCustomImageButtonYanZhengMa.SetsTextCenterYZM();
					}
				}
			}
		});

		mCustomImageButtonTouXiang = (CustomImageButtonTouXiang) findViewById(R.id.imageButtonGetPwdTouXiang);
		mCustomImageButtonTouXiang.setOnClick(new CustomImageButtonTouXiang.ITouXiangCoallBack() {
			@Override
			public void onClickButton(String text) {
			}
		});

		mCustomImageButtonYanZhengMa = (CustomImageButtonYanZhengMa) findViewById(R.id.imageButtonYanZhengMa);
		mCustomImageButtonYanZhengMa
				.setOnClick(new CustomImageButtonYanZhengMa.IYanZhengMaCoallBack() {
					@Override
					public void onClickButton(String text) {
					}
				});
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
		filter.addAction("com.VELLEREN.Service.GetPwdReturn");
		// Only senders holding MyUtil.BROADCAST_PERMISSION can reach this receiver; it is
		// unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, filter, MyUtil.BROADCAST_PERMISSION, null);// 注册Broadcast Receiver

		// loadImageSync blocks, so the stored avatar is loaded off the main thread; a null bitmap
		// or an exception leaves the default image.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String buftouxiangpath = MyUtil
							.Query_MyBasicInfo("touxiangpath");
					Bitmap bmp = ImageLoader.getInstance()
							.loadImageSync(buftouxiangpath);
					if (bmp != null) {
						mCustomImageButtonTouXiang.SetSelfBitmap(bmp);
					}
				} catch (Exception e) {
					MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
				}
			}
		}).start();
		// The phone flow hides the captcha controls and prefills the stored phone number; the
		// email flow prefills the stored email.
		if (languageid == 1) {
			mEditText2.setVisibility(EditText.INVISIBLE);
			mCustomImageButtonYanZhengMa
					.setVisibility(CustomImageButtonYanZhengMa.INVISIBLE);
			String localphone = MyUtil.Query_MyBasicInfo("localphone");
			mEditText1.setText(localphone);
		} else {
			String localemail = MyUtil.Query_MyBasicInfo("localemail");
			mEditText1.setText(localemail);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mBroadcastReceiver);
		MyUtil.ProcessQuit(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Both icons are sized to the first field's measured height, which is only known once the
		// layout has been measured.
		int mEditTextHeight = mEditText1.getMeasuredHeight();
		Bitmap NameBitmap;
		if (languageid == 1) {
			NameBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
					GetPwd.this, R.drawable.logo_sms);
			mEditText1.setHint(MyUtilLanguage.Display_Phone);
		} else {
			NameBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
					GetPwd.this, R.drawable.logo_email);
			mEditText1.setHint(MyUtilLanguage.Display_Emial);
		}
		// Scales the icon to a square as tall as the field, for example 64×64 to 48×48 when the
		// field is 48 px tall.
		Bitmap newNameBitmap = this.resizeImage(NameBitmap, mEditTextHeight,
				mEditTextHeight);
		Drawable drawable = new BitmapDrawable(getResources(), newNameBitmap);
		drawable.setBounds(0, 0, mEditTextHeight, mEditTextHeight);
		mEditText1.setCompoundDrawables(drawable, null, null, null);

		Bitmap PwdBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
				GetPwd.this, R.drawable.logo_password);
		Bitmap newPwdBitmap = this.resizeImage(PwdBitmap, mEditTextHeight,
				mEditTextHeight);
		Drawable drawablePwd = new BitmapDrawable(getResources(), newPwdBitmap);
		drawablePwd.setBounds(0, 0, mEditTextHeight, mEditTextHeight);
		mEditText2.setCompoundDrawables(drawablePwd, null, null, null);
		mEditText2.setHint(MyUtilLanguage.Display_Vcode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 shows the picture saved at MyUtil.filepath_picname as the avatar if that
		// file exists.
		if (requestCode == 0) {
			File mFile = new File(MyUtil.filepath_picname);
			if (mFile.exists()) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(MyUtil.filepath_picname);
				mCustomImageButtonTouXiang.SetSelfBitmap(bitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Scales with a Matrix and filtering; width and height are scaled separately, so the aspect
	 * ratio isn't kept.
	 */
	Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Float division avoids integer truncation, for example 48 / 64 = 0.75 instead of 0.
		float scaleWidth = (float) w / width;
		float scaleHeight = (float) h / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Phone flow: the reply carries the recovered text between the markers "okpwd:" and
			// ":findpwdend".
			if (languageid == 1) {
				String htmlStr = intent.getStringExtra("htmlstr");
				// 返回内容带有密码，不写入日志
				int id = htmlStr.indexOf("okpwd:");
				// No "okpwd:" marker means the reply is treated as having no registered contact.
				if (id < 0) {
					MyUtil.DisplayDialog(GetPwd.this, MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_RegisterEmail);
					return;
				}
				// Cuts the reply so it starts at the marker; the next search then finds the end
				// marker after it.
				String fromOkPwd = htmlStr.substring(id);
				id = fromOkPwd.indexOf(":findpwdend");
				// Skips the six characters of "okpwd:". Example: "okpwd:abc:findpwdend" gives an
				// end index of 9 and the value "abc".
				final String getpwd = fromOkPwd.substring(6, id);
				final EditText inputServer = new EditText(GetPwd.this);
				inputServer.setHint(MyUtilLanguage.Display_InPutVcode);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						GetPwd.this);
				builder.setTitle(MyUtilLanguage.Display_Check)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer)
						.setNegativeButton(MyUtilLanguage.Display_Cancl, null);
				builder.setPositiveButton(MyUtilLanguage.Display_OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String InputVcode = inputServer.getText()
										.toString();
								// The recovered value is shown only if the user enters the
								// verification code sent with the request; case is ignored here.
								if (Vcode.equalsIgnoreCase(InputVcode)) {
									MyUtil.DisplayDialog(
											GetPwd.this,
											MyUtilLanguage.Display_Notice,
											MyUtilLanguage.Display_CheckOk1
													+ getpwd
													+ MyUtilLanguage.Display_CheckOk2);
								} else {
									MyUtil.DisplayDialog(GetPwd.this,
											MyUtilLanguage.Display_Notice,
											MyUtilLanguage.Display_CheckFail);
								}
							}
						});
				builder.show();
			} else {
				String htmlStr = intent.getStringExtra("htmlstr");
				MyUtil.DisPlayMyLog(htmlStr);
				// Email flow: only replies containing "emailreturnmsg" are read as answers, and
				// anything else counts as a network failure.
				if (htmlStr.contains("emailreturnmsg")) {
					// The error markers are checked before "ok", so a reply that contains an error
					// code is never taken as success.
					if (htmlStr.contains("error:1")) {
						MyUtil.DisplayDialog(GetPwd.this,
								MyUtilLanguage.Display_Notice,
								MyUtilLanguage.Display_ShaoInput1);
					} else if (htmlStr.contains("error:2")) {
						MyUtil.DisplayDialog(GetPwd.this,
								MyUtilLanguage.Display_Notice,
								MyUtilLanguage.Display_NoDevice);
					} else if (htmlStr.contains("error:3")) {
						MyUtil.DisplayDialog(GetPwd.this,
								MyUtilLanguage.Display_Notice,
								MyUtilLanguage.Display_RegisterEmail);
					} else if (htmlStr.contains("ok")) {
						MyUtil.DisPlayMyLog("邮件发送成功,请注意查收!");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								GetPwd.this);
						builder.setMessage(MyUtilLanguage.Display_SendEmailOk);
						builder.setTitle(MyUtilLanguage.Display_Notice);
						builder.setPositiveButton(
								MyUtilLanguage.Display_OK,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										GetPwd.this.finish();
									}
								});
						AlertDialog alertDialog = builder.create();
						// The success dialog can't be dismissed without OK, and OK closes this
						// screen.
						alertDialog.setCancelable(false);
						alertDialog.show();
					}
				} else {
					MyUtil.DisplayDialog(GetPwd.this,
							MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_InternetFail);
				}
			}
		}
	}

}
