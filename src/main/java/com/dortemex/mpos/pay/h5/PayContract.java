/*
 * Contract pairing the H5 payment View and Presenter interfaces; the View is bound to a
 * PayPresenter through BaseView's setPresenter.
 */
package com.dortemex.mpos.pay.h5;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.mpos.pay.h5.base.BasePresenter;
import com.dortemex.mpos.pay.h5.base.BaseView;

public class PayContract {

    public interface View extends BaseView<PayPresenter> {

        /**
         * The payload goes with an action name, as a raw string or a fastjson JSONObject.
         */
        void sendData(String action, String data);
        void sendData(String action, JSONObject data);

        void swipe(String track1, String track2, String track3, String pin);

        void showFinalDialg(int code);

        void showBlueToothDialog();

        void scanCode();

    }
    public interface Presenter extends BasePresenter {

        void chooseSwipetor();

    }
}
