package com.telvolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the account screens (login, register, password recovery and change).
 */
public class CustomEditText extends EditText
{
	public CustomEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
