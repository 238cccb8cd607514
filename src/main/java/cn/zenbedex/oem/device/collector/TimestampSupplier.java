/*
 * One shared instance computes from a static timestamp that create overwrites, so compute always
 * uses the last stored value.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class TimestampSupplier implements Computation {

	private static TimestampSupplier instance = new TimestampSupplier();
	
	private static long timestamp = 0;

	static TimestampSupplier create(long timestamp) {
		// Calling create(5) then create(9) makes earlier references compute with 9 too.
		TimestampSupplier.timestamp = timestamp;
		
		return instance;
	}

	@Override
	public Object compute() {
		return DeviceUtils.getTimestamp(timestamp);
	}
}
