/*
 * Shows the battery parameters of one online inspection item as a list of numeric-entry rows (view
 * type 3) and picker rows (view type 2), and sends the entered values for a check once every row
 * passes its own validity test. A tap first goes through
 * OnlineCheckActionCallback.onlineCheckBeforeUpdate, and only a true answer opens the picker or
 * makes the text field focusable. Confirming in the picker, or the keyboard closing on a focused
 * field, leads to buildCheckRequest and OnlineCheckHelper.getCheckResult, whose answer lands in
 * handleCheckResult. That method either asks the host to show a nominal-value dialog, or reports
 * the result to CheckStateListener and requests the option display config, after which the outer
 * list row at position is refreshed. The ids, option model, listener and display flags come in
 * through setters and are read by these steps, so they are set before the rows are tapped.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckV2Activity;
import com.dortemex.android.business.checkcar.online2.edittext.EditTextInputImpl;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.inputfilter.DecimalInputFilter;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigRequestModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckDetailModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.business.checkcar.online2.model.battery.InputNumConfig;
import com.dortemex.android.business.checkcar.online2.model.battery.OptionRule;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.CheckIdentifyErrorModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.business.checkcar.precheck2.util.jkstring.NumericStringUtil;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.picker.scrollpicker.ScrollPickerPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.frameLayout.KeyboardListenFrameLayout;

import app.checkcar2.OnlineCheckActionCallback;
import app.inspection.InspectionItem;
import app.inspection.ManualInputInfo;
import app.inspection.OptionItem;
import model.KeyValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Each CheckItemOptionList supplies its own view type to the multi-item base adapter, and only the
 * two types registered in the constructor have layouts here.
 */
public class OnlineCheckBatteryParamsAdapter extends BaseMultiItemQuickAdapter<CheckItemOptionList, BaseViewHolder> {

    public static final int MSG_WHAT_RESULT = 1;//描述校验结果
    public static final int TYPE_UNUSED = 0;
    /**
     * Key handed to FastDoubleClickUtils in submitInput, so the one-second throttle is shared by
     * all input rows of this adapter.
     */
    public static final int FAST_CLICK_KEY = 4884;
    /**
     * Together with recId and itemSv, this identifies the check. buildCheckRequest returns null if
     * any of the three fails ObjectUtil.checkNotNull, so all three are set through the setters
     * before a submission.
     */
    private String checkId;
    private String itemSv;
    private String recId;
    private String itemSerialNumber;
    private boolean checkInProgress;
    /**
     * Supplies the itemSv, option type and option sv for the config request, and holds the error
     * image lists pruned in handleCheckResult. requestOptionShowConfig dereferences it without a
     * null check.
     */
    private OnlineRoutineCheckOptionModel optionModel;
    /**
     * While false, bindInputItem hides all three photo buttons whatever a row's needPhoto value
     * is.
     */
    private boolean isNeedPhoto = false;
    /**
     * Switches both row layouts between the editable or pickable views and the read-only scan
     * views. It takes effect on the next bind only, since the setter does not notify.
     */
    private boolean isScanData = false;
    private OnlineRoutineCheckDetailModel detailModel;
    /**
     * Starts empty and is replaced through the setter. bindInputItem matches its entries to rows
     * where the image scene type equals the row's option key, and a match shows the view-photo
     * button.
     */
    private List<OnlineImageScreenInfoModel> errorImageInfoList = new ArrayList<>();
    /**
     * Receives keyboard-down and result notifications. While it is null, handleScanMessage drops
     * results entirely, including the nominal-value dialog path.
     */
    private CheckStateListener updateCheckState;
    /**
     * Host callback used for pre-update validation, the nominal-value dialog, storing the result
     * id and requesting the option config.
     */
    private final OnlineCheckActionCallback view;
    /**
     * Index of this item in the outer list, passed back to refreshRecyclerView after the config
     * request completes.
     */
    private int position;

