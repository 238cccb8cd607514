/*
 * Base screen that looks up the message-handling dispatch service in onCreate and forwards
 * message, customer-service and web-page requests to it, passing itself as the context. Each
 * forwarder does nothing while the service is absent.
 */
package cn.dortemex.merchant.message;

import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;

public abstract class BaseMessageHandleActivity extends BaseListActivity {
	/**
	 * Null before onCreate runs or when the service manager has no implementation, which is why
	 * each forwarder checks it first.
	 */
	IMessageHandleDispatch messageHandleDispatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageHandleDispatch = THServiceManager.get(IMessageHandleDispatch.class);
	}

	public void doMessageOperations(String protocol, String skipObject) {
		if (messageHandleDispatch != null) {
			messageHandleDispatch.doMessageOperations(this, protocol, skipObject);
		}
	}

	public void contactService() {
		if (messageHandleDispatch != null) {
			messageHandleDispatch.contactService(this);
		}
	}

	public void openH5Activity(String url, boolean shouldFinishOwnerActivity) {
		if (messageHandleDispatch != null) {
			messageHandleDispatch.openH5Activity(this, url, shouldFinishOwnerActivity);
		}
	}

	@Override
	public void onRetryRequest() {

	}
}
