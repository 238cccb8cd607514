/*
 * Groups five single-purpose listener interfaces for the shangying trade flow: requesting
 * communication, signature upload result, trade completion, device open result and progress text.
 * The class itself has no members.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying;

import com.landicorp.android.basetran.shangying.LandiTransData;

public class SYTradeInterfaces {
    public interface CommunicationHandler {
        void requestCommunication();
    }

    public interface OnSignUploadListener {
        void onSignUploadSuccess();

        /**
         * On failure the listener gets the message, an error code and the LandiTransData involved.
         */
        void onSignUploadFailed(String msg, String errCode, LandiTransData transData);
    }

    public interface OnTradeCompleteListener {
        void onTradeComplete();
    }

    public interface OpenDeviceListener {
        void openSucc();

        void openFail();
    }

    public interface OnTradeProgressListener {
        void onTradeProgress(String msg);
    }
}
