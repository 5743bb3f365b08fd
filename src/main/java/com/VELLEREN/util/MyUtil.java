package com.VELLEREN.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.DataBase.MyBasicInfo;
import com.VELLEREN.DataBase.MyBleData;
import com.VELLEREN.DataBase.MyFriendInfo;
import com.VELLEREN.DataBase.MyPaiMingInfo;
import com.VELLEREN.DataBase.MyPosInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

import java.io.File;
import java.util.List;
import java.util.Random;

public class MyUtil {

	// 服务器地址: one setting, this machine unless the system property server.address names another
	public static String ServerAddress = System.getProperty("server.address", "http://127.0.0.1:8080/");

	// Receivers take broadcasts only from holders of this permission, which is this app's alone
	public static final String BROADCAST_PERMISSION = "com.GALVIZO.mainframework.permission.BROADCAST";

	public static String URL_QueryDevId = ServerAddress + "querydevid?devid=";
	public static String URL_QueryRegister = ServerAddress + "register?devid=";
	public static String URL_QueryRegisterPhone = ServerAddress + "registerphone?devid=";
	public static String URL_QueryLogin = ServerAddress + "login?devid=";
	public static String URL_QueryLoginPhone = ServerAddress + "loginphone?devid=";
	public static String URL_GetEveryThingTimer = ServerAddress + "everything?devid=";
	public static String URL_GetGpsInfo = ServerAddress + "getgps?devid=";
	public static String URL_UploadGpsInfo = ServerAddress + "uploadgps?devid=";
	public static String URL_GetPaiMing = ServerAddress + "paiming";
	public static String URL_GetFriend = ServerAddress + "friend?devid=";
	public static String URL_UploadBle = ServerAddress + "uploadble?devid=";
	public static String URL_UpdateSpeed = ServerAddress + "updatespeed?devid=";
	public static String URL_WeiLanWaring = ServerAddress + "weilanwaring?devid=";
	public static String URL_sendvcode = ServerAddress + "sendvcode?code=";
	public static String URL_sendvcodephone = ServerAddress + "sendvcodephone?phone=";
	public static String URL_GetPwd = ServerAddress + "getpwd?devid=";
	public static String URL_ChangePwd = ServerAddress + "changepwd?devid=";

	// 服务器返回的设备信息
	public static String server_devid = "";
	public static String server_username = "";
	public static String server_pwd = "";
	public static String server_email = "";
	public static String server_weixin = "";
	public static String server_touxiangpath = "";
	public static int server_version = 0;

	public static boolean LoginState = false;

	// 围栏报警时今日卡片上显示的文字
	public static boolean display_weilanmsg = false;
	public static String local_weilanmsg1 = "";
	public static String local_weilanmsg2 = "";
	public static String local_weilanmsg3 = "";
	public static String local_weilanmsg4 = "";

	// 上一次的限速和灯光设定, for putting a dial back when the server refuses the new one
	public static int shangMaxSpeed = 0;
	public static int shangLightSpeed = 0;

	// 头像图片路径
	public static String filepath = "";
	public static String filepath_picname = "";

	/** ~kg of CO2 saved per km ridden instead of driven, for the seven-day low-carbon chart */
	private static final float DITAN_PER_KM = 0.1f;

