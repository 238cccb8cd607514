/*
 * Lets the user view and edit the set of home-page tools shown in a five-column grid, above a list
 * of tool groups that hides tools already chosen. initData asks HomeModuleManager for the groups,
 * and queryFinished filters them into moduleList. myTools is copied from the manager's cached list
 * in initViews and is the one list given to both the read-only and the edit adapter. Edit mode
 * attaches the edit adapter to the same grid, and adds and deletes change myTools and re-run
 * refreshCommonTools. Saving posts the ids, then re-fetches the list, updates the manager's cache
 * and leaves edit mode, while cancelling compares against a snapshot taken when editing began and
 * offers to save or restore it.
 */
package com.dortemex.android.business.homepage.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.DragStartListener;
import app.touch.ItemTouchCallback;
import app.touch.ItemTouchListener;
import app.touch.SwipeDragHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageCommonToolsAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageCommonToolsEditAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageCommonToolsGroupAdapter;
import com.dortemex.android.business.homepage.inter.HomePageActionHandler;
import com.dortemex.android.business.homepage.inter.QueryCallback;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomePageInfo;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * QueryCallback delivers the group list to queryFinished, while DragStartListener and
 * ItemTouchListener route drag reordering of the grid through startDrag and onMove.
 */
public class HomePageCommonToolsActivity extends RxBaseActivity implements QueryCallback, DragStartListener, ItemTouchListener {
    private ImageView backButton;
    private TextView cancelText;
    private TextView editHintText;
    private THButton editButton;
    private TextView finishText;
    private HomePageCommonToolsGroupAdapter groupAdapter;
    private SwipeDragHelper dragHelper;
    private LinearLayout titleLayout;
    private RecyclerView myToolsRecycler;
    private HomePageCommonToolsAdapter myToolsAdapter;
    private HomePageCommonToolsEditAdapter editAdapter;
    /**
     * Filtered groups from queryFinished; refreshCommonTools sets hasAdd on their items and shows
     * a pruned copy, so this list itself keeps every item.
     */
    private List<AppModuleInfo> moduleList;
    /**
     * True from the edit button until save or cancel; it gates deletes and drags, and whether
     * tapping a group tool opens it.
     */
    private boolean editing = false;
    private List<AppModuleInfo> myTools;
    /**
     * Snapshot of the manager's cached list, taken in onEditClick; hasToolsChanged compares
     * against it and discardEdits restores it.
     */
    private List<AppModuleInfo> originalTools;
    /**
     * Count of tools with userToolType 1 in the starting list; onMove refuses to drop anything at
     * a position below it.
     */
    private int fixedToolCount = 0;
    /**
     * Adds one for each type-1 tool to fixedToolCount without resetting it first, so it is called
     * once, in initViews.
     */
    private void countFixedTools(List<AppModuleInfo> toolsList) {
        Iterator<AppModuleInfo> tools = toolsList.iterator();
        while (tools.hasNext()) {
            if (tools.next().getUserToolType() == 1) {
                fixedToolCount++;
            }
        }
    }

    /**
     * In edit mode, hides the title and back button and shows cancel, hint and finish; the grid's
     * 8dp bottom padding applies only outside edit mode.
     */
    private void applyEditVisibility(boolean inEditMode) {
        titleLayout.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        backButton.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        cancelText.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        editHintText.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        finishText.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        myToolsRecycler.setPadding(0, 0, 0, inEditMode ? 0 : DensityUtils2.dp2px(8.0F));
    }

