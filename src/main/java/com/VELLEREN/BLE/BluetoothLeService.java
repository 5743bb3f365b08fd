/*
 * Holds one GATT connection to the tracker, driven by two app-internal broadcasts. A connect
 * broadcast closes any earlier connection and opens a new one. The GATT callback then does four
 * things: it records link state in BleTool's static fields, discovers services, queues a
 * notification-enable write for each notifying characteristic, and keeps the first characteristic
 * that has the write property. Descriptor writes go out one at a time, and each completion sends
 * the next. Incoming values are turned into upper-case hex text for MyUtilBle. A write broadcast
 * sends two speed bytes once a writable characteristic is known.
 */
package com.VELLEREN.BLE;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.UUID;

import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilBle;

/**
 * The connection to the tracker: connects on com.VELLEREN.Service.ConnectBle (extra mac), switches
 * the tracker's notifications on, queues every notification it sends for upload
 * (MyUtilBle.Add_MyBleData, as hex text), and writes the speeds carried by
 * com.VELLEREN.Service.WriteBle to the tracker.
 */
public class BluetoothLeService extends Service {
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Null until discovery finds a characteristic with the write property, and reset on every
	 * connect, so a speed broadcast that arrives before discovery is logged and dropped.
	 */
	private BluetoothGattCharacteristic mWriteCharacteristic;
	/** The client characteristic configuration: the tracker notifies only once it is written. */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** GATT takes one write at a time: the next goes when the last is answered. */
	private final LinkedList<BluetoothGattDescriptor> mPendingConfigs = new LinkedList<>();
	private BroadcastReceiver mBroadcastReceiver_ConnectBle = null;
	private BroadcastReceiver mBroadcastReceiver_WriteBle = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Nothing binds to this service; callers talk to it only through the two broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mBroadcastReceiver_ConnectBle = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				connect(intent.getStringExtra("mac"));
			}
		};
		// Registered with the app's broadcast permission, so only senders holding it can start a
		// connection.
		registerReceiver(mBroadcastReceiver_ConnectBle, new IntentFilter("com.VELLEREN.Service.ConnectBle"), MyUtil.BROADCAST_PERMISSION, null);

		mBroadcastReceiver_WriteBle = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int maxspeed = intent.getIntExtra("maxspeed", 0);
				int lightspeed = intent.getIntExtra("lightspeed", 0);
				if (mBluetoothGatt == null || mWriteCharacteristic == null) {
					MyUtil.DisPlayMyLogTag("mylogT", "BLE未连接,速度未写入");
					return;
				}
				// Each speed is sent as one byte holding only its low eight bits: a maxspeed of
				// 300 goes out as 44.
				mWriteCharacteristic.setValue(new byte[] { (byte) maxspeed, (byte) lightspeed });
				mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
			}
		};
		registerReceiver(mBroadcastReceiver_WriteBle, new IntentFilter("com.VELLEREN.Service.WriteBle"), MyUtil.BROADCAST_PERMISSION, null);
	}

	private void connect(String mac) {
		BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (mBluetoothGatt != null) {
			// The old client is closed before reconnecting, so at most one GATT client is open;
			// its queued descriptors and write characteristic belong to it and are discarded
			// below.
			mBluetoothGatt.close();
		}
		mWriteCharacteristic = null;
		mPendingConfigs.clear();
		// With autoConnect false this is a direct connection attempt; results arrive through
		// mGattCallback.
		mBluetoothGatt = adapter.getRemoteDevice(mac).connectGatt(this, false, mGattCallback);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				BleTool.mConnected = true;
				BleTool.blestate = 5;
				// Discovery starts only once the link is up; its result comes back in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				BleTool.mConnected = false;
				// State 1 is the "start search" state, so the screens can offer a new scan after a
				// drop.
				BleTool.blestate = 1;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int properties = c.getProperties();
					// setCharacteristicNotification only routes values to this callback locally; a
					// notifying characteristic without the configuration descriptor is enabled
					// here but never queued.
					if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						gatt.setCharacteristicNotification(c, true);
						BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
						if (config != null) {
							config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							mPendingConfigs.add(config);
						}
					}
					if (mWriteCharacteristic == null && (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
						mWriteCharacteristic = c;
					}
				}
			}
			// Starts the chain by writing only the first queued descriptor; the rest follow from
			// onDescriptorWrite, and with an empty queue nothing is written.
			writeNextConfig(gatt);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// The status is not checked, so a failed descriptor write still moves on to the next
			// one.
			writeNextConfig(gatt);
		}

		private void writeNextConfig(BluetoothGatt gatt) {
			BluetoothGattDescriptor next = mPendingConfigs.poll();
			if (next != null) {
				gatt.writeDescriptor(next);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			// Missing or empty values are skipped so no empty string is queued for upload.
			if (value == null || value.length == 0) {
				return;
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : value) {
				// Two digits per byte, with negative bytes printed unsigned: the bytes {0x01,
				// (byte) 0xA0} become "01A0".
				hex.append(String.format("%02X", b));
			}
			MyUtilBle.Add_MyBleData(hex.toString());
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate and must be removed before the service goes
		// away.
		unregisterReceiver(mBroadcastReceiver_ConnectBle);
		unregisterReceiver(mBroadcastReceiver_WriteBle);
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		// Resets the shared state so the screens show the tracker as disconnected and searchable
		// again.
		BleTool.mConnected = false;
		BleTool.blestate = 1;
	}
}
