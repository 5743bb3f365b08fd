/*
 * Checks tracker pairing and the background services against the backend replacement held in the
 * backend field. pair goes from launch to DeviceNum and starts a scan with a tap on the ring, then
 * plays the Bluetooth stack by hand: a scan result carries the device name, and the first GATT the
 * app opened reports a connection. The pairing tests check which screen the backend's answer for
 * that name leads to: Login, Register, or a notice that keeps DeviceNum on screen. The service
 * tests start services directly, feed them GATT events, a GPS fix or queued rows, and poll the
 * LitePal store until the expected rows appear.
 */
package com.VELLEREN;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.BrinoVan.Map.MainMap01Baidu;
import com.GALVIZO.mainframework.R;
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.BLE.BluetoothLeService;
import com.VELLEREN.DataBase.MyBleData;
import com.VELLEREN.DataBase.MyFriendInfo;
import com.VELLEREN.DataBase.MyPaiMingInfo;
import com.VELLEREN.DataBase.MyPosInfo;
import com.VELLEREN.GPS.GpsService;
import com.VELLEREN.Service.MyRunBackService;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.DeviceNum;
import com.VELLEREN.mainframework.Login;
import com.VELLEREN.mainframework.Register;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilBle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;


/** Pairing the tracker, and the background work against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PairingAndPollsTest extends AppTest {
	/** From the launcher to DeviceNum, then a touch on the ring, and the tracker answers as name. */
	private void pair(String name) throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "2");
		host.launch();
		// blestate goes to 2 after the ring tap and to 5 once the connection is reported.
		Activity device = host.waitFor(DeviceNum.class, 2500);
		AppHost.tap(device.findViewById(R.id.customimageviewconnectid), 0.5f, 0.5f);
		host.run(200);
		assertEquals(2, BleTool.blestate);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice tracker = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(tracker).setName(name);
		// The scan result goes through the one scan callback the app registered, with signal
		// strength -40 and an empty scan record.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(tracker, -40, new byte[0]);
		host.run(200);
		// get(0) takes the first GATT the app opened to this device after seeing it in the scan.
		BluetoothGatt gatt = shadowOf(tracker).getBluetoothGatts().get(0);
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_CONNECTED);
		assertEquals(5, BleTool.blestate);
		assertTrue(BleTool.mConnected);
	}

	@Test
	public void pairingARegisteredTrackerOpensLogin() throws Exception {
		pair("TRK1002");
		assertNotNull(host.waitFor(Login.class, 8000));
		// The paired name is stored as devid, and the backend's answer for TRK1002 sets lucas as
		// the server user name.
		assertEquals("TRK1002", MyUtil.Query_MyBasicInfo("devid"));
		assertEquals("lucas", MyUtil.server_username);
	}

	@Test
	public void rightAfterPairingAndLoginTheRankingStaysAndTheFriendsAreOnTheMap() throws Exception {
		pair("TRK1002");
		Activity login = host.waitFor(Login.class, 8000);
		((EditText) login.findViewById(R.id.editText1)).setText("lucas");
		((EditText) login.findViewById(R.id.editText2)).setText("ride2work");
		AppHost.tap(login.findViewById(R.id.imageButtonLogin), 0.5f, 0.5f);
		Activity dashboard = host.waitFor(MainTotalSet.class, 4000);
		// Two ranking rows are already stored when the dashboard opens; the 3 s run comes before
		// the map is opened and swiped, and the swiped map is expected to hold two markers.
		assertEquals(2, DataSupport.findAll(MyPaiMingInfo.class).size());
		host.run(3000);
		dashboard.findViewById(R.id.id_tab_bottom_gps_pos).performClick();
		Activity map = host.waitFor(MainMap01Baidu.class, 500);
		MapTest.swipe(map, true);
		host.run(1500);
		assertEquals(2, ((List<?>) AppHost.field(map, "mCutomMarker")).size());
	}

	@Test
	public void pairingANewTrackerOpensRegister() throws Exception {
		pair("TRK1001");
		assertNotNull(host.waitFor(Register.class, 8000));
	}

	@Test
	public void aTrackerTheServerDoesNotKnowGivesTheNetworkNoticeAndStays() throws Exception {
		pair("TRK9999");
		// Six seconds lets the failed lookup run its course; the app then shows a notice and stays
		// on DeviceNum.
		host.run(6000);
		assertTrue(host.current() instanceof DeviceNum);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertNotNull(notice);
		// a reply that names the avatar key but can't be read gives the same notice
		AppHost.app().sendBroadcast(new Intent("com.VELLEREN.Service.DevIdReturn").putExtra("htmlstr", "{\"touxiangpath\":\"0\"}"));
		host.run(100);
		assertTrue(host.current() instanceof DeviceNum);
		// A different dialog object shows that the unreadable reply raised its own notice, not the
		// earlier one again.
		assertNotSame(notice, ShadowDialog.getLatestDialog());
	}

	/**
	 * Runs the host for 100 ms after the start, so the service's start work is done before the
	 * test goes on.
	 */
	private void startService(Class<?> service) throws InterruptedException {
		AppHost.app().startService(new Intent(AppHost.app(), service));
		host.run(100);
	}

	@Test
	public void theTrackersNotificationsAreSwitchedOnAndWhatItSendsIsQueuedForUpload() throws Exception {
		startService(BluetoothLeService.class);
		AppHost.app().sendBroadcast(new Intent("com.VELLEREN.Service.ConnectBle").putExtra("mac", "00:11:22:33:44:77"));
		host.run(100);
		BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77"))
				.getBluetoothGatts().get(0);
		BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		// This UUID is the standard Client Characteristic Configuration descriptor, the one a
		// client writes ENABLE_NOTIFICATION_VALUE to when it switches notifications on.
		data.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(data);
		// Making the service discoverable lets discovery after the connection find it; its service
		// and characteristic UUIDs are random on each run, so a fixed UUID cannot be what locates
		// it.
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		host.run(100);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

		// The bytes 0x0A and 0xFF are expected in the queue as the upper-case hex text "0AFF", two
		// digits per byte.
		data.setValue(new byte[] { 0x0A, (byte) 0xFF });
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
		assertEquals("0AFF", DataSupport.findFirst(MyBleData.class).getBledata());
	}

	@Test
	public void backgroundPollsFillTheLocalStoreAndUploadQueuedBleData() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		// ghost, with id 9, is stored before the poll; the checks below expect two friends
		// afterwards and no ghost, so a friend missing from the reply is removed.
		MyUtil.CheckAdd_MyFriendInfo(9, "ghost", "1", "1", "0", 0f, 0f, "");
		MyUtilBle.Add_MyBleData("0A0B0C");
		startService(MyRunBackService.class);
		// Polls up to 40 times at 100 ms, 4 s in all, and stops early once the BLE queue is empty
		// and at least two ranking rows exist; the extra 300 ms lets the other stores fill.
		for (int i = 0; i < 40 && (DataSupport.findFirst(MyBleData.class) != null
				|| DataSupport.findAll(MyPaiMingInfo.class).size() < 2); i++) {
			host.run(100);
		}
		host.run(300);
		assertEquals(3, DataSupport.findAll(MyPosInfo.class).size());
		assertEquals("40", MyUtil.Query_MyBasicInfo("power"));
		assertEquals("lucas@example.org", MyUtil.Query_MyBasicInfo("localemail"));
		// Only rows ranked above 0 are read, sorted by rank ascending, so mei is expected first
		// and lucas second.
		List<MyPaiMingInfo> ranking = DataSupport.where("paiming > ?", "0").order("paiming asc").find(MyPaiMingInfo.class);
		assertEquals("mei", ranking.get(0).getUsername());
		assertEquals("lucas", ranking.get(1).getUsername());
		List<MyFriendInfo> friends = DataSupport.findAll(MyFriendInfo.class);
		assertEquals(2, friends.size());
		assertTrue(DataSupport.where("username = ?", "ghost").find(MyFriendInfo.class).isEmpty());
		// The empty MyBleData table and the backend's log line together show that the queued row
		// was uploaded and then deleted.
		assertEquals(null, DataSupport.findFirst(MyBleData.class));
		assertTrue(backend.log().contains("ble data from TRK1002: 0A0B0C"));
	}

	@Test
	public void whileConnectedThePhonesFixIsUploadedAndComesBackInThePositions() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1001");
		MyUtil.Update_MyBasicInfo("locallanguage", "2");
		// mConnected is set by hand, in place of pairing, so the services see the tracker as
		// connected.
		BleTool.mConnected = true;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.15);
		fix.setSpeed(4f);
		// The fix is served as the last known GPS location, at 30.25, 120.15 with speed 4.
		shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		startService(GpsService.class);
		startService(MyRunBackService.class);
		// Waits up to 80 times 100 ms, 8 s in all, for the first stored position.
		for (int i = 0; i < 80 && DataSupport.findFirst(MyPosInfo.class) == null; i++) {
			host.run(100);
		}
		MyPosInfo pos = DataSupport.findFirst(MyPosInfo.class);
		assertNotNull(pos);
		assertEquals("TRK1001", pos.getDevid());
		// Coordinates come back as floats, so they are compared within 1e-4; state 1 is the value
		// expected while connected.
		assertEquals(30.25f, pos.getLat(), 1e-4);
		assertEquals(120.15f, pos.getLng(), 1e-4);
		assertEquals(1, pos.getState());

		// a second start replaces the GPS listener and the timers; a stop removes the listener
		LocationManager gps = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
		// java.util.Timer names its threads Timer-N, so an unchanged count after the second starts
		// means the old timers ended as new ones began.
		int timers = timerThreads();
		startService(GpsService.class);
		startService(MyRunBackService.class);
		host.run(200);
		assertEquals(timers, timerThreads());
		// One listener after two starts means the first was removed when the second was
		// registered.
		assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
		AppHost.app().stopService(new Intent(AppHost.app(), GpsService.class));
		host.run(100);
		assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
	}

	private static int timerThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += t.isAlive() && t.getName().startsWith("Timer-") ? 1 : 0;
		}
		return n;
	}
}
