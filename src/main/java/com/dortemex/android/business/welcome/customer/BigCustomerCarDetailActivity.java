/*
 * Read-only vehicle detail screen. onCreate takes the CarBrandModel passed as the "car" extra,
 * picks the plate to show, and fills ProductID from the vehicle id when ProductID is empty. It
 * then sets up the title bar and copies the car's fields into text views. Failures while filling
 * views are caught and reported, so the screen still opens with its title bar and back button.
 * Both the back button and the back key close the screen through finishTransparent.
 */
package com.dortemex.android.business.welcome.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

public class BigCustomerCarDetailActivity extends TuhuShopBaseActivity {
    /**
     * Set once in onCreate from the intent extras; every later step reads it.
     */
    CarBrandModel car;
    /**
     * Starts empty and is replaced in onCreate by the car number, or by the car no when the car
     * number is empty.
     */
    private String carPlate = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_welcome_bigcustomer_detail);
        SoftKeyboardAssist.assistActivity(this);
        // Requires the intent to carry extras holding a CarBrandModel under "car"; missing extras
        // throw NullPointerException here.
        car=(CarBrandModel) getIntent().getExtras().get("car");
        // A non-empty car number wins. For example, a car number of "" with a car no of "X" shows
        // "X".
        if(!TextUtils.isEmpty(car.getCarNumber())){
            carPlate=car.getCarNumber();
        }else {
            carPlate=car.getCarNo();
        }
        // The vehicle id is copied into ProductID only when ProductID is empty and the vehicle id
        // is not, so an existing ProductID is never overwritten.
        if (TextUtils.isEmpty(car.getProductID())){
            if (!TextUtils.isEmpty(car.getVehicleId())) {
                car.setProductID(car.getVehicleId());
            }
        }
        // Called before initView, so the title bar and its back handler are in place even if
        // filling the views throws.
        initTitleBar();
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            // The dispatch is looked up and null-checked first, so the error is reported only when
            // that service is registered.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews views = new TitleBarViews(titleBarRef);
        // The title reads "Vehicle details".
        views.titleView.setText("车辆详情");

        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        TextView tv_carPlate = (TextView) findViewById(R.id.tv_carPlate);
        TextView tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
        TextView tv_output = findViewById(R.id.tv_output);
        TextView tv_nian = findViewById(R.id.tv_nian);
        TextView tv_vehicle = findViewById(R.id.tv_vehicle);
        TextView tv_tire_size = findViewById(R.id.tv_tire_size);
        TextView tv_mileage = findViewById(R.id.tv_mileage);
        TextView tv_vin = findViewById(R.id.tv_vin);
        TextView tv_engineNo = findViewById(R.id.tv_engineNo);
        tv_carPlate.setText(carPlate);
        // The brand field is disabled and drawn in the non-editable text colour on white.
        tv_car_brand.setBackgroundColor(ContextCompat.getColor(this, R.color.th_color_white));
        tv_car_brand.setEnabled(false);
        tv_car_brand.setTextColor(getResources().getColor(R.color.text_non_editable_color));
        tv_car_brand.setText(car.getVehicle());
        tv_output.setText(car.getPaiLiang());
        tv_nian.setText(car.getNian());
        tv_vehicle.setText(car.getSalesName());
        tv_tire_size.setText(car.getTireSizeForSingle());
        tv_engineNo.setText(car.getEngineNo());
        // The frame number is upper-cased for display; a null or empty value shows as an empty
        // string.
        tv_vin.setText(TextUtils.isEmpty(car.getCarFrameNo()) ? "" : car.getCarFrameNo().toUpperCase());
        // A mileage of exactly "0" is shown as blank; any other value, including null, is passed
        // to setText as it is.
        if ("0".equals(car.getTotalMileage())) {
            tv_mileage.setText("");
        } else {
            tv_mileage.setText(car.getTotalMileage());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes through finishTransparent on the back press, then still passes the event to the
        // superclass and returns its result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }


}
