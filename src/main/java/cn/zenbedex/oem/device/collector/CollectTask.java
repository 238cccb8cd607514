package cn.zenbedex.oem.device.collector;

import android.content.Context;

final class CollectTask implements Runnable {

	private DeviceCollector collector;
	private Context context;

	CollectTask(DeviceCollector collector, Context context) {
		this.collector = collector;
		this.context = context;
	}

	@Override
	public void run() {
		// If saveInfo throws, saveStatus is skipped; any Exception is swallowed silently.
		try {
			DeviceCollector.saveInfo(context, collector.config);
			DeviceCollector.saveStatus(context, collector.config);

		} catch (Exception e) {

		}

	}
}
