/*
 * Lets staff identify a big customer by entering a vehicle plate through an on-screen plate
 * keyboard (CarInputDialog). Each character the dialog reports is appended to plateNumber, and the
 * new length picks which of eight cells (province, area, six characters) shows it and which cell
 * is highlighted next. Deletes remove the last character the same way in reverse. The new-energy
 * toggle raises the allowed length from 7 to 8 and shows the sixth character cell. The dialog's OK
 * button sends the plate to queryVipUserByCarPlate once the length is complete. The title bar can
 * switch to the ordinary-customer welcoming screen instead.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.input.keyboard.CarInputDialog;

import logging.Logger2;

@Route(path = "/welcome/vipWelcoming")
public class WelcomeBigCustomerMainActivity extends WelcomeBaseActivity implements View.OnClickListener {


    /**
     * The eight input cells in plate order: province, area, then six character cells; the sixth
     * cell is visible only for new-energy plates.
     */
    private TextView provinceView;
    private TextView areaView;
    private TextView plateOneView;
    private TextView plateTwoView;
    private TextView plateThreeView;
    private TextView plateFourView;
    private TextView plateFiveView;
    private TextView plateSixView;
    private ImageView newEnergyIcon;
    /**
     * Flipped by the ll_xny row; when true the plate may hold 8 characters, otherwise 7.
     */
    private boolean newEnergy;

    /**
     * Characters entered so far; its length is the index in plateViews of the next cell to fill,
     * so it must stay in step with the cell texts.
     */
    private String plateNumber = "";
    /**
     * Built in setupInputDialog; index i is the cell that shows character i of plateNumber.
     */
    private TextView[] plateViews;
    CarInputDialog inputDialog;
    private LinearLayout contentLayout;
    private Intent pendingIntent;
    /**
     * Full new-energy length (province, area and six cells); ordinary plates stop at
     * maxPlateLength - 1, i.e. 7.
     */
    private final int maxPlateLength = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_big_customer_main);
        // initView must run first because listener binding and the plateViews array read the view
        // fields; highlightPlateView(0) comes last because it loops over plateViews, which
        // setupInputDialog creates.
        initView();
        bindListener();
        setupInputDialog();
        initTitleBar();
        highlightPlateView(0);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so its window does not outlive the activity.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        super.onDestroy();
    }


    private void bindListener() {
        findViewById(R.id.ll_xny).setOnClickListener(this);
        provinceView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        plateOneView.setOnClickListener(this);
        plateTwoView.setOnClickListener(this);
        plateThreeView.setOnClickListener(this);
        plateFourView.setOnClickListener(this);
        plateFiveView.setOnClickListener(this);
        plateSixView.setOnClickListener(this);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("大客户迎客");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("普通客户迎客");
        // Opens the ordinary-customer welcoming route and closes this screen so the two do not
        // stack.
        titleBarViews.tvText.setOnClickListener(v -> {
            RouterHelper.goActivityByRouter("/welcome/customerWelcoming");
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);

        // Posted to the view's message queue so the province keyboard opens after the layout has
        // been attached, not during onCreate.
        titleBarView.post(() -> showProvinceInputDialog());
    }

    private void initView() {
        contentLayout = findViewById(R.id.ll_main);
        newEnergyIcon = findViewById(R.id.iv_xny);
        provinceView = findViewById(R.id.tv_car_province);
        areaView = findViewById(R.id.tv_car_area);
        plateOneView = findViewById(R.id.tv_car_plate_1);
        plateTwoView = findViewById(R.id.tv_car_plate_2);
        plateThreeView = findViewById(R.id.tv_car_plate_3);
        plateFourView = findViewById(R.id.tv_car_plate_4);
        plateFiveView = findViewById(R.id.tv_car_plate_5);
        plateSixView = findViewById(R.id.tv_car_plate_6);
    }

    /**
     * 设置输入框
     */
    private void setupInputDialog() {
        plateViews = new TextView[]{provinceView, areaView, plateOneView, plateTwoView, plateThreeView, plateFourView, plateFiveView, plateSixView};

        // The dialog is created only once; later calls just reapply the soft-input mode and OK
        // listener.
        if (inputDialog == null) {
            inputDialog = new CarInputDialog(this, new CarInputDialog.OnSelectListener() {
                @Override
                public void onSelect(String data, int type) {
                    // The first character is taken without a length check; later ones are ignored
                    // once the cap is reached: 8 characters for new-energy plates, 7 otherwise.
                    if (TextUtils.isEmpty(plateNumber)) {
                        plateNumber = data;
                    } else {
                        if (newEnergy) {
                            if (plateNumber.length() >= maxPlateLength) {
                                return;
                            }
                            plateNumber += data;
                        } else {
                            if (plateNumber.length() >= maxPlateLength - 1) {
                                return;
                            }
                            plateNumber += data;
                        }
                    }
                    // The new length picks the cell for the character just added, e.g. length 3
                    // writes plateOneView. After the province and after the area the keyboard type
                    // is switched to 2 and then 0 for the next step.
                    switch (plateNumber.length()) {
                        case 1:
                            provinceView.setText(data);
                            showCarInputDialog(2);
                            break;
                        case 2:
                            areaView.setText(data);
                            showCarInputDialog(0);
                            break;
                        case 3:
                            plateOneView.setText(data);
                            break;
                        case 4:
                            plateTwoView.setText(data);
                            break;
                        case 5:
                            plateThreeView.setText(data);
                            break;
                        case 6:
                            plateFourView.setText(data);
                            break;
                        case 7:
                            plateFiveView.setText(data);
                            break;
                        case 8:
                            plateSixView.setText(data);
                            break;
                    }
                    // Moves the highlight to the next empty cell; at 8 characters there is no next
                    // cell, so index 7 stays highlighted instead of index 8, which would highlight
                    // nothing.
                    if (maxPlateLength == plateNumber.length()) {
                        refreshPlateHighlight(plateNumber.length() - 1);
                    } else {
                        refreshPlateHighlight(plateNumber.length());
                    }
                }

                @Override
                public void onDelete(int mode) {
                    // Removes the last character; an empty plate stays empty.
                    if (plateNumber.length() > 1) {
                        plateNumber = plateNumber.substring(0, plateNumber.length() - 1);
                    } else {
                        plateNumber = "";
                    }
                    // The shortened length equals the index of the cell that held the removed
                    // character, e.g. going from 3 to 2 clears plateOneView; backing into the area
                    // or province cell switches the keyboard back to type 2 or 1.
                    switch (plateNumber.length()) {
                        case 0:
                            provinceView.setText("");
                            showCarInputDialog(1);
                            break;
                        case 1:
                            areaView.setText("");
                            showCarInputDialog(2);
                            break;
                        case 2:
                            plateOneView.setText("");
                            break;
                        case 3:
                            plateTwoView.setText("");
                            break;
                        case 4:
                            plateThreeView.setText("");
                            break;
                        case 5:
                            plateFourView.setText("");
                            break;
                        case 6:
                            plateFiveView.setText("");
                            break;
                        case 7:
                            plateSixView.setText("");
                            break;
                        default:
                            break;
                    }

                    // After a delete the length is at most 7, so this highlights the cell that was
                    // just cleared.
                    if (maxPlateLength == plateNumber.length()) {
                        refreshPlateHighlight(plateNumber.length() - 1);
                    } else {
                        refreshPlateHighlight(plateNumber.length());
                    }
                }
            });
        }
        inputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dialog's OK button is what submits the plate.
        inputDialog.setOkOnClickListener(this::onConfirmClick);

    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // Only a complete plate is queried: exactly 8 characters with new energy on, exactly 7
        // otherwise; any other length shows a toast. The dialog is dismissed in both cases.
        if (newEnergy) {
            if (plateNumber.length() == 8) {
                queryVipUserByCarPlate(plateNumber);
            } else {
                showToast("请输入完整的车牌号");
            }
        } else {
            if (plateNumber.length() == 7) {
                queryVipUserByCarPlate(plateNumber);
            } else {
                showToast("请输入完整的车牌号");
            }
        }
        inputDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 弹出省份输入框
     */
    private void showProvinceInputDialog() {
        showCarInputDialog(1);
    }

    /**
     * 刷新车牌号高亮
     */
    private void refreshPlateHighlight(int index) {
        highlightPlateView(index);
    }

    /**
     * 车牌号高亮
     */
    private void highlightPlateView(int index) {
        // When index is in 0..7 exactly one cell gets the blue border and colour and the rest turn
        // gray; any other index leaves every cell gray.
        for (int i = 0; i < plateViews.length; i++) {
            if (i == index) {
                plateViews[i].setBackgroundResource(R.drawable.business_welcome_shape_blue_border_no_corner);
                plateViews[i].setTextColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
            } else {
                plateViews[i].setBackgroundResource(R.drawable.business_welcome_shape_white_bg_gray_line);
                plateViews[i].setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
            }
        }
    }

    /**
     * 设置车辆选择参数
     *
     * @param type 类型
     */
    private void showCarInputDialog(int type) {
        Logger2.i("showCarInputDialog");
        // The type is set before showing, so a dialog that is already on screen just changes its
        // input type. Within this class, 1 goes with the province cell, 2 with the area cell and 0
        // with the six character cells.
        inputDialog.setINPUT_TYPE(type);
        if (!inputDialog.isShowing()) {
            inputDialog.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_xny) {
            // Turning new energy off hides the sixth cell. If 8 characters were entered,
            // plateNumber is trimmed to 7 and that cell is cleared, so the text and the cells stay
            // in step.
            newEnergy = !newEnergy;
            if (newEnergy) {
                plateSixView.setVisibility(View.VISIBLE);
                newEnergyIcon.setImageResource(R.drawable.business_welcome_th_icon_solid_blue_checked);
            } else {
                newEnergyIcon.setImageResource(R.drawable.business_welcome_th_icon_solid_gray_unchecked);
                plateSixView.setVisibility(View.GONE);
                if (plateNumber.length() == maxPlateLength) {
                    plateNumber = plateNumber.substring(0, maxPlateLength - 1);
                    plateSixView.setText("");
                }
            }

        } else if (id == R.id.tv_car_province) {
            showCarInputDialog(1);

        } else if (id == R.id.tv_car_area) {
            showCarInputDialog(2);

        } else if (id == R.id.tv_car_plate_1 || id == R.id.tv_car_plate_2 || id == R.id.tv_car_plate_3 || id == R.id.tv_car_plate_4 || id == R.id.tv_car_plate_5 || id == R.id.tv_car_plate_6) {
            showCarInputDialog(0);

        }
        // Each click is reported to the analytics helper after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
