/*
 * Drives a customer-greeting search page where staff look a customer up by phone number, order
 * number or car plate, then pass the query to doVerifyCustomer, doGreetByOrder or
 * doGreetByCarPlate. The type list sets inputType, and that value decides what the page shows:
 * either the shared search field, fed by a custom number keyboard while the system soft keyboard
 * is suppressed, or the row of one-character plate boxes, fed by CarInputDialog. The plate boxes
 * share selectedPlateIndex, which box clicks and keyboard callbacks move and setCurrent
 * highlights. On start, a permission check can lead to a non-cancelable popup asking for a usage
 * reason. Results from the scan screen and the plate-input screen come back through
 * onActivityResult and start a search.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeFilingAdapter;
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeTypeAdapter;
import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeCheckPermissionModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeFilingOptionModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.keyboard.THKeyboardView;
import com.dortemex.android.lib.uikit.keyboard.KeyboardPopup;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.dortemex.android.platform.input.keyboard.CarInputDialog;
import com.dortemex.android.platform.input.keyboard.NumberInputDialog;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Routed page whose inputType, search text and plate boxes are all mutated from UI callbacks on
 * the main thread. onCreate must build the views before any listener or dialog that reads them.
 */
@Route(path = "/welcome/customerWelcoming")
public class WelcomeCustomerMainActivity extends WelcomeBaseActivity implements View.OnClickListener {

    private final IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
    private RecyclerView typeRecyclerView;
    private LinearLayout searchLayout, carPlateInputLayout;
    private ClearEditText searchEditText;
    private LinearLayout xnyLayout;
    private ImageView xnyImage;
    private TextView provinceText, areaText;
    private ConstraintLayout abnormalTipLayout;
    private THTextView abnormalHeaderText;
    private THTextView abnormalContentText;
    private TextView plateText1, plateText2, plateText3, plateText4, plateText5, plateText6;
    private THButton changeGangaoButton;
    private ImageView scanOrderImage;

    /**
     * 0：手机号，1：订单号，2：车牌号
     */
    private int inputType;

    /**
     * When true, the plate has eight boxes instead of seven: plateText6 is visible and counted by
     * getCarNo, and keyboard input may advance to index 7.
     */
    private boolean xnyChecked = false;

    /**
     * Holds the eight plate boxes in input order: province, area, then plateText1 to plateText6.
     * selectedPlateIndex indexes into this array, so the order must match the indices assigned in
     * onClick.
     */
    private TextView[] plateTexts;
    /**
     * Full plate returned by the plate-input screen (request 9999). While it is non-empty,
     * getCarNo returns it instead of reading the boxes. onSearchClick nulls it so that a manual
     * search uses the boxes again.
     */
    private String carPlate;
    /**
     * 当前选中的车牌输入框下标
     */
    private int selectedPlateIndex = 0;

    private WelcomeTypeAdapter typeAdapter;

    /**
     * Created lazily by showNumberInput and reused. dismissOtherPopups and hideKeyBoard close it
     * only when it exists and is showing.
     */
    NumberInputDialog numberInputDialog;
    /**
     * Created once in initPlateDialog. Its select and delete callbacks write into plateTexts at
     * selectedPlateIndex and reopen the dialog with the keyboard type for the new index.
     */
    CarInputDialog carInputDialog;

    /**
     * Number keyboard for phone and order input. It is created on the first showNumberKeyboard
     * call and kept for later calls, so its listener keeps reading the current inputType and
     * phoneLength.
     */
    private KeyboardPopup keyboardView;


    /**
     * Set each time showFilingPopup runs. submitFiling and onFilingCancel dismiss whichever popup
     * was built last.
     */
    private BottomPopup filingPopup;

    /**
     * Read from MmkvStore in initView with a default of false. It gates the region prefix controls
     * and the button that opens the plate-input screen.
     */
    private boolean supportHkMacau;
    private THTextView placeNumText;
    /**
     * Region number without the plus sign, taken from the plate-input result. doSearch maps "852"
     * and "853" to a plateNoRegion value, and any other value adds no region.
     */
    private String placeNum;

    private ImageView placeNumImage;

    /**
     * Length filter for order numbers. Applied whenever the page switches to order mode and when
     * the keyboard's clear key is pressed in that mode.
     */
    private final int maxOrderNoLength = 99;
    /**
     * Maximum field length including the spaces that formatSearchText inserts. For +86 the value
     * is 13, which is 11 digits plus 2 spaces, as in "138 1234 5678". For the other two regions it
     * is 9, which is 8 digits plus 1 space. The abnormal-account tip is hidden whenever the
     * trimmed text length differs from this value.
     */
    private int phoneLength = 13;
    /**
     * Side output of validateFilingText. It is only meaningful right after that method returns
     * false, which is when onFilingSubmit shows it in a toast.
     */
    private String errorMessage;

