/*
 * Receives GATT client events for the BluetoothLeService it was built with and republishes them as
 * broadcasts through that service's sendBroadcast. Connection changes are mirrored into the
 * service's connectionState field. A new connection immediately starts service discovery on the
 * service's bluetoothGatt, and the outcome arrives later in onServicesDiscovered. Notifications
 * and successful reads follow one payload rule: the data characteristic sends its raw bytes, and
 * any other characteristic sends its value as text followed by a hex dump.
 */
package com.garberia.util.bt.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.garberia.util.LogUtil;

/**
 * Turns GATT events into broadcasts sent through the owning service. Every action and extra key
 * starts with "com.garberia.util.ble.".
 */
final class BleGattCallback extends BluetoothGattCallback
{
	/**
	 * Shared with the owning service: this callback writes that service's connectionState and
	 * reads its bluetoothGatt, so both belong to the same instance.
	 */
	final BluetoothLeService service;

	BleGattCallback(BluetoothLeService bluetoothLeService)
	{
		service = bluetoothLeService;
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		LogUtil.debug("test", "onCharacteristicChanged");

		// The intent is sent even when no extra is added, so a non-data characteristic with a null
		// or empty value still yields a bare ACTION_DATA_AVAILABLE.
		Intent intent = new Intent("com.garberia.util.ble.ACTION_DATA_AVAILABLE");
		LogUtil.debug("test", "====broadcastUpdate");
		if (BluetoothLeService.dataUuid.equals(characteristic.getUuid()))
		{
			// The broadcast property only picks the log text, and the extra always carries the
			// raw bytes.
			if ((BluetoothGattCharacteristic.PROPERTY_BROADCAST & characteristic.getProperties()) != 0)
			{
				LogUtil.debug(BluetoothLeService.TAG, "UINT16.");
			}
			else
			{
				LogUtil.debug(BluetoothLeService.TAG, "UINT8.");
			}
			intent.putExtra("com.garberia.util.ble.EXTRA_DATA_BYTE", characteristic.getValue());

		}
		else
		{
			byte value[] = characteristic.getValue();
			if (value != null && value.length > 0)
			{
				StringBuilder hex = new StringBuilder(value.length);
				byte bytes[] = value;
				int length = bytes.length;
				for (int index = 0; index < length; index++)
				{
					byte b = bytes[index];
					// Each byte becomes two uppercase hex digits and a space, and negative bytes
					// print as their unsigned value, so bytes 0x31 and -1 give "31 FF ".
					hex.append(String.format("%02X ", new Object[]
					{ Byte.valueOf(b) }));
				}

				// Decodes the bytes with the platform default charset and puts the hex dump on a
				// second line; for bytes 0x31 0x32 the extra reads "12", a newline, then "31 32 ".
				intent.putExtra("com.garberia.util.ble.EXTRA_DATA_WEIGHT", (new StringBuilder(String.valueOf(new String(value)))).append("\n").append(hex.toString()).toString());
			}
		}

		LogUtil.debug("test", "");

		service.sendBroadcast(intent);
	}

	/**
	 * Builds the same payload as onCharacteristicChanged, so a change to the extras has to be made
	 * in both methods.
	 */
	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		LogUtil.debug("test", "onCharacteristicRead");
		// A failed read broadcasts nothing.
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			LogUtil.debug("test", "BluetoothGatt.GATT_SUCCESS");
			Intent intent = new Intent("com.garberia.util.ble.ACTION_DATA_AVAILABLE");
			LogUtil.debug("test", "====broadcastUpdate");
			if (BluetoothLeService.dataUuid.equals(characteristic.getUuid()))
			{
				if ((BluetoothGattCharacteristic.PROPERTY_BROADCAST & characteristic.getProperties()) != 0)
				{
					LogUtil.debug(BluetoothLeService.TAG, "UINT16.");
				}
				else
				{
					LogUtil.debug(BluetoothLeService.TAG, "UINT8.");
				}
				intent.putExtra("com.garberia.util.ble.EXTRA_DATA_BYTE", characteristic.getValue());

			}
			else
			{
				byte value[] = characteristic.getValue();
				if (value != null && value.length > 0)
				{
					StringBuilder hex = new StringBuilder(value.length);
					byte bytes[] = value;
					int length = bytes.length;
					for (int index = 0; index < length; index++)
					{
						byte b = bytes[index];
						hex.append(String.format("%02X ", new Object[]
						{ Byte.valueOf(b) }));
					}

					intent.putExtra("com.garberia.util.ble.EXTRA_DATA_WEIGHT", (new StringBuilder(String.valueOf(new String(value)))).append("\n").append(hex.toString()).toString());
				}
			}

			LogUtil.debug("test", "");

			service.sendBroadcast(intent);
		}
	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		// Connecting and disconnecting states are ignored and leave connectionState unchanged,
		// and status is never checked.
		if (newState == BluetoothProfile.STATE_CONNECTED)
		{
			service.connectionState = BluetoothProfile.STATE_CONNECTED;
			service.sendBroadcast(new Intent("com.garberia.util.ble.ACTION_GATT_CONNECTED"));
			LogUtil.info(BluetoothLeService.TAG, "Connected to GATT server.");
			// Discovery is started through the service's stored bluetoothGatt rather than the gatt
			// argument; the returned boolean is only logged, and the real outcome comes back
			// through onServicesDiscovered.
			LogUtil.info(BluetoothLeService.TAG, (new StringBuilder("Attempting to start service discovery:")).append(service.bluetoothGatt.discoverServices()).toString());
		}
		else if (newState == BluetoothProfile.STATE_DISCONNECTED)
		{
			service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			LogUtil.info(BluetoothLeService.TAG, "Disconnected from GATT server.");
			service.sendBroadcast(new Intent("com.garberia.util.ble.ACTION_GATT_DISCONNECTED"));
		}
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		// A failed discovery is only logged, so receivers waiting for
		// ACTION_GATT_SERVICES_DISCOVERED get no broadcast at all.
		if (status == BluetoothGatt.GATT_SUCCESS)
		{
			service.sendBroadcast(new Intent("com.garberia.util.ble.ACTION_GATT_SERVICES_DISCOVERED"));
		}
		else
		{
			LogUtil.warn(BluetoothLeService.TAG, new StringBuilder("onServicesDiscovered received: ").append(status).toString());
		}

	}

}
