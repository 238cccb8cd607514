/*
 * Shows a file message, inflating a received or sent layout depending on direction. Its only
 * active behaviour is in updateStatus, which sets the inherited progress bar, status icon and
 * percentage text for each send status. onSetUpView is empty, so the file name, size and state
 * views are looked up but never filled here.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.dortemex.kefu.R;

public class KeFuChatRowFile extends KeFuChatRow {

	private static final String TAG2 = "EaseChatRowFile";

	protected TextView fileNameView;

	protected TextView fileSizeView;

	protected TextView fileStateView;

	private EMNormalFileMessageBody fileMessageBody;

	public KeFuChatRowFile(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void findSubViews() {
		fileNameView = (TextView) findViewById(R.id.tv_file_name);
		fileSizeView = (TextView) findViewById(R.id.tv_file_size);
		fileStateView = (TextView) findViewById(R.id.tv_file_state);
		// The percentage view is stored in the inherited extraTextView field, which the status
		// helpers use.
		extraTextView = (TextView) findViewById(R.id.percentage);
	}

	@Override
	protected void inflateLayout() {
		inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ? R.layout.kefu_row_received_file
						: R.layout.kefu_row_sent_file,
				this);
	}

	@Override
	protected void onSetUpView() {

	}

	@Override
	protected void updateStatus(KeFuMessage message) {
		// CREATE shows only the spinner, and INPROGRESS may also show a percentage. FAIL shows the
		// status icon, and SUCCESS hides everything. Other statuses leave the views unchanged.
		switch (message.getStatus()) {
			case CREATE:
				showSendingState();
				break;
			case SUCCESS:
				hideStatusIcons();
				break;
			case FAIL:
				showFailedState();
				break;
			case INPROGRESS:
				showProgressState();
				break;
			default:
				break;
		}
	}

	private void showSendingState() {
		progressBar.setVisibility(View.VISIBLE);
		if (extraTextView != null) {
			extraTextView.setVisibility(View.INVISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The percentage appears only for messages where isHuanXin is true. For example, progress 42
	 * shows "42%". Other messages keep the spinner alone.
	 */
	private void showProgressState() {
		progressBar.setVisibility(View.VISIBLE);
		if (extraTextView != null) {
			if (message.isHuanXin()) {
				extraTextView.setVisibility(View.VISIBLE);
				extraTextView.setText(message.getProgress() + "%");
			} else {
				extraTextView.setVisibility(View.INVISIBLE);
			}
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void showFailedState() {
		// INVISIBLE, unlike GONE, keeps the space these views take in the layout.
		progressBar.setVisibility(View.INVISIBLE);
		if (extraTextView != null) {
			extraTextView.setVisibility(View.INVISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.VISIBLE);
		}
	}

	private void hideStatusIcons() {
		progressBar.setVisibility(View.INVISIBLE);
		if (extraTextView != null) {
			extraTextView.setVisibility(View.INVISIBLE);
		}
		if (statusIcon != null) {
			statusIcon.setVisibility(View.INVISIBLE);
		}
	}
}
