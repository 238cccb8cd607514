/*
 * Shows a received notice row from a fixed layout that holds a transfer hint and a working-hours
 * hint, plus send-status indicators. findSubViews looks up both text views, and updateStatus maps
 * the message status onto progress-bar and status-icon visibility.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.dortemex.kefu.R;

public class KeFuChatRowNoKefu extends KeFuChatRow {
    public KeFuChatRowNoKefu(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    private TextView contentView; // 转人工提示
    private TextView workTimeView; // 工作时间提示

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        workTimeView = (TextView) findViewById(R.id.tv_work_time);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_no_kefu, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        // CREATE and INPROGRESS show the progress bar, FAIL shows only the status icon, and
        // SUCCESS hides both; any other status leaves them unchanged. Each helper skips a view the
        // base row did not find, so layouts without these indicators still work.
        switch (message.getStatus()) {
            case CREATE:
                showLoading();
                break;
            case SUCCESS:
                hideStatus();
                break;
            case FAIL:
                showError();
                break;
            case INPROGRESS:
                showProgress();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void hideStatus() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetUpView() {


    }
}
