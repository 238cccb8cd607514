/*
 * Lets the user choose the car for a reservation, then returns the choice to the caller in a
 * result intent. The choice is held in selectMode (values 0–3, see its comment). The user can mark
 * no car, type a car by hand (plate screen plus free-text type, optionally prefilled from a brand
 * picker), or tap one of their saved cars loaded from the server. initIntentData reads prefilled
 * extras to choose the starting mode and may start loadUserCars. updateCarSelection keeps the two
 * state icons, the list highlight and the confirm button in step with the mode. On confirm, every
 * getCar* getter switches on selectMode to read either the typed fields or the selected list row.
 */
package com.dortemex.android.business.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.reservation.adapter.ReserveSelectCarAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveCarInfoModel;
import com.dortemex.android.business.reservation.service.IBusinessReservationService;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.dortemex.android.platform.input.HKCarPlateInputActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reservation.data.ReserveCarListInfo;
import logging.Logger2;
import carlogo.CarLogoManager;

/**
 * 选择车型页面
 */
public class ReserveEditCarInfoActivity extends TuhuShopBaseActivity {

    /**
     * Holds the saved cars and the highlighted position. In mode 3 the getters index its data with
     * getSelectPos, so the position must lie inside the list.
     */
    private ReserveSelectCarAdapter carAdapter;
    private String userId;
    /**
     * The car id passed in by the caller. loadUserCars uses it to preselect the matching saved
     * car.
     */
    private String carId;
    /**
     * Brand passed in by the caller. In mode 2 it splits the typed text into brand and vehicle
     * when the picked brand no longer prefixes the text.
     */
    private String carBrand="";
    private THNoticeBar noticeBar;
    private THButton selectCarButton;
    private ImageView addCarStateIcon;
    private ImageView notSelectCarStateIcon;
    private TextView carPlateView;
    private EditText carTypeEdit;
    /**
     * Set only from the brand picker result (request 10013). In mode 2 it is checked before
     * carBrand.
     */
    private CarBrandModel selectedCarBrandModel;
    private String phone="";
    /**
     * Request code for the plate input screen. The brand picker uses the literal 10013, so the two
     * must differ.
     */
    private final int requestCode = 10505;
    /**
     * 选择模式，0没有车，1不选车，2新增车，3选择车型
     */
    private int selectMode = 0;

    /**
     * In mode 2 a brand is returned only while the typed text still starts with it. Example:
     * picked brand "A-B" and text "A-BC3" give "A-B". If the user edits the prefix away, carBrand
     * is tried next, then "".
     */
    private String getCarBrand() {
        String brand = "";
        switch (selectMode) {
            case 0:
            case 1:
                brand = "";
                break;
            case 2:
                if (selectedCarBrandModel != null && carTypeEdit.getText().toString().startsWith(selectedCarBrandModel.getBrand())) {
                    brand = selectedCarBrandModel.getBrand();
                } else if (!TextUtils.isEmpty(carBrand) && carTypeEdit.getText().toString().startsWith(carBrand)) {
                    brand = carBrand;
                } else {
                    brand = "";
                }
                break;
            case 3:
                brand = carAdapter.getData().get(carAdapter.getSelectPos()).getCarBrand();
                break;
            default:
                brand = "";
                break;
        }
        return brand;
    }

