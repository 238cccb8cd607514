/*
 * Shows a reader connection failure message with a retry action. onCreate inflates the layout,
 * builds the message from the saved default_device preference (falling back to "SM35" when unset),
 * sizes the panel and wires the close icon and the retry text. Retry calls chooseSwipetor on the
 * PayPresenter given to the three-argument constructor. The one-argument constructor leaves the
 * presenter null, so retry then only closes the dialog.
 */
package com.dortemex.mpos.charge.pos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.pay.h5.PayPresenter;

// 搜索刷卡器 失败 重连的dialog
public class BluetoothFailDialog extends Dialog {
    private LinearLayout ll_dialog;
    private TextView  blue_dialog_title, tv_retry, alertContent;
    private ImageView cancelBtn;
    private Display display;
    Context context;
    private PayPresenter payPresenter;

    public BluetoothFailDialog(Context context, int themeResId, PayPresenter payPresenter) {
        super(context, themeResId);
        this.context = context;
        this.payPresenter = payPresenter;
    }

    public BluetoothFailDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Calls the framework dismiss only when the dialog is showing, so the close icon and retry
     * handlers can call it without checking first.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        setContentView(R.layout.sdk_dialog_bluetooth_search_fail);
        cancelBtn = findViewById(R.id.btn_close_dialog);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_dialog = findViewById(R.id.ll_dialog);
        blue_dialog_title = findViewById(R.id.blue_dialog_title);
        tv_retry = findViewById(R.id.tv_retry);
        alertContent = findViewById(R.id.alertContent);
        // Only the message view is null-checked. The other looked-up views are used without a
        // check.
        if(alertContent!= null){
            alertContent.setText(
                    "蓝牙刷卡器"+ PreferenceUtil.getString(context,"default_device","SM35")
                            +"连接失败请打开蓝牙刷卡器或断开刷卡器蓝牙"
            );
        }

        // Panel width is 85% of the display width, truncated: a 1080 px wide display gives 918 px.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        blue_dialog_title.setText("请选择蓝牙刷卡器");



        // Retry asks the presenter, if any, to choose a reader again, then closes this dialog.
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayPresenter presenter = getPayPresenter(BluetoothFailDialog.this);
                if (presenter != null) {
                    presenter.chooseSwipetor();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Lets the anonymous retry listener read the private presenter, which is null when the
     * one-argument constructor was used.
     */
    static PayPresenter getPayPresenter(BluetoothFailDialog dialog) {
        return dialog.payPresenter;
    }
}
