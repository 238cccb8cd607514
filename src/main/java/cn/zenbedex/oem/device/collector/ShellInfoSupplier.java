/*
 * Stateless Computation sharing one eagerly built instance; compute calls DeviceUtils.getShellInfo
 * and may throw any Throwable to its caller.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ShellInfoSupplier implements Computation {
	
	private static ShellInfoSupplier instance = new ShellInfoSupplier();
	
	static ShellInfoSupplier getInstance(){
		return instance;
	}

	@Override
	public Object compute() throws Throwable {

		return DeviceUtils.getShellInfo();
	}
}
