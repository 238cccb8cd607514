/*
 * Lets the user pick a city from a region list loaded from the server and returns the city, plus a
 * district where one is chosen, to the caller. The intent's "type" extra selects the mode. Type 1
 * asks the shop base URL for the cities of "provinceId", and a tap returns at once. Any other type
 * asks the gateway for the children of "parentID", and a tap then loads that city's sub-regions.
 * If sub-regions exist, SelectAreaActivity opens with request code 3008 and onActivityResult
 * forwards the district it returns; otherwise the city name is returned as both city and area.
 */
package cn.dortemex.merchant.pay.alipayfacetofacepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.pay.alipayfacetofacepay.adapter.SelectRegionAdapter;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ApiUrlUtil;
import com.dortemex.android.platform.widget.picker.model.Region;
import com.dortemex.android.thbase.lanhu.AppConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseListActivity {
    ArrayList<Region> regions;
    /**
     * parentId and provinceId hold the last ids sent in a list request. cityId and cityName hold
     * the last tapped city and are read again when the district screen answers.
     */
    private int parentId;
    private int provinceId;
    /**
     * Re-read from the intent on each loadRegions call; it defaults to 0, which takes the gateway
     * branch.
     */
    private int type;
    private String areaName;
    private String cityName;
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_title_and_list);

        initTitleBar();
        initList();
        loadRegions();

    }

    private void initList() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        baseQuickAdapter = new SelectRegionAdapter();

        initSwipeRefreshLayout(swipeRefreshLayout,
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        onRetryRequest();
                    }
                });

        regions = new ArrayList<>();

        baseQuickAdapter.setNewData(regions);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                clickPosition.setPosition(position);
                adapter.notifyDataSetChanged();

                // The name is stored before branching because the direct return, the no-district
                // return and the district result all send it as "city".
                Region region = regions.get(position);
                cityName = region.getRegionName();
                if (type == 1){
                    // In this mode the id goes out as a String under "RegionID", while the other
                    // paths send an int under "cityID"; callers must read the matching key and
                    // type.
                    String regionID = String.valueOf(region.getRegionID());
                    Intent intent = new Intent();
                    intent.putExtra("city", cityName);
                    intent.putExtra("RegionID", regionID);
                    setResult(RESULT_OK, intent);
                    SelectCityActivity.this.finish();
                }else {
                    // cityId must be set before loadSubRegions runs, because that method sends it
                    // as parentId.
                    cityId = region.getRegionID();
                    loadSubRegions();
                }
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.color.th_color_normal_gray));
        recyclerView.addItemDecoration(itemDecoration);

        // Reaching the end of the list raises pageIndex and calls loadRegions again, which adds
        // any returned rows after the existing ones.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;

                loadRegions();
            }
        });

    }

    private void initTitleBar() {

        View titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleText.setVisibility(View.VISIBLE);
        titleBarHolder.titleText.setText("选择城市");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.head_colors);
    }

    private void loadRegions() {
        type = getIntent().getIntExtra("type", 0);
        String api;

        Map<String, String> map = new HashMap<>();

        // Example: type 1 with provinceId 5 sends provinceId=5 to API_GetProvinceOrCityList, while
        // type 0 with parentID 12 sends parentId=12 to common_get_regions; string concatenation
        // turns each int into text.
        if (type == 1) {
            api = getApi(ApiUrlUtil.getShopBaseUrl(), R.string.API_GetProvinceOrCityList);
            provinceId = getIntent().getIntExtra("provinceId", 0);
            map.put("provinceId", provinceId + "");

        } else {
            api = getApi(AppConfig.getShopGateWayHost(), R.string.common_get_regions);
            parentId = getIntent().getIntExtra("parentID", 0);
            map.put("parentId", parentId + "");
        }

        doGetFormRequest(api, map, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {

                try {
                    int errorCode = Integer.parseInt(response.code);
                    // Only code 10000 fills the list. Any other code leaves it unchanged, and
                    // neither onRefreshSuccess nor onRefreshFail runs. A non-numeric code or
                    // unparseable region data throws, and the catch below reports onRefreshFail.
                    if (errorCode == 10000) {
                        JSONObject jsonObject = response.getJsonObject();
                        // Rows come from the regionInfos field of the response object and are
                        // appended after any rows already in regions.
                        List<Region> regionList = JSON.parseArray(jsonObject.optString("regionInfos"), Region.class);
                        regions.addAll(regionList);
                        onRefreshSuccess();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onRefreshFail();
                }
            }

            @Override
            public void failed(int failCode, String message) {
                showToast(message);
                onRefreshFail();
            }
        });
    }

    private void loadSubRegions() {
        Map<String, String> map = new HashMap<>();
        // The tapped city's id becomes the parent for the next level, sent to the same gateway
        // endpoint the non-type-1 list uses.
        map.put("parentId", cityId + "");
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.common_get_regions), map, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {

                try {
                    int errorCode = Integer.parseInt(response.code);
                    if (errorCode == 10000) {
                        JSONObject jsonObject = response.getJsonObject();
                        List<Region> regionList = JSON.parseArray(jsonObject.optString("regionInfos"), Region.class);
                        // Example: if the city has 3 districts, the response's data array is
                        // passed on as JSON text in "Data" and the district screen opens. With 0
                        // districts this screen finishes at once and puts the city name in both
                        // "city" and "area".
                        if (regionList.size() > 0) {
                            Intent intent = new Intent(SelectCityActivity.this, SelectAreaActivity.class);
                            intent.putExtra("Data", response.rawJson.optJSONArray("data").toString());
                            intent.putExtra("parentID", cityId);
                            startActivityForResult(intent, 3008);
                            AppLog.i("city", cityName);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("city", cityName);
                            intent.putExtra("area", cityName);
                            intent.putExtra("cityID", cityId);
                            setResult(RESULT_OK, intent);
                            finishTransparent();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int failCode, String message) {
                showToast(message);
                onRefreshFail();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from request 3008 is handled; any other result leaves this screen open
        // on the city list. The reply combines cityName and cityId from the earlier tap with the
        // district's "area".
        if (resultCode == RESULT_OK && requestCode == 3008) {
            areaName = data.getStringExtra("area");
            Intent intent = new Intent();
            intent.putExtra("city", cityName);
            intent.putExtra("area", areaName);
            intent.putExtra("cityID", cityId);
            setResult(RESULT_OK, intent);
            finishTransparent();
        }

    }

    @Override
    public void onRetryRequest() {

        // Resets paging, clears the rows and redraws them before reloading, so the fresh response
        // is not appended to stale rows; isRefresh is an inherited flag.
        pageIndex = 1;
        isRefresh = true;
        regions.clear();
        baseQuickAdapter.notifyDataSetChanged();

        loadRegions();
    }

}
