/*
 * Maps known GATT UUID strings to display names, and lookup returns the stored name or the
 * caller's default.
 */
package com.garberia.util.bt.ble;

import java.util.HashMap;

/**
 * Known GATT attribute UUIDs and their display names.
 */
public final class GattAttributes
{

	private static HashMap attributes = new HashMap();
	/**
	 * Also read by BluetoothLeService to build the UUID it compares against and the descriptor it
	 * writes.
	 */
	public static String dataCharacteristicUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

	static
	{
		attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
		attributes.put("0000fff0-0000-1000-8000-00805f9b34fb", "Data Use");
		attributes.put(dataCharacteristicUuid, "Data Rec");
		attributes.put(clientConfigUuid, "CLIENT_CHARACTERISTIC_CONFIG");
	}

	public static String lookup(String uuid, String defaultName)
	{

		// Keys match as exact strings, so the same UUID written in uppercase misses and yields
		// defaultName.
		String name = (String) attributes.get(uuid);

		return name == null ? defaultName : name;
	}

}
