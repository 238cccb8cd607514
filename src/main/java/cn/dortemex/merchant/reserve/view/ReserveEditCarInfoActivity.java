/*
 * Edits the car attached to a reservation. The user can choose no car, type a car by hand, or pick
 * one of the user's saved cars fetched from the server. A hand-typed car can take a plate from the
 * plate-input screen and a brand from the brand-selection route. The choice is held in
 * selectState, which updateSelectState mirrors in the two choice icons, the list highlight and the
 * confirm button. Intent extras set the starting state once the views exist; when a car id is
 * passed, confirm stays disabled until the fetched list contains that id. On confirm, the getter
 * methods read the fields that match selectState and return them as RESULT_OK extras.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveSelectCarAdapter;
import cn.dortemex.merchant.reserve.model.ReserveCarInfoModel;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.spell.SellingUtils;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.CarPlateInputActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑预约车辆信息
 *
 */

public class ReserveEditCarInfoActivity extends BaseV2Activity {
    private String userId;//用户id
    private String carId; //当前选中车辆id
    private String carBrand = ""; //车品牌
    /**
     * Decides which source every getter reads on confirm; state 0 also keeps the confirm button
     * disabled.
     */
    private int selectState = 0;//选择状态 0(默认，都不选) 1(不选车型),2(手填车型),3(选择历史车型)
    private final int requestCode = 10505;//调用车牌输入的requestCode
    private QMUIRoundButton selectCarButton;//完成
    private ImageView notSelectCarIcon;//不选车型选择状态
    private ImageView addCarIcon;//手工添加车型选择状态
    private EditText carTypeEdit;//车型
    private TextView plateText;//车牌号
    private ReserveSelectCarAdapter carAdapter;//用户历史车型adapter
    /**
     * Brand picked through the brand-selection route. It is kept so the getters can tell whether
     * the typed car text still starts with that brand.
     */
    private CarBrandModel selectedCarBrand;//选中的车品牌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_edit_car_info);
        initTitleBar();
        initViews();
        applyIntentArgs();
    }

    /**
     * Must run after initViews, because it writes into carTypeEdit and plateText and may toggle
     * the confirm button. Without extras the state stays 0 and no cars are loaded.
     */
    private void applyIntentArgs() {
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId", "");
            String carVehicle = getIntent().getExtras().getString("carVehicle", "");//车型
            carBrand = getIntent().getExtras().getString("carBrand", "");//车品牌
            String carPlate = getIntent().getExtras().getString("carPlate", "");//车牌号
            carId = getIntent().getExtras().getString("carId", "");//车辆id

            // The saved-car request is asynchronous, so the branches below set selectState before
            // its response is handled.
            if (!TextUtils.isEmpty(userId)) {
                loadUserCars();
            }
            if (TextUtils.isEmpty(carId)) {
                // With no car id, an empty plate and an empty vehicle start in the no-car state.
                // Anything else starts in manual mode with brand and vehicle joined in the text
                // field, e.g. brand "A" and vehicle "B" show "AB".
                if (TextUtils.isEmpty(carPlate) && TextUtils.isEmpty(carVehicle)) {
                    selectState = 1;
                    carTypeEdit.setText("");
                } else {
                    selectState = 2;
                    carTypeEdit.setText(carBrand + carVehicle);
                }
                plateText.setText(carPlate);
                // -1 clears any list highlight, since a manual or empty choice is not a saved car.
                updateSelectState(-1);
            } else {
                //不为空，表示从外部传入carId，待车辆列表加载并匹配到后再选中
                setConfirmEnabled(false);
            }
        }
    }

    /**
     * 加载用户车辆信息
     */
    private void loadUserCars() {
        // On success it looks for the row whose id equals carId and selects it only while
        // selectState is still 0. That is the case only when an id came from the intent and the
        // user has not picked anything yet, so a tap made before the response arrives is kept.
        // When carId was empty the state is already 1 or 2, so no row is auto-selected. If no row
        // matches, the state stays 0 and confirm stays disabled.
        Map<String, String> args = new HashMap();
        args.put("userId", userId);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_user_car_list), args, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                List<ReserveCarInfoModel> carInfoModels = JSON.parseArray(netResponse.getStringValue(), ReserveCarInfoModel.class);
                for (int i = 0; i < carInfoModels.size(); i++) {
                    if (TextUtils.equals(carInfoModels.get(i).getCarId(), carId)) {
                        if (selectState == 0) {
                            // The position is stored before setNewData below hands the rows to the
                            // adapter.
                            carAdapter.setSelectPos(i);
                            selectState = 3;
                            setConfirmEnabled(true);
                        }
                        // Stops at the first match, so duplicate ids select the earliest row.
                        break;
                    }
                }
                carAdapter.setNewData(carInfoModels);
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void initViews() {
        selectCarButton = findViewById(R.id.btn_select_car);
        selectCarButton.setOnClickListener(v -> onConfirmClick(v));
        notSelectCarIcon = findViewById(R.id.iv_not_select_car_select_state);
        notSelectCarIcon.setOnClickListener(v -> onNotSelectCarClick(v));
        addCarIcon = findViewById(R.id.iv_add_car_select_state);
        addCarIcon.setOnClickListener(v -> onAddCarClick(v));

        LinearLayout carPlateLayout = findViewById(R.id.ll_input_car_no);
        plateText = findViewById(R.id.tv_plate_content);
        carTypeEdit = findViewById(R.id.et_car_type);
        TextView selectCarText = findViewById(R.id.tv_select_car);
        TextView notSelectCarText = findViewById(R.id.tv_not_select_car);
        // Giving this label focus at start keeps the car type field from taking the initial focus.
        notSelectCarText.setFocusableInTouchMode(true);
        notSelectCarText.requestFocus();


        RecyclerView carListRv = findViewById(R.id.rv_reserve_car_list);
        // Scrolling is turned off so the saved-car list never scrolls on its own.
        carListRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        carAdapter = new ReserveSelectCarAdapter();
        carListRv.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener((adapter, view, position) -> onCarItemClick(adapter, view, position));
        carPlateLayout.setOnClickListener(view -> onInputPlateClick(view));
        selectCarText.setOnClickListener(view -> onSelectBrandClick(view));
    }

    /**
     * 完成按钮点击
     *
     * @param view
     */
    private void onConfirmClick(View view) {
        // Confirm acts only once a choice has been made (states 1 to 3). The tracked label is 空
        // for state 1, 手写 for state 2 and 车型 for state 3. The result keys start with a capital
        // letter, unlike the intent keys read in applyIntentArgs.
        if (selectState != 0) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "select_car", "选择车型" + "（" + (selectState == 1 ? "空" : selectState == 2 ? "手写" : "车型") + "）", "");
            Intent data = new Intent();
            data.putExtra("CarId", getCarId2());
            data.putExtra("CarPlate", getCarPlate2());
            data.putExtra("CarBrand", getCarBrand2());
            data.putExtra("CarBrandUrl", getCarBrandUrl2());
            data.putExtra("CarVehicle", getCarVehicle());
            data.putExtra("CarType", getCarType2());
            setResult(RESULT_OK, data);
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 不选择车辆点击事件
     *
     * @param view
     */
    private void onNotSelectCarClick(View view) {
        // Clears the list highlight via -1. The typed text and plate stay in their fields, but
        // they are not returned in this state.
        selectState = 1;
        updateSelectState(-1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 添加车辆点击事件
     *
     * @param view
     */
    private void onAddCarClick(View view) {
        // In manual mode, confirm returns the plate text and splits the typed car text into a
        // brand and a vehicle.
        selectState = 2;
        updateSelectState(-1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择历史车型点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onCarItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row becomes the source of every value returned on confirm.
        selectState = 3;
        updateSelectState(position);
    }

    /**
     * 车牌点击事件
     *
     * @param view
     */
    private void onInputPlateClick(View view) {
        // The plate screen answers through onActivityResult under this class's requestCode, which
        // fills plateText. That plate is returned only in manual mode.
        Intent intent = new Intent(this, CarPlateInputActivity.class);
        startActivityForResult(intent, requestCode);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择车型点击事件
     *
     * @param view
     */
    private void onSelectBrandClick(View view) {
        // The brand picker answers under request code 10013 with a CarBrandModel under "model".
        // Picking a brand fills the text field but does not change selectState.
        Bundle bundle = new Bundle();
        bundle.putString("source", "预约车辆选择");
        Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", bundle, 10013);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder ui = new TitleBarHolder(titleBar);
        ui.titleText.setText("车辆信息编辑");
        ui.backView.setVisibility(View.VISIBLE);
        ui.backView.setOnClickListener(v -> onBackClick(v));
        setTitleBarColor(ui.titleBarView, R.color.white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled picker leaves the fields as they were.
        if (resultCode == RESULT_OK) {
            // The parameter shadows the field, so this.requestCode is the plate request's code.
            if (requestCode == this.requestCode) {
                String plate = data.getExtras().getString("carplate", "");
                plateText.setText(plate);
            } else if (requestCode == 10013) {
                selectedCarBrand = (CarBrandModel) data.getExtras().get("model");
                if (selectedCarBrand != null) {
                    // Overwrites any typed text with brand plus vehicle. selectedCarBrand is kept
                    // so the getters can split this text back apart.
                    carTypeEdit.setText(selectedCarBrand.getBrand() + selectedCarBrand.getVehicle());
                }
            }
        }
    }

    /**
     * 依据选择状态设置选中状态
     *
     * @param position 指定选择位置
     */
    private void updateSelectState(int position) {
        // Every branch applies position to the list and redraws it. Only state 1 marks the no-car
        // icon and only state 2 marks the manual icon, while confirm is enabled for states 1 to 3.
        // The no-car and manual clicks pass -1; saved-car taps pass the tapped row.
        switch (selectState) {
            case 0:
                notSelectCarIcon.setImageResource(R.drawable.icon_unselect);
                addCarIcon.setImageResource(R.drawable.icon_unselect);
                carAdapter.setSelectPos(position);
                carAdapter.notifyDataSetChanged();
                setConfirmEnabled(false);
                break;
            case 1:
                notSelectCarIcon.setImageResource(R.drawable.icon_selected);
                addCarIcon.setImageResource(R.drawable.icon_unselect);
                carAdapter.setSelectPos(position);
                carAdapter.notifyDataSetChanged();
                setConfirmEnabled(true);
                break;
            case 2:
                notSelectCarIcon.setImageResource(R.drawable.icon_unselect);
                addCarIcon.setImageResource(R.drawable.icon_selected);
                carAdapter.setSelectPos(position);
                carAdapter.notifyDataSetChanged();
                setConfirmEnabled(true);
                break;
            case 3:
                notSelectCarIcon.setImageResource(R.drawable.icon_unselect);
                addCarIcon.setImageResource(R.drawable.icon_unselect);
                carAdapter.setSelectPos(position);
                carAdapter.notifyDataSetChanged();
                setConfirmEnabled(true);
                break;
            default:
                notSelectCarIcon.setImageResource(R.drawable.icon_unselect);
                addCarIcon.setImageResource(R.drawable.icon_unselect);
                carAdapter.setSelectPos(position);
                carAdapter.notifyDataSetChanged();
                setConfirmEnabled(false);
                break;
        }
    }

    /**
     * 设置按钮是否可用
     *
     * @param enable true可用
     */
    private void setConfirmEnabled(boolean enable) {
        // Enabling sets the button's fill and 1-unit stroke to head_colors. Disabling uses
        // color_DADCE0 and also stops the button from receiving clicks.
        QMUIRoundButtonDrawable bgDrawable = (QMUIRoundButtonDrawable) selectCarButton.getBackground();
        if (enable) {
            bgDrawable.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.head_colors));
            bgDrawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.head_colors));
            selectCarButton.setEnabled(true);
        } else {
            bgDrawable.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            bgDrawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            selectCarButton.setEnabled(false);
        }
    }

    /**
     * 获取选择车辆的id
     *
     * @return
     */
    private String getCarId2() {
        // Only a saved car (state 3) has an id; every other state returns an empty string.
        String carId = "";
        switch (selectState) {
            case 0:
            case 1:
            case 2:
                carId = "";
                break;
            case 3:
                // Needs the adapter's selection to be a valid row. This holds in state 3, because
                // that state is only entered together with a row position.
                carId = carAdapter.getData().get(carAdapter.getSelectPos()).getCarId();
                break;
            default:
                carId = "";
                break;
        }
        return carId;
    }

    /**
     * 获取选择车辆的车牌号
     *
     * @return
     */
    private String getCarPlate2() {
        String carPlate = "";
        switch (selectState) {
            case 0:
            case 1:
                carPlate = "";
                break;
            case 2:
                // Manual mode takes the trimmed plate text; the no-car state returns an empty
                // string even if a plate is shown.
                carPlate = plateText.getText().toString().trim();
                break;
            case 3:
                carPlate = carAdapter.getData().get(carAdapter.getSelectPos()).getCarPlate();
                break;
            default:
                carPlate = "";
                break;
        }
        return carPlate;
    }

    /**
     * 获取选择车辆的车品牌
     *
     * @return
     */
    private String getCarBrand2() {
        String carBrand = "";
        switch (selectState) {
            case 0:
            case 1:
                carBrand = "";
                break;
            case 2:
                // Finds the brand prefix of the typed text, trying the picked brand first and then
                // the brand from the intent. For example, picked brand "A" and text "AB" give "A".
                // If neither brand is a prefix, as after the user retypes the field, the brand is
                // empty.
                if (selectedCarBrand != null && carTypeEdit.getText().toString().startsWith(selectedCarBrand.getBrand())) {
                    carBrand = selectedCarBrand.getBrand();
                } else if (!TextUtils.isEmpty(this.carBrand) && carTypeEdit.getText().toString().startsWith(this.carBrand)) {
                    carBrand = this.carBrand;
                }
                break;
            case 3:
                carBrand = carAdapter.getData().get(carAdapter.getSelectPos()).getCarBrand();
                break;
            default:
                carBrand = "";
                break;
        }
        return carBrand;
    }

    /**
     * 获取选择车辆的车品牌Url
     *
     * @return
     */
    private String getCarBrandUrl2() {
        String carBrandUrl = "";
        switch (selectState) {
            case 0:
            case 1:
                carBrandUrl = "";
                break;
            case 2:
                // Finds the brand with the same prefix rule as getCarBrand2.
                String brandName = "";
                if (selectedCarBrand != null
                        && carTypeEdit.getText().toString().startsWith(selectedCarBrand.getBrand())) {
                    brandName = selectedCarBrand.getBrand();
                } else if (!TextUtils.isEmpty(this.carBrand) && carTypeEdit.getText().toString().startsWith(this.carBrand)) {
                    brandName = this.carBrand;
                }
                if (!TextUtils.isEmpty(brandName)) {
                    // Relies on the brand containing a '-'. The text after the first '-' (up to
                    // any next '-') is trimmed and passed through SellingUtils.getSelling. Any
                    // "unknown" in the output is replaced with the fixed escape shown, and the
                    // result names a .png under the image host's /Images/Logo/ path; e.g. brand "A
                    // - B" uses the segment "B".
                    carBrandUrl = HostUtils.getImgHost() + "/Images/Logo/" + SellingUtils.getInstance().getSelling(brandName.split("-")[1].trim()).replace("unknown", "%c2%b7") + ".png";
                }
                break;
            case 3:
                carBrandUrl = carAdapter.getData().get(carAdapter.getSelectPos()).getCarBrandUrl();
                break;
            default:
                carBrandUrl = "";
                break;
        }
        return carBrandUrl;
    }

    /**
     * 获取选择车辆的车型
     *
     * @return
     */
    private String getCarVehicle() {
        String carBrand = "";
        switch (selectState) {
            case 0:
            case 1:
                carBrand = "";
                break;
            case 2:
                // Removes the brand text from the typed car text to leave the vehicle, e.g. brand
                // "A" and text "AB" give "B". With no matching brand the whole text is the
                // vehicle; String.replace removes every occurrence, not only the leading one.
                if (selectedCarBrand != null && carTypeEdit.getText().toString().startsWith(selectedCarBrand.getBrand())) {
                    carBrand = carTypeEdit.getText().toString().replace(selectedCarBrand.getBrand(), "");
                } else if (!TextUtils.isEmpty(this.carBrand) && carTypeEdit.getText().toString().startsWith(this.carBrand)) {
                    carBrand = carTypeEdit.getText().toString().replace(this.carBrand, "");
                } else {
                    carBrand = carTypeEdit.getText().toString();
                }
                break;
            case 3:
                carBrand = carAdapter.getData().get(carAdapter.getSelectPos()).getCarVehicle();
                break;
            default:
                carBrand = "";
                break;
        }
        return carBrand;
    }

    /**
     * Only a saved car gives a car type; all other states, including unknown values, return an
     * empty string.
     */
    private String getCarType2() {
        String result = "";
        switch (selectState) {
            case 0:
            case 1:
            case 2:
            default:
                break;
            case 3:
                result = carAdapter.getData().get(carAdapter.getSelectPos()).getCarType();
                break;
        }
        return result;
    }
}
