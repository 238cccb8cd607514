/*
 * Shows a bottom sheet for choosing check items: a left category list and a right two-column grid
 * where each category has a header row followed by its items. setData must run before the dialog
 * binds, because bindData builds the views and at once requests the item list using the stored ids
 * and activity. Each tap on an item row saves an add or a removal through OnlineCheckHelper, and
 * the checkbox and category count change only after that save succeeds. On destroy, current
 * checked states are compared with a first-load snapshot and the callback receives ADD, DELETE or
 * NO_CHANGE.
 */
package com.dortemex.android.business.checkcar.online2.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.online2.CheckCarSearchActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckManualAddActivityV2;
import com.dortemex.android.business.checkcar.online2.adapter.LeftAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.RightAdapter;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;
import com.dortemex.android.business.checkcar.view.ScrollHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.checkcar2.ItemListCallback;
import app.checkcar2.SelectCheckItemCallback;
import sort.SortData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择检查项弹框
 */
public class SelectCheckItemDialog extends BaseDialog {

    /**
     * 添加检查项请求码
     */
    public static final int REQUEST_CODE_ADD_CHECK = 1001;

    /**
     * Set by setData and used as the context for requests, toasts, dialogs and launched
     * activities, so setData must be called before the dialog is bound.
     */
    private Activity activity;

    /**
     * 业务种类
     */
    private int targetType;
    /**
     * 业务id
     */
    private String targetId;
    /**
     * 检查单id
     */
    private String checkId;
    /**
     * 车辆档案id
     */
    private String recId;
    /**
     * 是否需要查询全部检查项
     */
    private boolean needAllCheckData;
    /**
     * 是否可编辑
     */
    private boolean editable;

    /**
     * Assigned in initViewData; the list setup and scroll methods assume the views have been bound
     * first.
     */
    RecyclerView leftRecyclerView;

    RecyclerView rightRecyclerView;

    private LeftAdapter leftAdapter;

    private RightAdapter rightAdapter;

    /**
     * Raw categories from the latest server response, replaced on every reload before initData
     * rebuilds sortData from them.
     */
    private List<SelectItemModel> selectItemModels;

    /**
     * Holds the left category models and the flattened right rows; it is rebuilt on every load,
     * and right-list positions index into it.
     */
    private SortData sortData;

    /**
     * Receives exactly one ADD, DELETE or NO_CHANGE result when the dialog is destroyed, provided
     * a list was loaded.
     */
    SelectCheckItemCallback callback;

    /**
     * Snapshot of right rows whose originalChecked holds the state at first load;
     * reportSelectionChange compares it with the current rows index by index, so both lists must
     * keep the same row order and length.
     */
    List<SelectItemModel.ItemList> originalRightList;
    /**
     * 是否添加了检查项
     */
    private boolean hasAddedItems;
    /**
     * 是否撤销了检查项
     */
    private boolean hasRemovedItems;
    /**
     * 是否是首次加载数据
     */
    private boolean isFirstLoad;
    /**
     * 父项id生成基数
     */
    private final int leftIdBase = 100000;
    /**
     * 子项id替换生成基数
     */
    private final int idBase = 10000;
    /**
     * 被清空项缓存
     */
    private List<Integer> clearedPositions = new ArrayList<>();

    /**
     * Kept empty; configuration comes from newInstance and the ids come from setData.
     */
    public SelectCheckItemDialog() {

    }

    /**
     * Builds the dialog with its layout anchored to the bottom and a height of 550dp, or three
     * quarters of the screen when the screen is shorter. The division runs first in integer
     * arithmetic, so a 1001px screen gives 1001 / 4 * 3 = 750.
     */
    public static SelectCheckItemDialog newInstance() {
        SensorBuryData.trackShowElement("loaded_show", "/onlineCheckV2/addCheck", "添加检查项页 - 加载", "showElement");
        SelectCheckItemDialog dialog = new SelectCheckItemDialog();
        Bundle bundle = new Bundle();
        int screenHeight = ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext());
        int dialogHeight = DensityUtils2.dip2px(550.0F);
        if (screenHeight < dialogHeight) {
            dialogHeight = screenHeight / 4 * 3;
        }

