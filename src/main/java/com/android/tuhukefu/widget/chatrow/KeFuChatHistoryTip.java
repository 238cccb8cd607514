/*
 * Shows a fixed history-tip layout in the chat list without binding any message content, since
 * findSubViews and onSetUpView are empty. Only updateStatus does work, mapping the send status
 * onto the inherited progressBar and statusIcon.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.dortemex.kefu.R;

public class KeFuChatHistoryTip extends KeFuChatRow {

	public KeFuChatHistoryTip(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void inflateLayout() {
		inflater.inflate(R.layout.kefu_row_history_tip, this);
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void findSubViews() {

	}

	@Override
	protected void updateStatus(KeFuMessage message) {
		// Unlisted statuses leave the indicators unchanged. CREATE and INPROGRESS show the
		// spinner, FAIL shows the icon and SUCCESS hides both.
		switch (message.getStatus()) {
			case CREATE:
				showCreate();
				break;
			case SUCCESS:
				showSuccess();
				break;
			case FAIL:
				showFail();
				break;
			case INPROGRESS:
				showInProgress();
				break;
			default:
		}
	}

	@Override
	public void onSetUpView() {

	}

	private void showCreate() {
		// Either indicator may be absent from the layout, so each one is checked for null before
		// it is changed.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}
	}

	private void showFail() {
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

	private void showSuccess() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.GONE);
		}

	}
}
