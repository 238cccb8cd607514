/*
 * Shows a custom on-screen keyboard for typing a vehicle plate and hands the result back to the
 * caller through setResult, with the extras carplate and placeNum. In the segmented mode, eight
 * cell views form mTextViews and defaultPosition marks the active cell. Each key tap writes into
 * that cell and advances, and setCurrent then re-highlights the cells, swaps the province, letter
 * and number grids and re-checks the save button. When the stored flag isOpenHongkong is on, a
 * second mode appends keys into one EditText and requires a region choice. Whether
 * iv_change_gangao_car is visible is how every handler tells the two modes apart. onCreate must
 * load the arrays, views and mTextViews before the listeners and setCurrent run.
 */
package com.dortemex.android.platform.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.group.MGridView;

import java.lang.reflect.Method;

/**
 * 车牌输入的虚拟键盘页面，支持内地车牌与港澳车牌
 */
public class CarPlateInputActivity extends FragmentActivity {

    /**
     * Cells of the segmented plate: tv_province is cell 0 and tv_plateN is cell N. tv_plate7 is
     * shown only while the new-plate checkbox is ticked.
     */
    private TextView tv_province, tv_plate1, tv_plate2, tv_plate3, tv_plate4, tv_plate5, tv_plate6, tv_plate7, tv_sure,
            tv_hint;
    /**
     * Besides the delete key, these are the icon that switches into the Hong Kong/Macau screen and
     * the two region radio-style icons. The switch icon's visibility also acts as the mode flag.
     */
    private ImageView iv_delete, iv_change_gangao_car, iv_xianggang_select, iv_aomen_select;
    private CheckBox cb_new_carplate;

    /**
     * mgv_num shows numsArray. mgv_chars shows whichever array charsAdapter currently holds:
     * provinces for cell 0, letters otherwise.
     */
    private MGridView mgv_num, mgv_chars;
    private CharsAdapter charsAdapter;
    //港澳车牌
    private LinearLayout ll_gangao_exl, ll_carplate, ll_newcar, ll_anniu;
    private RelativeLayout rl_gangao_select;
    private EditText tv_gangao_car;//港澳车牌号
    /**
     * bt_save is the save button of the segmented mode. tv_sure plays that role on the Hong
     * Kong/Macau screen.
     */
    private AppCompatButton bt_save;

    /**
     * Index in this array equals defaultPosition, so the order must match the cell order on
     * screen. It is built in onCreate after initView has found the views.
     */
    private TextView[] mTextViews;
    /**
     * Loaded from resources in onCreate before initView, because CharsAdapter is created with
     * provinceArray and NumAdapter reads numsArray.
     */
    private String[] provinceArray, charsArray, numsArray;

    /**
     * MaxPosition == 7,普通车牌
     * MaxPosition == 8,勾选新车牌
     */
    private int defaultPosition = 0, MaxPosition = 7;
    /**
     * Only chooses wording: the title, button text and hint say "input" when true and "add" when
     * false.
     */
    private boolean isQueryCar = false;
    /**
     * Decides where back goes from the Hong Kong/Macau screen: true returns to the segmented
     * keyboard, false finishes. When false and the feature is on, onCreate also opens that screen
     * directly.
     */
    private boolean isInland = true;
    /**
     * Static, so it is shared by every instance and by the inner adapters. onCreate overwrites it
     * from the stored setting each time the page is created.
     */
    public static boolean isOpenHongkong;
    /**
     * Set only by the two region icons. saveClick refuses to finish while it is still null and
     * otherwise maps true to 852 and false to 853.
     */
    private Boolean isSelectXianggang = null;//港澳车牌归属地，null 为未选择


