/*
 * Collects the actions an online check screen hands back to its host: pre-update checks, battery
 * scanning and option configuration, list refreshes, navigation, dialogs, scanning and photo
 * capture. Every method returns void, so any answer comes back through a dispatch callback
 * parameter, and the caller must wait for that callback instead of reading a return value.
 */
package app.checkcar2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckOperateV2Adapter;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigRequestModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckDetailModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.CheckIdentifyErrorModel;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.ArrayList;
import java.util.List;

public interface OnlineCheckActionCallback {

    /**
     * The Boolean answer arrives through callback rather than as a return value, so any follow-up
     * work must run inside that callback.
     */
    void onlineCheckBeforeUpdate(boolean checkEnabled, boolean editMode, String operateType, String optionSv,String itemSv, OnlineRoutineCheckOptionModel optionModel, IDispatchOneResultCallback<Boolean> callback);

    //电瓶专用
    void viewAndScanImageForBattery(String id, String type, BaseQuickAdapter adapter, int position, String status,boolean isRefresh);

    void setBatteryResultId(String id);

    //电瓶专用
    void getBatteryOptionConfig(Boolean isInVisibleShowQrCode , String id,String platVersion);

    //更新Item
    void refreshRecyclerView(boolean isBattery, int position);
    void refreshHeadRecyclerView(boolean isBattery, int position);

    //更新整个RecyclerView 及  View
    void refreshRView();

    //跳转下一个未完成的Item
    void jumpToNextUnCompleteItem();

    void checkRightForQuestion(String id);

    //跳转知识库
    void goKnowledgePage(List<String> docIds);

    //电瓶专用
    void getBatteryOptionShowConfig(String id, OnlineCheckBatteryOptionShowConfigRequestModel batteryRequestModel, OnlineRoutineCheckDetailModel detailModel, IDispatchNotResultCallback TemplateCallBack);

    //跳转到router页面
    void goAnyActivityByRouterUrl(String routerUrl);

    /**
     * Passes the selected position together with the option and detail models, so the dialog can
     * be built for that item.
     */
    void showSelectOptionsDialog(OnlineRoutineCheckOptionModel optionModel, OnlineRoutineCheckDetailModel detailModel,int selectedPosition);

    void buryingPoint(String itemName, List<KnowledgeDocDetail> docCodes);

    /**
     * Hands over both view holders and the adapter along with the option, the entered value and a
     * type code, so the implementer can apply the dialog's outcome to those rows itself.
     */
    void showInputStatusChangeConfirmDialog(BaseViewHolder helper, int pos, OnlineCheckOperateV2Adapter adapter, BaseViewHolder helperN, OnlineRoutineCheckOptionModel optionModel, String inputValue, int type);

    //对检测项目进行扫码枪扫码
    void doScan(OnlineRoutineCheckOptionModel itemModel, String type, int actionType);

    void batteryTakePhoto(OnlineRoutineCheckOptionModel optionModel,int type,String checkItemCode,boolean isBattery,boolean isMatch);

    /**
     * Overload of doScan that takes only a scan type, so an implementer must handle both forms.
     */
    void doScan(OnlineRoutineCheckOptionModel itemModel, int scanType);

    /**
     * Takes the option, the check item code and a type code, mirroring batteryTakePhoto without
     * its battery and match flags.
     */
    void takePhoto(OnlineRoutineCheckOptionModel itemModel,String checkItemCode,int type);

    //验证库存
    void showNormalValidDialog(OnlineRoutineCheckOptionModel    itemModel,
                               int count,
                               String normalId,
                               boolean validInventoryFlag,
                               CheckIdentifyErrorModel identifyErrorModel,
                               ArrayList<CheckItemOptionList> checkItemOptionList,
                               IDispatchTwoResultCallback<String, Boolean>   twoResultCallback);

    /**
     * Passes the normal id, type, option and selected position, so the manual-add screen opens for
     * that specific item.
     */
    void goOnlineCheckManualAddActivity(String normalId, String type, OnlineRoutineCheckOptionModel item, int itemSelectPosition);
}
