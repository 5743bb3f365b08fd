/*
 * Shows a language picker with an OK button and turns the spinner choice into a numeric language
 * id. On OK it switches the app's display strings, saves the id under locallanguage and opens the
 * device screen. The spinner listener only records the id and the OK callback acts on it, so
 * nothing changes until OK is pressed.
 */
package com.VELLEREN.Language;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.mainframework.DeviceNum;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.sydavan.view.CustomImageButtonLogin;
import com.telvolin.view.CustomTextView;

public class ChooseLanguage extends Activity
{
	CustomTextView mCustomTextView;
	CustomImageButtonLogin mCustomImageButtonLogin;

	Spinner spinner;

	/**
	 * Zero means nothing has been chosen yet, and OK then shows a prompt instead of going on.
	 */
	private int languageid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Forces English before the layout and the prompt texts are read, so this screen's own
		// labels are English whatever language was saved earlier.
		MyUtilLanguage.changetoEng();
		setContentView(R.layout.language);

		mCustomTextView = (CustomTextView) findViewById(R.id.languagetextView1);
		mCustomTextView.SetDisplayText(MyUtilLanguage.Display_ChooseLanguage);
		mCustomTextView.SetDisplayLeft(false);

		mCustomImageButtonLogin = (CustomImageButtonLogin) findViewById(R.id.imageButtonLanguage);
		mCustomImageButtonLogin.SetDisplayText(MyUtilLanguage.Display_OK);
		mCustomImageButtonLogin
				.setOnClick(new CustomImageButtonLogin.ILoginCoallBack()
				{

					@Override
					public void onClickButton(String s)
					{

						// Any id above 3 falls through to French.
						if (languageid > 0) {
							if (languageid == 1) {
								MyUtilLanguage.changetoChs();
							} else if (languageid == 2) {
								MyUtilLanguage.changetoEng();
							}
							else if(languageid==3)
							{
								MyUtilLanguage.changetoHan();
							}
							else
							{
								MyUtilLanguage.changetoFa();//法国
							}

							GoToDeviceNum();
							// Saved as a decimal string; ChangePwd later parses it with
							// Integer.parseInt, and there 1 selects the phone and SMS layout.
							MyUtil.Update_MyBasicInfo("locallanguage", String.valueOf(languageid));

						} else {
							MyUtil.DisplayDialog(ChooseLanguage.this,
									MyUtilLanguage.Display_Notice,
									MyUtilLanguage.Display_ChooseLanguagePlease);
						}
					}
				});
		spinner = (Spinner) findViewById(R.id.spinner1);
		String[] mItems = { "English", "中文", "한국어" ,"français"};
		ArrayAdapter<String> mAdapter = new TestArrayAdapter(this, mItems);
		spinner.setAdapter(mAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				MyUtil.DisPlayMyLogTag("myerror", "pos:" + pos + ";id:" + id);
				// Spinner order: English, Chinese, Korean, French -> language ids 2, 1, 3, 4
				int idbuf = (int) (id + 1);
				if(idbuf==1)
				{
					languageid=2;
				}
				if(idbuf==2)
				{
					languageid=1;
				}
				if(idbuf>=3)
				{
					languageid=idbuf;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void GoToDeviceNum()
	{
		// Calling finish() before startActivity takes this picker off the back stack, so Back from
		// the device screen does not return here.
		finish();
		Intent intent = new Intent(this, DeviceNum.class);
		startActivity(intent);
	}

}
