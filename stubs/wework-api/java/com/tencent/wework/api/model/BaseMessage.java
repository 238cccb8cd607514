// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;

/** A message between the app and WeCom; carried as a Bundle that names its class. */
public abstract class BaseMessage {

    private static final String KEY_CLASS = "_wwobject_class";
    private static final String KEY_TYPE = "_wwobject_type";

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }

    public void setNeedUpdateSession(boolean needUpdateSession) {
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }

    public void fromBundle(Bundle bundle) {
    }

    public Uri toUri() {
        return Uri.parse("wwapi://resp/" + getType());
    }

    public static Bundle pack(BaseMessage message) {
        if (message == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLASS, message.getClass().getName());
        message.toBundle(bundle);
        return bundle;
    }

    public static BaseMessage parse(Bundle bundle) {
        if (bundle == null || bundle.getString(KEY_CLASS) == null) {
            return null;
        }
        try {
            BaseMessage message = (BaseMessage) Class.forName(bundle.getString(KEY_CLASS)).getDeclaredConstructor().newInstance();
            message.fromBundle(bundle);
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
