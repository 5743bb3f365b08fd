/*
 * LitePal-persisted row pairing a type string with a value string; DataSupport supplies save and
 * query, and LitePal assigns id.
 */
package com.VELLEREN.DataBase;

import org.litepal.crud.DataSupport;

public class MyBasicInfo extends DataSupport {
	private int id;
	private String type;
	private String value;
	public void setType(String stype)
	{
		this.type = stype;
	}
	public String getType()
	{
		return this.type;
	}
	public void setValue(String svalue)
	{
		this.value = svalue;
	}
	public String getValue()
	{
		return this.value;
	}
}
