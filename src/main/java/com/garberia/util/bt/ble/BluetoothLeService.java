package com.garberia.util.bt.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garberia.util.LogUtil;

import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service
{

	/**
	 * Log tag, shared with BleGattCallback so both classes log under the same name.
	 */
	final static String TAG = BluetoothLeService.class.getSimpleName();

	/**
	 * The callback checks incoming characteristics against this UUID to decide whether to
	 * broadcast raw bytes or a text-plus-hex string. It is read once when the class loads, so
	 * later changes to GattAttributes.dataCharacteristicUuid have no effect here.
	 */
	public final static UUID dataUuid = UUID.fromString(GattAttributes.dataCharacteristicUuid);
	/**
	 * The callback keeps a reference to this service so it can update connectionState and send
	 * broadcasts.
	 */
	private final BluetoothGattCallback gattCallback = new BleGattCallback(this);
	/**
	 * Package-private so BleGattCallback can reach the client and the connection state.
	 */
	BluetoothGatt bluetoothGatt;
	int connectionState = BluetoothProfile.STATE_DISCONNECTED;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private String bluetoothDeviceAddress;
	private final IBinder binder = new LocalBinder(this);

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt # discoverServices()}
	 * completes successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public final List<BluetoothGattService> getSupportedGattServices()
	{
		// Returns null, not an empty list, when there is no GATT client, so callers must check for
		// null.
		return bluetoothGatt == null ? null : bluetoothGatt.getServices();
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}.
	 * 
	 * @param characteristic
	 *            The characteristic to read from.
	 */
	public final void readCharacteristic(BluetoothGattCharacteristic characteristic)
	{

		LogUtil.debug("test", "readCharacteristic");
		// Requires initialize() and connect() to have run first. The result arrives later in
		// onCharacteristicRead, and only when the read succeeds.
		if (bluetoothAdapter == null || bluetoothGatt == null)
		{

			LogUtil.warn(TAG, "BluetoothAdapter not initialized");
			return;
		}

		bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public final void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled)
	{

		// setCharacteristicNotification only changes local routing. The peripheral sends nothing
		// until its client configuration descriptor is written, which happens below for the data
		// characteristic only.
		if (bluetoothAdapter == null || bluetoothGatt == null)
		{

			LogUtil.warn(TAG, "BluetoothAdapter not initialized");

			return;
		}
		// 设置在本地端进行获取
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		// For the data characteristic, also turn notifications on or off on its client configuration descriptor.
		if (dataUuid.equals(characteristic.getUuid()))
		{

			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributes.clientConfigUuid));
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			LogUtil.debug("test", "descriptor.setValue");

			// A false result means the write was not queued. It is only logged and never retried.
			if (bluetoothGatt.writeDescriptor(descriptor))
			{

				LogUtil.debug("test", "mBluetoothGatt.writeDescriptor==true");
			}
			else
			{

				LogUtil.debug("test", "mBluetoothGatt.writeDescriptor==false");
			}

		}
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 * 
	 * @return Return true if the initialization is successful.
	 */
	public final boolean initialize()
	{

		// Get a reference to BluetoothAdapter through BluetoothManager.
		if (bluetoothManager == null)
		{

			// The manager is fetched once and cached, but the adapter is looked up again on every
			// call.
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

			if (bluetoothManager == null)
			{

				LogUtil.error(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();

		if (bluetoothAdapter == null)
		{

			LogUtil.error(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback # onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public final boolean connect(String address)
	{

		// initialize() must have returned true before this is called.
		if (bluetoothAdapter == null || address == null)
		{

			LogUtil.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// Previously connected device. Try to reconnect.
		if (bluetoothDeviceAddress != null && address.equals(bluetoothDeviceAddress) && bluetoothGatt != null)
		{

			LogUtil.debug(TAG, "Trying to use an existing mBluetoothGatt for connection.");

			// An existing client is reused only for the same address. If its reconnect fails, this
			// returns false rather than creating a new client.
			if (bluetoothGatt.connect())
			{

				connectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			}
			else
			{

				return false;
			}
		}

		// An address that is not a valid Bluetooth MAC throws IllegalArgumentException here
		// instead of returning null.
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

		if (device == null)
		{

			LogUtil.warn(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// A client for another device is closed before the new one replaces it.
		close();
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);

		LogUtil.debug(TAG, "Trying to create a new connection.");
		// The address is remembered only after a client exists, so a later connect() to the same
		// address takes the reuse path.
		bluetoothDeviceAddress = address;
		// Set before any result is known. onConnectionStateChange later moves it to connected or
		// disconnected.
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	/**
	 * Closes the GATT client, if any, so that its resources are released.
	 */
	public final void close()
	{
		if (bluetoothGatt != null)
		{
			LogUtil.debug("test", "mBluetoothGatt.close()");
			bluetoothGatt.close();
			// Clearing the field makes the next connect() create a fresh client instead of reusing
			// the closed one.
			bluetoothGatt = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{

		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// After using a given device, you should make sure
		// BluetoothGatt.close() is called
		// such that resources are cleaned up properly. Here, close() is
		// invoked when the UI is disconnected from the Service.
		LogUtil.debug("test", "onUnbind");
		close();

		return super.onUnbind(intent);
	}
}
