/*
 * Shows a refreshable list of top-level regions fetched from the server. When a row is tapped, it
 * opens SelectCityActivity for the next level. It then passes that screen's result back to its own
 * caller with the chosen province added. The integer extra "type" picks the endpoint and request
 * key, and also which id extras are sent to the child screen. The regions list is shared by the
 * network callback, the click handler and onRetryRequest, and request code 3008 ties
 * startActivityForResult to onActivityResult.
 */
package cn.dortemex.merchant.pay.alipayfacetofacepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省份 Activity
 */
public class SelectProvinceActivity extends BaseListActivity {
    /**
     * Set from the tapped row, so when the child screen returns it holds the last province
     * clicked.
     */
    private String      provinceName ;
    /**
     * The city and area names are copied from the child's result only to be forwarded to this
     * screen's caller.
     */
    private String      cityName ;
    private String      areaName ;
    /**
     * Read again from the launching intent on every load. A value of 1 selects the city-list API
     * and the provinceId extras. Any other value, including 0 when the extra is absent, selects
     * the regions API and parentID.
     */
    private int         type;
    /**
     * Backing data for the adapter and the source for lookups by clicked position. Each successful
     * load appends to it, and only onRetryRequest empties it.
     */
    ArrayList<Region> regions;
    /**
     * Assigned only when type is 1, so otherwise the ProvinceID extra returned to the caller is
     * null.
     */
    private String provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        // The title bar and views must exist before loadRegions, whose callbacks write to the list
        // and adapter.
        initTitleBar();
        initViews();
        loadRegions();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        baseQuickAdapter = new SelectRegionAdapter();
        initSwipeRefreshLayout(swipeRefreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRetryRequest();
            }
        });

        // Created before the first load so the success callback always has a list to append to.
        regions = new ArrayList<>();
        baseQuickAdapter.setNewData(regions);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped position in the base class's clickPosition and then redraws
                // every row before opening the next screen.
                clickPosition.setPosition(position);
                adapter.notifyDataSetChanged();
                Region region = regions.get(position);
                provinceName=region.getRegionName();
                Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
                // For type 1 the child gets type and the row's province id, and this screen keeps
                // the row's region id as a string for its own result. Otherwise the child only
                // gets the region id as parentID.
                if(type==1){
                    intent.putExtra("type",type);
                    provinceId = String.valueOf(region.getRegionID());
                    intent.putExtra("provinceId",region.getProvinceId());
                }

                else
                    intent.putExtra("parentID", region.getRegionID());
                // 3008 must match the check in onActivityResult, or the child's selection is
                // dropped.
                startActivityForResult(intent, 3008);
                AppLog.i("province",provinceName);
            }
        });
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, new
            BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances pageIndex before requesting again; onRetryRequest sets it back to 1.
                ++pageIndex;
                loadRegions();
            }
        });
    }

    private void initTitleBar() {
        View view = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.titleView.setVisibility(View.VISIBLE);
        titleBarHolder.titleView.setText("选择省");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarHolder.titleBarLayout,R.color.head_colors);
    }

    private void loadRegions() {

         type = getIntent().getIntExtra("type",0);

        Map<String, String> bodyParams = new HashMap<>();
        String url;
        // Both branches ask for the root level by sending 0; only the parameter name and host
        // differ.
        if(type==1) {
            bodyParams.put("provinceId", "0");
            url = getApi(ApiUrlUtil.getShopBaseUrl(), R.string.API_GetProvinceOrCityList);
        }else {
            bodyParams.put("parentId", "0");
            url = getApi(AppConfig.getShopGateWayHost(), R.string.common_get_regions);
        }
        // Every path through both callbacks ends in onRefreshSuccess or onRefreshFail.
        doGetFormRequest(url, bodyParams, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                try {
                        // Results are appended, not replaced, so a refresh must clear the list
                        // first. A parse exception is printed and then reported through
                        // onRefreshFail.
                        List<Region> aCitys = JSON.parseArray(response.getJsonObject().optString("regionInfos"), Region.class);
                            regions.addAll(aCitys);
                    onRefreshSuccess();
                }catch (Exception e){
                    e.printStackTrace();
                    onRefreshFail();
                }
            }

            @Override
            public void failed(int errorCode, String errorMessage) {
                // The server's message is shown as a toast before the failure is reported.
                showToast(errorMessage);
                onRefreshFail();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a child that returns without RESULT_OK, leaves this screen
        // open.
        if(resultCode==RESULT_OK&&requestCode==3008){

             areaName = data.getStringExtra("area");
            cityName = data.getStringExtra("city");
            // cityID falls back to 0 when the child sets none.
            int cityID = data.getIntExtra("cityID",0);
            String formatRegionId = data.getStringExtra("RegionID");
            Intent intent = new Intent();

            // The caller receives the province name remembered from the click, plus the child's
            // city, area and ids unchanged.
            intent.putExtra("province",provinceName);
            intent.putExtra("city",cityName);
            intent.putExtra("area",areaName);
            intent.putExtra("cityID",cityID);
            intent.putExtra("RegionID",formatRegionId);
            intent.putExtra("ProvinceID",provinceId);

            setResult(RESULT_OK, intent);
            finishTransparent();
        }

    }

    @Override
    public void onRetryRequest() {
        // Pull-to-refresh ends up here. Paging goes back to 1 and the list is emptied and redrawn
        // at once, so old rows are not shown while the new request runs.
        pageIndex = 1;
        isRefresh = true;
        regions.clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadRegions();
    }


}
