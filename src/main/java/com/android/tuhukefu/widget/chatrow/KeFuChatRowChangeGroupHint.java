/*
 * Row for a group-change hint that inflates its hint layout and shows the message content as plain
 * text; it has no send status, so updateStatus changes nothing.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.dortemex.kefu.R;

public class KeFuChatRowChangeGroupHint extends KeFuChatRow {
    private TextView contentView;

    public KeFuChatRowChangeGroupHint(Context context, KeFuMessage message, int position,
                                      BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void findSubViews() {
        contentView = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(message.getContent());
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_change_group_hint_message, this);
    }


    /**
     * Status updates have no visible effect on this row.
     */
    @Override
    protected void updateStatus(KeFuMessage msg) {

    }
}
