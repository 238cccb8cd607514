package com.android.tuhukefu.widget.presenter;

import com.android.tuhukefu.bean.KeFuMessage;

/** Rows of messages that carry a file (picture, video): the row shows the transfer state on setup. */
public abstract class KeFuProgressPresenter extends ChatRowPresenter {

    @Override
    protected void onSetupMessage(KeFuMessage message) {
        if (getView() != null) {
            getView().updateView(message);
        }
    }
}
