/*
 * Hands out the default Bluetooth adapter via invoke, which is null on devices without Bluetooth
 * support.
 */
package cn.zenbedex.oem.device.collector;

import android.bluetooth.BluetoothAdapter;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class BluetoothAdapterSupplier implements InvokeHandler{
	
	@Override
	public Object invoke() {

		return BluetoothAdapter.getDefaultAdapter();
	}
}
