/*
 * Runs one step of a multi-step vehicle inspection. It loads a group of check items for the stored
 * order and shop, shows them in a two-column grid, lets the user pick photo items and capture and
 * upload images, and then submits the group. Picking an item sets currentItem and selectedIndex;
 * the preview flipper, camera launches and upload callbacks read these together with imageUrls,
 * imageCount, imageIndex and isRetaking. Camera results come back through onActivityResult and
 * become uploads through MessageHandler, which also recomputes saveEnabled with checkAllItems. A
 * successful save moves sortIndex through projectItems, then either reloads this screen for the
 * next group or opens the paint repair screen.
 */
package com.dortemex.android.business.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.secondcar.model.CheckItem;
import app.secondcar.model.CheckPoint;
import app.secondcar.model.ExpandPosition;
import app.secondcar.model.VehicleCheckGroup;
import app.secondcar.model.VehicleCheckSubmission;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.adapter.CheckItemAdapter;
import com.dortemex.android.business.secondcar.adapter.NecessaryCheckAdapter;
import com.dortemex.android.business.secondcar.category.AppearancePaintRepairActivity;
import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.business.secondcar.model.DefectValueBean;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHelper;
import com.dortemex.android.lib.widget.view.MyViewFlipper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ProgressHUD;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;
import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener twice over: the adapter reports grid taps through onItemClick,
 * and the take-photo, retake, take-more, delete and save views report through onClick.
 */
public class CommonCheckItemActivity extends TuhuShopBaseActivity implements RecyclerViewHelper.OnItemClickListener, View.OnClickListener {

    /**
     * 刷新页面和当前检测项的按钮状态
     */
    public static final int FreshData_Msg = 0x01;
    /**
     *  上传检查项
     */
    public static final int SaveData_Msg = 0x02;
    /**
     *  上传检查照片
      */
    public static final int UploadPic_Msg = 0x03;
    /**
     *  重新校验检测项并刷新保存按钮状态
     */
    public static final int UnNormalData_Msg = 0x04;

    /**
     * The take, retake and take-more launches all use this one request code. onActivityResult
     * tells them apart only by isRetaking and imageCount, so those fields must be set before each
     * startActivityForResult.
     */
    public static final int CameraRequestCode = 1001;
    private RecyclerView recyclerView;
    private CheckItemAdapter checkItemAdapter = null;           // recyclerView的配置器
    private VehicleCheckGroup vehicleCheck = null;              // 从网络获取的检测项数据
    private List<CheckItem> checkItems = null;
    /**
     * checkAllItems clears and refills this list on every call. The necessary-check dialog adapter
     * is handed this same list, so verification flags set in the dialog land on the CheckItem
     * objects that are also in checkItems.
     */
    private List<CheckItem> uncheckedItems = new ArrayList<>(); // 未核实的检测项
    /**
     * Holds the point details of the current item's first defect value. It is cleared and refilled
     * on each item tap and sent to the camera screen as the "flaw" extra.
     */
    private List<DefectPointDetailBean> defectPoints = null;    // 检测选项项
    private Button saveButton;
    private TextView countText;
    private TextView takeMoreText;
    private TextView retakeText;
    private TextView deleteText;
    private TextView noticeText;
    /**
     * previousPosition and currentPosition, with the two click times below, are rotated on every
     * non-option tap. They drive double-tap detection and tell the handler which two rows to
     * redraw.
     */
    private int previousPosition;
    private int currentPosition;
    private long previousClickTime;
    private long currentClickTime;
    private CheckItem currentItem = null;
    /**
     * Stays -1 until the first photo or comment item is tapped. After that it indexes checkItems
     * for set() and notifyItemChanged, and is not reset when a new group loads.
     */
    private int selectedIndex = -1;
    private MessageHandler messageHandler = null;
    /**
     * Recomputed only by the FreshData and UnNormalData messages. The save button reads it instead
     * of re-running the checks, so its value is as fresh as the last message handled.
     */
    private boolean saveEnabled = false;
    /**
     * False for the four check codes that hide the preview, otherwise true. saveCheckItems prunes
     * unselected points only when this is false; the save button forces it false just before
     * sending SaveData.
     */
    private boolean photoRequired = false;
    private String checkCode;
    private String checkName;
    private LinearLayout takePhotoLayout;
    private LinearLayout retakeLayout;
    private LinearLayout groupLayout;
    /**
     * imageUrls mirrors the flipper's children. imageCount usually holds the last index (size -
     * 1), but the take-more button sets it to size so the next photo gets a new slot. imageIndex
     * is the child on screen, and isRetaking marks a replace rather than an add.
     */
    private List<String> imageUrls = null;
    private int imageCount = 0;
    private int imageIndex = 0;
    private boolean isRetaking = false;
    private GestureDetector gestureDetector = null;
    private RelativeLayout previewLayout;
    private MyViewFlipper imageFlipper;
    private TextView selectedText;
    private LinearLayout selectLayout;
    private LinearLayout noteLayout;
    private NestedScrollView scrollView;
    private ProgressHUD progressHud = null;
    private QMUIDialog listDialog;
    /**
     * projectItems is the ordered list of check groups passed in by the caller. sortIndex is the
     * 0-based position of the group on screen; it is 2 unless the intent carries a sortId, and it
     * is advanced after each successful save.
     */
    private List<CheckProjectItem> projectItems = null;
    private int sortIndex = 2;

    /**
     * 根据item的类型获取item的layout资源id
     *
     * @return layout resource id
     */
    private int getItemLayoutRes(CheckItem item, int position) {
        // The item type is read from checkItems at the position, while the option list comes from
        // the item argument. Types 0 and 1 use the photo layout. Type 2 picks by option count: 3
        // or more give the rate layout, exactly 2 the normal/abnormal layout, and 0, 1 or null the
        // fault layout. Type 3 and any unknown type fall back to the comment layout.
        int resourceId = R.layout.business_second_car_item_comment;
        if (checkItems.get(position) != null) {
            int itemType = checkItems.get(position).getType();
            if (itemType == 0 || itemType == 1) { // 瑕疵拍照
                resourceId = R.layout.business_second_car_item_flaw_photo;
            } else if (itemType == 2) {        // 选项检测项
                List<CheckPoint> options = item.getCheckValue();
                if (options != null && options.size() > 2) {
                    resourceId = R.layout.business_second_car_item_rate;
                } else if (options != null && options.size() == 2) {
                    resourceId = R.layout.business_second_car_item_unnormal;
                } else {
                    resourceId = R.layout.business_second_car_item_fault;
                }
            } else if (itemType == 3) { // 说明项
                resourceId = R.layout.business_second_car_item_comment;
            }
        }
        return resourceId;
    }

    /**
     * 使保存按钮可以点击
     */
    private void enableSaveButton() {
        // Only restores clickability; the blue or grey background is set separately by the handler
        // from saveEnabled.
        saveButton.setClickable(true);
    }

