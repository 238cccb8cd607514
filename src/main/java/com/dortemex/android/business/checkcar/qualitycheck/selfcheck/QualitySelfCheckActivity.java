/*
 * Shows the self-check items of one work order, loaded once from the main-data endpoint by recId,
 * and lets the user mark each item as not needing or needing repair, pick a repair way in a bottom
 * popup (with a free-text description for "input" ways) and attach photos uploaded per row.
 * getData fills repairTypeList, onlineCheckId and itemList, which the popup and submitCheck then
 * read; selectedItem and tempFilePath link an upload back to its row and to the file to delete.
 * submitCheck posts the answered items either as a draft (saveType 1) or a final save (saveType
 * 2), which needs every item answered and opens the transit page on success. The title back arrow
 * and the back key both save a draft and close the page. onCreate injects recId before getData
 * because the request sends it.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.adapter.QualitySelfCheckListAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.adapter.QualitySelfSelectRepairWayAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.RepairTypeModel;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.SelfCheckItemModel;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.SelfCheckOptionModel;
import com.dortemex.android.business.checkcar.qualitycheck.selfcheck.model.SelfCheckResponseModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.KeyboardUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.List;

import logging.Logger2;

/**
 * 质检自检页面
 */
@Route(path = "/checkCar/selfCheck")
public class QualitySelfCheckActivity extends BaseListActivity {
    /**
     * 工单ID
     */
    @Autowired(name = "recId")
    int recId;
    /**
     * 当前选中的检查项，用来标记当前选择的是哪个检查项
     */
    private SelfCheckItemModel selectedItem;
    /**
     * 底部弹窗，用来选择上检异常的处理方式
     */
    private BottomPopup bottomPopup;
    /**
     * 修复方式列表，接口返回后赋值，在弹窗中使用
     */
    private List<RepairTypeModel> repairTypeList;
    /**
     * 接口返回的自检ID，保存时必传
     */
    private String onlineCheckId;
    /**
     * 接口返回的检查项列表，保存时提交
     */
    private List<SelfCheckItemModel> itemList;
    /**
     * 调用拍照工具类
     */
    private PhotoUtil photoUtil;
    /**
     * 缓存传到 TuHuUpload 拍照路径的临时变量，在上传结束后删除文件
     */
    private String tempFilePath;
    /**
     * 是否开启子线程删除文件
     */
    private boolean openChildDeleteFile;

    @Override
    public void onRetryRequest() {

    }

    /**
     * 清除拍照文件，看删除文件在子线程还是主线程
     */
    private void clearTempFile() {
        // No stored path means no photo is waiting for cleanup, so there is nothing to delete.
        if (TextUtils.isEmpty(tempFilePath)) {
            return;
        }
        // The flag is read from MmkvStore in onCreate with a default of true; the worker-thread
        // branch clears the path in clearTempFilePath's callback, while the main-thread branch
        // clears it right after deleting.
        if (openChildDeleteFile) {
            FileUtils2.deleteFileInWorkerThread(tempFilePath, this::clearTempFilePath);
        } else {
            FileUtils2.deleteFile(tempFilePath);
            tempFilePath = null;
        }
    }

    /**
     * The exit flag makes submitCheck close the page on every outcome: a missing check id, a
     * failed request, a non-true result or a successful save.
     */
    private void saveCheckOnExit() {
        // 退出时暂存，并关闭页面
        submitCheck(true, true);
    }

