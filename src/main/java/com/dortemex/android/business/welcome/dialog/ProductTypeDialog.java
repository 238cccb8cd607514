/*
 * Shows a bottom-sheet dialog in which the user picks which kind of order to create for a
 * reception record, then opens the matching flow. A newInstance factory packs the record, car and
 * user values into an argument bundle. The host then calls setData or setIShowDialogCallback to
 * supply the context and a receiver. On bind, initViewData copies the arguments into fields and a
 * CarBrandModel and CustomerModel, then requests the channel list from the gateway into a
 * three-column grid. A tap on a disabled channel shows its reason prompt; a tap on an enabled one
 * hands off to the listener or to routed, Flutter or H5 pages.
 */
package com.dortemex.android.business.welcome.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.view.EvaluateDialogListener;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.adaptation.CreateOrderDisableReasonsModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.create.adapter.ProductTypeAdapter;
import com.dortemex.android.business.welcome.create.model.TireStyleListModel;
import com.dortemex.android.business.welcome.create.model.WelcomeOrderChannelTypeListModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Runs in one of two modes. With a listener from setData, most channels are delegated to that
 * listener. With only a dialogCallback, the four channels baoyang, tire, wholeCarParts and
 * adaptCarProduct open their pages directly.
 */
public class ProductTypeDialog extends BaseDialog {


    /**
     * Created in initViewData; it holds the channel models, and onChannelItemClick looks up the
     * tapped item by position in its data list.
     */
    private ProductTypeAdapter adapter;

    /**
     * The reception record id; it goes into every request, bundle and the free-gift H5 query
     * string.
     */
    private String recId;
    /**
     * Defaults to "0" when the argument is missing; only "0" sends the analytics click event in
     * onChannelSelected.
     */
    private String entranceType;
    /**
     * When set, it is copied onto the chosen channel model, so every later exceptionId value comes
     * from that model.
     */
    private String exceptionId;
    /**
     * Set only by setData or setIShowDialogCallback. It is cast to Activity for HTTP requests,
     * prompts and routing, so it must be assigned before the dialog binds.
     */
    private Context hostContext;
    /**
     * When non-null, channel picks are reported through this interface instead of opening pages
     * from here.
     */
    private ISelectProductTypeDialogListener listener;
    private LinearLayout productTypeLayout;
    /**
     * Rebuilt from the arguments on each bind. It is passed on as a Serializable object or as
     * fastjson text, depending on the target page.
     */
    private CustomerModel customer;
    private CarBrandModel car;
    private String vehicleId;
    private String displacement;
    private String year;
    private String tid;
    /**
     * Defaults to 0 when not supplied, as with the first newInstance factory.
     */
    private int offerSheetId;
    /**
     * Kept as text and converted only by parseMileage where an int is needed; the series-select
     * bundle passes it on unparsed.
     */
    private String totalMileage;


    /**
     * Told on every dismissal through onDismiss, and also directly before the dialog-opened pages.
     */
    EvaluateDialogListener dialogCallback;

    /**
     * Runs when the new-tire-list switch is on. It collects the same record, user and car context
     * as the routed pages, but serializes the user and car to JSON strings for the Flutter side.
     */
    private void openTireSizeSelectFlutter(final WelcomeOrderChannelTypeListModel orderTypeModel) {
        // The raw Map takes mixed values: strings, the int offerSheetId, and the int from
        // parseMileage.
        Map map = new HashMap<String, Object>();
        map.put("orderChannelTypeListModel", JSON.toJSONString(orderTypeModel));
        map.put("receiveId", recId);
        map.put("entranceType", entranceType);
        map.put("offerSheetId", offerSheetId);
        map.put("user", JSON.toJSONString(customer));
        map.put("carInfo", car.toFluterJson().toJSONString());
        map.put("carId", car.getCarId());
        map.put("userId", customer.getUserID());
        map.put("TotalMileage", totalMileage);
        map.put("entranceType", entranceType);
        if (orderTypeModel != null) {
            map.put("orderChannel", JSON.toJSONString(orderTypeModel));
            // ObjectUtil.checkNotNull decides whether the key is added at all, so the receiver
            // must cope with a missing exceptionId.
            if (ObjectUtil.checkNotNull(orderTypeModel.getExceptionId())) {
                map.put("exceptionId", orderTypeModel.getExceptionId());
            }
        }
        // totalMileage defaults to "0" when the key is absent or mapped to null; a blank or
        // non-numeric value from carDict is sent as 0.
        map.put("mileage", parseMileage(totalMileage));

        // Every result from the Flutter service is handed to unitResult, which ignores it; the
        // dialog takes no further action after this call.
        ThfCommonPlugin.Companion.getFlutterServicesResult("/businessAdaptation/tireSizeSelect", map, ProductTypeDialog::unitResult);
    }



