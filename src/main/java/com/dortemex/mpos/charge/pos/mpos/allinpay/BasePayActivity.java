/*
 * Activity base class that keeps two static pieces of global state across activity recreation. It
 * writes ZendetorParser.codeMap and the AipGlobalParams instance into the saved-state Bundle and
 * restores them in onCreate, and the keys "zendetorMap" and "AipGlobalParams" must match in both
 * methods. It also gives subclasses an ORMLite helper obtained from OpenHelperManager.
 */
package com.dortemex.mpos.charge.pos.mpos.allinpay;

import android.os.Bundle;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.utils.OrmliteDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dortemex.mpos.charge.pos.BaseActivity;

import zendetor.ZendetorParser;

import java.util.HashMap;

public class BasePayActivity extends BaseActivity {

	protected OrmliteDBHelper getHelper() {
		return OpenHelperManager.getHelper(this, OrmliteDBHelper.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Bundle is non-null only when the activity is being recreated; on a fresh start the
		// static state is left as it is.
		if (null != savedInstanceState) {
			// This assignment replaces the static map for all users, and the cast is unchecked
			// because getSerializable returns an untyped value.
			ZendetorParser.codeMap = (HashMap) savedInstanceState.getSerializable("zendetorMap");
			AipGlobalParams.setInstance((AipGlobalParams) savedInstanceState.getParcelable("AipGlobalParams"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("AipGlobalParams",
				AipGlobalParams.getInstance());
		outState.putSerializable("zendetorMap",
				ZendetorParser.codeMap);
	}

}
