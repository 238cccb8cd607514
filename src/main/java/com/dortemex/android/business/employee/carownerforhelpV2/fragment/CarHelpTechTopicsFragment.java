/*
 * Lists the latest questions for a technician, with a count of questions to be answered and a
 * banner asking them to add good-at brands when they have none. Each refresh first fetches tech
 * info to decide the banner, then loads topic page 1 whether that fetch succeeds or fails.
 * Load-more skips the info call and goes straight to getTopicList. A brand picker result with
 * request code 1 either hides the banner and reloads everything, or shows the banner again when
 * the returned list is empty. Paging state, the adapter and the views are inherited from
 * BaseListFragment2.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpPostDetailActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.CarHelpUserSelGoodAtBrandActivity;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarHelpMainAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarBrandSimpleModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPersonalInfoModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.base.CarHelpBasePaginationList;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 技师 - 最新问题
 */
public class CarHelpTechTopicsFragment extends BaseListFragment2 {

    private View addGoodAtBrandView;
    /**
     * Cached from the last successful info fetch; only its user id is passed to the picker.
     */
    private CarHelpPersonalInfoModel personalInfo;
    private TextView toBeAnsweredText;

    private void initView(View view) {
        addGoodAtBrandView = view.findViewById(R.id.ll_add_good_at_brand);
        toBeAnsweredText = view.findViewById(R.id.tv_to_be_answered);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        initSwipeRefreshLayout(refreshLayout, () -> {
            onRetryRequest();
        });
        adapter = new CarHelpMainAdapter();
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, () -> {
            loadNextTopicPage();
        });
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            onTopicItemClick(quickAdapter, itemView, position);
        });
        // The picker gets the user id when info has loaded, but no current brand list.
        addGoodAtBrandView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CarHelpUserSelGoodAtBrandActivity.class);
            if (personalInfo != null) {
                intent.putExtra("techUserId", personalInfo.getUserId());
            }
            startActivityForResult(intent, 1);
            UiHelper.openTransparent(getActivity());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void loadNextTopicPage() {
        pageIndex++;
        getTopicList();
    }

    /**
     * 最新问题列表点击事件
     */
    private void onTopicItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ObjectUtil.checkNotNull(adapter.getData()) && position > -1 && position < adapter.getData().size()) {
            CarHelpPostModel data = (CarHelpPostModel) adapter.getData().get(position);
            if (data != null) {
                Intent intent = new Intent(getActivity(), CarHelpPostDetailActivity.class);
                intent.putExtra("topicId", data.getId());
                startActivity(intent);
            }
        }
    }

    public void getGoodAtBrands() {
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Tech_Info)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                personalInfo = JSON.parseObject(response, CarHelpPersonalInfoModel.class);
                // The banner shows only when info parsed and has no brands; for example an empty
                // list shows it, while a null parse hides it.
                if (personalInfo != null && (personalInfo.getTechGoodBrands() == null || personalInfo.getTechGoodBrands().size() < 1)) {
                    addGoodAtBrandView.setVisibility(View.VISIBLE);
                } else {
                    addGoodAtBrandView.setVisibility(View.GONE);
                }
                // The topic request is chained after the info request, so the banner is decided
                // before page 1 arrives.
                getTopicList();
            }

            @Override
            public void failed(int code, String message, String stackTrace) {
                // On failure the banner keeps its previous visibility and the list still loads.
                getTopicList();
            }
        }).build().get();
    }

    /**
     * 获取问题相关
     */
    public void getTopicList() {
        // The query is page (1-based) and a fixed pageSize of 10, attached through params() on the
        // builder.
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("pageSize", "10");
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Tech_Topics)).params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                CarHelpBasePaginationList<CarHelpPostModel> pageModel = JSON.parseObject(response, new TypeReference<CarHelpBasePaginationList<CarHelpPostModel>>() {
                }.getType());
                if (pageModel != null) {
                    List<CarHelpPostModel> list = pageModel.getData();
                    if (list != null) {
                        adapter.addData(list);
                    }
                }
                // The total is set only on page 1 and kept through later pages.
                if (pageIndex == 1 && pageModel != null) {
                    totalCount = pageModel.getTotalCount();
                }
                // The total is inserted into the HTML format string on every page load; since it
                // changes only on page 1, later pages re-show the same number, for example 23.
                toBeAnsweredText.setText(Html.fromHtml(getResources().getString(R.string.car_owner_to_be_answered, totalCount + "")));
                toBeAnsweredText.setVisibility(View.VISIBLE);
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String message, String stackTrace) {
                // Rolls the page back so the next load-more retries the same page.
                pageIndex--;
                onRefreshFail();
            }
        }).build().get();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                List<CarBrandSimpleModel> list = (List) data.getSerializableExtra("data");
                // A non-empty selection hides the banner and reloads info and topics from page 1;
                // an empty or missing list shows the banner and leaves the list as it is.
                if (list != null && list.size() > 0) {
                    addGoodAtBrandView.setVisibility(View.GONE);
                    onRetryRequest();
                } else {
                    addGoodAtBrandView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_help_post, null);
        initView(customView);
        return customView;
    }

    @Override
    public void onLazyLoad() {
        // The first load uses the same full reset as a pull-to-refresh.
        onRetryRequest();
    }

    @Override
    public void onRetryRequest() {
        // Goes through getGoodAtBrands rather than getTopicList so the banner and cached info
        // refresh along with the list.
        isFirstPage = true;
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getGoodAtBrands();
    }
}
