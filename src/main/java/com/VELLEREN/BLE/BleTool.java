package com.VELLEREN.BLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.VELLEREN.util.MyUtil;

/**
 * The phone's Bluetooth LE side: finds the tracker and keeps the pairing state that the screens
 * and services read.
 */
public class BleTool {
	// 1：开始搜索状态。|2：停止搜索状态(搜索中)。|3：已经搜索到设备。|4：正在连接中。|5：已经成功连接。
	public static int blestate = 1;
	// 搜索到的设备名(即设备号)和地址
	public static String DeviceName = "";
	public static String DeviceMacAddress = "";
	public static boolean mConnected = false;

	private static BluetoothAdapter mBluetoothAdapter;

	/**
	 * @return true when the phone has Bluetooth and it is switched on
	 */
	public static boolean Init(Context context) {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
	}

	/**
	 * Starts a scan; the first device that has a name is the tracker (its name is the device id).
	 */
	public static void scanLeDevice() {
		blestate = 2;
		if (!mBluetoothAdapter.startLeScan(mLeScanCallback)) {
			MyUtil.DisPlayMyLogTag("mylogT", "BLE搜索启动失败");
			blestate = 1;
		}
	}

	private static final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			String name = device.getName();
			if (blestate == 2 && name != null && name.length() > 1) {
				mBluetoothAdapter.stopLeScan(this);
				DeviceName = name;
				DeviceMacAddress = device.getAddress();
				blestate = 3;
			}
		}
	};
}
