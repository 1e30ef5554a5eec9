/*
 * A STAND-IN for a device: the BIGCARE_BC301 Bluetooth LE kitchen scale. The scale is hardware and
 * is not rebuilt here; under Robolectric this plain class plays it through Robolectric's Bluetooth
 * shadows, for tests and tries of the scale's jobs (connect, weigh, record).
 */
package com.garberia.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The scale, as the app meets it over Bluetooth LE:
 * <ul>
 * <li>{@link #advertise()} answers every LE scan the app has running (BluetoothAdapter.startLeScan)
 * with a device named {@value #NAME} at {@value #ADDRESS};</li>
 * <li>it takes the app's connection (BluetoothDevice.connectGatt): reports it connected and offers
 * service 0000fff0 with the data characteristic 0000fff4 (notify) and its client configuration
 * descriptor 00002902;</li>
 * <li>{@link #weigh(int, int)} sends one notification of 0000fff4 in the scale's byte layout, once
 * the app has switched notifications on;</li>
 * <li>{@link #drop()} drops the connection.</li>
 * </ul>
 * Byte layout of a notification (7 bytes): [0] unit (even = grams, odd = ounces), [1..2] the
 * reading, big-endian (grams; in ounces, tenths of an ounce), [3..4] battery, big-endian, [5..6] 0.
 * Create it before the app starts scanning: it also turns the phone's Bluetooth (LE) on. Run the
 * main looper (ShadowLooper.idleMainLooper) after each step: the scale answers through it.
 */
public final class ScaleStandIn
{
	public static final String NAME = "BIGCARE_BC301";
	public static final String ADDRESS = "C8:FD:19:30:10:01";
	public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID DATA_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** Unit bytes: even is grams, odd is ounces. */
	public static final int UNIT_GRAMS = 0;
	public static final int UNIT_OUNCES = 1;
	/** The battery value the scale reports in bytes 3 and 4. */
	public static final int BATTERY = 300;

	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic data;
	private final Handler radio = new Handler(Looper.getMainLooper());
	/** The app's GATT client while connected, else null. */
	private BluetoothGatt gatt;

	public ScaleStandIn(Context context)
	{
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		data = new BluetoothGattCharacteristic(DATA_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(data);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/**
	 * Answers each LE scan the app has running, as the scale's advertisement does.
	 *
	 * @return how many scans it answered (0 when the app is not scanning)
	 */
	public int advertise()
	{
		byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
		byte[] record = new byte[5 + name.length];
		record[0] = 2; // flags: LE general discoverable, no BR/EDR
		record[1] = 0x01;
		record[2] = 0x06;
		record[3] = (byte) (name.length + 1); // complete local name
		record[4] = 0x09;
		System.arraycopy(name, 0, record, 5, name.length);
		ArrayList<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
		for (BluetoothAdapter.LeScanCallback scan : scans)
		{
			scan.onLeScan(device, -55, record);
		}
		return scans.size();
	}

	/** A new GATT client from the app: the link comes up a moment later, as over the air. */
	private void accept(BluetoothGatt client)
	{
		shadowOf(client).addDiscoverableService(service);
		shadowOf(client).allowCharacteristicNotification(data);
		// Posted to the main looper, whereas Android delivers GATT callbacks on a binder thread,
		// so the link comes up only when a test runs the looper.
		radio.post(() -> {
			gatt = client;
			shadowOf(client).getGattCallback().onConnectionStateChange(client, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		});
	}

	/** True once the app has written ENABLE_NOTIFICATION_VALUE to the data characteristic's 00002902. */
	public boolean isNotifying()
	{
		BluetoothGattDescriptor config = data.getDescriptor(CLIENT_CONFIG_UUID);
		return gatt != null && Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	}

	/**
	 * Puts a weight on the scale: one notification of 0000fff4.
	 *
	 * @param reading the two-byte reading, 0..65535: grams, or tenths of an ounce
	 * @param unit UNIT_GRAMS or UNIT_OUNCES (any unit byte: odd is ounces)
	 * @return false (and sends nothing) while the app has not switched notifications on
	 */
	public boolean weigh(int reading, int unit)
	{
		if (!isNotifying())
		{
			return false;
		}
		byte[] value = { (byte) unit, (byte) (reading >> 8), (byte) reading, (byte) (BATTERY >> 8), (byte) BATTERY, 0, 0 };
		data.setValue(value);
		// Runs the callback at once on the caller's thread, not on a binder thread as Android
		// does.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data, value);
		return true;
	}

	/** The scale goes out of range or is switched off: the link drops. */
	public void drop()
	{
		if (gatt != null)
		{
			BluetoothGatt client = gatt;
			gatt = null;
			data.getDescriptor(CLIENT_CONFIG_UUID).setValue(null);
			shadowOf(client).getGattCallback().onConnectionStateChange(client, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		}
	}
}