    public OnlineCheckBatteryParamsAdapter(List<CheckItemOptionList> data, int position, OnlineCheckActionCallback view) {
        super(data);
        this.view = view;
        this.position = position;
        // The numbers 3 and 2 must match the item types reported by CheckItemOptionList. convert
        // dispatches on the same two values and binds nothing for any other type.
        addItemType(3, R.layout.business_check_car_item_online_battery_input);
        addItemType(2, R.layout.business_check_car_item_online_battery_drop_down);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CheckItemOptionList item) {
        if (holder.getItemViewType() == 3) {
            bindInputItem(holder, item);
        } else if (holder.getItemViewType() == 2) {
            bindDropDownItem(holder, item);
        }
    }

    private void bindDropDownItem(BaseViewHolder holder, CheckItemOptionList item) {
        if (ObjectUtil.checkNotNull(item.getOptionName())) {
            holder.setText(R.id.tv_bcciobdd_battery_check_item_name, item.getOptionName());
        }
        // Both value views receive the same text below, and this pair decides which of them is
        // visible: the scan view for scan data, the normal one otherwise.
        holder.setGone(R.id.tv_bcciobdd_battery_check_item_value, !isScanData);
        holder.setGone(R.id.tv_bcciobdd_battery_check_item_value_scan, isScanData);
        // A chosen description is shown in a fixed dark colour. Otherwise the placeholder, or a
        // default prompt when there is none, is shown in red once a battery operate value has been
        // recorded on the item, and in grey before that.
        if (ObjectUtil.checkNotNull(item.getOptionValueDesc())) {
            holder.setTextColor(R.id.tv_bcciobdd_battery_check_item_value, Color.parseColor("#FF0A0F1A"));
            holder.setText(R.id.tv_bcciobdd_battery_check_item_value, item.getOptionValueDesc());

            holder.setTextColor(R.id.tv_bcciobdd_battery_check_item_value_scan, Color.parseColor("#FF0A0F1A"));
            holder.setText(R.id.tv_bcciobdd_battery_check_item_value_scan, item.getOptionValueDesc());
        } else {
            holder.setTextColor(R.id.tv_bcciobdd_battery_check_item_value, ObjectUtil.checkNotNull(item.getBatteryNormalValidOperate()) ? ContextCompat.getColor(mContext, R.color.red500) : Color.parseColor("#FF8B93A3"));
            holder.setText(R.id.tv_bcciobdd_battery_check_item_value, ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getPlaceHolder()) ? item.getPlaceHolder() : "请选择能力标准");

            holder.setTextColor(R.id.tv_bcciobdd_battery_check_item_value_scan, ObjectUtil.checkNotNull(item.getBatteryNormalValidOperate()) ? ContextCompat.getColor(mContext, R.color.red500) : Color.parseColor("#FF8B93A3"));
            holder.setText(R.id.tv_bcciobdd_battery_check_item_value_scan, ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getPlaceHolder()) ? item.getPlaceHolder() : "请选择能力标准");
        }
        if (item.isOptionEditable()) {
            holder.setGone(R.id.tv_bcciobdd_battery_check_item_arrow, true);
        } else {
            holder.setGone(R.id.tv_bcciobdd_battery_check_item_arrow, false);
        }
        // Rows that are not editable ignore taps. Editable rows ask the host to validate first,
        // and the picker opens only from the host's callback.
        View.OnClickListener onClickListener = v -> {
            if (!item.isOptionEditable()) {
                return;
            }

            // Picker rows and input rows pass the same arguments here, except the first flag: it
            // is true for picker rows and false in onInputClick.
            view.onlineCheckBeforeUpdate(true, false,
                "inputText", "", itemSv, optionModel, (isValid) -> showDropDownDialog(item, holder, isValid));
        };
        holder.getView(R.id.ll_bcciobdd_online_battery_drop_down).setOnClickListener(onClickListener);
    }

    /**
     * Clears the helper's dialog-showing flag first, before any early return, so a refused
     * validation still leaves the flag reset.
     */
    private void showDropDownDialog(CheckItemOptionList item, BaseViewHolder holder, Boolean isValid) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (!isValid) {
            return;
        }
        if (!ObjectUtil.checkNotNull(item)) {
            return;
        }

        if (!ObjectUtil.checkNotNull(item.getDropDownValues())) {
            return;
        }
        // The names and values of the drop-down entries are copied into two parallel lists in the
        // same order, and the picker shows the names as a single unlinked column.
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> dataValue = new ArrayList<>();
        for (int i = 0; i < item.getDropDownValues().size(); i++) {
            data.add(item.getDropDownValues().get(i).getName());
            dataValue.add(item.getDropDownValues().get(i).getValue());
        }
        ArrayList<List<String>> datas = new ArrayList<>();
        datas.add(data);
        ScrollPickerPopup mPickerDialog = new ScrollPickerPopup(mContext);
        mPickerDialog.setNotLinkData(datas);
        mPickerDialog.setTitleText("请选择" + item.getOptionName());
        mPickerDialog.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
        mPickerDialog.setLeftBtnClick(v -> mPickerDialog.dismiss());
        mPickerDialog.setRightBtnType(THBottomPopupRightBtnType.TEXT);
        mPickerDialog.setRightBtnClick(v -> {
            if (ObjectUtil.checkNotNull(mPickerDialog)) {
                if (ObjectUtil.checkNotNull(mPickerDialog.getResult())) {
                    mPickerDialog.dismiss();
                    // The chosen name is mapped back to its value by position. For entries
                    // [{A,1},{B,2}], picking "B" gives index 1 and stores value "2". With
                    // duplicate names, indexOf returns the first match, so that entry's value is
                    // stored.
                    int index = data.indexOf(mPickerDialog.getResult());
                    if (dataValue.size() > index) {
                        item.setOptionValue(dataValue.get(index));
                    }
                    // The description is stored and the row rebound before the validity check, so
                    // the choice stays on the item even when no request is sent.
                    item.setOptionValueDesc(mPickerDialog.getResult());
                    notifyItemChanged(holder.getAdapterPosition());
                    // The check request is sent only when every row, this one included, passes
                    // checkIsValid.
                    if (allItemsValid(getData())) {
                        InspectionItem itemRequest = buildCheckRequest(getmCheckId(), getmRecId(), getmItemSv());
                        if (mContext instanceof OnlineCheckRoutineCheckV2Activity) {
                            OnlineCheckHelper.getInstance().getCheckResult(((OnlineCheckRoutineCheckV2Activity) mContext), itemRequest, new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    // Unlike handleScanMessage, this callback does not check
                                    // msg.what. A null result still reaches handleCheckResult,
                                    // which then reports null to the listener.
                                    SmartDeviceCheckResult checkResult = (SmartDeviceCheckResult) msg.obj;
                                    handleCheckResult(checkResult);
                                    return false;
                                }
                            });
                        }
                    }
                }
            }
        });

        // The picker is shown only when the adapter's context is an Activity. Otherwise nothing
        // appears, although the dialog flag has already been cleared.
        if (mContext instanceof Activity) {
            mPickerDialog.show(((Activity) mContext));
        }
    }

    /**
     * Runs when the host answers the validation request for an input row. On success the field
     * becomes focusable, takes focus and asks for the soft keyboard; the flag 1 is
     * InputMethodManager.SHOW_IMPLICIT. On failure the field stays unfocusable, so the next tap
     * goes through validation again.
     */
    private void onInputConfirmed(EditTextInputImpl editText, Boolean isValid) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (isValid) {
            setInputEnabled(editText, true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ObjectUtil.checkNotNull(inputManager) && inputManager.isActive()) {
                inputManager.showSoftInput(editText, 1);
            }
        }
    }

    /**
     * Runs on each tap of the field while it is still unfocusable. The host decides, through
     * onlineCheckBeforeUpdate, whether editing may start.
     */
    private void onInputClick(EditTextInputImpl editText, View v) {
        view.onlineCheckBeforeUpdate(false, false,
            "inputText", "", itemSv, optionModel, (isValid) -> onInputConfirmed(editText, isValid));
    }

    /**
     * Binds one numeric-entry row: the photo buttons, the hint and input filters from the option
     * rule, the focus state, and listeners that keep the item's value in step with the text and
     * submit when the keyboard closes. Hint and filters are reset on each bind because views are
     * recycled between rows.
     */
    private void bindInputItem(BaseViewHolder holder, CheckItemOptionList item) {
        if (ObjectUtil.checkNotNull(item.getOptionName())) {
            holder.setText(R.id.tv_bcciobi_battery_check_item_name, item.getOptionName());
        }

        THButton btnMustTakePhoto = holder.getView(R.id.btn_bcciobi_must_take_photo);
        THTextButton btnChooseOrCaptureImage = holder.getView(R.id.tb_bcciobi_choose_take_photo);
        THTextView btnViewPhoto = holder.getView(R.id.tv_bcciobi_view_photo);
        //按钮居中显示
        btnChooseOrCaptureImage.setGravity(Gravity.CENTER);
        holder.addOnClickListener(R.id.btn_bcciobi_must_take_photo);
        holder.addOnClickListener(R.id.tb_bcciobi_choose_take_photo);
        holder.addOnClickListener(R.id.tv_bcciobi_view_photo);
        // Text editability and photo editability are separate flags. show governs only the two
        // capture buttons.
        boolean editable = item.isOptionEditable();
        boolean show = item.isOptionPhotoEditable();
        btnMustTakePhoto.setEnabled(show);
        btnChooseOrCaptureImage.setEnabled(show);
        btnMustTakePhoto.setButtonEnable(show);
        btnChooseOrCaptureImage.setButtonEnabled(show);
        //判断电池是否存在错误图
        OnlineImageScreenInfoModel error = null;
        // Picks the first error image entry whose scene type equals this row's option key. A null
        // list, key or entry leaves error null.
        if (ObjectUtil.checkNotNull(errorImageInfoList)) {
            if (ObjectUtil.checkNotNull(item.getOptionKey())) {
                for (OnlineImageScreenInfoModel errorImageScreenInfo : errorImageInfoList) {
                    if (ObjectUtil.checkNotNull(errorImageScreenInfo)) {
                        if (TextUtils.equals(errorImageScreenInfo.getImageSceneType(), item.getOptionKey())) {
                            error = errorImageScreenInfo;
                            break;
                        }
                    }
                }
            }
        }
        // With photos enabled, an existing error image takes precedence and only the view button
        // shows. Otherwise needPhoto 1 shows the mandatory capture button and 0 the
        // choose-or-capture button. Any other value hides all three but keeps the capture button's
        // space as INVISIBLE.
        if (isNeedPhoto) {
            if (ObjectUtil.checkNotNull(error)) {
                btnMustTakePhoto.setVisibility(View.GONE);
                btnChooseOrCaptureImage.setVisibility(View.GONE);
                btnViewPhoto.setVisibility(View.VISIBLE);
            } else if (item.getNeedPhoto() == 1) {
                //拍摄按钮
                btnMustTakePhoto.setVisibility(View.VISIBLE);
                btnChooseOrCaptureImage.setVisibility(View.GONE);
                btnViewPhoto.setVisibility(View.GONE);
            } else if (item.getNeedPhoto() == 0) {
                //拍摄选择按钮
                btnMustTakePhoto.setVisibility(View.GONE);
                btnChooseOrCaptureImage.setVisibility(View.VISIBLE);
                btnViewPhoto.setVisibility(View.GONE);
            } else {
                btnMustTakePhoto.setVisibility(View.INVISIBLE);
                btnChooseOrCaptureImage.setVisibility(View.GONE);
                btnViewPhoto.setVisibility(View.GONE);
            }
        } else {
            btnMustTakePhoto.setVisibility(View.GONE);
            btnChooseOrCaptureImage.setVisibility(View.GONE);
            btnViewPhoto.setVisibility(View.GONE);
        }

        EditTextInputImpl editText = holder.getView(R.id.et_bcciobi_battery_check_item);
        OptionRule optionRule = item.getOptionRule();
        String mMin = null;
        // The layout's hint and no filters, until a rule below sets its own.
        editText.setHint("请输入");
        editText.setFilters(new InputFilter[]{});
        if (optionRule != null) {
            InputNumConfig inputNumConfig = optionRule.getInputNumConfig();
            if (inputNumConfig != null) {
                mMin = inputNumConfig.getMin();
                String mMax = inputNumConfig.getMax();
                String maxLength = inputNumConfig.getMaxLength();
                // Hint and filters are set only when both bounds are present; a missing bound
                // leaves the reset hint and the empty filters. The error variant of the hint is
                // used once a battery operate value exists on the item.
                if (ObjectUtil.checkNotNull(mMax) && ObjectUtil.checkNotNull(mMin)) {
                    if (ObjectUtil.checkNotNull(item.getBatteryNormalValidOperate())) {
                        editText.setHint(FormatUtils.fromHtml(mContext.getString(R.string.business_check_car_check_input_num_hint_with_region_error, mMin, mMax)));
                    } else {
                        editText.setHint(FormatUtils.fromHtml(mContext.getString(R.string.business_check_car_check_input_num_hint_with_region, mMin, mMax)));
                    }

                    // Scan rows get no filters. Other rows get a DecimalInputFilter built from the
                    // parsed max, plus a LengthFilter of maxLength characters when maxLength is
                    // given.
                    if (isScanData) {
                        editText.setFilters(new InputFilter[]{});
                    } else {
                        if (ObjectUtil.checkNotNull(maxLength)) {
                            editText.setFilters(new InputFilter[]{new DecimalInputFilter(Double.parseDouble(mMax)), new InputFilter.LengthFilter(NumericStringUtil.stringToInt(maxLength))});
                        } else {
                            editText.setFilters(new InputFilter[]{new DecimalInputFilter(Double.parseDouble(mMax))});
                        }
                    }
                }
                // The unit is set whenever an input config exists, even when min or max is
                // missing.
                holder.setText(R.id.tv_bcciobi_battery_check_item_unit, item.getOptionUnit());
            } else {
                holder.setText(R.id.tv_bcciobi_battery_check_item_name, "");
                holder.setText(R.id.tv_bcciobi_battery_check_item_unit, "");
                editText.setFilters(new InputFilter[]{});
            }
        }
        //光标是否显示
        if (item.isFocuable()) {
            // Restores focus from the item's flag, which onFocusChanged keeps current, so a rebind
            // keeps the cursor in the row being edited.
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
        editText.setHasPointerLength(false);
        editText.setPosition(holder.getAdapterPosition());
        // Final copy of the minimum for the keyboard callback. It is null when the row has no
        // input config.
        final String minString = mMin;
        KeyboardListenFrameLayout frameLayout = holder.getView(R.id.fl_bcciobi_battery_check_item);
        // Scan rows show the read-only scan text and hide the input frame, with a lighter unit
        // colour.
        holder.setGone(R.id.tv_bcciobi_battery_check_item_place, isScanData);
        if (isScanData) {
            holder.setTextColor(R.id.tv_bcciobi_battery_check_item_unit, ContextCompat.getColor(mContext, R.color.gray400));
        } else {
            holder.setTextColor(R.id.tv_bcciobi_battery_check_item_unit, ContextCompat.getColor(mContext, R.color.gray600));
        }
        holder.setGone(R.id.tv_bcciobi_battery_check_item_scan_data, isScanData);
        holder.setGone(R.id.fl_bcciobi_battery_check_item, !isScanData);
        // The field starts unfocusable but enabled and clickable, so the first tap reaches
        // onInputClick instead of opening the keyboard directly.
        setInputEnabled(editText, false);
        editText.setOnClickListener(v -> onInputClick(editText, v));
        editText.setOnStateListener(new EditTextInputImpl.StateListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The keyboard listener exists only while this field has focus, so only the
                // focused row submits when the keyboard hides. Losing focus also makes the field
                // unfocusable again, so further editing needs a new validated tap.
                if (hasFocus) {
                    item.setFocuable(true);
                    frameLayout.setOnKeyboardStateChangedListener((keyboardState) -> onKeyboardStateChanged(holder, item, editText, minString, keyboardState));
                } else {
                    item.setFocuable(false);
                    frameLayout.setOnKeyboardStateChangedListener(null);
                    setInputEnabled(editText, false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the item's value equal to the text. A non-null stored value is replaced
                // when the text differs, and a null stored value takes the text. For a stored "12"
                // and typed "123", the item becomes "123".
                if (ObjectUtil.checkNotNull(s) && ObjectUtil.checkNotNull(item.getOptionValue()) && !TextUtils.equals(s, item.getOptionValue())) {
                    item.setOptionValue(s.toString());
                } else if (ObjectUtil.checkNull(item.getOptionValue())) {
                    item.setOptionValue(s.toString());
                }
            }

            @Override
            public void onSelectionChanged(int selStart, int selEnd) {

            }

            @Override
            public void onExtractedText(ExtractedText extractedText) {

            }

            // -2: keyboard hidden, submit the entered value
            private void onKeyboardStateChanged(BaseViewHolder holder, CheckItemOptionList item, EditTextInputImpl editText, String minString, int keyboardState) {
                if (keyboardState == -2) {
                    submitInput(holder, item, editText.getTextString(), minString);
                }
            }
        });
        // The scan text is cleared first so a recycled view never shows a previous row's value.
        holder.setText(R.id.tv_bcciobi_battery_check_item_scan_data, "");
        if (ObjectUtil.checkNotNull(item.getOptionValue())) {
            editText.setText(item.getOptionValue());
            holder.setText(R.id.tv_bcciobi_battery_check_item_scan_data, item.getOptionValue());
        } else {
            // Setting the text to empty may report a change through the listener above, which
            // would write "" into the item. Putting the stored value back leaves the item as it
            // was.
            String storedValue = item.getOptionValue();
            editText.setText("");
            item.setOptionValue(storedValue);
        }
        // Runs last so the row's editable flag overrides the enabled state that setInputEnabled
        // forced to true.
        editText.setEnabled(editable);
    }

    /**
     * Called when the keyboard hides over a focused input row. Calls inside the throttle window
     * are dropped.
     */
    private void submitInput(BaseViewHolder holder, CheckItemOptionList item, String text, String min) {
        if (FastDoubleClickUtils.isFastDoubleClick(FAST_CLICK_KEY, 1000L)) {
            return;
        }
        // A number below the minimum stops here, before the request and before keyBoardDown. With
        // min "10" and text "9.5", compareTo gives -1 and nothing is sent. An empty min or text
        // skips the test, and text that BigDecimal cannot parse goes on to the validity check.
        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(text)) {
            try {
                BigDecimal decimalMin = new BigDecimal(min);
                BigDecimal decimal = new BigDecimal(text);
                if (decimal.compareTo(decimalMin) < 0) {
                    return;
                }
            } catch (Exception e) {

            }
        }

        // The request covers all rows, not only this one. It is sent only when each row passes
        // checkIsValid and the context is the routine check activity.
        if (allItemsValid(getData())) {
            checkInProgress = true;
            InspectionItem itemRequest = buildCheckRequest(getmCheckId(), getmRecId(), getmItemSv());
            if (mContext instanceof OnlineCheckRoutineCheckV2Activity) {
                OnlineCheckHelper.getInstance().getCheckResult(((OnlineCheckRoutineCheckV2Activity) mContext), itemRequest, (msg) -> handleScanMessage(msg));
            }
        } else {
            checkInProgress = false;
        }
        // The listener hears keyBoardDown whether or not a request was sent.
        if (ObjectUtil.checkNotNull(updateCheckState)) {
            updateCheckState.keyBoardDown();
        }
    }

    /**
     * Handles the result for the keyboard path. A message whose what is MSG_WHAT_RESULT and whose
     * result is non-null goes to handleCheckResult, and any other what reports null to the
     * listener. Without a listener, both cases are skipped.
     */
    private boolean handleScanMessage(Message msg) {
        if (msg.what == MSG_WHAT_RESULT) {
            SmartDeviceCheckResult checkResult = (SmartDeviceCheckResult) msg.obj;
            if (ObjectUtil.checkNotNull(checkResult)) {
                if (ObjectUtil.checkNotNull(updateCheckState)) {
                    handleCheckResult(checkResult);
                }
            }
        } else if (ObjectUtil.checkNotNull(updateCheckState)) {
            updateCheckState.update(null);
        }
        return false;
    }

    /**
     * Returns true for an empty list, so a list with no rows counts as complete.
     */
    private boolean allItemsValid(List<CheckItemOptionList> data) {
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).checkIsValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The field is always left enabled and clickable. key only toggles focusability in both touch
     * and non-touch mode, which is how the adapter switches between tap-to-validate and typing.
     */
    private void setInputEnabled(EditTextInputImpl editText, boolean key) {
        editText.setEnabled(true);
        editText.setFocusable(key);
        editText.setFocusableInTouchMode(key);
        editText.setClickable(true);
    }

    /**
     * Builds a MANUAL request from every non-null row, copying the key and value only when
     * present, so a row without a value still adds an item carrying just its key. Returns null
     * when any id or the data list is missing.
     */
    private InspectionItem buildCheckRequest(String checkId, String recId, String itemSv) {
        if (!ObjectUtil.checkNotNull(checkId)) {
            return null;
        }
        if (!ObjectUtil.checkNotNull(recId)) {
            return null;
        }
        if (!ObjectUtil.checkNotNull(itemSv)) {
            return null;
        }
        if (!ObjectUtil.checkNotNull(getData())) {
            return null;
        }
        final ArrayList<OptionItem> items = new ArrayList<>();
        InspectionItem request = new InspectionItem();
        request.setCheckId(checkId);
        request.setRecId(recId);
        request.setItemSv(itemSv);
        ManualInputInfo manualInputInfo = new ManualInputInfo();

        for (CheckItemOptionList customer : getData()) {
            if (!ObjectUtil.checkNotNull(customer)) {
                continue;
            }
            OptionItem item = new OptionItem();
            if (ObjectUtil.checkNotNull(customer.getOptionKey())) {
                item.setOptionKey(customer.getOptionKey());
            }
            if (ObjectUtil.checkNotNull(customer.getOptionValue())) {
                item.setOptionValue(customer.getOptionValue());
            }
            items.add(item);
        }
        request.setOperateType("MANUAL");
        manualInputInfo.setInputOptionList(items);
        request.setManualInputInfo(manualInputInfo);
        return request;
    }

    /**
     * Before reading the result, this removes the first bootAbilityValue entry from the option
     * model's error image info list, and the entry at the same index of its error image list,
     * treating the two as parallel. A NOMINAL_VALID_ERROR then leads to the dialog. Without one,
     * the result is reported and the config is requested.
     */
    private void handleCheckResult(SmartDeviceCheckResult checkResult) {
        if (checkResult != null) {
            if (optionModel != null) {
                // This is the option model's list, not the adapter's errorImageInfoList field that
                // bindInputItem reads.
                List<OnlineImageScreenInfoModel> errorImageInfoList = optionModel.getErrorImageInfoList();
                if (ObjectUtil.checkNotNull(errorImageInfoList)) {
                    for (int i = 0; i < errorImageInfoList.size(); i++) {
                        if (TextUtils.equals("bootAbilityValue", errorImageInfoList.get(i).getImageSceneType())) {
                            // Only the first match is removed, and the same index is removed from
                            // errorImageList only when that list is long enough to have it.
                            errorImageInfoList.remove(i);
                            List<String> errorImageList = optionModel.getErrorImageList();
                            if (ObjectUtil.checkNotNull(errorImageList) && errorImageList.size() > i) {
                                errorImageList.remove(i);
                            }
                            break;
                        }
                    }
                }
            }
            List<CheckIdentifyErrorModel> checkIdentifyErrorInfos = checkResult.getCheckIdentifyErrorInfos();
            CheckIdentifyErrorModel error = null;
            if (ObjectUtil.checkNotNull(checkIdentifyErrorInfos)) {
                for (CheckIdentifyErrorModel checkIdentifyErrorModel : checkIdentifyErrorInfos) {
                    if (checkIdentifyErrorModel != null) {
                        // Only the first NOMINAL_VALID_ERROR entry is used, and null entries are
                        // skipped.
                        if (TextUtils.equals("NOMINAL_VALID_ERROR", checkIdentifyErrorModel.getCheckIdentifyErrorCode())) {
                            error = checkIdentifyErrorModel;
                            break;
                        }
                    }
                }
            }
            if (error != null) {
                // The dialog targets the bootAbilityValue row. If the list has no such row,
                // nothing is shown and the listener is not told.
                int position = -1;
                CheckItemOptionList item = null;
                if (ObjectUtil.checkNotNull(mData)) {
                    for (int i = 0; i < mData.size(); i++) {
                        CheckItemOptionList checkItemOptionList = mData.get(i);
                        if (checkItemOptionList != null) {
                            if (TextUtils.equals(checkItemOptionList.getOptionKey(), "bootAbilityValue")) {
                                item = checkItemOptionList;
                                position = i;
                                break;
                            }
                        }
                    }
                }
                if (item != null) {
                    // The dialog's choice comes back through onBatteryOperateSelected, with the
                    // operate type and whether the user confirmed.
                    view.showNormalValidDialog(optionModel, position, item.getOptionKey(), item.isOptionPhotoEditable(), error, checkResult.getCommonCheckResultList(), (operateType, isConfirm) -> onBatteryOperateSelected(checkResult, operateType, isConfirm));
                }
            } else {
                // Without a listener, neither the update nor the config request happens.
                if (ObjectUtil.checkNotNull(updateCheckState)) {
                    updateCheckState.update(checkResult);
                    requestOptionShowConfig(checkResult.getId());
                }
            }
        } else {
            // A null result is passed on to the listener as null.
            if (ObjectUtil.checkNotNull(updateCheckState)) {
                updateCheckState.update(checkResult);
            }
        }
    }

    /**
     * Stores the chosen operate type on the result and passes the result to the listener. The
     * listener receives the same object, so clearing the id and status afterwards for a declined
     * dialog changes the instance it holds. Only a confirmed choice sends the result id with the
     * config request; a declined one sends an empty string.
     */
    private void onBatteryOperateSelected(SmartDeviceCheckResult checkResult, String operateType, Boolean isConfirm) {
        checkResult.setBatteryNormalValidOperate(operateType);
        if (ObjectUtil.checkNotNull(updateCheckState)) {
            updateCheckState.update(checkResult);
        }
        if (!isConfirm) {
            checkResult.setId("");
            checkResult.setCheckStatus("");
        }
        String id = "";
        if (isConfirm) {
            id = checkResult.getId();
        }
        requestOptionShowConfig(id);
    }

    /**
     * Stores the id on the host, then builds the config request from checkId and the option
     * model's item sv, option type and option sv. When the host signals completion, the outer row
     * is refreshed. optionModel must be set before this runs.
     */
    private void requestOptionShowConfig(String id) {
        view.setBatteryResultId(id);
        OnlineCheckBatteryOptionShowConfigRequestModel request = new OnlineCheckBatteryOptionShowConfigRequestModel();
        request.setCheckId(checkId);
        request.setItemSv(optionModel.getItemSv());
        request.setChooseOptionResultOperateType("MANUAL");
        request.setChooseOptionType(optionModel.getOptionType());
        request.setChooseOptionSv(optionModel.getOptionSv());
        view.getBatteryOptionShowConfig(request.getChooseOptionResultOperateType(), request, detailModel, () -> {
            refreshList();
        });
    }

    private void refreshList() {
        view.refreshRecyclerView(true, position);
    }

    /**
     * Read by both check paths when they build the request.
     */
    public String getmCheckId() {
        return checkId;
    }

    public void setmCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getmItemSv() {
        return itemSv;
    }

    public void setmItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public String getmRecId() {
        return recId;
    }

    public void setmRecId(String recId) {
        this.recId = recId;
    }

    /**
     * The detail model is only passed along to getBatteryOptionShowConfig.
     */
    public void setAncestralItem(OnlineRoutineCheckDetailModel item) {
        detailModel = item;
    }

    /**
     * Read only during bind, so rows must be rebound to reflect a changed list.
     */
    public void setErrorImageInfoList(List<OnlineImageScreenInfoModel> errorImageInfoList) {
        this.errorImageInfoList = errorImageInfoList;
    }

    /**
     * Like the scan flag, this is read during bind and needs a rebind to take effect.
     */
    public void setIsNeedPhoto(boolean isNeedPhoto) {
        this.isNeedPhoto = isNeedPhoto;
    }

    public void setIsScanData(boolean isScanData) {
        this.isScanData = isScanData;
    }

    public void setItemSerialNumber(String key) {
        this.itemSerialNumber = key;
    }

    /**
     * Also passed to onlineCheckBeforeUpdate on every tap, so it is set before rows become
     * interactive.
     */
    public void setOnlineRoutineCheckOptionModel(OnlineRoutineCheckOptionModel optionModel) {
        this.optionModel = optionModel;
    }

    /**
     * Replaces any earlier listener. Passing null stops keyboard-path results from reaching
     * handleCheckResult.
     */
    public void setUpdateCheckState(CheckStateListener view) {
        this.updateCheckState = view;
    }

    /**
     * Host hooks: keyBoardDown follows each submission that passes the throttle and the minimum
     * test, and update receives a check result, or null when none arrived.
     */
    public interface CheckStateListener {
        void keyBoardDown();

        void update(SmartDeviceCheckResult result);
    }
}
