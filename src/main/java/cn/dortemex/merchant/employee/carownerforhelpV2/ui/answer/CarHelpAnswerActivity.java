/*
 * Shows a paged, swipe-refreshable list of answers: either the best-answer list or the user's own
 * answer list, chosen by the "showType" intent extra. onCreate builds the title bar and list
 * views, picks the endpoint, then requests page one. Reaching the end of the list advances the
 * page counter and appends the next page. A swipe or retry clears the adapter and starts again
 * from page one. The list widgets and paging state (pageIndex, pageSize, totalCount, isRefresh)
 * are inherited from BaseListActivity and shared by all of these paths. Tapping an answer opens
 * the detail screen of the post it belongs to.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.ui.answer;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.adapter.CarHelpAnswerAdapter;
import cn.dortemex.merchant.employee.carownerforhelpV2.ui.post.CarHelpPostDetailActivity;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpAnswerModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.base.CarHelpBasePaginationList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarHelpAnswerActivity extends BaseListActivity {

    /**
     * Set once in onCreate; every page fetch reuses it, including refreshes and load-more.
     */
    private String                 apiUrl;
    //显示方式 1最佳回答列表 0我的回答列表
    private int                    showType;

    private MessageInboxViewHolder titleBarHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        // A missing extra defaults to 0, so the screen falls back to the user's own answers.
        showType = getIntent().getIntExtra("showType", 0);
        requestHasGuide();
        checkGuideIfNeeded();
        // apiUrl must be assigned before getAnswerList below reads it; any value other than 1
        // selects the user's replies.
        if (showType == 1) {
            apiUrl = getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Tech_Best_Replies);
        } else {
            apiUrl = getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Tech_Replies);
        }
        getAnswerList();
    }

    private void checkGuideIfNeeded() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onSwipeRefresh);
        baseQuickAdapter = new CarHelpAnswerAdapter();//设置Adapter
        // loadNextPage is the load-more callback, so each time the end of the list is reached one
        // more page is requested.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
        baseQuickAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onItemClick);
    }

    private void onSwipeRefresh() {
        onRetryRequest();
    }

    private void loadNextPage() {
        // Incremented before the request so getAnswerList sends the next page number: after page 1
        // is loaded, the next call asks for page 2.
        pageIndex++;
        getAnswerList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getData().get(position);
        if (obj != null) {
            // Each item is cast to CarHelpAnswerModel and its embedded topic data to
            // CarHelpPostModel. getAnswerList sends include=topic with every page request, which
            // is the parameter this lookup pairs with.
            CarHelpAnswerModel model = (CarHelpAnswerModel) obj;
            CarHelpPostDetailActivity.startPostDetailActivity((CarHelpPostModel) model.getTopic()
                    .getData(), this);
        }
    }

    private void requestHasGuide() {
        View headerView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHolder = new MessageInboxViewHolder(headerView);
        if (showType == 1) {
            titleBarHolder.titleView.setText(getString(R.string.car_owner_best_answer));
        } else {
            titleBarHolder.titleView.setText(getString(R.string.car_owner_my_answer));
        }
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onRetryClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    /**
     * Bound to the back button: it closes the screen with the transparent finish and records the
     * click for analytics.
     */
    private void onRetryClick(View view) {
        finish();
        UiHelper.finishTransparent(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 回答列表请求接口
     */
    @SuppressWarnings("unchecked")
    public void getAnswerList() {
        Map<String, String> map = new HashMap<>();
        map.put("include", "topic");
        // page and per_page go out as decimal strings, for example page "2".
        map.put("page", pageIndex + "");
        map.put("per_page", pageSize + "");
        doGetFormRequest(apiUrl, map, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                Type type = new TypeReference<CarHelpBasePaginationList<CarHelpAnswerModel>>() {
                }.getType();
                CarHelpBasePaginationList<CarHelpAnswerModel> list = JSON.parseObject(response.content.toString(), type);
                if (null != list) {
                    List<CarHelpAnswerModel> newList = list.getData();
                    if (newList != null) {
                        // Results are appended rather than replacing the list. Anything that
                        // starts over must clear the adapter first, as onRetryRequest does.
                        baseQuickAdapter.addData(newList);
                    }
                }
                // The total is taken only from the first page's pagination metadata; later pages
                // leave totalCount as it was.
                if (pageIndex == 1 && null != list && list.getMeta() != null && list.getMeta()
                        .getPagination() != null) {
                    totalCount = list.getMeta().getPagination().getTotal();
                }
                // Reached even when the body parsed to null or had no data, so the refresh or load
                // state still ends.
                onRefreshSuccess();
            }

            @Override
            public void failed(int errorCode, String msg) {
                onRefreshFail();
            }
        });
    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        // Clearing before the reload is needed because success appends; without it a refresh would
        // add the first page below the old rows.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getAnswerList();
    }
}