    /**
     * Every path that reaches this clears editing first, so the group adapter is switched back to
     * non-editable here.
     */
    private void exitEditMode() {
        applyEditVisibility(false);
        groupAdapter.setEditable(editing);
        groupAdapter.notifyDataSetChanged();
    }
    /**
     * Sends the tools as userToolsInfoList, in list order, as objects holding functionId; a tool
     * with id 0 is skipped, so ids [7, 0, 4] send two entries. Failure only shows the server
     * message. Success re-fetches the list from the server instead of keeping the local one.
     */
    private void saveUserTools(final List<AppModuleInfo> selectedTools) {
        JSONArray toolIds = new JSONArray();
        for (AppModuleInfo tool : selectedTools) {
            JSONObject item = new JSONObject();
            if (tool.getId() != 0) {
                item.put("functionId", tool.getId());
                toolIds.add(item);
            }
        }
        JSONObject args = new JSONObject();
        args.put("userToolsInfoList", toolIds);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.edit_user_tools)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String msg, String detail) {
                HomePageCommonToolsActivity.this.showToast(msg);
            }

            @Override
            public void success(String response) {
                HomePageCommonToolsActivity.this.fetchUserTools(selectedTools);
            }
        }).build().postBody(args);
    }
    /**
     * Inflated with no parent and used as the group list's footer.
     */
    private View createFooterView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_load_end_view, null);
    }
    // Marks tools already chosen and shows only the ones not yet added
    private void refreshCommonTools() {
        Iterator<AppModuleInfo> modules = this.moduleList.iterator();
        while (modules.hasNext()) {
            Iterator<AppModuleInfo> items = modules.next().getItems().iterator();
            while (items.hasNext()) {
                AppModuleInfo next = items.next();
                next.setHasAdd(false);
                Iterator<AppModuleInfo> myToolsIterator = this.myTools.iterator();
                while (myToolsIterator.hasNext()) {
                    if (myToolsIterator.next().getId() == next.getId()) {
                        next.setHasAdd(true);
                    }
                }
            }
        }
        // The JSON round trip makes a deep copy, so removing items from it below leaves moduleList
        // complete for the next refresh.
        List<AppModuleInfo> copy = JSON.parseArray(JSON.toJSONString(this.moduleList), AppModuleInfo.class);
        // Example: a group with item ids 1, 2, 3 while myTools holds id 2 is shown as 1, 3.
        for (AppModuleInfo module : copy) {
            Iterator<AppModuleInfo> tools = module.getItems().iterator();
            while (tools.hasNext()) {
                if (tools.next().isHasAdd()) {
                    tools.remove();
                }
            }
        }
        this.groupAdapter.setNewData(copy);
    }
    /**
     * Checks order as well as content: a null snapshot counts as empty, sizes are compared first,
     * then ids position by position, so [3, 5] against [5, 3] is a change.
     */
    private boolean hasToolsChanged() {
        if (ObjectUtil.checkNull(this.originalTools)) {
            this.originalTools = new ArrayList();
        }
        ArrayList current = new ArrayList();
        if (ObjectUtil.checkNotNull(this.editAdapter.getData())) {
            current.addAll(this.editAdapter.getData());
        }
        if (this.originalTools.size() != current.size()) {
            return true;
        }
        for (int i = 0; i < this.originalTools.size(); i++) {
            if (this.originalTools.get(i).getId() != ((AppModuleInfo) current.get(i)).getId()) {
                return true;
            }
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A tap anywhere but the add icon opens the tool, but only when not editing. The add icon
     * appends the tool to myTools unless nine are already held or its id is already present.
     */
    private void onCommonToolClick(final HomePageActionHandler actionHandler, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        final AppModuleInfo tool = (AppModuleInfo) adapter.getData().get(position);
        if (view.getId() != R.id.ivAddFun) {
            if (!editing) {
                actionHandler.onClickFun(tool);
            }
            return;
        }
        SensorBuryData.trackClickElement("mytools_function_click", "/app/myTools", "我的应用 - 添加 - " + tool.getName(), "");
        // Adding is refused once myTools holds nine.
        if (myTools.size() == 9) {
            showToast("首页应用最多可添加9个");
            return;
        }
        for (AppModuleInfo existingTool : myTools) {
            if (existingTool.getId() == tool.getId()) {
                showToast("【" + tool.getName() + "】已经添加过了");
                return;
            }
        }
        tool.setHasAdd(true);
        // Type 2 is not the fixed type 1, so startDrag lets this tool be dragged.
        tool.setUserToolType(2);
        myTools.add(tool);
        // refreshCommonTools hides the tool from its group; both tool adapters are notified
        // because either one may be attached to the grid.
        refreshCommonTools();
        groupAdapter.notifyDataSetChanged();
        editAdapter.notifyDataSetChanged();
        myToolsAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on the delete icon while editing: the tool leaves myTools and shows again in its
     * group after the refresh.
     */
    private void onEditToolClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (editing && view.getId() == R.id.ivDeleteFun) {
            AppModuleInfo tool = editAdapter.getItem(position);
            SensorBuryData.trackClickElement("mytools_function_click", "/app/myTools", "我的应用 - 删除 - " + tool.getName(), "");
            myTools.remove(tool);
            editAdapter.notifyDataSetChanged();
            refreshCommonTools();
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves the read-only adapter: while editing, the delete icon removes the tool, and a tap on
     * the tool cell opens it.
     */
    private void onMyToolClick(final HomePageActionHandler actionHandler, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        AppModuleInfo tool = myToolsAdapter.getItem(position);
        if (editing && view.getId() == R.id.ivDeleteFun) {
            myTools.remove(tool);
            myToolsAdapter.notifyDataSetChanged();
            refreshCommonTools();
            groupAdapter.notifyDataSetChanged();
            return;
        }
        if (view.getId() == R.id.clTool && tool != null) {
            actionHandler.onClickFun(tool);
        }
    }

    @SensorsDataInstrumented
    private void onEditClick(View view) {
        SensorBuryData.trackClickElement("mytools_function_click", "/app/myTools", "我的应用 - 编辑", "");
        editing = true;
        applyEditVisibility(true);
        originalTools = new ArrayList(HomeModuleManager.getInstance().getMyToolsList());
        myToolsRecycler.setVisibility(View.VISIBLE);
        editAdapter.notifyDataSetChanged();
        myToolsRecycler.setAdapter(editAdapter);
        groupAdapter.setEditable(editing);
        groupAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        SensorBuryData.trackClickElement("mytools_function_click", "/app/myTools", "我的应用 - 保存", "");
        editing = false;
        myToolsAdapter.notifyDataSetChanged();
        myToolsRecycler.setAdapter(myToolsAdapter);
        saveUserTools(editAdapter.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Refills myTools in place, keeping the list object both adapters hold, then returns to the
     * read-only grid with its delete flag off.
     */
    private void discardEdits(THDialogContract dialog, THDialogButtonModel button) {
        dialog.dismiss();
        myTools.clear();
        myTools.addAll(originalTools);
        refreshCommonTools();
        myToolsAdapter.setDelete(false);
        myToolsAdapter.notifyDataSetChanged();
        myToolsRecycler.setAdapter(myToolsAdapter);
        exitEditMode();
    }

    /**
     * Saves the edited list the same way as the finish button; the header returns to normal only
     * after the re-fetch succeeds.
     */
    private void saveEditsFromDialog(THDialogContract dialog, THDialogButtonModel button) {
        dialog.dismiss();
        saveUserTools(editAdapter.getData());
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        SensorBuryData.trackClickElement("mytools_function_click", "/app/myTools", "我的应用 - 取消", "");
        editing = false;
        if (hasToolsChanged()) {
            // The first button discards the edits by restoring the snapshot; the second saves
            // them.
            THDialogHelper2.showTHDialog(this, false, true, "", "有已编辑内容，是否要保存？", "取消",
                    (dialog, button) -> discardEdits(dialog, button),
                    "保存", (dialog, button) -> saveEditsFromDialog(dialog, button));
        } else {
            myToolsAdapter.notifyDataSetChanged();
            myToolsRecycler.setAdapter(myToolsAdapter);
            exitEditMode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * GET with a loading indicator. On success the server list replaces the contents of myTools
     * and is also stored in HomeModuleManager, so the next edit snapshot matches it. The read-only
     * adapter is reattached and edit mode ends.
     */
    private void fetchUserTools(final List<AppModuleInfo> tools) {
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_app_function_v5)).loading(true).response(new THHttpPlatFormResponse<HomePageInfo>() {
            @Override
            public void failed(int code, String msg, String detail) {
                HomePageCommonToolsActivity.this.showToast(msg);
            }

            @Override
            public void success(HomePageInfo homePageInfo) {
                List<AppModuleInfo> fetchedTools = homePageInfo.getUserToolList();
                HomePageCommonToolsActivity.this.myTools.clear();
                HomePageCommonToolsActivity.this.myTools.addAll(fetchedTools);
                HomePageCommonToolsActivity.this.refreshCommonTools();
                HomePageCommonToolsActivity.this.myToolsAdapter.notifyDataSetChanged();
                HomePageCommonToolsActivity.this.myToolsRecycler.setAdapter(HomePageCommonToolsActivity.this.myToolsAdapter);
                HomeModuleManager.getInstance().setMyToolsList(fetchedTools);
                HomePageCommonToolsActivity.this.exitEditMode();
            }
        }).build().get();
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_common_tools_activity;
    }

    @Override
    public void initData() {
        // The groups arrive later through queryFinished, which builds moduleList and fills the
        // group adapter.
        HomeModuleManager.getInstance().getModule("my_function", this);
    }

    @Override
    public void initViews(Context context, View view) {
        SensorBuryData.trackShowElement("show_mytools", "/app/myTools", "首页 - 我的应用", "");
        View statusView = this.findViewById(R.id.statusBar);
        this.backButton = (ImageView)this.findViewById(R.id.back);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageCommonToolsActivity.this.onBackClick(v);
            }
        });
        this.setTitleBarColor(statusView, R.color.th_color_white);
        this.cancelText = (TextView)this.findViewById(R.id.tvCancel);
        this.finishText = (TextView)this.findViewById(R.id.tvFinish);
        this.editHintText = (TextView)this.findViewById(R.id.tvEditFunHint);
        this.editButton = (THButton)this.findViewById(R.id.btn_hcta_tools_edit);
        this.titleLayout = (LinearLayout)this.findViewById(R.id.ll_hcta_homepage_tool_title);
        this.myToolsRecycler = (RecyclerView)this.findViewById(R.id.rvMyTools);
        RecyclerView commonRecycler = (RecyclerView)this.findViewById(R.id.rvCommonTools);
        groupAdapter = new HomePageCommonToolsGroupAdapter();
        // Neither list scrolls vertically on its own.
        commonRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        commonRecycler.setAdapter(groupAdapter);
        final HomePageActionHandler actionHandler = new HomePageActionHandler(this);
        groupAdapter.setOnChildItemClickListener((adapter, clickedView, position) -> onCommonToolClick(actionHandler, adapter, clickedView, position));
        // A copy, so edits leave the manager's cached list alone until a save stores the fetched
        // list there.
        myTools = new ArrayList(HomeModuleManager.getInstance().getMyToolsList());
        countFixedTools(myTools);
        myToolsRecycler.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Both adapters receive this same myTools list, so changing it and notifying refreshes
        // whichever one is attached.
        editAdapter = new HomePageCommonToolsEditAdapter(myTools, this);
        editAdapter.setDelete(true);
        editAdapter.setEditable(true);
        editAdapter.setOnItemChildClickListener((adapter, clickedView, position) -> onEditToolClick(adapter, clickedView, position));
        myToolsAdapter = new HomePageCommonToolsAdapter(myTools, this, 2, false);
        myToolsAdapter.setDelete(true);
        myToolsAdapter.setOnItemChildClickListener((adapter, clickedView, position) -> onMyToolClick(actionHandler, adapter, clickedView, position));
        myToolsRecycler.setAdapter(myToolsAdapter);
        // The helper starts with drag and swipe disabled; startDrag below starts drags by hand,
        // only while editing.
        this.dragHelper = new SwipeDragHelper(new ItemTouchCallback(this));
        this.dragHelper.setEnableDrag(false);
        this.dragHelper.setEnableSwipe(false);
        this.dragHelper.attachToRecyclerView(this.myToolsRecycler);
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageCommonToolsActivity.this.onEditClick(v);
            }
        });
        this.finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageCommonToolsActivity.this.onSaveClick(v);
            }
        });
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HomePageCommonToolsActivity.this.onCancelClick(v);
            }
        });
    }

    @Override
    public void bindListener() {
    }

    // Fixed tools keep their leading slots; the last slot is never a drop target
    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        if (ObjectUtil.checkNull(this.myTools)) {
            return false;
        }
        // With six tools and two fixed, a tool can be dropped only at positions 2, 3 or 4.
        if (fromPosition < 0 || fromPosition >= this.myTools.size() || toPosition < this.fixedToolCount || toPosition >= this.myTools.size() - 1) {
            return false;
        }
        // The adapter is told first and myTools is reordered after; the edit adapter holds this
        // same list, so the two stay in step.
        this.editAdapter.notifyItemMoved(fromPosition, toPosition);
        AppModuleInfo item = this.myTools.get(fromPosition);
        this.myTools.remove(item);
        this.myTools.add(toPosition, item);
        return true;
    }

    @Override
    public void onSwiped(int position) {
    }

    @Override
    public void queryFinished(List<AppModuleInfo> list, boolean z, String str) {
        if (list == null) {
            list = new ArrayList();
        }
        this.moduleList = new ArrayList(list.size());
        for (AppModuleInfo info : list) {
            if (ObjectUtil.checkNotNull(info.getItems()) && !TextUtils.equals("home_quick_function", info.getCodeWithoutXj())) {
                this.moduleList.add(info);
            }
        }
        this.groupAdapter.addFooterView(createFooterView());
        refreshCommonTools();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder, AppModuleInfo appModuleInfo) {
        if (this.editing && appModuleInfo.getUserToolType() != 1) {
            this.dragHelper.startDrag(viewHolder);
        }
    }
}
