/*
 * Loads and shows a paged list of vehicle check work items of one check type, and opens the
 * arrival detail screen when a row is tapped. newInstance stores the type code in the arguments,
 * and onCreateView reads it back and binds an adapter to checkList. The first fetch runs in
 * onLazyLoad, pull-to-refresh resets to page 1, and scrolling to the end calls loadNextPage.
 * initData sends type, pageIndex and pageSize, appends the parsed rows to checkList, and reports
 * the outcome through onRefreshSuccess or onRefreshFail. checkList, pageIndex and type are shared
 * by these paths, so pageIndex must be set before initData runs.
 */
package com.dortemex.android.business.welcome.welcoming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.welcoming.adapter.NeedCheckListAdapter;
import com.dortemex.android.business.welcome.welcoming.model.ThreeCheckListModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThreeCheckListFragment extends BaseListFragment2 {
    /**
     * The same list object is handed to the adapter in onCreateView and is only cleared or
     * appended to here, never reassigned, so the adapter and this fragment always see the same
     * rows.
     */
    private List<ThreeCheckListModel> checkList = new ArrayList<>();
    private String[] checkTypeNames = new String[]{"预检", "上检", "质检"};

    /**
     * Read from the arguments in onCreateView (empty when the key is missing) and sent unchanged
     * as the queryType parameter.
     */
    private String type;// 类型：0 - 预检，1 - 上检， 2 - 质检

    /**
     * Requests one page for the current type. The callbacks append rather than replace, so the
     * caller decides whether to clear first (refresh) or keep earlier pages (loadNextPage).
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("queryType", type);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // pageIndex is read when the params map is built above, so refresh and loadNextPage must
        // change it before calling this method.
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.welcome_dispatch_query_three_check_work_list))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String msg, String resultCode) {
                        // On failure checkList is left as it was, so rows already loaded stay
                        // visible.
                        onRefreshFail();
                    }

                    @Override
                    public void success(JSONObject data) {
                        // The server total is overwritten on every page. fastjson's getIntValue
                        // gives 0 when the key is absent.
                        totalCount = data.getIntValue("totalNum");
                        // The array is serialized back to text and parsed into typed models.
                        // Parsed rows are appended, so after page 2 the list holds page 1 followed
                        // by page 2.
                        String jsonStr = JSON.toJSONString(data.getJSONArray("carCheckList"));
                        if (ObjectUtil.checkNotNull(jsonStr)) {
                            List<ThreeCheckListModel> parsed = JSON.parseArray(jsonStr, ThreeCheckListModel.class);
                            if (parsed != null) {
                                checkList.addAll(parsed);
                            }
                        }
                        // Reached even when nothing was parsed, so an empty page still ends the
                        // loading state.
                        onRefreshSuccess();
                    }
                })
                .build()
                .get(params);
    }

    /**
     * Needs refreshLayout, recyclerView and adapter already assigned, which onCreateView does
     * before calling this.
     */
    private void initView() {
        initSwipeRefreshLayout(refreshLayout, this::refresh);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, this::loadNextPage);

        adapter.setOnItemClickListener(this::openDetail);
    }

    /**
     * Maps "0", "1" and "2" to their check labels. Any other value, including the empty default,
     * gives an empty string, which openDetail uses to skip the tracking event.
     */
    private String getTypeLabel() {
        String label = "";
        switch (type) {
            case "0":
                label = "预检";
                break;
            case "1":
                label = "上检";
                break;
            case "2":
                label = "质检";
                break;
        }

        return label;
    }

    /**
     * Advances the page and then fetches it. For example, after page 1 has loaded, the next call
     * requests pageIndex 2 and appends its rows.
     */
    private void loadNextPage() {
        pageIndex++;
        initData();
    }

    /**
     * The size check ignores taps whose position no longer exists, for example after refresh has
     * cleared checkList but before the new page arrives.
     */
    private void openDetail(BaseQuickAdapter adapter, View view, int position) {
        if (null != checkList && position < checkList.size()) {
            String typeLabel = getTypeLabel();
            if (!typeLabel.isEmpty()) {
                // The click event is recorded only for a known type, so an unknown type code never
                // produces an event with an empty label.
                SensorBuryData.trackClickElement("detail_type_click", "/home/attemper", "调度详情 - " + typeLabel, "clickelement");
            }

            Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
            // Concatenating with an empty string passes recId as a String extra, whatever type the
            // getter returns.
            intent.putExtra("recId", "" + checkList.get(position).getRecId());
            intent.putExtra("hasFinished", false);
            intent.putExtra("target", getTypeLabel());
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * Keeps the type in the arguments Bundle, which Android restores when it recreates the
     * fragment, instead of in a field set by the caller.
     */
    public static ThreeCheckListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        final ThreeCheckListFragment fragment = new ThreeCheckListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the rows and notifies the adapter before the request, so stale rows disappear at once
     * and the new page 1 is not appended after them.
     */
    private void refresh() {
        pageIndex = 1;
        isFirstPage = true;
        checkList.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater localinflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is only returned, never attached here. The container from the
        // framework is not used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_today, null);
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
        }

        adapter = new NeedCheckListAdapter();
        adapter.setNewData(checkList);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        initView();

        return view;
    }
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initData();
    }

    @Override
    public void onRetryRequest() {
        refresh();
    }

}
