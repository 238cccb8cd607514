package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowChangeGroupHint;

/** Row of the hint that the chat moved to another group. */
public class GroupChangeHintPresenter extends ChatRowPresenter {

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowChangeGroupHint(cxt, message, position, adapter);
    }
}
