/*
 * Runs as a started Android service that keeps local data in step with a web server through plain
 * GET requests made with OkHttp. Five Timer threads poll on fixed delays and hand each reply body
 * to a Process method. That method parses a JSON array and passes the fields to MyUtil; the
 * Everything reply can also swap the two floating-window services. Eight broadcast receivers,
 * registered in onCreate, turn app requests into one-off calls. The reply text, or a failure
 * string, goes back out through the matching send method under the extra "htmlstr". Timers live
 * from onStartCommand to onDestroy, and receivers from onCreate to onDestroy.
 */
package com.VELLEREN.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.VELLEREN.DataBase.MyBleData;
import com.VELLEREN.FloatWindow.FxService;
import com.VELLEREN.FloatWindow.FxServiceWeiLan;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilBle;
import com.VELLEREN.util.MyUtilLanguage;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRunBackService extends Service {
	/**
	 * Each Timer owns its own background thread, and the fields let a later onStartCommand or
	 * onDestroy cancel the running ones; every network reply is then handled on an OkHttp callback
	 * thread, not on the main thread.
	 */
	Timer timer;
	Timer timerEverything;
	Timer timerPaiMing;
	Timer timerFriend;
	Timer timerUploadBleData;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only by startService
		// and by its receivers.
		return null;
	}

	/**
	 * These fields keep the exact instances registered in onCreate, so that onDestroy can
	 * unregister the same objects; they stay null until onCreate runs.
	 */
	private BroadcastReceiver mBroadcastReceiver_DevIdQuery = null;
	private BroadcastReceiver mBroadcastReceiver_RegisterQuery = null;
	private BroadcastReceiver mBroadcastReceiver_LoginQuery = null;
	private BroadcastReceiver mBroadcastReceiver_UpdateSpeed = null;
	private BroadcastReceiver mBroadcastReceiver_WeiLanWaring = null;
	private BroadcastReceiver mBroadcastReceiver_GetPwd = null;
	private BroadcastReceiver mBroadcastReceiver_EmailVCode = null;
	private BroadcastReceiver mBroadcastReceiver_ChangePwd = null;

	/**
	 * Countdown for timerPaiMing, lowered once per 1000 ms tick. A reply longer than 5 characters
	 * resets it to timerPaiMingCountMax, 300, so the next fetch waits 300 ticks, about five
	 * minutes.
	 */
	private int timerPaiMingCount = 0;
	private int timerPaiMingCountMax = 300;
	/**
	 * Same countdown scheme for timerFriend, reset to 120 ticks, about two minutes between
	 * successful fetches.
	 */
	private int timerFriendCount = 0;
	private int timerFriendCountMax = 120;
	/**
	 * Used both to write and to parse the stored shangcipowerwaringtime, so the two uses must stay
	 * identical; this pattern always formats to 19 characters, well above the 5-character cutoff
	 * used below.
	 */
	private DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	

	// 服务创建时调用
	@Override
	public void onCreate() {
		super.onCreate();
		// Each receiver listens for one action and is registered with MyUtil.BROADCAST_PERMISSION,
		// so the system delivers only broadcasts from senders holding that permission. The null
		// handler makes onReceive run on the main thread, which is why each receiver only builds a
		// URL and enqueues the call.
		mBroadcastReceiver_DevIdQuery = new MyBroadcastReceiverDevIdQuery();
		IntentFilter filterDevIdQuery = new IntentFilter();
		filterDevIdQuery.addAction("com.VELLEREN.Service.DevIdQuery");
		registerReceiver(mBroadcastReceiver_DevIdQuery, filterDevIdQuery, MyUtil.BROADCAST_PERMISSION, null);
	
		mBroadcastReceiver_RegisterQuery = new MyBroadcastReceiverRegisterQuery();
		IntentFilter filterRegisterQuery = new IntentFilter();
		filterRegisterQuery.addAction("com.VELLEREN.Service.RegisterQuery");
		registerReceiver(mBroadcastReceiver_RegisterQuery, filterRegisterQuery, MyUtil.BROADCAST_PERMISSION, null);
		
		mBroadcastReceiver_LoginQuery = new MyBroadcastReceiverLoginQuery();
		IntentFilter filterLoginQuery = new IntentFilter();
		filterLoginQuery.addAction("com.VELLEREN.Service.LoginQuery");
		registerReceiver(mBroadcastReceiver_LoginQuery, filterLoginQuery, MyUtil.BROADCAST_PERMISSION, null);
		
		mBroadcastReceiver_UpdateSpeed = new MyBroadcastReceiverUpdateSpeed();
		IntentFilter filterUpdateSpeed = new IntentFilter();
		filterUpdateSpeed.addAction("com.VELLEREN.Service.UpdateSpeed");
		registerReceiver(mBroadcastReceiver_UpdateSpeed, filterUpdateSpeed, MyUtil.BROADCAST_PERMISSION, null);
		
		mBroadcastReceiver_WeiLanWaring = new MyBroadcastReceiverWeiLanWaring();
		IntentFilter filterWeiLanWaring= new IntentFilter();
		filterWeiLanWaring.addAction("com.VELLEREN.Service.WeiLanWaring");
		registerReceiver(mBroadcastReceiver_WeiLanWaring, filterWeiLanWaring, MyUtil.BROADCAST_PERMISSION, null);
		
		mBroadcastReceiver_GetPwd= new MyBroadcastReceiverGetPwd();
		IntentFilter filterGetPwd= new IntentFilter();
		filterGetPwd.addAction("com.VELLEREN.Service.GetPwd");
		registerReceiver(mBroadcastReceiver_GetPwd, filterGetPwd, MyUtil.BROADCAST_PERMISSION, null);
		
		mBroadcastReceiver_EmailVCode= new MyBroadcastReceiverEmailVCode();
		IntentFilter filterEmailVCode= new IntentFilter();
		filterEmailVCode.addAction("com.VELLEREN.Service.EmailVCode");
		registerReceiver(mBroadcastReceiver_EmailVCode, filterEmailVCode, MyUtil.BROADCAST_PERMISSION, null);
		
		mBroadcastReceiver_ChangePwd = new MyBroadcastReceiverChangePwd();
		IntentFilter filterChangePwd= new IntentFilter();
		filterChangePwd.addAction("com.VELLEREN.Service.ChangePwd");
		registerReceiver(mBroadcastReceiver_ChangePwd, filterChangePwd, MyUtil.BROADCAST_PERMISSION, null);		
		
	}

	// 每次服务启动时调用
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 手机定位信息 task; a repeated start replaces the five timers of the one before
		if (timer != null) timer.cancel();
		// schedule with a period repeats with a fixed delay after each run. Because run only
		// enqueues the request, a slow server does not stretch the 5000 ms period, and several
		// requests can be in flight at once.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					String bufdevid=MyUtil.Query_MyBasicInfo("devid");		
					int serveridbuf = MyUtil.Query_MyPosInfo_LastServerId();
					// A devid of length 0 or 1 skips the tick entirely, so polling starts on its
					// own at the first tick after a longer devid is stored.
					if(bufdevid.length()>1){ //只有devid存在的时候,才允许后去自身GPS信息.
						// The last stored server id rides along as sid next to devid.
						String url=MyUtil.URL_GetGpsInfo+bufdevid+"&sid="+serveridbuf;
						OkHttpClient mOkHttpClient = new OkHttpClient();
						final Request request = new Request.Builder().url(url).build();
						final Call call = mOkHttpClient.newCall(request);
						call.enqueue(new com.squareup.okhttp.Callback() {
							// A failed request is dropped silently; the next tick, 5000 ms later,
							// is the only retry.
							@Override
							public void onFailure(com.squareup.okhttp.Request request, IOException e) {
							}
							@Override
							public void onResponse(com.squareup.okhttp.Response response) throws IOException {
								// The body is read whatever the HTTP status is; a body that is not
								// JSON makes ProcessGpsHtmlStr fail inside its own try and store
								// nothing.
								final String htmlStr = response.body().string();	//得到的是字符串				
								ProcessGpsHtmlStr(htmlStr);
							}
						});								
					}
				} catch (Exception e) {
					// run never lets an exception escape, which matters because a TimerTask that
					// throws ends its Timer thread and every later tick.
					Log.i("mylogT", String.valueOf(e.getMessage()));
				}
			}
		}, 0, 5000);

		// 各种状态定时器
		if (timerEverything != null) timerEverything.cancel();
		timerEverything = new Timer();
		timerEverything.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					String bufdevid=MyUtil.Query_MyBasicInfo("devid");		
					// Same devid-length gate as the GPS timer, here on an 8000 ms period.
					if(bufdevid.length()>1){ //只有devid存在的时候,才允许获取状态信息.
						String url=MyUtil.URL_GetEveryThingTimer+bufdevid;
						OkHttpClient mOkHttpClient = new OkHttpClient();
						final Request request = new Request.Builder().url(url).build();
						final Call call = mOkHttpClient.newCall(request);
						call.enqueue(new com.squareup.okhttp.Callback() {
							@Override
							public void onFailure(com.squareup.okhttp.Request request, IOException e) {
							}
							@Override
							public void onResponse(com.squareup.okhttp.Response response) throws IOException {
								final String htmlStr = response.body().string();	//得到的是字符串				
								// ProcessEverythingHtmlStr may start or stop floating-window
								// services, so those calls come from an OkHttp callback thread.
								ProcessEverythingHtmlStr(htmlStr);
							}
						});								
					}
				} catch (Exception e) {
					Log.i("mylogT", String.valueOf(e.getMessage()));
				}
			}
		}, 0, 8000);		
		
		// 排名定时器
		if (timerPaiMing != null) timerPaiMing.cancel();
		timerPaiMing = new Timer();
		timerPaiMing.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The count is lowered before the check. From the initial 0, the first tick
					// gives -1 and fetches at once; after a reset to 300, the fetch comes again on
					// the 300th following tick.
					timerPaiMingCount=timerPaiMingCount-1;
					// Until a usable reply resets the count, every 1000 ms tick sends another
					// request, even while an earlier one is still pending.
					if(timerPaiMingCount<=0){
						String url=MyUtil.URL_GetPaiMing;
						OkHttpClient mOkHttpClient = new OkHttpClient();
						final Request request = new Request.Builder().url(url).build();
						final Call call = mOkHttpClient.newCall(request);
						call.enqueue(new com.squareup.okhttp.Callback() {
							@Override
							public void onFailure(com.squareup.okhttp.Request request, IOException e) {
							}
							@Override
							public void onResponse(com.squareup.okhttp.Response response) throws IOException {
								final String htmlStr = response.body().string();	//得到的是字符串				
								// A body of 5 characters or fewer, for example an empty array "[]"
								// of 2, leaves the count at or below zero so the next tick
								// retries.
								if(htmlStr.length()>5){
									// The reset comes before parsing, so a long but malformed
									// reply still holds off the next fetch for 300 ticks.
									timerPaiMingCount=timerPaiMingCountMax;
									ProcessPaiMingHtmlStr(htmlStr);
								}
							}
						});							
					}
				} catch (Exception e) {
					Log.i("mylogT", String.valueOf(e.getMessage()));
				}
			}
		}, 0, 1000);	
		
		// 好友排名定时器
		if (timerFriend != null) timerFriend.cancel();
		timerFriend = new Timer();
		timerFriend.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					timerFriendCount=timerFriendCount-1;
					if(timerFriendCount<=0){
						// Unlike the GPS and Everything timers, this one has no devid length
						// check, so the request goes out whatever devid holds.
						String bufdevid=MyUtil.Query_MyBasicInfo("devid");		
						String url=MyUtil.URL_GetFriend+bufdevid;
						OkHttpClient mOkHttpClient = new OkHttpClient();
						final Request request = new Request.Builder().url(url).build();
						final Call call = mOkHttpClient.newCall(request);
						call.enqueue(new com.squareup.okhttp.Callback() {
							@Override
							public void onFailure(com.squareup.okhttp.Request request, IOException e) {
							}
							@Override
							public void onResponse(com.squareup.okhttp.Response response) throws IOException {
								final String htmlStr = response.body().string();	//得到的是字符串				
								// Same 5-character gate; a reply of "[]" never reaches
								// ProcessFriendHtmlStr, so it cannot clear the stored friend list.
								if(htmlStr.length()>5){
									timerFriendCount=timerFriendCountMax;
									ProcessFriendHtmlStr(htmlStr);
								}
							}
						});							
					}
				} catch (Exception e) {
					Log.i("mylogT", String.valueOf(e.getMessage()));
				}
			}
		}, 0, 1000);	
				
		// 上传手机蓝牙 定时器
		if (timerUploadBleData != null) timerUploadBleData.cancel();
		timerUploadBleData= new Timer();
		timerUploadBleData.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// At most one stored MyBleData is sent per 9000 ms tick; null means there is
					// nothing to send and the tick does nothing.
					final MyBleData myBleData=MyUtilBle.GetFirstMyBleData();
					if(myBleData!=null){
						String bufdevid=MyUtil.Query_MyBasicInfo("devid");		
						String url=MyUtil.URL_UploadBle+bufdevid+"&bledata="+myBleData.getBledata();
						OkHttpClient mOkHttpClient = new OkHttpClient();
						final Request request = new Request.Builder().url(url).build();
						final Call call = mOkHttpClient.newCall(request);
						call.enqueue(new com.squareup.okhttp.Callback() {
							@Override
							public void onFailure(com.squareup.okhttp.Request request, IOException e) {
								// On failure the row is kept and only logged, so a later tick can
								// send it again.
								MyUtil.DisPlayMyLogTag("myerror", "BLE上传失败:"+e.getMessage());
							}

							@Override
							public void onResponse(com.squareup.okhttp.Response response) throws IOException {
								// Only a reply the server took keeps the row from being sent again.
								if (response.isSuccessful()) {
									MyUtil.DisPlayMyLogTag("myerror", "BLE上传成功.");
									myBleData.delete();
								}
							}
						});							
					}
				} catch (Exception e) {
					Log.i("mylogT", String.valueOf(e.getMessage()));
				}
			}
		}, 0, 9000);	
		
		// Returns the default Service result; the timers above are the only work this start adds.
		return super.onStartCommand(intent, flags, startId);
	}

	// 服务销毁回调
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops future runs of each Timer, but calls already enqueued still complete,
		// and their callbacks may run after the service is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		if (timerEverything != null) {
			timerEverything.cancel();
		}
		if (timerPaiMing!= null) {
			timerPaiMing.cancel();
		}
		if (timerFriend!= null) {
			timerFriend.cancel();
		}
		if (timerUploadBleData!= null) {
			timerUploadBleData.cancel();
		}

		// All eight unregister calls share one try. If one throws, the receivers after it stay
		// registered, and the error is only logged.
		try {
			unregisterReceiver(mBroadcastReceiver_DevIdQuery);
			unregisterReceiver(mBroadcastReceiver_RegisterQuery);
			unregisterReceiver(mBroadcastReceiver_LoginQuery);
			unregisterReceiver(mBroadcastReceiver_UpdateSpeed);
			unregisterReceiver(mBroadcastReceiver_WeiLanWaring);
			unregisterReceiver(mBroadcastReceiver_GetPwd);
			unregisterReceiver(mBroadcastReceiver_EmailVCode);
			unregisterReceiver(mBroadcastReceiver_ChangePwd);
		} catch (Exception e) {
			MyUtil.DisPlayMyLog(e.getMessage());
		}
	}	

	// 通知其他界面
	public void sendDevIdReturnToActivity(String json) {
		// Each send method broadcasts a fixed action with the text under "htmlstr". setPackage
		// limits delivery to components in this app's package.
		Intent it = new Intent("com.VELLEREN.Service.DevIdReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}
	public void sendRegisterReturnToActivity(String json) {
		Intent it = new Intent("com.VELLEREN.Service.RegisterReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}
	public void sendLoginReturnToActivity(String json) {
		Intent it = new Intent("com.VELLEREN.Service.LoginReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}
	public void sendGetPwdReturnToActivity(String json) {
		Intent it = new Intent("com.VELLEREN.Service.GetPwdReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}
	public void sendChangePwdReturnToActivity(String json) {
		Intent it = new Intent("com.VELLEREN.Service.ChangePwdReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}	
	public void sendEmailVCodeReturnToActivity(String json) {
		Intent it = new Intent("com.VELLEREN.Service.EmailVCodeReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}	
	/**
	 * The UpdateSpeed failure path passes e.getMessage() here, which can be null, so listeners may
	 * get a null "htmlstr".
	 */
	public void sendSpeedReturnToActivity(String json) {
		Intent it = new Intent("com.VELLEREN.Service.SpeedReturn");
		it.setPackage(getPackageName());
		it.putExtra("htmlstr", json);
		super.sendBroadcast(it);
	}	

	// 处理各种返回文字
	private void ProcessGpsHtmlStr(String htmlStr) {
		try {
			// 更新本地信息
			JSONArray json1 = new JSONArray(htmlStr);
			// Expects a JSON array of objects. A missing key, a non-object element (optJSONObject
			// gives null) or a non-numeric lat or lng throws, ends the loop and is swallowed, so
			// earlier elements stay stored and later ones are skipped.
			for (int i = 0; i < json1.length(); i++) {
				JSONObject jsonObj2 = json1.optJSONObject(i);
				int serverid=jsonObj2.getInt("serverid");
				String sdevid=jsonObj2.getString("devid");
				// lat and lng arrive as strings and are parsed to float; for example "22.5"
				// becomes 22.5f, and a float keeps only about seven significant digits.
				float flat = Float.parseFloat(jsonObj2.getString("lat"));
				float flng = Float.parseFloat(jsonObj2.getString("lng"));
				int iabsday=jsonObj2.getInt("absday");
				int istate=jsonObj2.getInt("state");
				MyUtil.AddNewMyPosInfo(serverid,sdevid, flat,flng,iabsday,istate);
			}
		} catch (Exception e) {
		}
	}
	
	// 处理各种返回文字
	private void ProcessEverythingHtmlStr(String htmlStr) {
		try {
			// 判断是否有用软件返回的字段
			if (!htmlStr.contains("timerreturnmsg")) {
				return;
			}
			// 更新本地信息
			JSONArray json1 = new JSONArray(htmlStr);
			for (int i = 0; i < json1.length(); i++) {
				JSONObject jsonObj2 = json1.optJSONObject(i);
				String timerreturnmsg = jsonObj2.getString("timerreturnmsg");
				// Only elements whose timerreturnmsg contains "ok" update anything; the others are
				// passed over silently.
				if (timerreturnmsg.contains("ok")) {
					// Every field is read before any value is stored, so a missing key throws
					// before the first Update_MyBasicInfo and leaves that element's stored values
					// untouched.
					String benzhoulicheng = jsonObj2.getString("benzhoulicheng");
					String shangzhoulicheng = jsonObj2.getString("shangzhoulicheng");
					String todaylicheng = jsonObj2.getString("todaylicheng");		
					String day1licheng = jsonObj2.getString("day1licheng");
					String day2licheng = jsonObj2.getString("day2licheng");
					String day3licheng = jsonObj2.getString("day3licheng");
					String day4licheng = jsonObj2.getString("day4licheng");
					String day5licheng = jsonObj2.getString("day5licheng");
					String day6licheng = jsonObj2.getString("day6licheng");
					String day7licheng = jsonObj2.getString("day7licheng");					
					String power = jsonObj2.getString("power");					
					String weilanradio = jsonObj2.getString("weilanradio");
					String weilanmode = jsonObj2.getString("weilanmode");
					// weilanwaring is read as an int and only drives the window swap below; it is
					// never stored as basic info.
					int weilanwaring = jsonObj2.getInt("weilanwaring");	
					String pingjunspeed = jsonObj2.getString("pingjunspeed");
					String paiming = jsonObj2.getString("paiming");
					String totallicheng = jsonObj2.getString("totallicheng");
					String jifen = jsonObj2.getString("jifen");
					String level = jsonObj2.getString("level");
					String levelname = jsonObj2.getString("levelname");
					String touxiangpath = jsonObj2.getString("touxiangpath");		
					String absday = jsonObj2.getString("absday");
					String banlvstate = jsonObj2.getString("banlvstate");
					String banlvstateupdate = jsonObj2.getString("banlvstateupdate");
					String lng = jsonObj2.getString("lng");
					String lat = jsonObj2.getString("lat");
					String email = jsonObj2.getString("email");
					MyUtil.Update_MyBasicInfo("benzhoulicheng", benzhoulicheng);			
					MyUtil.Update_MyBasicInfo("shangzhoulicheng", shangzhoulicheng);
					MyUtil.Update_MyBasicInfo("todaylicheng", todaylicheng);					
					MyUtil.Update_MyBasicInfo("day1licheng", day1licheng);
					MyUtil.Update_MyBasicInfo("day2licheng", day2licheng);
					MyUtil.Update_MyBasicInfo("day3licheng", day3licheng);
					MyUtil.Update_MyBasicInfo("day4licheng", day4licheng);
					MyUtil.Update_MyBasicInfo("day5licheng", day5licheng);
					MyUtil.Update_MyBasicInfo("day6licheng", day6licheng);
					MyUtil.Update_MyBasicInfo("day7licheng", day7licheng);
					MyUtil.Update_MyBasicInfo("power", power);
					MyUtil.Update_MyBasicInfo("weilanradio", weilanradio);
					MyUtil.Update_MyBasicInfo("weilanmode", weilanmode);
					MyUtil.Update_MyBasicInfo("pingjunspeed", pingjunspeed);
					MyUtil.Update_MyBasicInfo("paiming", paiming);
					MyUtil.Update_MyBasicInfo("totallicheng", totallicheng);
					MyUtil.Update_MyBasicInfo("jifen", jifen);
					MyUtil.Update_MyBasicInfo("level", level);//记录
					MyUtil.Update_MyBasicInfo("levelname", levelname);//记录
					MyUtil.Update_MyBasicInfo("touxiangpath", touxiangpath);//记录
					MyUtil.Update_MyBasicInfo("absday", absday);//记录
					MyUtil.Update_MyBasicInfo("banlvstate", banlvstate);//记录
					MyUtil.Update_MyBasicInfo("lng", lng);//记录
					MyUtil.Update_MyBasicInfo("lat", lat);//记录
					// The email field is stored under the key "localemail", not "email".
					MyUtil.Update_MyBasicInfo("localemail", email);//记录
					//围栏报警: 设备离开围栏时弹出围栏浮窗, 今日卡片显示围栏信息, 回到围栏内后复原.
					if (weilanwaring > 0 && !MyUtil.display_weilanmsg) {
						MyUtil.local_weilanmsg1 = MyUtilLanguage.Display_WeiLan;
						MyUtil.local_weilanmsg2 = MyUtilLanguage.Display_HelpMe;
						MyUtil.local_weilanmsg3 = "";
						MyUtil.local_weilanmsg4 = "________";
						MyUtil.display_weilanmsg = true;
						// FxService is stopped before FxServiceWeiLan starts; the power branch
						// below does the reverse.
						stopService(new Intent(MyRunBackService.this, FxService.class));
						startService(new Intent(MyRunBackService.this, FxServiceWeiLan.class));
					} else if (weilanwaring == 0) {
						MyUtil.display_weilanmsg = false;
					}
					//判断是否 电量不足45% && 已登陆, 且距上次报警超过两小时.
					int PowerCur= MyUtil.GetIntPowerCur();
					// closeoropenpowerwaring must hold an integer string. Otherwise parseInt
					// throws here, after the basic info is already stored, and the outer catch
					// logs it under the tag "weilan".
					int CloseOrOpen=Integer.parseInt(MyUtil.Query_MyBasicInfo("closeoropenpowerwaring"));
					int HaveTwoHour=0;
					String shangcipowerwaringtime=MyUtil.Query_MyBasicInfo("shangcipowerwaringtime");
					// A stored time shorter than 5 characters counts as no earlier warning; times
					// written by mDateFormat are 19 characters, so they always go to parsing.
					if(shangcipowerwaringtime.length()<5){
						HaveTwoHour=1;
					}
					else {
						Date shangdate = mDateFormat.parse(shangcipowerwaringtime);
						// The difference is in whole minutes, truncated. With a last warning at
						// 10:00:00, a check at 12:00:59 gives 120, which fails the test, while
						// 12:01:00 gives 121 and passes. Math.abs also lets a stored time more
						// than 120 minutes in the future pass.
						long diffrenceg = (new Date().getTime() - shangdate
								.getTime()) / (1000 * 60);
						if(Math.abs(diffrenceg)>120){
							HaveTwoHour=1;
						}
					}
					// All four conditions must hold: PowerCur at most 45, MyUtil.LoginState true,
					// CloseOrOpen equal to 0 and HaveTwoHour equal to 1. A PowerCur of 46 never
					// reaches the swap.
					if(PowerCur<=45){
						if(MyUtil.LoginState==true){
							if(CloseOrOpen==0){ //不关闭的时候
								if(HaveTwoHour==1){
									// The current time is stored before the swap, which restarts
									// the 120-minute gap for the next warning.
									String scurrentTime = mDateFormat.format(new java.util.Date()).toString();
									MyUtil.Update_MyBasicInfo("shangcipowerwaringtime", scurrentTime);//记录
									Intent intentClose = new Intent(MyRunBackService.this,FxServiceWeiLan.class);
									stopService(intentClose);
									Intent intentService = new Intent(MyRunBackService.this,FxService.class);
									startService(intentService);		
								}
							}		
						}
					}
				}
			}
		} catch (Exception e) {
			// The inner try keeps a failure while logging from escaping the OkHttp callback.
			try {
				MyUtil.DisPlayMyLogTag("weilan","电量报警:"+e.getMessage());
			} catch (Exception e1) {
			}
		}
	}
	
	
	
	
	// 处理各种返回文字
	private void ProcessPaiMingHtmlStr(String htmlStr) {
		try {
			JSONArray json1 = new JSONArray(htmlStr);
			// Same parse pattern as ProcessGpsHtmlStr: the first bad element ends the loop, and
			// the elements before it have already been passed on.
			for (int i = 0; i < json1.length(); i++) {
				JSONObject jsonObj2 = json1.optJSONObject(i);
				String username = jsonObj2.getString("username");
				String level = jsonObj2.getString("level");
				String levelname = jsonObj2.getString("levelname");
				int paiming = jsonObj2.getInt("paiming");
				String touxiangpath = jsonObj2.getString("touxiangpath");
				float lat=Float.parseFloat(jsonObj2.getString("lat"));
				float lng=Float.parseFloat(jsonObj2.getString("lng"));
				String weixin = jsonObj2.getString("weixin");
				// lng is passed before lat here, the reverse of the order in which they are
				// parsed.
				MyUtil.CheckAdd_MyPaiMingInfo(paiming, username, level, levelname, touxiangpath, lng, lat, weixin);
			}
		} catch (Exception e) {
			// If logging the error itself throws, the return skips Print_MyPaiMingInfo; otherwise
			// printing still runs after a parse failure, over whatever was added.
			try {
				MyUtil.DisPlayMyLogTag("mylogT",e.getMessage());
			} catch (Exception e1) {
				return;
			}
		}
		try {
			MyUtil.Print_MyPaiMingInfo();
		} catch (Exception e) {
		}
	}	
	
	// 处理各种返回文字
	private void ProcessFriendHtmlStr(String htmlStr) {
		try {
			JSONArray json1 = new JSONArray(htmlStr);
			// Clearing happens only for a non-empty array. A failure partway through leaves the
			// list cleared and holding only the elements before the bad one.
			if(json1.length()>0){
				MyUtil.DeleteAllMyFriendInfo();
			}
			for (int i = 0; i < json1.length(); i++) {
				JSONObject jsonObj2 = json1.optJSONObject(i);
				String username = jsonObj2.getString("username");
				String level = jsonObj2.getString("level");
				String levelname = jsonObj2.getString("levelname");
				int paiming = jsonObj2.getInt("paiming");
				String touxiangpath = jsonObj2.getString("touxiangpath");
				float lat=Float.parseFloat(jsonObj2.getString("lat"));
				float lng=Float.parseFloat(jsonObj2.getString("lng"));
				String weixin = jsonObj2.getString("weixin");
				MyUtil.CheckAdd_MyFriendInfo(paiming, username, level, levelname, touxiangpath, lng, lat, weixin);
			}
		} catch (Exception e) {
			try {
				MyUtil.DisPlayMyLogTag("mylogT",e.getMessage());
			} catch (Exception e1) {
				return;
			}
		}
		try {
			MyUtil.Print_MyFriendInfo();
		} catch (Exception e) {
		}
	}		
	
	
	private class MyBroadcastReceiverDevIdQuery extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra becomes the text "null" in the URL, because string concatenation
			// turns null into "null".
			final String devid = intent.getStringExtra("devid");		
			String url=MyUtil.URL_QueryDevId+devid;	
			
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					// Failure sends a fixed text while success sends the raw body, so listeners
					// tell the two apart only by content.
					String msg="联网失败";
					sendDevIdReturnToActivity(msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendDevIdReturnToActivity(htmlStr);
				}
			});				
		}
	}	
	
	private class MyBroadcastReceiverRegisterQuery extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String devid = intent.getStringExtra("devid");		
			final String username = intent.getStringExtra("username");	
			final String pwd = intent.getStringExtra("pwd");
			final String email=intent.getStringExtra("email");
			String weixin=intent.getStringExtra("weixin");
			String url="";
			// locallanguage must hold an integer string, or parseInt throws inside onReceive. The
			// value 1 selects the phone URLs, and any other value selects the email URLs.
			int languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
			if(languageid==1){ //手机号码注册
				// In phone mode the email extra is sent as phone. Only username and pwd pass
				// through Uri.encode; the other values are appended exactly as given.
				url=MyUtil.URL_QueryRegisterPhone+devid+"&username="+Uri.encode(username)+"&pwd="+Uri.encode(pwd)+"&phone="+email+"&weixin="+weixin;	
			}
			else{
				url=MyUtil.URL_QueryRegister+devid+"&username="+Uri.encode(username)+"&pwd="+Uri.encode(pwd)+"&email="+email+"&weixin="+weixin;	
			}
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					String msg="联网失败";
					sendRegisterReturnToActivity(msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendRegisterReturnToActivity(htmlStr);
				}
			});				
		}
	}	
		
	private class MyBroadcastReceiverLoginQuery extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String devid = intent.getStringExtra("devid");		
			final String username = intent.getStringExtra("username");	
			final String pwd = intent.getStringExtra("pwd");
			String url="";
			int languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
			if(languageid==1){ //手机号码登录
				// In phone mode the username extra is sent as the phone parameter.
				url=MyUtil.URL_QueryLoginPhone+devid+"&phone="+Uri.encode(username)+"&pwd="+Uri.encode(pwd);	
			}
			else{
				url=MyUtil.URL_QueryLogin+devid+"&username="+Uri.encode(username)+"&pwd="+Uri.encode(pwd);	
			}
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					String msg="联网失败";
					sendLoginReturnToActivity(msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendLoginReturnToActivity(htmlStr);
				}
			});				
		}
	}	
	
	private class MyBroadcastReceiverUpdateSpeed extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String maxspeed=MyUtil.Query_MyBasicInfo("maxspeed");		
			String lightspeed=MyUtil.Query_MyBasicInfo("lightspeed");
			// The intent only triggers the call: devid comes from MyUtil.server_devid, and both
			// speeds come from stored basic info, not from extras.
			String url=MyUtil.URL_UpdateSpeed+MyUtil.server_devid+"&maxspeed="+maxspeed+"&lightspeed="+lightspeed;	
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					String msg=e.getMessage();
					sendSpeedReturnToActivity(msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendSpeedReturnToActivity(htmlStr);
				}
			});				
		}
	}	
	
	
	private class MyBroadcastReceiverWeiLanWaring extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The state defaults to 1 when the sender leaves the extra out.
			int iweilanstate=intent.getIntExtra("weilanstate", 1);
			String url=MyUtil.URL_WeiLanWaring+MyUtil.server_devid+"&wlstate="+iweilanstate;
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					// The body is read and discarded; this reply is not forwarded anywhere.
					response.body().string();
				}
			});				
		}		
	}	
	
	private class MyBroadcastReceiverGetPwd extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String email = intent.getStringExtra("email");	
			final String vcode = intent.getStringExtra("vcode");
			int languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
			String url="";
			if(languageid==1){ //手机号码验证
				// Phone mode sends the email extra as the phone number with vcode as code. The
				// other mode leaves vcode out and sends the language id instead.
				url=MyUtil.URL_sendvcodephone+email+"&code="+vcode+"&devid="+MyUtil.server_devid;
			}
			else{
				url=MyUtil.URL_GetPwd+MyUtil.server_devid+"&email="+email+"&language="+languageid;	
			}
			

			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					String msg="联网失败";
					sendGetPwdReturnToActivity(msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendGetPwdReturnToActivity(htmlStr);
				}
			});				
		}
	}	
	
	private class MyBroadcastReceiverEmailVCode extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String vcode = intent.getStringExtra("vcode");		
			final String email = intent.getStringExtra("email");	
			
			int languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
			String url="";
			if(languageid==1){ //手机号码验证
				url=MyUtil.URL_sendvcodephone+email+"&code="+vcode+"&devid="+MyUtil.server_devid;
			}
			else{
				// In the non-phone mode vcode comes first in the URL, right after URL_sendvcode.
				url=MyUtil.URL_sendvcode+vcode+"&email="+email+"&language="+languageid;	
			}
					
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					String msg="联网失败!!";
					sendEmailVCodeReturnToActivity(msg);
					// Both outcomes are also logged under the tag mylogT, unlike the other
					// receivers.
					MyUtil.DisPlayMyLogTag("mylogT", msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendEmailVCodeReturnToActivity(htmlStr);
					MyUtil.DisPlayMyLogTag("mylogT", htmlStr);
				}
			});				
		}
	}		

	private class MyBroadcastReceiverChangePwd extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String devid = intent.getStringExtra("devid");		
			final String pwd = intent.getStringExtra("pwd");
			final String phone = intent.getStringExtra("phone");
			int languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));		
			// Here the language id goes out as the code parameter, not a verification code; only
			// pwd is passed through Uri.encode.
			String url=MyUtil.URL_ChangePwd+devid+"&pwd="+Uri.encode(pwd)+"&phone="+phone+"&code="+languageid;	

			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder().url(url).build();
			final Call call = mOkHttpClient.newCall(request);
			call.enqueue(new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(com.squareup.okhttp.Request request, IOException e) {
					String msg="联网失败";
					sendChangePwdReturnToActivity(msg);
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					final String htmlStr = response.body().string();	//得到的是字符串				
					sendChangePwdReturnToActivity(htmlStr);
				}
			});				
		}
	}		
	
	
	
}
