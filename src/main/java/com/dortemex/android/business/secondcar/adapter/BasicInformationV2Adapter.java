/*
 * Binds each row of a vehicle basic-information form to one shared BasicInfoBean. The row's item
 * type picks its layout, and its title string picks the field to show or edit. Bind methods copy
 * values from the bean into the views. Listeners write user choices back into that same bean:
 * focus-scoped text watchers, date and city pickers, bottom popup lists, radio groups, toggle
 * boxes and an input dialog. Most writes are followed by an OperationResult event on the default
 * EventBus. City data is parsed once from an asset on a worker thread, and a Handler brings
 * control back to show the picker.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.secondcar.model.Province;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.category.BasicInformationV2Activity;
import com.dortemex.android.business.secondcar.dialog.CarInfoInputDialog;
import com.dortemex.android.business.secondcar.model.BasicInfoBean;
import com.dortemex.android.business.secondcar.model.BasicInformationModel;
import com.dortemex.android.business.secondcar.service.IBusinessSecondCarService;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.PlateNoValidator;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.InertCheckBox;

import event.OperationResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class BasicInformationV2Adapter extends BaseMultiItemQuickAdapter<BasicInformationModel, BaseViewHolder> implements CarInfoInputDialog.CarInfoListener {

    /**
     * The single bean every row reads from and writes into. Rebinding a row after a change
     * restores its text from here, not from the view. Most bind steps are skipped when it is null.
     */
    private BasicInfoBean carInfo;

    /**
     * Item types 1 to 3 are named here; types 4 and 5 appear only as literals in the constructor
     * and in convert.
     */
    private static final int ITEM_TYPE_INPUT = 1;// 填充类型 head
    private static final int ITEM_TYPE_CHOICE = 2;//选择时间的类型
    private static final int ITEM_TYPE_SELECT = 3; // 车系车型

    /**
     * Used for resources, the fragment manager, picker hosts and window dimming. Several methods
     * cast it to BasicInformationV2Activity, so any other FragmentActivity would fail there with
     * ClassCastException.
     */
    private FragmentActivity activity;

    // 城市三级联动

    private ArrayList<Province> provinces = new ArrayList<>(); // 省 LV1
    /**
     * Built alongside provinces by initJsonData. Entry i holds the city names of provinces.get(i),
     * which is the shape the two-level picker and onCityPicked index with options1 and then
     * options2.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>(); // 市 LV2
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>(); // 区 LV3(暂时没用)

    /**
     * Reassigned on every convert call to the current row's title view. The bind helpers read this
     * field, so they only work when called from convert right after it is set.
     */
    private TextView titleView;
    /**
     * Like titleView, this is set in convert just before bindSelectItem attaches its click
     * listener to it.
     */
    private LinearLayout selectLayout;

    private CarInfoHandler handler;

    /**
     * Stays null until the first city tap, then holds the one worker that parses the city asset.
     * Its isAlive state tells the handler whether parsing has finished.
     */
    private Thread loadThread;

    /**
     * Holds one watcher per EditText instance, so the watcher removed on focus loss is the same
     * object that was added on focus gain. A recycled view keeps its watcher, and that watcher
     * reads the view's current tag on each change.
     */
    private final Map<EditText, InputTextWatcher> textWatchers = new HashMap<>();

    /**
     * Registers one layout per item type. Each model's item type then selects both the layout and
     * the bind path that convert uses.
     */
    public BasicInformationV2Adapter(FragmentActivity activity, List<BasicInformationModel> adapterDataList, BasicInfoBean mBasicInfoEntity) {
        super(adapterDataList);
        this.carInfo = mBasicInfoEntity;
        if (handler == null) {
            handler = new CarInfoHandler();
        }
        this.activity = activity;
        addItemType(ITEM_TYPE_INPUT, R.layout.business_second_car_item_basic_infor_input);
        addItemType(ITEM_TYPE_CHOICE, R.layout.business_second_car_item_basic_infor_choice);
        addItemType(ITEM_TYPE_SELECT, R.layout.business_second_car_item_basic_infor_select);
        addItemType(4, R.layout.business_second_car_item_basic_infor_other);
        addItemType(5, R.layout.business_second_car_item_basic_infor_radio_button);
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens; a new
     * formatter is created on each call.
     */
    private String getFormatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Dispatches on the holder's view type. titleView is refreshed first because every bind helper
     * writes the title through it.
     */
    @Override
    protected void convert(BaseViewHolder holder, BasicInformationModel model) {
        titleView = holder.getView(R.id.tv_item);
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_INPUT:
                //加载数值输入框
                bindInputItem(holder, model);
                break;
            case ITEM_TYPE_CHOICE:
                //加载选择框
                bindChoiceItem(holder, model);
                break;
            case ITEM_TYPE_SELECT:
                //加载spinner
                TextView view = holder.getView(R.id.tv_select);
                selectLayout = holder.getView(R.id.ll_select);
                bindSelectItem(holder, model, view);
                break;
            case 4:
                //车牌号、车身颜色、车钥匙、燃油类型、使用性质
                bindSpareItem(holder, model);
                break;
            case 5:
                //车辆产证、所有人、排气量
                initRadioButton(holder, model);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the stored date for the row whose title matches. The button is tagged with the title
     * so that onDatePicked can later decide which bean field the picked date belongs to.
     */
    private void bindChoiceItem(BaseViewHolder helper, BasicInformationModel model) {
        TextView chooseBt = helper.getView(R.id.choose_bt);
        titleView.setText(model.getTitle());
        chooseBt.setTag(model.getTitle());
        //初始化
        if (carInfo != null) {
            if ("行驶证注册日期".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getDrivingLicenseRegistDate());
            }else if ("出厂日期".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getProductionDate());
            }
            if ("交强险到期日".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getTrafficInsuranceDueDate());
            }
            if ("年检到期日".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getYearInsuranceDueDate());
            }
            if ("车船税(可不填)".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getTravelTaxDueDate());
            }
            if ("上次过户日期(可不填)".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getLastTransferDate());
            }
            if ("商业险到期日(可不填)".equals(model.getTitle())) {
                chooseBt.setText(carInfo.getBusinessInsuranceDueDate());
            }
        }

        //设置点击事件
        chooseBt.setOnClickListener(v -> {
            // The same button serves the date rows and the "车辆所在地" row; onChoiceClicked tells them
            // apart by title.
            onChoiceClicked(model, chooseBt, v);
        });
    }

    /**
     * 填充文字控件
     *
     * @param model
     * @param textView
     * @param editText
     */
    private void fillSpareText(BasicInformationModel model, TextView textView, EditText editText) {
        // Only the "车牌号" row shows the EditText. Every other row starts by hiding it and clearing
        // the TextView, because a recycled view may still carry the previous row's text. For the
        // plate, the first character of the stored number goes to the TextView and the rest to the
        // EditText; for example, "PABC12" shows "P" and "ABC12".
        if (carInfo != null) {
            titleView.setText(model.getTitle());
            editText.setVisibility(View.GONE);
            editText.setTag(model.getTitle());
            textView.setText(null);
            if ("车牌号".equals(model.getTitle())) {
                editText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(carInfo.getCarNo())) {
                    textView.setText(carInfo.getCarNo().substring(0, 1));
                    editText.setText(carInfo.getCarNo().substring(1));
                }
            }
            if ("车身颜色".equals(model.getTitle())) {
                if (carInfo.getCarBodyColor() != null) {
                    textView.setText(carInfo.getCarBodyColor());
                }
            }
            if ("车钥匙".equals(model.getTitle())) {
                if (carInfo.getCarKey() != null) {
                    textView.setText(carInfo.getCarKey());
                }
            }
            if ("燃油类型".equals(model.getTitle())) {
                // When no fuel type is stored, the row shows "汽油" and also writes it into the
                // bean. The default then counts as a chosen value even if the list is never
                // opened.
                if (!TextUtils.isEmpty(carInfo.getFuelType())) { //不为空
                    textView.setText(carInfo.getFuelType());
                } else {
                    textView.setText("汽油");
                    carInfo.setFuelType("汽油");
                }
            }
            if ("使用性质".equals(model.getTitle())) {
                textView.setText(carInfo.getUseKind());
            }
        }
    }

    /**
     * Sets the input type, IME action and initial text for each title. The focus listener is
     * attached last, and the text watcher is attached only while focused, so the setText calls
     * made here during binding never reach the bean through the watcher.
     */
    private void bindInputItem(BaseViewHolder helper, BasicInformationModel model) {
        EditText editText = helper.getView(R.id.ev_in);
        titleView.setText(model.getTitle());
        editText.setTag(model.getTitle());
        // The "车主口述" toggle block is hidden by default and shown only for the "过户次数" row below; a
        // recycled view needs this reset.
        helper.setGone(R.id.ll_select, false);
        if (carInfo != null) {

            // VIN and engine number accept letters; every other input row gets a numeric keyboard.
            if ("VIN码".equals(model.getTitle()) || "发动机号".equals(model.getTitle())) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if ("VIN码".equals(model.getTitle())) {
                editText.setText(carInfo.getVinCode());
                editText.setImeOptions(EditorInfo.IME_NULL);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            if ("发动机号".equals(model.getTitle())) {
                editText.setText(carInfo.getEngineNo());
            }

            if ("表显里程(KM)".equals(model.getTitle())) {
                // A mileage of 0 is shown as an empty field rather than "0", so an unset mileage
                // and an explicit zero look the same.
                if (carInfo.getApparentMileage() != 0) {
                    editText.setText(String.valueOf(carInfo.getApparentMileage()));
                } else {
                    editText.setText("");
                }
            }

            if ("商业险金额(可不填)".equals(model.getTitle())) {
                // The literal strings "0.00" and "null" are treated as no amount and shown as
                // empty.
                if ("0.00".equals(carInfo.getBusinessInsurance()) ||
                        "null".equals(carInfo.getBusinessInsurance())) {
                    editText.setText("");
                } else {
                    editText.setText(carInfo.getBusinessInsurance());
                }
            }

            if ("过户次数".equals(model.getTitle())) {
                helper.setGone(R.id.ll_select, true);
                helper.setText(R.id.tv_choose, "车主口述");
                InertCheckBox checkBox = helper.getView(R.id.cb_choose);

                // The box mirrors the bean flag: 1 means checked, and any other value means
                // unchecked.
                if (carInfo.getTransferCountConfirm() == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                helper.getView(R.id.ll_select).setOnClickListener(v -> {
                    onTransferCountCheckClicked(checkBox, v);
                });


                // An empty stored count shows "0" in the field without writing "0" into the bean.
                if (!TextUtils.isEmpty(carInfo.getTransferCount())) {
                    editText.setText(String.valueOf(carInfo.getTransferCount()));
                } else {
                    editText.setText("0");
                }
            }
        }

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            onInputFocusChanged(editText, v, hasFocus);
        });
    }

    /**
     * Adds the shared watcher when the field gains focus and removes it when focus is lost, so
     * only the field being edited writes into the bean.
     */
    private void onInputFocusChanged(EditText editText, View v, boolean hasFocus) {
        InputTextWatcher textWatcher = watcherFor(editText);
        if (hasFocus) {
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Looks up the watcher for this EditText, or creates and stores one on first use. Every later
     * focus or blur of that same view gets the same instance back.
     */
    private InputTextWatcher watcherFor(EditText editText) {
        InputTextWatcher watcher = textWatchers.get(editText);
        if (watcher == null) {
            watcher = new InputTextWatcher(editText);
            textWatchers.put(editText, watcher);
        }
        return watcher;
    }

    /**
     * Binds the rows whose values are picked from a popup list; tapping the text opens the list.
     * The "车身颜色" row also shows a "以实车为准" toggle backed by colorConfirm, and every other row hides
     * that toggle.
     */
    private void bindSpareItem(BaseViewHolder helper, BasicInformationModel model) {
        TextView textView = helper.getView(R.id.textView12);

        EditText editText = helper.getView(R.id.ev_in_spare);
        fillSpareText(model, textView, editText);
        textView.setOnClickListener(v -> {
            onSelectClicked(model, textView, v);
        });

        if ("车身颜色".equals(model.getTitle())) {
            helper.setGone(R.id.ll_select, true);
            helper.setText(R.id.tv_choose, "以实车为准");
            InertCheckBox checkBox = helper.getView(R.id.cb_choose);
            if (carInfo.getColorConfirm() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            helper.getView(R.id.ll_select).setOnClickListener(v -> {
                onColorCheckClicked(checkBox, v);
            });

        } else {
            helper.setGone(R.id.ll_select, false);
        }

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            onSpareFocusChanged(editText, v, hasFocus);
        });
    }

    /**
     * Applies the same focus-scoped watcher rule as onInputFocusChanged, here for the plate number
     * field.
     */
    private void onSpareFocusChanged(EditText editText, View v, boolean hasFocus) {
        InputTextWatcher textWatcher = watcherFor(editText);
        if (hasFocus) {
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Applies the same rule again, for the "排气量" engine size field that initRadioButton shows.
     */
    private void onEngineSizeFocusChanged(EditText editText, View v, boolean hasFocus) {
        InputTextWatcher textWatcher = watcherFor(editText);
        if (hasFocus) {
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    //修改车型车系
    private void bindSelectItem(BaseViewHolder helper, BasicInformationModel model, TextView textView) {
        // Shows either the composed brand, series and style text or the vehicle type. The
        // hand_pad_input view opens CarInfoInputDialog for manual entry; it is hidden for the
        // "车辆类型" row.
        titleView.setText(model.getTitle());
        if (carInfo != null) {

            // The display text is composed only when tempCarInfo is empty. It joins, with no
            // separators, each part that ObjectUtil.checkNotNull accepts; for example, brand "B",
            // series "S" and a rejected style give "BS". Once set, later rebinds keep it,
            // including text entered through the dialog.
            if (TextUtils.isEmpty(carInfo.getTempCarInfo())) {
                String tempCarInfo = "";
                if (ObjectUtil.checkNotNull(carInfo.getBrand())) {
                    tempCarInfo = carInfo.getBrand();
                }
                if (ObjectUtil.checkNotNull(carInfo.getSeries())) {
                    tempCarInfo = tempCarInfo + carInfo.getSeries();
                }
                if (ObjectUtil.checkNotNull(carInfo.getStyle())) {
                    tempCarInfo = tempCarInfo + carInfo.getStyle();
                }
                carInfo.setTempCarInfo(tempCarInfo);
            }

            helper.getView(R.id.hand_pad_input).setVisibility(View.VISIBLE);
            helper.getView(R.id.hand_pad_input).setOnClickListener(v -> {
                showEditDialog(v);
            });

            if (model.getTitle().equals("车系车型")) {
                // The composed text is shown only after a vehicle type is stored. Otherwise the
                // row shows the gray "请选择" prompt at the larger text size.
                if (carInfo.getVehicleType() != null) {
                    textView.setTextColor(activity.getResources().getColor(R.color.th_color_gray_33));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setText(carInfo.getTempCarInfo());
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setTextColor(Color.parseColor("#bdbdbd"));
                    textView.setText("请选择");
                }
            }

            if (model.getTitle().equals("车辆类型")) {
                helper.getView(R.id.hand_pad_input).setVisibility(View.GONE);
                textView.setTextColor(activity.getResources().getColor(R.color.th_color_gray_33));
                // As with fuel type, an empty car type shows "小型普通客车" and writes that default into
                // the bean.
                if (!TextUtils.isEmpty(carInfo.getCarType())) {
                    textView.setText(carInfo.getCarType());
                } else {
                    textView.setText("小型普通客车");
                    carInfo.setCarType("小型普通客车");
                }
            }
        }

        selectLayout.setOnClickListener(v -> {
            onCarTypeClicked(model, textView, v);
        });
    }

    @SensorsDataInstrumented
    private void onChoiceClicked(BasicInformationModel model, TextView textView, View v) {
        // Date rows open the date picker. The "车辆所在地" row instead hands the target view to the
        // handler before sending LOAD_DATA, because the picker is shown later from the handler and
        // must know which view to fill.
        if (!"车辆所在地".equals(model.getTitle())) {
            showDatePicker(textView);
        } else {
            handler.setView(textView);
            handler.sendEmptyMessage(handler.LOAD_DATA);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTransferCountCheckClicked(InertCheckBox checkBox, View v) {
        // Flips transferCountConfirm between 1 and 0 and sets the box to match the new value.
        if (carInfo.getTransferCountConfirm() == 1) {
            checkBox.setChecked(false);
            carInfo.setTransferCountConfirm(0);
        } else {
            checkBox.setChecked(true);
            carInfo.setTransferCountConfirm(1);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSelectClicked(BasicInformationModel model, TextView textView, View v) {
        // Clearing focus first makes the focused EditText drop its text watcher before the popup
        // appears.
        if (((BasicInformationV2Activity) activity).getCurrentFocus() != null) {
            ((BasicInformationV2Activity) activity).getCurrentFocus().clearFocus();
        }
        // The string array and the grid column count are chosen by title: 9 columns for plate
        // prefixes, 2 for colors and 1 for keys, use kind and fuel type.
        String[] carStrings = null;
        int car_spa = -1;
        if ("车牌号".equals(model.getTitle())) {
            carStrings = activity.getResources().getStringArray(R.array.business_second_car_provinces);
            car_spa = 9;
        } else if ("车身颜色".equals(model.getTitle())) {
            carStrings = activity.getResources().getStringArray(R.array.business_second_car_Car_body_color);
            car_spa = 2;
        } else if ("车钥匙".equals(model.getTitle())) {
            carStrings = activity.getResources().getStringArray(R.array.business_second_car_Car_key);
            car_spa = 1;
        } else if ("使用性质".equals(model.getTitle())) {
            carStrings = activity.getResources().getStringArray(R.array.business_second_car_Use_kind);
            car_spa = 1;
        } else if ("燃油类型".equals(model.getTitle())) {
            carStrings = activity.getResources().getStringArray(R.array.business_second_car_Fuel_type);
            car_spa = 1;
        }
        showPopWindow(model, carStrings, car_spa, textView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onColorCheckClicked(InertCheckBox checkBox, View v) {
        // Uses the same toggle pattern as the transfer count box, here for colorConfirm.
        if (carInfo.getColorConfirm() == 1) {
            checkBox.setChecked(false);
            carInfo.setColorConfirm(0);
        } else {
            checkBox.setChecked(true);
            carInfo.setColorConfirm(1);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRadioChecked(RadioButton rb1, RadioButton rb2, BasicInformationModel model, RadioGroup radioGroup, int checkedId) {
        // Reads the group's checked id. The chosen button gets the blue background and white text;
        // the other gets the gray background and black text. The chosen button's label, not an
        // index, is stored in the bean field named by the row title; for example, picking rb2 on
        // "所有人" stores "公户".
        int rgId = radioGroup.getCheckedRadioButtonId();
        if (rgId == R.id.rb1) {
            rb1.setTextColor(Color.parseColor("#FFFFFF"));
            rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));

            rb2.setTextColor(Color.parseColor("#000000"));
            rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));
            if ("车辆产证(可不填)".equals(model.getTitle())) {
                carInfo.setCarPropRightCard(rb1.getText().toString());
            } else if ("所有人".equals(model.getTitle())) {
                carInfo.setOwner(rb1.getText().toString());
            } else if ("排气量".equals(model.getTitle())) {
                carInfo.setEngineModel(rb1.getText().toString());
            }
        } else if (rgId == R.id.rb2) {
            rb1.setTextColor(Color.parseColor("#000000"));
            rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));

            rb2.setTextColor(Color.parseColor("#FFFFFF"));
            rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));

            if ("车辆产证(可不填)".equals(model.getTitle())) {
                carInfo.setCarPropRightCard(rb2.getText().toString());
            } else if ("所有人".equals(model.getTitle())) {
                carInfo.setOwner(rb2.getText().toString());
            } else if ("排气量".equals(model.getTitle())) {
                carInfo.setEngineModel(rb2.getText().toString());
            }
        }
        // Posted for any check change, even when neither rb1 nor rb2 matched.
        EventBus.getDefault().post(new OperationResult());
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    @SensorsDataInstrumented
    private void showEditDialog(View v) {
        // Opens the input dialog prefilled with the current composed text and registers this
        // adapter as its listener, so a save in the dialog calls updateCarInfo.
        CarInfoInputDialog dialog = CarInfoInputDialog.newInstance(carInfo.getTempCarInfo());
        dialog.setICarInfo(this).show(activity.getSupportFragmentManager(), "editDialog");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //选择车型类型
    @SensorsDataInstrumented
    private void onCarTypeClicked(BasicInformationModel model, TextView textView, View v) {
        // "车系车型" opens the car selection screen through the service, if one is registered, with
        // request code 10000 and the isGetVehicleByVinForSecondCar flag. "车辆类型" opens a one-column
        // popup over the car type array.
        if (model.getTitle().equals("车系车型")) {
            IBusinessSecondCarService carService = THServiceManager.get(IBusinessSecondCarService.class);
            if (carService != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isGetVehicleByVinForSecondCar", true);
                carService.goSelectCarView(activity, bundle, 10000);
            }
        }
        if (model.getTitle().equals("车辆类型")) {
            showPopWindow(model, activity.getResources().getStringArray(R.array.business_second_car_Car_type), 1, textView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Listener callback from CarInfoInputDialog. It stores the typed text as tempCarInfo, sets
     * inputType to 2 and blanks tid, then rebinds all rows so the "车系车型" row shows the new text.
     */
    @Override
    public void updateCarInfo(String carInfo) {
        this.carInfo.setTempCarInfo(carInfo);
        this.carInfo.setInputType(2);
        this.carInfo.setTid("");

        notifyDataSetChanged();

        EventBus.getDefault().post(new OperationResult());
    }

    /**
     * Upper-cases, filters and clamps the text of the field whose tag names it, writes the result
     * into the bean and then back into the view. Because setText re-enters onTextChanged
     * synchronously while the watcher is attached, isCords marks the outer call as running and
     * makes the nested calls return at once.
     */
    class InputTextWatcher implements TextWatcher {

        private EditText editText;
        private boolean isCords = false;

        public InputTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * start and count describe the inserted range within s. The invalid-character branches use
         * them to find the text that was just typed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editable = s.toString().toUpperCase();
            int selStart = 0;
            if (carInfo == null) return;
            if (isCords) {
                return;
            }

            isCords = true;

            //1.1vin
            if ("VIN码".equals(editText.getTag())) {
                // A VIN containing any Chinese character is cleared in the view.
                if (PlateNoValidator.isChinese(editable)) {
                    editable = "";
                    editText.setText(editable);
                } else if (!PlateNoValidator.isEnOrNum(editable)) {
                    // A VIN that is not alphanumeric loses the just-inserted text, and the cursor
                    // stays where the insertion began. For example, with "AB" present, typing "-"
                    // at start 2 with count 1 gives tem "-", text "AB" and selStart 2. replace
                    // drops every occurrence of tem, not only the inserted one.
                    selStart = start;
                    String tem = editable.substring(start, start + count);
                    editable = editable.replace(tem, "");
                    carInfo.setVinCode(editable);
                    editText.setText(editable);

                } else if (editable.length() >= 17) {
                    // Text of 17 or more characters is cut to 17. The cursor goes after the
                    // insertion while that still ends before position 17, otherwise to 17. For
                    // example, typing an 18th character at start 17 with count 1 ends at 18, so
                    // selStart becomes 17.
                    editable = editable.substring(0, 17);
                    carInfo.setVinCode(editable);
                    editText.setText(editable);

                    if (start + count < 17) {
                        //光标放在本次输入之后
                        selStart = 0;
                    } else {
                        //输入完成，光标放在末尾
                        selStart = 17;
                    }
                } else {
                    // Valid text shorter than 17 characters; selStart 0 means the cursor is placed
                    // after the insertion further down.
                    editText.setText(editable);
                    carInfo.setVinCode(editable);
                    selStart = 0;
                }
            }

            //1.2发动机号
            if ("发动机号".equals(editText.getTag())) {
                // Engine numbers follow the same removal rule as VIN but have no length cap.
                if (PlateNoValidator.isEnOrNum(editable)) {
                    carInfo.setEngineNo(editable);
                    editText.setText(editable);
                } else if (!PlateNoValidator.isEnOrNum(editable)) {
                    selStart = start;
                    String tem = editable.substring(start, start + count);
                    editable = editable.replace(tem, "");
                    carInfo.setEngineNo(editable);
                    editText.setText(editable);
                } else {
                    editText.setText("");
                }
            }

            //1.3表显里程
            if ("表显里程(KM)".equals(editText.getTag())) {
                // For mileage, empty text stores 0 and a numeric string of at most 9 characters is
                // parsed as an int. Anything longer shows and stores 99999999; for example,
                // "1234567890" (10 characters) becomes 99999999, while "123456789" is kept as is.
                if (TextUtils.isEmpty(editable)) {
                    carInfo.setApparentMileage(0);
                } else if (PlateNoValidator.isNumeric(editable)) {
                    if (editable.length() > 9) {
                        editText.setText("99999999");
                        carInfo.setApparentMileage(99999999);
                    } else {
                        editText.setText(editable);
                        carInfo.setApparentMileage(Integer.parseInt(editable));
                    }
                } else {
                    editText.setText("");
                }
            }

            //1.4商业险金额
            if ("商业险金额(可不填)".equals(editText.getTag())) {
                // A numeric amount is stored as a string; non-numeric text clears both the bean
                // and the field.
                if (PlateNoValidator.isNumeric(editable)) {
                    carInfo.setBusinessInsurance(editable);
                    editText.setText(editable);
                } else {
                    carInfo.setBusinessInsurance("");
                    editText.setText("");
                }
            }

            //1.5过户次数
            if ("过户次数".equals(editText.getTag())) {
                // Uses the same 9-character clamp as mileage but stores a string. Any numeric
                // count also sets isTransfer to true.
                if (PlateNoValidator.isNumeric(editable)) {
                    if (editable.length() > 9) {
                        editText.setText("99999999");
                        carInfo.setTransferCount("99999999");
                    } else {
                        carInfo.setTransferCount(editable);
                        editText.setText(editable);
                    }

                    carInfo.setIsTransfer(true);
                } else {
                    carInfo.setTransferCount("");
                    editText.setText("");
                }
            }

            //1.6车牌号
            if ("车牌号".equals(editText.getTag())) {
                // The field holds only the part after the prefix chosen in the popup, so the bean
                // keeps its stored first character and appends the typed text; for example, stored
                // "PAB" plus typed "ABC" gives "PABC". With no stored number, the typed text
                // becomes the whole plate.
                if (PlateNoValidator.isChinese(editable)) {
                    editText.setText("");
                } else {
                    if (TextUtils.isEmpty(carInfo.getCarNo())) {
                        carInfo.setCarNo(editable);
                    } else {
                        carInfo.setCarNo(carInfo.getCarNo().substring(0, 1) + editable);
                    }

                    editText.setText(editable);
                }
            }

            //1.7排气量
            if ("排气量".equals(editText.getTag())) {
                // Engine size must pass isDouNumeric; empty or failing text clears both the bean
                // and the field.
                if (TextUtils.isEmpty(editable) || !PlateNoValidator.isDouNumeric(editable)) {
                    carInfo.setEngineSize("");
                    editText.setText("");
                } else {
                    carInfo.setEngineSize(editable);
                    editText.setText(editable);
                }
            }

            // Posted once per outer call, after whichever branch matched.
            EventBus.getDefault().post(new OperationResult());

            //确保cursor出现在EditText中
            try {
                // setText moves the cursor to 0, so it is restored here. If selStart is 0 and the
                // text is not empty, the cursor goes after the inserted range (start + count);
                // otherwise it goes to selStart. The catch covers the IndexOutOfBoundsException
                // that setSelection throws when that position lies beyond the new text, for
                // example after a field was cleared.
                if (selStart == 0 && !TextUtils.isEmpty(editText.getText().toString())) {
                    //因为可能会获取到原始值，所以需要加偏移量，即新增加的值（0/count）
                    editText.setSelection(start + count);
                } else {
                    editText.setSelection(selStart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isCords is reset only at the end, so every nested setText call above is ignored.
            isCords = false;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Binds the two-choice rows. The labels come from the title, both buttons are reset to the
     * unselected style, and the button whose label equals the stored bean value is then
     * highlighted. The EditText is shown only for "排气量", where it holds the engine size.
     */
    public void initRadioButton(BaseViewHolder helper, BasicInformationModel model) {
        EditText editText = helper.getView(R.id.ev_in_spare);
        editText.setTag(model.getTitle());
        editText.setVisibility(View.GONE);
        titleView.setText(model.getTitle());
        RadioButton rb1 = helper.getView(R.id.rb1);
        RadioButton rb2 = helper.getView(R.id.rb2);
        RadioGroup radioGroup = helper.getView(R.id.rg);

        if ("车辆产证(可不填)".equals(model.getTitle())) {
            rb1.setText("未见");
            rb2.setText("有");
        } else if ("所有人".equals(model.getTitle())) {
            rb1.setText("私户");
            rb2.setText("公户");
        } else if ("排气量".equals(model.getTitle())) {
            rb1.setText("涡轮");
            rb2.setText("自吸");

            if (!TextUtils.isEmpty(carInfo.getEngineSize())) {
                editText.setText(carInfo.getEngineSize());
            }

            editText.setVisibility(View.VISIBLE);

            editText.setOnFocusChangeListener((v, hasFocus) -> {
                onEngineSizeFocusChanged(editText, v, hasFocus);
            });
        }

        rb1.setTextColor(Color.parseColor("#000000"));
        rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));
        rb2.setTextColor(Color.parseColor("#000000"));
        rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));
        if ("车辆产证(可不填)".equals(model.getTitle())) {
            if ("未见".equals(carInfo.getCarPropRightCard())) {
                rb1.setTextColor(Color.parseColor("#FFFFFF"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else if ("有".equals(carInfo.getCarPropRightCard())) {
                rb2.setTextColor(Color.parseColor("#FFFFFF"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else {
                rb1.setTextColor(Color.parseColor("#000000"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));

                rb2.setTextColor(Color.parseColor("#000000"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));
            }
        } else if ("所有人".equals(model.getTitle())) {
            if ("私户".equals(carInfo.getOwner())) {
                rb1.setTextColor(Color.parseColor("#FFFFFF"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else if ("公户".equals(carInfo.getOwner())) {
                rb2.setTextColor(Color.parseColor("#FFFFFF"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else {
                rb1.setTextColor(Color.parseColor("#000000"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));

                rb2.setTextColor(Color.parseColor("#000000"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));
            }
        } else if ("排气量".equals(model.getTitle())) {
            if ("涡轮".equals(carInfo.getEngineModel())) {
                rb1.setTextColor(Color.parseColor("#FFFFFF"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else if ("自吸".equals(carInfo.getEngineModel())) {
                rb2.setTextColor(Color.parseColor("#FFFFFF"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_base_rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else {
                rb1.setTextColor(Color.parseColor("#000000"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));

                rb2.setTextColor(Color.parseColor("#000000"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.business_second_car_rectangle_circular17_cccccc_trie_order_bt_bg));
            }
        }

        // Replaces any listener a recycled group still holds, binding the group to this row's
        // model.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            onRadioChecked(rb1, rb2, model, radioGroup1, i);
        });
    }

    /**
     * Handler() binds to the looper of the thread that constructs the adapter. Messages posted
     * from the worker thread come back through it, so the picker and the toast run on that thread.
     */
    private class CarInfoHandler extends Handler {
        public final int LOAD_DATA = 1; // 加载数据
        public final int SHOW_PICKER = 2; // 展示选择器
        public final int PARSE_FAILED = 3; // 解析失败提示

        /**
         * Set by setView before each LOAD_DATA; SHOW_PICKER uses whichever view was set last.
         */
        TextView targetView;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA:
                    // The first LOAD_DATA parses the asset on a worker thread, and that thread
                    // posts SHOW_PICKER when done. Later taps reuse the loaded lists and show the
                    // picker directly once loading has finished; taps while it runs are ignored.
                    if (loadThread == null) {
                        loadThread = new Thread(() -> {
                            loadJsonData();
                        });
                        loadThread.start();
                    } else if (!loadThread.isAlive()) {
                        showCityPicker(targetView);
                    }
                    break;
                case SHOW_PICKER:
                    showCityPicker(targetView);
                    break;
                case PARSE_FAILED:
                    ToastUtil2.getInstance().showShort(activity, "Parse Failed");
                    break;
            }
        }

        public void setView(TextView textView) {
            this.targetView = textView;
        }

        private void loadJsonData() {
            initJsonData();
        }
    }

    /**
     * Uses only the first two indexes. When the city name equals the province name, the name is
     * shown once: province "P" with city "P" shows "P", while city "C" shows "P-C". Province and
     * city are stored separately in the bean either way.
     */
    private void onCityPicked(TextView textView, int options1, int options2, int options3, View v) {
        //1.返回的分别是三个级别的选中位置
        if (provinces.isEmpty()) {
            return;
        }
        String tx = provinces.get(options1).getPickerViewText();
        carInfo.setProvince(provinces.get(options1).getPickerViewText());
        if (!provinces.get(options1).getPickerViewText().equals(cityNames.get(options1).get(options2))) {
            tx = tx + "-" + cityNames.get(options1).get(options2);
        }
        carInfo.setCity(cityNames.get(options1).get(options2));

        textView.setText(tx);
        EventBus.getDefault().post(new OperationResult());
    }

    /**
     * Hides the keyboard, then builds a new picker on each call; the picked values fill the view
     * through onCityPicked.
     */
    private void showCityPicker(TextView textView) {
        UiHelper.hideInput(activity, textView);
        //弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            onCityPicked(textView, options1, options2, options3, v);
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The lists can still be empty after a failed parse. The picker is then shown without
        // options.
        if (provinces.size() > 0) {
            //省--市
            pvOptions.setPicker(provinces, cityNames);
        }
        //显示
        pvOptions.show();
    }

    /**
     * Shows year, month and day wheels only, with blank unit labels, starting at the current date.
     * The chosen date goes to onDatePicked together with the tapped view.
     */
    private void showDatePicker(TextView textView) {
        UiHelper.hideInput(activity, textView);
        Calendar calendar = Calendar.getInstance();

        new TimePickerBuilder(activity, (date, v) -> {
            onDatePicked(textView, date, v);
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(calendar)
                .setBackgroundId(0xFFFFFF).setDecorView(null)
                .build()
                .show();
    }

    /**
     * The view's tag, set to the row title in bindChoiceItem, selects the bean field. Picking a
     * last transfer date also sets isTransfer to true.
     */
    private void onDatePicked(TextView textView, Date date, View v) {
        String string = getFormatDate(date);
        textView.setText(string);

        if ("行驶证注册日期".equals(textView.getTag())) {
            carInfo.setDrivingLicenseRegistDate(string);
        }
        if ("出厂日期".equals(textView.getTag())) {
            carInfo.setProductionDate(string);
        }
        if ("交强险到期日".equals(textView.getTag())) {
            carInfo.setTrafficInsuranceDueDate(string);
        }
        if ("年检到期日".equals(textView.getTag())) {
            carInfo.setYearInsuranceDueDate(string);
        }
        if ("车船税(可不填)".equals(textView.getTag())) {
            carInfo.setTravelTaxDueDate(string);
        }
        if ("上次过户日期(可不填)".equals(textView.getTag())) {
            carInfo.setIsTransfer(true);
            carInfo.setLastTransferDate(string);
        }
        if ("商业险到期日(可不填)".equals(textView.getTag())) {
            carInfo.setBusinessInsuranceDueDate(string);
        }

        EventBus.getDefault().post(new OperationResult());
    }

    /**
     * Dims the whole activity window to the given alpha. showPopWindow sets 0.5, and the popup's
     * dismiss listener restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((BasicInformationV2Activity) activity).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((BasicInformationV2Activity) activity).getWindow().setAttributes(lp);
    }

    private void resetBackgroundAlpha() {
        backgroundAlpha(1f);
    }

    /**
     * Rows of ITEM_TYPE_SELECT store carType; all other rows store by title. For the plate, the
     * chosen prefix replaces only the first character; for example, stored "PABC" and choice "Q"
     * give "QABC". The window is dismissed after the event is posted.
     */
    private void onPopItemSelected(BasicInformationModel model, TextView textView, String[] carStrings, PopupWindow popWindow, BaseQuickAdapter adapter1, View view, int position) {
        if (model.getListItemType() == ITEM_TYPE_SELECT) {
            textView.setText(carStrings[position]);
            carInfo.setCarType(carStrings[position]);
        } else {
            textView.setText(carStrings[position]);

            if ("车牌号".equals(model.getTitle())) {
                if (TextUtils.isEmpty(carInfo.getCarNo())) {
                    carInfo.setCarNo(carStrings[position]);
                } else {
                    carInfo.setCarNo(carStrings[position] + carInfo.getCarNo().substring(1));
                }
            }
            if ("车身颜色".equals(model.getTitle())) {
                carInfo.setCarBodyColor(carStrings[position]);
            }
            if ("车钥匙".equals(model.getTitle())) {
                carInfo.setCarKey(carStrings[position]);
            }
            if ("燃油类型".equals(model.getTitle())) {
                carInfo.setFuelType(carStrings[position]);
            }
            if ("使用性质".equals(model.getTitle())) {
                carInfo.setUseKind(carStrings[position]);
            }
        }
        EventBus.getDefault().post(new OperationResult());
        popWindow.dismiss();
    }

    /**
     * Shows a full-width, focusable popup at the bottom of the screen with a grid of choices,
     * using spacing as the column count.
     */
    public void showPopWindow(BasicInformationModel model, String[] carStrings, int spacing, TextView textView) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        //PopWindow
        View popupView = LayoutInflater.from(activity).inflate(R.layout.business_second_car_basic_info_pop_window, null);
        PopupWindow popWindow = new PopupWindow(popupView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.Business_SecondCar_AnimFromBottom);
        // A background drawable is set so that outside touches can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(this::resetBackgroundAlpha);
        backgroundAlpha(0.5f);
        popWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        RecyclerView recyclerView = popupView.findViewById(R.id.car_type);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spacing);
        recyclerView.setLayoutManager(gridLayoutManager);

        PopItemAdapter adapter = new PopItemAdapter();
        adapter.setNewData(Arrays.asList(carStrings));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onPopItemSelected(model, textView, carStrings, popWindow, adapter1, view, position);
        });
    }

    //获取JSON数据
    public String getJson(Context context, String fileName) {
        // Reads the asset line by line and joins the lines without separators. Any read failure
        // posts PARSE_FAILED and returns whatever was read, possibly an empty string; the reader
        // is closed in finally.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            try {
                AssetManager assetManager = context.getAssets();
                bf = new BufferedReader(new InputStreamReader(
                        assetManager.open(fileName)));
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(handler.PARSE_FAILED);
                e.printStackTrace();
            }
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Runs on the worker thread. It fills provinces, cityNames and areaNames so that index i of
     * each refers to the same province, then posts SHOW_PICKER whether parsing succeeded or not.
     */
    public void initJsonData() {//解析数据

        String JsonData = getJson(activity, "province.json");//获取assets目录下的json文件数据

        ArrayList<Province> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        provinces = jsonBean;

        //遍历省数据获取地级市和县
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // Each city adds exactly one entry to both CityList and Province_AreaList, keeping the
            // two lists the same length.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(cityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            cityNames.add(CityList);

            /**
             * 添加地区数据
             */
            areaNames.add(Province_AreaList);
        }

        handler.sendEmptyMessage(handler.SHOW_PICKER);
    }


    /**
     * Each array element is re-serialized and mapped to a Province by Gson. Any exception ends the
     * loop, posts PARSE_FAILED and returns the provinces parsed before it, so the result is never
     * null.
     */
    public ArrayList<Province> parseData(String result) {//Gson 解析
        ArrayList<Province> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                Province provinceBean = gson.fromJson(data.optJSONObject(i).toString(), Province.class);
                detail.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(handler.PARSE_FAILED);
        }
        return detail;
    }

    /**
     * A one-text-per-item adapter used inside the popup grid; each string goes into tv_item.
     */
    static class PopItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PopItemAdapter() {
            super(R.layout.business_second_car_item_basic_info_pop);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_item, item);
        }

    }
}
