/*
 * Defers DeviceUtils.getStorageInfo for a given Context behind the Computation interface.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class StorageInfoSupplier implements Computation {

	private Context context;

	private StorageInfoSupplier(Context context) {
		this.context = context;
	}

	public static StorageInfoSupplier create(Context context) {
		return new StorageInfoSupplier(context);
	}

	@Override
	public Object compute() {

		// Recomputed on every call; no result is cached between calls.
		return DeviceUtils.getStorageInfo(context);
	}

}