	public static void InitPicPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "mainframework");
		if (!dir.exists() && !dir.mkdirs()) {
			DisPlayMyLog("创建图片目录失败:" + dir);
		}
		filepath = dir.getAbsolutePath();
		filepath_picname = filepath + "/touxiang.png";
	}

	public static void InitImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static void InitMyDataBase() {
		Connector.getDatabase();
	}

	/** Switches the Bluetooth state back to "search" before the BLE service is restarted. */
	public static void StopBLEService(Context context) {
		BleTool.mConnected = false;
		BleTool.blestate = 1;
	}

	// ------------------------------ 基本信息 (key/value)
	/** The stored value of a key, or "0" when the key was never stored. */
	public static synchronized String Query_MyBasicInfo(String type) {
		MyBasicInfo info = DataSupport.where("type = ?", type).findFirst(MyBasicInfo.class);
		if (info == null || info.getValue() == null) {
			return "0";
		}
		return info.getValue();
	}

	/** Stores a value under its key, one row per key. */
	public static synchronized void Update_MyBasicInfo(String type, String value) {
		MyBasicInfo info = DataSupport.where("type = ?", type).findFirst(MyBasicInfo.class);
		if (info == null) {
			info = new MyBasicInfo();
			info.setType(type);
		}
		info.setValue(value);
		info.save();
	}

	// ------------------------------ 位置信息
	public static synchronized void AddNewMyPosInfo(int serverid, String devid, float lat, float lng, int absday, int state) {
		if (DataSupport.where("serverid = ?", String.valueOf(serverid)).findFirst(MyPosInfo.class) != null) {
			return;
		}
		MyPosInfo pos = new MyPosInfo();
		pos.setServerid(serverid);
		pos.setDevid(devid);
		pos.setLat(lat);
		pos.setLng(lng);
		pos.setAbsday(absday);
		pos.setState(state);
		pos.save();
	}

	/** Today's positions (day "absday") with a server id above serverid, in server order. */
	public static List<MyPosInfo> GetNewMyPosInfo(int serverid) {
		return DataSupport.where("serverid > ? and absday = ?", String.valueOf(serverid), Query_MyBasicInfo("absday"))
				.order("serverid asc").find(MyPosInfo.class);
	}

	/** The highest server id stored, 0 when there is none. */
	public static int Query_MyPosInfo_LastServerId() {
		MyPosInfo last = DataSupport.where("serverid > ?", "0").order("serverid desc").findFirst(MyPosInfo.class);
		return last == null ? 0 : last.getServerid();
	}

	/** Drops the positions of the days before today ("absday"): a new day starts a new track. */
	public static void DeleteSomeData() {
		DataSupport.deleteAll(MyPosInfo.class, "absday < ?", Query_MyBasicInfo("absday"));
	}

	/** Clears the local data of the previous device or user; the chosen language and everyone's ranking stay. */
	public static void DeleteAllDataBaseData() {
		DataSupport.deleteAll(MyBasicInfo.class, "type <> ?", "locallanguage");
		DataSupport.deleteAll(MyPosInfo.class);
		DataSupport.deleteAll(MyFriendInfo.class);
		DataSupport.deleteAll(MyBleData.class);
	}

	// ------------------------------ 排名和好友
	public static synchronized void CheckAdd_MyPaiMingInfo(int paiming, String username, String level, String levelname,
			String touxiangpath, float lng, float lat, String weixin) {
		MyPaiMingInfo info = DataSupport.where("username = ?", username).findFirst(MyPaiMingInfo.class);
		if (info == null) {
			info = new MyPaiMingInfo();
			info.setUsername(username);
		}
		info.setPaiming(paiming);
		info.setLevel(level);
		info.setLevelname(levelname);
		info.setTouxiangpath(touxiangpath);
		info.setLat(lat);
		info.setLng(lng);
		info.setWeixin(weixin);
		info.save();
	}

	public static synchronized void CheckAdd_MyFriendInfo(int paiming, String username, String level, String levelname,
			String touxiangpath, float lng, float lat, String weixin) {
		MyFriendInfo info = DataSupport.where("username = ?", username).findFirst(MyFriendInfo.class);
		if (info == null) {
			info = new MyFriendInfo();
			info.setUsername(username);
		}
		info.setPaiming(paiming);
		info.setLevel(level);
		info.setLevelname(levelname);
		info.setTouxiangpath(touxiangpath);
		info.setLat(lat);
		info.setLng(lng);
		info.setWeixin(weixin);
		info.save();
	}

	public static void DeleteAllMyFriendInfo() {
		DataSupport.deleteAll(MyFriendInfo.class);
	}

	public static void Print_MyPaiMingInfo() {
		for (MyPaiMingInfo info : DataSupport.findAll(MyPaiMingInfo.class)) {
			DisPlayMyLogTag("mylogT", "排名:" + info.getPaiming() + " " + info.getUsername() + " " + info.getLevelname());
		}
	}

	public static void Print_MyFriendInfo() {
		for (MyFriendInfo info : DataSupport.findAll(MyFriendInfo.class)) {
			DisPlayMyLogTag("mylogT", "好友:" + info.getPaiming() + " " + info.getUsername() + " " + info.getLevelname());
		}
	}

	// ------------------------------ 对话框和日志
	public static void DisplayDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
	}

	public static void DisPlayMyLog(String msg) {
		Log.i("mylog", String.valueOf(msg));
	}

	public static void DisPlayMyLogTag(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** Runs as a screen is destroyed; the screens chain by finish() and startActivity, so this only logs. */
	public static void ProcessQuit(Activity activity) {
		DisPlayMyLog("退出界面:" + activity.getClass().getSimpleName());
	}

	// ------------------------------ 计算
	/** A four-character verification code of digits and capital letters. */
	public static String createCode() {
		String chars = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
		Random random = new Random();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		return code.toString();
	}

	/** The map marker: the avatar drawn into the upper square of the marker's background. */
	public static Bitmap GenerateMapTouXiang(Bitmap bg, Bitmap touxiang) {
		Bitmap marker = bg.copy(Bitmap.Config.ARGB_8888, true);
		int w = marker.getWidth();
		int margin = w / 10;
		new Canvas(marker).drawBitmap(touxiang, null, new Rect(margin, margin, w - margin, w - margin), null);
		return marker;
	}

	/** The low-carbon value of a day's stored mileage (km). */
	public static float GetDiTanValue(String daykey) {
		try {
			return GetFloatPointOne(Float.parseFloat(Query_MyBasicInfo(daykey)) * DITAN_PER_KM);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float GetFloatPointOne(float value) {
		return Math.round(value * 10) / 10f;
	}

	/** The stored battery level in per cent, 0 to 100. */
	public static int GetIntPowerCur() {
		int power = ConvertStringToInt(Query_MyBasicInfo("power"), 0);
		return Math.max(0, Math.min(100, power));
	}

	public static int ConvertStringToInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** A drawable as a bitmap, through the image loader's memory cache. */
	public static Bitmap LoadBitmapUseImageLoaderFromDrawable(Context context, int id) {
		InitImageLoader(context);
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + id);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		}
		return bitmap;
	}
}
