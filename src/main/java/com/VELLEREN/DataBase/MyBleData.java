/*
 * LitePal-persisted row holding one bledata string; DataSupport supplies save and query, and
 * LitePal assigns id.
 */
package com.VELLEREN.DataBase;

import org.litepal.crud.DataSupport;

public class MyBleData extends DataSupport {
	private int id;
	private String bledata;				//ble上传的数据
	
	public void setBledata(String sbledata)
	{
		this.bledata = sbledata;
	}
	public String getBledata()
	{
		return this.bledata;
	}
}
