/*
 * Picks the chat row that renders a text message and acks a received, unacked message as read on
 * setup. createChatRow checks in a fixed order: first for a robot menu, then for a non-empty
 * commodityCard value, and otherwise falls back to a plain text row.
 */
package com.android.tuhukefu.widget.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.widget.chatrow.KeFuChatRow;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowCommodityInfo;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowRobotMenu;
import com.android.tuhukefu.widget.chatrow.KeFuChatRowText;

/**
 * Presenter for plain text Message ;
 */
public class KeFuTextPresenter extends ChatRowPresenter {

    @Override
    protected void onSetupMessage(KeFuMessage message) {
        // accept message state
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE && !message.isAcked()) {
            KeFuSdkManager.getInstance().ackMessageRead(message);
        }
    }

    @Override
    protected KeFuChatRow createChatRow(Context cxt, KeFuMessage message, int position, BaseAdapter adapter) {
        // The first match wins, so a message that carries both a robot menu and a commodity card
        // is shown as a robot menu.
        if (MessageConverter.getRobotMenu(message) != null) {
            return new KeFuChatRowRobotMenu(cxt, message, position, adapter);
        } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "commodityCard"))) {
            //是商品卡片信息
            return new KeFuChatRowCommodityInfo(cxt, message, position, adapter);
        } else {
            // Reached when there is no robot menu and commodityCard is null or empty, since
            // TextUtils.isEmpty treats both the same way.
            return new KeFuChatRowText(cxt, message, position, adapter);
        }
    }
}
