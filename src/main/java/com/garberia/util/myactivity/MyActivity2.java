/*
 * FragmentActivity base for screens that talk to the scale over Bluetooth LE. onCreate stores
 * Config and builds the service connection and the GATT broadcast receiver. initBluetooth clears
 * earlier state, checks LE support, creates the scan callback and starts scanning.
 * displayGattServices finds the data characteristic in a discovered service list, reads it and
 * turns on its notifications. handleMeasureResult parses each reading into the static
 * measuredWeight and forwards qualifying readings to messageHandler as what 14. initWorkerPool and
 * initFoodWeightHandler need appConfig, so they must be called after onCreate.
 */
package com.garberia.util.myactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.garberia.util.LogUtil;
import com.garberia.nutriscale.R;
import com.garberia.util.config.AppConfig;
import com.garberia.util.bt.ble.BluetoothLeService;
import com.garberia.util.bt.ble.GattAttributes;
import com.garberia.util.config.Config;
import com.garberia.util.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MyActivity2 extends FragmentActivity {


	/**
	 * Uses the same values as MyActivity: 1 to 4 pick an animation, and anything else uses
	 * right-in/right-out.
	 */
	protected int animType = -1;

	// 返回栈顶的Activity
	public static ComponentName getTopActivity(Context context){
		// getRunningTasks(1) returns at most the front task, and only a null list makes this
		// return null. The class name after the last dot is printed, so "a.b.MainActivity" prints
		// "MainActivity".
		ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = mAm.getRunningTasks(1);
		ComponentName componentInfo  = null;
		if (taskInfo != null){   
			componentInfo = taskInfo.get(0).topActivity;
			String[] temps = componentInfo.getClassName().split("\\.");
			String topActivityName = temps[temps.length - 1];
			System.out.println("topActivityName=" + topActivityName);
		}
		return componentInfo;
	}

	/**
	 * clearBluetooth sets this to null. displayGattServices calls it once it finds the data
	 * characteristic, so it must be set by then.
	 */
	protected BluetoothLeService bleService;
	protected Handler messageHandler;
	protected Handler foodWeightHandler;

	public Context context;
	protected Activity activity;

	protected Config appConfig;

	/**
	 * Map keys for the name and UUID entries built in displayGattServices.
	 */
	private final String nameKey = "NAME";
	private final String uuidKey = "UUID";

	// 每个服务的特征列表
	ArrayList gattCharacteristics = new ArrayList<>();


	protected void initWorkerPool() {
		if (appConfig.getWorkerPool() == null) {
			ThreadPoolManager wp = new ThreadPoolManager();
			appConfig.setWorkerPool(wp);
		}
	}


	// 发送消息给messageHandler
	protected final void sendMessage(final int what, final Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		LogUtil.verbose("sendMsg", "msg.what=" + msg.what);
		if (messageHandler != null) {
			messageHandler.sendMessage(msg);
		}
	}

	private static int getAndroidSdkVersion() {
		// Build.VERSION.SDK is a string. If it does not parse, 0 is returned and clearBluetooth
		// skips all its work.
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			LogUtil.error("NumberFormatException", e.toString());
		}
		LogUtil.debug("test", "getAndroidSDKVersion()" + version);
		return version;
	}
	/**
	 * The characteristic whose notifications are on. A later read of the data characteristic first
	 * turns those notifications off and clears this field.
	 */
	BluetoothGattCharacteristic selectedCharacteristic;

	/**
	 * 蓝牙是否处于扫描状态
	 */
	boolean scanning;

	protected BluetoothAdapter bluetoothAdapter;

	public BluetoothAdapter.LeScanCallback leScanCallback;

	protected ServiceConnection serviceConnection;

	/**
	 * clearBluetooth unregisters and unbinds only while this is true, then resets it.
	 */
	boolean serviceBound = false;

	protected boolean active = true;
	
	/**
	 * @param enable
	 *            true=扫面蓝牙；false=停止扫描
	 */
	@SuppressLint("NewApi")
	protected final void scanLeDevice(final boolean enable) {
		LogUtil.debug("MyActivity2", "scanLeDevice");
		// Does nothing without an adapter. scanning is set before startLeScan even if that call
		// returns false. Stopping passes the same leScanCallback, which identifies the scan to
		// stop.
		if (bluetoothAdapter != null) {
			if (enable) {
				scanning = true;
				boolean started = bluetoothAdapter.startLeScan(leScanCallback);
				LogUtil.verbose("MyActivity2","scanLeDevice===========" + started);
			} else {
				scanning = false;
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
		}
	}

	/**
	 * Static, so every instance shares it; it holds the last parsed reading, including readings
	 * that are not forwarded.
	 */
	public static float measuredWeight = 0;
	public static int scanCounter = 0;

	protected String deviceAddress;
	boolean paused = false;
	boolean readyToScan = true;
	protected void initFoodWeightHandler() {
		foodWeightHandler = new MyActivity2Handler(this);
		LogUtil.verbose("MyActivity2", "显示蓝牙传输过来的食物重量。");
		appConfig.setMainBoothFoddHandler(foodWeightHandler);
	}

	void resetReadyToScan() {
		readyToScan = true;
	}

	// 处理测量结果，有效时发送给messageHandler
	void handleMeasureResult(int resultStatus, String result, int dataFlag) {
		// A null result or a dataFlag of -1 is ignored. "12.5" is forwarded, "0" is forwarded only
		// when AppConfig.zeroWeightMode is 1, and "-3" is stored but never sent. A non-numeric
		// result makes Float.valueOf throw NumberFormatException out of this method. resultStatus
		// is only logged.
		if (result != null && dataFlag != -1) {
			LogUtil.debug("test", "rusltStatus::" + resultStatus);
			LogUtil.verbose("MyActivity2", "测量结果值：：" + result);
			measuredWeight = Float.valueOf(result);
			if (measuredWeight > 0.0F) {
				sendMessage(14, result);
			}
			if (measuredWeight == 0.0F && AppConfig.zeroWeightMode == 1) {
				sendMessage(14, result);
			}
		} else {
			LogUtil.verbose("MyActivity2", "测量结果值：：0.0");
		}
	}

	// 遍历服务与特征，找到数据特征后读取并开启通知
	void displayGattServices(List gattServices) {
		if (gattServices == null) {
			return;
		}
		String unknownServiceString = getResources().getString(R.string.unknown_service);
		String unknownCharaString = getResources().getString(R.string.unknown_characteristic);
		ArrayList gattServiceData = new ArrayList<>();
		ArrayList gattCharacteristicData = new ArrayList<>();
		// The list is rebuilt on each call.
		gattCharacteristics = new ArrayList<>();
		for (BluetoothGattService gattService : (List<BluetoothGattService>) gattServices) {
			HashMap currentServiceData = new HashMap<>();
			String uuid = gattService.getUuid().toString();
			uuid.equals("0000fff0-0000-1000-8000-00805f9b34fb");
			currentServiceData.put(nameKey, GattAttributes.lookup(uuid, unknownServiceString));
			currentServiceData.put(uuidKey, uuid);
			gattServiceData.add(currentServiceData);
			ArrayList gattCharacteristicGroupData = new ArrayList<>();
			List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
			ArrayList charas = new ArrayList<>();
			for (BluetoothGattCharacteristic characteristic : characteristics) {
				charas.add(characteristic);
				HashMap currentCharaData = new HashMap<>();
				String charaUuid = characteristic.getUuid().toString();
				currentCharaData.put(nameKey, GattAttributes.lookup(charaUuid, unknownCharaString));
				currentCharaData.put(uuidKey, charaUuid);
				gattCharacteristicGroupData.add(currentCharaData);
				// Once the data characteristic is found the method returns, so later
				// characteristics and services are not visited and the current service is not
				// added to gattCharacteristics.
				if (charaUuid.equals(GattAttributes.dataCharacteristicUuid)) {
					if (gattCharacteristics != null) {
						int properties = characteristic.getProperties();
						// The read comes before notifications are enabled. If the characteristic
						// is readable, notifications on the previously selected one are dropped
						// first.
						if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
							if (selectedCharacteristic != null) {
								bleService.setCharacteristicNotify(selectedCharacteristic, false);
								selectedCharacteristic = null;
							}
							bleService.readCharacteristic(characteristic);
						}
						if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
							selectedCharacteristic = characteristic;
							bleService.setCharacteristicNotify(characteristic, true);
							return;
						}
					}
					return;
				}
			}
			// Only services without the data characteristic reach this point.
			gattCharacteristics.add(charas);
			gattCharacteristicData.add(gattCharacteristicGroupData);
		}
	}

	// 连接成功时调用（界面无连接状态显示，只记日志）
	void updateConnectionState() {
		LogUtil.verbose("MyActivity2", "updateConnectionState::connected");
	}

	void markScanStopped() {
		scanning = false;
	}

	/**
	 * These are the actions the receiver listens for. They must equal the actions the broadcasts
	 * use, or gattUpdateReceiver receives nothing.
	 */
	static IntentFilter makeGattUpdateIntentFilter() {
		LogUtil.verbose("MyActivity2", "註冊廣播IntentFilter::makeGattUpdateIntentFilter");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garberia.util.ble.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.garberia.util.ble.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.garberia.util.ble.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.garberia.util.ble.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	@SuppressLint("NewApi")
	protected final void initBluetooth() {
				LogUtil.debug("MyActivity2", "android4.3===============");

					// Clears any earlier receiver, binding and scan first, so calling this again
					// does not leave the old ones behind.
					clearBluetooth();
						if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {				
							Toast.makeText(this, "您的手机不支持蓝牙4.0。", Toast.LENGTH_SHORT).show();
						}else{
							final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
							bluetoothAdapter = bluetoothManager.getAdapter();
							if (bluetoothAdapter == null) {
								Toast.makeText(this, "您的蓝牙不支持4.0", Toast.LENGTH_SHORT).show();
							} else {
							
							leScanCallback = new DeviceScanCallback(this);
							
							if (bluetoothAdapter.isEnabled()) {
								// Bluetooth已启动，直接扫描
							}else if (!bluetoothAdapter.isEnabled()) {
								// Bluetooth未启动，显示对话框请求启用
								Intent enableBtIntent = new Intent(
										BluetoothAdapter.ACTION_REQUEST_ENABLE);
								// Request code 1; the enable prompt does not block this method.
								startActivityForResult(enableBtIntent, 1);
							}
							
							// Scanning is requested at once, even while the enable prompt may
							// still be open; the result of startLeScan is only logged.
							scanLeDevice(true);
							}
					}
	}

	protected final void clearBluetooth() {
		// Everything here runs only on API 18 or later, as reported by getAndroidSdkVersion.
		if(getAndroidSdkVersion()>= Build.VERSION_CODES.JELLY_BEAN_MR2){
			if (serviceBound) {
				if (this.gattUpdateReceiver != null) {
					LogUtil.verbose("MyActivity2", "反注册registerReceiver：：");
					// Unregistering goes through the application context, so the receiver must
					// have been registered there. Unregistering a receiver that is not registered
					// throws IllegalArgumentException.
					this.getApplicationContext().unregisterReceiver(
							gattUpdateReceiver);
					LogUtil.verbose("MyActivity2",
							"clearBT::clear::unregisterReceiver");
				}
				if (this.serviceConnection != null) {
					this.getApplicationContext().unbindService(
							serviceConnection);
					LogUtil.verbose("MyActivity2", "clearBT::clear::unbindService");
				}
				this.bleService = null;
				serviceBound = false;
			}
				// The scan is stopped even when no service was bound.
				this.scanLeDevice(false);
		}
	}


	@Override
	public void finish() {
		super.finish();
		switch (animType) {
		case 1:
			overridePendingTransition(R.anim.animate_left_in,
					R.anim.animate_left_out);
			break;
		case 2:
			overridePendingTransition(R.anim.animate_right_in,
					R.anim.animate_right_out);
			break;
		case 3:
			overridePendingTransition(R.anim.main_in, R.anim.bluetooth_disconnect_out);
			break;
		case 4:
			overridePendingTransition(R.anim.main_in, R.anim.account_out);
			break;
		default:
			overridePendingTransition(R.anim.animate_right_in,
					R.anim.animate_right_out);
			break;
		}
		LogUtil.debug("test", "anim::" + animType);
	}

	protected BroadcastReceiver gattUpdateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		appConfig = (Config) this
				.getApplicationContext();
		this.context = this; 
		this.activity = this;
		// Both objects are created here and given this activity, so initBluetooth and
		// clearBluetooth rely on onCreate having run.
		serviceConnection = new BluetoothServiceConnection(this);
		gattUpdateReceiver = new GattBroadcastReceiver(this);
		LogUtil.verbose("MyActivity2", "初始化MyActivity::");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.verbose("test", "MyActivity2::onResume");
	}
}
