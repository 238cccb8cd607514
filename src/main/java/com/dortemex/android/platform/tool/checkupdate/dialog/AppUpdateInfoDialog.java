/*
 * A dialog that shows an app update's version, title and notes, with an update button and a close
 * icon. The constructor inflates the layout, finds the views and sizes the root container from the
 * screen width. setUpdateInfo fills in the texts and hides the close icon for a forced update.
 * setClickListener sends taps on both controls to one listener. showUpdateDialog and
 * dismissUpdateDialog act only while the owning activity is not finishing.
 */
package com.dortemex.android.platform.tool.checkupdate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.tool.R;

public class AppUpdateInfoDialog extends Dialog {
    /**
     * Kept so the constructor can read screen metrics and the show and dismiss methods can check
     * isFinishing.
     */
    private Activity mActivity;
    private TextView tvVersion;
    private TextView tvUpdateTitle;
    private TextView tvUpdateInfo;
    private ButtonBgUi btUpdate;
    private ImageView ivClose;
    public AppUpdateInfoDialog(Activity context) {
        super(context, R.style.platform_tool_AlertDialogStyle);
        mActivity = context;
        setContentView(R.layout.platform_tool_dialog_update_info);
        ConstraintLayout cl = findViewById(R.id.cl);
        tvVersion= findViewById(R.id.tvVersion);
        tvUpdateTitle = findViewById(R.id.tvUpdateTitle);
        tvUpdateInfo = findViewById(R.id.tvUpdateInfo);
        btUpdate = findViewById(R.id.btUpdate);
        ivClose = findViewById(R.id.ivClose);
        NestedScrollView svInfo = findViewById(R.id.svInfo);
        // The back key and taps outside do not close the dialog, so it closes only through code
        // such as the shared click listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics out = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(out);
        // The width is the screen width minus whatever DensityUtils2.dip2px returns for 60, and
        // the height wraps the content; cl must sit in a FrameLayout for these params to apply.
        FrameLayout.LayoutParams align = new FrameLayout.LayoutParams(out.widthPixels - DensityUtils2.dip2px(60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        cl.setLayoutParams(align);
    }

    public void dismissUpdateDialog() {
        // Dismissing is skipped while the activity is finishing or when the dialog is not showing.
        if (!mActivity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * onClick事件设置
     *
     * @param listener
     */
    public void setClickListener(View.OnClickListener listener) {
        // A null listener leaves any earlier listeners on both views; one listener serves both, so
        // it must tell them apart by the view it receives.
        if (listener != null) {
            ivClose.setOnClickListener(listener);
            btUpdate.setOnClickListener(listener);
        }
    }

    /**
     * @param updateInfo 更新内容
     */
    public void setUpdateInfo(String version, String title,String updateInfo, boolean isForceUpdate) {
        // The label is the fixed prefix 版本 followed by the version string as given.
        tvVersion.setText("版本"+version);
        tvUpdateTitle.setText(title);
        tvUpdateInfo.setText(updateInfo);
        // With a forced update only the update button is left to tap, since the dialog also
        // ignores back and outside taps.
        if(isForceUpdate){
            ivClose.setVisibility(View.GONE);
        }else{
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    public void showUpdateDialog() {
        // Showing is skipped while the activity is finishing.
        if (!mActivity.isFinishing()) {
            show();
        }
    }
}
