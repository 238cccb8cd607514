/*
 * Runs one routine-check project screen. It loads the project's check items from the gateway and
 * flattens them into a scrolling list grouped under parent categories, which also appear as
 * horizontal tabs and in a dropdown drawer. The user can choose, type, scan or photograph results
 * for each item. Each option tap goes through handleChildItemClick into solveMutex,
 * showInputDialog or scanXDC, and every change ends in refreshRView, which recomputes the photo,
 * error and normal flags and redraws the three adapters. Saving validates every row, posts a
 * CheckResultModel, then reloads main data, and loadMainDataFinished either moves to the next
 * project or finishes. Photo and scan results come back through onActivityResult and EventBus
 * handlers and are written onto the remembered item or option list.
 */
package com.dortemex.android.business.checkcar.online;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkcar.CheckItemView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckHeadAdapter;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckRoutineCheckAdapter;
import com.dortemex.android.business.checkcar.online.model.CheckItemResult;
import com.dortemex.android.business.checkcar.online.model.CheckResultModel;
import com.dortemex.android.business.checkcar.online.model.CheckSubItemModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckMainDataModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckResultWordsModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckResultWordsWrapModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckRoutineItemModel;
import com.dortemex.android.business.checkcar.online.model.OtherCheckItemResult;
import com.dortemex.android.business.checkcar.online.model.SubCheckItemModel;
import com.dortemex.android.business.checkcar.threecheck.XDCDetailActivity;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.VerticalDrawerLayout;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;
import event.StatusMessage;
import logging.LoadEndNotifier;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * receiveId, checkId, customPackageIds, checkType, arrivalRecordId and mEmptyView are not declared
 * here, so they are inherited from OnlineCheckBaseActivity. The routine adapter is built with this
 * activity, so it can call back into the overridden item methods such as expandCheckItem,
 * takePhoto, showInputDialog, solveMutex and refreshRView.
 */
public class OnlineCheckRoutineCheckActivity extends OnlineCheckBaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, CheckItemView {

    /*
     * 手动编辑的项目分类
     * */
    public static final String MANUAL_ITEM = "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL";

    // Request codes for the picture preview and the photo capture screens
    private final int pictureRequestCode = 10002, captureRequestCode = 10001;
    /**
     * Sent as "maxValue" to both the capture screen and the abnormal-photo preview.
     * launchTakePhoto also sends the current image count as "num".
     */
    private final int maxPhotoCount = 5; // max photo count for abnormal item

    // Main UI widgets and state flags
    private LinearLayout warningLayout;
    private TextView warningText;
    private QMUIRoundButton saveButton;
    /**
     * selectedParentIndex is a position in the head and dropdown data (parentItems).
     * selectedChildIndex is a position in displayItems. The scroll listener, tab clicks and
     * checkAllComplete each set one of them and derive the other by matching a tab's pkId against
     * a row's parentPkId.
     */
    private int selectedParentIndex, selectedChildIndex;
    private OnlineCheckHeadAdapter dropdownAdapter;
    private OnlineCheckHeadAdapter headAdapter;
    private OnlineCheckRoutineCheckAdapter routineAdapter;
    /**
     * projectIndex points into the main data's check project list and is advanced by
     * loadMainDataFinished. checkModuleId is that project's pkId and is sent with the item
     * request.
     */
    private int projectIndex, checkModuleId;
    /**
     * Read from the "FlagCode" extra and replaced with each next project's flag code. It decides
     * between manual mode and normal check mode.
     */
    private String flagCode;
    private IMainDispatch mainDispatch;
    private LoadEndNotifier loadingObserver;
    /**
     * Read from MmkvStore key "openChildDeleteFile", defaulting to true. It only chooses whether a
     * captured photo file is deleted on a worker thread or inline after its upload finishes.
     */
    private boolean childDeleteFileEnabled;

    // Data models
    private List<SubCheckItemModel> displayItems;
    /**
     * displayItems is the flat list shown by routineAdapter. parentItems is the response's
     * top-level list and is shared as the data of both the head and the dropdown adapters, so
     * positions in either adapter index the same parents.
     */
    private List<SubCheckItemModel> parentItems;
    /**
     * Set true only when the show animation reaches exactly 1.0 and false only when the hide
     * animation reaches exactly 0.0. save and refreshRView read it to decide whether the bar must
     * be hidden or updated.
     */
    private boolean warningVisible;
    /**
     * Rebuilt from scratch by buildCheckResult before each save. buildCheckItemResults also writes
     * the battery check result into it as a side effect.
     */
    private CheckResultModel checkResult;
    /**
     * Written by checkAllComplete and shown in the warning bar text.
     */
    private int incompleteCount;
    /**
     * Holds the last scan result delivered to onXDCResultWordsEvent. Its code goes into the
     * submitted battery result and into the XDCDetailActivity intent.
     */
    private OtherCheckItemResult xdcResult;

    // Input dialog state
    private AlertDialog inputDialog;

    // XDC scanning state
    private List<CheckSubItemModel> xdcItemList;
    /**
     * scanXDC stores the option list and index here because the scan result arrives later as an
     * EventBus event and must be written back to the same option.
     */
    private int xdcItemIndex;
    /**
     * Set by takePhoto(item). Read later by the upload callback, the preview result and
     * onErrorImgChange, which all add to or replace this item's error images.
     */
    private SubCheckItemModel currentPicItem;

    // Views
    private VerticalDrawerLayout drawerLayout;
    private RecyclerView headRecyclerView;
    private RecyclerView dropdownRecyclerView;
    private RecyclerView routineRecyclerView;
    /**
     * Kept so loadMainDataFinished can retitle the bar when the next project is loaded.
     */
    private View titleBarView;

    // --- Check if all immediate child items are valid ---
    private boolean areChildrenValid(List<SubCheckItemModel> children, int photoCount, boolean requirePhotos) {
        // children must not be null. A child whose option list is null or empty always passes, and
        // an empty children list returns true. The first child failing isListValid stops the loop.
        for (int i = 0; i < children.size(); i++) {
            SubCheckItemModel child = children.get(i);
            if (child.getCheckSubItems() != null && !child.getCheckSubItems().isEmpty() &&
                    !isListValid(child.getCheckSubItems(), photoCount, requirePhotos)) {
                return false;
            }
        }
        return true;
    }