    /**
     * Resolves the brand as getCarBrand does. In mode 2 it takes the part after the first "-",
     * trimmed (brand "A - B" gives "B"), passes it to CarLogoManager, replaces "unknown" in the
     * result and builds a .png path under the image host. The brand must contain a "-" for index 1
     * to exist.
     */
    private String getCarBrandUrl() {
        String carBrandUrl = "";
        switch (selectMode) {
            case 0:
            case 1:
                carBrandUrl = "";
                break;
            case 2:
                String brand;
                if (selectedCarBrandModel != null && carTypeEdit.getText().toString().startsWith(selectedCarBrandModel.getBrand())) {
                    brand = selectedCarBrandModel.getBrand();
                } else if (!TextUtils.isEmpty(carBrand) && carTypeEdit.getText().toString().startsWith(carBrand)) {
                    brand = carBrand;
                } else {
                    brand = "";
                }
                if (!TextUtils.isEmpty(brand)) {
                    carBrandUrl = UrlConfig.getImgHost() + "/Images/Logo/" + CarLogoManager.getInstance().getSelling(brand.split("-")[1].trim()).replace("unknown", "%c2%b7") + ".png";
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
     * Only a saved car (mode 3) has an id. A hand-entered car is returned with an empty id, so the
     * caller can tell the two apart.
     */
    private String getCarId() {
        String id = "";
        switch (selectMode) {
            case 0:
            case 1:
                id = "";
                break;
            case 2:
                id = "";
                break;
            case 3:
                id = carAdapter.getData().get(carAdapter.getSelectPos()).getCarId();
                break;
            default:
                id = "";
                break;
        }
        return id;
    }

    private String getCarPlate() {
        String plate = "";
        switch (selectMode) {
            case 0:
            case 1:
                plate = "";
                break;
            case 2:
                // A hand-entered plate comes from the text filled by the plate input screen,
                // trimmed.
                plate = carPlateView.getText().toString().trim();
                break;
            case 3:
                plate = carAdapter.getData().get(carAdapter.getSelectPos()).getCarPlate();
                break;
            default:
                plate = "";
                break;
        }
        return plate;
    }

    /**
     * A car type exists only for saved cars. Every other mode returns "".
     */
    private String getCarType() {
        String type = "";
        switch (selectMode) {
            case 0:
            case 1:
                type = "";
                break;
            case 2:
                type = "";
                break;
            case 3:
                type = carAdapter.getData().get(carAdapter.getSelectPos()).getCarType();
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * In mode 2 the brand is removed with replace, which drops every occurrence, not just the
     * prefix. Example: carBrand "A" and text "AB" give "B". If no brand prefixes the text, the
     * whole text is the vehicle.
     */
    private String getCarVehicle() {
        String carVehicle = "";
        switch (selectMode) {
            case 0:
            case 1:
                carVehicle = "";
                break;
            case 2:
                if (selectedCarBrandModel != null && carTypeEdit.getText().toString().startsWith(selectedCarBrandModel.getBrand())) {
                    carVehicle = carTypeEdit.getText().toString().replace(selectedCarBrandModel.getBrand(), "");
                } else if (!TextUtils.isEmpty(carBrand) && carTypeEdit.getText().toString().startsWith(carBrand)) {
                        carVehicle = carTypeEdit.getText().toString().replace(carBrand, "");
                } else {
                    carVehicle = carTypeEdit.getText().toString();
                }
                break;
            case 3:
                carVehicle = carAdapter.getData().get(carAdapter.getSelectPos()).getCarVehicle();
                break;
            default:
                carVehicle = "";
                break;
        }
        return carVehicle;
    }

    /**
     * Fetches the user's saved cars by userId and phone. A failure only shows a toast and leaves
     * the list as it was.
     */
    private void loadUserCars() {
        final Map map = new HashMap();
        map.put("userId", userId);
        map.put("phone", phone);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_user_car_list)).response(new THHttpPlatFormResponse<ReserveCarListInfo>() {
            @Override
            public void failed(int errorCode, String errorMessage, String rspInfo) {
                showToast(errorMessage);
            }

            @Override
            public void success(ReserveCarListInfo data) {
                if (data != null) {
                    List<ReserveCarInfoModel> infoModels = data.getCarInfoList();
                    int i = 0;
                    if (infoModels != null) {
                        // After the loop, i is the index of the car whose id equals carId. If none
                        // matches or the list is empty, i equals the list size.
                        for (; i < infoModels.size(); i++) {
                            if (TextUtils.equals(infoModels.get(i).getCarId(), carId)) {
                                carAdapter.setSelectPos(i);
                                break;
                            }
                        }
                    }
                    // The notice bar shows only for a new customer whose top tip passes the null
                    // check. Otherwise it is hidden.
                    if (data.isNewCustomer() && ObjectUtil.checkNotNull(data.getToptip())) {
                        noticeBar.setNoticeBarText(data.getToptip());
                        noticeBar.setVisibility(View.VISIBLE);
                    } else {
                        noticeBar.setVisibility(View.GONE);
                    }
                    carAdapter.setNewCustomer(data.isNewCustomer());
                    // The data is set after setSelectPos, so the first draw already shows the
                    // preselected row.
                    carAdapter.setNewData(infoModels);
                    // Covers a caller carId that is absent from the list while in mode 3. Example:
                    // 3 cars and no match give i == 3, so the first car is selected and the
                    // getters get a valid position.
                    if (infoModels != null && i == infoModels.size() && infoModels.size() > 0 && selectMode == 3) {
                        updateCarSelection(0);
                    }
                }
            }
        }).build().get(map);
    }

    private void onBackClick(View view) {
        finishTransparent();
    }

    private void onAddCarClick(View view) {
        selectMode = 2;
        // Passing -1 clears the list highlight, since a hand-entered car is not a list row.
        updateCarSelection(-1);
    }

    private void onCarItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectMode = 3;
        updateCarSelection(position);
    }

    private void onCarPlateClick(View view) {
        // Opens the HK plate input when the login service exists and reports isHKG. Otherwise it
        // opens the standard plate input. Both return through onActivityResult under requestCode.
        Intent intent = (THServiceManager.get(ILoginDispatch.class) == null || !THServiceManager.get(ILoginDispatch.class).isHKG()) ? new Intent(ReserveEditCarInfoActivity.this, CarPlateInputActivity.class) : new Intent(ReserveEditCarInfoActivity.this, HKCarPlateInputActivity.class);
        startActivityForResult(intent, requestCode);
        openTransparent();
    }

    private void onSelectCarClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("source", "预约车辆选择");
        IBusinessReservationService service = THServiceManager.get(IBusinessReservationService.class);
        // If no reservation service is registered, the tap does nothing. Otherwise the brand
        // picker is started with request 10013.
        if(service != null) {
            service.goSelectCarViewActivity(this, bundle, 10013);
        }
    }

    /**
     * Sets both the button's own enabled look and the view's enabled flag, so the appearance and
     * click handling agree.
     */
    private void setSubmitEnabled(boolean enabled) {
        selectCarButton.setButtonEnable(enabled);
        selectCarButton.setEnabled(enabled);
    }

    /**
     * Every mode sets both state icons, passes pos to the adapter and redraws. Confirm is enabled
     * only for modes 1–3. Mode 0 and unknown values disable it.
     */
    private void updateCarSelection(int pos) {
        switch (selectMode) {
            case 0:
                notSelectCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                addCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                carAdapter.setSelectPos(pos);
                carAdapter.notifyDataSetChanged();
                setSubmitEnabled(false);
                break;
            case 1:
                notSelectCarStateIcon.setImageResource(R.drawable.business_base_icon_selected);
                addCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                carAdapter.setSelectPos(pos);
                carAdapter.notifyDataSetChanged();
                setSubmitEnabled(true);
                break;
            case 2:
                notSelectCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                addCarStateIcon.setImageResource(R.drawable.business_base_icon_selected);
                carAdapter.setSelectPos(pos);
                carAdapter.notifyDataSetChanged();
                setSubmitEnabled(true);
                break;
            case 3:
                notSelectCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                addCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                carAdapter.setSelectPos(pos);
                carAdapter.notifyDataSetChanged();
                setSubmitEnabled(true);
                break;
            default:
                notSelectCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                addCarStateIcon.setImageResource(R.drawable.business_base_icon_unselect);
                carAdapter.setSelectPos(pos);
                carAdapter.notifyDataSetChanged();
                setSubmitEnabled(false);
                break;
        }
    }

    /**
     * Without extras nothing is set, so selectMode stays 0 and confirm taps are ignored. The car
     * list loads only when userId is non-empty and phone passes the null check. With a carId the
     * mode is 3, and the row is highlighted later by loadUserCars once data arrives.
     */
    private void initIntentData() {
        String carVehicle;
        String carPlate;
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId", "");
            carVehicle = getIntent().getExtras().getString("carVehicle", "");
            carBrand = getIntent().getExtras().getString("carBrand", "");
            carPlate = getIntent().getExtras().getString("carPlate", "");
            carId = getIntent().getExtras().getString("carId", "");
            phone = getIntent().getExtras().getString("phone", "");
            if (!TextUtils.isEmpty(userId) && ObjectUtil.checkNotNull(phone)) {
                loadUserCars();
            }
            if (TextUtils.isEmpty(carId)) {
                // No plate and no vehicle means no car (mode 1). Any of them means a hand-entered
                // car (mode 2), typed as brand followed by vehicle so that the brand-prefix checks
                // in the getters match.
                if (TextUtils.isEmpty(carPlate) && TextUtils.isEmpty(carVehicle)) {//无车
                    selectMode = 1;
                    carTypeEdit.setText("");
                } else {//手写车
                    selectMode = 2;
                    carTypeEdit.setText(carBrand + carVehicle);
                }
                carPlateView.setText(carPlate);
                updateCarSelection(-1);
            } else {
                selectMode = 3;
                setSubmitEnabled(true);
            }
        }
    }


