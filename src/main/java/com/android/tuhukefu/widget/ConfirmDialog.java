/*
 * A prompt dialog with a title, a message and OK/cancel buttons from a fixed layout, which reports
 * the user's choice to an optional listener. The constructors only store the text, the extras
 * bundle, the listener and the cancel-button flag. The views are built later in onCreate, which
 * reads those fields. Either button dismisses the dialog first and then passes true for OK or
 * false for cancel to the listener, together with the same extras bundle it was given.
 */
package com.android.tuhukefu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

/**
 * 确认弹出框
 *
 */
public class ConfirmDialog extends Dialog {
    /**
     * The short constructors default this to the prompt string; a null title keeps the layout's
     * own title text.
     */
    private String title;
    private String message;
    /**
     * Can carry "leftText" and "rightText" button labels, and is handed back unchanged in every
     * listener callback.
     */
    private Bundle extras;
    private DialogResultListener resultListener;
    /**
     * Only true changes the cancel button; false leaves whatever visibility the layout gives it.
     */
    private boolean showCancelButton = false;

    public ConfirmDialog(Context context, int message) {
        super(context);
        this.title = context.getResources().getString(R.string.prompt);
        this.message = context.getResources().getString(message);
        // Touching outside dismisses the dialog without calling resultListener, because only the
        // two button handlers invoke it.
        this.setCanceledOnTouchOutside(true);
    }

    public ConfirmDialog(Context context, String message) {
        super(context);
        this.title = context.getResources().getString(R.string.prompt);
        this.message = message;
        this.setCanceledOnTouchOutside(true);
    }

    public ConfirmDialog(Context context, int title, int message) {
        super(context);
        this.title = context.getResources().getString(title);
        this.message = context.getResources().getString(message);
        this.setCanceledOnTouchOutside(true);
    }

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
        this.setCanceledOnTouchOutside(true);
    }

    public ConfirmDialog(Context context, int title, int message, Bundle extras, DialogResultListener resultListener, boolean showCancelButton) {
        super(context);
        this.title = context.getResources().getString(title);
        this.message = context.getResources().getString(message);
        this.resultListener = resultListener;
        this.extras = extras;
        this.showCancelButton = showCancelButton;
        this.setCanceledOnTouchOutside(true);
    }

    public ConfirmDialog(Context context, String title, String message, Bundle extras, DialogResultListener resultListener, boolean showCancelButton) {
        super(context);
        this.title = title;
        this.message = message;
        this.resultListener = resultListener;
        this.extras = extras;
        this.showCancelButton = showCancelButton;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 确认/取消回调监听器
     *
     */
    public interface DialogResultListener {
        void onResult(boolean result, Bundle extras);
    }

    /**
     * Runs from the cancel button: it dismisses first, then reports false with extras; with no
     * listener it only closes the dialog.
     */
    public void onCancel(View v) {
        this.dismiss();
        if (this.resultListener != null) {
            this.resultListener.onResult(false, this.extras);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.kefu_alert_dialog);

        TextView titleView = (TextView) this.findViewById(R.id.title);

        TextView alert_cancel = (TextView) this.findViewById(R.id.btn_cancel);
        TextView alert_ok = (TextView) this.findViewById(R.id.btn_ok);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // One listener serves both buttons and routes by view id; any other id only has
                // its click tracked.
                if (v.getId() == R.id.btn_ok) {
                    onOk(v);
                } else if (v.getId() == R.id.btn_cancel) {
                    onCancel(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        alert_cancel.setOnClickListener(onClickListener);
        alert_ok.setOnClickListener(onClickListener);
        if (this.title != null) {
            titleView.setText(this.title);
        }

        // Blank or missing labels keep the layout's default text. For example, a bundle holding
        // only "rightText" relabels just the OK button.
        if (this.extras != null) {
            String leftBtnText = this.extras.getString("leftText");
            if (!TextUtils.isEmpty(leftBtnText))
                alert_cancel.setText(leftBtnText);
            String rightBtnText = this.extras.getString("rightText");
            if (!TextUtils.isEmpty(rightBtnText))
                alert_ok.setText(rightBtnText);
        }

        if (showCancelButton)
            alert_cancel.setVisibility(View.VISIBLE);

        // A null message leaves the layout's message text as it is.
        if (this.message != null) {
            TextView messageView = (TextView) this.findViewById(R.id.alert_message);
            messageView.setText(this.message);
        }
    }

    /**
     * Mirror of onCancel, reporting true instead of false.
     */
    public void onOk(View v) {
        this.dismiss();
        if (this.resultListener != null) {
            this.resultListener.onResult(true, this.extras);
        }
    }

}
