/*
 * Builder-style message dialog for permission prompts: callers set the title, message, button
 * texts and listeners through chained setters, then show it, and bindData copies those fields into
 * the lib_permission_dialog layout. An empty title or empty negative text hides the matching
 * views, and a button without a listener just dismisses the dialog. Each click is reported to
 * SensorsDataAutoTrackHelper after its handler runs.
 */
package com.dortemex.android.lib.permission.onresult.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.permission.R;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ScreenUtils2;

/**
 * 权限提示对话框
 */

public class MessageDialog extends BaseDialog {

    private Context context;
    private Space gapSpace;
    private View dividerView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView titleView;
    /**
     * Sizes the dialog before any setter runs: width is 70% of the screen width cut to int (a 1080
     * px wide screen gives 756), height wraps content, and the layout is centered.
     */
    public static MessageDialog newInstance() {
        MessageDialog messageDialog = new MessageDialog();
        int width = (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7d);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageDialog.configs(-1, R.layout.lib_permission_dialog, width, height,
                BaseDialog.LayoutIndexs.Center, null);
        return messageDialog;
    }

    /**
     * These fields are written by the chained setters and read only in bindData.
     */
    private boolean cancelable;

    private CharSequence message;
    private MessageDialog.ButtonClickListener negativeListener;

    private String negativeText;
    private MessageDialog.ButtonClickListener positiveListener;

    private String positiveText;

    private String title;
    @Override
    protected void bindData(ViewHolder holder) {
        // Views are looked up on each bind and kept in fields; the click lambdas below read the
        // listener fields when clicked, not when bound.
        titleView = holder.getTextView(R.id.tvTitle);
        messageView = holder.getTextView(R.id.tvMsg);
        gapSpace = (Space) holder.getView(R.id.gap);
        dividerView = holder.getView(R.id.lineV);
        negativeButton = (TextView) holder.getView(R.id.btNeg);
        positiveButton = (TextView) holder.getView(R.id.btPos);

        // Without a title the gap spacer takes the title's place; with a title the spacer is
        // hidden.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            gapSpace.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            gapSpace.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            // 无标题且内容为数字时使用大字号
            boolean shouldSetTextSizeLarge = titleView.getVisibility() == View.GONE &&
                    FormatUtils.isDigit(message.toString());
            if (shouldSetTextSizeLarge) {
                messageView.setTextSize(18);
            } else {
                messageView.setTextSize(14);
            }
        }

        positiveButton.setText(positiveText);
        // When a listener is set the dialog is not dismissed automatically, so the listener must
        // close it itself; with no listener the dialog closes with state loss allowed.
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(MessageDialog.this);
            } else {
                dismissAllowingStateLoss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // The divider is shown only together with the negative button, so a dialog with empty or
        // null negativeText has a single positive button.
        if (TextUtils.isEmpty(negativeText)) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        }

        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(MessageDialog.this);
            } else {
                dismissAllowingStateLoss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Applied last, at bind time; the field defaults to false, so the dialog is not cancelable
        // unless setCancel(true) was called.
        setCancelable(cancelable);

    }

    public MessageDialog setCancel(boolean closeCancel) {
        cancelable = closeCancel;
        return this;
    }

    public MessageDialog setMsg(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setNegativeButton(String negativeText, MessageDialog.ButtonClickListener listener) {
        this.negativeText = negativeText;
        negativeListener = listener;
        return this;
    }

    public MessageDialog setPositiveButton(String positiveText, MessageDialog.ButtonClickListener listener) {
        this.positiveText = positiveText;
        positiveListener = listener;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Receives the dialog so the handler can dismiss it, since MessageDialog skips its own dismiss
     * whenever a listener is set.
     */
    public interface ButtonClickListener {
        void onClick(BaseDialog dialog);
    }
}
