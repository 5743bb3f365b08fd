/*
 * LitePal-persisted record of one position sample, holding a devid string, a float lat/lng pair,
 * integer absday and state values, and a serverid. The serverid is set by callers and is separate
 * from id, which LitePal assigns on save.
 */
package com.VELLEREN.DataBase;

import org.litepal.crud.DataSupport;

public class MyPosInfo extends DataSupport {
	private int id;
	private int serverid;						//服务器ID
	private String devid;						//设备ID
	/**
	 * Float keeps only about seven significant digits of a coordinate.
	 */
	private float lat;
	private float lng;
	private int absday;						//时间
	private int state;						//状态
	public void setServerid(int v)
	{
		this.serverid = v;
	}
	public int getServerid()
	{
		return this.serverid;
	}
	
	public void setDevid(String v)
	{
		this.devid = v;
	}
	public String getDevid()
	{
		return this.devid;
	}
	public void setLat(float v)
	{
		this.lat = v;
	}
	public float getLat()
	{
		return this.lat;
	}
	public void setLng(float v)
	{
		this.lng = v;
	}
	public float getLng()
	{
		return this.lng;
	}
	public void setAbsday(int v)
	{
		this.absday = v;
	}
	public int getAbsday()
	{
		return this.absday;
	}
	public void setState(int v)
	{
		this.state = v;
	}
	public int getState()
	{
		return this.state;
	}
}
