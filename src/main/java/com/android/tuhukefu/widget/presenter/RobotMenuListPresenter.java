package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowGuessYouIssue;

/** Row of the robot's list of suggested questions. */
public class RobotMenuListPresenter extends ChatRowPresenter {

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowGuessYouIssue(cxt, message, position, adapter);
    }
}
