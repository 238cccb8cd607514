/*
 * Holds a Context so that DeviceUtils.getContextInfo can run later as a Computation; create is the
 * only way to build one.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ContextInfoSupplier implements Computation {

	private final Context context;

	private ContextInfoSupplier(Context context) {
		super();
		this.context = context;
	}

	static ContextInfoSupplier create(Context context) {
		return new ContextInfoSupplier(context);
	}

	@Override
	public Object compute() {
		// Nothing is cached, so each call queries again through the stored Context.
		return DeviceUtils.getContextInfo(context);
	}

}
