/*
 * Home page business card that shows the day's task categories as a single non-scrolling row, plus
 * a call-to-action button naming the current task. handleLogic, reCreateView and refreshData all
 * funnel into getDailyTasks. Its success callback rebuilds the row adapter and updates the button
 * text together with relateCode. Category and button taps are forwarded to funClickListener with
 * the module's code and name, tagged 2 and 1 respectively.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageBusinessAdapter;
import com.dortemex.android.business.homepage.model.TaskCategoryInfoModel;
import com.dortemex.android.business.homepage.model.TaskInfoModel;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

/**
 * 首页经营卡片：展示每日营业任务
 */
public class HomePageBusinessManageView extends HomePageBaseView {

    private RecyclerView recyclerView;

    private THTextButton taskNameButton;
    /**
     * Code of the current task from the last successful response, sent when the button is tapped;
     * reset to an empty string when no task name is present.
     */
    private String relateCode;

    public HomePageBusinessManageView(@NonNull Context context) {
        super(context);
    }

    public HomePageBusinessManageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageBusinessManageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_business_manage;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        // The layout was inflated in the base constructor, so these lookups succeed here; they
        // repeat on each setAppModuleInfo.
        recyclerView = findViewById(R.id.rvStep);
        taskNameButton = findViewById(R.id.tbtn_hlbm_task_name);

        getDailyTasks();
        taskNameButton.setOnClickListener(v -> onTaskNameClick(v));
    }

    @Override
    public void reCreateView() {
        // Re-creation reloads the tasks into the existing views.
        super.reCreateView();
        refreshData();
    }

    @Override
    public void refreshData() {
        getDailyTasks();
    }

    private void getDailyTasks() {
        // Requests the shop gateway host plus a path taken from a string resource; the views
        // change only from the callbacks below.
        THHttpPlatFormRequest.builder(null,
                AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.regular_daily_tasks_v2))
                .response(new THHttpPlatFormResponse<TaskInfoModel>() {

                    @Override
                    public void success(TaskInfoModel taskInfoModel) {
                        if (taskInfoModel != null && ObjectUtil.checkNotNull(taskInfoModel.getCategoryInfos())) {
                            // Both reads need at least one category. With a single category, first
                            // and last are the same object, so the -1 and +1 cancel and its
                            // gravity is unchanged. With three categories, the first drops by one,
                            // the last rises by one and the middle is untouched.
                            TaskCategoryInfoModel firstTaskCategoryInfoModel = taskInfoModel.getCategoryInfos().get(0);
                            TaskCategoryInfoModel lastTaskCategoryInfoModel = taskInfoModel.getCategoryInfos().get(taskInfoModel.getCategoryInfos().size() - 1);

                            firstTaskCategoryInfoModel.setShowGravity(firstTaskCategoryInfoModel.getShowGravity() - 1);
                            lastTaskCategoryInfoModel.setShowGravity(lastTaskCategoryInfoModel.getShowGravity() + 1);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The span count equals the category count, so every category sits in
                            // one row; vertical scrolling is disabled.
                            recyclerView.setLayoutManager(new GridLayoutManager(context, taskInfoModel.getCategoryInfos().size()) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });

                            // A fresh adapter is created on each successful load, replacing the
                            // earlier one along with its click listener.
                            HomePageBusinessAdapter adapter = new HomePageBusinessAdapter();
                            recyclerView.setAdapter(adapter);
                            adapter.setNewData(assignBeforeTaskStatus(taskInfoModel.getCategoryInfos()));

                            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                                if (funClickListener != null) {
                                    // Item taps pass the tapped category's id as text, with type
                                    // 2.
                                    funClickListener.clickBusinessCard(appModuleInfo.getCode(), appModuleInfo.getName(),
                                            "" + adapter.getData().get(i).getCategoryId(), 2);
                                }
                            });
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }

                        // The button text is set only when both the category name and the task
                        // name are non-empty; otherwise the text and relateCode are both cleared.
                        if (taskInfoModel != null && !TextUtils.isEmpty(taskInfoModel.getCategoryName())
                                && !TextUtils.isEmpty(taskInfoModel.getTaskName())) {
                            taskNameButton.setButtonText("快去完成「" + taskInfoModel.getTaskName() + "」吧 ");
                            relateCode = taskInfoModel.getRelateCode();
                        } else {
                            taskNameButton.setButtonText("");
                            relateCode = "";
                        }
                    }

                    @Override
                    public void failed(int errType, String code, String errorMsg) {

                    }
                }).build().get();
    }

    /**
     * Gives each category the status of the one before it, in place, and returns the same list;
     * the first gets 0. For statuses 1, 2, 0 the before-statuses become 0, 1, 2.
     */
    private List<TaskCategoryInfoModel> assignBeforeTaskStatus(List<TaskCategoryInfoModel> source) {
        for (int i = 0; i < source.size(); i++) {
            TaskCategoryInfoModel categoryInfoModel = source.get(i);
            if (i == 0) {
                categoryInfoModel.setBeforeTaskStatus(0);
            } else {
                categoryInfoModel.setBeforeTaskStatus(source.get(i - 1).getCategoryStatus());
            }
        }

        return source;
    }

    @SensorsDataInstrumented
    private void onTaskNameClick(View view) {
        if (funClickListener != null) {
            funClickListener.clickBusinessCard(appModuleInfo.getCode(), appModuleInfo.getName() + " - 每日营业", relateCode, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void loadSuccess() {

    }
}
