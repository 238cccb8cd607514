/*
 * Shows a tip row for the case where no agent can take the user's ticket. The message content is
 * split on newlines: the first part goes into the hint view and the second into the time view,
 * which is hidden when missing or empty. The status helpers toggle the progress bar and status
 * icon for the four statuses, as in the other chat rows.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.dortemex.kefu.R;

/**
 * 用户无客服可以对接工单的Tip
 */
public class NoKeFuTip extends KeFuChatRow {
    private TextView hintView;
    private TextView timeView;


    public NoKeFuTip(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    private void showCreating() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showFailed() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showInProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        hintView = (TextView) findViewById(R.id.tv_hint);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.no_kefu_row_tip, this);
    }


    @Override
    protected void updateStatus(KeFuMessage uiChatMessage) {
        // There is no default case, so any other status leaves both views unchanged.
        KeFuMessage.Status state = uiChatMessage.getStatus();
        switch (state) {
            case CREATE:
                showCreating();
                break;
            case SUCCESS:
                showSuccess();
                break;
            case FAIL:
                showFailed();
                break;
            case INPROGRESS:
                showInProgress();
                break;
        }
    }


    @Override
    public void onSetUpView() {
        // Empty or null content returns early, leaving both text views as inflated with the time
        // view still visible.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }
        // For example, "A\nB" puts "A" in the hint and "B" in the time view. "A" alone hides the
        // time view, and any parts after the second are ignored.
        String[] spiltContents = message.getContent().split("\n");

        // String.split drops trailing empty strings, so content of just "\n" yields an empty
        // array. This check keeps index 0 from being read in that case.
        if (spiltContents.length > 0) {
            hintView.setText(spiltContents[0]);
        }
        if (spiltContents.length > 1 && !TextUtils.isEmpty(spiltContents[1])) {
            timeView.setText(spiltContents[1]);
        } else {
            // The time view is hidden here and never made visible again by this method.
            timeView.setVisibility(View.GONE);
        }

    }


}
