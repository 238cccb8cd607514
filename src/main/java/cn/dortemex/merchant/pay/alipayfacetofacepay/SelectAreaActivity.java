/*
 * Shows a list of districts handed over by the calling screen and returns the one the user taps.
 * The caller passes the regions as a JSON array string in the "Data" extra, and initList parses it
 * into Region objects for the adapter's list. Tapping a row sets RESULT_OK with the region name in
 * the "area" extra and closes the screen. The back button closes it without calling setResult.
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
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.platform.widget.picker.model.Region;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseListActivity {
    ArrayList<Region> regions;
    private String dataJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_title_and_list);
        Intent intent = getIntent();
        // The extra may be absent; dataJson then stays null and the list stays empty.
        dataJson = intent.getStringExtra("Data");
        initTitleBar();
        initList();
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

                // Records the tapped position in the inherited clickPosition and redraws all rows
                // before the result is sent back.
                clickPosition.setPosition(position);
                adapter.notifyDataSetChanged();

                // The tapped Region is looked up in regions by adapter position, so regions must
                // hold the same rows in the same order as the displayed list.
                Region region = regions.get(position);
                Intent intent = new Intent();
                intent.putExtra("area", region.getRegionName());
                setResult(RESULT_OK, intent);
                finishTransparent();
            }
        });

        initRecycleView(recyclerView,new LinearLayoutManager(this),baseQuickAdapter,null);
        // If parsing yields at least one region, the rows are added and pull-to-refresh is turned
        // off. With an empty array the list stays empty and refresh stays enabled.
        if (dataJson!=null){
            List<Region> regionList = JSON.parseArray(dataJson, Region.class);
            if (regionList.size() > 0) {
                regions.addAll(regionList);
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    private void initTitleBar() {

        View titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleText.setVisibility(View.VISIBLE);
        titleBarHolder.titleText.setText("选择区县");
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

    @Override
    public void onRetryRequest() {


    }

}
