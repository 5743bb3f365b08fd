/*
 * Covers the start through WelcomeActivity: the services it starts, where it goes with or without
 * a stored language, and what it does when Bluetooth or GPS is off. Each case first sets the
 * stored settings or the shadowed Bluetooth and location state, then answers through the host the
 * system requests the app raises. The language and device screens are also opened directly and
 * checked for the language id they store and the strings they load.
 */
package com.VELLEREN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.BLE.BluetoothLeService;
import com.VELLEREN.GPS.GpsService;
import com.VELLEREN.Language.ChooseLanguage;
import com.VELLEREN.Service.MyRunBackService;
import com.VELLEREN.mainframework.DeviceNum;
import com.VELLEREN.mainframework.WelcomeActivity;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the language choice and the device screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
	@Test
	public void startStartsServicesAndOpensLanguageChoiceWhenNoneIsStored() throws Exception {
		// After a second all three services run while WelcomeActivity is still current, and with
		// no stored language it then moves on to ChooseLanguage.
		assertTrue(host.launch() instanceof WelcomeActivity);
		host.run(1000);
		assertTrue(host.services.containsKey(MyRunBackService.class));
		assertTrue(host.services.containsKey(GpsService.class));
		assertTrue(host.services.containsKey(BluetoothLeService.class));
		assertTrue(host.current() instanceof WelcomeActivity);
		assertNotNull(host.waitFor(ChooseLanguage.class, 1000));
	}

	@Test
	public void startOpensDeviceNumInTheStoredLanguage() throws Exception {
		// Language "3" is stored before launch, and the Display_WeekDiTan text checked below is
		// the one loaded for it.
		MyUtil.Update_MyBasicInfo("locallanguage", "3");
		host.launch();
		assertNotNull(host.waitFor(DeviceNum.class, 2500));
		assertEquals("이번 주 탄소 배출량", MyUtilLanguage.Display_WeekDiTan);
	}

	@Test
	public void bluetoothOffAsksToSwitchItOnAndARefusalClosesTheApp() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Activity welcome = host.launch();
		host.run(2000);
		// With Bluetooth off, the first system request is the enable prompt, and refusing it
		// finishes the welcome screen.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, host.systemRequests.get(0).getAction());
		assertTrue(host.current() instanceof WelcomeActivity);
		host.answer(host.systemRequests.get(0), Activity.RESULT_CANCELED, null);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void gpsOffSendsTheUserToTheLocationSettingsAndGpsSwitchedOnThereStartsItsService() throws Exception {
		LocationManager gps = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		host.launch();
		host.run(200);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.systemRequests.get(0).getAction());
		assertTrue(!host.services.containsKey(GpsService.class));
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The answer is RESULT_CANCELED, yet the service starts, so the app goes by the provider
		// state when the user returns, not by the result code.
		host.answer(host.systemRequests.get(0), Activity.RESULT_CANCELED, null);
		host.run(100);
		assertTrue(host.services.containsKey(GpsService.class));
	}

	@Test
	public void choosingALanguageStoresItsIdAndOpensDeviceNum() throws Exception {
		Activity choose = host.start(new android.content.Intent(AppHost.app(), ChooseLanguage.class));
		((Spinner) choose.findViewById(R.id.spinner1)).setSelection(1); // 中文
		host.run(100);
		AppHost.tap(choose.findViewById(R.id.imageButtonLanguage), 0.5f, 0.5f);
		assertNotNull(host.waitFor(DeviceNum.class, 1000));
		// Spinner position 1 is stored as the id "1", and the strings for that language are
		// loaded.
		assertEquals("1", MyUtil.Query_MyBasicInfo("locallanguage"));
		assertEquals("一周低碳统计", MyUtilLanguage.Display_WeekDiTan);
	}

	@Test
	public void deviceScreenShowsTheStoredIdGoesBackAndStartsAScan() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		BleTool.Init(AppHost.app());
		Activity device = host.start(new android.content.Intent(AppHost.app(), DeviceNum.class));
		assertEquals("TRK1002", ((EditText) device.findViewById(R.id.editText1)).getText().toString());

		// blestate is set to 1 first, so the tap's move to 2 can be seen.
		BleTool.blestate = 1;
		AppHost.tap(device.findViewById(R.id.customimageviewconnectid), 0.5f, 0.5f);
		host.run(100);
		assertEquals(2, BleTool.blestate);

		// The tap falls at 0.0986 of the view's width and 0.6966 of its height; it leads back to
		// ChooseLanguage and finishes this screen.
		AppHost.tap(device.findViewById(R.id.customtextView1), 0.0986f, 0.6966f);
		assertNotNull(host.waitFor(ChooseLanguage.class, 500));
		assertTrue(device.isFinishing());
	}
}
