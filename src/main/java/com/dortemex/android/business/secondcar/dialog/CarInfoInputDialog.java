/*
 * A dialog for entering a custom car model name. newInstance packs the starting text into a bundle
 * and sets the window size, and bindData reads that text back under the key carInfo, fills the
 * input and wires the listeners. While the user types, onTextChanged keeps carInfo equal to the
 * field. On confirm, a non-empty carInfo goes to the listener registered through setICarInfo and
 * the dialog closes; an empty one only shows a toast.
 */
package com.dortemex.android.business.secondcar.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;

/**
 * describe: 个性化车型dialog
 */

public class CarInfoInputDialog extends BaseDialog implements View.OnClickListener,View.OnFocusChangeListener, TextWatcher {
    /**
     * Mirror of the input text, seeded from the bundle in bindData and refreshed on each edit; the
     * confirm button checks it and passes it on.
     */
    private String carInfo;
    private EditText inputView;
    private TextView negativeButton;
    private TextView positiveButton;
    private CarInfoListener carInfoListener;
    private static final int maxInt = Integer.MAX_VALUE;


    public static CarInfoInputDialog newInstance(String title ){
        CarInfoInputDialog dialog = new CarInfoInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("carInfo", title);
        // Width is 70% of the screen width (for example, 1080 px gives 756), height wraps the
        // content, and the dialog is centred.
        dialog.configs(-1, R.layout.business_second_car_dialog_secondcar_selectcar,
                (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT, LayoutIndexs.Center, bundle);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        inputView = (EditText)holder.getView(R.id.tvInput);
        carInfo = getOtherData().getString("carInfo");
        // The cursor goes to the end of prefilled text, or to 0 when the bundle value is null or
        // empty.
        if (!TextUtils.isEmpty(carInfo)) {
            inputView.setText(carInfo);
            inputView.setSelection(carInfo.length());
        } else {
            inputView.setText("");
            inputView.setSelection(0);
        }

        // Listeners are attached after the text is set, so the prefill does not pass through
        // onTextChanged; carInfo already holds the same value.
        inputView.setOnFocusChangeListener(this);
        inputView.addTextChangedListener(this);

        negativeButton = (TextView) holder.getView(R.id.btNeg);
        positiveButton = (TextView) holder.getView(R.id.btPos);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.btNeg){
            this.dismissAllowingStateLoss();
        }else if(v.getId() == R.id.btPos){
            // Validation reads carInfo rather than the view, and an empty name keeps the dialog
            // open.
            if(TextUtils.isEmpty(carInfo)){
                ToastUtil2.getInstance().show(DeviceIdHelper.getApplicationContext(), "车型名称不能为空", 0);
            }
            else{
                // Without a registered listener the dialog still closes and the entered name is
                // dropped.
                if (carInfoListener != null){
                    carInfoListener.updateCarInfo(carInfo);
                }
                this.dismissAllowingStateLoss();
            }
        }
        // Every click, including a rejected confirm, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (maxInt >= s.length()) {
            // Copies the whole current field text into carInfo on each change, so the confirm
            // button sees the latest edit.
            carInfo = inputView.getText().toString();
            return;
        } else if (s.length() > maxInt) {
            ToastUtil2.getInstance().show(DeviceIdHelper.getApplicationContext(), "文字最大长度为50", 0);
            inputView.setText(carInfo, TextView.BufferType.NORMAL);
            if (!TextUtils.isEmpty(carInfo)) {
                inputView.setSelection(carInfo.length());
            }
        }
    }

    public interface CarInfoListener{
        void updateCarInfo(String info);
    }


    /**
     * Returns this so it can be chained after newInstance; a null listener is accepted.
     */
    public CarInfoInputDialog setICarInfo(CarInfoListener carInfoListener){
        this.carInfoListener = carInfoListener;
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
