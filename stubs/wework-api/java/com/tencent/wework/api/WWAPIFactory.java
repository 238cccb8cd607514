// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api;

import android.content.Context;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWBaseMessage;
import com.tencent.wework.api.model.WWBaseRespMessage;
import com.tencent.wework.api.model.WWSimpleRespMessage;

public class WWAPIFactory {

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new LocalWWAPI();
    }

    private static final class LocalWWAPI implements IWWAPI {

        private String schema;

        @Override
        public boolean registerApp(String schema) {
            this.schema = schema;
            return schema != null;
        }

        @Override
        public void unregisterApp() {
            schema = null;
        }

        @Override
        public boolean isWWAppInstalled() {
            return false;
        }

        @Override
        public boolean isWWAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
            if (message == null || !message.checkArgs()) {
                return false;
            }
            WWBaseRespMessage resp = null;
            if (message instanceof WWBaseMessage) {
                resp = ((WWBaseMessage) message).NewRsp();
            }
            if (resp == null) {
                resp = new WWSimpleRespMessage();
            }
            resp.errCode = 1;
            resp.errMsg = "not available";
            if (handler != null) {
                handler.handleResp(resp);
            }
            return true;
        }
    }
}