    private void initTitleBar() {
        View topView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(topView);
        titleBarViews.titleView.setText("车辆信息编辑");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener((view) -> {
            onBackClick(view);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.white);
    }

    private void initView() {
        selectCarButton = (THButton) findViewById(R.id.btn_select_car);
        noticeBar = (THNoticeBar) findViewById(R.id.nb_top_tip);
        selectCarButton.setOnClickListener(view -> {
           // In mode 0 taps are ignored, as nothing has been chosen.
           if(selectMode != 0){
               //App业务操作行为： 点击【选择车型】按钮(选择车型（空）/(选择车型（手写）/ 选择车型（车辆信息）)
               final String action = "选择车型（" + (selectMode == 1? "空":(selectMode==2 ? "手写" : "车型")) + "）";
               ReserveUtils.trackReserveClickItem("/appoint/create","select_car",action,"");

               Intent intent = new Intent();
               String selectedCarId;
               // In mode 3, getCarId is the first getter to index the list, so an out-of-range
               // position is caught here and the screen stays open. Modes 1 and 2 never touch the
               // list in getCarId.
               try{
                   selectedCarId = getCarId();
               }catch (ArrayIndexOutOfBoundsException e) {
                   ToastUtil2.getInstance().showCommonToast(this, "选择车型异常，请重新选择");
                   Logger2.e("ReserveEditCarInfoActivity选择车型异常，请重新选择:"+carAdapter.getData().toString()+"&index:"+carAdapter.getSelectPos());
                   return;
               }catch (Exception e){
                   ToastUtil2.getInstance().showCommonToast(this, "页面数据异常，请重新进入页面或者重启app刷新数据");
                   Logger2.e("ReserveEditCarInfoActivity页面数据异常，请重新进入页面或者重启app刷新数据:"+e.getMessage());
                   return;
               }
               // The extras keys start with capitals, unlike the keys this screen reads on entry.
               // Callers must use these exact keys.
               intent.putExtra("CarId", selectedCarId);
               intent.putExtra("CarPlate", getCarPlate());
               intent.putExtra("CarBrand", getCarBrand());
               intent.putExtra("CarBrandUrl", getCarBrandUrl());
               intent.putExtra("CarVehicle", getCarVehicle());
               intent.putExtra("CarType", getCarType());
               setResult(RESULT_OK, intent);
               finishTransparent();
           }
        });
        notSelectCarStateIcon = (ImageView) findViewById(R.id.iv_not_select_car_select_state);
        notSelectCarStateIcon.setOnClickListener(view -> {
            selectMode = 1;
            updateCarSelection(-1);
        });
        addCarStateIcon = (ImageView) findViewById(R.id.iv_add_car_select_state);
        addCarStateIcon.setOnClickListener((view) -> {
            onAddCarClick(view);
        });
        LinearLayout carNoLayout = (LinearLayout) findViewById(R.id.ll_input_car_no);
        carPlateView = (TextView) findViewById(R.id.tv_car_no);
        carTypeEdit = (EditText) findViewById(R.id.et_car_type);
        TextView carSelectView = (TextView) findViewById(R.id.tv_select_car);
        TextView notSelectTextView = (TextView) findViewById(R.id.tv_not_select_car);
        // Gives this text view the first focus, so the car type field does not take focus when the
        // page opens.
        notSelectTextView.setFocusableInTouchMode(true);
        notSelectTextView.requestFocus();
        RecyclerView carList = (RecyclerView) findViewById(R.id.rv_reserve_car_list);
        // Vertical scrolling is refused, so the saved-car list does not scroll on its own.
        carList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        carAdapter = new ReserveSelectCarAdapter();
        carList.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onCarItemClick(adapter, view, position);
        });
        carNoLayout.setOnClickListener((view -> {
            onCarPlateClick(view);
        }));
        carSelectView.setOnClickListener((view) -> {
            onSelectCarClick(view);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The plate screen returns under "carplate" and the
        // brand picker returns a CarBrandModel under "model".
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                String carPlate = data.getExtras().getString("carplate", "");
                carPlateView.setText(carPlate);
            } else if (requestCode == 10013) {
                selectedCarBrandModel = (CarBrandModel) data.getExtras().get("model");
                if (selectedCarBrandModel != null) {
                    // Writes brand plus vehicle, so getCarBrand and getCarVehicle later find the
                    // picked brand as the prefix and split it off again.
                    carTypeEdit.setText(selectedCarBrandModel.getBrand() + selectedCarBrandModel.getVehicle());
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_edit_car_info);
        initTitleBar();
        initView();
        // Runs after initView because it writes to carTypeEdit, carPlateView, the state icons and
        // the button that initView looks up.
        initIntentData();
    }
}