    /**
     * Fallback used when the entrance request fails with code 10002. It shows three built-in
     * channels: baoyang, tire and adaptCarProduct. Each is enabled, has null disableReasons and
     * offers the same two install types, so a tap always reaches onChannelSelected.
     */
    private void loadLocalChannels() {
        //解析JSON数据
        String text = "[{\n" +
                "\t\t\"orderType\": \"1普通\",\n" +
                "\t\t\"displayName\": \"保养订单\",\n" +
                "\t\t\"channelType\": \"baoyang\",\n" +
                "\t\t\"disableReasons\": null,\n" +
                "\t\t\"installTypeModel\": {\n" +
                "\t\t\t\"installType\": [{\n" +
                "\t\t\t\t\t\"displayName\": \"到店安装\",\n" +
                "\t\t\t\t\t\"installTypeValue\": \"1ShopInstall\",\n" +
                "\t\t\t\t\t\"IsUserable\": true\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t{\n" +
                "\t\t\t\t\t\"displayName\": \"无需安装\",\n" +
                "\t\t\t\t\t\"installTypeValue\": \"3NoInstall\",\n" +
                "\t\t\t\t\t\"IsUserable\": true\n" +
                "\t\t\t\t}\n" +
                "\t\t\t],\n" +
                "\t\t\t\"description\": \"无需安装，不含服务费\",\n" +
                "\t\t\t\"unableDescription\": null\n" +
                "\t\t},\n" +
                "\t\t\"enable\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"orderType\": \"1普通\",\n" +
                "\t\t\"displayName\": \"轮胎订单\",\n" +
                "\t\t\"channelType\": \"tire\",\n" +
                "\t\t\"disableReasons\": null,\n" +
                "\t\t\"installTypeModel\": {\n" +
                "\t\t\t\"installType\": [{\n" +
                "\t\t\t\t\t\"displayName\": \"到店安装\",\n" +
                "\t\t\t\t\t\"installTypeValue\": \"1ShopInstall\",\n" +
                "\t\t\t\t\t\"IsUserable\": true\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t{\n" +
                "\t\t\t\t\t\"displayName\": \"无需安装\",\n" +
                "\t\t\t\t\t\"installTypeValue\": \"3NoInstall\",\n" +
                "\t\t\t\t\t\"IsUserable\": true\n" +
                "\t\t\t\t}\n" +
                "\t\t\t],\n" +
                "\t\t\t\"description\": \"无需安装，不含服务费\",\n" +
                "\t\t\t\"unableDescription\": null\n" +
                "\t\t},\n" +
                "\t\t\"enable\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"orderType\": \"1普通\",\n" +
                "\t\t\"displayName\": \"车品适配\",\n" +
                "\t\t\"channelType\": \"adaptCarProduct\",\n" +
                "\t\t\"disableReasons\": null,\n" +
                "\t\t\"installTypeModel\": {\n" +
                "\t\t\t\"installType\": [{\n" +
                "\t\t\t\t\t\"displayName\": \"到店安装\",\n" +
                "\t\t\t\t\t\"installTypeValue\": \"1ShopInstall\",\n" +
                "\t\t\t\t\t\"IsUserable\": true\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t{\n" +
                "\t\t\t\t\t\"displayName\": \"无需安装\",\n" +
                "\t\t\t\t\t\"installTypeValue\": \"3NoInstall\",\n" +
                "\t\t\t\t\t\"IsUserable\": true\n" +
                "\t\t\t\t}\n" +
                "\t\t\t],\n" +
                "\t\t\t\"description\": \"无需安装，不含服务费\",\n" +
                "\t\t\t\"unableDescription\": null\n" +
                "\t\t},\n" +
                "\t\t\"enable\": true\n" +
                "\t}\n" +
                "]";
        // fastjson maps the literal array onto WelcomeOrderChannelTypeListModel, in the same shape
        // the gateway success path delivers.
        List<WelcomeOrderChannelTypeListModel> orderTypeModels = JSON.parseArray(text, WelcomeOrderChannelTypeListModel.class);

        // Reverses the INVISIBLE state set by requestOrderEntrances, so the grid only appears once
        // channels are loaded.
        productTypeLayout.setVisibility(View.VISIBLE);
        adapter.setNewData(orderTypeModels);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void bindData(ViewHolder viewHolder) {
        // A null holder skips all setup; the adapter, layout and request are then never created.
        if(viewHolder == null)
            return;

        // All field setup and the network request happen inside this call.
        initViewData(viewHolder);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base class handles the dismissal first; the callback then learns of every close
        // path, including the close icon and the prompt buttons.
        super.onDismiss(dialog);
        if (dialogCallback != null) {
            dialogCallback.evaluteDialogDismiss();
        }
    }

    private void initViewData(ViewHolder viewHolder) {
        // The keys read here match the ones the newInstance factories place in the bundle given to
        // configs. If no arguments are present, the car and customer models stay null.
        if (getOtherData() != null) {
            recId = getOtherData().getString("recId", "");
            // Callers of the first factory may pass a null entranceType. getString returns the
            // default only when the key is missing, so an explicit null stays null.
            entranceType = getOtherData().getString("entranceType","0");
            exceptionId = getOtherData().getString("exceptionId", "");
            vehicleId = getOtherData().getString("vehicleId", "");
            displacement = getOtherData().getString("pailiang", "");
            year = getOtherData().getString("nian", "");
            tid = getOtherData().getString("tid", "");
            // A key that is present but mapped to null yields null here. parseMileage turns that
            // into 0.
            totalMileage = getOtherData().getString("TotalMileage", "0");
            // Only the second factory stores offerSheetId, so the first factory leaves it at 0.
            offerSheetId = getOtherData().getInt("offerSheetId", 0);
            // An existing CustomerModel is reused and each setter overwrites its value. Keys
            // absent from the bundle become null, such as userEncryptName, which neither factory
            // writes.
            if (customer == null) {
                customer = new CustomerModel();
            }
            customer.setUserID(getOtherData().getString("userId"));
            customer.setUserTel(getOtherData().getString("userTel"));
            customer.setUserEncryptTel(getOtherData().getString("userEncryptTel"));
            customer.setUserMaskTel(getOtherData().getString("userMaskTel"));
            customer.setUserName(getOtherData().getString("userName"));
            customer.setUserEncryptName(getOtherData().getString("userEncryptName"));
            customer.setAddress(getOtherData().getString("address"));
            customer.setIDCard(getOtherData().getString("idCard"));
            customer.setDriverLicenseValid(getOtherData().getString("driverLicenseValid"));

            // Same reuse rule as the customer. The car fields come from the same bundle keys that
            // also fill vehicleId, displacement, year and tid above.
            if (car == null) {
                car = new CarBrandModel();
            }
            car.setBrand(getOtherData().getString("brand"));
            car.setBrandUrl(getOtherData().getString("brandUrl"));
            car.setSalesName(getOtherData().getString("salesName"));
            car.setVinCode(getOtherData().getString("vinCode"));
            car.setVehicle(getOtherData().getString("vehicle"));
            car.setNian(getOtherData().getString("nian"));
            car.setPaiLiang(getOtherData().getString("pailiang"));
            car.setTID(getOtherData().getString("tid"));
            car.setVehicleId(getOtherData().getString("vehicleId"));
            car.setCarId(getOtherData().getString("carId"));
            // Only CarNumber has an empty-string default; the other missing car values are stored
            // as null.
            car.setCarNumber(getOtherData().getString("CarNumber", ""));
        }
        RecyclerView mGridView = (RecyclerView) viewHolder.getView(R.id.rv_product_type);
        ImageView mCloseImg = (ImageView) viewHolder.getView(R.id.iv_close);
        productTypeLayout = (LinearLayout) viewHolder.getView(R.id.ll_product_typ);
        mCloseImg.setOnClickListener(v -> onCloseClicked(v));
        // The grid uses hostContext for its layout manager, so the context must already be set.
        mGridView.setLayoutManager(new GridLayoutManager(hostContext, 3));
        adapter = new ProductTypeAdapter();
        mGridView.setAdapter(adapter);
        // Clicks are forwarded by position; the adapter argument from the library is ignored in
        // favour of the field.
        adapter.setOnItemClickListener((adapter1, view, position) -> onChannelItemClick(adapter1, view, position));
        // Must come after productTypeLayout and adapter are assigned, because both response paths
        // use them.
        requestOrderEntrances();
        // Runs alongside the entrance request; its answer is only stored locally by
        // saveGiveawaySwitch.
        FunctionSwitchManager.getInstance().queryFunctionState("switch-giveaway-activity-key", flag -> saveGiveawaySwitch(flag));
    }

    /**
     * Marked for the analytics auto-tracker; the explicit trackViewOnClick call reports the tap
     * after the dialog closes.
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The "re-edit" action for a CompleteCarInfo reason. If the host is ArriveShopInfoActivity,
     * its editCar flow opens; any other host Activity gets result code 200. Both the prompt and
     * this dialog are then closed.
     */
    private void onReEditCar(BaseDialog baseDialog) {
        baseDialog.dismiss();
        if (hostContext != null && hostContext instanceof ArriveShopInfoActivity) {
            ((ArriveShopInfoActivity) hostContext).editCar();
        } else if (hostContext != null) {
            ((Activity) hostContext).setResult(200);
        }
        this.dismiss();
    }

    /**
     * Cancel on the re-edit prompt closes only that prompt and leaves the channel grid open for
     * another choice.
     */
    private static void dismissDialog(BaseDialog baseDialog) {
        baseDialog.dismiss();
    }

    /**
     * Confirming a non-car-info disable reason closes both the prompt and this dialog.
     */
    private void onDisabledConfirmed(BaseDialog baseDialog) {
        baseDialog.dismiss();
        this.dismiss();
    }

    /**
     * Confirming the generic error closes both dialogs, the same as onDisabledConfirmed.
     */
    private void onRetryConfirmed(BaseDialog baseDialog) {
        baseDialog.dismiss();
        this.dismiss();
    }

    private void onChannelItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // A disabled channel never reaches onChannelSelected; instead the user gets a prompt
        // chosen from its reasons.
        if (!adapter.getData().get(position).isEnable()) {
            if (null != adapter.getData().get(position).getDisableReasons() && !adapter.getData().get(position).getDisableReasons().isEmpty()) {
                // Only the first reason is shown, even when several are listed.
                CreateOrderDisableReasonsModel model = adapter.getData().get(position).getDisableReasons().get(0);
                // The code CompleteCarInfo gets a two-button prompt that can send the user to edit
                // the car; any other code gets a single confirm button.
                if (TextUtils.equals(model.getCode(), "CompleteCarInfo")) {
                    THDialogHelper.showDialog((Activity) hostContext,
                            "提示",
                            model.getDisplayName(),
                            "重新编辑",
                            baseDialog -> onReEditCar(baseDialog),
                            "取消",
                            baseDialog -> dismissDialog(baseDialog));
                } else {
                    THDialogHelper.showOneButtonDialog((Activity) hostContext,
                            "提示",
                            model.getDisplayName(),
                            "确定",
                            false,
                            baseDialog -> onDisabledConfirmed(baseDialog));
                }
            } else {
                // A disabled channel with a null or empty reason list falls back to a fixed error
                // message.
                THDialogHelper.showOneButtonDialog((Activity) hostContext,
                        "提示",
                        "新建订单出错，请重试。",
                        "确定",
                        false,
                        baseDialog -> onRetryConfirmed(baseDialog));
            }

        } else {
            // Enabled channels pass the adapter's own model instance, so setExceptionId in
            // onChannelSelected changes the stored item.
            onChannelSelected(adapter.getData().get(position));
        }
    }