        dialog.configs(WindowManager.LayoutParams.MATCH_PARENT, R.layout.business_checkcar_layout_select_check_item, WindowManager.LayoutParams.MATCH_PARENT, dialogHeight, BaseDialog.LayoutIndexs.Bottom, bundle);
        return dialog;
    }

    /**
     * Called by BaseDialog once the layout is inflated; a null holder leaves the dialog without
     * views or data.
     */
    @Override
    public void bindData(ViewHolder holder) {
        if (holder != null) {
            initViewData(holder);
        }
    }

    /**
     * Both the search screen and the manual-add screen are started with REQUEST_CODE_ADD_CHECK; an
     * OK result reloads the list as a non-first load, so new items are appended to the snapshot
     * instead of replacing it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_CHECK) {
            isFirstLoad = false;
            requestItemList(this::onItemListLoaded);
        }
    }

    /**
     * The result is reported here rather than in the close or confirm handlers, so closing by any
     * route still notifies the callback.
     */
    @Override
    public void onDestroy() {
        reportSelectionChange();
        super.onDestroy();
    }

    /**
     * Resets isFirstLoad to true so the next load takes a fresh snapshot of checked states.
     */
    public void setData(Activity activity, int targetType, String targetId, String checkId, String recId, boolean needAllCheckData, boolean editable,
                        SelectCheckItemCallback callback) {
        isFirstLoad = true;
        this.activity = activity;
        this.targetType = targetType;
        this.targetId = targetId;
        this.checkId = checkId;
        this.recId = recId;
        this.needAllCheckData = needAllCheckData;
        this.editable = editable;
        this.callback = callback;
    }

    private void initViewData(@NonNull ViewHolder holder) {
        ((RelativeLayout) holder.getView(R.id.rl_search)).setOnClickListener(v -> onSearchClick(v));
        leftRecyclerView = (RecyclerView) holder.getView(R.id.rv_sort_left);
        rightRecyclerView = (RecyclerView) holder.getView(R.id.rv_sort_right);
        ((TextView) holder.getView(R.id.tv_select_check_item_dialog_title)).setText("添加检查项");
        ((ImageView) holder.getView(R.id.iv_select_check_item_dialog_close)).setOnClickListener(v -> onCloseClick(v));
        THButton buttonConfirm = (THButton) holder.getView(R.id.btn_bclsci_confirm);
        buttonConfirm.setOnClickListener(v -> onConfirmClick(v));
        // The first request happens on bind, so setData must already have supplied checkId,
        // targetId and activity.
        requestItemList(this::onItemListLoaded);
    }


    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        SensorBuryData.trackClickElement("search_click", "/onlineCheckV2/addCheck", "添加检查项页 - 搜索", "clickelement");
        if (activity != null) {
            Intent intent = new Intent(activity, CheckCarSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("checkId", checkId);
            bundle.putString("targetId", targetId);
            bundle.putInt("targetType", targetType);
            bundle.putBoolean("needAllCheckData", needAllCheckData);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_ADD_CHECK);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        SensorBuryData.trackClickElement("close_click", "/onlineCheckV2/addCheck", "添加检查项页 - 关闭","clickelement");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * On the first load it copies each row's checked into originalChecked. On later loads the
     * snapshot keeps its old values, and only rows that did not exist before are added.
     */
    private void onItemListLoaded(List<SelectItemModel> items) {
        selectItemModels = items;
        initData();
        if (isFirstLoad) {
            originalRightList = sortData.getRightList();
            for (int m = 0; m < originalRightList.size(); m++) {
                originalRightList.get(m).originalChecked = originalRightList.get(m).checked;
            }
        } else {
            // Example: a snapshot of 10 rows and a reloaded list of 12 gives i = 9 and 10; both
            // new rows are inserted at those indexes, and the old last row moves to index 11,
            // which realigns the snapshot with the 12 current rows.
            int position = originalRightList.size() - 1;
            // Items beyond the first-load snapshot are marked as not originally checked. Checking
            // one of them later therefore counts as an addition. They come before the last row (the
            // 添加检查项 row), so they are inserted before it in their own order.
            for (int i = position; i < sortData.getRightList().size() - 1; i++) {
                SelectItemModel.ItemList newItem = sortData.getRightList().get(i);
                newItem.originalChecked = false;
                originalRightList.add(i, newItem);
            }
        }
        // Adapters and layout managers are created again on each load because sortData is a new
        // object each time.
        initLeftList();
        initRightList();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        SensorBuryData.trackClickElement("confirm_btn_click", "/onlineCheckV2/addCheck", "添加检查项页 - 确定", "clickelement");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Walks rows in order. The first row checked now but not originally, or a row unchanged but
     * previously cleared, sets ADD and stops the loop. A row unchecked from an originally checked
     * state sets DELETE and the loop continues. ADD therefore wins over DELETE. Example: row 2 was
     * unchecked and row 5 newly checked, which gives ADD.
     */
    private void reportSelectionChange() {
        // A null snapshot means no list ever loaded, and then no callback is made.
        if (ObjectUtil.checkNotNull(originalRightList)) {
            for (int n = 0; n < sortData.getRightList().size(); n++) {
                if (sortData.getRightList().get(n).checked != originalRightList.get(n).originalChecked) {
                    if (sortData.getRightList().get(n).checked) {
                        hasAddedItems = true;
                        break;
                    }
                    hasRemovedItems = true;
                } else if (clearedPositions.contains(n)) {
                    hasAddedItems = true;
                    break;
                }
            }
            if (hasAddedItems) {
                callback.onSelectCheckItemCallBack("ADD");
            } else if (hasRemovedItems) {
                callback.onSelectCheckItemCallBack("DELETE");
            } else {
                callback.onSelectCheckItemCallBack("NO_CHANGE");
            }
        }
    }

    /**
     * Flattens each non-null category into header, items and optional add row. The left model gets
     * i + leftIdBase as its relation key, the same value buildCategoryItems stamps on the
     * category's child rows.
     */
    private void initData() {
        List<SelectItemModel> leftList = new ArrayList<>();
        List<SelectItemModel.ItemList> rightList = new ArrayList<>();
        for (int i = 0; i < selectItemModels.size(); i++) {
            List<SelectItemModel.ItemList> items = buildCategoryItems(i);
            if (!ObjectUtil.checkNull(items)) {
                rightList.addAll(items);
                // Skipped categories still advance i, so left ids and header positions keep the
                // raw category index instead of a compacted one.
                leftList.add(new SelectItemModel(selectItemModels.get(i).checkCount, items, selectItemModels.get(i).name, selectItemModels.get(i).type, i + leftIdBase));
            }
        }

        sortData = new SortData(leftList, rightList);
    }

    @Nullable
    private List<SelectItemModel.ItemList> buildCategoryItems(int position) {
        if (ObjectUtil.checkNull(selectItemModels.get(position))) {
            return null;
        }
        List<SelectItemModel.ItemList> itemList = new ArrayList<>();
        // 塞入分类标题项
        int newId = position + idBase;
        itemList.add(new SelectItemModel.ItemList(position, selectItemModels.get(position).name, 0, newId));

        // 塞入右侧子项数据
        List<SelectItemModel.ItemList> rightRawTitle = selectItemModels.get(position).itemList;
        for (int i = 0; i < rightRawTitle.size(); i++) {
            // Position -1 marks a non-header row; onRightListScrolled syncs the left list only
            // from rows whose position is not -1.
            rightRawTitle.get(i).position = -1;
            rightRawTitle.get(i).viewType = 1;
            rightRawTitle.get(i).relationId = position + leftIdBase;
            itemList.add(rightRawTitle.get(i));
        }
        // Only categories of type 9 get a trailing add row (viewType 2), which opens the
        // manual-add screen when tapped.
        if (selectItemModels.get(position).type == 9) {
            itemList.add(new SelectItemModel.ItemList(-1, "添加检查项", 2, newId));
        }
        return itemList;
    }

    /**
     * 初始化左侧列表
     */
    private void initLeftList() {
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SimpleItemAnimator animator = (SimpleItemAnimator) leftRecyclerView.getItemAnimator();
        if (animator != null) {
            // Turning off change animations lets notifyItemChanged redraw a count badge in place
            // instead of cross-fading the row.
            animator.setSupportsChangeAnimations(false);
        }
        leftAdapter = new LeftAdapter();
        // The same list is passed to both setters, and the adapter reads it directly, so
        // checkCount changes made to sortData show up after notifyItemChanged.
        leftAdapter.setNewData(sortData.getLeftList());
        leftAdapter.setListData(sortData.getLeftList());
        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener((adapter, view, position) -> onLeftItemClick(adapter, view, position));
    }

    /**
     * 初始化右侧列表列表
     */
    private void initRightList() {
        // SpanSizeLookup主要用于在RecyclerView的Item中存在占位，实际上就是让单个Item占据2个位置
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        // With 2 spans, header rows (viewType 0) take a full row, while item and add rows take
        // half, giving two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标题项占据一整行
                if (sortData.getRightList().get(position).viewType == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rightRecyclerView.setLayoutManager(gridLayoutManager);
        rightAdapter = new RightAdapter(sortData.getRightList(), targetType);
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener((adapter, view, position) -> onRightItemClick(adapter, view, position));
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onRightItemChildClick(adapter, view, position);
        });
        // 右侧列表滑动监听，对左侧位置进行调整
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onRightListScrolled();
            }
        });
    }

    private void onLeftItemClick(BaseQuickAdapter adapter, View view, int position) {
        scrollRightToCategory(position);
    }

    /**
     * Highlights and centres the tapped category, then uses SortData's index map to jump the grid
     * to that category's start with zero offset; a missing map or entry leaves the grid where it
     * is.
     */
    private void scrollRightToCategory(int position) {
        leftAdapter.setSelectedPosition(position);
        ScrollHelper.moveToMiddle(leftRecyclerView, position);
        GridLayoutManager manager = (GridLayoutManager) rightRecyclerView.getLayoutManager();
        if (manager != null) {
            Map<Integer, Integer> indexMap = sortData.getIndexMap();
            if (indexMap != null) {
                Integer index = indexMap.get(position);
                if (index != null) {
                    manager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    /**
     * 点击右侧列表item
     *
     * @param adapter
     * @param view
     * @param position Item的index
     */
    private void onRightItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a click arriving before data is built or on a null row.
        if (ObjectUtil.checkNull(sortData)
                || ObjectUtil.checkNull(sortData.getRightList())
                || ObjectUtil.checkNull(sortData.getRightList().get(position))) {
            return;
        }
        if (sortData.getRightList().get(position).viewType == 1) {
            SelectItemModel.ItemList item = sortData.getRightList().get(position);
            // A non-null enable set to false blocks both unchecking and checking and shows a toast
            // saying mandatory items cannot be cancelled.
            if (ObjectUtil.checkNotNull(item.enable) && !item.enable) {
                ToastUtil2.getInstance().showCommonToast(activity, "必检项不可取消");
                return;
            }
            if (sortData.getRightList().get(position).checked) {
                // An editable, originally checked row that has not already been cleared needs
                // confirmation, because removing it empties its edited content. A row already
                // cleared once, or newly added in this session, is removed directly.
                if (editable && originalRightList.get(position).originalChecked && !clearedPositions.contains(position)) {
                    SensorBuryData.trackClickElement("clear_select_check_click", "/onlineCheckV2/addCheck", "添加检查项页 - 清除选择项 - 清除", "clickelement");
                    THDialogHelper.showTHDialog(activity, null,
                            "是否清除该选择项\n清除后该选项已编辑的内容将被清空", true, "清除该项",
                            tmpDialog -> onConfirmClearSelection(item, position, tmpDialog),
                            "取消", tmpDialog -> onCancelClearSelection(tmpDialog));
                } else {
                    // Tracking sits in a try block so that a tracking failure is reported to the
                    // usability service, when one is registered, and the save still runs
                    // afterwards.
                    try {
                        if (ObjectUtil.checkNotNull(sortData.getRightList().get(position).type) && sortData.getRightList().get(position).type == 9) {
                            SensorBuryData.trackClickElement("select_custom_check_item_click", "/onlineCheckV2/addCheck", "添加检查项页 - 选择自定义检查项 - 取消", "clickelement");
                        } else if (ObjectUtil.checkNotNull(sortData.getRightList().get(position).checkItemList) && sortData.getRightList().get(position).checkItemList.size() > 1) {
                            SensorBuryData.trackClickElement("select_check_package_click", "/onlineCheckV2/addCheck", "添加检查项页 - 选择检查包 - 取消", "clickelement");
                        } else {
                            SensorBuryData.trackClickElement("select_check_item_click", "/onlineCheckV2/addCheck", "添加检查项页 - 选择检查项 - 取消", "clickelement");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                    removeCheckItem(item, position, false);
                }
            } else {
                try {
                    if (ObjectUtil.checkNotNull(sortData.getRightList().get(position).type) && sortData.getRightList().get(position).type == 9) {
                        SensorBuryData.trackClickElement("select_custom_check_item_click", "/onlineCheckV2/addCheck", "添加检查项页 - 选择自定义检查项 - 选中", "clickelement");
                    } else if (ObjectUtil.checkNotNull(sortData.getRightList().get(position).checkItemList) && sortData.getRightList().get(position).checkItemList.size() > 1) {
                        SensorBuryData.trackClickElement("select_check_package_click", "/onlineCheckV2/addCheck", "添加检查项页 - 选择检查包 - 选中", "clickelement");
                    } else {
                        SensorBuryData.trackClickElement("select_check_item_click", "/onlineCheckV2/addCheck", "添加检查项页 - 选择检查项 - 选中", "clickelement");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                addCheckItem(item, position);
            }
        } else if (sortData.getRightList().get(position).viewType == 2) {
            SensorBuryData.trackClickElement("add_custom_check_click", "/onlineCheckV2/addCheck", "添加检查项页 - 添加自定义检查项", "clickelement");
            Intent intent = new Intent(activity, OnlineCheckManualAddActivityV2.class);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            intent.putExtra("targetId", targetId);
            intent.putExtra("targetType",""+targetType);
            startActivityForResult(intent, REQUEST_CODE_ADD_CHECK);
        }
    }

    /**
     * Removal is saved with isClearSelection true, so the row is recorded in clearedPositions once
     * the save succeeds.
     */
    private void onConfirmClearSelection(SelectItemModel.ItemList item, int position, BaseDialog dialog) {
        SensorBuryData.trackClickElement("clear_select_check_click", "/onlineCheckV2/addCheck", "添加检查项页 - 清除选择项 - 确认清除", "clickelement");
        removeCheckItem(item, position, true);
        dialog.dismiss();
    }

    private static void onCancelClearSelection(BaseDialog dialog) {
        SensorBuryData.trackClickElement("clear_select_check_click", "/onlineCheckV2/addCheck", "添加检查项页 - 清除选择项 - 取消", "clickelement");
        dialog.dismiss();
    }

    /**
     * Sends operation 1 (add) with the item's type, id and sv; packageType is 9 when all check
     * data is queried, otherwise the business type. The UI updates only in the callback.
     */
    private void addCheckItem(SelectItemModel.ItemList item, int position) {
        // 查询全部检查项时使用固定类型
        int packageType = needAllCheckData ? 9 : targetType;
        OnlineCheckHelper.getInstance().saveItem(activity, 1, item.type, item.id, item.sv, checkId, targetId, packageType, success -> onAddItemSaved(position, success));

    }

    /**
     * Same save call with operation 0 (remove); with needAllCheckData the fixed packageType here
     * is 100, not the 9 used for adds.
     */
    private void removeCheckItem(SelectItemModel.ItemList item, int position, boolean isClearSelection) {
        // 查询全部检查项时使用固定类型
        int packageType = needAllCheckData ? 100 : targetType;
        OnlineCheckHelper.getInstance().saveItem(activity, 0, item.type, item.id, item.sv, checkId, targetId, packageType, success -> onRemoveItemSaved(isClearSelection, position, success));
    }

    private void onRightItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the detail icon opens a dialog; it lists the row's checkItemList one entry per
        // line, so ["A", "B"] is shown as "A\nB".
        if (view.getId() == R.id.iv_other_check_item_detail) {
            if (ObjectUtil.checkNull(sortData) || ObjectUtil.checkNull(sortData.getRightList()) || ObjectUtil.checkNull(sortData.getRightList().get(position))
                    || ObjectUtil.checkNull(sortData.getRightList().get(position).checkItemList)) {
                return;
            }
            List<String> checkItems = sortData.getRightList().get(position).checkItemList;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < checkItems.size(); i++) {
                stringBuilder.append(checkItems.get(i));
                if (i != checkItems.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            THCommonDialog dialog = THCommonDialog.newInstance().setTitle(sortData.getRightList().get(position).name)
                    .setMsg(stringBuilder.toString()).setPositiveButton("知道了", new THCommonDialog.ButtonClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            baseDialog.dismiss();
                        }
                    }).setCancel(true);
            // Message and title styles are set separately: black text, size 14 for the message and
            // 16 for the title, with different align codes.
            dialog.setMsgConfig(new MsgConfig() {
                @Override
                public int color() {
                    return activity.getResources().getColor(R.color.th_color_black);
                }

                @Override
                public int align() {
                    return 5;
                }

                @Override
                public int size() {
                    return 14;
                }
            });
            dialog.setTitleConfig(new TitleConfig() {
                @Override
                public int color() {
                    return activity.getResources().getColor(R.color.th_color_black);
                }

                @Override
                public int align() {
                    return 4;
                }

                @Override
                public int size() {
                    return 16;
                }
            });
            dialog.show();

        }

    }

    /**
     * 右侧滑动监听
     */
    private void onRightListScrolled() {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) rightRecyclerView.getLayoutManager();
        if (gridLayoutManager != null) {
            // Example: if the first visible row is category 2's header, its position is 2, and the
            // left list selects and centres row 2. If the first visible row is an item or an add
            // row, its position is -1 and the left list stays unchanged.
            int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
            int categoryIndex = sortData.getRightList().get(firstVisiblePosition).position;
            // 左侧由于有标题滑动不自动到最后一项,因此，仅做标题对其
            if (categoryIndex != -1) {
                // 把item移动到 可见区 中间
                ScrollHelper.moveToMiddle(leftRecyclerView, categoryIndex);
                leftAdapter.setSelectedPosition(categoryIndex);
            }
        }
    }

    /**
     * A failed save leaves the checkbox and counts untouched. On success the row is refreshed with
     * a checkbox payload, and the first left category whose relationId matches has its count
     * increased by one.
     */
    private void onAddItemSaved(int position, boolean success) {
        if (success) {
            sortData.getRightList().get(position).checked = true;
            rightAdapter.setData(position, sortData.getRightList().get(position));
            rightAdapter.notifyItemChanged(position, R.id.cb_recommend_check_item);
            for (int index = 0; index < sortData.getLeftList().size(); index++) {
                if (sortData.getLeftList().get(index).relationId == sortData.getRightList().get(position).relationId) {
                    sortData.getLeftList().get(index).checkCount++;
                    leftAdapter.notifyItemChanged(index);
                    return;
                }
            }
        }
    }

    /**
     * Records cleared rows before unchecking, so reportSelectionChange can still report ADD when
     * the row is checked again later; the category count is decreased but never goes below zero.
     */
    private void onRemoveItemSaved(boolean isClearSelection, int position, boolean success) {
        if (success) {
            if (isClearSelection) {
                // clearedPositions starts as an empty list, and this also covers the case where it
                // has been set to null.
                if (null == clearedPositions) {
                    clearedPositions = new ArrayList<>();
                }
                clearedPositions.add(position);
            }
            sortData.getRightList().get(position).checked = false;
            rightAdapter.setData(position, sortData.getRightList().get(position));
            rightAdapter.notifyItemChanged(position, R.id.cb_recommend_check_item);
            for (int i = 0; i < sortData.getLeftList().size(); i++) {
                if (sortData.getLeftList().get(i).relationId == sortData.getRightList().get(position).relationId) {

                    if (sortData.getLeftList().get(i).checkCount > 0) {
                        sortData.getLeftList().get(i).checkCount--;
                    }
                    leftAdapter.notifyItemChanged(i);
                    return;
                }
            }

        }
    }

    /**
     * Omits targetType when all check data is wanted, so the server is not filtered by business
     * type; a null success body leaves the current lists as they are.
     */
    private void requestItemList(ItemListCallback itemListCallback) {
        Map<String, String> params = new HashMap<>(3);
        params.put("checkId", checkId);
        params.put("targetId", targetId);
        if (!needAllCheckData) {
            params.put("targetType", "" + targetType);
        }
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(activity,
                ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getAddCheckItemList()).params(params).loading(false).response(new THHttpPlatFormResponse<List<SelectItemModel>>() {
            @Override
            public void success(List<SelectItemModel> data) {
                if (data == null) {
                    return;
                }

                itemListCallback.onGetItemListCallBack(data);
            }

            @Override
            public void failed(int code, String error, String msg) {

            }
        });
        // Adds a routing header only when the URL manager reports swimlane mode is on.
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }
        builder.build().get();
    }

}
