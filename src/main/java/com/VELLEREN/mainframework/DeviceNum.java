/*
 * Runs the connect screen that finds a Bluetooth device and then asks the service whether its
 * device ID is registered. A timer posts a tick to the handler every DelayMillis ms. While the
 * connect view's press state is 2, each tick steps through BleTool.blestate: scan, then request a
 * connection, then animate and count down before querying. The query result comes back through a
 * broadcast receiver. It parses the reply, copies the account fields into MyUtil's static fields,
 * and opens either the Register or the Login screen.
 */
package com.VELLEREN.mainframework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.Language.ChooseLanguage;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.telvolin.view.CustomImageViewConnect;
import com.telvolin.view.CustomTextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceNum extends Activity {
	/**
	 * What the handler receives as its tick message; only the press state and BleTool.blestate
	 * decide what a tick does.
	 */
	private static final int DeviceNum_MSG_PROGRESS_UPDATE = 0x120;
	private CustomTextView mCustomTextView;
	Timer timer;
	private CustomImageViewConnect mCustomImageViewConnect;
	/**
	 * Step that moves the ring progress on each tick; it flips between +2 and -2 at the ends so
	 * the ring bounces between 0 and 100.
	 */
	private int addvalue = 2;
	private int pressstate = 0;
	private EditText mEditText;
	/**
	 * Timer period in ms, also used to turn connectSecond into a tick count.
	 */
	private int DelayMillis = 25;
	/**
	 * Ticks left in the connected state before the device ID query is sent; it counts down only
	 * while blestate is 5.
	 */
	private int connectNum = 0;
	private int connectSecond = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_num);
		// 3 * 1000 / 25 = 120 ticks, so the query goes out about three seconds after the
		// connection succeeds.
		connectNum = connectSecond * 1000 / DelayMillis;
		mEditText = (EditText) findViewById(R.id.editText1);
		mEditText.setHint(MyUtilLanguage.Display_AutoSearch);
		String bufdevid = MyUtil.Query_MyBasicInfo("devid");
		// A stored ID of one character or none counts as absent, so the field keeps the
		// auto-search hint.
		if (bufdevid.length() > 1) {
			mEditText.setText(bufdevid);
		}
		mCustomTextView = (CustomTextView) findViewById(R.id.customtextView1);
		// The back arrow closes this screen and returns to language selection.
		mCustomTextView.setOnClick(new CustomTextView.ICustomTextViewCoallBack() {
			@Override
			public void onClickButton(int mode) {
				Log.i("myerror", "左箭头");
				DeviceNum.this.finish();
				Intent intentChooseLanguage = new Intent();
				intentChooseLanguage.setClass(DeviceNum.this, ChooseLanguage.class);
				startActivity(intentChooseLanguage);
			}
		});

		mCustomImageViewConnect = (CustomImageViewConnect) findViewById(R.id.customimageviewconnectid);
		mCustomImageViewConnect.setProgress(100);
		// Tapping the connect view sets press state 2, which the handler checks on every tick to
		// start the search-and-connect sequence.
		mCustomImageViewConnect
				.setOnClick(new CustomImageViewConnect.ICustomImageViewConnectCoallBack() {

					@Override
					public void onClickButton(int mode) {
						mCustomImageViewConnect.SetPressState(2);
					}

				});
		mHandler.sendEmptyMessage(DeviceNum_MSG_PROGRESS_UPDATE);// 触发一次进度刷新

		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
		filter.addAction("com.VELLEREN.Service.DevIdReturn");// 监听设备号查询结果
		// Only senders holding MyUtil.BROADCAST_PERMISSION can deliver the DevIdReturn result
		// here; the receiver is unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, filter, MyUtil.BROADCAST_PERMISSION, null);// 注册Broadcast Receiver

		timer = new Timer();
		// Posts a tick at once and then every DelayMillis ms from the timer thread; the handler
		// runs the work on the main thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(DeviceNum_MSG_PROGRESS_UPDATE);
				} catch (Exception e) {
					MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
				}
			}
		}, 0, DelayMillis);
		// Creates a fresh verification code for this session; GetPwd reads it back under the same
		// key.
		String registervcode = MyUtil.createCode();
		MyUtil.Update_MyBasicInfo("registervcode", registervcode);
	}

	private BroadcastReceiver mBroadcastReceiver = null;

	/**
	 * Handles the service's reply to the DevIdQuery broadcast sent by the handler; the reply must
	 * contain "touxiangpath" to count as a success.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String htmlStr = intent.getStringExtra("htmlstr");
			if (htmlStr.contains("touxiangpath")) {
				String devid = "";
				String username = "";
				String pwd = "";
				String email = "";
				String weixin = "";
				String touxiangpath = "";
				String version = "";
				try {
					// 通过JSONArray，我们可以轻松的进行解析
					JSONArray jsonArray = new JSONArray(htmlStr);
					// The reply is a JSON array; when it holds several objects, the fields of the
					// last one win.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						devid = jsonObject.getString("devid");
						username = jsonObject.getString("username");
						pwd = jsonObject.getString("pwd");
						email = jsonObject.getString("email");
						weixin = jsonObject.getString("weixin");
						touxiangpath = jsonObject.getString("touxiangpath");
						version = jsonObject.getString("versionandroid");
					}
				} catch (Exception e) {
					MyUtil.DisPlayMyLog(e.getMessage());
					MyUtil.DisplayDialog(DeviceNum.this, "提醒", "联网失败!");
					return;
				}
				MyUtil.server_devid = devid;
				MyUtil.server_username = username;
				MyUtil.server_pwd = pwd;
				MyUtil.server_email = email;
				MyUtil.server_weixin = weixin;
				MyUtil.server_touxiangpath = touxiangpath;
				// The version arrives as a string and is stored as an int.
				MyUtil.server_version = Integer.parseInt(version);
				// A username shorter than two characters means the device exists but has no
				// account, so the user goes to Register instead of Login.
				if (username.length() < 2) {
					MyUtil.DisPlayMyLog("网络访问成功，提供的设备号存在，还没有注册");
					DeviceNum.this.finish();
					Intent intentRegister = new Intent();
					intentRegister.setClass(DeviceNum.this, Register.class);
					startActivity(intentRegister);
				} else {
					MyUtil.DisPlayMyLog("网络访问成功，提供的设备号存在，已经有注册");
					DeviceNum.this.finish();
					Intent intentLogin = new Intent();
					intentLogin.setClass(DeviceNum.this, Login.class);
					startActivity(intentLogin);
				}
			} else {
				MyUtil.DisplayDialog(DeviceNum.this, "提醒", "联网失败!");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticks so no more messages are posted for this activity.
		if (timer != null) {
			timer.cancel();
		}
		this.unregisterReceiver(mBroadcastReceiver);
		MyUtil.ProcessQuit(this);
	}

	private Handler mHandler = new MyHandler(this);

	/**
	 * Holds the activity only weakly, so queued ticks don't keep a destroyed activity in memory;
	 * once it is collected, ticks are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<DeviceNum> mActivity;

		public MyHandler(DeviceNum activity) {
			mActivity = new WeakReference<DeviceNum>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DeviceNum weakDeviceNum = mActivity.get();
			if (weakDeviceNum != null) {
				weakDeviceNum.pressstate = weakDeviceNum.mCustomImageViewConnect
						.GetPressState();
				// Nothing happens until the connect view is tapped. Each tick acts on the current
				// blestate value, and several branches can run in the same tick if the state
				// changes between checks.
				if (weakDeviceNum.pressstate == 2) {
					// 立即启动搜索和连接操作
					// 1：开始搜索状态。|2：停止搜索状态。|3：已经搜索到设备。|4：正在连接中。|5：已经成功连接。
					if (BleTool.blestate == 1) {
						// State 1 starts the scan; the label shows scanning in both state 1 and
						// state 2.
						BleTool.scanLeDevice();
						weakDeviceNum.mCustomImageViewConnect.SetText(
								MyUtilLanguage.Display_IsDoSomeThing,
								MyUtilLanguage.Display_Scan);
					}
					if (BleTool.blestate == 2) {
						weakDeviceNum.mCustomImageViewConnect.SetText(
								MyUtilLanguage.Display_IsDoSomeThing,
								MyUtilLanguage.Display_Scan);
					}
					// State 3 means a device was found. Its name fills the field, and the state
					// moves to 4 before the connect broadcast so the request is sent only once.
					if (BleTool.blestate == 3) {
						weakDeviceNum.mEditText
								.setText(BleTool.DeviceName);
						BleTool.blestate = 4;
						Intent it = new Intent(
								"com.VELLEREN.Service.ConnectBle");
						it.putExtra("mac", BleTool.DeviceMacAddress);
						// Limits the broadcast to this app's own package.
						it.setPackage(weakDeviceNum.getPackageName());
						weakDeviceNum.sendBroadcast(it);// 发送连接信息到Server的Broadcast
						weakDeviceNum.mCustomImageViewConnect.SetText(
								MyUtilLanguage.Display_Connect,
								MyUtilLanguage.Display_BLE);
					}
					// State 5 means connected: the ring animates while connectNum counts down.
					if (BleTool.blestate == 5) {
						weakDeviceNum.mCustomImageViewConnect.SetText(
								MyUtilLanguage.Display_IsDoSomeThing,
								MyUtilLanguage.Display_Query);// 正在查询用户注册与否。
						int roundProgress = weakDeviceNum.mCustomImageViewConnect
								.getProgress();
						// Example: at 100 the step becomes -2, so the ring reads 98, 96, … down to
						// 0, where it turns back to +2.
						if (roundProgress >= 100) {
							weakDeviceNum.addvalue = -2;
						}
						if (roundProgress <= 0) {
							weakDeviceNum.addvalue = 2;
						}
						roundProgress = roundProgress
								+ weakDeviceNum.addvalue;
						weakDeviceNum.mCustomImageViewConnect
								.setProgress(roundProgress);
						// The query fires only when the counter reaches exactly 0, that is, on the
						// 120th connected tick at the default values.
						weakDeviceNum.connectNum--;
						if (weakDeviceNum.connectNum == 0) {
							try {
								String bufdevid = MyUtil
										.Query_MyBasicInfo("devid");
								// Local data is cleared only when the found device differs from
								// the stored ID; reconnecting to the same device keeps it.
								if (bufdevid.length() > 1
										&& bufdevid
												.equals(BleTool.DeviceName)) {// 如果两个相等，则不需要操作之前的数据库。
								} else {
									MyUtil.DeleteAllDataBaseData();// 先将原有的数据库清空。
								}
								Intent it = new Intent(
										"com.VELLEREN.Service.DevIdQuery");
								it.putExtra("devid", BleTool.DeviceName);
								it.setPackage(weakDeviceNum.getPackageName());
								weakDeviceNum.sendBroadcast(it);// 发送请求信息到Server的Broadcast
								MyUtil.Update_MyBasicInfo("devid",
										BleTool.DeviceName);
							} catch (Exception e) {
								Log.i("mylog", e.getLocalizedMessage());
							}
							// Resets the press state so the sequence stops until the next tap, and
							// reloads the counter for the next run.
							weakDeviceNum.mCustomImageViewConnect
									.SetPressState(0);
							weakDeviceNum.connectNum = weakDeviceNum.connectSecond
									* 1000 / weakDeviceNum.DelayMillis;
							weakDeviceNum.DelayMillis = 25;
						}
					}
				}
			}
		};
	};

}
