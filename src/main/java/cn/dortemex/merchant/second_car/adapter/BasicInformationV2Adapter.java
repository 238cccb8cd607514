/*
 * Binds a multi-type list of used-car basic-information rows to one shared BasicInfoBean. Each
 * row's item type picks its editor, and its title string picks which bean field it reads and
 * writes. Binding copies the bean's current values into the views. Edits from text watchers, radio
 * groups, bottom pop-up lists, date pickers, the city picker and the car-info dialog write back
 * into the same bean, and those handlers then post a BasicInfoChangedEvent. Province and city data
 * for the city picker is read from a JSON asset on a background thread the first time it is
 * needed, and is handed back to the UI through MessageHandler.
 */
package cn.dortemex.merchant.second_car.adapter;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.category.BasicInformationV2Activity;
import cn.dortemex.merchant.second_car.dialog.CarInfoEditDialog;
import cn.dortemex.merchant.second_car.model.BasicInfoBean;
import cn.dortemex.merchant.second_car.model.BasicInformationModel;
import cn.dortemex.merchant.second_car.model.ProvinceCityBean;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.event.BasicInfoChangedEvent;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.PlateNoValidator;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Row views are keyed by item type: 1 is a text input, 2 is a date or city choice, 3 is a select
 * row, 4 is a pop-up list with an optional text field, and 5 is a two-button radio row. The class
 * also serves as the CarInfoEditDialog callback through updateCarInfo.
 */
public class BasicInformationV2Adapter extends BaseMultiItemQuickAdapter implements CarInfoEditDialog.ICarInfo {
    private FragmentActivity activity;
    private static final int TYPE_INPUT = 1;
    private static final int TYPE_CHOICE = 2;
    private static final int TYPE_SELECT = 3;
    /**
     * Province beans, filled once by initJsonData; an index into this list is the first picker
     * option.
     */
    private ArrayList<ProvinceCityBean> provinces = new ArrayList<>();
    /**
     * City names in step with provinces: cityNames.get(i) holds the city names of
     * provinces.get(i), so picker option indices can be used on both lists.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Area names in step with cityNames, one inner list per city; a city with no areas gets a
     * single empty string.
     */
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();
    /**
     * Background loader for the province data. It is created only on the first city tap and is
     * never reset, so initJsonData runs at most once through the handler.
     */
    private Thread loadThread;
    /**
     * The single bean that every row reads from and writes into; edits land here directly rather
     * than in per-row state.
     */
    private BasicInfoBean info;
    private MessageHandler messageHandler;

    /**
     * The data list supplies the rows; info is the bean being edited and may be null, in which
     * case most bind methods leave the views unfilled.
     */
    public BasicInformationV2Adapter(FragmentActivity activity, List<BasicInformationModel> data, BasicInfoBean info) {
        super(data);
        this.info = info;
        // Handler() with no looper argument binds to the looper of the thread running this
        // constructor, so the adapter must be built on a thread that has one, normally the main
        // thread.
        if (messageHandler == null) {
            messageHandler = new MessageHandler();
        }
        this.activity = activity;
        addItemType(TYPE_INPUT, R.layout.item_basic_infor_input);
        addItemType(TYPE_CHOICE, R.layout.item_basic_infor_choice);
        addItemType(TYPE_SELECT, R.layout.item_basic_infor_select);
        // These raw type numbers must match the cases in bindItem, which dispatches on the same
        // values.
        addItemType(4, R.layout.item_basic_infor_other);
        addItemType(5, R.layout.item_basic_infor_radio_button);
    }

