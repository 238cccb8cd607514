/*
 * Single shared Computation whose compute calls DeviceUtils.getProcessInfo and declares Throwable,
 * so callers must handle any failure it raises.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ProcessInfoSupplier implements Computation {

	private static ProcessInfoSupplier instance = new ProcessInfoSupplier();

	static ProcessInfoSupplier getInstance() {
		return instance;
	}

	@Override
	public Object compute() throws Throwable {

		return DeviceUtils.getProcessInfo();
	}
}
