/*
 * Stateless Computation that calls DeviceUtils.getSystemInfo; create returns a new instance on
 * every call.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SystemInfoSupplier implements Computation {

	private SystemInfoSupplier() {
	}

	static SystemInfoSupplier create() {
		return new SystemInfoSupplier();
	}

	@Override
	public Object compute() {
		return DeviceUtils.getSystemInfo();
	}
}
