/*
 * Provides a full-screen, bottom-aligned dialog for typing a danmu (on-screen comment). Showing it
 * focuses the input and opens the soft keyboard after a delay. The send button passes the typed
 * text to OnSendDanmuListener and then closes the dialog. Tapping the root layout, or the keyboard
 * hiding as reported by HideEditTextView, also closes it. Every dismiss also closes the keyboard.
 */
package com.dortemex.android.business.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.live.R;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.lib.widget.HideEditTextView;

import logging.Logger2;

public class InputDialog extends Dialog implements View.OnClickListener, HideEditTextView.OnKeyHideListener {

    private View rootLayout;
    private HideEditTextView inputView;
    private TextView sendView;
    private OnSendDanmuListener listener;

    public interface OnSendDanmuListener {
        void onSendDanmu(String content);
    }

    /**
     * Views are looked up right after setContentView, so they are non-null from construction. The
     * dialog itself is the click and key-hide listener.
     */
    public InputDialog(@NonNull Context context) {
        super(context, R.style.business_live_inputDialog);
        setContentView(R.layout.business_live_input_dialog);
        rootLayout = findViewById(R.id.rl_root);
        sendView = findViewById(R.id.tv_send);
        inputView = findViewById(R.id.et_input);
        rootLayout.setOnClickListener(this);
        sendView.setOnClickListener(this);
        inputView.setOnKeyBoardHideListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal path (root tap, send, keyboard hide), so the keyboard never
        // stays open after the dialog is gone.
        KeyboardUtils2.closeKeybord(inputView, getContext());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.rl_root) {
            dismiss();
        } else if (v.getId() == R.id.tv_send) {
            // Defaults to an empty string, so the listener gets "" rather than null when nothing
            // was typed.
            String content = "";
            if (inputView != null && inputView.getText() != null) {
                content = inputView.getText().toString();
            }
            if (listener != null) {
                listener.onSendDanmu(content);
            }
            dismiss();
        }
        // Every click is reported to Sensors Data, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onKeyHide(int hidenHeight, KeyEvent event) {
        Logger2.i("InputDialog soft hide");
        // Closes the dialog when the keyboard is hidden, so the input never stays on screen
        // without it.
        dismiss();
    }

    public void setInputListener(OnSendDanmuListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The window is stretched to fill the screen, so the whole rl_root area receives taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        if (inputView != null) {
            // Focus and the keyboard request run 500 ms later on inputView's message queue, after
            // show has returned.
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.setFocusable(true);
                    inputView.setFocusableInTouchMode(true);
                    inputView.requestFocus();
                    KeyboardUtils2.openKeybord(inputView, getContext());
                }
            }, 500);
        }

    }
}
