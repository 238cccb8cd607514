/*
 * Provides a screen for entering or correcting a VIN. It uses either a grid of one-character cells
 * typed through an in-page keyboard, or, when isHKG() is true, a text field typed through a
 * KeyboardPopup. onCreate reads the intent extras and then builds the title bar and views.
 * vinChars and selectPos are the shared state: appendChar, deleteLastChar, setVinCode and the
 * paste action change them, and vinAdapter is refreshed after each change. On confirm the code
 * opens VINSearchResultActivity, returns the VIN as an activity result, or, for the
 * "carModificationRegulation" channel, queries vehicles by VIN first. Leaving via back may post a
 * VehicleInfo event on EventBus.
 */
package com.dortemex.android.business.vincode.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.vincode.adapter.VINKeyboardAdapter;
import com.dortemex.android.business.vincode.adapter.VinEditAdapter;
import com.dortemex.android.business.vincode.model.VinSearchItemModel;
import com.dortemex.android.business.vincode.model.VinSearchResultModel;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.keyboard.THKeyboardView;
import com.dortemex.android.lib.uikit.keyboard.KeyboardPopup;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.VehicleInfo;
import logging.Logger2;
import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VINEditActivity extends TuhuShopBaseActivity {

    /**
     * One entry per cell, each a one-character string or "" for an empty cell; setVinCode pads it
     * to the current mode's cell count, so its size is the number of cells the grid shows.
     */
    private List<String> vinChars = new ArrayList<>();
    /**
     * Length that confirm requires in 17-cell mode, and the cap applied to pasted text.
     */
    private int vinLength = 17;

    /**
     * One adapter serves both grids; visibility decides which grid the user sees, so switching
     * modes only needs new data.
     */
    private VinEditAdapter vinAdapter;

    private RecyclerView vinRecyclerView;
    private RecyclerView vin13RecyclerView;

    /**
     * Holds the in-page number and letter keys; it is hidden when the last cell is filled or
     * cancel is pressed, and shown again when a cell is tapped.
     */
    private RelativeLayout keyboardLayout;

    private boolean hasCarInfo;

    /**
     * VIN from the "vinCode" extra; it prefills the text field and is compared with the final
     * value in trackModification.
     */
    private String originalVin;

    private boolean secondCarVinLookup;

    /**
     * Created lazily by showKeyboard, which only the isHKG() path calls; it stays null otherwise,
     * which hideInput checks.
     */
    private KeyboardPopup keyboardWindow;
    /**
     * Name of the launching screen; when it equals "VINSearchResultActivity", confirm and back
     * skip the channel-specific handling.
     */
    private String frontPage;
    /**
     * From "isEdit"; when true the VIN is handed back with setResult instead of opening the result
     * screen.
     */
    private boolean editMode;

    private THTextButton switchButton;

    /**
     * 11 keys, one row of the 11-column number grid.
     */
    private String[] numberKeys = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-"
    };
    /**
     * 27 entries filling three rows of the 9-column letter grid; onCharKeyClick writes a key's
     * string for bt_vin_code clicks and deletes for iv_vin_delete clicks.
     */
    private String[] charKeys = {
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O",
            "A", "S", "D", "F", "G", "H", "J", "K", "P",
            "Z", "X", "C", "V", "B", "N", "M",
            "L",
            "delete"
    };

    /**
     * Index of the cell the next key writes into; -1 after the last cell is filled, until a cell
     * is tapped or another key moves it back to 0.
     */
    private int selectPos = 0;

    private AppCompatEditText hkgVinEditText;

    /**
     * True shows 17 cells and enforces the full length on confirm; false shows 13 cells with no
     * length check. initIntentData turns it off for a short incoming VIN, and initViews forces it
     * off when isHKG() is true.
     */
    private boolean vin17Mode = true;
    private boolean needConfirm;
    private String channel;
    /**
     * Image reference from "vinImg", passed on unchanged in results and in the back event.
     */
    private String vinImage;

    /**
     * Hides only the in-page keyboard and keeps the entered cells; trackViewOnClick reports the
     * click to the analytics library, as at the end of each click handler.
     */
    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // 点击取消按钮
        keyboardLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPasteClick(View v) {
        pasteFromClipboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles between the 17-cell and 13-cell grids, swaps the button label, and discards the
     * entered VIN.
     */
    @SensorsDataInstrumented
    private void onSwitchClick(View v) {
        if (vin17Mode) {
            vin17Mode = false;
            switchButton.setButtonText("切换为17位VIN码");
            vin13RecyclerView.setVisibility(View.VISIBLE);
            vinRecyclerView.setVisibility(View.GONE);
        } else {
            vin17Mode = true;
            switchButton.setButtonText("不是17位VIN码，点击切换");
            vin13RecyclerView.setVisibility(View.GONE);
            vinRecyclerView.setVisibility(View.VISIBLE);
        }

        // Runs after vin17Mode flips so the cleared list is padded to the new mode's size, e.g. 13
        // empty cells after leaving 17-cell mode; the adapter is then given vinChars again because
        // setVinCode can replace that list.
        setVinCode("");
        vinAdapter.setSelectPos(selectPos);
        vinAdapter.setNewData(vinChars);
        vinAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tapping a cell reopens the keyboard if it is hidden and moves the selection there, so the
     * next key overwrites that cell.
     */
    private void onVinItemClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.bt_vin_code) {
            if (keyboardLayout.getVisibility() == View.GONE) {
                keyboardLayout.setVisibility(View.VISIBLE);
            }
            selectPos = position;
            vinAdapter.setSelectPos(position);
            vinAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from onDestroy so a showing popup is dismissed along with the activity.
     */
    private void hideInput() {
        if (keyboardWindow != null && keyboardWindow.isShowing()) {
            keyboardWindow.dismiss();
        }
    }

    /**
     * Number keys only report bt_vin_code clicks; the key's label is read from the adapter data by
     * position and written through appendChar.
     */
    private void onNumberKeyClick(VINKeyboardAdapter numberKeyboardAdapter, BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.bt_vin_code) {
            appendChar(numberKeyboardAdapter.getData().get(position));
        }
    }

    /**
     * When opened from VINSearchResultActivity it just closes. Otherwise, outside edit mode or on
     * the "carModificationRegulation" channel, it posts a VehicleInfo holding vinImage before
     * closing; in edit mode on other channels nothing is posted.
     */
    private void handleBack() {
        // 返回
        if (ObjectUtil.checkNotNull(frontPage)) {
            if (frontPage.equals("VINSearchResultActivity")) {
                finishTransparent();
                return;
            }
        }
        if (!editMode || TextUtils.equals(channel, "carModificationRegulation")) {
            EventBus.getDefault().post(new VehicleInfo(0, null, "", vinImage));
        }
        finishTransparent();
    }


    private void initIntentData() {
        Bundle bundle;
        // Without extras every field keeps its default and setVinCode is not called, so vinChars
        // stays empty.
        if (getIntent().getExtras() == null) {
            return;
        }
        bundle = getIntent().getExtras();
        String vin = bundle.getString("vinCode", "");
        originalVin = vin;
        vinImage = bundle.getString("vinImg", "");
        frontPage = getIntent().getStringExtra("frontPage");
        // Chooses the mode from the incoming VIN: a 10-character VIN gives 13-cell mode, while an
        // empty one or one of 14 or more characters gives 17-cell mode.
        if (!TextUtils.isEmpty(vin) && vin.length() < 14) {
            vin17Mode = false;
        } else {
            vin17Mode = true;
        }
        // Must follow the mode choice, because setVinCode pads or trims according to vin17Mode.
        setVinCode(vin);
        hasCarInfo = bundle.getBoolean("isHaveCarInfo", false);
        editMode = bundle.getBoolean("isEdit", false);
        secondCarVinLookup = bundle.getBoolean("isGetVehicleByVinForSecondCar", false);
        channel = getIntent().getStringExtra("channel");
        needConfirm = bundle.getBoolean("needConfirm", true);
    }

    /**
     * In isHKG() mode it also drops the last character of the text field. It then clears the cell
     * under the selection and steps back one, clamped at 0. Example: after typing into cells 0 and
     * 1, selectPos is 2, so delete clears cell 2 and selects 1. With selectPos at -1 the grid is
     * left unchanged.
     */
    private void deleteLastChar() {
        if (isHKG()) {
            Editable editable = hkgVinEditText.getEditableText();
            if (hkgVinEditText.getText() != null && hkgVinEditText.getText().length() > 0) {
                editable.delete(hkgVinEditText.getText().toString().length() - 1,
                        hkgVinEditText.getText().toString().length());
            }
        }
        if (selectPos == -1) {
            return;
        }
        vinChars.set(selectPos, "");
        selectPos--;

        if (selectPos < 0) {
            selectPos = 0;
        }
        vinAdapter.setSelectPos(selectPos);
        vinAdapter.notifyDataSetChanged();
    }

    /**
     * Calls EditText.setShowSoftInputOnFocus(false) through reflection so focusing the field does
     * not raise the system keyboard; any exception is only printed.
     */
    private void disableSystemKeyboard(EditText editText) {
        try {
            Method showSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            showSoftInputOnFocus.setAccessible(true);
            showSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        LinearLayout llChnVin = findViewById(R.id.ll_chn_vin);
        LinearLayout llHkgVin = findViewById(R.id.ll_hkg_vin);
        hkgVinEditText = findViewById(R.id.et_vin_hkg);
        disableSystemKeyboard(hkgVinEditText);

        // isHKG() forces 13-cell mode and swaps the cell grid for the text-field layout,
        // overriding the mode set by initIntentData.
        if (isHKG()) {
            vin17Mode = false;
            llChnVin.setVisibility(View.GONE);
            llHkgVin.setVisibility(View.VISIBLE);
        } else {
            llChnVin.setVisibility(View.VISIBLE);
            llHkgVin.setVisibility(View.GONE);
        }

        keyboardLayout = findViewById(R.id.rl_keyboard);
        switchButton = findViewById(R.id.tv_ohter_vin_change);
        vinRecyclerView = findViewById(R.id.rv_vin);
        vin13RecyclerView = findViewById(R.id.rv_vin_13);
        vin13RecyclerView.setVisibility(View.GONE);

        TextView cancelTextView = findViewById(R.id.tv_cancel);
        TextView pasteTextView = findViewById(R.id.tv_paste);
        cancelTextView.setOnClickListener(this::onCancelClick);
        pasteTextView.setOnClickListener(this::onPasteClick);

        // Each grid's column count equals its cell count, so all cells sit on one row.
        GridLayoutManager vinLayoutManager = new GridLayoutManager(this, 17);
        GridLayoutManager vin13LayoutManager = new GridLayoutManager(this, 13);
        vinRecyclerView.setLayoutManager(vinLayoutManager);
        vin13RecyclerView.setLayoutManager(vin13LayoutManager);

        vinAdapter = new VinEditAdapter(this);
        vinAdapter.setSelectPos(selectPos);

        vinRecyclerView.setAdapter(vinAdapter);
        vin13RecyclerView.setAdapter(vinAdapter);
        switchButton.setOnClickListener(this::onSwitchClick);
        // 设置数据
        vinAdapter.setNewData(vinChars);
        vinAdapter.setOnItemChildClickListener(this::onVinItemClick);

        // Fills the text field with the incoming VIN as given, without the padding or trimming
        // applied to vinChars.
        hkgVinEditText.setText(originalVin);

        RecyclerView numberKeyRecyclerView = findViewById(R.id.rv_number);
        // Vertical scrolling is turned off so the key grid stays fixed inside the keyboard area.
        GridLayoutManager numberLayoutManager = new GridLayoutManager(this, 11) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        numberKeyRecyclerView.addItemDecoration(new SpaceItemDecoration());
        numberKeyRecyclerView.setLayoutManager(numberLayoutManager);
        VINKeyboardAdapter numberKeyAdapter = new VINKeyboardAdapter();
        numberKeyRecyclerView.setAdapter(numberKeyAdapter);
        numberKeyAdapter.setNewData(Arrays.asList(numberKeys));
        numberKeyAdapter.setOnItemChildClickListener((adapter, v, position) ->
                onNumberKeyClick(numberKeyAdapter, adapter, v, position));

        RecyclerView charKeyRecyclerView = findViewById(R.id.rv_char);
        GridLayoutManager charLayoutManager = new GridLayoutManager(this, 9) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        charKeyRecyclerView.addItemDecoration(new SpaceItemDecoration());
        charKeyRecyclerView.setLayoutManager(charLayoutManager);
        VINKeyboardAdapter charKeysAdapter = new VINKeyboardAdapter();
        charKeyRecyclerView.setAdapter(charKeysAdapter);
        charKeysAdapter.setNewData(Arrays.asList(charKeys));
        charKeysAdapter.setOnItemChildClickListener((adapter, v, position) ->
                onCharKeyClick(charKeysAdapter, adapter, v, position));

        // In isHKG() mode the in-page keyboard stays hidden and the popup is opened 200 ms later
        // through a post on the text field.
        if (isHKG()) {
            keyboardLayout.setVisibility(View.GONE);
            hkgVinEditText.postDelayed(() -> showKeyboard(), 200);
        }

        // Applies the same grid visibility and switch label that onSwitchClick sets for the
        // current mode.
        if (vin17Mode) {
            switchButton.setButtonText("不是17位VIN码，点击切换");
            vin13RecyclerView.setVisibility(View.GONE);
            vinRecyclerView.setVisibility(View.VISIBLE);
        } else {
            switchButton.setButtonText("切换为17位VIN码");
            vin13RecyclerView.setVisibility(View.VISIBLE);
            vinRecyclerView.setVisibility(View.GONE);
        }

        // The mode switch is shown only when the "support_hongkong_macau_vehicles" flag in
        // MmkvStore is true; it defaults to hidden.
        if (MmkvStore.getInstance(this).getBoolean("support_hongkong_macau_vehicles", false)) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleView);
        titleBarViews.titleView.setText("VIN码编辑");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            handleBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("确定");
        titleBarViews.tvText.setOnClickListener(view -> {
            if (vin17Mode) {
                // Empty cells add nothing to getVinCode, so 15 filled cells give length 15 and
                // fail here; 13-cell mode has no length check.
                if (getVinCode().length() < vinLength) {
                    showToast("请输入正确的VIN码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }

            // 【神策埋点】成功后提交
            trackModification();

            // Runs only after validation passes and trackModification has fired; a launch from
            // VINSearchResultActivity always returns the VIN directly, whatever the channel.
            if (ObjectUtil.checkNotNull(frontPage)) {
                if (frontPage.equals("VINSearchResultActivity")) {
                    returnVinResult();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            if (TextUtils.equals(channel, "carModificationRegulation")) {
                searchVehicleByVin();
            } else {
                returnVinResult();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Changes only the title bar background, and only in isHKG() mode.
        if (isHKG()) {
            titleBarViews.rootContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f5));
        }
    }

    /**
     * A missing login dispatch service counts as not isHKG().
     */
    private boolean isHKG() {
        return THServiceManager.get(ILoginDispatch.class) != null
                && THServiceManager.get(ILoginDispatch.class).isHKG();
    }

    private void returnVinResult() {
        // Outside edit mode it opens VINSearchResultActivity with the VIN and the incoming flags,
        // then closes this screen. In edit mode it returns the same VIN under both "vinCode" and
        // "vin", plus vinImg, with RESULT_OK.
        if (!editMode) {
            Intent intent = new Intent(this, VINSearchResultActivity.class);
            intent.putExtra("vinCode", getVinCode());
            intent.putExtra("vinImg", vinImage);
            intent.putExtra("isGetVehicleByVinForSecondCar", secondCarVinLookup);
            intent.putExtra("channel", channel);
            intent.putExtra("isHaveCarInfo", hasCarInfo);
            startActivity(intent);
            openTransparent();
            finishTransparent();
        } else {
            Intent data = new Intent();
            data.putExtra("vinCode", getVinCode());
            data.putExtra("vin", getVinCode());
            data.putExtra("vinImg", vinImage);
            setResult(Activity.RESULT_OK, data);
            finishTransparent();
        }
    }

    /**
     * Letter keys write their label through appendChar; the delete child view routes to
     * deleteLastChar.
     */
    private void onCharKeyClick(VINKeyboardAdapter charKeysAdapter, BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.bt_vin_code) {
            appendChar(charKeysAdapter.getData().get(position));
        } else if (i == R.id.iv_vin_delete) {
            deleteLastChar();
        }
    }

    /**
     * Splits the string into one-character entries, then pads with "" to vinLength or 13. Only
     * 13-cell mode trims, e.g. "ABC" becomes A, B, C and ten empty cells, while 16 characters are
     * cut to 13.
     */
    private void setVinCode(String vinCode) {
        vinChars.clear();
        for (Character character : vinCode.toCharArray()) {
            if (!TextUtils.isEmpty(String.valueOf(character))) {
                vinChars.add(String.valueOf(character));
            }
        }
        if (vin17Mode) {
            while (vinChars.size() < vinLength) {
                vinChars.add(vinChars.size(), "");
            }
        } else {
            while (vinChars.size() < 13) {
                vinChars.add(vinChars.size(), "");
            }

            if (vinChars.size() > 13) {
                // subList replaces vinChars with a view of the old list, so callers hand vinChars
                // to the adapter again afterwards.
                vinChars = vinChars.subList(0, 13);
            }
        }
    }

    /**
     * Sends the VIN as a GET to the vehicles-by-VIN endpoint on the shop gateway host, with a
     * loading indicator. With exactly one match it returns a CarBrandModel with type 1 and an
     * empty vinImg. Zero or several matches, or a failed call, fall back to returnVinResult; a
     * null response or a null single item leaves the screen open with no result.
     */
    private void searchVehicleByVin() {
        Map<String, String> params = new HashMap<>();
        params.put("vinCode", getVinCode());

        THHttpPlatFormRequest.builder(this,
                        getApi(AppConfig.getShopGateWayHost(),
                                R.string.business_selectcar_vehicles_by_vin))
                .params(params).loading(true).needOnlyData(false).response(new THHttpPlatFormResponse<VinSearchResultModel>() {
                    @Override
                    public void success(VinSearchResultModel response) {
                        if (response != null) {
                            ArrayList<VinSearchItemModel> carItemModels = response.getData();
                            if (carItemModels != null && carItemModels.size() == 1) {
                                VinSearchItemModel itemModel = carItemModels.get(0);
                                Bundle bundle = new Bundle();
                                if (ObjectUtil.checkNotNull(itemModel)) {
                                    CarBrandModel carBrandModel = new CarBrandModel();
                                    carBrandModel.setTID(itemModel.getTid());
                                    carBrandModel.setSalesName(itemModel.getSalesName());
                                    carBrandModel.setVehicleId(itemModel.getVehicleId());
                                    carBrandModel.setVehicle(itemModel.getVehicle());
                                    carBrandModel.setPaiLiang(itemModel.getPaiLiang());
                                    carBrandModel.setNian(itemModel.getNian());
                                    carBrandModel.setBrand(itemModel.getBrand());
                                    carBrandModel.setTires(itemModel.getTireSize());
                                    carBrandModel.setVinCode(getVinCode());
                                    bundle.putSerializable("mCarBrandInfo", carBrandModel);

                                    Intent intent = new Intent();
                                    intent.putExtra("carBrandModels", carBrandModel);
                                    intent.putExtra("vin", getVinCode());
                                    intent.putExtra("vinCode", getVinCode());
                                    intent.putExtra("vinImg", "");
                                    intent.putExtra("type", 1);
                                    setResult(Activity.RESULT_OK, intent);

                                    finishTransparent();
                                }
                            } else {
                                returnVinResult();
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String error, String tip) {
                        Logger2.e("VINEditActivity VIN码查询车型失败 ", error);
                        returnVinResult();
                    }
                }).dynamicParam(true).build().get();
    }

    /**
     * Writes into the selected cell when the index is in range and then advances. Passing the last
     * cell hides the keyboard and sets selectPos to -1. Example: in 13-cell mode a key at index 12
     * fills the last cell, 13 reaches the size, and the selection becomes -1. A further popup key
     * then writes no cell and only moves the selection to 0.
     */
    private void appendChar(String value) {
        if (selectPos >= 0 && selectPos < vinChars.size()) {
            vinChars.set(selectPos, value);
        }
        selectPos++;
        if (selectPos >= vinChars.size()) {
            keyboardLayout.setVisibility(View.GONE);
            selectPos = -1;
        }
        vinAdapter.setSelectPos(selectPos);
        vinAdapter.notifyDataSetChanged();

        // In isHKG() mode the key is also appended to the text field, which is what getVinCode
        // reads there.
        if (isHKG()) {
            hkgVinEditText.getEditableText().append(value);
        }
    }

    /**
     * In isHKG() mode the text field is the value; otherwise cells are joined, and empty cells add
     * nothing, so "A", "", "C" gives "AC".
     */
    private String getVinCode() {
        if (isHKG()) {
            return hkgVinEditText.getText().toString();
        }

        StringBuilder builder = new StringBuilder();
        for (String item : vinChars) {
            builder.append(item);
        }
        return builder.toString();
    }

    /**
     * 从剪切板读取VIN码
     */
    private void pasteFromClipboard() {
        // Reads only the first clip item's text and keeps at most vinLength characters. setVinCode
        // trims further to 13 in 13-cell mode. Neither selectPos nor the text field is changed,
        // and exceptions are only printed.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData clipData = cm.getPrimaryClip();
            if (clipData == null || clipData.getItemCount() <= 0) {
                return;
            }

            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return;
            }

            try {
                if (!TextUtils.isEmpty(item.getText())) {
                    String value = item.getText().toString();
                    int max = Math.min(value.length(), vinLength);
                    setVinCode(value.substring(0, max));
                    vinAdapter.setNewData(vinChars);
                    vinAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the popup once and reuses it. onSelect and onDelete feed appendChar and
     * deleteLastChar, and onClose and onClear do nothing. onConfirm repeats the title bar's length
     * check and channel routing, but without the frontPage check or trackModification.
     */
    private void showKeyboard() {
        if (keyboardWindow == null) {
            keyboardWindow = new KeyboardPopup(this, new THKeyboardView.KeyboardSelectListener() {
                @Override
                public void onClose(View view) {

                }

                @Override
                public void onSelect(View view, String value) {
                    appendChar(value);
                }

                @Override
                public void onConfirm(View view) {
                    if (vin17Mode) {
                        if (getVinCode().length() < vinLength) {
                            showToast("请输入正确的VIN码");
                            return;
                        }
                    }

                    if (TextUtils.equals(channel, "carModificationRegulation")) {
                        searchVehicleByVin();
                    } else {
                        returnVinResult();
                    }
                }

                @Override
                public void onDelete(View view) {
                    deleteLastChar();
                }

                @Override
                public void onClear(View view) {

                }
            });

            keyboardWindow.setKeyboardType(THKeyboardType.KEYBOARD_VIN);
            keyboardWindow.setShowTitle(false);
        }

        hkgVinEditText.requestFocus();
        // The call runs from a delayed post, so it is skipped if the activity is finishing by
        // then, and it is not shown a second time if already visible.
        if (!isFinishing()) {
            if (!keyboardWindow.isShowing()) {
                keyboardWindow.showAtLocation(hkgVinEditText, Gravity.BOTTOM, 0, 0);

            }
        }
    }

    /**
     * Reports an "ocrForVin" event with the original and current VIN and whether they differ; JSON
     * or tracking exceptions are only printed.
     */
    private void trackModification() {
        try {
            JSONObject object = new JSONObject();
            String modifyCode = getVinCode();
            object.put("modified", !TextUtils.equals(modifyCode, originalVin));
            object.put("originalCode", originalVin);
            object.put("modifyCode", modifyCode);
            SensorBuryData.track("ocrForVin", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; exceptions from these window calls
        // are printed and the layout is still set.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_edit_vin);
        // 初始化intent数据
        initIntentData();
        // 初始化标题
        initTitleBar();
        // 初始化界面内容
        initViews();
    }

    @Override
    protected void onDestroy() {
        hideInput();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs handleBack, and the key is still passed to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
