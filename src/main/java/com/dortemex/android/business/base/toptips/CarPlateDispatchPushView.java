/*
 * Push-dialog content view telling the user a car plate looks wrong. When a recommended plate is
 * set, the card is taller and shows that plate letter-spaced, and the payment-install button gets
 * gray styling; without one it is shorter, the plate row is gone and the button is red. Three
 * buttons each dismiss the inherited pushDialog first. Close does nothing more, the install button
 * fires the no-result callback, and the go-use button hands the stored plate to the one-result
 * callback. setData stores the plate and both callbacks and then runs initView, so the layout and
 * listeners reflect those values. Callbacks stay null until setData is called.
 */
package com.dortemex.android.business.base.toptips;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

public class CarPlateDispatchPushView extends PushDialogBaseView {

    private String carPlate;

    private IDispatchOneResultCallback<String> oneResultCallback;

    private IDispatchNotResultCallback notResultCallback;


    public CarPlateDispatchPushView(@NonNull Context context) {
        super(context);
    }

    public CarPlateDispatchPushView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarPlateDispatchPushView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static int dpToPx(float dp) {
        // Converts through the system display metrics, truncating by the int cast: 88 dp at
        // density 2.0 gives 176 px, and at 2.75 gives 242 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public int viewLayoutId() {
        return R.layout.business_base_layout_car_plate_snackbar_tip;
    }

    @Override
    public void initView() {
        THTextView tv_bblcpst_close = findViewById(R.id.tv_bblcpst_close);
        ConstraintLayout cl_bblcpst_content = findViewById(R.id.cl_bblcpst_content);
        cl_bblcpst_content.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        // 138 dp leaves room for the recommended-plate row; 88 dp fits the header tip alone.
        if (ObjectUtil.checkNotNull(carPlate)) {
            cl_bblcpst_content.getLayoutParams().height = dpToPx(138f);
        } else {
            cl_bblcpst_content.getLayoutParams().height = dpToPx(88f);
        }
        // Assigning the params object back makes the view take the changed width and height;
        // mutating its fields alone does not request a new layout.
        cl_bblcpst_content.setLayoutParams(cl_bblcpst_content.getLayoutParams());
        tv_bblcpst_close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                pushDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        THTextView tv_bblcpst_header_tip = findViewById(R.id.tv_bblcpst_header_tip);
        LinearLayout ll_bblcpst_car_plate = findViewById(R.id.ll_bblcpst_car_plate);
        THTextView tv_bblcpst_car_plate = findViewById(R.id.tv_bblcpst_car_plate);
        THTextView tv_bblcpst_go_use = findViewById(R.id.tv_bblcpst_go_use);
        THTextView btn_atod_payment_install = findViewById(R.id.btn_atod_payment_install);
        btn_atod_payment_install.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so a callback that opens another
                // dialog is not covered by this one.
                pushDialog.dismiss();
                if (null != notResultCallback) {
                    notResultCallback.callback();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_bblcpst_go_use.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                pushDialog.dismiss();
                if (null != oneResultCallback) {
                    // Passes the stored plate unchanged.
                    oneResultCallback.callback(carPlate);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (ObjectUtil.checkNotNull(carPlate)) {
            tv_bblcpst_header_tip.setText("车牌疑似错误，系统推荐换成");
            ll_bblcpst_car_plate.setVisibility(LinearLayout.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // Puts one space between characters but none after the last: "AB123" becomes "A B 1 2
            // 3", and an empty plate gives "".
            for (int i = 0; i < carPlate.length(); i++) {
                char letter = carPlate.charAt(i);
                sb.append(letter);
                if (i != carPlate.length() - 1) {
                    sb.append(" ");
                }
            }
            tv_bblcpst_car_plate.setText(sb.toString());
            btn_atod_payment_install.setTextColor(context.getResources().getColor(R.color.gray600));
            btn_atod_payment_install.setBackground(context.getResources().getDrawable(R.drawable.shape_gray500_radius_4dp));
        } else {
            tv_bblcpst_header_tip.setText("车牌疑似错误");
            ll_bblcpst_car_plate.setVisibility(LinearLayout.GONE);
            btn_atod_payment_install.setTextColor(context.getResources().getColor(R.color.white100));
            btn_atod_payment_install.setBackground(context.getResources().getDrawable(R.drawable.shape_red500_radius_4dp));
        }
    }

    public void setData(String carPlate, IDispatchOneResultCallback<String> oneResultCallback, IDispatchNotResultCallback notResultCallback) {
        this.carPlate = carPlate;
        this.oneResultCallback = oneResultCallback;
        this.notResultCallback = notResultCallback;
        initView();
    }
}