    /**
     * 监听车牌输入
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Maps a tapped cell to its index, so the next key press writes into that cell. setCurrent
        // then moves the highlight and picks the keyboard for that index.
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.tv_provice) {
                defaultPosition = 0;
            } else if (v.getId() == R.id.tv_plate1) {
                defaultPosition = 1;
            } else if (v.getId() == R.id.tv_plate2) {
                defaultPosition = 2;
            } else if (v.getId() == R.id.tv_plate3) {
                defaultPosition = 3;
            } else if (v.getId() == R.id.tv_plate4) {
                defaultPosition = 4;
            } else if (v.getId() == R.id.tv_plate5) {
                defaultPosition = 5;
            } else if (v.getId() == R.id.tv_plate6) {
                defaultPosition = 6;
            } else if (v.getId() == R.id.tv_plate7) {
                defaultPosition = 7;
            }
            // setCurrent also hides the keyboards if the tapped index equals MaxPosition. That can
            // only happen for tv_plate7 in normal mode, and that cell is hidden there anyway.
            setCurrent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    /**
     * 切换到港澳车牌的输入框
     */
    private void changeGangaoCar() {
        // Hiding this icon is what puts every handler into Hong Kong/Macau mode, because they all
        // test its visibility. It must therefore change before initTitleBar and setBtnBg run
        // below.
        iv_change_gangao_car.setVisibility(View.GONE);
        bt_save.setVisibility(View.GONE);
        tv_sure.setVisibility(View.VISIBLE);
        ll_anniu.setVisibility(View.VISIBLE);
        ll_carplate.setVisibility(View.GONE);
        cb_new_carplate.setVisibility(View.INVISIBLE);
        ll_gangao_exl.setVisibility(View.VISIBLE);
        rl_gangao_select.setVisibility(View.VISIBLE);
        tv_gangao_car.setVisibility(View.VISIBLE);
        // The free-text field uses the letter set and the number grid together, so both grids are
        // shown regardless of the current cell.
        charsAdapter.setChars(charsArray);
        charsAdapter.notifyDataSetChanged();
        mgv_num.setVisibility(View.VISIBLE);
        mgv_chars.setVisibility(View.VISIBLE);
        tv_hint.setVisibility(View.GONE);
        // Called again so the title reads the Hong Kong/Macau text now that the switch icon is
        // GONE. This re-registers the back listeners, replacing the earlier ones.
        initTitleBar();
        // On this screen setBtnBg simply enables bt_save; emptiness is checked later, in
        // saveClick.
        setBtnBg();
        try {
            tv_gangao_car.requestFocus();
            tv_gangao_car.setCursorVisible(true);// 不设置这个FindView含的EditTxt不会获得光标
            tv_gangao_car.setSelection(tv_gangao_car.getText().length());//光标定位末尾
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the system keyboard hidden by window mode. The reflective call below covers the
        // field gaining focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获得焦点时不弹出系统软键盘
        try {
            // Calls setShowSoftInputOnFocus(false) by reflection so that focusing the field never
            // opens the system keyboard and only the grids on this page type into it. Any failure
            // is caught and printed, leaving the platform default.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(tv_gangao_car, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        TextView tvTitle = findViewById(R.id.title);
        View llBack = findViewById(R.id.ll_back);
        // Default title depends on isQueryCar. It is replaced just below when the switch icon is
        // GONE and the feature is on, which means the Hong Kong/Macau screen is showing.
        tvTitle.setText(isQueryCar ? "输入车牌" : "添加车牌");


        if (iv_change_gangao_car.getVisibility() == View.GONE) { // if "切换到香港车牌"
            if (isOpenHongkong) {
                tvTitle.setText("港澳车牌号");
            }
        }

        // Gives the back area a translucent pressed tint on DOWN and clears it on UP or CANCEL.
        // Returning false lets the click listener still fire.
        llBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.parseColor("#30171a25"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.parseColor("#00000000"));
                }
                return false;
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back leaves the page unless the Hong Kong/Macau screen is showing and the page
                // was opened for an inland plate. In that case it restores the segmented layout
                // instead, undoing what changeGangaoCar hid and showed. No result is set on any
                // finish path.
                if (isOpenHongkong) {//是否开启港澳车牌
                    if (iv_change_gangao_car.getVisibility() != View.VISIBLE) {//当前港澳车牌界面
                        if (isInland) { //内地进入时返回内地车牌模式，否则 finish
                            iv_change_gangao_car.setVisibility(View.VISIBLE);
                            rl_gangao_select.setVisibility(View.GONE);
                            tv_hint.setVisibility(View.VISIBLE);
                            bt_save.setVisibility(View.VISIBLE);
                            tv_gangao_car.setVisibility(View.GONE);
                            ll_gangao_exl.setVisibility(View.GONE);
                            ll_carplate.setVisibility(View.VISIBLE);
                            cb_new_carplate.setVisibility(View.VISIBLE);
                            tv_sure.setVisibility(View.GONE);
                            tvTitle.setText(isQueryCar ? "输入车牌" : "添加车牌");
                            // Re-applies the highlight and grid choice for the unchanged
                            // defaultPosition, because changeGangaoCar forced both grids visible
                            // with letters.
                            setCurrent();
                        } else {
                            finish();
                            UiHelper.finishTransparent(CarPlateInputActivity.this);
                        }
                    } else {
                        finish();
                        UiHelper.finishTransparent(CarPlateInputActivity.this);
                    }

                } else {
                    finish();
                    UiHelper.finishTransparent(CarPlateInputActivity.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColor(this, statusBar, R.color.platform_input_th_color_white, true);
    }

    private void initView() {
        tv_province = findViewById(R.id.tv_provice);
        tv_plate1 = findViewById(R.id.tv_plate1);
        tv_plate2 = findViewById(R.id.tv_plate2);
        tv_plate3 = findViewById(R.id.tv_plate3);
        tv_plate4 = findViewById(R.id.tv_plate4);
        tv_plate5 = findViewById(R.id.tv_plate5);
        tv_plate6 = findViewById(R.id.tv_plate6);
        tv_plate7 = findViewById(R.id.tv_plate7);
        mgv_num = findViewById(R.id.mgv_num);
        mgv_chars = findViewById(R.id.mgv_chars);
        cb_new_carplate = findViewById(R.id.cb_new_carplate);
        ll_anniu = findViewById(R.id.ll_anniu);
        tv_sure = findViewById(R.id.tv_sure);
        iv_delete = findViewById(R.id.iv_delete);
        bt_save = findViewById(R.id.bt_save);
        tv_hint = findViewById(R.id.tv_hint);
        ll_carplate = findViewById(R.id.ll_carplate);
        ll_newcar = findViewById(R.id.ll_newcar);
        // Shown only when the feature flag is on. Because it is GONE otherwise, each mode check
        // pairs its visibility test with isOpenHongkong.
        iv_change_gangao_car = findViewById(R.id.iv_change_gangao_car);//切换到港澳车牌
        if (isOpenHongkong){
            iv_change_gangao_car.setVisibility(View.VISIBLE);
        }else {
            iv_change_gangao_car.setVisibility(View.GONE);
        }
        rl_gangao_select = findViewById(R.id.rl_gangao_select);
        ll_gangao_exl = findViewById(R.id.ll_gangao_exl);//解释文案
        tv_gangao_car = findViewById(R.id.tv_gangao_car);//港澳车牌输入框
        tv_gangao_car.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false keeps normal touch handling, so the cursor can still be placed
                // by touch.
                tv_gangao_car.setCursorVisible(true);//当触摸时显示光标选择
                return false;
            }
        });
        tv_gangao_car.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Brings back the grids and the button row in case tv_sure hid them, so a tap on
                // the field re-opens the custom keyboard.
                mgv_num.setVisibility(View.VISIBLE);
                mgv_chars.setVisibility(View.VISIBLE);
                ll_anniu.setVisibility(View.VISIBLE);
                tv_gangao_car.requestFocus();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        iv_change_gangao_car.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                changeGangaoCar();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Both adapters size their cells from the screen width at construction, so a width change
        // after creation is not picked up.
        NumAdapter numAdapter = new NumAdapter(this);
        // Starts with provinceArray because the first active cell is 0. setCurrent and
        // changeGangaoCar later swap the array.
        charsAdapter = new CharsAdapter(this, provinceArray);
        mgv_chars.setAdapter(charsAdapter);
        mgv_num.setAdapter(numAdapter);
        bt_save.setText(isQueryCar ? "输入车牌" : "添加车牌");
        tv_hint.setText(isQueryCar ? "请输入真实有效的车牌号码" : "请添加真实有效的车牌号码");

        //港澳车牌选择是否香港，是香港地址=852，不是=853
        iv_xianggang_select = findViewById(R.id.iv_xianggang_select);
        iv_xianggang_select.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Records Hong Kong, swaps the two icons so exactly one looks selected, and leaves
                // the plate text untouched.
                isSelectXianggang = true;
                iv_xianggang_select.setImageResource(R.mipmap.platform_input_select);
                iv_aomen_select.setImageResource(R.mipmap.platform_input_unselect);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        iv_aomen_select = findViewById(R.id.iv_aomen_select);
        iv_aomen_select.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                isSelectXianggang = false;
                iv_aomen_select.setImageResource(R.mipmap.platform_input_select);
                iv_xianggang_select.setImageResource(R.mipmap.platform_input_unselect);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Builds the result string and a region code, then finishes with RESULT_OK. On the Hong
     * Kong/Macau screen it stops with a toast if the text is empty or no region is chosen, and the
     * page stays open.
     */
    private void saveClick() {
        String carplateStr = "";//车牌号
        // Stays "86" on every segmented path; only the Hong Kong/Macau branch replaces it.
        String placeNum = "86";//港澳车牌 香港852，澳门853

        if (iv_change_gangao_car.getVisibility() != View.VISIBLE) { // 港澳车牌界面
            if (isOpenHongkong) { //开启港澳车牌
                carplateStr = tv_gangao_car.getText().toString();
                if (TextUtils.isEmpty(carplateStr)) {
                    Toaster.builder(this, "车牌号不能为空").toastIcon(getResources().getString(R.string.uikit_icon_mianxing_jinggao)).build().show();
                    return;
                }
                if (isSelectXianggang == null) {
                    Toaster.builder(this, "请选择车牌号归属地区").toastIcon(getResources().getString(R.string.uikit_icon_mianxing_jinggao)).build().show();
                    return;
                } else {
                    if (isSelectXianggang) {
                        placeNum = "852";
                    } else {
                        placeNum = "853";
                    }
                }
            }else {
                // Joins the trimmed cell texts in mTextViews order. For example, cells P, A, 1, 2,
                // 3, 4, 5 with an empty eighth cell give "PA12345". The hidden eighth cell adds
                // nothing because the checkbox clears it when unticked.
                for (TextView mTextView : mTextViews) {
                    carplateStr += mTextView.getText().toString().trim();
                }
                logging.Logger2.e("车牌号：" + carplateStr);
            }

        } else {
            for (TextView mTextView : mTextViews) {
                carplateStr += mTextView.getText().toString().trim();
            }
            logging.Logger2.e("车牌号：" + carplateStr);
        }
        // Extras "placeNum" and "carplate" are what the caller reads from the result.
        Intent intent = new Intent();
        intent.putExtra("placeNum", placeNum);
        intent.putExtra("carplate", carplateStr);
        setResult(RESULT_OK, intent);
        finish();
        UiHelper.finishTransparent(this);
    }

    /**
     * 检查是否可以点击保存按钮
     */
    private void setBtnBg() {
        // On the Hong Kong/Macau screen the button is always enabled. The empty and region checks
        // happen in saveClick instead.
        if (isOpenHongkong) {
            if (iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                bt_save.setEnabled(true);
                return;
            }
        }
        // In segmented mode, cells 0 to 6 must all be non-blank after trimming. With MaxPosition
        // 8, the new-plate eighth cell must be filled too.
        if (tv_province.getText().toString().trim().equals("")
                || tv_plate1.getText().toString().trim().equals("")
                || tv_plate2.getText().toString().trim().equals("")
                || tv_plate3.getText().toString().trim().equals("")
                || tv_plate4.getText().toString().trim().equals("")
                || tv_plate5.getText().toString().trim().equals("")
                || tv_plate6.getText().toString().trim().equals("")) {
            bt_save.setEnabled(false);
        } else {
            if (MaxPosition == 7) {
                bt_save.setEnabled(true);
            } else {
                if (tv_plate7.getText().toString().trim().equals("")) {
                    bt_save.setEnabled(false);
                } else {
                    bt_save.setEnabled(true);
                }
            }
        }
    }

    /**
     * Central refresh after any change to defaultPosition or MaxPosition. It highlights only the
     * active cell, re-evaluates bt_save, then picks the keyboard for that index.
     */
    private void setCurrent() {
        for (int i = 0; i < mTextViews.length; i++) {
            if (i == defaultPosition) {
                mTextViews[i].setBackgroundResource(R.drawable.platform_input_shape_white_bg_red_line_border_nocorners);
            } else {
                mTextViews[i].setBackgroundResource(R.color.platform_input_background);
            }
        }
        setBtnBg();
        // Reaching MaxPosition means every visible cell has been passed. For example, with
        // MaxPosition 7, typing into cell 6 moves to 7, so both grids and the button row are
        // hidden.
        if (defaultPosition == MaxPosition) {
            mgv_chars.setVisibility(View.GONE);
            mgv_num.setVisibility(View.GONE);
            ll_anniu.setVisibility(View.GONE);
        } else {
            switch (defaultPosition) {
                case 0://省份简称
                    mgv_num.setVisibility(View.GONE);
                    mgv_chars.setVisibility(View.VISIBLE);
                    ll_anniu.setVisibility(View.VISIBLE);
                    charsAdapter.setChars(provinceArray);
                    charsAdapter.notifyDataSetChanged();
                    break;
                case 1: //字母
                    mgv_num.setVisibility(View.GONE);
                    mgv_chars.setVisibility(View.VISIBLE);
                    ll_anniu.setVisibility(View.VISIBLE);
                    charsAdapter.setChars(charsArray);
                    charsAdapter.notifyDataSetChanged();
                    break;
                case 2://数字、字母
                case 3:
                case 4:
                case 5:
                case 6:
                // Case 7 is reached only with MaxPosition 8, when the extra new-plate cell is
                // active.
                case 7:
                    mgv_num.setVisibility(View.VISIBLE);
                    mgv_chars.setVisibility(View.VISIBLE);
                    ll_anniu.setVisibility(View.VISIBLE);
                    charsAdapter.setChars(charsArray);
                    charsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setListener() {
        // Each cell shares one listener that selects the cell by its view id.
        for (TextView mTextView : mTextViews) {
            mTextView.setOnClickListener(mOnClickListener);
        }
        // On the Hong Kong/Macau screen a digit is appended to the free-text field and the cursor
        // is moved to the end. Otherwise it fills the active cell and advances one position.
        mgv_num.setOnItemClickListener((parent, view, position, id) -> {
            if (isOpenHongkong) {
                if (iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                    tv_gangao_car.setText(tv_gangao_car.getText().toString() + numsArray[position]);
                    tv_gangao_car.setSelection(tv_gangao_car.getText().length());
                } else {
                    // The bound keeps the write inside the visible cells. The position still
                    // advances, and setCurrent treats reaching MaxPosition as done.
                    if (defaultPosition < MaxPosition) {
                        mTextViews[defaultPosition].setText(numsArray[position]);
                    }
                    defaultPosition += 1;
                    setCurrent();
                }
            } else {
                if (defaultPosition < MaxPosition) {
                    mTextViews[defaultPosition].setText(numsArray[position]);
                }
                defaultPosition += 1;
                setCurrent();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        // On the Hong Kong/Macau screen, taps on Q, 港, 澳, 学, 警 and 领 add nothing; CharsAdapter
        // greys these same keys. The early return keeps these taps out of the cell logic below.
        mgv_chars.setOnItemClickListener((parent, view, position, id) -> {
            if (isOpenHongkong) {
                if (iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                    // 港澳车牌不可输入的字符
                    if ("Q".equals(charsAdapter.getChars()[position])
                            || "港".equals(charsAdapter.getChars()[position])
                            || "澳".equals(charsAdapter.getChars()[position])
                            || "学".equals(charsAdapter.getChars()[position])
                            || "警".equals(charsAdapter.getChars()[position])
                            || "领".equals(charsAdapter.getChars()[position])) {
                    } else {
                        tv_gangao_car.setText(tv_gangao_car.getText().toString() + charsAdapter.getChars()[position]);
                        tv_gangao_car.setSelection(tv_gangao_car.getText().length());
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
            }
            // In segmented mode the tapped character, a province or a letter depending on the
            // array the adapter holds, fills the active cell, which then advances like a digit.
            if (defaultPosition < MaxPosition) {
                mTextViews[defaultPosition].setText(charsAdapter.getChars()[position]);
            }
            defaultPosition += 1;
            setCurrent();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        // Ticking enables the eighth cell by raising MaxPosition to 8. Unticking clears and hides
        // it and lowers the limit to 7. setCurrent then re-checks whether bt_save may be enabled.
        cb_new_carplate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tv_plate7.setVisibility(View.VISIBLE);
                MaxPosition = 8;
            } else {
                tv_plate7.setText("");
                tv_plate7.setVisibility(View.GONE);
                MaxPosition = 7;
            }
            setCurrent();
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // On the Hong Kong/Macau screen this drops the last character of the field and does
        // nothing when it is empty. In segmented mode it edits cells in place.
        iv_delete.setOnClickListener(v -> {
            if (isOpenHongkong){
                if (iv_change_gangao_car.getVisibility() != View.VISIBLE) {
                    String carplateStr = tv_gangao_car.getText().toString();
                    if (carplateStr.length() > 0) {
                        carplateStr = carplateStr.substring(0, carplateStr.length() - 1);
                    }
                    tv_gangao_car.setText(carplateStr);
                    tv_gangao_car.setSelection(tv_gangao_car.getText().length());
                }else {
                    // A position past the last index has no cell to clear, so the key returns
                    // without changes.
                    if (defaultPosition >= mTextViews.length) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Clears the active cell if it holds text. Otherwise it steps back one cell,
                    // never below 0, and clears that one, so repeated presses walk backwards
                    // through the plate.
                    if (!mTextViews[defaultPosition].getText().equals("")){
                        mTextViews[defaultPosition].setText("");
                    }else{
                        if (defaultPosition > 0){
                            defaultPosition -= 1;
                        }
                        mTextViews[defaultPosition].setText("");
                    }
                    setCurrent();
                }
            }else {
                if (defaultPosition >= mTextViews.length) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!mTextViews[defaultPosition].getText().equals("")){
                    mTextViews[defaultPosition].setText("");
                }else{
                    if (defaultPosition > 0){
                        defaultPosition -= 1;
                    }
                    mTextViews[defaultPosition].setText("");
                }
                setCurrent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Hides the custom keyboard, then runs the same save path as bt_save. On a validation
        // failure the page stays open and a tap on the field shows the grids again.
        tv_sure.setOnClickListener(v -> {
            mgv_num.setVisibility(View.GONE);
            mgv_chars.setVisibility(View.GONE);
            ll_anniu.setVisibility(View.GONE);
            saveClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bt_save.setOnClickListener(v -> {
            saveClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the call is made ahead of the framework's own activity
        // setup.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_input_activity_input_carplate);
        // The flag comes from the stored key support_hongkong_macau_vehicles and defaults to false
        // when that key is absent.
        isOpenHongkong = MmkvStore.getInstance(this).getBoolean("support_hongkong_macau_vehicles", false);//是否开启港澳车牌支持
        isQueryCar = getIntent().getBooleanExtra("isQueryCar", false);//true==输入车牌，false==添加车牌
        // Defaults to true when the caller passes no extra, so the page normally starts on the
        // segmented keyboard.
        isInland = getIntent().getBooleanExtra("isInland", true);//true==内陆
        provinceArray = getResources().getStringArray(R.array.platform_input_provinces);
        charsArray = getResources().getStringArray(R.array.platform_input_chars);
        numsArray = getResources().getStringArray(R.array.platform_input_nums);
        initView();
        initTitleBar();
        // Must come after initView, because the cells are found there, and before setListener and
        // setCurrent, which both index this array.
        mTextViews = new TextView[]{
                tv_province, tv_plate1,
                tv_plate2, tv_plate3,
                tv_plate4, tv_plate5,
                tv_plate6, tv_plate7
        };
        setListener();
        // Applies the initial state for position 0: the province grid with the number grid hidden,
        // and bt_save disabled while cells are empty.
        setCurrent();
        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_input_th_color_white);
        // With the Hong Kong/Macau feature on, a page started for a non-inland plate switches
        // straight to the Hong Kong/Macau screen.
        // This comes last because changeGangaoCar needs charsAdapter, mTextViews and the listeners
        // already in place.
        if (!isInland && isOpenHongkong){
            changeGangaoCar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 输入数字
    private class NumAdapter extends BaseAdapter {

        ViewGroup.LayoutParams params;

        /**
         * Ten keys per row. For example, on a 1080 px screen where dp2px returns 14, each key is
         * (1080 - 14) / 10 = 106 px square, with the integer division dropping the remainder.
         */
        NumAdapter(Activity context) {
            int width = ScreenUtils2.getScreenWidth(context);
            int mWidth = (width - DensityUtils2.dp2px(context, 4.5F)) / 10;
            logging.Logger2.e("宽度：" + mWidth);
            params = new AbsListView.LayoutParams(mWidth, mWidth);
        }

        @Override
        public int getCount() {
            return numsArray.length;
        }

        @Override
        public Object getItem(int position) {
            return numsArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view;
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the view tag, so the text view is looked up
            // only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                viewHolder.tv_text = view.findViewById(R.id.tv_text);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_text.setText(numsArray[position]);
            // Layout params are reapplied each time so recycled views keep the square size
            // computed in the constructor.
            viewHolder.tv_text.setLayoutParams(params);
            viewHolder.tv_text.setGravity(Gravity.CENTER);
            return view;
        }

    }

    // 输入省份、字母
    private class CharsAdapter extends BaseAdapter {

        String[] mChars;
        ViewGroup.LayoutParams params;

        /**
         * Nine keys per row. For example, on a 1080 px screen where dp2px returns 12, each key is
         * (1080 - 12) / 9 = 118 px square.
         */
        CharsAdapter(Activity context, String[] chars) {
            mChars = chars;
            int width = ScreenUtils2.getScreenWidth(context);
            int mWidth = (width - DensityUtils2.dp2px(context, 4.0F)) / 9;
            logging.Logger2.e("宽度：" + mWidth);
            params = new AbsListView.LayoutParams(mWidth, mWidth);
        }

        /**
         * Returns the array the grid currently shows, so the click handler reads the same
         * character the user tapped.
         */
        String[] getChars() {
            return mChars;
        }

        @Override
        public int getCount() {
            return mChars.length;
        }

        @Override
        public Object getItem(int position) {
            return mChars[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.platform_input_item_carplate, null);
                viewHolder.tv_text = view.findViewById(R.id.tv_text);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_text.setText(mChars[position]);
            viewHolder.tv_text.setLayoutParams(params);
            viewHolder.tv_text.setGravity(Gravity.CENTER);
            // Greys the keys the Hong Kong/Macau screen ignores and shows the rest in the normal
            // color. Below API 23 the color step is skipped, because Context.getColor(int) exists
            // only from that level.
            if (isOpenHongkong && iv_change_gangao_car.getVisibility() == View.GONE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    return view;
                // 港澳车牌不可输入的字符置灰
                if ("Q".equals(mChars[position])
                        || "港".equals(mChars[position])
                        || "澳".equals(mChars[position])
                        || "学".equals(mChars[position])
                        || "警".equals(mChars[position])
                        || "领".equals(mChars[position])) {
                    viewHolder.tv_text.setTextColor(getColor(R.color.gray200));
                } else {
                    viewHolder.tv_text.setTextColor(getColor(R.color.gray700));
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    return view;
                // Resets to the normal color, because a recycled view may still carry the grey set
                // while on the Hong Kong/Macau screen.
                viewHolder.tv_text.setTextColor(getColor(R.color.gray700));
            }
            return view;
        }

        /**
         * Only swaps the array reference. Callers must call notifyDataSetChanged afterwards for
         * the grid to redraw.
         */
        void setChars(String[] chars) {
            mChars = chars;
        }

    }

    /**
     * Static holder shared by both adapters; it caches the single text view of each inflated key.
     */
    static class ViewHolder {

        TextView tv_text;

    }

}
