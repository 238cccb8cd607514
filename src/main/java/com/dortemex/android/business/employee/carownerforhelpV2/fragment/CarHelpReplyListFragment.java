/*
 * Shows a paged list of the user's replies; tapping one opens the post detail for its topic id.
 * Pull-to-refresh and lazy load both go through onRetryRequest, which resets to page 1, clears the
 * adapter and requests again. Load-more increments pageIndex before requesting, and a failed
 * request decrements it so the same page is asked for next time. Paging state (pageIndex,
 * totalCount, isFirstPage) and the adapter, refresh layout and recycler view are inherited from
 * BaseListFragment2. totalCount is taken only from the first page.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpPostDetailActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarHelpReplyAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostDetailReplyModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.base.CarHelpBasePaginationList;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的回答列表
 */
public class CarHelpReplyListFragment extends BaseListFragment2 {


    /**
     * Pull-to-refresh does the same full reset as a retry.
     */
    private void onRefreshRequested() {
        onRetryRequest();
    }

    private void onReplyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check drops clicks whose position no longer exists, for example after a
        // refresh has cleared the data.
        if (ObjectUtil.checkNotNull(adapter.getData()) && position > -1 && position < adapter.getData().size()) {
            CarHelpPostDetailReplyModel data = (CarHelpPostDetailReplyModel) adapter.getData().get(position);
            if (data != null) {
                Intent intent = new Intent(getActivity(), CarHelpPostDetailActivity.class);
                intent.putExtra("topicId", data.getTopicId());
                startActivity(intent);
            }
        }
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        initSwipeRefreshLayout(refreshLayout, () -> {
            onRefreshRequested();
        });
        adapter = new CarHelpReplyAdapter();
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented first so the request asks for the next page; failed() undoes it.
                pageIndex++;
                getCarReplyList();
            }
        });
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            onReplyItemClick(quickAdapter, itemView, position);
        });
    }

    /**
     * 获取回答列表
     */
    public void getCarReplyList() {
        // Pages are 1-based with a fixed size of 10.
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Car_Owner_Replies)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                // The TypeReference keeps the generic element type, so items parse as reply models
                // rather than plain JSON objects.
                CarHelpBasePaginationList<CarHelpPostDetailReplyModel> pageModel = JSON.parseObject(response, new TypeReference<CarHelpBasePaginationList<CarHelpPostDetailReplyModel>>() {
                }.getType());
                if (pageModel != null) {
                    List<CarHelpPostDetailReplyModel> list = pageModel.getData();
                    if (list != null) {
                        // Results are appended, so pages accumulate; only onRetryRequest empties
                        // the list.
                        adapter.addData(list);
                    }
                }
                // The total comes only from page 1, so with 23 reported on page 1 it stays 23
                // while pages 2 and 3 load.
                if (pageIndex == 1 && pageModel != null) {
                    totalCount = pageModel.getTotalCount();
                }
                // Reached even when the body parses to null, so the refresh or load-more state
                // always ends.
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String message, String stackTrace) {
                // Rolls the page back; if page 2 fails, pageIndex returns to 1 and the next
                // load-more asks for page 2 again.
                pageIndex--;
                onRefreshFail();
            }
        }).build().get(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_refresh_recyclerview_common, null);
        initView(customView);
        return customView;
    }

    @Override
    public void onLazyLoad() {
        onRetryRequest();
    }

    @Override
    public void onRetryRequest() {
        // The paging state is reset and the rows are cleared and redrawn before the request, so
        // page 1 results are not appended after stale rows.
        isFirstPage = true;
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getCarReplyList();
    }
}
