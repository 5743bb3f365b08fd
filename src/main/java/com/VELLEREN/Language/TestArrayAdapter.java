package com.VELLEREN.Language;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The language spinner's adapter: one row per language name, in the order given.
 */
public class TestArrayAdapter extends ArrayAdapter<String>
{
	public TestArrayAdapter(Context context, String[] items)
	{
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
