/*
 * Renders a received card built from a JSON string stored under the message attribute queueCard.
 * onSetUpView deserializes the card, widens the bubble and copies the card's four text fields into
 * the hint, wait-number, content and refresh views. It also wires the refresh area so a tap sends
 * the card's refresh info through itemClickListener. updateStatus maps the message status onto the
 * spinner and status icon; each of these views is touched only when it exists.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.QueueCardBean;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.widget.KeFuMaxWidthLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

public class KeFuChatRowSwitch extends KeFuChatRow {
    private TextView hintView;
    private TextView waitNumView;
    private TextView contentView;
    private ViewGroup refreshLayout;
    private TextView refreshView;

    public KeFuChatRowSwitch(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        hintView = (TextView) findViewById(R.id.tv_switch_hint);
        waitNumView = (TextView) findViewById(R.id.tv_waite_num);
        contentView = (TextView) findViewById(R.id.tv_content);
        refreshLayout = (ViewGroup) findViewById(R.id.ll_refresh);
        refreshView = (TextView) findViewById(R.id.tv_refresh);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_switch, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        // CREATE and INPROGRESS show the spinner and hide the icon, FAIL shows only the icon, and
        // SUCCESS hides both; any other status changes nothing.
        switch (message.getStatus()) {
            case CREATE:
                showSending();
                break;
            case SUCCESS:
                hideStatus();
                break;
            case FAIL:
                showFailed();
                break;
            case INPROGRESS:
                showInProgressState();
                break;
            default:
                break;
        }
    }

    private void showSending() {
        if (progressBar != null)
            progressBar.setVisibility(VISIBLE);
        if (statusIcon != null)
            statusIcon.setVisibility(GONE);
    }

    private void showFailed() {
        if (progressBar != null)
            progressBar.setVisibility(GONE);
        if (statusIcon != null)
            statusIcon.setVisibility(VISIBLE);
    }

    private void showInProgressState() {
        if (progressBar != null)
            progressBar.setVisibility(VISIBLE);
        if (statusIcon != null)
            statusIcon.setVisibility(GONE);
    }

    private void hideStatus() {
        if (progressBar != null)
            progressBar.setVisibility(GONE);
        if (statusIcon != null)
            statusIcon.setVisibility(GONE);
    }


    @Override
    public void onSetUpView() {
        String queueCardString = KeFuUtils.getMessageStringValue(message, "queueCard");
        // When deserialization yields null, the method returns early, so the layout keeps its
        // default texts and the refresh area gets no listener.
        final QueueCardBean queueCard = JsonUtils.deserialize(queueCardString, QueueCardBean.class);
        if (queueCard == null) {
            return;
        }
        // Only a KeFuMaxWidthLinearLayout bubble is given a minimum width equal to the maximum
        // bubble width, so the card spans the full bubble.
        if (bubbleView != null && bubbleView instanceof KeFuMaxWidthLinearLayout) {
            ((KeFuMaxWidthLinearLayout) bubbleView).setMinimumWidth(KeFuUtils.getBubbleMaxWidth(context));
        }
        hintView.setText(queueCard.getMainInfoA());
        waitNumView.setText(queueCard.getMainInfoB());
        contentView.setText(queueCard.getAdditionInfo());
        refreshView.setText(queueCard.getRefreshButton());
        // The listener is attached only when the refresh area exists. It captures the final
        // queueCard, so a tap sends the refresh info of the card bound in this call.
        if (refreshLayout != null) {
            refreshLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSwitchBtnClick(queueCard.getRefreshInfo());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
