package com.dortemex.android.business.shop.task.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.adapter.TaskListAdapter;
import com.dortemex.android.business.shop.task.model.ShopTaskDailyListModel;
import com.dortemex.android.business.shop.task.model.TaskListItemModel;
import com.dortemex.android.business.shop.task.model.TaskTypeModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The task centre's first page: the shop's tasks, waiting and finished counts, filtered by start time and by task
 * type as the centre's filter popup sets them. A task opens its detail.
 */
public class TaskOverviewFragment extends BaseFragment2 {

    private String taskStartTimeFrom = "";
    private String taskStartTimeTo = "";
    private final List<String> types = new ArrayList<>();
    private String filterTag;

    private SwipeRefreshLayout refreshLayout;
    private TaskListAdapter adapter;
    private TextView countText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_overview, container, false);
        if (getArguments() != null) {
            filterTag = getArguments().getString("taskOverviewFilterTag");
        }
        countText = view.findViewById(R.id.tv_task_count);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this::loadTasks);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaskListAdapter();
        adapter.setOnItemClickListener((a, v, position) -> openTask(adapter.getData().get(position)));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.platform_widget_empty_view);
        loadTasks();
        return view;
    }

    private void openTask(TaskListItemModel task) {
        Bundle bundle = new Bundle();
        bundle.putInt("taskId", task.getPkId());
        RouterHelper.goActivityByRouterWithBundle("/task/detail", bundle);
    }

    private void loadTasks() {
        JSONObject params = new JSONObject();
        params.put("taskStartTimeFrom", taskStartTimeFrom);
        params.put("taskStartTimeTo", taskStartTimeTo);
        params.put("secondaryClassifications", types);
        params.put("taskOverviewFilterTag", filterTag);
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.business_shop_task_center_list))
                .response(new THHttpPlatFormResponse<ShopTaskDailyListModel>() {
                    @Override
                    public void success(ShopTaskDailyListModel tasks) {
                        refreshLayout.setRefreshing(false);
                        if (tasks == null) {
                            return;
                        }
                        countText.setText(getString(R.string.business_shop_task_center_count, tasks.getWaitHandleCount(), tasks.getFinishCount()));
                        adapter.setNewData(tasks.getTaskListInfoRespList());
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        refreshLayout.setRefreshing(false);
                        showToast(message);
                    }
                }).build().postBody(params);
    }

    public boolean hasFilters() {
        return !TextUtils.isEmpty(taskStartTimeFrom) || !TextUtils.isEmpty(taskStartTimeTo) || !types.isEmpty();
    }

    public String getTaskStartTimeFrom() {
        return taskStartTimeFrom;
    }

    public String getTaskStartTimeTo() {
        return taskStartTimeTo;
    }

    public List<String> getTypes() {
        return types;
    }

    /** The popup's start and end day and its chosen task types; the list reloads with them. */
    public void setFilters(String start, String end, List<TaskTypeModel> tags) {
        taskStartTimeFrom = start == null ? "" : start;
        taskStartTimeTo = end == null ? "" : end;
        types.clear();
        if (tags != null) {
            for (TaskTypeModel tag : tags) {
                if (tag.isSelect()) {
                    types.add(tag.getSecondaryClassification());
                }
            }
        }
        if (adapter != null) {
            loadTasks();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }
}
