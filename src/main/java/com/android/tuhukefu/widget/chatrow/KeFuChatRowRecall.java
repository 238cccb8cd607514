/*
 * Shows a one-line recall notice in place of a recalled message, with no send-status indicators.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.dortemex.kefu.R;

public class KeFuChatRowRecall extends KeFuChatRow {
    private TextView textView;

    public KeFuChatRowRecall(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void findSubViews() {
        textView = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_recall_message, this);
    }

    @Override
    protected void onSetUpView() {
        // Direction picks the wording: SEND reads "you recalled a message", any other direction
        // reads "the other side recalled a message".
        textView.setText(message.getDirect() == KeFuMessage.Direct.SEND ? "您撤回了一条消息" : "对方撤回了一条消息");
    }

    @Override
    protected void updateStatus(KeFuMessage message) {

    }
}