    /**
     * Shared by the prefix text and its arrow icon. It opens a bottom popup with three region
     * rows, and each row resets the field, the phone length and the length filter for that region.
     */
    private View.OnClickListener regionClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Rapid repeat taps are dropped so that stacked popups are not opened. The click is
            // still reported to the tracking helper before returning.
            if (FastClickUtil.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            View popupRootView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_place_number_select_view, null);
            BottomPopup popup = new BottomPopup();
            popup.setTitleText("请选择地区");
            popup.setLeftBtnType(THBottomPopupLeftBtnType.NONE);
            popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
            popup.setRightBtnClick(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    popup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            // 设置弹窗高度
            popup.setBottomPopupHeightPercent(0.40d);
            RelativeLayout mainland = popupRootView.findViewById(R.id.rl_dalu);
            RelativeLayout hongkong = popupRootView.findViewById(R.id.rl_xianggang);
            RelativeLayout macau = popupRootView.findViewById(R.id.rl_aomen);

            mainland.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Choosing a region clears the field before setting the new filter. Without
                    // this, text typed under the other region's spacing would stay in the field
                    // and would not match the new length.
                    placeNumText.setText("+86");
                    searchEditText.setText("");
                    phoneLength = 13;
                    abnormalTipLayout.setVisibility(View.GONE);
                    searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
                    popup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            hongkong.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    placeNumText.setText("+852");
                    searchEditText.setText("");
                    abnormalTipLayout.setVisibility(View.GONE);
                    phoneLength = 9;
                    searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
                    popup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            macau.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    placeNumText.setText("+853");
                    searchEditText.setText("");
                    abnormalTipLayout.setVisibility(View.GONE);
                    phoneLength = 9;
                    searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
                    popup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            popup.setCustomView(popupRootView);
            popup.show(WelcomeCustomerMainActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
    };

    /**
     * Programmatic switch to order mode used after a scan, after result 3008, and in the scan flow
     * before filling the field. The fields change only if the mode really changes, and it calls
     * dismissOtherPopups before assigning inputType because that method reads the old mode. The
     * adapter is refreshed in every case.
     */
    private void switchToOrderInput() {
        if (inputType != 1) {
            dismissOtherPopups(1);
            placeNumText.setVisibility(View.GONE);
            placeNumImage.setVisibility(View.GONE);
            scanOrderImage.setVisibility(View.VISIBLE);
            searchEditText.setPadding(0, 0, 0, 0);
            carPlateInputLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            inputType = 1;
            searchEditText.setHint("请输入订单号");
            searchEditText.setText("");
            abnormalTipLayout.setVisibility(View.GONE);
            // Clicking the field runs onSearchEditClick, which opens the custom number keyboard.
            searchEditText.performClick();
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxOrderNoLength)});
        }
        typeAdapter.setCurrentType(1);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Programmatic switch to phone mode, passed as the callback to doGreetByCarPlate. It mirrors
     * onTypeSelected position 0 without the click tracking. The prefix controls are only re-shown
     * when supportHkMacau is set.
     */
    private void switchToPhoneInput() {
        if (inputType != 0) {
            dismissOtherPopups(0);
            if (supportHkMacau) {
                placeNumText.setVisibility(View.VISIBLE);
                placeNumImage.setVisibility(View.VISIBLE);
            }
            scanOrderImage.setVisibility(View.GONE);
            searchEditText.setPadding(0, 0, DensityUtils.dp2px(15f), 0);
            carPlateInputLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            inputType = 0;
            searchEditText.setHint("请输入手机号码");
            searchEditText.setText("");
            abnormalTipLayout.setVisibility(View.GONE);
            searchEditText.performClick();
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
        }
        typeAdapter.setCurrentType(0);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the system soft keyboard that may be open for the filing reason field, using that
     * field's window token.
     */
    private void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Runs the search for the current inputType. Phone and order text have their spaces stripped
     * first, so "138 1234 5678" is sent as "13812345678". Plate mode builds its query from
     * getCarNo.
     */
    private void doSearch() {
        HashMap params = new HashMap<>();
        switch (inputType) {
            case 0:
                // checkPhone receives the displayed prefix, such as "+86", while doVerifyCustomer
                // receives it without the plus sign, such as "86".
                if (FormatUtils.checkPhone(placeNumText.getText().toString(), searchEditText.getText().toString().trim().replace(" ", ""))) {
                    doVerifyCustomer(placeNumText.getText().toString().replace("+", ""), searchEditText.getText().toString().trim().replace(" ", ""), new IDispatchOneResultCallback<RiskRestrictInfoModel>() {
                        @Override
                        public void callback(RiskRestrictInfoModel riskRestrictInfoModel) {
                            // The tip is shown only for a non-null model marked forbidden. A
                            // missing title falls back to a fixed header. A missing tip leaves the
                            // content text as it was, which can be text from an earlier result.
                            if (ObjectUtil.checkNotNull(riskRestrictInfoModel) && riskRestrictInfoModel.isForbidden()) {
                                if (ObjectUtil.checkNotNull(riskRestrictInfoModel.getRiskTitle())) {
                                    abnormalHeaderText.setText(riskRestrictInfoModel.getRiskTitle());
                                } else {
                                    abnormalHeaderText.setText("账号异常");
                                }
                                if (ObjectUtil.checkNotNull(riskRestrictInfoModel.getRiskTip())) {
                                    abnormalContentText.setText(riskRestrictInfoModel.getRiskTip());
                                }
                                abnormalTipLayout.setVisibility(View.VISIBLE);
                            } else {
                                abnormalTipLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    showToast("输入的手机号格式不正确");
                }
                break;
            case 1:
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim().replace(" ", ""))) {
                    showToast("请输入订单号");
                } else {
                    params.put("orderId", searchEditText.getText().toString().trim().replace(" ", ""));
                    doGreetByOrder(params);
                }
                break;
            case 2:
                // When carPlate was set by the plate-input result, getCarNo returns that value
                // here rather than the boxes' contents.
                params.put("carPlate", getCarNo());
                if ("852".equals(placeNum)) {
                    params.put("plateNoRegion", "港");
                } else if ("853".equals(placeNum)) {
                    params.put("plateNoRegion", "澳");
                }
                doGreetByCarPlate(params, () -> switchToPhoneInput());
                break;
        }
    }

    /**
     * Must run after initView, because the array captures the view references found there. The
     * dialog is built only once, but the soft-input mode and the OK listener are set again on
     * every call.
     */
    private void initPlateDialog() {
        plateTexts = new TextView[]{provinceText, areaText, plateText1, plateText2, plateText3, plateText4, plateText5, plateText6};
        setCurrent();
        if (carInputDialog == null) {
            carInputDialog = new CarInputDialog(this, new CarInputDialog.OnSelectListener() {

                @Override
                public void onSelect(String number, int symbol) {
                    plateTexts[selectedPlateIndex].setText(number);
                    // Moves to the next box, stopping at the last visible one: index 6 for a
                    // seven-character plate, or 7 when xnyChecked. At the last box, further input
                    // overwrites that box.
                    if (selectedPlateIndex < (xnyChecked ? 7 : 6)) {
                        selectedPlateIndex = selectedPlateIndex + 1;
                    }
                    setCurrent();
                    showCarInputDialog();
                }

                @Override
                public void onDelete(int symbol) {
                    // Delete clears the current box first and then steps back. From index 3, for
                    // example, box 3 is emptied and the selection moves to 2, but box 2 keeps its
                    // character.
                    plateTexts[selectedPlateIndex].setText("");
                    if (selectedPlateIndex > 0) {
                        selectedPlateIndex = selectedPlateIndex - 1;
                    }
                    setCurrent();
                    showCarInputDialog();
                }
            });
            carInputDialog.setSureText("搜索");
        }
        carInputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dialog's OK key acts as the plate search button and goes through the length check in
        // onSearchClick.
        carInputDialog.setOkOnClickListener(view -> onSearchClick(view));
    }


    /**
     * Opens the custom number keyboard at the bottom of the window. It is skipped while the
     * activity is finishing or destroyed, and any exception is caught and printed so that a failed
     * popup does not crash the page.
     */
    private void showNumberKeyboard() {
        try {
            if (ObjectUtil.checkNull(keyboardView)) {
                keyboardView = new KeyboardPopup(WelcomeCustomerMainActivity.this, new THKeyboardView.KeyboardSelectListener() {
                    @Override
                    public void onSelect(View view, String value) {
                        Logger2.e("intiKeyBoardView onSelect: " + value);
                        // Formatting runs both before and after the insert. The first pass adds a
                        // space when the caret sits at a group boundary. The second pass handles
                        // the boundary that the new digit has just reached.
                        formatSearchText(false);
                        int index = searchEditText.getSelectionStart();

                        Editable editable = searchEditText.getEditableText();
                        // A caret that is missing or at the end of the text means the value is
                        // appended. Otherwise the value is inserted at the caret, so editing
                        // mid-number keeps the rest of the text.
                        if (index < 0 || index >= searchEditText.length()) {
                            editable.append(value);
                        } else {
                            editable.insert(index, value);
                        }
                        formatSearchText(false);
                    }

                    @Override
                    public void onDelete(View view) {
                        Logger2.e("intiKeyBoardView onDelete ");
                        formatSearchText(true);
                        int index = searchEditText.getSelectionStart();
                        Editable editable = searchEditText.getEditableText();
                        // A caret at 0 has nothing before it, so no character is deleted.
                        if (index > 0) {
                            editable.delete(index - 1, index);
                        }
                        formatSearchText(true);
                    }

                    @Override
                    public void onConfirm(View view) {
                        Logger2.e("intiKeyBoardView onConfirm ");
                        SensorBuryData.trackClickElement("confirm", "/welcome/home", "确认按钮", "");
                        doSearch();
                    }

                    @Override
                    public void onClear(View view) {
                        Logger2.e("intiKeyBoardView onClear ");
                        searchEditText.setText("");
                        // The filter is reapplied for the current mode. Mode 1 gets 99 characters
                        // and every other mode gets phoneLength.
                        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputType == 1 ? maxOrderNoLength : phoneLength)});
                        abnormalTipLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClose(View view) {
                        Logger2.e("intiKeyBoardView onClose ");
                        if (keyboardView != null && keyboardView.isShowing()) keyboardView.dismiss();
                    }
                });
            }
            keyboardView.setShowTitle(false);
            keyboardView.setKeyboardType(THKeyboardType.KEYBOARD_NUMBER);
            if (!isDestroyed() && !isFinishing()) {
                keyboardView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                Logger2.e("intiKeyBoardView - 页面已销毁，不显示键盘");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 手机号输入时按分段格式自动插入或删除空格
    private void formatSearchText(boolean isDelete) {
        // This check runs in every mode. Any length other than phoneLength hides the
        // abnormal-account tip, so the tip only stays with a complete number.
        if (searchEditText.getText().toString().trim().length() != phoneLength) {
            abnormalTipLayout.setVisibility(View.GONE);
        }
        if (inputType == 0 && placeNumText.getText().toString().equals("+86")) {
            int index = searchEditText.getSelectionStart();
            Editable editable = searchEditText.getEditableText();
            if (isDelete) {
                if (index == 4 || index == 9) {
                    editable.delete(index - 1, index);
                }
            } else {
                if (index == 3 || index == 8) {
                    editable.insert(index, " ");
                }
            }
        } else if (inputType == 0) {
            int index = searchEditText.getSelectionStart();
            Editable editable = searchEditText.getEditableText();
            if (isDelete) {
                if (index == 5) {
                    editable.delete(index - 1, index);
                }
            } else {
                if (index == 4) {
                    editable.insert(index, " ");
                }
            }
        }
    }

    /**
     * Accepts a reason of 10 to 200 characters, counted as Java chars. The text is rejected if it
     * is blank or made up only of ASCII letters, digits and whitespace, such as "abc 123 def". Any
     * other character, such as a Chinese one, lets it pass once the length fits.
     */
    private boolean validateFilingText(String inputValue) {
        // The length check comes first, so null, "short" or a 201-character text fail here before
        // the pattern checks run.
        if (ObjectUtil.checkNull(inputValue) || inputValue.length() < 10 || inputValue.length() > 200) {
            errorMessage = "输入文字长度，需在10~200个中文之间";
            return false;
        } else if (inputValue.trim().length() == 0) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else if (inputValue.matches("^\\d+$")) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else if (inputValue.matches("^[a-zA-Z]+$")) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else if (inputValue.matches("^[a-zA-Z\\s]+$")) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else if (inputValue.matches("^[a-zA-Z0-9]+$")) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else if (inputValue.matches("^\\s*\\d+$")) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else if (inputValue.matches("^[a-zA-Z\\s\\d]+$")) {
            errorMessage = "输入内容不可以纯空格、纯数字、纯字母或它们的组合";
            return false;
        } else {
            return true;
        }
    }

    /**
     * Plate search button handler. It clears carPlate and placeNum first, so that getCarNo reads
     * the boxes and no earlier region is sent. It searches only when the plate has exactly 7
     * characters, or 8 when xnyChecked.
     */
    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        carPlate = null;
        placeNum = null;
        if (xnyChecked) {
            if (getCarNo().length() == 8) {
                doSearch();
            } else {
                showToast("请输入完整的车牌号");
            }
        } else {
            if (getCarNo().length() == 7) {
                doSearch();
            } else {
                showToast("请输入完整的车牌号");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onSearchEditClick(View view) {
        showNumberKeyboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onSearchLayoutClick(View view) {
        showNumberKeyboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Handles taps on the three-entry type list. The positions equal the inputType values: 0 for
     * phone, 1 for order, 2 for plate. Each branch runs only when the mode changes, and the
     * adapter highlight is refreshed in every case.
     */
    private void onTypeSelected(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:
                if (inputType != 0) {
                    if (supportHkMacau) {
                        placeNumText.setVisibility(View.VISIBLE);
                        placeNumImage.setVisibility(View.VISIBLE);
                    }
                    scanOrderImage.setVisibility(View.GONE);
                    abnormalTipLayout.setVisibility(View.GONE);
                    searchEditText.setPadding(0, 0, DensityUtils.dp2px(15f), 0);
                    SensorBuryData.trackClickElement("click_type", "/welcome/home", "点击手机号", "");
                    // dismissOtherPopups must run before inputType is reassigned, because it
                    // decides what to close from the old mode.
                    dismissOtherPopups(position);
                    carPlateInputLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    inputType = 0;
                    searchEditText.setHint("请输入手机号码");
                    searchEditText.setText("");
                    searchEditText.performClick();
                    searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
                }
                break;
            case 1:
                if (inputType != 1) {
                    SensorBuryData.trackClickElement("click_type", "/welcome/home", "点击订单号", "");
                    dismissOtherPopups(position);
                    placeNumText.setVisibility(View.GONE);
                    placeNumImage.setVisibility(View.GONE);
                    abnormalTipLayout.setVisibility(View.GONE);
                    scanOrderImage.setVisibility(View.VISIBLE);
                    searchEditText.setPadding(0, 0, 0, 0);
                    carPlateInputLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    inputType = 1;
                    searchEditText.setHint("请输入订单号");
                    searchEditText.setText("");
                    searchEditText.performClick();
                    searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxOrderNoLength)});
                }
                break;
            case 2:
                if (inputType != 2) {
                    SensorBuryData.trackClickElement("click_type", "/welcome/home", "点击车牌号", "");
                    abnormalTipLayout.setVisibility(View.GONE);
                    dismissOtherPopups(position);
                    inputType = 2;
                    carPlateInputLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    // Entering plate mode opens the plate keyboard for the current
                    // selectedPlateIndex. The boxes keep the characters that were typed before.
                    showCarInputDialog();
                }
                break;
            default:
                break;
        }
        typeAdapter.setCurrentType(position);
        typeAdapter.notifyDataSetChanged();
    }


    private void focusSearchInput() {
        searchEditText.performClick();
    }

    /**
     * A true flag hides the type list and a false flag shows it. queryWelcomeSwitch passes the
     * remote switch state straight through.
     */
    private void setTypeListVisible(boolean isShow) {
        if (isShow) {
            typeRecyclerView.setVisibility(View.GONE);
        } else {
            typeRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the tapped reason. The free-text box appears only when the option's code is 105, and
     * the system keyboard is hidden first.
     */
    private void onFilingOptionSelected(AppCompatEditText etOtherReason, WelcomeFilingAdapter filingAdapter, List<WelcomeFilingOptionModel> optionModels, ConstraintLayout otherReasonLayout, BaseQuickAdapter adapter, View view, int position) {
        hideSoftInput(etOtherReason);
        filingAdapter.setSelectedPos(position);
        otherReasonLayout.setVisibility(optionModels.get(position).getCode() == 105 ? View.VISIBLE : View.GONE);
        filingAdapter.notifyDataSetChanged();
    }

    /**
     * The filing popup cannot be cancelled by back or by an outside touch, so this left button is
     * a way out. It dismisses the popup and calls finishTransparent.
     */
    @SensorsDataInstrumented
    private void onFilingCancel(View view) {
        filingPopup.dismiss();
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFilingSubmit(WelcomeFilingAdapter filingAdapter, List<WelcomeFilingOptionModel> optionModels, AppCompatEditText etOtherReason, View view) {
        // When the adapter's selected position is outside the list, for example before any option
        // is tapped, nothing is submitted and the popup stays open.
        if (filingAdapter.getSelectedPos() > -1 && filingAdapter.getSelectedPos() < optionModels.size()) {
            WelcomeFilingOptionModel optionModel = optionModels.get(filingAdapter.getSelectedPos());
            // Only code 105 sends the typed reason, and only after validation. Other codes submit
            // with an empty description.
            if (optionModel.getCode() == 105) {
                String otherReason = etOtherReason.getText().toString();
                if (validateFilingText(otherReason)) {
                    submitFiling(optionModel.getCode(), otherReason);
                } else {
                    THToast.getInstance().showTHToast(this, errorMessage);
                }
            } else {
                submitFiling(optionModel.getCode(), "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void queryWelcomeSwitch() {
        FunctionSwitchManager.getInstance().queryFunctionState("switch-welcome-customer", aBoolean -> setTypeListVisible(aBoolean));
    }

    // 切换输入类型时关闭不再需要的键盘弹窗
    private void dismissOtherPopups(int nextPos) {
        if (inputType == 2) {
            if (nextPos != 2) {
                if (carInputDialog != null && carInputDialog.isShowing()) {
                    carInputDialog.dismiss();
                }
            }
        } else if (inputType == 0 || inputType == 1) {
            if (nextPos == 2) {
                if (numberInputDialog != null && numberInputDialog.isShowing()) {
                    numberInputDialog.dismiss();
                }
            }
        }
    }

    /**
     * The keyboard type is changed even when the dialog is already showing, so moving between
     * boxes updates the key layout without reopening the dialog.
     */
    private void showCarInput(int type) {
        carInputDialog.setINPUT_TYPE(type);
        if (!carInputDialog.isShowing()) {
            carInputDialog.showAtLocation(typeRecyclerView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Closes the number keyboard so the two keyboards never overlap. It then picks the plate
     * keyboard type from the box: type 1 for index 0, type 2 for index 1, and type 0 for indices 2
     * to 7.
     */
    private void showCarInputDialog() {
        if (keyboardView != null && keyboardView.isShowing()) {
            keyboardView.dismiss();
        }
        if (selectedPlateIndex == 0) {
            showCarInput(1);
        } else if (selectedPlateIndex == 1) {
            showCarInput(2);
        } else {
            showCarInput(0);
        }
    }

    /**
     * Builds the reason popup from the server options. Option selection, the reason field and
     * submission all share the same adapter and list through the lambdas below. The popup cannot
     * be closed by back or by an outside touch.
     */
    private void showFilingPopup(final List<WelcomeFilingOptionModel> optionModels) {
        if (ObjectUtil.checkNotNull(optionModels)) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.business_welcome_layout_filing_bottom_popup, null);
            RecyclerView rvFilingOptionList = (RecyclerView) rootView.findViewById(R.id.rv_bwlfbp_filing_option_list);
            ConstraintLayout otherReasonLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_bwlfbp_other_reason);
            AppCompatEditText etOtherReason = (AppCompatEditText) rootView.findViewById(R.id.et_bwlfbp_other_reason);
            THTextView tvTextNum = (THTextView) rootView.findViewById(R.id.tv_bwlfbp_text_num);
            etOtherReason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text-count view is visible only while the reason field is empty, and it
                    // is hidden as soon as any character is typed.
                    tvTextNum.setVisibility("".equals(s.toString()) ? View.VISIBLE : View.GONE);
                }
            });
            rvFilingOptionList.setLayoutManager(new LinearLayoutManager(this));
            rvFilingOptionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Any scroll state change, including the start of a drag, hides the system
                    // keyboard opened for the reason field.
                    hideSoftInput(etOtherReason);
                }
            });
            WelcomeFilingAdapter filingAdapter = new WelcomeFilingAdapter();
            filingAdapter.setNewData(optionModels);
            filingAdapter.setOnItemClickListener((adapter, view, position) -> onFilingOptionSelected(etOtherReason, filingAdapter, optionModels, otherReasonLayout, adapter, view, position));
            rvFilingOptionList.setAdapter(filingAdapter);

            filingPopup = new BottomPopup();
            filingPopup.setTitleText("请选择使用原因");
            filingPopup.setBottomPopupCancelable(false);
            filingPopup.setBottomPopupCanceledOnTouchOutside(false);
            filingPopup.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
            filingPopup.setRightBtnType(THBottomPopupRightBtnType.TEXT);
            filingPopup.setLeftBtnClick(view -> onFilingCancel(view));
            filingPopup.setRightBtnClick(view -> onFilingSubmit(filingAdapter, optionModels, etOtherReason, view));
            filingPopup.setCustomView(rootView);
            filingPopup.show(this);
        }
    }

    /**
     * Number dialog counterpart of showNumberKeyboard, with the same format, insert and delete
     * steps. It is not shown while finishing, and failures are reported to ITrackUsabilityDispatch
     * when that service is present.
     */
    private void showNumberInput() {
        if (numberInputDialog == null) {
            numberInputDialog = new NumberInputDialog(this, new NumberInputDialog.OnSelectListener() {
                @Override
                public void onSelect(String number) {
                    formatSearchText(false);
                    int index = searchEditText.getSelectionStart();
                    Editable editable = searchEditText.getEditableText();
                    if (index < 0 || index >= searchEditText.length()) {
                        editable.append(number);
                    } else {
                        editable.insert(index, number);
                    }
                    formatSearchText(false);
                }

                @Override
                public void onFinishedInput() {
                    SensorBuryData.trackClickElement("confirm", "/welcome/home", "确认按钮", "");
                    doSearch();
                }

                @Override
                public void onDelete() {
                    formatSearchText(true);
                    int index = searchEditText.getSelectionStart();
                    Editable editable = searchEditText.getEditableText();
                    if (index > 0) {
                        editable.delete(index - 1, index);
                    }
                    formatSearchText(true);
                }
            });
            numberInputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        try {
            if (!isFinishing() && !numberInputDialog.isShowing()) {
                numberInputDialog.showAtLocation(typeRecyclerView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * The activity itself handles these clicks, and onClick tells them apart by view id.
     * plateText6 is included even while hidden so that it works once the xny toggle shows it.
     */
    private void bindListener() {
        xnyLayout.setOnClickListener(this);

        provinceText.setOnClickListener(this);
        areaText.setOnClickListener(this);
        scanOrderImage.setOnClickListener(this);

        plateText1.setOnClickListener(this);
        plateText2.setOnClickListener(this);
        plateText3.setOnClickListener(this);
        plateText4.setOnClickListener(this);
        plateText5.setOnClickListener(this);
        plateText6.setOnClickListener(this);
    }

    private void initTitleBar() {
        View viewTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleBar);
        titleBarViews.titleView.setText("迎客");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> onTitleBarBackClick(view));
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    /**
     * Looks up all views and configures the search field and the type list. It also applies the
     * region support flag and wires the field's listeners. Every later method relies on the
     * references set here.
     */
    private void initView() {
        typeRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        changeGangaoButton = (THButton) findViewById(R.id.btn_change_gangao_car);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        carPlateInputLayout = (LinearLayout) findViewById(R.id.ll_carPlate_input);
        searchEditText = (ClearEditText) findViewById(R.id.et_welcoming_search);
        xnyImage = findViewById(R.id.iv_xny);
        provinceText = findViewById(R.id.tv_car_province);
        areaText = findViewById(R.id.tv_car_area);
        abnormalTipLayout = findViewById(R.id.ll_awcm_account_abnormal_tip);
        abnormalHeaderText = findViewById(R.id.tv_awcm_account_abnormal_header_tip);
        abnormalContentText = findViewById(R.id.tv_awcm_account_abnormal_content);
        plateText1 = findViewById(R.id.tv_car_plate_1);
        plateText2 = findViewById(R.id.tv_car_plate_2);
        plateText3 = findViewById(R.id.tv_car_plate_3);
        plateText4 = findViewById(R.id.tv_car_plate_4);
        plateText5 = findViewById(R.id.tv_car_plate_5);
        plateText6 = findViewById(R.id.tv_car_plate_6);
        placeNumText = (THTextView) findViewById(R.id.tv_place_num);
        placeNumText.setVisibility(View.VISIBLE);
        placeNumImage = findViewById(R.id.iv_place_num);
        placeNumImage.setVisibility(View.VISIBLE);
        placeNumText.setOnClickListener(regionClickListener);
        placeNumImage.setOnClickListener(regionClickListener);
        xnyLayout = findViewById(R.id.ll_xny);
        scanOrderImage = findViewById(R.id.iv_scan_order);
        searchEditText.requestFocus();
        searchEditText.setOnClickListener(view -> onSearchEditClick(view));
        searchLayout.setOnClickListener(view -> onSearchLayoutClick(view));
        // Runs before any focus-driven keyboard can appear, so that taps open the custom keyboard
        // instead of the system one.
        disableShowSoftInput();
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
        typeAdapter = new WelcomeTypeAdapter();
        // The order of these entries defines the adapter positions that onTypeSelected maps to
        // inputType 0, 1 and 2.
        List<String> typeList = new ArrayList<>();
        typeList.add("手机");
        typeList.add("订单号");
        typeList.add("车牌");
        typeAdapter.setNewData(typeList);
        // Three columns hold the three types in one row, and vertical scrolling is turned off so
        // the row stays fixed.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        supportHkMacau = MmkvStore.getInstance(this).getBoolean("support_hongkong_macau_vehicles", false);
        if (supportHkMacau) {
            changeGangaoButton.setVisibility(View.VISIBLE);
            placeNumText.setVisibility(View.VISIBLE);
            placeNumImage.setVisibility(View.VISIBLE);
        } else {
            changeGangaoButton.setVisibility(View.GONE);
            placeNumText.setVisibility(View.GONE);
            placeNumImage.setVisibility(View.GONE);
        }
        changeGangaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeCustomerMainActivity.this, CarPlateInputActivity.class);
                intent.putExtra("isInland", false);
                intent.putExtra("isQueryCar", true);
                // The result comes back in onActivityResult under request code 9999 with placeNum
                // and carplate extras.
                startActivityForResult(intent, 9999);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeSelected(adapter, view, position));
        // After a delay of 300, clicks the search field so that onSearchEditClick opens the number
        // keyboard once the page has settled.
        postDelayed(() -> focusSearchInput(), 300);
        searchEditText.setOnClearDrawableListener(new ClearEditText.OnClearDrawableListener() {
            @Override
            public void onClear() {
                abnormalTipLayout.setVisibility(View.GONE);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip stays only while the trimmed text is exactly phoneLength long. Clearing
                // or editing the number hides a result that belonged to a different number.
                if (ObjectUtil.checkNull(s.toString()) || s.toString().trim().length() != phoneLength) {
                    abnormalTipLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void onTitleBarBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Shared click handler for the scan icon, the xny toggle and the eight plate boxes. Each box
     * click sets selectedPlateIndex to its position in plateTexts (province 0 to plateText6 7),
     * highlights it and opens the matching keyboard.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_scan_order) {
            // The tracking label says phone or order from inputType, so any mode other than 0 is
            // reported as order.
            SensorBuryData.trackClickElement("click_type", "/welcome/home", "点击" + (inputType == 0 ? "手机" : "订单") + "扫码", "");
            Intent xnyIntent = new Intent(this, WelcomeByScanOrderActivity.class);
            startActivityForResult(xnyIntent, 8006);
            openTransparent();
        } else if (v.getId() == R.id.ll_xny) {
            // Toggling keeps the selection inside the visible boxes. Turning it on while on index
            // 6 moves the selection to 7. Turning it off clears the eighth box and moves a
            // selection at 7 back to 6.
            xnyChecked = !xnyChecked;
            if (xnyChecked) {
                plateText6.setVisibility(View.VISIBLE);
                xnyImage.setImageResource(R.drawable.business_welcome_th_icon_solid_blue_checked);
                if (selectedPlateIndex == 6) {
                    selectedPlateIndex = selectedPlateIndex + 1;
                }
            } else {
                xnyImage.setImageResource(R.drawable.business_welcome_th_icon_solid_gray_unchecked);
                plateText6.setVisibility(View.GONE);
                plateText6.setText("");
                if (selectedPlateIndex == 7) {
                    selectedPlateIndex = selectedPlateIndex - 1;
                }
            }
            setCurrent();
        } else if (v.getId() == R.id.tv_car_province) {
            selectedPlateIndex = 0;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_area) {
            selectedPlateIndex = 1;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_plate_1) {
            selectedPlateIndex = 2;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_plate_2) {
            selectedPlateIndex = 3;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_plate_3) {
            selectedPlateIndex = 4;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_plate_4) {
            selectedPlateIndex = 5;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_plate_5) {
            selectedPlateIndex = 6;
            setCurrent();
            showCarInputDialog();
        } else if (v.getId() == R.id.tv_car_plate_6) {
            selectedPlateIndex = 7;
            setCurrent();
            showCarInputDialog();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Restyles every box so that exactly the one at selectedPlateIndex uses the blue border and
     * text colour.
     */
    private void setCurrent() {
        for (int i = 0; i < plateTexts.length; i++) {
            if (i == selectedPlateIndex) {
                plateTexts[i].setBackgroundResource(R.drawable.business_welcome_shape_blue_border_no_corner);
                plateTexts[i].setTextColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
            } else {
                plateTexts[i].setBackgroundResource(R.drawable.business_welcome_shape_white_bg_gray_line);
                plateTexts[i].setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
            }
        }
    }

    /**
     * Posts a permission check to the shop gateway. Only a permission code of 100 leads on to
     * fetching the filing options and showing the reason popup. Failures only show a toast.
     */
    public void checkPermission() {
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.welcome_check_permission)).response(new THHttpPlatFormResponse<WelcomeCheckPermissionModel>() {
            @Override
            public void failed(int statusCode, String errorMsg, String detailMsg) {
                showToast(errorMsg);
            }

            @Override
            public void success(WelcomeCheckPermissionModel welcomeCheckPermissionModel) {
                if (ObjectUtil.checkNotNull(welcomeCheckPermissionModel)) {
                    if (welcomeCheckPermissionModel.getPermissionCode() == 100) {
                        getFilingOptionData();
                    }
                }

            }
        }).build().postBody();
    }

    /**
     * Order matters: views are looked up before listeners are bound and before the plate dialog
     * captures the boxes. The two network queries run last, after the views they update exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_customer_main);
        initTitleBar();
        initView();
        bindListener();
        initPlateDialog();
        checkPermission();
        queryWelcomeSwitch();
    }

    //隐藏虚拟键盘
    public void disableShowSoftInput() {
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(searchEditText, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }


    /**
     * Returns carPlate when it is set. Otherwise it joins the trimmed box texts, skipping the
     * eighth box unless xnyChecked; boxes holding "A", "B", "1", "2", "3", "4", "5" give
     * "AB12345". Empty boxes add nothing, so the result is shorter than the plate when some boxes
     * are blank.
     */
    public String getCarNo() {
        if (!TextUtils.isEmpty(carPlate)) return carPlate;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plateTexts.length; i++) {
            if (i < 7 || xnyChecked) {
                sb.append(TextUtils.isEmpty(plateTexts[i].getText().toString().trim()) ? "" :
                        plateTexts[i].getText().toString().trim());
            }
        }
        return sb.toString();
    }

    /**
     * Fetches the reason options with a GET request. A non-null list opens the filing popup, and a
     * failure shows the server message.
     */
    public void getFilingOptionData() {
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.welcome_filing_options))
                .response(new THHttpPlatFormResponse<List<WelcomeFilingOptionModel>>() {
                    @Override
                    public void failed(int statusCode, String errorMsg, String detailMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(List<WelcomeFilingOptionModel> welcomeFilingOptionModels) {
                        if (ObjectUtil.checkNotNull(welcomeFilingOptionModels)) {
                            showFilingPopup(welcomeFilingOptionModels);

                        }
                    }
                }).build().get();
    }


    /**
     * Closes whichever of the three keyboards exist and are showing. onDestroy calls it so that no
     * popup outlives the window, and errors are reported instead of thrown.
     */
    public void hideKeyBoard() {
        try {
            if (numberInputDialog != null && numberInputDialog.isShowing()) {
                numberInputDialog.dismiss();
            }
            if (carInputDialog != null && carInputDialog.isShowing()) {
                carInputDialog.dismiss();
            }
            if (keyboardView != null && keyboardView.isShowing()) {
                keyboardView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 8006) {
                // A scanned value starting with "TH" has every "TH" removed, so "TH123" becomes
                // "123". A value with "TH" elsewhere is split on it: "X-TH456" yields "456", but a
                // split with other than two parts, such as "ABTH" which gives one part, yields an
                // empty order number.
                String result = data.getExtras().getString("orderNo", "");
                Logger2.e("扫描结果：" + result);
                String orderNo = result;
                if (result.startsWith("TH")) {
                    orderNo = result.replace("TH", "");
                } else if (result.contains("TH")) {
                    String[] results = result.split("TH");
                    if (results.length == 2) {
                        orderNo = results[1];
                    } else {
                        orderNo = "";
                    }
                }
                Logger2.e("orderNo:" + orderNo);
                // The mode switch comes first because it clears the field. Setting the text
                // afterwards keeps the scanned number for doSearch.
                switchToOrderInput();
                searchEditText.setText(orderNo);
                doSearch();
            } else if (requestCode == 3008) {
                Logger2.i("改用订单号迎客");
                switchToOrderInput();
            } else if (requestCode == 9999) {
                // Stores the plate and region returned by the plate-input screen. doSearch reads
                // them through getCarNo and the plateNoRegion mapping when the page is in plate
                // mode.
                placeNum = data.getStringExtra("placeNum");
                carPlate = data.getStringExtra("carplate");
                doSearch();
            }
        }
    }

    /**
     * Popups and toasts are cleared before the superclass tears the window down.
     */
    @Override
    public void onDestroy() {
        hideKeyBoard();
        THToast.getInstance().clearToast();
        super.onDestroy();
    }

    /**
     * Re-opens the input for the current mode: the plate keyboard in mode 2, otherwise a click on
     * the search field, which opens the number keyboard.
     */
    @Deprecated
    public void requestEtFocus() {
        if (inputType == 2) {
            showCarInputDialog();
        } else {
            if (searchEditText != null) {
                searchEditText.performClick();
            }
        }
    }

    /**
     * Sends the chosen reason code as a JSON body and adds a description only for code 105. The
     * popup is dismissed on both success and failure, and a failure also shows the server message.
     */
    public void submitFiling(int code, String description) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        if (code == 105) {
            jsonObject.put("description", description);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.welcome_submit_filing))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int statusCode, String errorMsg, String detailMsg) {
                        filingPopup.dismiss();
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                        filingPopup.dismiss();
                    }
                }).build().postBody(jsonObject);
    }

}
