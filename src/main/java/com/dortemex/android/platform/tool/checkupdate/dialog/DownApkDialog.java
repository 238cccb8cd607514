/*
 * A non-cancelable download progress dialog. Each constructor stores the context and then calls
 * init. init inflates the layout, sizes the card to 85 percent of the display width, hides the
 * confirm text and shows the progress row. The progress bar, percent text, title and both buttons
 * are public fields that callers update directly. setOkListener and setCancelListener each set one
 * button's text and click handler.
 */
package com.dortemex.android.platform.tool.checkupdate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dortemex.android.platform.tool.R;

public class DownApkDialog extends Dialog {

    public DownApkDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DownApkDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    public DownApkDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * Must be set before init runs, because init reads it to get the WindowManager; each
     * constructor assigns it first for that reason.
     */
    private Context context;
    public TextView tv_ok;
    public TextView tv_cancel;
    public TextView tv_progress_percent;
    public ProgressBar pb_download_progress;
    public TextView tv_title;

    public void init() {
        // 获取Dialog布局
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        setContentView(R.layout.platform_tool_down_apk_layout_dialog);

        // 获取自定义Dialog布局中的控件
        CardView cardView = findViewById(R.id.card_view);
        LinearLayout ll_jindu = findViewById(R.id.jindutiao);
        pb_download_progress = findViewById(R.id.pb_download_progress);
        tv_progress_percent = findViewById(R.id.tv_progress_percent);
        tv_ok = findViewById(R.id.tv_pos);
        tv_cancel = findViewById(R.id.tv_neg);
        tv_title = findViewById(R.id.tv_title);

        // 调整dialog背景大小
        FrameLayout.LayoutParams align = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(align);

        // 设置点击外部Dialog不消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The confirm text starts hidden, and setOkListener sets its text and handler without
        // changing its visibility.
        tv_ok.setVisibility(View.GONE);
        // The progress row is forced visible whatever the layout declares.
        ll_jindu.setVisibility(View.VISIBLE);
    }

    /**
     * Both the text and the listener are replaced on each call; a null listener clears the
     * handler.
     */
    public void setCancelListener(String text, View.OnClickListener listener) {
        tv_cancel.setText(text);
        tv_cancel.setOnClickListener(listener);
    }

    public void setOkListener(String text, View.OnClickListener listener) {
        tv_ok.setText(text);
        tv_ok.setOnClickListener(listener);
    }
}
