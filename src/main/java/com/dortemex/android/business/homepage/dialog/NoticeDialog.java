/*
 * Shows a notice dialog with a theme, a description, and detail and acknowledge buttons. It is
 * sized to 80 percent of the screen width and cannot be closed with the back key or an outside
 * tap. Callers fill it through the setters, which ignore empty text and null listeners, then call
 * showDialog; dismissNoticeDialog closes it. This class gives the buttons no default listener, so
 * without setDetailBtn or setKnowBtn a tap does nothing here.
 */
package com.dortemex.android.business.homepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.homepage.R;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * 通知公告弹窗
 */
public class NoticeDialog extends Dialog {

    private TextView themeText;
    private TextView descText;
    private ButtonBgUi detailButton;
    private ButtonBgUi knowButton;
    private final View verticalLine;

    public NoticeDialog(Activity mActivity) {
        super(mActivity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_notice_info);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 8/10 of the display in pixels using integer math, so a 1080 px screen gives 864
        // px; height wraps the content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 8 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither a back press nor an outside tap closes it, so a button listener or
        // dismissNoticeDialog has to.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        themeText = (TextView) findViewById(R.id.tv_notice_theme);
        descText = (TextView) findViewById(R.id.tv_notice_desc);
        knowButton = (ButtonBgUi) findViewById(R.id.bt_notice_know);
        verticalLine = findViewById(R.id.dni_layout_vertical_line);
        detailButton = (ButtonBgUi) findViewById(R.id.bt_notice_detail);
    }

    public void dismissNoticeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setDesc(String desc) {
        // Empty or null text is ignored, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
    }

    public void setDetailBtn(View.OnClickListener detailListener) {
        // A null listener leaves the previous listener in place rather than clearing it.
        if (detailListener != null) {
            detailButton.setOnClickListener(detailListener);
        }
    }

    public void setKnowBtn(View.OnClickListener knowListener) {
        if (knowListener != null) {
            knowButton.setOnClickListener(knowListener);
        }
    }

    /**
     * The divider line hides along with the know button; the detail button stays visible either
     * way.
     */
    public void setKnowBtnShow(boolean isVisible) {
        if (isVisible) {
            knowButton.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        } else {
            knowButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
    }

    /**
     * 设置主题
     */
    public void setTheme(String theme) {
        if (!TextUtils.isEmpty(theme)) {
            themeText.setText(theme);
        }
    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        // Guards against showing twice, just as dismissNoticeDialog guards against dismissing a
        // hidden dialog.
        if (!isShowing()) {
            show();
        }
    }


}
