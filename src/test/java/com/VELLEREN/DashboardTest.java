/*
 * Drives the MainTotalSet dashboard and the services around it under Robolectric, through the host
 * that AppTest provides. Each test stores values with MyUtil.Update_MyBasicInfo and opens the
 * screen. It then touches views at points read by reflection from their private fields and calls
 * host.run, so that queued service starts and stops and activity launches are carried out. Results
 * are read back from stored settings, private fields, the shadowed GATT, Vibrator and dialogs, and
 * from the backend over HTTP.
 */
package com.VELLEREN;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.BrinoVan.Map.MainMap01Baidu;
import com.GALVIZO.mainframework.R;
import com.VELLEREN.BLE.BluetoothLeService;
import com.VELLEREN.FloatWindow.FxService;
import com.VELLEREN.FloatWindow.FxServiceWeiLan;
import com.VELLEREN.Service.MyRunBackService;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.belvarel.view.MyFiveCricleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;


/** The dashboard: its five pages, the settings on them, and the two alarm floats. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {
	/**
	 * JUnit runs AppTest.startPhone first, so the backend and phone already exist here. The stored
	 * "devid" and the static server_devid are set separately because later tests change only one
	 * of them. display_weilanmsg starts false so the fence test can watch it turn true.
	 */
	@Before
	public void setUp() throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "2");
		MyUtilLanguage.changetoEng();
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		MyUtil.server_devid = "TRK1002";
		MyUtil.display_weilanmsg = false;
	}

	private MainTotalSet open() {
		return (MainTotalSet) host.start(new Intent(AppHost.app(), MainTotalSet.class));
	}

	/**
	 * startService only queues the intent on the shadow application. run(100) lets
	 * AppHost.dispatch create the MyRunBackService controller and deliver its start command.
	 */
	private void startBackgroundService() throws InterruptedException {
		AppHost.app().startService(new Intent(AppHost.app(), MyRunBackService.class));
		host.run(100);
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL(MyUtil.ServerAddress + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Shows page index of the flipper and lets the views on it draw themselves. */
	private static View onPage(Activity screen, int index, int viewId) {
		((ViewFlipper) screen.findViewById(R.id.myViewFlipperTotalSet)).setDisplayedChild(index);
		View view = screen.findViewById(viewId);
		// The fixed 480x400 size matters because the tests divide the coordinate fields this
		// fills, such as PowerWaringX, by 480 and 400 to get tap fractions. Drags use those fields
		// as pixels directly.
		AppHost.draw(view, 480, 400);
		return view;
	}

	/**
	 * The first asserts check what the screen reads from storage when it opens. The 50 is the week
	 * rule below applied to 15 and 30: 15 / 30 * 100.
	 */
	@Test
	public void theDashboardShowsTheStoredValuesAndFollowsTheStatusPoll() throws Exception {
		MyUtil.Update_MyBasicInfo("todaylicheng", "12.5");
		MyUtil.Update_MyBasicInfo("day3licheng", "20");
		MyUtil.Update_MyBasicInfo("benzhoulicheng", "15");
		MyUtil.Update_MyBasicInfo("shangzhoulicheng", "30");
		MyUtil.Update_MyBasicInfo("power", "60");
		MainTotalSet dashboard = open();
		assertEquals("12.5", AppHost.field(dashboard.findViewById(R.id.id_progress04), "sTextLiCheData"));
		assertEquals(2.0f, AppHost.number(dashboard, "v3MAX"), 1e-6);
		assertEquals(50, AppHost.number(dashboard, "LiChengYuanHuProgressMax"), 0);
		assertEquals(60, AppHost.number(dashboard, "PowerCur"), 0);

		// With "devid" changed to TRK1003, 1.5 s of looper and wall time lets the background
		// service's replies reach the open screen, which must then show "0.0" and PowerCur 95.
		MyUtil.Update_MyBasicInfo("devid", "TRK1003");
		startBackgroundService();
		host.run(1500);
		assertEquals("0.0", AppHost.field(dashboard.findViewById(R.id.id_progress04), "sTextLiCheData"));
		float thisWeek = Float.parseFloat(MyUtil.Query_MyBasicInfo("benzhoulicheng"));
		float lastWeek = Float.parseFloat(MyUtil.Query_MyBasicInfo("shangzhoulicheng"));
		// This is recomputed from whatever was stored. Last week at or below zero gives 100;
		// otherwise the ratio as a percent, capped at 100 and cut to an int, so 40 against 30
		// gives 100 and 10 against 40 gives 25.
		assertEquals(lastWeek <= 0 ? 100 : (int) Math.min(100, thisWeek / lastWeek * 100),
				AppHost.number(dashboard, "LiChengYuanHuProgressMax"), 0);
		assertEquals(95, AppHost.number(dashboard, "PowerCur"), 0);
	}

	/**
	 * The drag from x 300 to 100 on the activity must move the flipper to page 1. Tapping where
	 * the fourth dot is drawn, mGrayCircleX4 and mGrayCircleY4 over the 480x16 size, must jump to
	 * index 3.
	 */
	@Test
	public void swipesAndThePageDotsMoveBetweenTheFivePages() throws Exception {
		MainTotalSet dashboard = open();
		ViewFlipper pages = dashboard.findViewById(R.id.myViewFlipperTotalSet);
		long t = SystemClock.uptimeMillis();
		dashboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		dashboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		dashboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, pages.getDisplayedChild());

		View dots = (View) AppHost.field(dashboard, "mMyFiveCricleImageView");
		AppHost.draw(dots, 480, 16);
		AppHost.tap(dots, AppHost.number(dots, "mGrayCircleX4") / 480, AppHost.number(dots, "mGrayCircleY4") / 16);
		assertEquals(3, pages.getDisplayedChild());

		// dots that nobody listens to yet take a tap too
		View fresh = new MyFiveCricleImageView(dashboard);
		AppHost.draw(fresh, 480, 16);
		AppHost.tap(fresh, 0.5f, 0.5f);
	}

	/**
	 * The ConnectBle broadcast with the MAC must make the BLE service open a GATT on that device,
	 * or get(0) throws. The test gives that GATT one writable characteristic and reports a
	 * successful connection, so the later speed write has a target.
	 */
	@Test
	public void releasingTheMaxSpeedDialSendsItToTheServerAndTheTracker() throws Exception {
		startBackgroundService();
		AppHost.app().startService(new Intent(AppHost.app(), BluetoothLeService.class));
		host.run(100);
		BluetoothDevice tracker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
		AppHost.app().sendBroadcast(new Intent("com.VELLEREN.Service.ConnectBle").putExtra("mac", "00:11:22:33:44:66"));
		host.run(100);
		BluetoothGatt gatt = shadowOf(tracker).getBluetoothGatts().get(0);
		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		host.run(100);

		MyUtil.Update_MyBasicInfo("lightspeed", "10");
		MainTotalSet dashboard = open();
		View dial = onPage(dashboard, 2, R.id.id_progress_maxspeed);
		// The drag runs from the grey circle to the bottom-right corner of the drawing and must
		// leave a positive "maxspeed". The backend's login reply must carry it as a JSON string,
		// and the tracker's last write must be that speed followed by the seeded 10.
		AppHost.drag(dial, AppHost.number(dial, "mGrayCircleX"), AppHost.number(dial, "mGrayCircleY"), 480, 400);
		host.run(500);
		String maxspeed = MyUtil.Query_MyBasicInfo("maxspeed");
		assertTrue(Integer.parseInt(maxspeed) > 0);
		assertTrue(get("login?devid=TRK1002&username=lucas&pwd=ride2work").contains("\"maxspeed\":\"" + maxspeed + "\""));
		assertArrayEquals(new byte[] { (byte) Integer.parseInt(maxspeed), 10 }, shadowOf(gatt).getLatestWrittenBytes());
	}

	/**
	 * Server_devid TRK9999 must lead to a dialog whose message contains "error:1" within 30 runs
	 * of 100 ms. The light dial dragged to the left edge must then have its stored "lightspeed"
	 * back at "10".
	 */
	@Test
	public void aSpeedTheServerRefusesIsShownAndTheDialGoesBack() throws Exception {
		MyUtil.server_devid = "TRK9999";
		MyUtil.Update_MyBasicInfo("maxspeed", "25");
		MyUtil.Update_MyBasicInfo("lightspeed", "10");
		startBackgroundService();
		MainTotalSet dashboard = open();
		View dial = onPage(dashboard, 3, R.id.id_progress_ligfht);
		AppHost.drag(dial, AppHost.number(dial, "mGrayCircleX"), AppHost.number(dial, "mGrayCircleY"), 0, 400);
		for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			host.run(100);
		}
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("error:1"));
		assertEquals("10", MyUtil.Query_MyBasicInfo("lightspeed"));
	}

	/**
	 * One tap at the warning switch must store "1". The range label toggles: a first stored "30"
	 * must become "20", and any other first value must become "30".
	 */
	@Test
	public void theBatteryWarningSwitchAndTheFullChargeRangeAreKept() throws Exception {
		MainTotalSet dashboard = open();
		View warning = onPage(dashboard, 1, R.id.id_progress_power_Horizontal);
		AppHost.tap(warning, AppHost.number(warning, "PowerWaringX") / 480, AppHost.number(warning, "PowerWaringY") / 400);
		assertEquals("1", MyUtil.Query_MyBasicInfo("closeoropenpowerwaring"));
		View range = onPage(dashboard, 1, R.id.id_progress_power);
		AppHost.tap(range, AppHost.number(range, "mText28X") / 480, AppHost.number(range, "mText28Y") / 400);
		String first = MyUtil.Query_MyBasicInfo("fullpowerlicheng");
		AppHost.tap(range, AppHost.number(range, "mText28X") / 480, AppHost.number(range, "mText28Y") / 400);
		assertEquals(first.equals("30") ? "20" : "30", MyUtil.Query_MyBasicInfo("fullpowerlicheng"));
	}

	/**
	 * Dragging the ring to the left edge must store a "localweilanradio" longer than one
	 * character. Tapping the switch at its children centre must then turn "localweilanmode" from
	 * "0" to "1" within 300 ms.
	 */
	@Test
	public void switchingTheFenceOnReportsItAndLeavingItRaisesTheFenceFloat() throws Exception {
		MyUtil.Update_MyBasicInfo("localweilanmode", "0");
		startBackgroundService();
		MainTotalSet dashboard = open();
		View ring = onPage(dashboard, 4, R.id.id_progress_fence);
		AppHost.drag(ring, AppHost.number(ring, "mGrayCircleX"), AppHost.number(ring, "mGrayCircleY"), 0, 400);
		assertTrue(MyUtil.Query_MyBasicInfo("localweilanradio").length() > 1);
		View fenceSwitch = onPage(dashboard, 4, R.id.id_customimageview_weilan);
		AppHost.tap(fenceSwitch, AppHost.number(fenceSwitch, "childrencenterx") / 480,
				AppHost.number(fenceSwitch, "childrencentery") / 400);
		host.run(300);
		assertEquals("1", MyUtil.Query_MyBasicInfo("localweilanmode"));

		get("uploadgps?devid=TRK1002&lat=39.9400&lng=116.4500&accuracy=5&speed=3&system=2&language=2");
		// After uploadgps stores a position for TRK1002, this waits up to 100 runs of 100 ms, 10 s
		// in all, for FxServiceWeiLan to start. Tapping its float at the centre must stop it and
		// bring MainMap01Baidu to the top.
		for (int i = 0; i < 100 && !host.services.containsKey(FxServiceWeiLan.class); i++) {
			host.run(100);
		}
		assertTrue(MyUtil.display_weilanmsg);
		FxServiceWeiLan alarm = (FxServiceWeiLan) host.services.get(FxServiceWeiLan.class).get();
		View float_ = (View) AppHost.field(alarm, "mFloatWindowUtilWeiLan");
		AppHost.draw(float_, 480, 128);
		AppHost.tap(float_, 0.5f, 0.5f);
		host.run(200);
		assertFalse(host.services.containsKey(FxServiceWeiLan.class));
		assertTrue(host.current() instanceof MainMap01Baidu);
	}

	/**
	 * With "closeoropenpowerwaring" at "0", FxService must start within 3 s with the vibrator on.
	 * Tapping its float must stop it, open a new dashboard on page 1 and store a
	 * "shangcipowerwaringtime" longer than five characters.
	 */
	@Test
	public void lowBatteryRaisesTheVibratingFloatWhichOpensTheBatteryPage() throws Exception {
		MyUtil.Update_MyBasicInfo("closeoropenpowerwaring", "0");
		open();
		startBackgroundService();
		for (int i = 0; i < 30 && !host.services.containsKey(FxService.class); i++) {
			host.run(100);
		}
		assertTrue(shadowOf((Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		FxService alarm = (FxService) host.services.get(FxService.class).get();
		View float_ = (View) AppHost.field(alarm, "mFloatWindowUtilPower");
		AppHost.draw(float_, 480, 128);
		AppHost.tap(float_, 0.5f, 0.5f);
		host.run(200);
		assertFalse(host.services.containsKey(FxService.class));
		MainTotalSet battery = (MainTotalSet) host.current();
		assertEquals(1, ((ViewFlipper) battery.findViewById(R.id.myViewFlipperTotalSet)).getDisplayedChild());
		assertTrue(MyUtil.Query_MyBasicInfo("shangcipowerwaringtime").length() > 5);
	}

	/**
	 * Each float service is started directly, then stopped with stopService, which
	 * AppHost.dispatch turns into destroy. The Handler is read before the stop because the
	 * destroyed controller leaves host.services. Afterwards the Handler must hold no message with
	 * the code at the same index of ticks, and the vibrator must be off.
	 */
	@Test
	public void anAlarmFloatStoppedByThePollStopsItsAnimationAndItsVibration() throws Exception {
		Vibrator vibrator = (Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE);
		Class<?>[] alarms = { FxService.class, FxServiceWeiLan.class };
		int[] ticks = { 0x120, 0x130 };
		for (int i = 0; i < alarms.length; i++) {
			Intent intent = new Intent(AppHost.app(), alarms[i]);
			AppHost.app().startService(intent);
			host.run(200);
			Handler loop = (Handler) AppHost.field(host.services.get(alarms[i]).get(), "mHandler");
			assertTrue(shadowOf(vibrator).isVibrating());
			AppHost.app().stopService(intent);
			host.run(100);
			assertFalse(alarms[i].getSimpleName(), loop.hasMessages(ticks[i]));
			assertFalse(shadowOf(vibrator).isVibrating());
		}
	}

	/**
	 * The position tab must open MainMap01Baidu under language "2" from setUp, and MainMap01 under
	 * "1". A click only queues the intent, so waitFor runs in 100 ms steps, up to 500 ms, until
	 * dispatch has started the screen.
	 */
	@Test
	public void theTabsOpenTheMapForTheLanguageAndTheProfile() throws Exception {
		open().findViewById(R.id.id_tab_bottom_gps_pos).performClick();
		assertNotNull(host.waitFor(MainMap01Baidu.class, 500));
		MyUtil.Update_MyBasicInfo("locallanguage", "1");
		open().findViewById(R.id.id_tab_bottom_gps_pos).performClick();
		assertNotNull(host.waitFor(MainMap01.class, 500));
		open().findViewById(R.id.id_tab_bottom_gps_mine).performClick();
		assertNotNull(host.waitFor(MainMineView.class, 500));
	}
}
