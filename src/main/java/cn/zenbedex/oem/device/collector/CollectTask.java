package cn.zenbedex.oem.device.collector;

import android.content.Context;

final class CollectTask implements Runnable {

	private DeviceIdCache collector;
	private Context context;

	CollectTask(DeviceIdCache collector, Context context) {
		this.collector = collector;
		this.context = context;
	}

	@Override
	public void run() {
		// The file write and the preference save run independently; any Exception is swallowed silently.
		try {
			DeviceIdCache.writeDeviceIdFile(context, collector.deviceId);
		} catch (Exception e) {

		}
		try {
			DeviceIdCache.saveDeviceIdPref(context, collector.deviceId);

		} catch (Exception e) {

		}

	}
}