    // --- Update needPhoto flag for nested children and check items ---
    private boolean updateNeedPhoto(List<SubCheckItemModel> items) {
        // Returns true only when an item at this level has a chosen option that needs a photo. A
        // nested result sets that item's own flag but does not change the returned value. When an
        // item has both children and options, the option check runs second and decides its flag.
        boolean hasPhoto = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getChildren() != null && !items.get(i).getChildren().isEmpty()) {
                boolean found = updateNeedPhoto(items.get(i).getChildren());
                items.get(i).setNeedPhoto(found);
            }
            if (items.get(i).getCheckSubItems() != null && !items.get(i).getCheckSubItems().isEmpty()) {
                boolean found = hasChosenPhotoItem(items.get(i).getCheckSubItems());
                items.get(i).setNeedPhoto(found);
                if (found) hasPhoto = true;
            }
        }
        return hasPhoto;
    }

    // --- Check if any children are marked as normal ---
    private boolean checkNormalChildren(List<SubCheckItemModel> items) {
        // Returns true as soon as any item, or any nested child, has a chosen Normal option.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getChildren() != null && !items.get(i).getChildren().isEmpty()) {
                if (checkNormalChildren(items.get(i).getChildren())) return true;
            }
            if (items.get(i).getCheckSubItems() != null && !items.get(i).getCheckSubItems().isEmpty()) {
                if (hasChosenNormal(items.get(i).getCheckSubItems())) return true;
            }
        }
        return false;
    }

    // --- Validate a display item and all its sub-items ---
    private boolean isItemComplete(SubCheckItemModel item, int minPhotos) {
        // Same test as checkAllComplete, but with requirePhotos fixed at true. This means a
        // non-empty option list with nothing chosen fails here even for items that are not
        // required.
        return areChildrenValid(item.getChildren(), minPhotos, true) &&
                isListValid(item.getCheckSubItems(), minPhotos, true);
    }

    // --- Animate warning bar sliding in ---
    private void onWarningShowUpdate(RelativeLayout.LayoutParams params, ValueAnimator anim) {
        // The top margin moves from -32dp at fraction 0 to 0dp at fraction 1, sliding the bar down
        // into view. For example, at 0.5 the margin is -(int)16 = -16dp before dp2px converts it
        // to pixels.
        float fraction = (float) anim.getAnimatedValue();
        params.setMargins(0, DensityUtils2.dp2px(this, -(int) (32.0F * (1.0F - fraction))), 0, 0);
        warningLayout.setLayoutParams(params);
        // The exact comparison works because the animator's last update reports its end value 1.0.
        if (fraction == 1.0F) {
            warningVisible = true;
        }
    }

    // --- Handle child item click in the main recycler ---
    private void handleChildItemClick(SubCheckItemModel parent, List<CheckSubItemModel> options, int position) {
        Logger2.i(parent.getDisplayName() + parent.getPkId());
        // Nothing happens for an empty option list. position must be a valid index into options.
        if (options == null || options.size() <= 0) return;

        // Manual edit mode
        if (TextUtils.equals(this.flagCode, "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL")) {
            Logger2.i("手动编辑项目");
            try {
                Intent intent = new Intent(getApplicationContext(), OnlineCheckManualAddActivity.class);
                intent.putExtra("recId", this.receiveId);
                intent.putExtra("checkId", this.checkId);
                intent.putExtra("pkId", parent.getPkId());
                intent.putExtra("itemTitle", parent.getDisplayName());
                intent.putExtra("prefix", options.get(position).getPrefix());
                intent.putExtra("suggestion", options.get(position).getSuggestion());
                intent.putExtra("errorImages", parent.getErrorImages());

                // Collect result word codes
                List<OnlineCheckResultWordsModel> words = options.get(position).getResultWords();
                // Always sent, even when empty, so the manual add screen receives a list rather
                // than a missing extra.
                List<String> codes = new ArrayList();
                if (words != null && words.size() > 0) {
                    for (int j = 0; j < words.size(); j++) {
                        codes.add(words.get(j).getCode());
                    }
                }
                intent.putExtra("resultCodes", (Serializable) codes);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 8011);
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            return;
        }

        // Normal check mode
        if (options.get(position).isEdit()) {
            if (!options.get(position).isChosen()) {
                if (options.get(position).getListItemType() != 1 && options.get(position).getListItemType() != 3) {
                    if (options.get(position).getListItemType() == 4) {
                        scanXDC(options, position);
                        return;
                    } else {
                        solveMutex(options, position);
                    }
                } else {
                    showInputDialog(options, position);
                }
            } else {
                if (options.get(position).getListItemType() == 1 || options.get(position).getListItemType() == 3) {
                    showInputDialog(options, position);
                } else {
                    if (options.get(position).getListItemType() == 4) {
                        scanXDC(options, position);
                    } else {
                        options.get(position).setChosen(false);
                        options.get(position).setTextValue("");
                        refreshRView();
                    }
                }
            }
        }
    }

    // --- Handle child view click in the routine list ---
    private void handleChildViewClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on the ll_bg view in manual mode does anything. It uses the row's first
        // option, so the row's option list must be non-empty; otherwise the index error is caught
        // and reported like any other failure.
        Logger2.i("OnItemChildClickListener " + position + "   getId = " + view.getId());
        Logger2.i("PkId = " + displayItems.get(position).getPkId() + "   " + displayItems.get(position).getDisplayName());

        if (view.getId() == R.id.ll_bg && OnlineCheckRoutineCheckActivity.MANUAL_ITEM.equals(flagCode)) {
            Logger2.i("手动编辑项目");
            try {
                Intent intent = new Intent(getApplicationContext(), OnlineCheckManualAddActivity.class);
                intent.putExtra("recId", receiveId);
                intent.putExtra("checkId", checkId);
                intent.putExtra("pkId", displayItems.get(position).getPkId());
                intent.putExtra("itemTitle", displayItems.get(position).getDisplayName());
                intent.putExtra("prefix", displayItems.get(position).getCheckSubItems().get(0).getPrefix());
                intent.putExtra("suggestion", displayItems.get(position).getCheckSubItems().get(0).getSuggestion());
                intent.putExtra("errorImages", displayItems.get(position).getErrorImages());

                List<OnlineCheckResultWordsModel> words = displayItems.get(position).getCheckSubItems().get(0).getResultWords();
                List<String> codes = new ArrayList<>();
                if (words != null && words.size() > 0) {
                    for (int j = 0; j < words.size(); j++) {
                        codes.add(words.get(j).getCode());
                    }
                }
                intent.putExtra("resultCodes", (Serializable) codes);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 8011);
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    // --- Show the soft keyboard for the input field ---
    private static void showKeyboard(InputMethodManager imm, EditText input) {
        // getSystemService may return null, in which case the keyboard is simply not shown.
        if (imm != null) {
            imm.showSoftInput(input, 0);
        }
    }

    // --- Animate warning bar sliding out ---
    private void onWarningHideUpdate(RelativeLayout.LayoutParams params, ValueAnimator anim) {
        // Mirror of onWarningShowUpdate. hideWarning animates from 1 to 0, so the margin goes from
        // 0 back to -32dp and the flag clears only on the final 0.0 update.
        float fraction = (float) anim.getAnimatedValue();
        params.setMargins(0, DensityUtils2.dp2px(this, -(int) (32.0F * (1.0F - fraction))), 0, 0);
        warningLayout.setLayoutParams(params);
        if (fraction == 0.0F) {
            warningVisible = false;
        }
    }

    // --- Launch camera for photo taking ---
    private void launchTakePhoto() {
        // currentPicItem must be set and its error image list non-null. The capture result returns
        // on captureRequestCode and is handed to uploadPhoto by onActivityResult.
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        intent.putExtra("name", currentPicItem.getDisplayName());
        intent.putExtra("tap", 2);
        intent.putExtra("type", 7);
        intent.putExtra("needTechId", true);
        intent.putExtra("recId", receiveId);
        intent.putExtra("immersive", true);
        intent.putExtra("exampleList", (Serializable) buildExampleImages());
        intent.putExtra("num", currentPicItem.getErrorImages().size());
        intent.putExtra("maxValue", maxPhotoCount);
        startActivityForResult(intent, captureRequestCode);
    }

    // --- Show warning bar for incomplete items ---
    private void showIncompleteWarning() {
        // The count comes from the checkAllComplete call just made by save. The bar slides in over
        // one second.
        warningText.setText("您有 " + incompleteCount + " 项必检项目未填写完整");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) warningLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(1000L);
        animator.addUpdateListener(anim -> onWarningShowUpdate(params, anim));
        animator.start();
    }

    // --- Upload a captured photo ---
    private void uploadPhoto(String path) {
        // On success a non-empty imageUrl is appended to currentPicItem's error images as it
        // stands when the callback runs. The local photo file is deleted on both success and
        // failure.
        new SinglePicUploadUtil(this, path, 3, new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadCompleted(JSONObject json) {
                String url = json.optString("imageUrl");
                if (!TextUtils.isEmpty(url) && currentPicItem != null) {
                    currentPicItem.getErrorImages().add(url);
                    routineAdapter.notifyDataSetChanged();
                }
                if (childDeleteFileEnabled) {
                    FileUtils2.deleteFileInWorkerThread(path, null);
                } else {
                    FileUtils2.deleteFile(path);
                }
            }

            @Override
            public void onUploadFailed(String msg) {
                showToast(msg);
                if (childDeleteFileEnabled) {
                    FileUtils2.deleteFileInWorkerThread(path, null);
                } else {
                    FileUtils2.deleteFile(path);
                }
            }
        }).uploadPic();
    }

    // --- Initialize view references and listeners ---
    private void initView() {
        // The title comes from the "title" extra. titleBarView is also reused later when the
        // project changes.
        mEmptyView = findViewById(R.id.empty_view);
        titleBarView = findViewById(R.id.view_title_bar_ref);
        initDefaultTitleBar(getIntent().getStringExtra("title"), titleBarView);

        // Pull up / drawer toggle
        ImageView pullUp = findViewById(R.id.iv_pull_up);
        ImageView dropdown = findViewById(R.id.image_xiala);
        pullUp.setOnClickListener(this);
        dropdown.setOnClickListener(this);

        // Save button
        saveButton = findViewById(R.id.qrb_save);
        saveButton.setOnClickListener(this);

        // Drawer layout
        drawerLayout = findViewById(R.id.layout);

        // Recycler views
        headRecyclerView = findViewById(R.id.rv_check_item);
        dropdownRecyclerView = findViewById(R.id.rv_xiala);
        routineRecyclerView = findViewById(R.id.rv_routine_check);

        // Warning bar
        warningText = findViewById(R.id.tv_warning);
        warningLayout = findViewById(R.id.ll_warning);
    }

    // --- Update needPhoto, error count and normal flags of the items ---
    private void updateCompleteStatus() {
        // First pass: each row's needPhoto becomes true when any nested child or its own chosen
        // options need a photo. Second pass: each parent gets its error count from countErrorItems
        // and a normal flag that is true when any chosen option beneath it resolves to the Normal
        // code.
        for (int i = 0; i < displayItems.size(); i++) {
            SubCheckItemModel item = displayItems.get(i);
            boolean needPhoto = updateNeedPhoto(displayItems.get(i).getChildren())
                    || hasChosenPhotoItem(displayItems.get(i).getCheckSubItems());
            item.setNeedPhoto(needPhoto);
        }
        // Each parent's children list must be non-null, because countErrorItems and
        // checkNormalChildren both iterate it.
        for (int i = 0; i < parentItems.size(); i++) {
            parentItems.get(i).setErrorCount(countErrorItems(parentItems.get(i).getChildren()));
            if (checkNormalChildren(parentItems.get(i).getChildren()) || hasChosenNormal(parentItems.get(i).getCheckSubItems())) {
                parentItems.get(i).setNormal(true);
            } else {
                parentItems.get(i).setNormal(false);
            }
        }
    }

    // --- Scroll to the currently selected parent item in the main list ---
    private void scrollToSelectedItem() {
        // Finds the first row whose parentPkId equals the selected tab's pkId. It makes that row
        // the current child and scrolls the tab strip and the list so the row sits at the top. If
        // no row matches, nothing scrolls and selectedChildIndex is unchanged.
        if (selectedParentIndex == -1) return;
        for (int i = 0; i < routineAdapter.getData().size(); i++) {
            if (headAdapter.getData().get(selectedParentIndex).getPkId() == displayItems.get(i).getParentPkId()) {
                selectedChildIndex = i;
                headRecyclerView.scrollToPosition(selectedParentIndex == -1 ? 0 : selectedParentIndex);
                ((LinearLayoutManager) routineRecyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(selectedChildIndex == -1 ? 0 : selectedChildIndex, 0);
                break;
            }
        }
    }

    // --- Convert chosen check sub-items into submission results ---
    private List<CheckItemResult> buildCheckItemResults(List<CheckSubItemModel> checkItems) {
        // Every chosen option becomes one CheckItemResult with category 2. Separately, each option
        // of list type 4, chosen or not, replaces the battery check result in checkResult with the
        // last scan code and its chosen flag. For example, [A chosen, B type 4 unchosen] yields
        // one result for A and a battery result with hasBeChosen false.
        List<CheckItemResult> results = new ArrayList();
        for (int i = 0; i < checkItems.size(); i++) {
            CheckSubItemModel item = checkItems.get(i);
            if (item.isChosen()) {
                CheckItemResult result = new CheckItemResult();
                result.setCheckCategory(2);
                result.setCheckItemMainId(checkItems.get(i).getCheckItemMainId());
                result.setResultWords(checkItems.get(i).getResultWords());
                result.setTextValue(checkItems.get(i).getTextValue());
                result.setCheckSubItemId(checkItems.get(i).getCheckSubItemId());
                results.add(result);
            }
            if (item.getListItemType() == 4) {
                OtherCheckItemResult xr = new OtherCheckItemResult();
                if (xdcResult != null) {
                    xr.setCode(xdcResult.getCode());
                }
                xr.setHasBeChosen(item.isChosen());
                checkResult.setBatteryCheckResult(xr);
            }
        }
        return results;
    }

    // --- Build example images list for camera activity ---
    private List<ExampleImageModel> buildExampleImages() {
        // Collects the examples of chosen options in the children and then in the item itself. The
        // fallback to every option's examples runs only when nothing is chosen, so a chosen option
        // without examples yields an empty list. currentPicItem's children list must be non-null.
        List<ExampleImageModel> examples = new ArrayList();
        if (currentPicItem != null) {
            int chosenCount = 0;
            for (SubCheckItemModel child : currentPicItem.getChildren()) {
                for (CheckSubItemModel opt : child.getCheckSubItems()) {
                    if (opt.isChosen()) {
                        chosenCount++;
                        Logger2.e("childItem: " + opt.getPrefix());
                        examples.addAll(opt.getExampleImageInfos());
                    }
                }
            }
            for (CheckSubItemModel opt : currentPicItem.getCheckSubItems()) {
                if (opt.isChosen()) {
                    chosenCount++;
                    Logger2.e("item: " + opt.getPrefix());
                    examples.addAll(opt.getExampleImageInfos());
                }
            }
            if (examples.size() == 0 && chosenCount == 0) {
                if (currentPicItem.getChildren().size() > 0) {
                    for (SubCheckItemModel child : currentPicItem.getChildren()) {
                        examples.addAll(child.getCheckSubItemsAllExampleImageInfos());
                    }
                } else {
                    examples = currentPicItem.getCheckSubItemsAllExampleImageInfos();
                }
            }
        }
        return examples;
    }

    // --- Load routine check items from API ---
    private void loadRoutineItems(String checkId, int checkModuleId) {
        // Each call adds one observable, and both callbacks remove it once. The lists and indexes
        // are reset, and the adapters are given the new empty lists before the request, so old
        // rows are not shown while loading.
        loadingObserver.addObservable();
        displayItems = new ArrayList();
        parentItems = new ArrayList();
        checkResult = new CheckResultModel();
        selectedParentIndex = 0;
        selectedChildIndex = 0;

        // The button label depends on whether this project is in manual mode.
        if (TextUtils.equals(this.flagCode, "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL")) {
            saveButton.setText("进入下一步");
        } else {
            saveButton.setText("保存进入下一步");
        }

        showLoadingView();
        routineAdapter.setNewData(displayItems);
        dropdownAdapter.setNewData(parentItems);
        headAdapter.setNewData(parentItems);

        // The body carries the check id, the module id and the package ids.
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("checkId", checkId);
        body.put("checkModuleId", checkModuleId);
        body.put("packageIds", customPackageIds);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.check_item))
                .loading(viewLoadFinished).response(new THHttpPlatFormResponse<OnlineCheckRoutineItemModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String extra) {
                        // The retry button reruns the same load using the stored module id.
                        failedLoadView(
                                "获取上检项目失败", errorMessage, "点击重试",
                                view -> {
                                    loadRoutineItems(checkId, OnlineCheckRoutineCheckActivity.this.checkModuleId);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                        );
                        loadingObserver.removeObservable();
                    }

                    @Override
                    public void success(OnlineCheckRoutineItemModel result) {
                        if (result != null) {
                            // Flattens each parent into rows. Its expanded children get the
                            // parent's name and pkId, the first one is marked "head", and the last
                            // one gets displayNum (the expanded count) and parentPosition. For
                            // example, children [x expanded, y collapsed, z expanded] produce rows
                            // x (head) and z (displayNum 2). expandCheckItem later uses that
                            // displayNum to know how many rows to replace.
                            for (int parentIdx = 0; parentIdx < result.getChildren().size(); parentIdx++) {
                                boolean hasHead = false;
                                int expanded = 0;

                                for (int childIdx = 0; childIdx < result.getChildren().get(parentIdx).getChildren().size(); childIdx++) {
                                    if (result.getChildren().get(parentIdx).getChildren().get(childIdx).getExpansion()) {
                                        SubCheckItemModel child = result.getChildren().get(parentIdx).getChildren().get(childIdx);
                                        child.setParentName(result.getChildren().get(parentIdx).getDisplayName());
                                        child.setParentPkId(result.getChildren().get(parentIdx).getPkId());

                                        if (!hasHead) {
                                            child.setPosMark("head");
                                            hasHead = true;
                                        }

                                        expanded++;
                                        displayItems.add(child);
                                    }
                                }

                                // A parent with no expanded child still gets one placeholder row,
                                // marked head with displayNum 0, so its group and tab have a row
                                // to scroll to.
                                if (expanded == 0) {
                                    SubCheckItemModel empty = new SubCheckItemModel();
                                    empty.setParentName(result.getChildren().get(parentIdx).getDisplayName());
                                    empty.setParentPkId(result.getChildren().get(parentIdx).getPkId());
                                    empty.setPosMark("head");
                                    empty.setDisplayNum(expanded);
                                    empty.setExpansion(false);
                                    displayItems.add(empty);
                                } else {
                                    displayItems.get(displayItems.size() - 1).setDisplayNum(expanded);
                                    displayItems.get(displayItems.size() - 1).setParentPosition(parentIdx);
                                }
                            }

                            // In manual mode every row's parentPkId is overwritten with the
                            // response's own pkId.
                            if (TextUtils.equals(flagCode, MANUAL_ITEM) && displayItems != null && displayItems.size() > 0) {
                                for (int j = 0; j < displayItems.size(); j++) {
                                    displayItems.get(j).setParentPkId(result.getPkId());
                                }
                            }

                            // parentItems is replaced before updateCompleteStatus runs, so error
                            // counts and normal flags are filled before the head and dropdown
                            // adapters receive the list.
                            parentItems = result.getChildren();
                            updateCompleteStatus();

                            routineAdapter.setNewData(displayItems);
                            headRecyclerView.scrollToPosition(0);
                            dropdownAdapter.setNewData(parentItems);
                            headAdapter.setNewData(parentItems);

                            // When the response demands agreement, a one-button dialog shows its
                            // message and only dismisses itself.
                            if (result.isNeedUserAgree()) {
                                THDialogHelper.showOneButtonDialog(
                                        OnlineCheckRoutineCheckActivity.this, "提示",
                                        result.getAgreeDialogShowMsg(), "我知道了",
                                        false, dialog -> dialog.dismiss()
                                );
                            }
                        }
                        // Runs on every success, including a null result, which leaves the emptied
                        // lists on screen.
                        finishLoadView();
                        loadingObserver.removeObservable();
                    }
                }).build().postBody(body);
    }

    // --- Sync dropdown highlight with currently scrolled position ---
    private void syncParentSelection() {
        // Finds the tab whose pkId equals the current row's parentPkId. If no tab matches,
        // selectedParentIndex keeps its old value. selectedChildIndex must be a valid row index.
        if (selectedChildIndex == -1) return;
        for (int i = 0; i < headAdapter.getData().size(); i++) {
            if (headAdapter.getData().get(i).getPkId() == displayItems.get(selectedChildIndex).getParentPkId()) {
                selectedParentIndex = i;
                break;
            }
        }
    }

    // --- Call compute-rule-result API to evaluate measurement input ---
    private void computeResultWords(List<CheckSubItemModel> options, int index, String value, TextView errorView) {
        // Posts the typed value for server evaluation. On success the value is stored, the
        // option's result words are replaced, the option is selected through solveMutex and the
        // dialog closes. On failure the dialog stays open and shows the message in errorView so
        // the user can correct the value.
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("checkSubItemId", options.get(index).getCheckSubItemId());
        body.put("value", value);

        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost()
                        + getString(R.string.compute_rule_result))
                .response(new THHttpPlatFormResponse<OnlineCheckResultWordsWrapModel>() {
                    @Override
                    public void failed(int code, String msg, String extra) {
                        errorView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(msg)) {
                            errorView.setText(msg);
                        }
                    }

                    @Override
                    public void success(OnlineCheckResultWordsWrapModel result) {
                        options.get(index).setTextValue(value);
                        List<OnlineCheckResultWordsModel> rwList = result.getResultWords();
                        // The option's result word list must be non-null. Clearing it first keeps
                        // words from an earlier value from mixing with the new ones.
                        options.get(index).getResultWords().clear();

                        if (rwList != null) {
                            options.get(index).getResultWords().addAll(rwList);
                        }
                        solveMutex(options, index);
                        inputDialog.dismiss();
                        errorView.setVisibility(View.GONE);
                    }
                }).build().postBody(body);
    }

    // --- Build the full check result model for submission ---
    private void buildCheckResult(List<SubCheckItemModel> displayItems) {
        // A row with children contributes the results of every child's options; any other row
        // contributes its own options. A row with at least one error image also adds an image
        // entry keyed by the row's pkId. Every row's error image list must be non-null.
        checkResult = new CheckResultModel();
        checkResult.setCheckModuleId(checkModuleId);
        checkResult.setCheckId(checkId);

        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).getChildren() != null && displayItems.get(i).getChildren().size() > 0) {
                List<CheckItemResult> tempResults = new ArrayList();
                for (int j = 0; j < displayItems.get(i).getChildren().size(); j++) {
                    tempResults.addAll(buildCheckItemResults(displayItems.get(i).getChildren().get(j).getCheckSubItems()));
                }
                checkResult.getCheckItemResults().addAll(tempResults);
            } else {
                checkResult.getCheckItemResults().addAll(buildCheckItemResults(displayItems.get(i).getCheckSubItems()));
            }

            if (displayItems.get(i).getErrorImages().size() > 0) {
                OtherCheckItemResult imgResult = new OtherCheckItemResult();
                imgResult.setCheckItemMainId(displayItems.get(i).getPkId());
                imgResult.setImages(displayItems.get(i).getErrorImages());
                checkResult.getCheckItemImages().add(imgResult);
            }
        }
    }

    // --- Animate warning bar sliding out via margin change ---
    private void hideWarning() {
        // Slides the bar up over 300ms; onWarningHideUpdate clears warningVisible at the end.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) warningLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.setDuration(300L);
        animator.addUpdateListener(anim -> onWarningHideUpdate(params, anim));
        animator.start();
    }

    // --- Initialize dropdown, head tabs, and routine recycler adapters ---
    private void initAdapters() {
        // Dropdown adapter
        if (dropdownAdapter == null) {
            // The dropdown lays tags out in a flow layout and the head strip is horizontal. Both
            // send clicks to this activity, and onItemClick treats the position the same way
            // because both adapters show parentItems.
            dropdownAdapter = new OnlineCheckHeadAdapter();
            FlowLayoutManager flowManager = new FlowLayoutManager();
            dropdownAdapter.setOnItemClickListener(this);
            dropdownRecyclerView.setLayoutManager(flowManager);
            dropdownRecyclerView.setAdapter(dropdownAdapter);
        }

        // Head tabs adapter
        if (headAdapter == null) {
            headAdapter = new OnlineCheckHeadAdapter();
            LinearLayoutManager linearManager = new LinearLayoutManager(this);
            headAdapter.setOnItemClickListener(this);
            linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headRecyclerView.setLayoutManager(linearManager);
            headRecyclerView.setAdapter(headAdapter);
        }

        // Routine check adapter
        if (routineAdapter == null) {
            // The adapter keeps its own flagCode copy, so loadMainDataFinished must update it
            // whenever the project changes.
            routineAdapter = new OnlineCheckRoutineCheckAdapter(this);
            routineAdapter.setmFlagCode(this.flagCode);
            routineAdapter.setChildItemListener((item, options, pos) -> handleChildItemClick(item, options, pos));
            routineAdapter.setOnItemChildClickListener((adapter, view, pos) -> handleChildViewClick(adapter, view, pos));

            LinearLayoutManager linearManager = new LinearLayoutManager(this);
            routineRecyclerView.setLayoutManager(linearManager);
            routineRecyclerView.setAdapter(routineAdapter);

            // The dropdown highlight is refreshed only when scrolling stops, while the head strip
            // is updated during scrolling in onScrolled.
            routineRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        dropdownAdapter.setSelectPos(selectedParentIndex);
                        dropdownAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                    // Ignored while idle, which includes onScrolled calls caused by layout or by a
                    // direct scrollToPosition jump, so only real scrolls move the selection.
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                            int firstCompletePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                            // When the last row is fully visible it becomes the current row. This
                            // lets the last group's tab be selected once the list bottom is
                            // reached even if that row never reaches the top.
                            if (firstVisiblePos <= displayItems.size() && firstVisiblePos != selectedChildIndex) {
                                if (firstCompletePos == displayItems.size() - 1) {
                                    selectedChildIndex = firstCompletePos;
                                } else {
                                    selectedChildIndex = firstVisiblePos;
                                }
                                syncParentSelection();
                                headAdapter.setSelectPos(selectedParentIndex);
                                headAdapter.notifyDataSetChanged();
                                headRecyclerView.scrollToPosition(selectedParentIndex == -1 ? 0 : selectedParentIndex);
                            }
                        }
                    }
                }
            });
        }
    }

    // --- Save check results to server, then reload main data ---
    private void save() {
        // Any visible warning is hidden first, and validation then scrolls to the first incomplete
        // row. Only a fully complete screen is converted and posted. Success reloads main data,
        // which ends in loadMainDataFinished.
        if (warningVisible) {
            hideWarning();
        }
        boolean hasIncomplete = checkAllComplete(true);
        if (hasIncomplete) {
            showIncompleteWarning();
        } else {
            routineAdapter.notifyDataSetChanged();
            buildCheckResult(displayItems);

            // fastjson converts the bean into a JSONObject, so packageIds can be added to the same
            // body.
            com.alibaba.fastjson.JSONObject body = (com.alibaba.fastjson.JSONObject) JSON.toJSON(checkResult);
            body.put("packageIds", customPackageIds);

            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.save_check_items))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String msg, String extra) {
                            showToast(msg);
                        }

                        @Override
                        public void success(String result) {
                            showToast("保存成功");
                            getMainData();
                        }
                    }).build().postBody(body);
        }
    }

    // --- Count chosen abnormal sub-items and store the count on the parent ---
    private int countErrors(List<CheckSubItemModel> subItems, SubCheckItemModel parent) {
        // Counts chosen options whose result words resolve to status 0 (AbNormal) and stores the
        // count on parent. For example, three chosen options resolving to 0, 1 and -1 give
        // errorCount 1.
        int errorCount = 0;
        for (int i = 0; i < subItems.size(); i++) {
            CheckSubItemModel item = subItems.get(i);
            if (item.isChosen() && getResultStatus(item.getResultWords()) == 0) {
                errorCount++;
            }
        }
        parent.setErrorCount(errorCount);
        return errorCount;
    }

    // --- Request camera permissions and launch photo capture ---
    private void takePhoto() {
        // Permission granted goes straight to the capture screen. If the user cancels, nothing
        // happens and currentPicItem stays set.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                launchTakePhoto();
            }

            @Override
            public void onUserCancelPermission(String... tips) {
            }
        });
    }

    // --- Check if a list of items is valid (all required fields filled) ---
    private boolean isListValid(List<CheckSubItemModel> items, int photoCount, boolean requirePhotos) {
        // An empty list is valid. A chosen option fails at once if it is an input type with empty
        // text, or if it needs a photo and photoCount is 0. The last chosen option with checkType
        // 1 sets minRequired to its checkCount. For example, one chosen option with checkType 1
        // and checkCount 2 gives 1 < 2, which is invalid. getOptType must be non-null.
        if (items.size() == 0) return true;

        int chosenCount = 0;
        int minRequired = 0;
        boolean valid = true;

        for (int i = 0; i < items.size(); i++) {
            CheckSubItemModel item = items.get(i);
            if (item.isChosen()) {
                chosenCount++;
                if ((item.getOptType().contains("input") && TextUtils.isEmpty(item.getTextValue()))
                        || (item.isNeedPhoto() && photoCount == 0)) {
                    return false;
                }
                if (item.getCheckType() == 1) {
                    minRequired = item.getCheckCount();
                }
            }
        }

        // With no minimum shortfall, zero chosen options pass only when requirePhotos is false.
        // checkAllComplete passes the row's required flag here, so an optional row with nothing
        // chosen passes. Otherwise at least one option must be chosen.
        if (chosenCount < minRequired) {
            valid = false;
        } else if (chosenCount == 0 && !requirePhotos) {
            valid = true;
        } else {
            valid = chosenCount > 0;
        }

        return valid;
    }

    // --- Check if any chosen item has needPhoto = true ---
    private boolean hasChosenPhotoItem(List<CheckSubItemModel> options) {
        for (int i = 0; i < options.size(); i++) {
            CheckSubItemModel item = options.get(i);
            if (item.isChosen() && item.isNeedPhoto()) return true;
        }
        return false;
    }

    // --- Check if any chosen item has a "normal" result ---
    private boolean hasChosenNormal(List<CheckSubItemModel> options) {
        for (int i = 0; i < options.size(); i++) {
            CheckSubItemModel item = options.get(i);
            if (item.isChosen() && getResultStatus(item.getResultWords()) == 1) return true;
        }
        return false;
    }

    // --- Determine result status from result words list ---
    private int getResultStatus(List<OnlineCheckResultWordsModel> resultWords) {
        // Returns -1 for no words or no known code, 0 for AbNormal and 1 for Normal. The first
        // matching word in list order decides, so ["Normal", "AbNormal"] gives 1. Codes are
        // compared case-sensitively.
        if (resultWords == null || resultWords.size() == 0) return -1;

        for (int i = 0; i < resultWords.size(); i++) {
            if (TextUtils.equals("AbNormal", resultWords.get(i).getCode())) return 0;
            if (TextUtils.equals("Normal", resultWords.get(i).getCode())) return 1;
        }
        return -1;
    }

    // --- Validate all display items; optionally scroll to the first incomplete one ---
    private boolean checkAllComplete(boolean scrollToError) {
        // Each row is judged with its own error image count as photoCount and its required flag.
        // The first incomplete row becomes selectedChildIndex even when scrollToError is false.
        // The method returns true when at least one row is incomplete.
        incompleteCount = 0;
        for (int i = 0; i < displayItems.size(); i++) {
            SubCheckItemModel item = displayItems.get(i);
            boolean complete = areChildrenValid(displayItems.get(i).getChildren(), displayItems.get(i).getErrorImages().size(), displayItems.get(i).isRequired())
                    && isListValid(displayItems.get(i).getCheckSubItems(), displayItems.get(i).getErrorImages().size(), displayItems.get(i).isRequired());
            item.setComplete(complete);
            if (!displayItems.get(i).isComplete()) {
                if (incompleteCount == 0) {
                    selectedChildIndex = i;
                }
                incompleteCount++;
            }
        }

        if (incompleteCount > 0 && scrollToError) {
            // The tab is matched to the first incomplete row before both lists scroll. The redraw
            // then shows the new complete flags.
            syncParentSelection();
            ((LinearLayoutManager) routineRecyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(selectedChildIndex == -1 ? 0 : selectedChildIndex, 0);
            headRecyclerView.scrollToPosition(selectedParentIndex == -1 ? 0 : selectedParentIndex);
            refreshHeadView();
            routineAdapter.notifyDataSetChanged();
        }

        return incompleteCount > 0;
    }

    // --- Count error items among parent's children ---
    private int countErrorItems(List<SubCheckItemModel> subItems) {
        // Returns how many entries have at least one abnormal option, not the total number of
        // abnormal options. Leaf entries store their own count through countErrors, and entries
        // with children store their nested result. For example, children [a with 2 abnormal, b
        // with 0] return 1 and leave a.errorCount at 2.
        int errorCount = 0;
        for (int i = 0; i < subItems.size(); i++) {
            int count = 0;
            if (subItems.get(i).getChildren() == null || subItems.get(i).getChildren().size() <= 0) {
                count = countErrors(subItems.get(i).getCheckSubItems(), subItems.get(i));
            } else {
                count = countErrorItems(subItems.get(i).getChildren());
                subItems.get(i).setErrorCount(count);
            }
            if (count > 0) errorCount++;
        }
        return errorCount;
    }

    // --- Track knowledge doc exposure for sensor data ---
    @Override
    public void buryingPoint(String callfrom, List<KnowledgeDocDetail> docs) {
        // Builds a space-separated string of the caller tag, receiveId and each doc id, with a
        // trailing space, as the event's parameter.
        StringBuilder params = new StringBuilder();
        params.append(callfrom).append(" ").append(receiveId).append(" ");
        for (KnowledgeDocDetail doc : docs) {
            params.append(doc.getDocId()).append(" ");
        }
        SensorBuryData.trackShowElement("show_knowledge_doc", "/onlineCheck", params.toString(), "showElement");
    }

    // --- Expand a parent check item into its children in the main recycler ---
    @Override
    public void expandCheckItem(SubCheckItemModel parent, int parentIndex) {
        // parent is a displayed row, and its parentPkId finds the group in parentItems. All of
        // that group's children are marked expanded, with only the first marked head. If no group
        // matches, the list to insert is empty and the old rows are just removed.
        if (parentIndex == -1) return;

        List<SubCheckItemModel> expandedChildren = new ArrayList();
        for (int i = 0; i < parentItems.size(); i++) {
            if (parent.getParentPkId() != parentItems.get(i).getPkId()) continue;

            for (int j = 0; j < parentItems.get(i).getChildren().size(); j++) {
                SubCheckItemModel sub = parentItems.get(i).getChildren().get(j);
                sub.setParentName(parentItems.get(i).getDisplayName());
                sub.setParentPkId(parentItems.get(i).getPkId());
                sub.setExpansion(true);
                if (j == 0) {
                    sub.setPosMark("head");
                } else {
                    sub.setPosMark("");
                }
                expandedChildren.add(sub);
            }
            break;
        }

        // At index 0, or when the row carries no displayNum, only the single row at parentIndex is
        // replaced. Otherwise the displayNum rows ending at parentIndex are replaced. For example,
        // rows 3, 4 and 5 with displayNum 3 on row 5 clear subList(3, 6) and insert the full group
        // at 3.
        if (parentIndex == 0) {
            displayItems.remove(parentIndex);
            displayItems.addAll(parentIndex, expandedChildren);
        } else if (parent.getDisplayNum() <= 0) {
            displayItems.remove(parentIndex);
            displayItems.addAll(parentIndex, expandedChildren);
        } else {
            displayItems.subList(parentIndex + 1 - parent.getDisplayNum(), parentIndex + 1).clear();
            displayItems.addAll(parentIndex + 1 - parent.getDisplayNum(), expandedChildren);
        }
        routineAdapter.notifyDataSetChanged();
    }

    // --- Get knowledge page docs for a specific check sub-item ---
    public void getKnowledgePage(CheckSubItemModel item) {
        // Sends its data as query parameters with an empty post body. solveMutex calls this after
        // every selection, so each selection starts a request that, on success, attaches the docs
        // from "checkSubItemDocDetailList" and refreshes the list again.
        Map<String, String> params = new HashMap(2);
        params.put("checkId", String.valueOf(checkId));
        params.put("checkSubItemId", String.valueOf(item.getCheckSubItemId()));

        THHttpPlatFormRequest.builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.check_sub_item_doc))
                .params(params).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String extra) {
                        Logger2.d(msg);
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            List<KnowledgeDocDetail> docs = JSON.parseArray(
                                    json.optString("checkSubItemDocDetailList"),
                                    KnowledgeDocDetail.class);
                            if (ObjectUtil.checkNotNull(docs)) {
                                item.setDocs(docs);
                            }
                            refreshRView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody();
    }

    // --- Navigate to knowledge doc web page ---
    @Override
    public void goKnowledgePage(List<KnowledgeDocDetail> docs) {
        // Without a web dispatcher the tap does nothing. Null entries are skipped when collecting
        // doc ids.
        IWebDispatch webDispatch = THServiceManager.get(IWebDispatch.class);
        if (webDispatch != null) {
            List<String> docIds = new ArrayList();
            for (KnowledgeDocDetail doc : docs) {
                if (doc != null) {
                    docIds.add(doc.getDocId());
                }
            }
            webDispatch.goToH5KnowledgeDocPage(this, null, docIds, null, "上检页面", null);
        }
    }

    // --- Handle main data reload after save; navigate to next project or finish ---
    @Override
    public void loadMainDataFinished(OnlineCheckMainDataModel result) {
        // CheckClickType runs first with the reloaded data, and checkType is read below. When
        // another project follows, the screen switches to it in place and reloads its items.
        CheckClickType(result);
        projectIndex++;

        if (result.getCheckProject().size() > projectIndex) {
            // checkId, module id, title and flag code all come from the reloaded data for the new
            // project index.
            checkId = result.getCheckId();
            checkModuleId = result.getCheckProject().get(projectIndex).getPkId();
            initDefaultTitleBar(result.getCheckProject().get(projectIndex).getDisplayName(), titleBarView);
            flagCode = result.getCheckProject().get(projectIndex).getFlagCode();
            routineAdapter.setmFlagCode(flagCode);
            loadRoutineItems(checkId, checkModuleId);
        } else if (checkType == 0) {
            showToast("请完成所有必检查项");
            finishTransparent();
        } else if (checkType == 2) {
            setResult(RESULT_OK);
            finishTransparent();
        } else {
            finishTransparent();
        }
    }

    /**
     * Only RESULT_OK results are handled. 8011 comes from the manual add screen and reloads all
     * items. A capture result uploads the file at "photo_path". A preview result replaces
     * currentPicItem's images with the returned "picList", which also covers deletions made in the
     * preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 8011) {
                loadRoutineItems(checkId, checkModuleId);
            } else if (requestCode == captureRequestCode) {
                // data is read without a null check, so the capture screen must return an intent
                // with its OK result.
                String path = data.getStringExtra("photo_path");
                if (!TextUtils.isEmpty(path)) {
                    try {
                        uploadPhoto(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                } else {
                    showToast("拍照失败");
                }
            } else if (requestCode == pictureRequestCode) {
                ArrayList<String> picList = data.getStringArrayListExtra("picList");
                if (picList != null && currentPicItem != null) {
                    currentPicItem.getErrorImages().clear();
                    currentPicItem.getErrorImages().addAll(picList);
                    routineAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // --- Handle clicks on the pull-up, dropdown and save buttons ---
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The pull-up icon closes the drawer and the dropdown icon opens it with a tracking event.
        // In manual mode, save skips validation and posting and goes straight to the main data
        // reload.
        int viewId = v.getId();
        if (viewId == R.id.iv_pull_up) {
            if (drawerLayout.isDrawerOpen()) {
                drawerLayout.closeDrawer();
            }
        } else if (viewId == R.id.image_xiala) {
            SensorBuryData.trackClickElement("project_more_click", "/onlineCheck/project", "上检项目页 - 更多项目", "");
            if (!drawerLayout.isDrawerOpen()) {
                drawerLayout.openDrawerView();
            }
        } else if (viewId == R.id.qrb_save) {
            if (TextUtils.equals(this.flagCode, MANUAL_ITEM)) {
                getMainData();
            } else {
                save();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // --- Activity lifecycle: onCreate ---
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and adapters must exist before loadRoutineItems, because it sets button text and
        // adapter data immediately. EventBus is registered before any scan or image event can
        // arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_routine_check_v3);

        loadingObserver = new LoadEndNotifier();
        loadingObserver.setLoadEndListener(loadTime -> {
            SensorBuryData.trackPagePerformanceMonitor("/onlineCheck/project", loadTime);
        });

        mainDispatch = THServiceManager.get(IMainDispatch.class);

        initIntentData();
        // initIntentData runs first, and these extras are then read directly. "position" is the
        // starting index into the project list.
        projectIndex = getIntent().getIntExtra("position", 0);
        receiveId = getIntent().getStringExtra("receiveId");
        customPackageIds = (List) getIntent().getSerializableExtra("customPackageIds");
        checkId = getIntent().getStringExtra("checkId");
        checkModuleId = getIntent().getIntExtra("checkItemId", 0);
        flagCode = getIntent().getStringExtra("FlagCode");
        arrivalRecordId = receiveId;

        initView();
        initAdapters();
        EventBus.getDefault().register(this);
        loadRoutineItems(checkId, checkModuleId);
        // Read after the load starts. That is enough because the flag is only used in upload
        // callbacks, which come later.
        childDeleteFileEnabled = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    // --- Activity lifecycle: onDestroy ---
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // --- EventBus handler for error image updates ---
    @Subscribe
    public void onErrorImgChange(StatusMessage msg) {
        // The message text is appended as an image of the item currently being photographed. An
        // event arriving with no current item is dropped.
        if (currentPicItem != null) {
            currentPicItem.getErrorImages().add(msg.getMsg());
            routineAdapter.notifyDataSetChanged();
        }
    }

    // --- Handle parent item click from dropdown or head adapter ---
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both adapters report positions into parentItems. The list only scrolls when the tab
        // actually changes, while the drawer closes and the highlights refresh on every click.
        SensorBuryData.trackClickElement("project_click", "/onlineCheck/project", "上检项目页 - 项目点击", "");
        if (selectedParentIndex != position) {
            selectedParentIndex = position;
            scrollToSelectedItem();
        }
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.closeDrawer();
        }
        refreshHeadView();
    }

    // --- Handle key events – back button finishes activity ---
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishTransparent runs on the back press, and the key is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    // --- EventBus handler for XDC (battery scan) result ---
    @Subscribe
    public void onXDCResultWordsEvent(OtherCheckItemResult result) {
        // scanXDC must have stored the list and index first. A null event still clears the
        // option's words. A real result copies its words and text, is kept for submission, and
        // selects the option through solveMutex.
        xdcItemList.get(xdcItemIndex).getResultWords().clear();
        if (result != null) {
            xdcItemList.get(xdcItemIndex).getResultWords().addAll(result.getWords());
            xdcItemList.get(xdcItemIndex).setTextValue(result.getResult());
            xdcResult = result;
            solveMutex(xdcItemList, xdcItemIndex);
        }
    }

    // --- Launch photo capture once permission request 5 is granted ---
    @Override
    protected void permissionAllowed(int requestCode, final String[] permissions) {
        // Request code 5 leads to the same capture launch as the permission listener in
        // takePhoto().
        if (requestCode == 5) {
            launchTakePhoto();
        }
    }

    // --- Refresh head tab and dropdown adapter selection ---
    public void refreshHeadView() {
        // Both strips are highlighted at the same parent index because they share parentItems.
        headAdapter.setSelectPos(selectedParentIndex);
        dropdownAdapter.setSelectPos(selectedParentIndex);
        headAdapter.notifyDataSetChanged();
        dropdownAdapter.notifyDataSetChanged();
    }

    // --- Refresh routine recycler and update completion status ---
    @Override
    public void refreshRView() {
        // Manual mode skips all recalculation. While the warning is visible, the rows are
        // revalidated without scrolling, and the bar either hides when everything is complete or
        // updates its count. Flags are recomputed before the three adapters redraw.
        if (TextUtils.equals(this.flagCode, MANUAL_ITEM)) {
            return;
        }

        if (warningVisible) {
            checkAllComplete(false);
            if (incompleteCount == 0) {
                hideWarning();
            } else {
                warningText.setText("您有 " + incompleteCount + " 项检查未填写完整");
            }
        }
        updateCompleteStatus();
        routineAdapter.notifyDataSetChanged();
        headAdapter.notifyDataSetChanged();
        dropdownAdapter.notifyDataSetChanged();
    }

    // --- Launch XDC scan activity or detail view ---
    @Override
    public void scanXDC(List<CheckSubItemModel> options, int index) {
        // An unchosen option opens the scanner class supplied by the main dispatch with its scan
        // tag and receiveId; nothing opens if the dispatch or the class is missing. A chosen
        // option opens the detail view instead, with the scan code when one was received,
        // otherwise with receiveId.
        xdcItemIndex = index;
        xdcItemList = options;

        if (!options.get(index).isChosen()) {
            if (mainDispatch != null) {
                Class cameraClass = mainDispatch.getMipcaActivityCaptureClass();
                if (cameraClass != null) {
                    Intent intent = new Intent(this, cameraClass);
                    intent.putExtra("type", mainDispatch.getMipcaActivityCaptureScanXDCTag());
                    intent.putExtra("RecId", receiveId);
                    startActivity(intent);
                    openTransparent();
                }
            }
        } else {
            Intent intent = new Intent(this, XDCDetailActivity.class);
            if (xdcResult != null) {
                intent.putExtra("Code", xdcResult.getCode());
            } else {
                intent.putExtra("RecId", receiveId);
            }
            intent.putExtra("hasData", true);
            startActivity(intent);
            openTransparent();
        }
    }

    // --- Show input dialog for measurement or text item ---
    @Override
    public void showInputDialog(List<CheckSubItemModel> options, int index) {
        // The dialog is kept in inputDialog so that computeResultWords and the button handlers can
        // dismiss it. Options whose opt type contains "num" get a decimal keypad; all others get a
        // text keyboard.
        CheckSubItemModel item = options.get(index);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_online_check_input, null);
        EditText input = dialogView.findViewById(R.id.et_input);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Keeps at most one decimal place by dropping the character after the first
                // decimal, for example "12.34" becomes "12.3". Non-numeric options, and text with
                // no dot or starting with a dot, are left alone.
                if (!item.getOptType().contains("num")) return;
                int dotIndex = text.indexOf(".");
                // Deleting from the Editable calls afterTextChanged again, so longer tails are cut
                // one character at a time. For example, "1.234" becomes "1.24" and then "1.2".
                if (dotIndex <= 0) return;
                int decimalPlaces = text.length() - dotIndex - 1;
                if (decimalPlaces > 1) {
                    s.delete(dotIndex + 2, dotIndex + 3);
                    showToast("数值精确到小数点后一位");
                }
            }
        });

        if (item.getOptType().contains("num")) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // A previous value is shown again with the cursor placed at the length of its trimmed
        // text.
        if (!TextUtils.isEmpty(item.getTextValue())) {
            input.setText(item.getTextValue());
            input.setSelection(item.getTextValue().trim().length());
        }

        // The limit message is the hint and the option's suffix is shown as the unit.
        input.setHint(item.getLimitMessage());
        TextView unitText = dialogView.findViewById(R.id.tv_unit);
        TextView errorText = dialogView.findViewById(R.id.tv_tip);
        unitText.setText(item.getSuffix());

        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            inputDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView confirm = dialogView.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            String value = input.getText().toString();
            // A trailing dot is dropped before the value is used, so "12." is saved as "12".
            if (value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            }

            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // An empty value deselects the option instead of saving it. For list types 1 and 3,
            // the "Abrasion" result words are removed through the iterator, which avoids a
            // concurrent modification error. solveMutex is skipped here.
            if (TextUtils.isEmpty(value.trim())) {
                item.setTextValue(value);
                item.setChosen(false);
                Iterator<OnlineCheckResultWordsModel> it = item.getResultWords().iterator();
                while (it.hasNext()) {
                    OnlineCheckResultWordsModel rw = it.next();
                    if ((item.getListItemType() == 1 || item.getListItemType() == 3) && TextUtils.equals("Abrasion", rw.getCode())) {
                        it.remove();
                    }
                }
                refreshRView();
                inputDialog.dismiss();
            } else if (item.getNeedCompute()) {
                computeResultWords(options, index, value, errorText);
            } else {
                // A plain value is stored as typed and the option is selected through solveMutex.
                item.setTextValue(value);
                solveMutex(options, index);
                inputDialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        builder.setView(dialogView);
        inputDialog = builder.create();
        // Touching outside does not close the dialog, so only cancel or a confirmed value closes
        // it.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();

        // The 300ms delay gives the dialog time to attach its window before the keyboard is
        // requested.
        input.postDelayed(() -> showKeyboard(imm, input), 300L);
    }

    // --- Solve mutual exclusion among sibling items; deselect non-matching ones ---
    @Override
    public void solveMutex(List<CheckSubItemModel> options, int clickedIndex) {
        // If the clicked option has checkType 0, every other chosen option is cleared and its text
        // emptied. Otherwise other chosen options stay selected unless they have checkType 0,
        // which are only deselected and keep their text. For example, with [A type 0 chosen, B
        // type 1, C type 1 chosen], clicking B clears A, keeps C and selects B.
        CheckSubItemModel clicked = options.get(clickedIndex);
        for (int i = 0; i < options.size(); i++) {
            if (i == clickedIndex) continue;

            if (options.get(i).isChosen()) {
                if (clicked.getCheckType() == 0) {
                    options.get(i).setChosen(false);
                    options.get(i).setTextValue("");
                } else {
                    boolean chosen = true;
                    CheckSubItemModel other = options.get(i);
                    if (options.get(i).getCheckType() == 0) {
                        chosen = false;
                    }
                    other.setChosen(chosen);
                }
            }
        }
        clicked.setChosen(true);
        getKnowledgePage(clicked);
        refreshRView();
    }

    // --- Open abnormal photo preview or photo capture for a check item ---
    @Override
    public void takePhoto(SubCheckItemModel item) {
        // With no images yet, the permission request leads to the capture screen. With existing
        // images, the preview opens through the main dispatch, read-only when the item is not
        // editable. Its request code 10002 equals pictureRequestCode, which onActivityResult
        // handles. Nothing opens when the dispatch is missing.
        currentPicItem = item;
        if (item.getErrorImages() == null || item.getErrorImages().size() == 0) {
            takePhoto();
        } else if (mainDispatch != null) {
            Bundle args = new Bundle();
            args.putStringArrayList("picList", item.getErrorImages());
            args.putString("checkItemName", item.getDisplayName());
            if (!item.isEdit()) {
                args.putBoolean("isReadOnly", true);
            }
            args.putString("baseUrl", item.getImageBaseUrl());
            args.putBoolean("immersive", true);
            args.putInt("maxValue", maxPhotoCount);
            args.putSerializable("exampleList", (Serializable) buildExampleImages());
            mainDispatch.goOnlineCheckAbnormalPicPreviewActivity(this, args, 10002);
        }
    }

    // --- Return page name for tracking ---
    @Override
    public String getPageName() {
        // A fixed page name string.
        return "OnlineCheckOpertaion";
    }
}
