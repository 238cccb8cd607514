/*
 * Holds a Context and defers DeviceUtils.getSensorInfo until compute runs; compute declares
 * Throwable, so failures reach the caller.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SensorInfoSupplier implements Computation {

	private final Context context;

	@Override
	public Object compute() throws Throwable {

		return DeviceUtils.getSensorInfo(context);
	}

	private SensorInfoSupplier(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Each call makes a fresh instance bound to the given Context.
	 */
	static SensorInfoSupplier create(Context context) {

		return new SensorInfoSupplier(context);
	}

}
