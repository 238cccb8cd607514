/*
 * Builds and shows a modal alert on a plain Android Dialog, with a title, a message, an optional
 * icon and up to three buttons. The constructor only captures the default display. builder() must
 * run next, because it inflates the layout, creates the Dialog and hides the title, message and
 * both main buttons, and the setters rely on those views. Each setter stores text and a click
 * listener and raises a flag; show() turns the flags into visibility through refreshButtons, so
 * setters must be called before show(). Every button click dismisses the dialog before running the
 * caller's listener.
 */
package com.dortemex.android.business.secondcar.dialog;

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
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 * describe: 自定义通用dialog
 * 用法：
 *         CustomAlertDialog2 customAlert = new CustomAlertDialog2(this);
 *
 *                 customAlert.builder()
 *                         .setTitle("测试标题")
 *                         .setMsg("测试信息")
 *                         .setPositiveButton("确定", v -> {})
 *                         .setNegativeButton("取消", v -> {})
 *
 *                         .show();
 */

public class CustomAlertDialog2 {

    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private LinearLayout iconLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView msgView;
    private Button negButton;
    private Button posButton;
    private Button unitButton;
    /**
     * Size source read in builder and setBackGroundRate to size the background as a fraction of
     * the screen.
     */
    private Display display;

    /**
     * These flags are set by the matching setters and read only in refreshButtons; nothing resets
     * them to false.
     */
    private boolean titleShown = false;
    private boolean msgShown = false;
    private boolean posShown = false;
    private boolean negShown = false;
    private boolean unitShown = false;//unit环境按钮

    public CustomAlertDialog2(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CustomAlertDialog2 builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.business_second_car_my_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        iconLayout = (LinearLayout) view.findViewById(R.id.ll_icon);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        msgView = (TextView) view.findViewById(R.id.txt_msg);
        msgView.setVisibility(View.GONE);
        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);
        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);

        // Unlike the other buttons, this one is not hidden here. refreshButtons only ever makes it
        // visible, so it starts with the visibility the layout gives it.
        unitButton = (Button) view.findViewById(R.id.btn_unit);

        posButton.setOnTouchListener(new DownColorTouchListener());
        negButton.setOnTouchListener(new DownColorTouchListener());
        unitButton.setOnTouchListener(new DownColorTouchListener());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The background is then sized to 85% of the display width and 75% of its height, for
        // example 918 × 1440 on a 1080 × 1920 screen; setBackGroundRate can replace this later.
        dialog.setContentView(view);

        // 调整dialog背景大小
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), (int) (display.getHeight() * 0.75)));

        return this;
    }

    /**
     * 刷新不同弹窗状态的布局显示
     */
    private void refreshButtons() {
        // 默认情况
        if (!titleShown && !msgShown) {
            // With neither a title nor a message set, the title falls back to the text 提示, so the
            // dialog always shows a heading.
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleShown) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (msgShown) {
            msgView.setVisibility(View.VISIBLE);
        }
        // With no main button set, a default button labelled 确定 is shown that only dismisses the
        // dialog.
        if (!posShown && !negShown) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Visibility is only switched on here, never off, so a set flag shows its view and an
        // unset one keeps the state builder left it in.
        if (posShown && negShown) {
            posButton.setVisibility(View.VISIBLE);
            negButton.setVisibility(View.VISIBLE);
        }
        if (posShown && !negShown) {
            posButton.setVisibility(View.VISIBLE);
        }
        if (!posShown && negShown) {
            negButton.setVisibility(View.VISIBLE);
        }
        if (unitShown) {
            unitButton.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /***
     * 设置背景大小率 0.4-1.0之间 0.7是 70%
     */
    public CustomAlertDialog2 setBackGroundRate(float rate) {
        // Applies only for a rate strictly between 0.4 and 1, so both 0.4 and 1.0 are ignored. The
        // height becomes wrap-content in place of the 75% from builder. For example, 0.7 on a
        // 1080-pixel-wide display gives 756 pixels. bgLayout is null only before builder runs, and
        // then the call does nothing.
        if (bgLayout != null && rate < 1f && rate > 0.4) {
            bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * rate), FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public CustomAlertDialog2 setCancelable(boolean cancelable){
        // Needs builder() first, because the dialog is created there.
        dialog.setCancelable(cancelable);
        return this;
    }



    public CustomAlertDialog2 setIcon(int resId) {
        // A resource id of 0 hides the icon row; any other id shows it with that image.
        if (resId != 0) {
            if (iconLayout != null) {
                iconLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            }
        } else {
            iconLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomAlertDialog2 setTitle(CharSequence title) {
        titleShown = true;
        // Only the exact empty string is replaced by the placeholder 标题. The flag is set either
        // way, so the title is shown.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public CustomAlertDialog2 setMsg(String msg) {
        // The flag is set even for an empty message, so the message view becomes visible with no
        // text.
        msgShown = true;
        if ("".equals(msg)) {
            msgView.setText("");
        } else {
            msgView.setText(msg);
        }
        return this;
    }

    public CustomAlertDialog2 setPositiveButton(final View.OnClickListener clickListener) {
        posShown = true;
        // This overload always uses the fixed label 立即添加.
        posButton.setText("立即添加");
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The callback runs only after the dismiss call.
                dialog.dismiss();
                clickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public CustomAlertDialog2 setPositiveButton(final String text, final View.OnClickListener clickListener) {
        posShown = true;
        // TextUtils.isEmpty covers null as well as empty text, and both give the label 确定.
        if (TextUtils.isEmpty(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                // Exceptions from the callback are caught and printed, so the click is still
                // reported to analytics.
                try{
                    clickListener.onClick(v);
                }catch(Exception e){
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return this;
    }

    public CustomAlertDialog2 setPositiveButton(String text) {
        posShown = true;
        if (TextUtils.isEmpty(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        // A dismiss-only listener for callers that need no callback.
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return this;
    }

    public CustomAlertDialog2 setNegativeButton(final String text, final View.OnClickListener clickListener) {
        negShown = true;
        // Here only the exact empty string becomes 取消; unlike the positive button, a null label is
        // passed straight to setText.
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                // A null callback is allowed, and the button then only dismisses.
                if(clickListener != null){
                    clickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public CustomAlertDialog2 setNegativeButton(String text) {
        negShown = true;
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public CustomAlertDialog2 setNegativeButton(final View.OnClickListener clickListener) {
        negShown = true;
        // This overload always uses the fixed label 跳过.
        negButton.setText("跳过");
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }
    public CustomAlertDialog2 setUnitButton(final View.OnClickListener clickListener) {
        unitShown = true;
        // Fixed label; the click follows the same dismiss-then-callback order as the other
        // buttons.
        unitButton.setText("Unit环境");
        unitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }
    public void show() {
        // Visibility is settled just before showing, from whatever flags the setters have raised
        // so far.
        refreshButtons();
        dialog.show();
    }

}
