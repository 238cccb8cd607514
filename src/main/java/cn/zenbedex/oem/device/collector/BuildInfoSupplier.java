/*
 * Stateless Computation that calls DeviceUtils.getBuildInfo on every compute; one eagerly created
 * instance serves every caller of getInstance.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class BuildInfoSupplier implements Computation {
	
	private static BuildInfoSupplier instance = new BuildInfoSupplier();
	
	static BuildInfoSupplier getInstance(){
		return instance;
	}

	@Override
	public Object compute() {

		return DeviceUtils.getBuildInfo();
	}
}
