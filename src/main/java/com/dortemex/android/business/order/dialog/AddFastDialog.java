/*
 * Input dialog anchored to the screen bottom and built from dialog_add_fast, with a title, one
 * EditText and cancel and ok buttons. The constructor sets the content first, then looks up views,
 * stretches the container to full display width, routes both buttons to one caller-supplied click
 * listener and asks for the soft keyboard. Callers fill the title and read the entered text
 * through the two getters, and tell the buttons apart inside their listener by view id.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

public class AddFastDialog extends Dialog {
    private EditText fastEditText;

    private TextView titleView;

    public EditText getEt_fast() {
        return fastEditText;
    }

    public TextView getTv_title() {
        return titleView;
    }

    public AddFastDialog(Activity context, int theme, View.OnClickListener clickListener) {
        super(context, theme);

        // Must come before the findViewById calls, since lookups before content is set find
        // nothing.
        setContentView(R.layout.dialog_add_fast);
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        fastEditText = (EditText) findViewById(R.id.et_fast);
        TextView cancell = (TextView) findViewById(R.id.tv_cancel);
        TextView ok = (TextView) findViewById(R.id.tv_ok);
        titleView = (TextView) findViewById(R.id.tv_title);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Width is the display's pixel width, so on a 1080px-wide display the container is 1080px
        // wide, while height wraps its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                displayMetrics.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        // One listener serves both buttons, so it has to check the clicked view's id.
        ok.setOnClickListener(clickListener);
        cancell.setOnClickListener(clickListener);

        cancell.setOnTouchListener(new DownColorTouchListener());
        ok.setOnTouchListener(new DownColorTouchListener());

        getWindow().setGravity(Gravity.BOTTOM);
        // The window requests a visible keyboard on open, and toggleSoftInput flips the current
        // keyboard state so the keyboard appears with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
