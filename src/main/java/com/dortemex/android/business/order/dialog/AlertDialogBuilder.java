/*
 * Builds a reusable alert dialog around the dialog_alert_common layout. builder() must run first.
 * It inflates the layout, stores each child view in a field, hides the title, message and the two
 * action buttons, and creates the Dialog. The setters after it reveal and fill only the parts a
 * caller asks for and return this for chaining, and show() displays the result. Button click
 * handlers dismiss the dialog before running the caller's listener, then report the click to
 * Sensors Data tracking; the positive button also catches listener exceptions and reports them.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 * 通用弹框
 */
public class AlertDialogBuilder {

    /**
     * Root of the card; builder() sets its width to a fraction of the display width and lets its
     * height wrap the content.
     */
    private LinearLayout dialogLayout;// 对话框布局

    private RelativeLayout titleLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleView;// 标题
    private TextView msgView;// 消息

    private Button negativeButton;// 取消按钮
    private Button positiveButton;// 确认按钮

    /**
     * Null until builder() runs. show(), setLeftButton and the icon setters skip their work while
     * it is null; the other methods use it or the view fields unchecked, so they need builder() to
     * have run.
     */
    private Dialog dialog;

    private Button leftButton;

    private Context context;

    /**
     * Only stores the context; nothing is inflated until builder(), so that call must come before
     * any setter.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns this so a chain can start as new AlertDialogBuilder(ctx).builder().setTitle(...).
     * Each call creates a new Dialog and replaces every view field.
     */
    public AlertDialogBuilder builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_common, null);

        // 获取自定义Dialog布局中的控件
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        dialogLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        msgView = (TextView) view.findViewById(R.id.txt_msg);

        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);

        leftButton = (Button) view.findViewById(R.id.btn_left);

        // These start hidden so a dialog shows only what the caller sets; the left button and both
        // icons keep the visibility the layout gives them.
        titleView.setVisibility(View.GONE);
        msgView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);

        // Touch listeners are attached once here; the setters only replace click listeners, so
        // these stay in place.
        positiveButton.setOnTouchListener(new DownColorTouchListener());
        negativeButton.setOnTouchListener(new DownColorTouchListener());
        leftButton.setOnTouchListener(new DownColorTouchListener());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content view is set, the card width becomes 85% of the display width,
        // truncated to int: a 1080 px display gives (int)(1080 * 0.85) = 918 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (d.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Shows the left button with the given text. The dialog is dismissed before the optional
     * listener runs. Does nothing if builder() has not run.
     */
    public AlertDialogBuilder setLeftButton(String text, final View.OnClickListener listener) {
        if (dialog != null) {
            leftButton.setVisibility(View.VISIBLE);

            leftButton.setText(text);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();

                    if (listener != null) {
                        listener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return this;
    }

    /**
     * 左上角图片
     */
    public AlertDialogBuilder setLeftIcon(int resId, final boolean dismissOnClick, final View.OnClickListener listener) {
        // A resId of 0 hides the icon, but the click listener is attached either way;
        // dismissOnClick decides whether a tap closes the dialog before the listener runs.
        if (dialog != null) {
            if(resId != 0){
                leftIcon.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(resId);
            }else{
                leftIcon.setVisibility(View.GONE);
            }
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(dismissOnClick){
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return this;
    }

    /**
     * Null or empty text still makes the message view visible, just with empty text.
     */
    public AlertDialogBuilder setMsg(String msg) {
        msgView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(msg)) {
            msgView.setText("");
        } else {
            msgView.setText(msg);
        }
        return this;
    }

    /**
     * 点击取消
     */
    public AlertDialogBuilder setNegativeButton(String text) {
        return setNegativeButton(text, null);
    }

    /**
     * 点击确定
     */
    public AlertDialogBuilder setPositiveButton(String text) {
        return setPositiveButton(text, null);
    }

    /**
     * 右上角图片
     */
    public AlertDialogBuilder setRightIcon(int resId, final boolean dismissOnClick, final View.OnClickListener listener) {
        if (dialog != null) {
            if(resId != 0){
                rightIcon.setVisibility(View.VISIBLE);
                rightIcon.setImageResource(resId);
            }else{
                rightIcon.setVisibility(View.GONE);
            }
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(dismissOnClick){
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        // Unlike setMsg, a null or empty title falls back to a placeholder title string instead of
        // blank text.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Does nothing if builder() was never called.
     */
    public void show() {
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * 点击取消
     */
    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);

        // Null or empty text falls back to a default cancel label.
        if (TextUtils.isEmpty(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing happens first. Unlike the positive button, an exception thrown by this
                // listener is not caught and propagates out of onClick.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 点击确定
     */
    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);

        // Null or empty text falls back to a default confirm label.
        if (TextUtils.isEmpty(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                // A listener exception is printed and, if an ITrackUsabilityDispatch service is
                // registered, passed to it with an empty message; either way the click is still
                // tracked below.
                try {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

}
