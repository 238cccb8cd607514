/*
 * Base class for the payment screens that keeps two pieces of global state alive across process
 * recreation. onSaveInstanceState writes the membership quota map and the global trade parameters
 * into the bundle. onCreate reads them back whenever a saved bundle is present.
 */
package cn.dortemex.merchant.pay.mpos.allinpay;

import android.os.Bundle;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.membership.MembershipState;
import com.norvedex.utils.OrmliteDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.net.response.ApiResponse;

import java.util.HashMap;

public class BasePayActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so the static state is left as it is rather than
        // overwritten with nulls.
        if (savedInstanceState != null) {
            // The "zendetorMap" key must match the one written in onSaveInstanceState exactly.
            MembershipState.quotaMap = (HashMap) savedInstanceState
                    .getSerializable("zendetorMap");
            AipGlobalParams.setInstance((AipGlobalParams) savedInstanceState
                    .getParcelable("AipGlobalParams"));
        }
    }

    /**
     * Subclasses inherit this empty handler, so request results passed here are ignored unless a
     * screen overrides it.
     */
    @Override
    public void userDoInUI(int requestCode, Object obj,
                           ApiResponse response, BaseActivity.RequestType type) {

    }

    /**
     * Each call obtains the ORMLite helper from OpenHelperManager, which manages it per context.
     */
    protected OrmliteDBHelper getDbHelper() {
        OrmliteDBHelper ormliteDBHelper = OpenHelperManager.getHelper(this,
                OrmliteDBHelper.class);
        return ormliteDBHelper;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("AipGlobalParams", AipGlobalParams.getInstance());
        outState.putSerializable("zendetorMap", MembershipState.quotaMap);
    }
}
