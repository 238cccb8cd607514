package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowConsultOrderInfo;

/** Row of the order the customer asks about. */
public class OrderInfoPresenter extends ChatRowPresenter {

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowConsultOrderInfo(cxt, message, position, adapter);
    }
}
