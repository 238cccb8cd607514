package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowRobotMenu;

/** Row of a robot menu; knows whether the row above is a goods or order card. */
public class RobotMenuPresenter extends ChatRowPresenter {

    private boolean previousItemIsGoodsCard;

    public void setPreviousItemIsGoodsCard(boolean previousItemIsGoodsCard) {
        this.previousItemIsGoodsCard = previousItemIsGoodsCard;
    }

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        return new KeFuChatRowRobotMenu(cxt, message, position, adapter);
    }
}
