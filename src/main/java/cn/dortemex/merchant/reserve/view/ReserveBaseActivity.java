/*
 * Abstract base activity that keeps the shared state of the reservation screens. It holds the
 * chosen reservation type key, service type keys, time slot, technician, car fields and the reason
 * for changing a technician. Subclasses must bind the TextView and layout fields before calling
 * the show methods. Each selection dialog is created once, refilled from a fresh GET request every
 * time it opens, and its confirm handler writes the choice into a field and its TextView. The time
 * dialog needs reserveTypeKey to be set first, which only finishSelectReserveType does. addReserve
 * then packs all of these fields into one JSON body and posts it.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.dialog.CancelReserveDialog;
import cn.dortemex.merchant.reserve.dialog.ReserveSelectDialog;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveDateModel;
import cn.dortemex.merchant.reserve.model.ReserveServiceTypeModel;
import cn.dortemex.merchant.reserve.model.ReserveTechModel;
import cn.dortemex.merchant.reserve.model.ReserveTechTypeModel;
import cn.dortemex.merchant.reserve.model.ReserveTypeModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.permission.PermissionListener;
import com.dortemex.android.midlib.lanhu.util.PhoneUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReserveBaseActivity extends BaseV2Activity {
    /***
     * 选择车辆信息请求码
     */
    public final int SELECT_CAR_INFO_TAG = 7000;

    /**
     * A second request code, kept distinct from 7000 so the two results can be told apart.
     */
    public final int INPUT_ADDRESS = 9000;

    /**
     * Subclasses must assign this before calling showSelectTimeDialog; while it is null, that
     * method only logs and shows a toast.
     */
    public TextView tv_reserve_date_time;
    /***
     * 服务类型
     */
    public TextView tv_reserve_service_type;

    /**
     * 预约类型
     */
    public TextView tv_reserve_type;
    /***
     * 上门服务时显示地址提示
     */
    public TextView tv_reserve_address_notice_tag;

    /***
     * 预约技师
     */
    public TextView tv_reserve_tech;
    /***
     * 车型，车牌号，车架号,车id
     */
    public LinearLayout ll_reserve_car_info;

    /**
     * Shown in place of ll_reserve_car_info when no car exists; judgeCarInfoShow switches between
     * the two.
     */
    public LinearLayout ll_select_reserve_car;

    public TextView tv_reserve_car;

    /***
     * 标题栏
     */
    public View titleBar;

    /***
     * 服务列表选择
     */
    public ReserveSelectDialog serviceDialog;
    /***
     * 技师列表
     */
    public ReserveSelectDialog techDialog;
    /***
     * 时间列表
     */
    public ReserveSelectDialog timeDialog;

    /***
     * 预约类型
     */
    public ReserveSelectDialog reserveTypeDialog;

    /***
     * 预约类型
     */
    public String reserveTypeKey;
    /***
     * 服务列表
     */
    public List<Integer> serviceTypes;
    /***
     * 预约时间
     */
    public String reserveTime;
    /***
     * 软件盘管理器
     */
    private InputMethodManager inputMethodManager;

    /***
     * 车牌号
     */
    public String carPlate;
    /***
     * 车型
     */
    public String carBrand;

    /***
     * 车架号
     */
    public String carVehicle;

    /***
     * 车ID
     */
    public String carId;

    /* 原预约技师*/
    public ReserveTechModel originTech;

    /* 选中技师*/
    public ReserveTechModel selectTech;
    /* 修改预约技师理由Dialog*/
    private CancelReserveDialog modifyTechDialog;

    /* 修改预约技师理由*/
    public String modifyTechReason = "";

    /***
     * 初始化默认的标题栏
     */
    public void initDefaultTitleBar(String title) {
        // The holder is built from titleBar, so a subclass must assign titleBar before calling
        // this method.
        TitleBarHolder titleHolder = new TitleBarHolder(titleBar);
        titleHolder.titleText.setText(title);
        titleHolder.backView.setVisibility(View.VISIBLE);
        titleHolder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen through the base class's transparent finish,
                // and the click is reported to analytics afterwards.
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleHolder.titleLayout, R.color.th_color_white);
    }

    /***
     * 判断车辆存在 还是 不存在
     *
     * @param isHaveCar
     */
    public void judgeCarInfoShow(boolean isHaveCar) {
        // All three car views are required, because each branch below writes to all of them; if
        // any one is missing, nothing changes and a toast is shown.
        if (ll_reserve_car_info == null || ll_select_reserve_car == null || tv_reserve_car == null) {
            showToast("选择车型出错");
            return;
        }
        // With true, the car detail block shows, the picker hides and its text is cleared; with
        // false, the picker shows the text "不指定车辆".
        if (isHaveCar) {
            ll_reserve_car_info.setVisibility(View.VISIBLE);
            ll_select_reserve_car.setVisibility(View.GONE);
            tv_reserve_car.setText("");
        } else {
            ll_reserve_car_info.setVisibility(View.GONE);
            ll_select_reserve_car.setVisibility(View.VISIBLE);
            tv_reserve_car.setText("不指定车辆");
        }
    }

    /***
     * 打电话
     *
     * @param phone
     */
    public void callPhone(String phone) {
        // The call dialog opens only after the phone permission is granted; a cancelled request
        // does nothing.
        requestCallPermission(new PermissionListener() {
            @Override
            public void onHasPermission() {
                PhoneUtil.showCallDialog(ReserveBaseActivity.this, phone, "");
            }

            public void onUserCancelPermission(String... permissions) {
            }
        });
    }

    /**
     * 申请拨打电话权限
     */
    private void requestCallPermission(PermissionListener listener) {
        // Any exception from the permission request is printed and swallowed, so callPhone then
        // fails with no visible effect.
        try {
            PermissionHelper.requestCallPhone(this, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 显示服务列表
     */
    public void showSelectServiceDialog() {
        if (tv_reserve_service_type == null) {
            AppLog.e("请初始化显示控件");
            showToast("选择服务类型出错");
            return;
        }

        // The dialog is built on first use and reused afterwards, so its click listener is
        // attached only once. Each dialog is built with a different integer argument.
        if (serviceDialog == null) {
            serviceDialog = new ReserveSelectDialog(this, 3);
            serviceDialog.setOnDialogItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onServiceDialogClick(v);
                }
            });
        }
        // The list is fetched again on every open. The dialog is shown only after a successful
        // response, so a failure just shows the server message.
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_service_type), null, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // fastjson parses the whole response string as an array of service type models.
                List<ReserveServiceTypeModel> serviceTypeList = JSON.parseArray(response.getStringValue(), ReserveServiceTypeModel.class);
                serviceDialog.getReserveSelectServiceAdapter().setNewData(serviceTypeList);
                serviceDialog.showDialog();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void onServiceDialogClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_select_time:
                serviceDialog.dismissDialog();
                break;
            case R.id.tv_select_time:
                // With nothing selected, the dialog stays open. The click is tracked here because
                // the early return skips the tracking call at the end.
                if (serviceDialog.getReserveSelectServiceAdapter().getSelectServicesKeys().size() == 0) {
                    showToast("请选择服务类型");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The field keeps the integer keys for submission, while the TextView gets the
                // readable text of the chosen services.
                serviceTypes = serviceDialog.getReserveSelectServiceAdapter().getSelectServicesKeys();
                tv_reserve_service_type.setText(serviceDialog.getReserveSelectServiceAdapter().getSelectServices());
                serviceDialog.dismissDialog();
                break;
            // Any other view id in the dialog simply closes it.
            default:
                serviceDialog.dismissDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /***
     * 显示选择技师列表
     */
    public void showSelectTechDialog() {
        showSelectTechDialog(false);
    }

    /**
     * checkModifyTech is captured by the listener when the dialog is first created. Later calls
     * with a different flag reuse that first listener and its value.
     */
    public void showSelectTechDialog(boolean checkModifyTech) {
        if (tv_reserve_tech == null) {
            AppLog.e("请初始化显示控件");
            showToast("选择预约技师出错");
            return;
        }
        if (techDialog == null) {
            techDialog = new ReserveSelectDialog(this, 2);
            techDialog.setOnDialogItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTechDialogClick(checkModifyTech, v);
                }
            });
        }
        Map<String, String> param = new HashMap<>();
        param.put("showNoTech", "true");
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_get_technician), param, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                List<ReserveTechTypeModel> serviceTypeList = JSON.parseArray(response.getStringValue(), ReserveTechTypeModel.class);
                // Each open resets the selection: the first technician type is highlighted and no
                // technician is picked, so confirming without a tap triggers the toast in
                // onTechDialogClick.
                techDialog.getReserveSelectTechTypeAdapter().setClickPos(0);
                techDialog.getReserveSelectTechAdapter().setClickPos(-1);
                techDialog.getReserveSelectTechTypeAdapter().setNewData(serviceTypeList);
                // The technician list starts with the technicians of the type at index 0, which is
                // the click position set just above.
                techDialog.getReserveSelectTechAdapter()
                        .setNewData(techDialog.getReserveSelectTechTypeAdapter().getData().get(techDialog.getReserveSelectTechTypeAdapter().getClickPos()).getTechList());

                techDialog.showDialog();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void onTechDialogClick(boolean checkModifyTech, View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_select_time:
                techDialog.dismissDialog();
                break;
            case R.id.tv_select_time:
                // A position below zero means no technician has been tapped since the reset to -1
                // in showSelectTechDialog.
                if (techDialog.getReserveSelectTechAdapter().getClickPos() < 0) {
                    showToast("请选择技师");
                    return;
                }
                ReserveTechModel tech = techDialog.getReserveSelectTechAdapter().getData().get(techDialog.getReserveSelectTechAdapter().getClickPos());
                techDialog.dismissDialog();

                // Example: with checkModifyTech true, originTech id 5 and a picked id 8, the
                // reason dialog opens and selectTech stays unchanged until a valid reason is
                // confirmed. With no origin or the same id, the choice is applied at once.
                if (checkModifyTech && originTech != null && tech.getId() != originTech.getId()) {
                    // 修改预约技师
                    showModifyTechDialog(tech);
                } else {
                    selectTech = tech;
                    tv_reserve_tech.setText(selectTech.getName());
                }
                // This handler has no default case, so taps on other view ids do nothing here.
                break;
        }
    }


    /***
     * 预约时间
     */
    public void showSelectTimeDialog() {
        if (tv_reserve_date_time == null) {
            AppLog.e("请初始化显示控件");
            showToast("选择预约时间出错");
            return;
        }
        // The time request sends the reservation type as reserveTypeCode, so it cannot be built
        // until a type has been chosen.
        if (TextUtils.isEmpty(reserveTypeKey)) {
            showToast("请先选择预约类型");
            return;
        }
        if (timeDialog == null) {
            timeDialog = new ReserveSelectDialog(this, 1);
            timeDialog.setOnDialogItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimeDialogClick(v);
                }
            });
        }
        Map<String, String> param = new HashMap<>();
        param.put("reserveTypeCode", reserveTypeKey);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_date), param, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // Unlike the other lists, this one sits under the reserveDateList key of a JSON
                // object instead of being the whole response string.
                List<ReserveDateModel> serviceTypeList = JSON.parseArray(response.getJsonObject().optString("reserveDateList"), ReserveDateModel.class);
                // Same reset as the technician dialog: the first date is selected, no time slot is
                // selected, and the slot list shows that first date's items.
                timeDialog.getReserveSelectDateAdapter().setClickPos(0);
                timeDialog.getReserveSelectTimeAdapter().setClickPos(-1);
                timeDialog.getReserveSelectDateAdapter().setNewData(serviceTypeList);
                timeDialog.getReserveSelectTimeAdapter()
                        .setNewData(timeDialog.getReserveSelectDateAdapter().getData().get(timeDialog.getReserveSelectDateAdapter().getClickPos()).getItems());
                timeDialog.showDialog();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void onTimeDialogClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_select_time:
                timeDialog.dismissDialog();
                break;
            case R.id.tv_select_time:
                //选择时间
                if (timeDialog.getReserveSelectTimeAdapter().getClickPos() < 0) {
                    showToast("请选择预约时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The date-time part of the tapped slot is both stored for submission and shown on
                // screen.
                reserveTime = timeDialog.getReserveSelectTimeAdapter().getData().get(timeDialog.getReserveSelectTimeAdapter().getClickPos()).getDateTimePart();
                tv_reserve_date_time.setText(reserveTime);
                timeDialog.dismissDialog();
                break;
            default:
                timeDialog.dismissDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /***
     * 预约类型
     */
    public void showSelectReserveTypeDialog() {
        // With a null listener, a confirmed type is applied directly through
        // finishSelectReserveType.
        showSelectReserveTypeDialog(null);
    }

    /***
     * 预约类型
     */
    public void showSelectReserveTypeDialog(ReserveTypeSelectListener selectListener) {
        if (tv_reserve_type == null) {
            AppLog.e("请初始化显示控件");
            showToast("选择预约类型出错");
            return;
        }
        // As with the other dialogs, the listener is bound only when the dialog is first created.
        // A listener passed on a later call does not replace the first one.
        if (reserveTypeDialog == null) {
            reserveTypeDialog = new ReserveSelectDialog(this, 4);
            reserveTypeDialog.setOnDialogItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReserveTypeDialogClick(selectListener, v);
                }
            });
        }
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_reserve_type), null, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                List<ReserveTypeModel> serviceTypeList = JSON.parseArray(response.getStringValue(), ReserveTypeModel.class);
                reserveTypeDialog.getReserveSelectReserveTypeAdapter().setNewData(serviceTypeList);
                reserveTypeDialog.showDialog();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void onReserveTypeDialogClick(ReserveTypeSelectListener selectListener, View v) {
        switch (v.getId()) {
            case R.id.tv_select_time:
                // A null model means no reservation type has been tapped yet, so the dialog stays
                // open.
                if (reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel() == null) {
                    showToast("请选择服务类型");
                    return;
                }
                // In this path, this method does not store the key, update the TextView or dismiss
                // the dialog; it only hands the key and value to the listener.
                if (selectListener != null) {
                    selectListener.confirmSelect(reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel()
                            .getKey(), reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getValue());
                    return;
                }
                //选择类型
                finishSelectReserveType(reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel()
                        .getKey(), reserveTypeDialog.getReserveSelectReserveTypeAdapter().getReserveTypeModel().getValue());
                break;
            default:
                reserveTypeDialog.dismissDialog();
                break;
        }
    }

    /**
     * Public so that callers can apply a type without the dialog; the null check allows this even
     * when reserveTypeDialog was never created.
     */
    public void finishSelectReserveType(String key, String value) {
        reserveTypeKey = key;
        tv_reserve_type.setText(value);
        if (reserveTypeDialog != null) reserveTypeDialog.dismissDialog();
        if (tv_reserve_address_notice_tag != null) {
            // INVISIBLE keeps the notice's space in the layout, so nothing shifts when the type
            // changes.
            tv_reserve_address_notice_tag.setVisibility(TextUtils.equals("HomeTireMaintenance", key) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface ReserveTypeSelectListener {
        void confirmSelect(String key, String value);
    }

    public void doPhoneSearch(final String phone) {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        // The server decides the next screen from the phone number. New and OldWithOutReserve both
        // open the add screen, differing only in isOldUser. OldWithReserve opens the
        // existing-reservation screen. Any other actionCode value opens nothing.
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.do_action_after_search), param, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                String actionCode = response.getJsonObject().optString("actionCode");
                switch (actionCode) {
                    case "New":
                        //新用户
                        Intent add = new Intent(ReserveBaseActivity.this, ReserveAddActivity.class);
                        add.putExtra("isOldUser", false);
                        add.putExtra("phone", phone);
                        startActivity(add);
                        openTransparent();
                        break;
                    case "OldWithReserve":
                        //老用户有预约
                        Intent exist = new Intent(ReserveBaseActivity.this, ReserveExistedActivity.class);
                        exist.putExtra("phone", phone);
                        startActivity(exist);
                        openTransparent();
                        break;
                    case "OldWithOutReserve":
                        //老用户无预约
                        Intent oldNoReserve = new Intent(ReserveBaseActivity.this, ReserveAddActivity.class);
                        oldNoReserve.putExtra("isOldUser", true);
                        oldNoReserve.putExtra("phone", phone);
                        startActivity(oldNoReserve);
                        openTransparent();
                        break;
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    public void selectCar(String userId) {
        // The current car fields are passed along so the editor can start from them; its reply
        // comes back under SELECT_CAR_INFO_TAG.
        Intent carIntent = new Intent(this, ReserveEditCarInfoActivity.class);
        carIntent.putExtra("userId", userId);
        carIntent.putExtra("carPlate", carPlate);
        carIntent.putExtra("carBrand", carBrand);
        carIntent.putExtra("carVehicle", carVehicle);
        carIntent.putExtra("carId", carId);
        startActivityForResult(carIntent, SELECT_CAR_INFO_TAG);
        openTransparent();
    }

    /**
     * build car info
     * @return the car info json
     */
    private JSONObject buildCarInfo() {
        // carNumber is always set. Without a carId, the car is described by brand, vehicle and
        // carRemark, with empty strings in place of empty values; with a carId, only that id is
        // added. Example: carId empty, carBrand null and carVehicle "ABC" give brand "", vehicle
        // "ABC" and carRemark "ABC".
        JSONObject carInfo = new JSONObject();
        carInfo.put("carNumber", carPlate);
        if(TextUtils.isEmpty(carId)){
            carInfo.put("brand",TextUtils.isEmpty(carBrand)?"":carBrand);
            carInfo.put("vehicle",TextUtils.isEmpty(carVehicle)?"":carVehicle);
            carInfo.put("carRemark",!TextUtils.isEmpty(carVehicle)?carVehicle:"");
        }else{
            carInfo.put("carId",carId);
        }
        return carInfo;
    }

    /**
     * 新增预约
     */
    public void addReserveWithUser(final String userId, final String userName, final String phone, final String taskId, String remark, List<String> orderIds, String postAddress) {
        // The arguments are reordered here, because addReserve takes taskId before phone.
        addReserve(userId, userName, taskId, phone, remark, orderIds, postAddress);
    }

    public void addReserveWithNewUser(String userName, final String phone, String remark, String postAddress) {
        // An empty userId sends addReserve down its new-user branch, with no task and null
        // orderIds.
        addReserve("", userName, "", phone, remark, null, postAddress);
    }

    /**
     * 新增预约
     */
    public void addReserve(final String userId, final String userName, String taskId, final String phone, String remark, List<String> orderIds, String address) {
        // These checks only record analytics events. None of them stops the submission.
        if (selectTech != null) {
            // 预约技师不为空
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent_untech", "预约技师不为空", "");
        }

        if (serviceTypes == null || serviceTypes.isEmpty()) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent_serviceType", "服务类型为空", "");
        }

        if (TextUtils.isEmpty(carPlate)) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "uncarNo", "车牌为空", "");
        }

        JSONObject param = new JSONObject();

        // An empty userId marks a new user, who gets only a top-level carRemark. An existing user
        // also sends userId, carId, taskId and orderIds.
        if (TextUtils.isEmpty(userId)) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent_new", "提交预约 — 新用户", "");
            param.put("carRemark", TextUtils.isEmpty(carVehicle) ? "" : carVehicle);
        } else {
            ReserveUtils.trackReserveClickItem("/appoint/create", "sent", "提交预约", "");
            param.put("userId", userId);
            param.put("carId", carId);
            param.put("taskId", taskId);
            param.put("orderIds", orderIds);
        }
        param.put("phone", phone);
        param.put("userName", userName);
        param.put("carInfo", buildCarInfo());
        // serviceTypes, reserveTime and reserveTypeKey are sent as they stand, even if the user
        // never chose them.
        param.put("serviceTypes", serviceTypes);
        param.put("reserveTime", reserveTime);
        param.put("reserveType", reserveTypeKey);
        // With no technician, or a technician with id 0, the request sends techId 0 and an empty
        // techName.
        if (selectTech == null || selectTech.getId() == 0) {
            param.put("techId", 0);
            param.put("techName", "");
        } else {
            param.put("techId", selectTech.getId());
            param.put("techName", selectTech.getName());
        }
        param.put("remark", remark);
        // workAddress is left out of the body entirely when the address is empty.
        if (!TextUtils.isEmpty(address))
            param.put("workAddress", address);
        param.put("operate", "OK");
        // Only a successful response leads on to the ReserveUtils calls. On failure, the server
        // message is shown and all entered state stays in place for another attempt.
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_submit), param, true, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("添加预约成功");
                ReserveUtils.finishAll();
                ReserveUtils.clearAllActivity();
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /***
     * 显示键盘
     *
     * @param et
     */
    public void showInputMethod(EditText et) {
        // This is the only place the manager is stored, so hideKeyBoard does nothing if
        // showInputMethod has never run on this activity.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }

    /***
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // A focused view is needed because hiding the keyboard uses that view's window token.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 修改预约技师原因Dialog
     */
    private void showModifyTechDialog(final ReserveTechModel tech) {
        // A new dialog is built on each call and replaces the field, so onDestroy dismisses the
        // latest one.
        modifyTechDialog = new CancelReserveDialog(this, new CancelReserveDialog.CancelReserveListener() {
            @Override
            public void confirmCancel(String reason) {
                // The entered reason goes to confirmModifyTech, which leaves the dialog open when
                // the length check fails.
                confirmModifyTech(tech, reason);
            }
        });
        modifyTechDialog.setTitle("修改预约技师");
        modifyTechDialog.setEtHint("请输入修改预约技师的原因，限4~100个字。");
        modifyTechDialog.setNoticeText("为避免引起客诉，在修改预约技师时，请提前和客户进行沟通。");
        if (!modifyTechDialog.isShowing()) {
            modifyTechDialog.show();
        }
    }

    /**
     * 保存修改原因并赋值预约技师
     */
    private void confirmModifyTech(ReserveTechModel tech, String modifyTechReason) {
        // Only lengths from 4 to 100 characters are accepted. Example: "ok" has length 2, so a
        // toast appears and the dialog stays open; a 4-character reason passes.
        if (modifyTechReason.length() < 4) {
            showToast("您输入的原因过短");
            return;
        }
        if (modifyTechReason.length() > 100) {
            showToast("您输入的原因过长");
            return;
        }

        // The technician is switched only after the reason has been stored, so a changed
        // selectTech always comes with a valid reason.
        modifyTechDialog.dismiss();
        this.modifyTechReason = modifyTechReason;
        selectTech = tech;
        tv_reserve_tech.setText(selectTech.getName());
    }

    /***
     * 判断地址是否填写
     * @param workAddress
     * @return
     */
    public boolean judgeAddress(String workAddress) {
        // Returns true only when the type is HomeTireMaintenance and the address is empty; for any
        // other type, an empty address gives false.
        return TextUtils.equals("HomeTireMaintenance", reserveTypeKey) && TextUtils.isEmpty(workAddress);
    }

    @Override
    protected void onDestroy() {
        // 隐藏弹框
        if (serviceDialog != null) {
            serviceDialog.dismissDialog();
        }

        if (techDialog != null) {
            techDialog.dismissDialog();
        }

        if (timeDialog != null) {
            timeDialog.dismissDialog();
        }

        if (reserveTypeDialog != null) {
            reserveTypeDialog.dismissDialog();
        }

        if (modifyTechDialog != null && modifyTechDialog.isShowing()) {
            modifyTechDialog.dismiss();
        }

        // The keyboard is hidden while the activity still has its window and focused view, both of
        // which hideKeyBoard needs.
        hideKeyBoard();
        super.onDestroy();
    }
}
