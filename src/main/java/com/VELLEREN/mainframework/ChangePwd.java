/*
 * Lets the user set a new password after proving control of an email address or phone number with
 * a verification code. The code is kept in local storage under registervcode, sent through an
 * EmailVCode broadcast and typed back into a dialog; a match sets rightvcode, which gates the
 * submit button. Submitting sends a ChangePwd broadcast, and two receivers registered in onCreate
 * handle the service's replies, showing results and, on success, saving the password and replacing
 * the code. onWindowFocusChanged sizes the field icons to the field height once layout has
 * measured them.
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
import com.telvolin.view.CustomEditText;
import com.telvolin.view.CustomImageButtonTouXiang;
import com.telvolin.view.CustomImageButtonVCode;
import com.evlevel.view.CustomTextViewChangePwd;

import java.util.Date;

public class ChangePwd extends Activity
{
	CustomImageButtonVCode mCustomImageButtonVCode;
	CustomImageButtonTouXiang mCustomImageButtonTouXiang;
	CustomImageButtonGetPwd mCustomImageButtonGetPwd;
	CustomTextViewChangePwd mCustomTextViewChangePwd;

	private CustomEditText mEditText2;
	private CustomEditText mEditText3;

	Date shangdate;

	/**
	 * Handles ChangePwdReturn replies. A body without returnmsg counts as a network failure,
	 * error:1 is tested before ok, and on ok the new password is stored locally and a fresh code
	 * replaces the stored one.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String htmlStr = intent.getStringExtra("htmlstr");
			MyUtil.DisPlayMyLogTag("unity3d", htmlStr);
			if (htmlStr.contains("returnmsg")) {
				if (htmlStr.contains("error:1")) {
					MyUtil.DisplayDialog(ChangePwd.this,
							MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_ShaoInput0);
				} else if (htmlStr.contains("ok")) {
					MyUtil.Update_MyBasicInfo("localpwd",
							mEditText2.getText().toString());
					MyUtil.DisplayDialog(ChangePwd.this,
							MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_ChangeOK);
					// The next EmailVCode request will carry this new code instead of the one just
					// used.
					Vcode = MyUtil.createCode();
					MyUtil.Update_MyBasicInfo("registervcode", Vcode);
				}
			} else {
				MyUtil.DisplayDialog(ChangePwd.this,
						MyUtilLanguage.Display_Notice,
						MyUtilLanguage.Display_InternetFail);
			}

		}
	}

	private BroadcastReceiver mBroadcastReceiver = null;

	/**
	 * Handles EmailVCodeReturn replies; on ok it opens a dialog where the user types the code they
	 * received.
	 */
	private class MyBroadcastReceiverEmailVCode extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String htmlStr = intent.getStringExtra("htmlstr");
			MyUtil.DisPlayMyLogTag("unity3d", htmlStr);
			if (htmlStr.contains("error:1")) {
				MyUtil.DisplayDialog(ChangePwd.this,
						MyUtilLanguage.Display_Notice,
						MyUtilLanguage.Display_ShaoInput0);
			} else if (htmlStr.contains("ok")) {
				final EditText inputServer = new EditText(ChangePwd.this);
				inputServer.setHint(MyUtilLanguage.Display_InPutVcode);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChangePwd.this);
				builder.setTitle(MyUtilLanguage.Display_Check)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer)
						.setNegativeButton(MyUtilLanguage.Display_Cancl, null);
				builder.setPositiveButton(MyUtilLanguage.Display_OK,
						new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog,
									int which)
							{
								String InputVcode = inputServer.getText()
										.toString();
								// The comparison ignores case, so a code typed in lower case still
								// matches; a mismatch resets rightvcode to 0 and cancels an
								// earlier success.
								if (Vcode.equalsIgnoreCase(InputVcode)) {
									MyUtil.DisplayDialog(ChangePwd.this,
											MyUtilLanguage.Display_Notice,
											MyUtilLanguage.Display_CheckOk);
									rightvcode = 1;
								} else {
									MyUtil.DisplayDialog(ChangePwd.this,
											MyUtilLanguage.Display_Notice,
											MyUtilLanguage.Display_CheckFail);
									rightvcode = 0;
								}
							}
						});
				builder.show();
			}

		}
	}

	private BroadcastReceiver mBroadcastReceiverEmailVCode = null;
	/**
	 * Always overwritten in onCreate before any click can read it.
	 */
	private String Vcode = "DF55FD23";
	/**
	 * Set to 1 once the user enters the matching code in either dialog; while it is 0 the submit
	 * button refuses to send.
	 */
	private int rightvcode = 0;
	/**
	 * Read from locallanguage in onCreate; the value 1 switches the contact field to the phone
	 * icon and hint.
	 */
	private int languageid=1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepwd);
		languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
		Vcode = MyUtil.Query_MyBasicInfo("registervcode");
		// A stored code shorter than 4 characters, including an empty one, is replaced and saved.
		// From then on every send request carries this same code until a password change succeeds,
		// so the code in an earlier message stays valid.
		if (Vcode.length() < 4) {
			Vcode = MyUtil.createCode();
			MyUtil.Update_MyBasicInfo("registervcode", Vcode);
		}
		mEditText2 = (CustomEditText) findViewById(R.id.editText2);
		mEditText3 = (CustomEditText) findViewById(R.id.editText3);
		String localregisteremail = MyUtil.Query_MyBasicInfo("registeremail");
		// Prefills the contact field only when more than one character was saved, so an empty
		// stored value leaves the hint visible.
		if (localregisteremail.length() > 1) {
			mEditText3.setText(localregisteremail);
		}
		
		mCustomTextViewChangePwd = (CustomTextViewChangePwd) findViewById(R.id.textView1);
		mCustomTextViewChangePwd
				.setOnClick(new CustomTextViewChangePwd.ICustomTextViewChangePwdCoallBack()
				{
					@Override
					public void onClickButton(int mode)
					{
						finish();
					}
				});

		mCustomImageButtonGetPwd = (CustomImageButtonGetPwd) findViewById(R.id.imageButtonGetPwd);
		mCustomImageButtonGetPwd
				.setOnClick(new CustomImageButtonGetPwd.IGetPwdCoallBack()
				{
					@Override
					public void onClickButton(String s)
					{
						String smEditText2 = mEditText2.getText().toString();
						String smEditText3 = mEditText3.getText().toString();
						// Checks run in order, length first (at least 6 characters) and then
						// verification, so a 5-character password is reported as too short even
						// when the code was never checked.
						if (smEditText2.length() < 6) {
							MyUtil.DisplayDialog(ChangePwd.this,
									MyUtilLanguage.Display_Notice,
									MyUtilLanguage.Display_PwdShort);
						} else if (rightvcode <= 0) {
							MyUtil.DisplayDialog(ChangePwd.this,
									MyUtilLanguage.Display_Notice,
									MyUtilLanguage.Display_CheckEmial);
						} else {
							Intent it = new Intent(
									"com.VELLEREN.Service.ChangePwd");
							it.putExtra("devid", MyUtil.server_devid);
							it.putExtra("pwd", smEditText2);
							// The contact field is sent as phone whether it holds a phone number
							// or an email address.
							it.putExtra("phone", smEditText3);
							// Restricts the broadcast to receivers in this app's own package.
							it.setPackage(getPackageName());
							sendBroadcast(it);
						}
					}
				});

		mCustomImageButtonTouXiang = (CustomImageButtonTouXiang) findViewById(R.id.imageButtonRegisterTouXiang);
		mCustomImageButtonTouXiang
				.setOnClick(new CustomImageButtonTouXiang.ITouXiangCoallBack()
				{

					@Override
					public void onClickButton(String s)
					{

					}
				});

		mCustomImageButtonVCode = (CustomImageButtonVCode) findViewById(R.id.customimagebuttonvcode);
		mCustomImageButtonVCode
				.setOnClick(new CustomImageButtonVCode.IVCodeCoallBack()
				{

					@Override
					public void onClickButton(String s)
					{
						// Any contact longer than one character is saved before sending, so the
						// next visit prefills it.
						if (ChangePwd.this.mEditText3.getText().toString()
								.length() > 1) {
							MyUtil.Update_MyBasicInfo("registeremail",
									ChangePwd.this.mEditText3.getText()
											.toString());
						}

						// Resend the code at most once per minute; otherwise ask for the code already sent
						if (shangdate == null) {
							// On the first press it records the send time and requests the code
							// straight away.
							shangdate = new Date();

							Intent it = new Intent(
									"com.VELLEREN.Service.EmailVCode");
							it.putExtra("vcode", Vcode);
							it.putExtra("email",
									ChangePwd.this.mEditText3.getText()
											.toString());
							it.setPackage(getPackageName());
							sendBroadcast(it);
						} else {
							Date bendate = new Date();
							long diff = bendate.getTime()
									- shangdate.getTime();
							// Math.abs keeps a clock that was set backwards from giving a negative
							// gap.
							diff = Math.abs(diff);
							// Integer division truncates, so a gap of 60,900 ms gives 60 seconds,
							// which is not above 60, and the dialog opens instead of a resend; a
							// gap of 61,000 ms resends.
							long seconds = diff / (1000);
							MyUtil.DisPlayMyLog("seconds:" + seconds + ",diff:"
									+ diff);
							if (seconds > 60) {
								shangdate = new Date();
								Intent it = new Intent(
										"com.VELLEREN.Service.EmailVCode");
							it.putExtra("vcode", Vcode);
							it.putExtra("email", mEditText3.getText().toString());
								it.setPackage(getPackageName());
								sendBroadcast(it);
							} else {
								// Performs the same check as the EmailVCode receiver's dialog, so
								// the user can enter the code without waiting for a resend.
								final EditText inputServer = new EditText(
										ChangePwd.this);
								inputServer
										.setHint(MyUtilLanguage.Display_InPutVcode);
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ChangePwd.this);
								builder.setTitle(
										MyUtilLanguage.Display_SendEmailOk2)
										.setIcon(
												android.R.drawable.ic_dialog_info)
										.setView(inputServer)
										.setNegativeButton(
												MyUtilLanguage.Display_Cancl,
												null);
								builder.setPositiveButton(
										MyUtilLanguage.Display_OK,
										new DialogInterface.OnClickListener()
										{

											public void onClick(
													DialogInterface dialog,
													int which)
											{
												String InputVcode = inputServer
														.getText().toString();
												if (Vcode.equalsIgnoreCase(InputVcode)) {
													MyUtil.DisplayDialog(
															ChangePwd.this,
															MyUtilLanguage.Display_Notice,
															MyUtilLanguage.Display_CheckOk);
													rightvcode = 1;
												} else {
													MyUtil.DisplayDialog(
															ChangePwd.this,
															MyUtilLanguage.Display_Notice,
															MyUtilLanguage.Display_CheckFail);
													rightvcode = 0;
												}
											}
										});
								builder.show();
							}
						}

					}
				});

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.VELLEREN.Service.ChangePwdReturn");
		// Only broadcasters holding MyUtil.BROADCAST_PERMISSION are delivered. Both receivers are
		// unregistered in onDestroy, which relies on their having been registered here.
		this.registerReceiver(mBroadcastReceiver, filter, MyUtil.BROADCAST_PERMISSION, null);

		mBroadcastReceiverEmailVCode = new MyBroadcastReceiverEmailVCode();
		IntentFilter filterEmailVCode = new IntentFilter();
		filterEmailVCode.addAction("com.VELLEREN.Service.EmailVCodeReturn");
		this.registerReceiver(mBroadcastReceiverEmailVCode, filterEmailVCode, MyUtil.BROADCAST_PERMISSION, null);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.unregisterReceiver(mBroadcastReceiver);
		this.unregisterReceiver(mBroadcastReceiverEmailVCode);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		// Runs on every focus change, gained or lost, and reloads both icons each time. The
		// measured height is only known after layout, which is why this work is not done in
		// onCreate.
		int mEditTextHeight = mEditText2.getMeasuredHeight();
		Bitmap PwdBitmap = MyUtil
				.LoadBitmapUseImageLoaderFromDrawable(this,
						R.drawable.logo_password);
		Bitmap newPwdBitmap = resizeImage(PwdBitmap, mEditTextHeight,
				mEditTextHeight);
		Drawable drawablePwd = new BitmapDrawable(getResources(),
				newPwdBitmap);
		// setCompoundDrawables draws using the drawable's bounds, so they must be set here; the
		// result is a square icon as tall as the field.
		drawablePwd.setBounds(0, 0, mEditTextHeight, mEditTextHeight);
		mEditText2.setCompoundDrawables(drawablePwd, null, null, null);
		mEditText2.setHint(MyUtilLanguage.Display_NewPwd);
		Bitmap EmailBitmap;
		if(languageid==1)
		{
			EmailBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this,
					R.drawable.logo_sms);
			mEditText3.setHint(MyUtilLanguage.Display_Phone);
		}
		else
		{
		EmailBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this,
				R.drawable.logo_email);
		mEditText3.setHint(MyUtilLanguage.Display_Emial);
		}
		Bitmap newEmailBitmap = resizeImage(EmailBitmap, mEditTextHeight,
				mEditTextHeight);
		Drawable drawableEmail = new BitmapDrawable(getResources(), newEmailBitmap);
		drawableEmail.setBounds(0, 0, mEditTextHeight, mEditTextHeight);
		mEditText3.setCompoundDrawables(drawableEmail, null, null, null);
	}

	/**
	 * Scales each axis on its own to exactly w by h, with filtering. For example, a 96×64 bitmap
	 * resized to 48×48 uses factors 0.5 and 0.75, so a non-square image comes out stretched.
	 */
	Bitmap resizeImage(Bitmap bitmap, int w, int h)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = (float) w / width;
		float scaleHeight = (float) h / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
