package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowAdaptive;

/** Row of a fitting (adaptation) card. */
public class AdapterCardPresenter extends ChatRowPresenter {

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowAdaptive(cxt, message, position, adapter);
    }
}