    /**
     * Strips unselected data before submission. The returned list is new but holds the same
     * CheckItem objects, so every removal also changes the items passed in. Null items are kept as
     * null entries.
     */
    private List<CheckItem> pruneUnchecked(List<CheckItem> items) {
        List<CheckItem> tempItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            CheckItem tempItem = items.get(i);
            if (tempItem != null) {
                List<CheckPoint> checkPointList = tempItem.getCheckValue();
                if (checkPointList != null && checkPointList.size() >= 2) {  // 检测点不只一个

                    // Each point in a list of two or more is visited once. An unchecked point is
                    // removed from the list, but its details are still walked, so the checked
                    // points that remain also lose their unselected details. Lists with fewer than
                    // two points are left as they are.
                    for (Iterator<CheckPoint> it = checkPointList.iterator(); it.hasNext(); ) {
                        CheckPoint checkPoint = it.next();
                        // 删除未选的检测点
                        if (!checkPoint.isChecked()) {
                            it.remove();
                        }
                        List<CheckPointDetailBean> checkPointDetailBeanList = checkPoint.getCheckPointDetail();
                        if (checkPointDetailBeanList != null && checkPointDetailBeanList.size() > 0) {
                            for (Iterator<CheckPointDetailBean> childIt = checkPointDetailBeanList.iterator(); childIt.hasNext(); ) {
                                CheckPointDetailBean detailBean = childIt.next();
                                // 删除未选检测点中的无用检测项
                                if (!detailBean.isIsSelected()) {
                                    childIt.remove();
                                }
                            }
                        }
                    }
                }

                // 删除无用的记录点
                List<DefectValueBean> defectValueBeanList = tempItem.getDefectValue();
                // Defect values are pruned whatever the item type or point count. First the
                // unselected detail beans inside each defect point are dropped, then any defect
                // point whose detail list became empty. Example: details [selected, unselected]
                // become [selected], while [unselected] becomes [] and its defect point is
                // removed. A null detail list is kept.
                if (defectValueBeanList != null) {

                    for (int j = 0; j < defectValueBeanList.size(); j++) {
                        List<DefectPointDetailBean> defectPointDetailBeanList = defectValueBeanList.get(j).getDefectPointDetail();

                        if (defectPointDetailBeanList != null) {
                            for (int k = 0; k < defectPointDetailBeanList.size(); k++) {
                                List<CheckPointDetailBean> checkPointDetailBeanList = defectPointDetailBeanList.get(k).getCheckPointDetail();

                                if (checkPointDetailBeanList != null) {
                                    for (Iterator<CheckPointDetailBean> defectDetailIt = checkPointDetailBeanList.iterator(); defectDetailIt.hasNext(); ) {
                                        CheckPointDetailBean checkDetailBean = defectDetailIt.next();
                                        // Null detail beans are skipped rather than removed, so
                                        // they stay in the submitted list.
                                        if (checkDetailBean != null && !checkDetailBean.isIsSelected()) {
                                            defectDetailIt.remove();
                                        }
                                    }
                                }
                            }

                            for (Iterator<DefectPointDetailBean> defectPointDetailBeanIt = defectPointDetailBeanList.iterator(); defectPointDetailBeanIt.hasNext(); ) {
                                DefectPointDetailBean defectPointDetailBean = defectPointDetailBeanIt.next();
                                if (defectPointDetailBean != null) {
                                    List<CheckPointDetailBean> checkPointDetailBeanList = defectPointDetailBean.getCheckPointDetail();
                                    if (checkPointDetailBeanList != null && checkPointDetailBeanList.size() == 0) {
                                        defectPointDetailBeanIt.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Null items and items without check values are still added, so the result has the
            // same length and order as the input.
            tempItems.add(tempItem);
        }
        return tempItems;
    }

    /**
     * 获取当前检测项的预览图片地址列表
     */
    private List<String> collectImageUrls() {
        // Clears the imageUrls field in place, then builds and returns a new list, which callers
        // assign back to imageUrls. A type 0 item always yields one URL: the main image, or the
        // default image when none is set. A type 1 item yields one URL per defect value, with the
        // default standing in for empty ones, so list positions line up with defect value indexes.
        // Any other type yields an empty list.
        List<String> imageList = new ArrayList<>();
        if (imageUrls != null) {
            imageUrls.clear();
        }
        if (currentItem != null) {
            if (currentItem.getType() == 0) {
                if (TextUtils.isEmpty(currentItem.getMainImageUrl())) {
                    imageList.add(currentItem.getDefaultImageUrl());
                } else {
                    imageList.add(currentItem.getMainImageUrl());
                }
            } else if (currentItem.getType() == 1) {
                List<DefectValueBean> defectValueBeanList = currentItem.getDefectValue();
                if (defectValueBeanList != null) {
                    for (int j = 0; j < defectValueBeanList.size(); j++) {
                        String subImageUrl = defectValueBeanList.get(j).getUrl();
                        if (!TextUtils.isEmpty(subImageUrl)) {
                            imageList.add(subImageUrl);
                        } else {
                            imageList.add(currentItem.getDefaultImageUrl());
                        }
                    }
                }
            }
        }
        return imageList;
    }

    /**
     * 创建图片预览组件
     */
    private ImageView createImageView(String imageUrl) {
        // One view per URL, added to the flipper in URL order, so the flipper's child index equals
        // the imageUrls and defect value index.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        ImageLoaderUtils.INSTANCE.displayIcon(imageView, imageUrl);
        return imageView;
    }

    /**
     * The request body carries the order id and shop id read from MmkvStore, the group's check
     * code and the app's API version; an empty string is sent when an id is not stored.
     */
    private void loadCheckItems(String code) {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jsonParam.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        jsonParam.put("CheckType", code);
        jsonParam.put("Version", AppConfig.apiVersionCode);
        // The old group's items are removed and the grid is redrawn before the request goes out,
        // so an old row is never shown under the new title. A failed request leaves the grid
        // empty.
        if (checkItems != null) {
            checkItems.clear();
        }

        // 刷新UI
        checkItemAdapter.notifyDataSetChanged();

        // Runs one second after every load, whatever the response. This is what makes the save
        // button clickable again after a save that moves on to the next group, since the save
        // click set it unclickable.
        new Handler(getMainLooper()).postDelayed(() -> enableSaveButton(), 1000);

        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_get_vehicle_check_items))
                .response(new THHttpPlatFormResponse<VehicleCheckGroup>() {
                    @Override
                    public void success(VehicleCheckGroup requestDto) {
                        // Posting the scroll puts it after the pending layout pass, so the page is
                        // at the top once the new rows are laid out.
                        scrollView.post(() -> {
                            scrollView.scrollTo(0, 0);
                        });
                        vehicleCheck = requestDto;
                        if (vehicleCheck != null) {
                            List<CheckItem> list = vehicleCheck.getCheckItem();
                            if (list != null) {
                                // checkItems is the list given to the adapter at creation, so it
                                // is filled in place rather than replaced. The UnNormalData
                                // message then recomputes saveEnabled and the button colour for
                                // the new items.
                                checkItems.addAll(list);
                                checkItemAdapter.notifyDataSetChanged();
                                sendUiMessage(UnNormalData_Msg, null);
                            }
                        }
                    }

                    @Override
                    public void failed(int errorCode, String msg, String httpContentMessage) {
                        showToast(msg);
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonParam, false));
    }

    /**
     * Submits the current group. Precondition: vehicleCheck is loaded.
     */
    private void saveCheckItems() {

        // The body is built from the stored order and shop ids plus the loaded group's code and
        // name. The shop id goes through Integer.valueOf, so it must be numeric when present; an
        // empty one leaves the field unset.
        VehicleCheckSubmission vehicleCheckSubmission = new VehicleCheckSubmission();
        vehicleCheckSubmission.setDetectOrderId(MmkvStore.getInstance(this).getString("orderId", ""));
        String shopId = MmkvStore.getInstance(this).getString("shopId", "");
        if (!TextUtils.isEmpty(shopId)) {
            vehicleCheckSubmission.setShopId(Integer.valueOf(shopId));
        }
        vehicleCheckSubmission.setVehicleCheckCode(vehicleCheck.getVehicleCheckCode());
        vehicleCheckSubmission.setVehicleCheckName(vehicleCheck.getVehicleCheckName());

        // 不需要拍照的检查项，提交前精简检查项目
        if (!photoRequired) {
            // Pruning works on a copy of checkItems, so the items on screen keep their unselected
            // points. From the save button photoRequired is always false here; from the
            // dialog's confirm button it keeps the value set for the check code.
            vehicleCheckSubmission.setCheckItem(pruneUnchecked(JSON.parseArray(JSON.toJSONString(checkItems), CheckItem.class))); // 删除列表中没有检测的项目
        } else {
            vehicleCheckSubmission.setCheckItem(checkItems);
        }

        // With no items to send, the method returns without a request, and neither callback runs.
        if (vehicleCheckSubmission.getCheckItem() == null || vehicleCheckSubmission.getCheckItem().size() == 0) {
            return;
        }

        // Converting the bean through a JSON string turns it into the fastjson JSONObject that the
        // parameter helper takes.
        JSONObject jsonParam = JSON.parseObject(JSON.toJSONString(vehicleCheckSubmission));

        THHttpPlatFormRequest.builder(this,
                getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_save_vehicle_check_items))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {

                        // Success only moves on when projectItems was passed in. sortIndex is
                        // advanced; reaching the list size means the last group was saved and the
                        // screen closes. Otherwise the next entry is used only if its sortId
                        // equals sortIndex + 1. Example: size 5, sortIndex 2 becomes 3, and entry
                        // 3 must have sortId 4. If the sortId does not match, nothing else
                        // happens.
                        if (projectItems != null) {
                            sortIndex++;
                            if (sortIndex == projectItems.size()) {
                                showToast("保存数据成功！");
                                finish();
                                return;
                            }
                            CheckProjectItem temp = projectItems.get(sortIndex);
                            if (temp != null && temp.getSortId() == sortIndex + 1) {
                                // The paint repair group has its own screen: it gets the full
                                // project list and the new index, and this activity closes.
                                if ("外观漆面修复".equals(temp.getCheckName())) {
                                    showToast("保存数据成功！");
                                    Intent intent = new Intent();
                                    intent.setClass(CommonCheckItemActivity.this, AppearancePaintRepairActivity.class);
                                    intent.putExtra("checkItems", (Serializable) projectItems);
                                    intent.putExtra("current_index", sortIndex);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Any other next group reuses this screen. Positions and
                                    // currentItem are reset first, so refreshPreviewState takes
                                    // its empty branch and clears the flipper. Then the title, the
                                    // items and the photo rule are updated for the new check code.
                                    // updatePreviewVisibility sets photoRequired at once, while
                                    // the items arrive later.
                                    showToast("保存数据成功！");
                                    checkCode = temp.getCheckCode();
                                    checkName = temp.getCheckName();
                                    previousPosition = 0;
                                    currentPosition = 0;
                                    currentItem = null;
                                    refreshPreviewState();
                                    initTitleBar(checkName);
                                    loadCheckItems(checkCode);
                                    updatePreviewVisibility();
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                        // Failure only re-enables the button; the on-screen items and sortIndex
                        // are unchanged.
                        saveButton.setClickable(true);
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonParam, false));
    }

    /**
     * 发送UI消息
     *
     * @param msgWhat 消息类型
     */

    private void sendUiMessage(int msgWhat, String msgStr) {
        // obj is set only for non-empty strings, so UploadPic needs a path, while the other
        // messages carry none. Messages sent before iniData creates the handler are dropped.
        Message message = new Message();
        message.what = msgWhat;
        if (!TextUtils.isEmpty(msgStr)) {
            message.obj = msgStr;
        }
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Type 0 items hold one photo: without it the note and take-photo views show, with it only
     * retake shows, and count, take-more and delete are hidden. In either type, a blank default
     * note hides the note area again right after showing it. Types 2 and 3 leave the views
     * untouched. With no current item, everything is reset, including the flipper's images.
     */
    private void refreshPreviewState() {
        if (currentItem != null) {
            if (currentItem.getType() == 0) {
                if (TextUtils.isEmpty(currentItem.getMainImageUrl())) {
                    noteLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentItem.getDefaultNote())) {
                        noticeText.setText(currentItem.getDefaultNote());
                    } else {
                        noteLayout.setVisibility(View.GONE);
                    }
                    retakeLayout.setVisibility(View.GONE);
                    takePhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    noteLayout.setVisibility(View.GONE);
                    retakeLayout.setVisibility(View.VISIBLE);
                    takePhotoLayout.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);
                    takeMoreText.setVisibility(View.GONE);
                    deleteText.setVisibility(View.GONE);
                }
            } else if (currentItem.getType() == 1) {
                // Only real URLs are counted here, not defaults, so a type 1 item whose defect
                // values all lack URLs is shown as not yet photographed.
                List<DefectValueBean> defectValueBeanList = currentItem.getDefectValue();
                List<String> finalImageUrls = new ArrayList<>();
                if (defectValueBeanList != null) {
                    for (int x = 0; x < defectValueBeanList.size(); x++) {
                        String tempUrl = defectValueBeanList.get(x).getUrl();
                        if (!TextUtils.isEmpty(tempUrl)) {
                            finalImageUrls.add(tempUrl);
                        }
                    }
                }
                if (finalImageUrls.size() > 0) {
                    noteLayout.setVisibility(View.GONE);
                    retakeLayout.setVisibility(View.VISIBLE);
                    takePhotoLayout.setVisibility(View.INVISIBLE);
                    if (finalImageUrls.size() > 1) {
                        countText.setVisibility(View.VISIBLE);
                        // The counter uses imageIndex + 1 over imageUrls.size(). Example: two
                        // photos with the second showing gives "2/2". It appears only when more
                        // than one real URL exists.
                        countText.setText((imageIndex + 1) + "/" + imageUrls.size());
                    } else {
                        countText.setVisibility(View.INVISIBLE);
                    }
                    // imageCount 2 means the slots 0, 1 and 2 are in use, so take-more is hidden
                    // at three photos.
                    if (imageCount >= 2) {
                        takeMoreText.setVisibility(View.GONE);
                    } else {
                        takeMoreText.setVisibility(View.VISIBLE);
                    }
                    retakeText.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    noteLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(currentItem.getDefaultNote())) {
                        noticeText.setText(currentItem.getDefaultNote());
                    } else {
                        noteLayout.setVisibility(View.GONE);
                    }
                    retakeLayout.setVisibility(View.GONE);
                    takePhotoLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            noticeText.setText("");
            noteLayout.setVisibility(View.VISIBLE);
            imageFlipper.removeAllViews();
            selectedText.setVisibility(View.GONE);
            retakeLayout.setVisibility(View.GONE);
            takePhotoLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
            takeMoreText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Lists uncheckedItems, which checkAllItems has just filled. Child clicks either send the user
     * to take a photo or mark the item as normal. Touching outside does not close the dialog, and
     * onKeyDown blocks the back key while it shows, so it closes only through one of its buttons.
     */
    private void showNecessaryDialog() {
        listDialog = new QMUIDialog.CustomDialogBuilder(this).setLayout(R.layout.business_second_car_dialog_second_car_list).create();
        RecyclerView recyclerView = listDialog.findViewById(R.id.rv_check_item);
        QMUIRoundButton qmuiRoundButton = listDialog.findViewById(R.id.qrb_confirm);
        NecessaryCheckAdapter necessaryAdapter = new NecessaryCheckAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1F, Decoration.BOTTOM));
        recyclerView.setAdapter(necessaryAdapter);
        necessaryAdapter.setNewData(uncheckedItems);
        necessaryAdapter.setOnItemChildClickListener((adapter, view, position) -> onNecessaryItemChildClick(qmuiRoundButton, adapter, view, position));
        qmuiRoundButton.setOnClickListener(view -> onConfirmDialogClick(view));
        listDialog.setCanceledOnTouchOutside(false);
        listDialog.show();
    }

    private void onNecessaryItemChildClick(QMUIRoundButton qmuiRoundButton, BaseQuickAdapter adapter, View view, int position) {

        // Clears the item's verification value and finds its row in checkItems by item code. It
        // selects that row through onItemClick and then fires the take-photo click, which asks for
        // camera permission before opening the camera. The dialog closes whether or not a match
        // was found.
        if (view.getId() == R.id.qrb_take_photo) {
            uncheckedItems.get(position).setVerificationTypeValue(null);
            for (int i = 0; i < checkItems.size(); i++) {
                if (TextUtils.equals(checkItems.get(i).getItemCode(), uncheckedItems.get(position).getItemCode())) {
                    onItemClick(i);
                    takePhotoLayout.performClick();
                    break;
                }
            }
            listDialog.dismiss();

        } else if (view.getId() == R.id.qrb_normal) {
            // Guards against a stale position, since the adapter and checkAllItems share
            // uncheckedItems.
            if (position >= uncheckedItems.size()) {
                return;
            }
            // Marking is one-way here: an item already at "1" is ignored. Each new mark turns its
            // button green and recounts. The confirm button is enabled and recoloured only when
            // every listed item is "1". Example: with three items, the third mark makes count 3
            // and enables confirm.
            if (!TextUtils.equals("1", uncheckedItems.get(position).getVerificationTypeValue())) {
                QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) view.getBackground();
                background.setBgData(getResources().getColorStateList(R.color.text_green_color));
                background.setStrokeData(1, getResources().getColorStateList(R.color.text_green_color));
                view.setBackground(background);
                uncheckedItems.get(position).setVerificationTypeValue("1");
                int count = 0;
                for (int i = 0; i < uncheckedItems.size(); i++) {
                    if (TextUtils.equals("1", uncheckedItems.get(i).getVerificationTypeValue())) {
                        count = count + 1;
                    }
                }
                if (count == uncheckedItems.size()) {
                    qmuiRoundButton.setEnabled(true);
                    QMUIRoundButtonDrawable background1 = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();
                    background1.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
                    background1.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
                    qmuiRoundButton.setBackground(background1);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onConfirmDialogClick(View view) {
        listDialog.dismiss();
        if (!checkAllItems()) {
            showToast("请先完成所有检测项目后再提交报告！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        saveCheckItems();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The handler is made first so that messages sent during loading are delivered. The list
     * fields are created before the adapter and layout manager, which read checkItems.
     */
    private void iniData() {
        messageHandler = new MessageHandler(new WeakReference<Activity>(this));
        progressHud = ProgressHUD.show(this, "处理图片中...", false, null);
        checkItems = new ArrayList<CheckItem>();
        defectPoints = new ArrayList<DefectPointDetailBean>();
        imageUrls = new ArrayList<>();

        // Check codes 003, 008, 013 and 011 hide the photo preview and set photoRequired false.
        // updatePreviewVisibility and the save toasts use the same four-code test.
        if (!TextUtils.isEmpty(checkCode) && (TextUtils.equals(checkCode, "003") ||
                TextUtils.equals(checkCode, "008") || TextUtils.equals(checkCode, "013") || TextUtils.equals(checkCode, "011"))) {
            previewLayout.setVisibility(View.GONE);
            photoRequired = false;
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            photoRequired = true;
        }

        // Two columns. Vertical scrolling is turned off so the grid is laid out at full height and
        // the surrounding NestedScrollView does the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Photo items (types 0 and 1) take one column, two to a row. Option and comment items
        // (types 2 and 3) take the full row. Any other type, or a null item, returns -1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int resourceId = -1;
                if (checkItems.get(position) != null) {
                    int itemType = checkItems.get(position).getType();
                    if (itemType == 0 || itemType == 1) { // 瑕疵拍照
                        resourceId = 1;
                    } else if (itemType == 2) {        // 选项检测项
                        resourceId = layoutManager.getSpanCount();
                    } else if (itemType == 3) { // 说明项
                        resourceId = layoutManager.getSpanCount();
                    }
                }
                return resourceId;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        recyclerView.setItemAnimator(null);

        // The lambda lets the adapter choose each row's layout with getItemLayoutRes.
        checkItemAdapter = new CheckItemAdapter(this, checkItems, (item, position) -> getItemLayoutRes(item, position));
        recyclerView.setAdapter(checkItemAdapter);
        checkItemAdapter.setOnItemClickListener(this);

        // 初始化图片管理器手势操作
        imageFlipper.setAutoStart(false);
        // Only flings are handled. A horizontal move of more than 120 pixels either way turns the
        // flipper, and only when there is more than one URL. Example: a finger going from x 300 to
        // x 450 moves +150 and shows the previous image; from 450 to 300 shows the next one.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e2.getX() - e1.getX() > 120) {
                    Animation rInAnim = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.business_second_car_slide_right_in);
                    Animation rOutAnim = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.business_second_car_slide_right_out);
                    imageFlipper.setInAnimation(rInAnim);
                    imageFlipper.setOutAnimation(rOutAnim);
                    if (imageUrls != null && imageUrls.size() > 1) {
                        imageFlipper.showPrevious();
                    }
                    // imageIndex follows the flipper's displayed child, so delete and retake act
                    // on the image on screen, and the counter is refreshed.
                    imageIndex = imageFlipper.getDisplayedChild();
                    refreshPreviewState();
                    return true;
                } else if (e2.getX() - e1.getX() < -120) {
                    Animation lInAnim = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.business_second_car_slide_left_in);
                    Animation lOutAnim = AnimationUtils.loadAnimation(CommonCheckItemActivity.this, R.anim.business_second_car_slide_left_out);
                    imageFlipper.setInAnimation(lInAnim);
                    imageFlipper.setOutAnimation(lOutAnim);
                    if (imageUrls != null && imageUrls.size() > 1) {
                        imageFlipper.showNext();
                    }
                    imageIndex = imageFlipper.getDisplayedChild();
                    refreshPreviewState();
                    return true;
                }
                // Returning true for short flings too makes the detector report every fling as
                // handled.
                return true;
            }
        });
        imageFlipper.setGestureDetector(gestureDetector);
    }

    private void initIntentData() {
        // sortId is 1-based in the intent and turned into the 0-based sortIndex; without it the
        // default of 2 stays. The project list arrives as a Serializable and is cast without a
        // check.
        checkCode = getIntent().getStringExtra("checkCode");
        checkName = getIntent().getStringExtra("checkName");
        int position = getIntent().getIntExtra("sortId", -1);
        projectItems = (List<CheckProjectItem>) getIntent().getSerializableExtra("checkItems");
        if (position != -1) {
            sortIndex = position - 1;
        }
    }

    /**
     * Called again for each new group, so each call builds new title bar views and a new back
     * listener on the same layout.
     */
    private void initTitleBar(String title) {
        View titleBarRoot = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRoot);
        titleBarViews.titleView.setText(title);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Back finishes the screen without saving and applies the transparent exit
                // transition.
                CommonCheckItemActivity.this.finish();
                UiHelper.finishTransparent(CommonCheckItemActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // Every view field is looked up here, before any other setup, because the later init steps
        // and the first load use them.
        scrollView = findViewById(R.id.myScrollView);
        recyclerView = findViewById(R.id.rv_engine);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        groupLayout = findViewById(R.id.ll_group);
        imageFlipper = findViewById(R.id.img_preview);
        selectLayout = findViewById(R.id.ll_select);
        noteLayout = findViewById(R.id.ll_note);
        selectedText = findViewById(R.id.tv_selected);
        retakeLayout = findViewById(R.id.ll_retake);
        previewLayout = findViewById(R.id.ll_preview);
        saveButton = findViewById(R.id.bt_save);
        countText = findViewById(R.id.tv_count);
        takeMoreText = findViewById(R.id.tv_take_more);
        retakeText = findViewById(R.id.tv_retake);
        deleteText = findViewById(R.id.tv_delete);
        noticeText = findViewById(R.id.tv_notice);
        // The five views share onClick, which tells them apart by id.
        takePhotoLayout.setOnClickListener(CommonCheckItemActivity.this);
        saveButton.setOnClickListener(CommonCheckItemActivity.this);
        retakeText.setOnClickListener(CommonCheckItemActivity.this);
        takeMoreText.setOnClickListener(CommonCheckItemActivity.this);
        deleteText.setOnClickListener(CommonCheckItemActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views first, then EventBus registration, then intent data. checkName and
        // checkCode feed the title and photoRequired in iniData, and iniData creates the adapter
        // and handler that loadCheckItems uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_second_car_activity_common_check_item);
        initView();
        EventBus.getDefault().register(this);
        initIntentData();
        initTitleBar(checkName);
        iniData();
        loadCheckItems(checkCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events are delivered after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ExpandPosition expandPosition) {
        sendUiMessage(UnNormalData_Msg, null);
    }

    @Override
    public void onItemClick(int position) {

        // The whole body sits inside a try/catch, so an exception from a bad position is printed
        // instead of thrown.
        try {
            groupLayout.requestFocusFromTouch();
            groupLayout.setFocusable(true);

            // 如果是选择页，不需要操作
            if (checkItems.get(position).getType() == 2) {
                return;
            }

            // The previous click time and position are kept before the new ones are stored, for
            // the double-tap test below.
            previousClickTime = currentClickTime;
            previousPosition = currentPosition;
            currentClickTime = System.currentTimeMillis();
            currentPosition = position;

            // Guards against a previous position left over from a longer list, as after a group
            // reload or a shorter refresh.
            if (previousPosition < checkItems.size()) {
                CheckItem previousItem = checkItems.get(previousPosition);
                // Only one photo item is highlighted at a time: the previous one is cleared and
                // the tapped one is set.
                if (previousItem != null && (previousItem.getType() == 0 || previousItem.getType() == 1)) {
                    previousItem.setClicked(false);
                }
                CheckItem tempItem = checkItems.get(currentPosition);
                if (tempItem != null && (tempItem.getType() == 0 || tempItem.getType() == 1)) {
                    tempItem.setClicked(true);
                }

                // 如果双击检测项，模拟拍照
                if (currentClickTime - previousClickTime < 500 && tempItem != null
                        && (tempItem.getType() == 0 || tempItem.getType() == 1) && previousPosition == currentPosition) {
                    takePhotoLayout.performClick();
                    return;
                }

                // 瑕疵项目类型重置拍照点位
                if (defectPoints != null) {
                    // Cleared before currentItem changes so that the next camera launch never gets
                    // the previous item's points.
                    defectPoints.clear();
                }

                // 显示检测项名称
                selectLayout.setVisibility(View.VISIBLE);

                // 点击检测项，设置当前点击检测项目
                selectedIndex = position;
                currentItem = checkItems.get(position);

                if (currentItem != null) {
                    selectedText.setText(currentItem.getItemName());
                    selectedText.setVisibility(View.VISIBLE);
                    // Example: a type 1 item with two defect values gives two URLs, imageCount 1
                    // and imageIndex 0, and take-more stays available.
                    imageUrls = collectImageUrls();
                    imageCount = imageUrls.size() - 1;           // 记录最后一张图片的下标，方便添加图片
                    imageIndex = 0;
                    if (imageCount >= 2) {                       // 已有三张图片时不能再拍
                        takeMoreText.setVisibility(View.GONE);
                    }
                    // The flipper is rebuilt only when there are URLs; an item type with none,
                    // such as a comment item, leaves the flipper's current images in place.
                    if (imageUrls.size() > 0) {
                        imageFlipper.removeAllViews();            // 先删除之前的图片，再更新实际图片数量
                        for (int m = 0; m < imageUrls.size(); m++) {
                            imageFlipper.addView(createImageView(imageUrls.get(m)));
                        }
                    }
                }

                // 刷新缩略图状态
                refreshPreviewState();

                // Only the first defect value's point details are collected; the camera screen
                // receives them as the list of points to mark.
                if (defectPoints != null && currentItem != null) {
                    List<DefectValueBean> defectValues = currentItem.getDefectValue();
                    if (defectValues != null && defectValues.size() > 0 && defectValues.get(0).getDefectPointDetail() != null) {
                        defectPoints.addAll(defectValues.get(0).getDefectPointDetail());
                    }
                }

                // 刷新主页面检测项
                sendUiMessage(FreshData_Msg, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 弹窗显示时屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the necessary-check dialog is open, the back key press is swallowed, so the dialog
        // must be closed through its own buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listDialog != null && listDialog.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updatePreviewVisibility() {

        // Same four-code rule as in iniData. It is run again after moving to a new group because
        // the check code has changed.
        if (!TextUtils.isEmpty(checkCode) && (TextUtils.equals(checkCode, "003") ||
                TextUtils.equals(checkCode, "008") || TextUtils.equals(checkCode, "013") || TextUtils.equals(checkCode, "011"))) {
            previewLayout.setVisibility(View.GONE);
            photoRequired = false;
        } else {
            previewLayout.setVisibility(View.VISIBLE);
            photoRequired = true;
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Permission results from the base activity are acted on only for request code 5, which
        // opens the camera.
        switch (requestCode) {
            case 5:
                takePhoto();
                break;
        }
    }

    private void takePhoto() {
        // Without a selected item there is nothing to attach the photo to, so only a toast is
        // shown.
        if (currentItem == null) {
            showToast("请选择检测项");
            return;
        }
        // A fresh take adds rather than replaces. imageCount is left as set by onItemClick or by
        // take-more, and onActivityResult uses it to place the photo.
        isRetaking = false;
        Intent intent = new Intent(CommonCheckItemActivity.this, TakeCaptureActivity.class);
        intent.putExtra("name", currentItem.getItemName());
        intent.putExtra("type", currentItem.getType());
        if (defectPoints != null && defectPoints.size() > 0) {
            intent.putExtra("flaw", (Serializable) defectPoints);
        }
        startActivityForResult(intent, CameraRequestCode);

    }

    /**
     * C060、C061、C062 三项需全部有选择或全部没有选择
     */
    private boolean isAllRequirementsMet() {
        boolean isAllMet = true;

        // Only group 013 is checked. Every other loaded group passes at once; when vehicleCheck or
        // its code is null, the check still runs.
        if (vehicleCheck != null && vehicleCheck.getVehicleCheckCode() != null && !vehicleCheck.getVehicleCheckCode().equals("013")) {
            return isAllMet;
        }
        // The result passes when checks is 3, 0 or -3. Example: C060 and C061 chosen and C062 not
        // gives 1+1-1 = 1 and fails. With all three items present the sum is always odd, so 0 only
        // comes up when none or two of them are present.
        int checks = 0; // 有选择的项加一，没有选择的项减一
        for (int i = 0; i < checkItems.size(); i++) {
            CheckItem item = checkItems.get(i);
            if (item != null && (item.getItemCode().equals("C060") || item.getItemCode().equals("C061") || item.getItemCode().equals("C062"))) {
                // Lists of exactly four options are read at indexes 0 to 3. getCheckValue must not
                // be null for these codes.
                if (item.getCheckValue().size() == 4) {
                    // 判断是否选择
                    if (item.getCheckValue().get(0).isChecked() || item.getCheckValue().get(1).isChecked() ||
                            item.getCheckValue().get(2).isChecked() || item.getCheckValue().get(3).isChecked()) {
                        checks++;
                    } else {
                        checks--;
                    }
                } else {
                    // Other items are read at indexes 0 to 4; a list shorter than five throws only
                    // when none of its options is checked, so the catch counts it as unchosen.
                    try {
                        // 判断是否选择
                        if (item.getCheckValue().get(0).isChecked() || item.getCheckValue().get(1).isChecked() ||
                                item.getCheckValue().get(2).isChecked() || item.getCheckValue().get(3).isChecked() ||
                                item.getCheckValue().get(4).isChecked()) {
                            if (item.getCheckValue().get(0).isChecked() || item.getCheckValue().get(1).isChecked() ||
                                    item.getCheckValue().get(2).isChecked() || item.getCheckValue().get(3).isChecked() ||
                                    item.getCheckValue().get(4).isChecked()) {
                                checks++;
                            }
                        } else {
                            checks--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checks--;
                    }
                }
            }
        }
        return isAllMet && (checks == 3 || checks == 0 || checks == -3);
    }

    /**
     * 判断是否全部检测完成
     */
    private boolean checkAllItems() {
        // The list of unverified items is rebuilt on every call. The early returns for failing
        // option or photo items end the walk, so only unverified items found before the first
        // failure are listed.
        uncheckedItems.clear();
        if (checkItems != null) {
            for (int i = 0; i < checkItems.size(); i++) {
                CheckItem item = checkItems.get(i);
                if (item != null) {
                    int itemType = item.getType();
                    if (itemType == 2) { // 选项检测项
                        List<CheckPoint> options = item.getCheckValue();
                        // Only option items with exactly two choices are checked. Items with any
                        // other number of options never block saving here.
                        if (options != null && options.size() == 2) {
                            CheckPoint checkPointA = options.get(0);
                            CheckPoint checkPointB = options.get(1);

                            // A null choice skips the item, so it counts as complete.
                            if (checkPointA == null || checkPointB == null) {
                                continue;
                            }

                            // 两个都没有选中
                            if (!checkPointA.isChecked() && !checkPointB.isChecked()) {
                                return false;
                            }

                            // 选中第二项时，至少要选择一个检测点
                            if (!checkPointA.isChecked() && checkPointB.isChecked()) {
                                int count = 0;
                                List<CheckPointDetailBean> checkPointDetailBeans = checkPointB.getCheckPointDetail();
                                if (checkPointDetailBeans != null && checkPointDetailBeans.size() > 0) {
                                    for (int j = 0; j < checkPointDetailBeans.size(); j++) {
                                        if (!checkPointDetailBeans.get(j).isIsSelected()) {
                                            count = count + 1;
                                        }
                                    }
                                    if (count == checkPointDetailBeans.size()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    } else if (itemType == 0) { // 拍照项
                        // A type 0 photo item with no uploaded main image fails the whole check at
                        // once.
                        if (TextUtils.isEmpty(item.getMainImageUrl())) {
                            return false;
                        }
                    } else if (itemType == 1) { // 瑕疵拍照项
                        // Type 1 items that must be verified and are not yet "1" are listed for
                        // the dialog but do not fail the check. The save button handles them
                        // before looking at saveEnabled.
                        if (item.getVerificationType() == 2) { // 如果必拍，校验是否已经核实
                            if (!TextUtils.equals("1", item.getVerificationTypeValue())) {
                                uncheckedItems.add(item);
                            }
                        }
                    }
                }
            }
        }

        // When every item passes, the result comes from the group 013 C060 to C062 rule.
        return isAllRequirementsMet();
    }

    /***
     * 本地删除图片
     */
    private void deletePictureLocally() {
        // A type 0 item just loses its main URL. Other items with more than one defect value drop
        // the value at imageIndex. An item with a single defect value keeps it, but its URL is
        // blanked and every detail selection is reset, so later index 0 uploads still have a slot.
        if (currentItem != null) {
            if (currentItem.getType() == 0) {
                currentItem.setMainImageUrl("");
                checkItems.set(selectedIndex, currentItem);
                checkItemAdapter.notifyItemChanged(selectedIndex);
            } else {
                List<DefectValueBean> defectValueBeanList = currentItem.getDefectValue();
                if (defectValueBeanList != null) {
                    if (defectValueBeanList.size() > 1) {
                        defectValueBeanList.remove(imageIndex); // 多张图片的情况时直接移除第i张
                    } else {
                        defectValueBeanList.get(imageIndex).setUrl(""); // 单张图片重置地址
                        List<DefectPointDetailBean> defectPointDetailBeanList = defectValueBeanList.get(imageIndex).getDefectPointDetail();
                        // Each defect point's detail list is expected to be non-null here; only
                        // the outer list is checked.
                        for (int n = 0; defectPointDetailBeanList != null && n < defectPointDetailBeanList.size(); n++) // 重置点的选择状态
                        {
                            for (int m = 0; m < defectPointDetailBeanList.get(n).getCheckPointDetail().size(); m++) {
                                defectPointDetailBeanList.get(n).getCheckPointDetail().get(m).setIsSelected(false);
                            }
                        }
                    }
                }
                checkItems.set(selectedIndex, currentItem);
                checkItemAdapter.notifyItemChanged(selectedIndex);
            }
            // After a local change, the URLs, the last index and the displayed index are rebuilt
            // from the item, and the flipper is refilled to match.
            imageUrls = collectImageUrls(); // 重新更新当前图片的检测项目中的图片地址
            imageCount = imageUrls.size() - 1;        // 最大的index，比实际长度小1
            imageIndex = 0;                           // 从0开始显示
            if (imageUrls.size() > 0) {
                imageFlipper.removeAllViews();        // 先删除之前的图片，再更新实际图片数量
                for (int m = 0; m < imageUrls.size(); m++) {
                    imageFlipper.addView(createImageView(imageUrls.get(m)));
                }
            }
            // 没有图片时重置核实状态
            if (currentItem.getDefectValue().size() == 1 && TextUtils.isEmpty(currentItem.getDefectValue().get(0).getUrl())
                    && TextUtils.equals("1", currentItem.getVerificationTypeValue())) {
                currentItem.setVerificationTypeValue("0");
            }
            refreshPreviewState();
            sendUiMessage(FreshData_Msg, null);
        }
    }

    /**
     * 上传相关检测项目的图片
     */
    public void UploadSinglePicture(String filePath, boolean isDelete) {
        // For an upload the argument is the photo's base64 data from the handler; for a delete it
        // is the URL of the image being removed. An empty argument sends nothing, and only the
        // progress dialog is closed.
        if (!TextUtils.isEmpty(filePath)) {
            if (currentItem == null) {
                if (progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                showToast("请选择检测项");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
            jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
            jsonObject.put("Checkcode", checkCode);
            jsonObject.put("CheckItemCode", currentItem.getItemCode());
            DefectValueBean replacedBean = null;
            String replacedUrl = null;
            // Deletes are applied locally first, so the item serialised below already lacks the
            // removed image.
            if (isDelete) {
                deletePictureLocally();                 // 先删除本地的图片，再调用删除接口
                jsonObject.put("operationType", "deletePic");
            } else {
                if (isRetaking) {
                    jsonObject.put("operationType", "replacePic");
                    if (currentItem != null && currentItem.getDefectValue().size() > 0) {
                        // Clearing the URL before serialising sends the item without the image
                        // being replaced; a failed upload gives the old URL back.
                        replacedBean = currentItem.getDefectValue().get(imageIndex);
                        replacedUrl = replacedBean.getUrl();
                        replacedBean.setUrl(null); // 重拍时先把图片的url置空
                    }
                } else {
                    jsonObject.put("operationType", "uploadPic");
                }
            }
            jsonObject.put("uploadDataType", "base64");
            // The whole current item goes along with the image data, so the server gets the item's
            // state after any local delete or cleared URL.
            jsonObject.put("checkItem", JSON.parseObject(JSON.toJSONString(currentItem)));
            jsonObject.put("Content", filePath);
            // The item, mode and indexes are copied into finals so that the response is applied to
            // the item that was uploaded, even if the user has selected another one by then.
            final DefectValueBean restoreBean = replacedBean;
            final String restoreUrl = replacedUrl;
            final CheckItem uploadItem = currentItem;
            final boolean uploadRetaking = isRetaking;
            final int uploadImageIndex = imageIndex;
            final int uploadImageCount = imageCount;

            THHttpPlatFormRequest.builder(this,
                    getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_upload_report_picture))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String url) {
                            if (!TextUtils.isEmpty(url)) {
                                showToast("上传图片成功！");
                                // The item is looked up in the current list with indexOf. If a new
                                // group has replaced the list, the result is -1 and nothing is
                                // changed.
                                int uploadIndex = checkItems.indexOf(uploadItem);
                                if (uploadIndex >= 0) {
                                    if (uploadItem.getType() == 0) {
                                        uploadItem.setMainImageUrl(url);
                                        checkItems.set(uploadIndex, uploadItem);
                                        checkItemAdapter.notifyItemChanged(uploadIndex);
                                    } else {
                                        // 上传成功后标记为已核实
                                        if (!TextUtils.equals("1", uploadItem.getVerificationTypeValue())) {
                                            uploadItem.setVerificationTypeValue("1");
                                        }
                                        List<DefectValueBean> defectValueBeanList = uploadItem.getDefectValue();
                                        if (uploadRetaking) {
                                            if (defectValueBeanList != null) {
                                                defectValueBeanList.get(uploadImageIndex).setUrl(url);
                                            }
                                        } else {
                                            // A new photo fills the last slot only when the list
                                            // has exactly uploadImageCount + 1 entries. Example:
                                            // take-more with one existing photo sets imageCount to
                                            // 1, onActivityResult appends a second value, and the
                                            // URL goes to index 1. A first photo has imageCount 0
                                            // and one value, so it goes to index 0.
                                            if (defectValueBeanList != null && defectValueBeanList.size() == uploadImageCount + 1) {
                                                defectValueBeanList.get(uploadImageCount).setUrl(url);
                                            }
                                        }
                                        checkItems.set(uploadIndex, uploadItem);
                                        checkItemAdapter.notifyItemChanged(uploadIndex);
                                    }
                                    // If the user has moved to another item, only the grid and
                                    // save state are refreshed; the preview, which shows the other
                                    // item, is left alone.
                                    if (uploadItem != currentItem) {
                                        sendUiMessage(FreshData_Msg, null);
                                        return;
                                    }
                                    imageUrls = collectImageUrls();          // 重新更新当前图片的检测项目中的图片地址
                                    imageCount = imageUrls.size() - 1;        // 最大的index，比实际长度小1
                                    imageIndex = 0;                           // 从0开始显示
                                    if (imageUrls.size() > 0) {
                                        imageFlipper.removeAllViews();        // 先删除之前的图片，再更新实际图片数量
                                        for (int m = 0; m < imageUrls.size(); m++) {
                                            imageFlipper.addView(createImageView(imageUrls.get(m)));
                                        }
                                    }
                                    refreshPreviewState();
                                    sendUiMessage(FreshData_Msg, null);
                                }
                            }
                        }

                        @Override
                        public void failed(int code, String message, String data) {
                            // Only a retake stored a bean; its old URL is put back, so the item
                            // shows the previous image again.
                            if (restoreBean != null) {
                                restoreBean.setUrl(restoreUrl);
                            }
                            showToast(message);
                        }
                    })
                    .build()
                    .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, false));

        }
        // The progress dialog is closed right after the request is handed off, and on the
        // empty-argument path as well.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CameraRequestCode && resultCode == Activity.RESULT_OK) {
            // The camera screen returns the saved photo's path and the defect points marked on it.
            String picPath = data.getStringExtra("photo_path");
            List<DefectPointDetailBean> points = (List<DefectPointDetailBean>) data.getSerializableExtra("DefectPointDetail");
            if (!TextUtils.isEmpty(picPath)) {
                // The new photo is shown alone from the local file until the upload succeeds and
                // the flipper is rebuilt from the item's URLs.
                imageFlipper.removeAllViews();
                imageFlipper.addView(createImageView(picPath));
                takePhotoLayout.setVisibility(View.INVISIBLE);
                // imageCount 0 means the item has a single slot, or a single photo that is being
                // retaken. The returned points replace those of the first defect value, which must
                // exist for a type 1 item.
                if (imageCount == 0) {
                    if (currentItem != null && currentItem.getType() == 1) {
                        currentItem.getDefectValue().get(0).setDefectPointDetail(points);
                    }
                } else if (imageCount > 0) {
                    // Take-more adds a new defect value at index imageCount. Example: with two
                    // photos, take-more set imageCount to 2, so the new value is index 2,
                    // take-more is hidden and the counter shows "3/3". A retake keeps the list as
                    // it is.
                    if (!isRetaking) {
                        if (points != null) {
                            DefectValueBean defectValue = new DefectValueBean();
                            defectValue.setDefectPointDetail(points);
                            currentItem.getDefectValue().add(defectValue);
                        }
                        imageIndex = imageCount;
                        if (imageIndex >= 2) {
                            takeMoreText.setVisibility(View.GONE);
                        }
                        countText.setText((imageIndex + 1) + "/" + currentItem.getDefectValue().size());
                    }
                }
                if (progressHud != null) {
                    progressHud.show();
                }
                // The path is not uploaded here: the handler turns it into base64 and then calls
                // UploadSinglePicture.
                sendUiMessage(UploadPic_Msg, picPath);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retake) {
            if (currentItem == null) {
                showToast("请选择检测项");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Marks the next camera result as a replacement for the image at imageIndex, so no
            // defect value is added and the upload is sent as replacePic.
            isRetaking = true;
            Intent intent = new Intent(CommonCheckItemActivity.this, TakeCaptureActivity.class);
            intent.putExtra("name", currentItem.getItemName());
            intent.putExtra("type", currentItem.getType());
            if (defectPoints != null && defectPoints.size() > 0) {
                intent.putExtra("flaw", (Serializable) defectPoints);
            }
            startActivityForResult(intent, CameraRequestCode);
        } else if (v.getId() == R.id.ll_take_photo) {
            // The camera opens only after the camera and storage permissions are granted; if the
            // user refuses, nothing happens.
            PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {

                @Override
                public void onHasPermission() {
                    takePhoto();
                }

                @Override
                public void onUserCancelPermission(String... permission) {

                }


            });
        } else if (v.getId() == R.id.tv_take_more) {
            if (currentItem == null) {
                showToast("请选择检测项");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Setting imageCount to the current URL count points the next photo at a new slot just
            // past the last one.
            imageCount = imageUrls.size();
            isRetaking = false;
            Intent intent = new Intent(CommonCheckItemActivity.this, TakeCaptureActivity.class);
            intent.putExtra("name", currentItem.getItemName());
            intent.putExtra("type", currentItem.getType());
            if (defectPoints != null && defectPoints.size() > 0) {
                intent.putExtra("flaw", (Serializable) defectPoints);
            }
            startActivityForResult(intent, CameraRequestCode);
        } else if (v.getId() == R.id.tv_delete) {
            if (currentItem != null) {
                // The URL of the defect value on screen is passed. The item is expected to have
                // defect values, which holds for type 1 items where delete is visible.
                UploadSinglePicture(currentItem.getDefectValue().get(imageIndex).getUrl(), true);
            }
        } else if (v.getId() == R.id.bt_save) {
            // Repeated fast taps are ignored.
            if (isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Unverified required photo items take priority: the dialog opens even when
            // saveEnabled is true.
            checkAllItems();
            if (uncheckedItems.size() != 0) {
                showNecessaryDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (saveEnabled) {
                // The button stays unclickable until a failed save, or a load of the next group,
                // makes it clickable again. photoRequired is forced false so the submitted items
                // are pruned of unselected points.
                saveButton.setClickable(false);
                photoRequired = false;
                sendUiMessage(SaveData_Msg, null);
            } else {
                // The toast is chosen by check code: the four no-photo codes ask to verify the
                // points, code 005 looks at its photo items, and other codes follow photoRequired.
                if (!TextUtils.isEmpty(checkCode) && (TextUtils.equals(checkCode, "003") ||
                        TextUtils.equals(checkCode, "008") || TextUtils.equals(checkCode, "013") || TextUtils.equals(checkCode, "011"))) {
                    showToast("请先核实所有检测点已检查！");
                } else if (!TextUtils.isEmpty(checkCode) && TextUtils.equals(checkCode, "005")) {
                    // Shows one toast: the missing photo if any type 0 item lacks one, otherwise
                    // the unchecked points.
                    if (checkItems != null) {
                        String message = null;
                        for (int i = 0; i < checkItems.size(); i++) {
                            CheckItem item = checkItems.get(i);
                            if (item != null) {
                                if (item.getType() == 0) {
                                    if (TextUtils.isEmpty(item.getMainImageUrl())) {
                                        message = "请先上传必需的照片！";
                                        break;
                                    } else {
                                        message = "请先核实所有检测点已检查！";
                                    }
                                }
                            }
                        }
                        if (message != null) {
                            showToast(message);
                        }
                    }
                } else {
                    if (!photoRequired) {
                        showToast("请先完成所有检测项目后再提交报告！");
                    } else {
                        showToast("请先上传必需的照片！");
                    }
                }
            }
        }
        // Logs the click for the paths that did not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /***
     * 消息处理
     */
    public class MessageHandler extends Handler {
        /**
         * Held weakly so that a message still queued after the screen is gone finds a null
         * reference and does nothing.
         */
        WeakReference<Activity> activityRef;

        public MessageHandler(WeakReference<Activity> ref) {
            // The no-argument Handler constructor binds to the looper of the thread that creates
            // it; iniData runs on the main thread, so messages are handled there.
            super();
            activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Messages that arrive while the activity is finishing are dropped, so the views are
            // not touched.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case FreshData_Msg: // 刷新页面UI
                    // Recomputes the save state and redraws the rows at previousPosition and
                    // selectedIndex; the button background shows whether saving is allowed.
                    saveEnabled = checkAllItems(); // 判断是否允许保存

                    if (checkItemAdapter != null) {
                        checkItemAdapter.notifyItemChanged(previousPosition);
                        checkItemAdapter.notifyItemChanged(selectedIndex);
                    }
                    if (saveEnabled) {
                        saveButton.setBackgroundResource(R.color.save_blue_bg);
                    } else {
                        saveButton.setBackgroundResource(R.color.save_gray_bg);
                    }
                    break;

                case SaveData_Msg: // 保存检查项
                    saveCheckItems();
                    break;

                case UploadPic_Msg: // 上传图片
                    String originPath = (String) msg.obj;
                    // The photo file is read and encoded here, on the handler's thread, before the
                    // upload request is built.
                    String imageData = ImageUtils.fileToBase64(originPath);
                    UploadSinglePicture(imageData, false);
                    break;

                case UnNormalData_Msg: // 重新校验检测项
                    // Same validation as FreshData, but without redrawing rows. It is used after a
                    // load and after ExpandPosition events, when no selection has changed.
                    saveEnabled = checkAllItems(); // 判断是否允许保存
                    if (saveEnabled) {
                        saveButton.setBackgroundResource(R.color.save_blue_bg);
                    } else {
                        saveButton.setBackgroundResource(R.color.save_gray_bg);
                    }
                    break;

                default:
                    break;
            }
        }

    }
}
