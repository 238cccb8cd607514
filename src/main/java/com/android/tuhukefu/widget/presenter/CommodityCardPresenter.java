package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowConsultCommodityInfo;

/** Row of the commodity the customer asks about. */
public class CommodityCardPresenter extends ChatRowPresenter {

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowConsultCommodityInfo(cxt, message, position, adapter);
    }
}
