// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.model;

import android.os.Bundle;

/** Sign-in through WeCom: the request names the app, the answer carries an auth code. */
public class WWAuthMessage {

    public static class Req extends WWBaseMessage {

        public String sch;
        public String state;

        @Override
        public boolean checkArgs() {
            return sch != null && appId != null;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wwauth_sch", sch);
            bundle.putString("_wwauth_state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            sch = bundle.getString("_wwauth_sch");
            state = bundle.getString("_wwauth_state");
        }

        @Override
        public WWBaseRespMessage NewRsp() {
            Resp resp = new Resp();
            initRsp(resp);
            resp.state = state;
            return resp;
        }

        @Override
        public int getType() {
            return 1001;
        }
    }

    public static class Resp extends WWBaseRespMessage {

        public String code;
        public String state;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wwauth_code", code);
            bundle.putString("_wwauth_state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wwauth_code");
            state = bundle.getString("_wwauth_state");
        }

        @Override
        public int getType() {
            return 2001;
        }
    }
}
