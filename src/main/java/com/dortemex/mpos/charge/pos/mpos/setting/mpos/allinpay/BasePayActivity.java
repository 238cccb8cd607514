/*
 * Gives payment activities an ORMLite helper and carries two static values across activity
 * recreation. onSaveInstanceState stores the AipGlobalParams singleton as a Parcelable and
 * ZendetorParser.codeMap as a Serializable. onCreate puts both back only when a saved bundle
 * exists, so the keys used in the two methods must match.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

import android.os.Bundle;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.utils.OrmliteDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dortemex.mpos.charge.pos.BaseActivity;

import java.util.HashMap;

import zendetor.ZendetorParser;

/**
 * Base Activity to take care of ORMLite Helper.
 */
public class BasePayActivity extends BaseActivity {

    protected OrmliteDBHelper getHelper() {
        return OpenHelperManager.getHelper(this, OrmliteDBHelper.class);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// A fresh start has no bundle and leaves the current static values untouched; restoring
    	// replaces them even if they are already set.
    	if (savedInstanceState != null) {
			ZendetorParser.codeMap = (HashMap) savedInstanceState
					.getSerializable("zendetorMap");
			AipGlobalParams aipParams = savedInstanceState
					.getParcelable("AipGlobalParams");
			AipGlobalParams.setInstance(aipParams);
		}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putParcelable("AipGlobalParams",
				AipGlobalParams.getInstance());
		outState.putSerializable("zendetorMap", ZendetorParser.codeMap);
    }
}
