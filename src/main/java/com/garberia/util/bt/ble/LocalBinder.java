/*
 * Binder that hands same-process clients the service instance it was created with.
 */
package com.garberia.util.bt.ble;

import android.os.Binder;

public final class LocalBinder extends Binder
{
	final BluetoothLeService service;

	public LocalBinder(BluetoothLeService bluetoothLeService)
	{
		service = bluetoothLeService;
	}

	public final BluetoothLeService getService()
	{
		return service;
	}

}
