/*
 * LitePal-persisted row describing one user entry: text fields for identity, level and contact, an
 * integer paiming, an image path and a float lat/lng pair, each behind a plain getter and setter.
 * DataSupport supplies save, update and query, and LitePal maps each private field to a column. id
 * has no accessor here and is filled in by LitePal when the row is saved.
 */
package com.VELLEREN.DataBase;

import org.litepal.crud.DataSupport;

public class MyFriendInfo extends DataSupport {
	private int id;
	private String username;				//用户名
	private String level;					//等级
	private String levelname;				//等级名称
	private int paiming;					//在好友中的排名
	private String touxiangpath;			//头像路径
	/**
	 * Stored as float, so a coordinate keeps only about seven significant digits.
	 */
	private float lat;						//最后在线位置
	private float lng;						//最后在线位置
	private String weixin;					//微信号
	public void setUsername(String v)
	{
		this.username = v;
	}
	public String getUsername()
	{
		return this.username;
	}
	public void setLevel(String v)
	{
		this.level = v;
	}
	public String getLevel()
	{
		return this.level;
	}
	public void setLevelname(String v)
	{
		this.levelname = v;
	}
	public String getLevelname()
	{
		return this.levelname;
	}
	public void setPaiming(int v)
	{
		this.paiming = v;
	}
	public int getPaiming()
	{
		return this.paiming;
	}
	public void setTouxiangpath(String v)
	{
		this.touxiangpath = v;
	}
	public String getTouxiangpath()
	{
		return this.touxiangpath;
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
	public void setWeixin(String v)
	{
		this.weixin = v;
	}
	public String getWeixin()
	{
		return this.weixin;
	}
}