    /**
     * Reassigned to the current row's title view at the start of every bind, so each bind method
     * must use it within that same call.
     */
    private TextView titleView;
    /**
     * Set only for select rows, just before bindSelect runs, which attaches the row's click
     * handler to it.
     */
    private LinearLayout selectLayout;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (BasicInformationModel) item);
    }

    protected void bindItem(final BaseViewHolder holder, final BasicInformationModel entity) {
        // Set before the switch because every bind method that follows writes the row title
        // through this shared field.
        titleView = holder.getView(R.id.tv_item);
        switch (holder.getItemViewType()) {
            case TYPE_INPUT:
                bindInput(holder, entity);
                break;
            case TYPE_CHOICE:
                bindChoice(holder, entity);
                break;
            case TYPE_SELECT:
                final TextView tvSelect = holder.getView(R.id.tv_select);
                selectLayout = holder.getView(R.id.ll_select);
                bindSelect(holder, entity, tvSelect);
                break;
            case 4:
                bindOther(holder, entity);
                break;
            case 5:
                initRadioButton(holder, entity);
                break;
        }
    }

    /**
     * Fills a text-input row from the bean field named by the row title, then wires an
     * InputWatcher that writes edits back.
     */
    private void bindInput(final BaseViewHolder holder, final BasicInformationModel entity) {
        EditText editText = holder.getView(R.id.ev_in);
        titleView.setText(entity.getTitle());
        // The tag is how InputWatcher tells which bean field the text belongs to, so it must equal
        // the exact title strings the watcher compares against.
        editText.setTag(entity.getTitle());
        // The checkbox strip is hidden by default and shown again below only for the
        // transfer-count row, so a recycled view does not keep it.
        holder.setGone(R.id.ll_select, false);
        if (info != null) {
            // VIN and engine number contain letters and get a text keyboard; every other input row
            // gets a numeric keyboard.
            if ("VIN码".equals(entity.getTitle()) || "发动机号".equals(entity.getTitle())) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if ("VIN码".equals(entity.getTitle())) {
                editText.setText(info.getVinCode());
            }
            if ("发动机号".equals(entity.getTitle())) {
                editText.setText(info.getEngineNo());
            }


            // A stored mileage of 0 is shown as an empty field rather than "0".
            if ("表显里程(KM)".equals(entity.getTitle())) {
                if (info.getApparentMileage() != 0) {
                    editText.setText(String.valueOf(info.getApparentMileage()));
                } else {
                    editText.setText("");
                }
            }
            if ("商业险金额(可不填)".equals(entity.getTitle())) {
                // Business insurance is stored as a string, and both "0.00" and the literal text
                // "null" are shown as empty.
                if ("0.00".equals(info.getBusinessInsurance()) || "null".equals(info.getBusinessInsurance())) {
                    editText.setText("");
                } else {
                    editText.setText(info.getBusinessInsurance());
                }
            }
            if ("过户次数".equals(entity.getTitle())) {
                holder.setGone(R.id.ll_select, true);
                holder.setText(R.id.tv_choose, "车主口述");
                InertCheckBox view = holder.getView(R.id.cb_choose);
                // A confirm value of 1 means checked and any other value means unchecked; each tap
                // toggles the bean value between 1 and 0 and mirrors it on the checkbox.
                view.setChecked(info.getTransferCountConfirm()==1);
                holder.getView(R.id.ll_select).setOnClickListener(v -> {
                    if (info.getTransferCountConfirm()==1){
                        view.setChecked(false);
                        info.setTransferCountConfirm(0);
                    }else {
                        view.setChecked(true);
                        info.setTransferCountConfirm(1);
                    }

                });
                // An empty stored count is displayed as "0", but that "0" is not written into the
                // bean here.
                if (!TextUtils.isEmpty(info.getTransferCount())) {
                    editText.setText(String.valueOf(info.getTransferCount()));
                } else {
                    editText.setText("0");
                }
            }

        }
        // A new watcher is made for each bind, tied to this EditText, so it reads the tag set
        // above.
        InputWatcher watch = new InputWatcher(editText);
        // The watcher is attached only while the field has focus, so setText calls made during
        // binding of an unfocused row do not pass through it and write back. It is detached again
        // when focus is lost.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.addTextChangedListener(watch);
            } else {
                editText.removeTextChangedListener(watch);
            }
        });
    }


    /**
     * Fills a date or location choice row; the title stored as the view's tag later picks the bean
     * field the date picker writes.
     */
    private void bindChoice(final BaseViewHolder holder, final BasicInformationModel entity) {
        final TextView view = holder.getView(R.id.choose_bt);
        titleView.setText(entity.getTitle());
        view.setTag(entity.getTitle());
        if (info != null) {
            if ("行驶证注册日期".equals(entity.getTitle())) {
                view.setText(info.getDrivingLicenseRegistDate());
            } else if ("出厂日期".equals(entity.getTitle())) {
                view.setText(info.getProductionDate());
            }
            if ("交强险到期日".equals(entity.getTitle())) {
                view.setText(info.getTrafficInsuranceDueDate());
            }
            if ("年检到期日".equals(entity.getTitle())) {
                view.setText(info.getYearInsuranceDueDate());
            }
            if ("车船税(可不填)".equals(entity.getTitle())) {
                view.setText(info.getTravelTaxDueDate());
            }
            if ("上次过户日期(可不填)".equals(entity.getTitle())) {
                view.setText(info.getLastTransferDate());
            }
            if ("商业险到期日(可不填)".equals(entity.getTitle())) {
                view.setText(info.getBusinessInsuranceDueDate());
            }
        }

        // Only the "车辆所在地" row opens the city picker; every other choice title opens the date
        // picker.
        view.setOnClickListener(v -> {
            if (!"车辆所在地".equals(entity.getTitle())) {
                showDatePicker(view);
            } else {
                // The message carries only a code, so the target TextView is parked in the handler
                // first; the city picker later writes the chosen province and city into it.
                messageHandler.setView(view);
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Fills a select row: "车系车型" shows the assembled car description, and "车辆类型" shows the car
     * type with a default value.
     */
    private void bindSelect(final BaseViewHolder holder, final BasicInformationModel entity, final TextView tvSelect) {
        titleView.setText(entity.getTitle());
        if (info != null) {
            // The description is built once by concatenating brand, series and style, each only if
            // ObjectUtil.checkNotNull accepts it, with no separators. It is stored back into the
            // bean so later binds reuse it.
            if (TextUtils.isEmpty(info.getTempCarInfo())) {
                String str = "";
                if (ObjectUtil.checkNotNull(info.getBrand())) {
                    str = info.getBrand();
                }
                if (ObjectUtil.checkNotNull(info.getSeries())) {
                    str += info.getSeries();
                }
                if (ObjectUtil.checkNotNull(info.getStyle())) {
                    str += info.getStyle();
                }
                info.setTempCarInfo(str);
            }
            // The hand-input button opens CarInfoEditDialog, whose result comes back through
            // updateCarInfo.
            holder.getView(R.id.hand_pad_input).setVisibility(View.VISIBLE);
            holder.getView(R.id.hand_pad_input).setOnClickListener(v -> showCarInfoDialog(v));
            if (entity.getTitle().equals("车系车型")) {
                //非空时
                if (info.getVehicleType() != null) {
                    // With a vehicle type set, the row shows the stored description in 12sp normal
                    // colour; otherwise it shows the grey 15sp placeholder. The text shown is
                    // tempCarInfo, not the vehicle type itself.
                    tvSelect.setTextColor(activity.getResources().getColor(R.color.text_normal_color));
                    tvSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvSelect.setText(info.getTempCarInfo());
                } else {
                    tvSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tvSelect.setTextColor(Color.parseColor("#bdbdbd"));
                    tvSelect.setText("请选择");
                }
            }
            // The car-type row has no hand-input button. When the bean has no car type, binding
            // writes the default into the bean, so merely displaying the row changes the data.
            if (entity.getTitle().equals("车辆类型")) {
                holder.getView(R.id.hand_pad_input).setVisibility(View.GONE);
                tvSelect.setTextColor(activity.getResources().getColor(R.color.text_normal_color));
                if (!TextUtils.isEmpty(info.getCarType())) {
                    tvSelect.setText(info.getCarType());
                } else {
                    tvSelect.setText("小型普通客车");
                    info.setCarType("小型普通客车");
                }
            }

        }
        if (entity != null) {
            // The row's own TextView is passed along so a pop-up selection lands in this row's
            // view.
            selectLayout.setOnClickListener(v -> onSelectClick(entity, tvSelect, v));
        }
    }

    private void showCarInfoDialog(View v) {
        CarInfoEditDialog.newInstance(info.getTempCarInfo())
                .setICarInfo(this)
                .show(activity.getSupportFragmentManager(), "editDialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles select-row taps: car series opens a brand-selection route, and car type opens a
     * one-column pop-up list.
     */
    private void onSelectClick(BasicInformationModel entity, TextView tvSelect, View v) {
        if (entity.getTitle().equals("车系车型")) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "二手车车辆基本信息");
            // Starts the route through the hosting activity with request code 10000; the cast
            // means this adapter must be hosted by BasicInformationV2Activity, otherwise it throws
            // ClassCastException.
            Router.goActivityByRouterWithBundle(((BasicInformationV2Activity) activity), "/selectCar/selectCarBrands", bundle, 10000);
            ((BasicInformationV2Activity) activity).openTransparent();
        }
        if (entity.getTitle().equals("车辆类型")) {
            showPopWindow(entity, activity.getResources().getStringArray(R.array.Car_type), 1, tvSelect);
        }
    }

    /**
     * Fills a pop-up-list row; tapping the title text opens a pop-up whose item list and column
     * count depend on the row title.
     */
    private void bindOther(final BaseViewHolder holder, final BasicInformationModel entity) {
        EditText edittext = holder.getView(R.id.ev_in_spare);
        TextView texttitle = holder.getView(R.id.textView12);
        bindEditValues(entity, texttitle, edittext);
        texttitle.setOnClickListener(v -> {

            // Clearing focus first makes a focused field's focus listener remove its InputWatcher
            // before the pop-up changes the bean.
            if (((BasicInformationV2Activity) activity).getCurrentFocus() != null) {
                ((BasicInformationV2Activity) activity).getCurrentFocus().clearFocus();
            }
            String[] mStrings = null;
            int currentSelect = -1;
            if ("车牌号".equals(entity.getTitle())) {
                mStrings = activity.getResources().getStringArray(R.array.provinces);
                // The int passed as showPopWindow's third argument becomes the grid span count:
                // plate prefixes show in 9 columns, body colours in 2, and the other lists in 1.
                currentSelect = 9;
            } else if ("车身颜色".equals(entity.getTitle())) {
                mStrings = activity.getResources().getStringArray(R.array.Car_body_color);
                currentSelect = 2;
            } else if ("车钥匙".equals(entity.getTitle())) {
                mStrings = activity.getResources().getStringArray(R.array.Car_key);
                currentSelect = 1;
            } else if ("使用性质".equals(entity.getTitle())) {
                mStrings = activity.getResources().getStringArray(R.array.Use_kind);
                currentSelect = 1;
            } else if ("燃油类型".equals(entity.getTitle())) {
                mStrings = activity.getResources().getStringArray(R.array.Fuel_type);
                currentSelect = 1;
            }
            showPopWindow(entity, mStrings, currentSelect, texttitle);
        });
        // Only the body-colour row shows the confirm checkbox; taps toggle colorConfirm between 1
        // and 0, in the same way as the transfer-count row.
        if ("车身颜色".equals(entity.getTitle())) {
            holder.setGone(R.id.ll_select, true);
            holder.setText(R.id.tv_choose, "以实车为准");
            InertCheckBox view = holder.getView(R.id.cb_choose);
            view.setChecked(info.getColorConfirm()==1);
            holder.getView(R.id.ll_select).setOnClickListener(v -> {
                if (info.getColorConfirm()==1){
                    view.setChecked(false);
                    info.setColorConfirm(0);
                }else {
                    view.setChecked(true);
                    info.setColorConfirm(1);
                }

            });
        } else {
            holder.setGone(R.id.ll_select, false);
        }
        // Of these rows, only the plate-number row shows this field (bindEditValues hides it for
        // the rest); the watcher uses the tag set there.
        InputWatcher watch = new InputWatcher(edittext);
        edittext.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                edittext.addTextChangedListener(watch);
            } else {
                edittext.removeTextChangedListener(watch);
            }
        });
    }

    /**
     * Fills a two-option radio row; the button labels are also the values stored into the bean,
     * because the change listener copies the chosen button's text.
     */
    public void initRadioButton(final BaseViewHolder holder, final BasicInformationModel entity) {
        EditText exhagEditText = holder.getView(R.id.ev_in_spare);
        exhagEditText.setTag(entity.getTitle());
        // The extra field is hidden by default and shown only for the "排气量" row, where it holds
        // the engine size.
        exhagEditText.setVisibility(View.GONE);
        titleView.setText(entity.getTitle());
        RadioButton rb1 = holder.getView(R.id.rb1);
        RadioButton rb2 = holder.getView(R.id.rb2);
        RadioGroup radioGroup = holder.getView(R.id.rg);

        if ("车辆产证(可不填)".equals(entity.getTitle())) {
            rb1.setText("未见");
            rb2.setText("有");
        } else if ("所有人".equals(entity.getTitle())) {
            rb1.setText("私户");
            rb2.setText("公户");
        } else if ("排气量".equals(entity.getTitle())) {
            rb1.setText("涡轮");
            rb2.setText("自吸");
            // Engine size is stored as a string; an empty value leaves whatever text the recycled
            // field already holds.
            if (!TextUtils.isEmpty(info.getEngineSize())) {
                exhagEditText.setText(info.getEngineSize());
            }
            exhagEditText.setVisibility(View.VISIBLE);
            InputWatcher watch = new InputWatcher(exhagEditText);
            exhagEditText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    exhagEditText.addTextChangedListener(watch);
                } else {
                    exhagEditText.removeTextChangedListener(watch);
                }
            });
        }

        // Both buttons are reset to the unselected style first, because a recycled holder may
        // still show the previous row's highlight.
        rb1.setTextColor(Color.parseColor("#000000"));
        rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
        rb2.setTextColor(Color.parseColor("#000000"));
        rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
        // The highlight follows the stored bean value; a value matching neither label leaves both
        // buttons unselected. Only the styling reflects the value here, and the group's checked
        // state is not set.
        if ("车辆产证(可不填)".equals(entity.getTitle())) {
            if ("未见".equals(info.getCarPropRightCard())) {
                rb1.setTextColor(Color.parseColor("#FFFFFF"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else if ("有".equals(info.getCarPropRightCard())) {
                rb2.setTextColor(Color.parseColor("#FFFFFF"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else {
                rb1.setTextColor(Color.parseColor("#000000"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
                rb2.setTextColor(Color.parseColor("#000000"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
            }
        } else if ("所有人".equals(entity.getTitle())) {
            if ("私户".equals(info.getOwner())) {
                rb1.setTextColor(Color.parseColor("#FFFFFF"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else if ("公户".equals(info.getOwner())) {
                rb2.setTextColor(Color.parseColor("#FFFFFF"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else {
                rb1.setTextColor(Color.parseColor("#000000"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
                rb2.setTextColor(Color.parseColor("#000000"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
            }
        } else if ("排气量".equals(entity.getTitle())) {
            if ("涡轮".equals(info.getEngineModel())) {
                rb1.setTextColor(Color.parseColor("#FFFFFF"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else if ("自吸".equals(info.getEngineModel())) {
                rb2.setTextColor(Color.parseColor("#FFFFFF"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
            } else {
                rb1.setTextColor(Color.parseColor("#000000"));
                rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
                rb2.setTextColor(Color.parseColor("#000000"));
                rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
            }
        }
        // On each check change, the chosen button is highlighted, the other is unhighlighted, and
        // the chosen label is written to the bean field chosen by the title;
        // getCheckedRadioButtonId gives the same id as checkedId here.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rb1:
                    rb1.setTextColor(Color.parseColor("#FFFFFF"));
                    rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
                    rb2.setTextColor(Color.parseColor("#000000"));
                    rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
                    if ("车辆产证(可不填)".equals(entity.getTitle())) {
                        info.setCarPropRightCard(rb1.getText().toString());
                    } else if ("所有人".equals(entity.getTitle())) {
                        info.setOwner(rb1.getText().toString());
                    } else if ("排气量".equals(entity.getTitle())) {
                        info.setEngineModel(rb1.getText().toString());
                    }
                    break;
                case R.id.rb2:
                    rb1.setTextColor(Color.parseColor("#000000"));
                    rb1.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_cccccc_trie_order_bt_bg));
                    rb2.setTextColor(Color.parseColor("#FFFFFF"));
                    rb2.setBackground(activity.getResources().getDrawable(R.drawable.rectangle_circular17_1b88ee_trie_order_bt_bg));
                    if ("车辆产证(可不填)".equals(entity.getTitle())) {
                        info.setCarPropRightCard(rb2.getText().toString());
                    } else if ("所有人".equals(entity.getTitle())) {
                        info.setOwner(rb2.getText().toString());
                    } else if ("排气量".equals(entity.getTitle())) {
                        info.setEngineModel(rb2.getText().toString());
                    }
                    break;
            }
            EventBus.getDefault().post(new BasicInfoChangedEvent());
        });
    }

    /**
     * Fills the title text and optional field of a pop-up row from the bean, but only when the
     * bean is not null.
     */
    private void bindEditValues(BasicInformationModel entity, TextView texttitle, EditText edittext) {
        if (info != null) {
            titleView.setText(entity.getTitle());
            // The field is hidden and the title text cleared first, so a recycled row does not
            // show another row's values; only the plate row turns the field back on.
            edittext.setVisibility(View.GONE);
            edittext.setTag(entity.getTitle());
            //车牌号回显
            texttitle.setText(null);
            if ("车牌号".equals(entity.getTitle())) {
                edittext.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getCarNo())) {
                    // The plate number is one string whose first character is the province prefix
                    // shown in the title text; the rest goes into the editable field. For example,
                    // "P1234" shows "P" and "1234".
                    texttitle.setText(info.getCarNo().substring(0, 1));
                    edittext.setText(info.getCarNo().substring(1));
                }
            }
                        /*
                           其他字段显示
                         */
            if ("车身颜色".equals(entity.getTitle())) {
                if (info.getCarBodyColor() != null) {
                    texttitle.setText(info.getCarBodyColor());
                }
            }
            if ("车钥匙".equals(entity.getTitle())) {
                if (info.getCarKey() != null) {
                    texttitle.setText(info.getCarKey());
                }
            }
            // As with car type, an empty fuel type is defaulted and written into the bean during
            // binding.
            if ("燃油类型".equals(entity.getTitle())) {
                if (!TextUtils.isEmpty(info.getFuelType())) {
                    texttitle.setText(info.getFuelType());
                } else {
                    texttitle.setText("汽油");
                    info.setFuelType("汽油");
                }
            }
            if ("使用性质".equals(entity.getTitle())) {
                texttitle.setText(info.getUseKind());
            }
        }
    }

    /**
     * Single-text item adapter for the pop-up grid; each string is shown in item_basic_info_pop's
     * tv_item.
     */
    static class PopTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PopTextAdapter() {
            super(R.layout.item_basic_info_pop);
        }

        @Override
        protected void convert(BaseViewHolder holder, String entity) {
            bindItem(holder, entity);
        }

        protected void bindItem(BaseViewHolder holder, String entity) {
            holder.setText(R.id.tv_item, entity);
        }
    }

    /**
     * Runs on loadThread after the first city tap, so it fills the province, city and area lists
     * off the main thread. It then posts message 2 so the main thread shows the picker once the
     * lists are complete.
     */
    public void initJsonData() {//解析数据
        String json = getJson(activity, "province.json");//获取assets目录下的json文件数据
        ArrayList<ProvinceCityBean> jsonBean = parseData(json);//用Gson 转成实体
        //添加省份数据
        provinces = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityNameList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> areaNameList = new ArrayList<>();//该省的所有地区列表（第三极）
            // The inner lists are appended in province order, keeping cityNames and areaNames
            // index-aligned with provinces.
            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                cityNameList.add(jsonBean.get(i).getCityList().get(j).getName());//添加城市
                ArrayList<String> ChinaArr = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(j).getArea() == null
                        || jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
                    ChinaArr.add("");
                } else {
                    for (int k = 0; k < jsonBean.get(i).getCityList().get(j).getArea().size(); k++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(j).getArea().get(k);

                        ChinaArr.add(AreaName);//添加该省所有地区数据
                    }
                }
                areaNameList.add(ChinaArr);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            cityNames.add(cityNameList);//添加城市数据

            /**
             * 添加地区数据
             */
            areaNames.add(areaNameList);//添加地区数据
        }

        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Bridges the loader thread and the UI: code 1 is a location tap, 2 means the data is loaded,
     * and 3 means reading or parsing failed.
     */
    class MessageHandler extends Handler {
        /**
         * The location TextView of the most recent tap; the picker writes its result into this
         * view.
         */
        TextView view;

        public void setView(TextView view) {
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first tap only starts loading; the picker appears when initJsonData
                    // posts message 2.
                    if (loadThread == null) {
                        loadThread = new Thread(() -> loadJsonData());
                        loadThread.start();
                    } else if (!loadThread.isAlive()) {
                        // Later taps open the picker directly once loading has finished. Taps
                        // while it is still running are ignored.
                        showCityPicker(view);
                    }
                    break;

                case 2:
                    showCityPicker(view);
                    break;

                case 3:
                    // Posted by getJson or parseData on failure, so it can arrive before message
                    // 2.
                    ToastUtil2.getInstance().showShort(activity, "Parse Failed");
                    break;
            }
        }

        private void loadJsonData() {
            initJsonData();
        }
    }


    /**
     * Parses the asset text as a JSON array and turns each element into a ProvinceCityBean with
     * Gson. Any exception stops parsing, keeps the elements parsed so far and posts message 3.
     */
    public ArrayList<ProvinceCityBean> parseData(String result) {//Gson 解析
        ArrayList<ProvinceCityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is converted on its own by round-tripping its JSONObject to a
                // string; a non-object element gives null from optJSONObject and ends parsing
                // through the catch.
                ProvinceCityBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceCityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(3);

        }
        return detail;
    }

    /**
     * 从assets 文件夹中获取文件并读取数据
     */
    public String getJson(Context context, String fileName) {//获取json数据

        // Reads the whole asset into one string, joining lines without separators, which is
        // harmless for JSON because line breaks are only whitespace there.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure, the partial or empty text is still returned after posting message
            // 3.
            messageHandler.sendEmptyMessage(3);

            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    // ===============================================================底部pickview
    private void showCityPicker(TextView view) {
        // The soft keyboard is hidden so it does not cover the bottom picker.
        UiHelper.hideInput(activity, view);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            if (provinces.isEmpty()) {
                return;
            }
            String text = provinces.get(options1).getPickerViewText();
            info.setProvince(provinces.get(options1).getPickerViewText());
            // The city is appended only when its name differs from the province name: province "X"
            // with city "X" shows "X", while city "Y" shows "X-Y". Both names are stored in the
            // bean either way.
            if (!provinces.get(options1).getPickerViewText().equals(cityNames.get(options1).get(option2))) {
                text += "-" + cityNames.get(options1).get(option2);
            }
            info.setCity(cityNames.get(options1).get(option2));
            view.setText(text);
            EventBus.getDefault().post(new BasicInfoChangedEvent());
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

        // Only provinces and cities are supplied, so the picker has two levels and the third
        // option index is not used.
        if (provinces.size() > 0) {
            pvOptions.setPicker(provinces, cityNames);//二级选择器
        }
        pvOptions.show();
    }

    private void showDatePicker(TextView view) {
        UiHelper.hideInput(activity, view);
        // The picker starts at the current date; setType below shows only the year, month and day
        // wheels.
        Calendar selectedDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerBuilder(this.activity, (date, v) -> {//选中事件回调

            String s = formatDate(date);
            view.setText(s);
            // The tag set in bindChoice picks the bean field that receives the date; the view text
            // is updated whatever the tag is.
            if ("行驶证注册日期".equals(view.getTag())) {
                info.setDrivingLicenseRegistDate(s);
            }
            if ("出厂日期".equals(view.getTag())) {
                info.setProductionDate(s);
            }
            if ("交强险到期日".equals(view.getTag())) {
                info.setTrafficInsuranceDueDate(s);
            }
            if ("年检到期日".equals(view.getTag())) {
                info.setYearInsuranceDueDate(s);
            }
            if ("车船税(可不填)".equals(view.getTag())) {
                info.setTravelTaxDueDate(s);
            }
            if ("上次过户日期(可不填)".equals(view.getTag())) {
                // Choosing a last-transfer date also marks the car as transferred.
                info.setIsTransfer(true);
                info.setLastTransferDate(s);
            }
            if ("商业险到期日(可不填)".equals(view.getTag())) {
                info.setBusinessInsuranceDueDate(s);
            }
            EventBus.getDefault().post(new BasicInfoChangedEvent());
        })

                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(selectedDate)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null).build();
        pvTime.show();
    }

    /**
     * One watcher per text field, which cleans up each edit in place and stores it into the bean
     * field chosen by the field's tag.
     */
    class InputWatcher implements TextWatcher {
        private EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        // 防止 setText 引起的重复回调
        private boolean flag = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The field is rewritten with setText and the cursor is restored at the end; a null bean
         * skips all of this.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every field is upper-cased before storing, so typing "ab1" shows and stores "AB1".
            String newStr = s.toString().toUpperCase();
            if (null != info) {
                // setText below fires onTextChanged again on this same watcher synchronously; the
                // flag makes that nested call return at once, so each edit is processed only once.
                if (flag) {
                    return;
                }
                flag = true;
                // Cursor target after the rewrite; 0 means "after the inserted text", as handled
                // at the end.
                int index = 0;
                if ("VIN码".equals(editText.getTag())) {
                    // A VIN that PlateNoValidator reports as Chinese clears the field.
                    if (PlateNoValidator.isChinese(newStr)) {//vin码传入中文,清空数据
                        editText.setText("");
                        index = 0;
                    } else {
                        if (!PlateNoValidator.isEnOrNum(newStr)) {//删除特殊字符
                            // Removes every occurrence of the just-inserted text from the string.
                            // For example, typing "#" at start 2 in "AB#" gives "AB" with the
                            // cursor at 2. On deletion, count is 0 and the empty substring leaves
                            // the text unchanged.
                            newStr = newStr.replace(newStr.substring(start, start + count), "");
                            info.setVinCode(newStr);
                            editText.setText(newStr);
                            index = start;
                        } else {
                            // VINs are capped at 17 characters. Pasting 20 valid characters at
                            // start 0 keeps the first 17 and puts the cursor at 17; an insert that
                            // ends before position 17 leaves index 0, so the cursor follows the
                            // inserted text.
                            if (newStr.length() >= 17) {//截取17位
                                info.setVinCode(newStr.substring(0, 17));
                                editText.setText(newStr.substring(0, 17));
                                if (start + count >= 17) {
                                    index = 17;
                                }
                            } else {
                                editText.setText(newStr);
                                info.setVinCode(newStr);
                            }
                        }
                    }
                }
                if ("发动机号".equals(editText.getTag())) {
                    // Engine numbers use the same removal rule as VINs but have no length cap.
                    if (PlateNoValidator.isEnOrNum(newStr)) {//是字母数字则存储
                        info.setEngineNo(newStr);
                        editText.setText(newStr);
                    } else if (!PlateNoValidator.isEnOrNum(newStr)) {//不是字母数字,则删除特殊字符
                        newStr = newStr.replace(newStr.substring(start, start + count), "");
                        info.setEngineNo(newStr);
                        editText.setText(newStr);
                        index = start;
                    } else {
                        editText.setText("");
                    }
                }
                if ("表显里程(KM)".equals(editText.getTag())) {
                    // Empty mileage stores 0. Numeric input of up to 9 digits is parsed, and
                    // 999999999 still fits in an int. Longer input is replaced by "99999999".
                    // Non-numeric input clears the field and leaves the bean value as it was.
                    if (TextUtils.isEmpty(newStr)) {
                        info.setApparentMileage(0);
                    } else if (PlateNoValidator.isNumeric(newStr)) {//是数字则存储
                        if (newStr.length() > 9) {
                            editText.setText("99999999");
                            info.setApparentMileage(99999999);
                        } else {
                            editText.setText(newStr);
                            info.setApparentMileage(Integer.parseInt(newStr));
                        }
                    } else {
                        editText.setText("");
                    }
                }
                if ("商业险金额(可不填)".equals(editText.getTag())) {
                    // Any value that PlateNoValidator does not accept as numeric clears both the
                    // field and the stored amount.
                    if (PlateNoValidator.isNumeric(newStr)) {//是数字则存储
                        info.setBusinessInsurance(newStr);
                        editText.setText(newStr);
                    } else {
                        info.setBusinessInsurance("");
                        editText.setText("");
                    }
                }
                if ("过户次数".equals(editText.getTag())) {
                    if (PlateNoValidator.isNumeric(newStr)) {//是数字则存储
                        // Same cap as mileage but stored as a string; any accepted numeric count
                        // also marks the car as transferred.
                        if (newStr.length() > 9) {
                            editText.setText("99999999");
                            info.setTransferCount("99999999");
                        } else {
                            info.setTransferCount(newStr);
                            editText.setText(newStr);
                        }
                        info.setIsTransfer(true);
                    } else {
                        info.setTransferCount("");
                        editText.setText("");
                    }
                }
                // The field holds only the part after the province prefix. The bean keeps its
                // first character and replaces the rest: a bean value "P123" with the field now
                // "1234" becomes "P1234".
                if ("车牌号".equals(editText.getTag())) {
                    if (PlateNoValidator.isChinese(newStr)) {//车牌号传入中文,清空数据
                        editText.setText("");
                    } else {
                        if (TextUtils.isEmpty(info.getCarNo())) {
                            info.setCarNo(newStr);
                        } else {
                            info.setCarNo(info.getCarNo().substring(0, 1) + newStr);
                        }
                        editText.setText(newStr);
                    }
                }
                if ("排气量".equals(editText.getTag())) {
                    // Engine size must be non-empty and pass isDouNumeric; anything else clears
                    // both the field and the bean value.
                    if (!TextUtils.isEmpty(newStr) && PlateNoValidator.isDouNumeric(newStr)) {
                        info.setEngineSize(newStr);
                        editText.setText(newStr);
                    } else {
                        info.setEngineSize("");
                        editText.setText("");
                    }
                }
                // Posted once per processed edit, whichever field it came from.
                EventBus.getDefault().post(new BasicInfoChangedEvent());
                // index 0 means no cursor position was chosen above, so the cursor goes after the
                // text just entered (start + count, at most the text length). Otherwise it goes to
                // the position chosen by the branch.
                if (index == 0 && !TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setSelection(Math.min(start + count, editText.length()));
                } else {
                    editText.setSelection(index);
                }
                // Reset only after all nested setText calls have returned, so the next real edit
                // is processed.
                flag = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows a full-width bottom pop-up grid of modeli with `type` columns; a tap writes the chosen
     * string into view1 and into the bean field picked by the row.
     */
    public void showPopWindow(BasicInformationModel containBean, String[] modeli, int type, TextView view1) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = LayoutInflater.from(activity);
        //引入窗口配置文件
        View ShowMenuPop = inflater.inflate(R.layout.basic_info_pop_window, null);
        // Full screen width and content height, anchored to the bottom by showAtLocation below.
        final PopupWindow pop = new PopupWindow(ShowMenuPop, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //创建PopupWindow对象
        pop.setAnimationStyle(R.style.AnimFromBottom);
        // 需要设置一下此参数，点击外边可消失
        pop.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        pop.setFocusable(true);
        // 设置此参数获得焦点，否则无法点击

        pop.setOutsideTouchable(true);
        // Restores the window alpha dimmed below, whichever way the pop-up is dismissed, including
        // outside touches.
        pop.setOnDismissListener(() -> {
            backgroundAlpha(1);
        });

        backgroundAlpha(0.5f);
        pop.showAtLocation(ShowMenuPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //显示窗口

        RecyclerView mRecyclerView = ShowMenuPop.findViewById(R.id.car_type);
        // The type argument is the grid span count, for example 9 columns for plate prefixes.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, type));
        PopTextAdapter mAddText = new PopTextAdapter();
        mAddText.setNewData(Arrays.asList(modeli));
        mRecyclerView.setAdapter(mAddText);
        mAddText.setOnItemClickListener((adapter, view, position) -> {
            // Select rows can only be the car-type list here; all other rows store by title.
            if (containBean.getItemType() == TYPE_SELECT) {
                view1.setText(modeli[position]);
                info.setCarType(modeli[position]);
            } else {
                view1.setText(modeli[position]);
                if ("车牌号".equals(containBean.getTitle())) {
                    if (TextUtils.isEmpty(info.getCarNo())) {
                        info.setCarNo(modeli[position]);
                    } else {
                        // Replaces only the province prefix and keeps the rest: "P1234" with "Q"
                        // chosen becomes "Q1234".
                        info.setCarNo(modeli[position] + info.getCarNo().substring(1));
                    }

                }

                if ("车身颜色".equals(containBean.getTitle())) {
                    info.setCarBodyColor(modeli[position]);
                }
                if ("车钥匙".equals(containBean.getTitle())) {
                    info.setCarKey(modeli[position]);
                }
                if ("燃油类型".equals(containBean.getTitle())) {
                    info.setFuelType(modeli[position]);
                }
                if ("使用性质".equals(containBean.getTitle())) {
                    info.setUseKind(modeli[position]);
                }
            }

            // The pop-up is dismissed after every selection, which also restores the background
            // alpha.
            EventBus.getDefault().post(new BasicInfoChangedEvent());
            pop.dismiss();

        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window: 0.5 while a pop-up is open and 1 after it
        // closes; the cast again requires BasicInformationV2Activity.
        WindowManager.LayoutParams lp = ((BasicInformationV2Activity) activity).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((BasicInformationV2Activity) activity).getWindow().setAttributes(lp);
    }

    private String formatDate(Date date) {
        // A new formatter is made per call, giving a four-digit year and two-digit month and day,
        // joined by hyphens.
        Format format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void updateCarInfo(String carInfo) {
        // Receives the text typed in CarInfoEditDialog, replaces the stored description and sets
        // the input type to 2.
        info.setTempCarInfo(carInfo);
        info.setInputType(2);
        // Rebinds every row; the "车系车型" row shows the new text only when the bean's vehicle type
        // is non-null, and the placeholder otherwise.
        notifyDataSetChanged();
        EventBus.getDefault().post(new BasicInfoChangedEvent());
    }
}
