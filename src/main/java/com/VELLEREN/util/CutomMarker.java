/*
 * Plain holder for one AMap 2D marker and the data drawn with it: gray and green bitmaps, a loaded
 * image, the user's name, level name, level, ranking, Weixin value and float coordinates. It has
 * only getters and setters and no validation, so object fields stay null and numbers zero until
 * set.
 */
package com.VELLEREN.util;

import android.graphics.Bitmap;

import com.amap.api.maps2d.model.Marker;

public class CutomMarker
{
	private Marker Touxiang; //标记
	public Marker getTouxiang() {
		return Touxiang;
	}
	public void setTouxiang(Marker touxiang) {
		Touxiang = touxiang;
	}

	private Bitmap gray;   //灰色图片
	public Bitmap getGray() {
		return gray;
	}
	public void setGray(Bitmap gray) {
		this.gray = gray;
	}
	private Bitmap green;    //绿色图片
	public Bitmap getGreen() {
		return green;
	}
	public void setGreen(Bitmap green) {
		this.green = green;
	}
	private Bitmap loadimage; //动态加载图片
	public Bitmap getLoadimage() {
		return loadimage;
	}
	public void setLoadimage(Bitmap loadimage) {
		this.loadimage = loadimage;
	}
	private String Username;  //用户名
	private String Levelname; //等级名称
	/**
	 * Level is kept as a String while Paiming is an int, the same shapes initMap in
	 * MainMineMapBaidu uses, where level is parsed only when a marker background is chosen.
	 */
	private String Level;//等级
	private int Paiming;  //排名
	private String Weixin; //微信
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getLevelname() {
		return Levelname;
	}
	public void setLevelname(String levelname) {
		Levelname = levelname;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public int getPaiming() {
		return Paiming;
	}
	public void setPaiming(int paiming) {
		Paiming = paiming;
	}
	public String getWeixin() {
		return Weixin;
	}
	public void setWeixin(String weixin) {
		Weixin = weixin;
	}
	
	/**
	 * Coordinates are floats, matching how initMap parses lat and lng before building a LatLng.
	 */
	private float lat;       //纬度
	public void setLat(float lat) {
		this.lat = lat;
	}
	public float getLat() {
		return lat;
	}
	private float lng;       //经度
	public void setLng(float lng) {
		this.lng = lng;
	}
	public float getLng() {
		return lng;
	}
}
