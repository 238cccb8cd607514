// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.chinaums.commondhjt.Exception.NoShopIdException;
import com.chinaums.commondhjt.utils.SPUtils;

/** The signed-in account and the common parameters of every server request. */
public class ServerParams {
    public static String IMEI;
    public static String _version;
    private static ServerParams instance;

    public String url;
    public String _employeeID;
    public String _shopID_for_mpos;
    public String _mobileID_for_mpos;
    public boolean _isProd_for_mpos = true;
    public String _mobile;
    public String _name;
    public String _siteID;
    public String _siteName;
    public String logisticsName;
    public String authList;
    public long _Current;

    public static synchronized ServerParams getInstance() {
        if (instance == null) {
            instance = new ServerParams();
        }
        return instance;
    }

    /** Parameters of a request that needs a signed-in shop; throws when no shop id is known. */
    public ContentValues createParams(Context context, String method) throws NoShopIdException {
        if (TextUtils.isEmpty(_shopID_for_mpos)) {
            throw new NoShopIdException("no shop id");
        }
        ContentValues cv = createUnCheckParams(context, method);
        cv.put("shopid", _shopID_for_mpos);
        return cv;
    }

    public ContentValues createUnCheckParams(Context context, String method) {
        ContentValues cv = new ContentValues();
        cv.put("method", method);
        cv.put("account", _employeeID == null ? "" : _employeeID);
        cv.put("mobileid", _mobileID_for_mpos == null ? "" : _mobileID_for_mpos);
        cv.put("imei", IMEI == null ? "" : IMEI);
        cv.put("version", _version == null ? "" : _version);
        cv.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return cv;
    }

    /**
     * Restores the account saved at the last login: the last account name from the "DHJTServer"
     * preferences, its data from the preferences file named after it. True when a shop id was found.
     */
    public boolean resetParams(Context context) {
        String account = new SPUtils("DHJTServer", context).getString("lastAccount");
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        SPUtils sp = new SPUtils(account, context);
        _employeeID = account;
        _name = sp.getString("shopname");
        _shopID_for_mpos = sp.getString("shopid");
        _mobile = sp.getString("mobile");
        _siteID = sp.getString("siteid");
        _siteName = sp.getString("sitename");
        logisticsName = sp.getString("logisticsName");
        authList = sp.getString("authList");
        _Current = sp.getLong("TimeNow");
        return !TextUtils.isEmpty(_shopID_for_mpos);
    }

    /** Forgets the signed-in account. */
    public void clearParams() {
        _employeeID = null;
        _shopID_for_mpos = null;
        _mobileID_for_mpos = null;
        _mobile = null;
        _name = null;
        _siteID = null;
        _siteName = null;
        logisticsName = null;
        authList = null;
        _Current = 0;
    }
}