    /**
     * 初始化拍照工具类
     */
    private void initPhotoUtil() {
        // Created once and reused; the per-row photo and permission callbacks are set again on
        // each tap in checkCameraPermissionAndTakePhoto.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "arrive");
            // 是否需要将照片保存在手机相册，false 代表不需要
            photoUtil.setSaveResourceToLibrary(false);
            photoUtil.setEditType(1);
            // 是否需要将水印显示到拍照的图片中，true 代表需要
            photoUtil.setNeedWaterTime(true);
            // 是否需要将师傅ID显示到拍照的图片中，true 代表需要
            photoUtil.setNeedTechId(true);
            // 传入工单ID
            photoUtil.setRecId("" + recId);
            // 取消拍照时的回调
            photoUtil.setTakePhotoCancel(QualitySelfCheckActivity::onTakePhotoCancel);
        }
    }

    private static void onTakePhotoCancel() {
        Logger2.e("取消添加照片");
    }

    /**
     * 填充本地的数据
     */
    private void fillLocalData(List<RepairTypeModel> repairTypeList, List<SelfCheckItemModel> list) {
        // Called in success before the list reaches the adapter, so every row is bound with its
        // local fields already set from the repair type list.
        if (ObjectUtil.checkNotNull(list)) {
            for (SelfCheckItemModel model : list) {
                model.initLocalData(repairTypeList);
            }
        }
    }


    /**
     * The Boolean result is ignored; this method only has to match the callback shape of
     * deleteFileInWorkerThread.
     */
    private void clearTempFilePath(Boolean aBoolean) {
        tempFilePath = null;
    }

    private void getData() {
        showLoadingView();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("recId", String.valueOf(recId));
        // A GET with recId as the only parameter; loading is off because showLoadingView already
        // shows the page's own loading state.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/md-online-check/lan-hu-app/self-check/main-data")
                .loading(false)
                .params(map)
                .response(new THHttpPlatFormResponse<SelfCheckResponseModel>() {
                    @Override
                    public void failed(int code, String message, String resultMsg) {
                        // The response can arrive after the page has started closing, so the toast
                        // and view updates are skipped then.
                        if (isFinishing()) {
                            return;
                        }
                        THToast.getInstance().showTHToast(QualitySelfCheckActivity.this, message);
                        finishLoadView();
                        onRefreshFail();
                        if (swipeRefreshLayout != null) {
                            // Refresh stays disabled after a failure as well, so the failed state
                            // cannot be pulled to reload.
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                    @Override
                    public void success(SelfCheckResponseModel data) {
                        finishLoadView();
                        onRefreshSuccess();
                        if (swipeRefreshLayout != null) {
                            // 页面固定不可下拉刷新
                            swipeRefreshLayout.setEnabled(false);
                        }
                        // When data is null all three fields stay null, so a later submitCheck
                        // only logs and returns.
                        if (data != null) {
                            repairTypeList = data.getRepairTypeList();
                            onlineCheckId = data.getOnlineCheckId();
                            itemList = data.getItemList();
                            // 在 itemList 初始化之后调用这个方法
                            fillLocalData(repairTypeList, itemList);
                            baseQuickAdapter.setNewData(itemList);
                        }
                    }
                })
                .build().get();
    }


    /**
     * 标题栏逻辑相关
     */
    private void initTitleBar() {
        View headView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(headView);
        titleBarViews.titleView.setText("上检异常自检");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back from the title bar saves a draft and closes through submitCheck instead of
        // finishing the page directly.
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
        titleBarViews.lineView.setVisibility(View.GONE);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        saveCheckOnExit();
    }

    /**
     * 初始化当前页面的 View
     */
    private void initView() {
        // These fields are inherited from BaseListActivity and must be assigned before
        // initSwipeRefreshLayout and initRecycleView use them.
        mEmptyView = findViewById(R.id.empty_view);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        baseQuickAdapter = new QualitySelfCheckListAdapter();
        ((QualitySelfCheckListAdapter) baseQuickAdapter).setItemClickListener(this::onItemClick);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        // 页面固定不可下拉刷新
        swipeRefreshLayout.setEnabled(false);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);
        // 暂存按钮
        findViewById(R.id.tlb_three).setOnClickListener(v -> {
            // A draft save without the exit flag still closes the page when the server returns
            // true; only a false result or a failure keeps the page open.
            submitCheck(true, false);
        });
        // 保存按钮
        findViewById(R.id.trb_three).setOnClickListener(this::onSaveClick);

        // 自定义 FootView
        View footView = LayoutInflater.from(this).inflate(R.layout.business_check_car_layout_footer, null);
        // The footer is added to the adapter before the adapter is set on the RecyclerView below.
        baseQuickAdapter.addFooterView(footView);
        baseQuickAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * Only itemPosition is used; the tapped item is remembered so the upload callback can check
     * that the row still holds the same item.
     */
    private void onItemClick(int itemPosition, int childIndex, int positionRaw) {
        if (itemPosition < 0 || itemPosition >= baseQuickAdapter.getData().size()) {
            return;
        }
        selectedItem = (SelfCheckItemModel) baseQuickAdapter.getData().get(itemPosition);
        checkCameraPermissionAndTakePhoto(itemPosition);
    }

    private void onSaveClick(View view) {
        submitCheck(false, false);
    }

    /**
     * Option index 0 is the no-repair choice and index 1 the repair choice, so both branches need
     * at least two options.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        int viewId = view.getId();
        SelfCheckItemModel model = (SelfCheckItemModel) adapter.getData().get(position);
        if (model == null) {
            return;
        }
        // Selecting an option also records its value as the local repair type and marks the item
        // as answered, which is what submitCheck checks and sends.
        if (viewId == R.id.ll_bcciqsc_unrepair_option) {
            // 检查项为：不需要修复
            List<SelfCheckOptionModel> checkOptions = model.getCheckOptions();
            if (checkOptions == null || checkOptions.size() < 2) {
                return;
            }

            SelfCheckOptionModel optionOne = checkOptions.get(0);
            SelfCheckOptionModel optionTwo = checkOptions.get(1);

            // 已经是第一项被选中，就不在进行选中操作
            if (optionOne.getSelected()) {
                return;
            }

            optionOne.setSelected(true);
            model.setLocalCurrentRepairType(optionOne.getValue());
            model.setLocalHasSelectRepairType(true);
            optionTwo.setSelected(false);
            baseQuickAdapter.notifyItemChanged(position);
        } else if (viewId == R.id.ll_bcciqsc_repair_option) {
            // 检查项为：需要维修
            List<SelfCheckOptionModel> checkOptions = model.getCheckOptions();
            if (checkOptions == null || checkOptions.size() < 2) {
                return;
            }
            SelfCheckOptionModel optionOne = checkOptions.get(0);
            SelfCheckOptionModel optionTwo = checkOptions.get(1);
            // Same guard as above for the repair option: a second tap on it is ignored.
            if (optionTwo.getSelected()) {
                // 已经是第二项被选中，就不在进行选中操作
                return;
            }
            optionOne.setSelected(false);
            optionTwo.setSelected(true);
            baseQuickAdapter.notifyItemChanged(position);
            model.setLocalCurrentRepairType(optionTwo.getValue());
            model.setLocalHasSelectRepairType(true);
        } else if (viewId == R.id.rl_bcciqsc_repair_mode) {
            // 点击了选择修复方式
            if (FastDoubleClickUtils.isFastDoubleClick(viewId)) {
                return;
            }
            // The popup gets the row position so its confirm and selection handlers can refresh
            // this row.
            showRepairTypePopup(model, position);
        }
    }

    private void onPopupCancelClick(View view) {
        bottomPopup.dismiss();
    }

    /**
     * A null Editable stores a null description; the row is refreshed only if the position is
     * still inside the current list.
     */
    private void onRepairDescConfirm(AppCompatEditText editText, SelfCheckItemModel model, int itemPosition, View view) {
        Editable editable = editText.getText();
        model.setRepairDesc(editable != null ? editable.toString() : null);
        if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > itemPosition) {
            baseQuickAdapter.notifyItemChanged(itemPosition);
        }
        KeyboardUtils2.closeKeybord(editText, QualitySelfCheckActivity.this);
        bottomPopup.dismiss();
    }


    /**
     * 修复方式点击事件
     * logic 为从弹窗列表中获取的点击项
     */
    private void onRepairWayItemClick(SelfCheckItemModel model, QualitySelfSelectRepairWayAdapter adapter, View inputLayout, AppCompatEditText editText, THButton confirmButton
            , int itemPosition, BaseQuickAdapter qadapter, View view, int position) {
        // The click position is checked against the popup's own list, not the main list.
        if (position < 0 || position >= qadapter.getData().size()) {
            return;
        }
        int viewId = view.getId();
        RepairTypeModel logic = (RepairTypeModel) qadapter.getData().get(position);
        // Only taps on the repair way row view are handled; other child views in the popup row do
        // nothing.
        if (viewId == R.id.ll_repair_way) {
            if (logic == null) {
                return;
            }
            // 存储修复方式
            if ("input".equals(logic.getOptionType())) {
                // When the stored value already matches this way, the tap returns so the typed
                // description and the open popup are left as they are.
                if (model.getRepairTypeValue() != null && model.getRepairTypeValue() == logic.getTypeValue()) {
                    return;
                }
                model.setRepairTypeName(logic.getTypeName());
                model.setRepairTypeValue(logic.getTypeValue());
                model.setLocalOptionTypeType(logic.getOptionType());
                adapter.setSelectTypeValue(logic.getTypeValue());
                updateRepairInputVisibility(model, inputLayout, editText, confirmButton);
                // Only the popup list is redrawn here; the main list row is refreshed later by
                // onRepairDescConfirm.
                qadapter.notifyDataSetChanged();
            } else {
                // Choosing a different non-input way replaces the stored way and clears the
                // description; tapping the current one only closes the popup.
                if (model.getRepairTypeValue() == null || model.getRepairTypeValue() != logic.getTypeValue()) {
                    model.setRepairTypeName(logic.getTypeName());
                    model.setRepairTypeValue(logic.getTypeValue());
                    model.setLocalOptionTypeType(logic.getOptionType());
                    // 清空之前输入的描述
                    model.setRepairDesc("");
                    adapter.setSelectTypeValue(logic.getTypeValue());
                    if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > itemPosition) {
                        baseQuickAdapter.notifyItemChanged(itemPosition);
                    }
                }
                // Every tap on a non-input way closes the popup, whether or not the way changed.
                bottomPopup.dismiss();
            }
        }
    }

    /**
     * 拍照返回，上传图片
     */
    private void uploadPhotoAfterTake(int itemPosition, String filePath, boolean isCamera) {
        uploadImage(filePath, itemPosition);
    }

    /**
     * 打开相机
     */
    private void takePhoto() {
        // Reached only through the permission-allowed callback set in
        // checkCameraPermissionAndTakePhoto.
        photoUtil.takePhoto();
    }

    private void updateRepairInputVisibility(SelfCheckItemModel model, View inputLayout, AppCompatEditText editText, THButton confirmButton) {
        // The box and button follow the way stored on the model, and the box is refilled with the
        // saved description so editing continues from it.
        if ("input".equals(model.getLocalOptionTypeType())) {
            inputLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            editText.setText(model.getRepairDesc());
        } else {
            inputLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * 提交自检数据
     * 点击保存时，所有检查项均需要操作完毕
     */
    private void submitCheck(boolean isTill, boolean isFormExit) {
        // This returns before any request is made. On an exit save the page is closed here,
        // because no request callback will run to close it.
        if (ObjectUtil.checkNull(onlineCheckId)) {
            // 自检ID由接口返回，为空时不提交
            Logger2.e("自检ID mOnlineCheckId 不能为空");
            if (isFormExit) {
                finishTransparent();
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The server tells a draft from a final save by saveType: 1 for a draft, 2 for a save.
        if (isTill) {
            // 暂存
            jsonObject.put("saveType", 1);
        } else {
            // 保存
            jsonObject.put("saveType", 2);
        }
        jsonObject.put("onlineCheckId", onlineCheckId);
        // With a null itemList the body carries only saveType and onlineCheckId, with no saveItems
        // key.
        if (itemList != null) {
            JSONArray jsonArray = new JSONArray();
            for (SelfCheckItemModel checkItemModel : itemList) {
                // 如果是保存处理，需要判断是否完成了全部自检项目
                if (!isTill && !checkItemModel.getLocalHasSelectRepairType()) {
                    showToast("请完成所有检查项");
                    return;
                }
                // 没有选择操作是否需要维修的数据不上传
                if (!checkItemModel.getLocalHasSelectRepairType()) {
                    continue;
                }
                JSONObject object = new JSONObject();
                // The value of whichever option was selected last, as set in onItemChildClick.
                object.put("checkOptionValue", checkItemModel.getLocalCurrentRepairType());
                object.put("errorOptionSv", checkItemModel.getErrorOptionSv());
                object.put("itemType", checkItemModel.getItemType());
                object.put("repairDesc", checkItemModel.getRepairDesc());
                object.put("repairTypeValue", checkItemModel.getRepairTypeValue());

                // The URLs collected from successful photo uploads for this item.
                object.put("resourceUrls", checkItemModel.getResourceUrls());
                jsonArray.add(object);
            }
            jsonObject.put("saveItems", jsonArray);
        }

        // A POST with the JSON object as body; the blocking loading view is on while it runs.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/md-online-check/lan-hu-app/self-check/save")
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        // Only a true result counts as saved; false or null closes the page only
                        // when saving on exit.
                        if (Boolean.TRUE.equals(data)) {
                            if (!isTill) {
                                // After a final save the transit page opens with the same recId,
                                // then this page closes.
                                RouterNavigation routerNavigation = new RouterNavigation(QualitySelfCheckActivity.this, "/checkCar/qualityCheckTransit");
                                routerNavigation.addIntParam("recId", recId);
                                routerNavigation.openRouter();
                            } else {
                                THToast.getInstance().showSuccessIconTHToast(QualitySelfCheckActivity.this, "保存成功");
                            }
                            finishTransparent();
                        } else if (isFormExit) {
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String resultMsg) {
                        // On failure the server message is shown and the page stays open unless
                        // saving on exit.
                        THToast.getInstance().showTHToast(QualitySelfCheckActivity.this, message);
                        if (isFormExit) {
                            finishTransparent();
                        }
                    }
                }).build().postBody(jsonObject);
    }

    private void showRepairTypePopup(SelfCheckItemModel model, int itemPosition) {
        // No popup opens for a null item or a repair type list that fails the check, e.g. before
        // getData has succeeded.
        if (model == null || !ObjectUtil.checkNotNull(repairTypeList)) {
            return;
        }

        // Any popup still showing is closed before the field is replaced, since the field is the
        // only reference kept to it.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }

        bottomPopup = new BottomPopup();
        bottomPopup.setTitleText("请选择修复方式");
        // Back and outside taps cannot close the popup; only the cross button, the confirm button
        // or a non-input way choice close it.
        bottomPopup.setBottomPopupCancelable(false);
        bottomPopup.setBottomPopupCanceledOnTouchOutside(false);
        bottomPopup.setLeftBtnType(THBottomPopupLeftBtnType.NONE);
        bottomPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        bottomPopup.setRightBtnClick(this::onPopupCancelClick);
        View view = LayoutInflater.from(context).inflate(R.layout.business_check_car_select_repair_way_layout, null);
        // 初始化弹出框布局
        RecyclerView recyclerView = view.findViewById(R.id.rv_recyclerView);
        View inputLayout = view.findViewById(R.id.qrl_input_layout);
        AppCompatEditText editText = view.findViewById(R.id.et_input);
        THButton confirmButton = view.findViewById(R.id.btn_bottom_btn);
        // The text box starts visible only if this item's stored way is an "input" type.
        updateRepairInputVisibility(model, inputLayout, editText, confirmButton);
        confirmButton.setOnClickListener(v -> onRepairDescConfirm(editText, model, itemPosition, v));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        QualitySelfSelectRepairWayAdapter repairWayAdapter = new QualitySelfSelectRepairWayAdapter();
        // The way stored on the item is shown as already selected in the popup list.
        repairWayAdapter.setSelectTypeValue(model.getRepairTypeValue());
        repairWayAdapter.setNewData(repairTypeList);
        // The handler captures this item, the popup views and the row position, so each popup
        // works on the item that opened it.
        repairWayAdapter.setOnItemChildClickListener((qadapter, view_, position) -> onRepairWayItemClick(model, repairWayAdapter, inputLayout, editText, confirmButton, itemPosition, qadapter, view_, position));
        recyclerView.setAdapter(repairWayAdapter);
        bottomPopup.setCustomView(view);
        bottomPopup.show(QualitySelfCheckActivity.this);
    }


    /**
     * 检查相机权限，并打开相机进行拍照
     */
    private void checkCameraPermissionAndTakePhoto(int itemPosition) {
        // The photo callback is replaced on every tap, so the upload always uses the position of
        // the latest tapped row.
        initPhotoUtil();
        photoUtil.setTakePhotoCallBack((filePath, isCamera) -> uploadPhotoAfterTake(itemPosition, filePath, isCamera));
        // 权限通过后打开相机
        photoUtil.setPermissionAllowedCallBack(this::takePhoto);
        // The camera opens only after the permission check passes, through the callback set just
        // above.
        photoUtil.checkCameraPermission();
    }

    // 上传拍摄图片
    private void uploadImage(String imagePath, int position) {
        // The loading view stays up until the upload succeeds or fails.
        loading();
        // 这里需要将文件路径赋值到全局变量中缓存后，在上传成功或者上传失败时删除文件
        tempFilePath = imagePath;
        TuHuUpload.startNotRefreshToken(imagePath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String s) {
                THToast.getInstance().showTHToast(QualitySelfCheckActivity.this, s);
                dismissLoading();
                // The temporary photo file is deleted after a failed upload as well.
                clearTempFile();
            }

            @Override
            public void Progress(long totalSize, long currentSize) {

            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                // The URL is attached only if the row at the captured position is still the tapped
                // item; if another row was tapped meanwhile, this upload's URL is dropped.
                if (selectedItem != null) {
                    if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > position) {
                        SelfCheckItemModel checkItemModel = (SelfCheckItemModel) baseQuickAdapter.getData().get(position);
                        // 保险一点，判断一下检查项是不是一样的
                        if (checkItemModel == selectedItem) {
                            checkItemModel.getResourceUrls().add(uploadResultResponse.getUrl());
                            baseQuickAdapter.notifyItemChanged(position);
                        }
                    }
                }
                dismissLoading();
                clearTempFile();
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with request code 8001 are forwarded to the photo helper, which then calls the
        // photo callback; every result still reaches super.
        if (requestCode == 8001) {
            if (photoUtil != null) {
                photoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_quality_self_check);
        // 路由注入参数
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        getData();
        // Read after the request starts, but before any upload can run, since uploads begin only
        // from a row tap.
        openChildDeleteFile =  MmkvStore.getBoolean(this,"openChildDeleteFile",true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves a draft and returns without calling super, so closing is left to
        // submitCheck's outcomes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveCheckOnExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
