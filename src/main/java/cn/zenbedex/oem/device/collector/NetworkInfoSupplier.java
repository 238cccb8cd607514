/*
 * Binds a Context to a deferred DeviceUtils.getNetworkInfo call behind the Computation interface,
 * built only through create.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class NetworkInfoSupplier implements Computation {

	private final Context context;

	private NetworkInfoSupplier(Context context) {
		super();
		this.context = context;
	}

	static NetworkInfoSupplier create(Context context) {
		return new NetworkInfoSupplier(context);
	}

	@Override
	public Object compute() {
		// Each compute repeats the lookup; no result is kept.
		return DeviceUtils.getNetworkInfo(context);
	}
}