    /**
     * Stores the queried flag under the same key string used for the switch query, so later
     * readers of MmkvStore see the latest answer.
     */
    private void saveGiveawaySwitch(boolean isOpen) {
        if (isOpen) {
            MmkvStore.setBoolean(hostContext, "switch-giveaway-activity-key", true);
        } else {
            MmkvStore.setBoolean(hostContext, "switch-giveaway-activity-key", false);
        }
    }

    /**
     * Builds the free-gift H5 address and opens it through the router.
     */
    private void openFreeOrderH5() {
        String h5Url = "https://shoph5.prod.example";
        // In debug builds, environment codes 30, 49 and 50 pick other hosts; any other code, and
        // every release build, keeps the default host.
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    h5Url = "https://shoph5.work.example";
                    break;
                case 49:
                    h5Url = "https://shoph5.test.example";
                    break;
                case 50:
                    h5Url = "https://shoph5ut.cloud.example";
                    break;
            }
        }
        // recId is appended to the fragment route as its only query parameter.
        h5Url = h5Url + "/shoph5-order/#/freeOrder?recId=" + recId;
        // With no host context, nothing opens, although the caller has already dismissed the
        // dialog.
        if (null != hostContext) {
            RouterHelper.goActivityByRouterAndH5Url((Activity) hostContext, h5Url);
        }
    }

    /**
     * Dispatches on channelType, which must be non-null, since a switch on a null String throws
     * NullPointerException. A channelType with no matching case does nothing and leaves the dialog
     * open.
     */
    private void onChannelSelected(WelcomeOrderChannelTypeListModel orderTypeModel) {
        // Called on entranceType directly, so a null entranceType throws here.
        if (entranceType.equals("0")) {
            SensorBuryData.trackClickElement("newOrder_type_click", "/welcome/arriveShopDetail/createNewOrder", "到店新建订单 - " + orderTypeModel.getDisplayName(), "");
        } else if (entranceType.equals("1")) {

        }
        // The dialog-level exceptionId replaces any value the channel model already had.
        if (ObjectUtil.checkNotNull(exceptionId)) {
            orderTypeModel.setExceptionId(exceptionId);
        }

        switch (orderTypeModel.getChannelType()) {//订单类型
            case "baoyang"://保养订单
                // baoyang, tire, wholeCarParts and adaptCarProduct always dismiss first, in either
                // mode. Without a listener they then open pages here.
                dismiss();
                if (listener != null) {
                    listener.onCreateBaoyangOrder(JSON.toJSONString(orderTypeModel));
                } else {
                    if (dialogCallback != null) {
                        dialogCallback.evaluteDialogDismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", customer);
                    bundle.putSerializable("car", car);
                    bundle.putString("recId", recId);
                    bundle.putString("orderChannel", JSON.toJSONString(orderTypeModel));
                    if (ObjectUtil.checkNotNull(orderTypeModel.getExceptionId())) {
                        bundle.putString("exceptionId", orderTypeModel.getExceptionId());
                    }
                    bundle.putInt("mileage", parseMileage(totalMileage));
                    bundle.putInt("offerSheetId", offerSheetId);
                    bundle.putString("entranceType", entranceType);
                    RouterHelper.goActivityByRouterWithBundle("/fit/maintainList", bundle);
                }
                break;
            case "tire"://轮胎订单
                dismiss();
                if (listener != null) {
                    listener.onCreateTireOrder(JSON.toJSONString(orderTypeModel));
                } else {
                    if (dialogCallback != null) {
                        dialogCallback.evaluteDialogDismiss();
                    }
                    // The switch answer arrives in a callback after the dialog is dismissed, so
                    // the branches rely on fields that are still held. When on, the Flutter size
                    // selector opens. When off and the car has no single tire size, the series
                    // select opens; otherwise the tire list opens.
                    FunctionSwitchManager.getInstance().queryFunctionState("new-tire-list-switch", new FunctionSwitchManager.FunctionStateCallback() {
                        @Override
                        public void onFinished(boolean openSwitch) {
                            if (openSwitch) {
                                openTireSizeSelectFlutter(orderTypeModel);
                            } else {
                                if (TextUtils.isEmpty(car.getTireSizeForSingle())) {
                                    openCarTireSeriesSelect(orderTypeModel);
                                } else {
                                    openTireListPage(orderTypeModel);
                                }
                            }
                        }
                    });
                }
                break;


            // offerMetalSpray, factoryOrder, beautyGroup, freeGift and Dty act only when a
            // listener is set. In callback mode a tap leaves the dialog open and does nothing.
            case "offerMetalSpray":// 报价喷涂
                if (listener != null) {
                    dismiss();
                    listener.onGoToMetalSpray();
                }
                break;

            case "factoryOrder":// 品牌官方
                if (listener != null) {
                    dismiss();
                    listener.onGoToFactoryOrder();
                }
                break;

            case "wholeCarParts":// 全车配件
                dismiss();
                if (listener != null) {
                    listener.onCreateFullCarPatsOrder(JSON.toJSONString(orderTypeModel));
                } else {
                    if (dialogCallback != null) {
                        dialogCallback.evaluteDialogDismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", customer);
                    bundle.putSerializable("car", car);
                    bundle.putString("recId", recId);
                    bundle.putInt("offerSheetId", offerSheetId);
                    bundle.putString("entranceType", entranceType);
                    bundle.putString("orderChannel", JSON.toJSONString(orderTypeModel));
                    if (ObjectUtil.checkNotNull(orderTypeModel.getExceptionId())) {
                        bundle.putString("exceptionId", orderTypeModel.getExceptionId());
                    }
                    bundle.putInt("mileage", parseMileage(totalMileage));
                    RouterHelper.goActivityByRouterWithBundle("/fit/fullCarParts", bundle);
                }
                break;

            case "beautyGroup":// 美容团购
                if (listener != null) {
                    dismiss();
                    listener.onCreateBeautyGroupBuyOrder(JSON.toJSONString(orderTypeModel));
                }
                break;

            // Needs a listener like the cases around it, but opens the H5 page itself rather than
            // calling the listener.
            case "freeGift":// 赠品订单
                if (listener != null) {
                    dismiss();
                    openFreeOrderH5();
                }
                break;

            case "Dty":
                if (listener != null) {
                    dismiss();
                    listener.onCreateOilChangeOrder(JSON.toJSONString(orderTypeModel));
                }
                break;
            // Mirrors wholeCarParts but routes to /fit/carList; all three direct routes pass user
            // and car as Serializable objects and mileage as an int.
            case "adaptCarProduct":// 车品适配
                dismiss();
                if (listener != null) {
                    listener.onCreatefitCarOrder(JSON.toJSONString(orderTypeModel));
                } else {
                    if (dialogCallback != null) {
                        dialogCallback.evaluteDialogDismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", customer);
                    bundle.putSerializable("car", car);
                    bundle.putString("recId", recId);
                    bundle.putInt("offerSheetId", offerSheetId);
                    bundle.putString("entranceType", entranceType);
                    bundle.putString("orderChannel", JSON.toJSONString(orderTypeModel));
                    if (ObjectUtil.checkNotNull(orderTypeModel.getExceptionId())) {
                        bundle.putString("exceptionId", orderTypeModel.getExceptionId());
                    }
                    bundle.putInt("mileage", parseMileage(totalMileage));
                    RouterHelper.goActivityByRouterWithBundle("/fit/carList", bundle);
                }
                break;
        }
    }


    /**
     * Loads the channel list for this record and car from the gateway and fills the grid. The grid
     * stays hidden until a response arrives.
     */
    private void requestOrderEntrances() {

        // INVISIBLE keeps the layout's space, so the sheet keeps its height while loading.
        productTypeLayout.setVisibility(View.INVISIBLE);

        Map params = new HashMap<String, String>();
        params.put("receiveId", recId);
        params.put("vehicleId", vehicleId);// 车辆id
        params.put("paiLiang", displacement);// 车辆排量
        params.put("nian", year);// 年份
        params.put("tid", tid);// 车型id
        params.put("entranceType", entranceType);
        // Posts the params map as the body with a loading indicator; hostContext is cast to
        // Activity for the request.
        THHttpPlatFormRequest.builder((Activity) hostContext,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_get_order_entrance_for_app_new))
                .loading(true)
                .response(new THHttpPlatFormResponse<List<WelcomeOrderChannelTypeListModel>>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        // Code 10002 switches to the built-in channel list. Any other failure
                        // keeps the grid hidden and shows the server message as a long toast.
                        if (code == 10002) {
                            loadLocalChannels();
                        } else {
                            productTypeLayout.setVisibility(View.INVISIBLE);
                            ToastUtil2.getInstance().showLong(hostContext, message);
                        }
                    }

                    @Override
                    public void success(List<WelcomeOrderChannelTypeListModel> data) {
                        // The server list replaces the adapter data as a whole; an empty list
                        // shows an empty grid.
                        productTypeLayout.setVisibility(View.VISIBLE);
                        adapter.setNewData(data);
                        adapter.notifyDataSetChanged();
                    }
                }).build().postBody(params);
    }

    /**
     * 车型下的轮胎系列选择
     */
    private void openCarTireSeriesSelect(final WelcomeOrderChannelTypeListModel orderTypeModel) {
        // Sends the car's brand, vehicleId and TID from the car model built in initViewData.
        Map params = new HashMap<String, String>();
        params.put("brand", car.getBrand());
        params.put("vehicleId", car.getVehicleId());
        params.put("tid", car.getTID());
        // No loading indicator is shown; the dialog has already been dismissed when this runs.
        THHttpPlatFormRequest.builder((Activity) hostContext,
                AppConfig.getShopGateWayHost() + ContextHolder.getContext().getResources().getString(R.string.welcome_car_tire_series_list))
                .params(params)
                .loading(false)
                .response(new THHttpPlatFormResponse<TireStyleListModel>() {
                    @Override
                    public void success(TireStyleListModel model) {
                        // A null model ends the flow with no page and no message.
                        if (model != null) {
                            String tireStyleModelList = JSON.toJSONString(model.getData());
                            Bundle bundle = new Bundle();
                            bundle.putString("carTires", tireStyleModelList);
                            bundle.putString("orderChannelTypeListModel", JSON.toJSONString(orderTypeModel));
                            bundle.putString("recId", recId);
                            bundle.putString("entranceType", entranceType);
                            bundle.putInt("offerSheetId", offerSheetId);
                            bundle.putString("user", JSON.toJSONString(customer));
                            // Unlike the /fit routes, user and car travel here as JSON strings,
                            // and mileage as the raw TotalMileage text.
                            bundle.putString("carModel", JSON.toJSONString(car));
                            bundle.putString("TotalMileage", totalMileage);
                            RouterHelper.goActivityByRouterWithBundle("/selectCar/selectCarTireSize", bundle);
                        }
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        // Failures only show the server message; the tire flow then stops, since
                        // the dialog is gone.
                        ToastUtil2.getInstance().showLong(hostContext, message);
                    }
                }).needOnlyData(false).build().postBody();
    }

    /**
     * A null model omits orderChannel and exceptionId. A non-numeric mileage is sent as 0.
     */
    private void openTireListPage(final WelcomeOrderChannelTypeListModel orderTypeModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", customer);
        bundle.putSerializable("car", car);
        bundle.putString("recId", recId);
        bundle.putInt("offerSheetId", offerSheetId);
        bundle.putString("entranceType", entranceType);
        if (orderTypeModel != null) {
            bundle.putString("orderChannel", JSON.toJSONString(orderTypeModel));
            if (ObjectUtil.checkNotNull(orderTypeModel.getExceptionId())) {
                bundle.putString("exceptionId", orderTypeModel.getExceptionId());
            }
        }
        // parseMileage gives 0 for a missing value, for example when the first factory set no
        // TotalMileage and the field holds null.
        bundle.putInt("mileage", parseMileage(totalMileage));
        RouterHelper.goActivityByRouterWithBundle("/fit/tireList", bundle);
    }

    /**
     * Factory without car or user maps. Its arguments are stored under the keys initViewData
     * reads: cylinderCapacity goes to pailiang, placeOfProduction to nian and carSeriesId to tid.
     * The car and customer models therefore get only these values, and totalMileage falls back to
     * "0".
     */
    public static ProductTypeDialog newInstance(String recId, String entranceType, String exceptionId, String vehicleId, String cylinderCapacity, String placeOfProduction, String carSeriesId) {
        ProductTypeDialog fragment = new ProductTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("entranceType", entranceType);
        bundle.putString("exceptionId", exceptionId);
        bundle.putString("vehicleId", vehicleId);
        bundle.putString("pailiang", cylinderCapacity);
        bundle.putString("nian", placeOfProduction);
        bundle.putString("tid", carSeriesId);
        // Both factories configure the same layout at the bottom position with their bundle; only
        // the bundle contents differ.
        fragment.configs(-1, R.layout.layout_arrive_product_type, -1, -2, BaseDialog.LayoutIndexs.Bottom, bundle);
        return fragment;
    }

    /**
     * Factory with car and user maps. Either map may be null, which skips its keys. No exceptionId
     * is stored, so it reads back as an empty string.
     */
    public static ProductTypeDialog newInstance(String recId, String entranceType, int offerSheetId, Map<String, String> carDict, Map<String, String> userDict) {
        ProductTypeDialog fragment = new ProductTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("entranceType", entranceType);
        bundle.putInt("offerSheetId", offerSheetId);
        if (userDict != null) {
            bundle.putString("userId", userDict.get("userId"));
            bundle.putString("userTel", userDict.get("userTel"));
            bundle.putString("userEncryptTel", userDict.get("userEncryptTel"));
            bundle.putString("userMaskTel", userDict.get("userMaskTel"));
            bundle.putString("userName", userDict.get("userName"));
            bundle.putString("address", userDict.get("address"));
            bundle.putString("idCard", userDict.get("idCard"));
            bundle.putString("driverLicenseValid", userDict.get("driverLicenseValid"));
        }
        if (carDict != null) {
            // The map keys are renamed to the bundle keys initViewData expects: carBrand becomes
            // brand, carPlate becomes CarNumber, year becomes nian and displacement becomes
            // pailiang.
            bundle.putString("brand", carDict.get("carBrand"));
            bundle.putString("brandUrl", carDict.get("carBrandUrl"));
            bundle.putString("CarNumber", carDict.get("carPlate"));
            bundle.putString("salesName", carDict.get("salesName"));
            bundle.putString("vinCode", carDict.get("vinCode"));
            bundle.putString("vehicle", carDict.get("vehicle"));
            bundle.putString("nian", carDict.get("year"));
            bundle.putString("pailiang", carDict.get("displacement"));
            bundle.putString("tid", carDict.get("tid"));
            bundle.putString("vehicleId", carDict.get("vehicleId"));
            bundle.putString("carId", carDict.get("carId"));
            // A map without totalMileageString stores null under TotalMileage, which parseMileage
            // later turns into 0.
            bundle.putString("TotalMileage", carDict.get("totalMileageString"));
        }
        fragment.configs(-1, R.layout.layout_arrive_product_type, -1, -2, BaseDialog.LayoutIndexs.Bottom, bundle);
        return fragment;
    }


    /**
     * The listener serves as both receiver and host context, so it must be an Activity; otherwise
     * the cast throws ClassCastException.
     */
    public void setData(ISelectProductTypeDialogListener listener) {
        hostContext = (Activity) listener;
        this.listener = listener;
    }

    /**
     * Callback mode: no listener is set, so the four direct-route channels open their pages from
     * this dialog.
     */
    public void setIShowDialogCallback(Activity context, EvaluateDialogListener listener) {
        hostContext = context;
        dialogCallback = listener;
    }

    /**
     * Discards the Flutter result; the returned null is passed back as the Unit value.
     */
    private static Unit unitResult(Object o) {
        return null;
    }

    /**
     * Parses whole numbers only. For example, "12500" gives 12500, while null, "", "12.5" or a
     * value beyond int range each throw NumberFormatException and give 0.
     */
    private static int parseMileage(String mileage) {
        try {
            return Integer.parseInt(mileage);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
