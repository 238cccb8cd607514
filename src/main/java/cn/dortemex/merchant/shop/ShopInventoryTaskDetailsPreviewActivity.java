/*
 * Shows a list of counted inventory items handed over by the calling screen. onCreate first
 * creates the adapter over an empty list, then requestHasGuide copies the items from the
 * serializable extra into that same list and notifies the adapter, so the two calls must run in
 * this order. The back button only closes the screen.
 */
package cn.dortemex.merchant.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.adapter.PreviewTaskAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.model.ShopInventoryTaskPro;
import com.dortemex.android.midlib.lanhu.net.http.HttpRequest2;

import java.util.ArrayList;
import java.util.List;

public class ShopInventoryTaskDetailsPreviewActivity extends BaseActivity {


    private ListView listView;
    private List<ShopInventoryTaskPro> tasks;
    private PreviewTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_inventory_task_datails_preview);
        checkGuideIfNeeded();
        requestHasGuide();
    }



    /**
     * tasks is passed to the adapter here while still empty and is filled in requestHasGuide.
     */
    @Override
    protected void checkGuideIfNeeded() {
        initTitleBar();
        listView = findViewById(R.id.listView);
        tasks = new ArrayList<>();
        adapter = new PreviewTaskAdapter(this, tasks);
        listView.setAdapter(adapter);

    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View head = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(head);
        viewHolder.titleView.setText("已盘点详情预览");
        viewHolder.backLayout.setVisibility(View.VISIBLE);
        viewHolder.backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                UiHelper.finishTransparent(ShopInventoryTaskDetailsPreviewActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        viewHolder.backImage.setImageResource(R.drawable.back_white);

        setTitleBarColor(viewHolder.titleBar, R.color.th_lanhu_head_colors);
    }


    @Override
    protected void requestHasGuide() {

        // The caller must put the list in the intent under the key shopInventoryTaskProList.
        final List<ShopInventoryTaskPro> shopInventoryTaskProList = (List<ShopInventoryTaskPro>) getIntent().getSerializableExtra("shopInventoryTaskProList");
        tasks.addAll(shopInventoryTaskProList);
        LogUtils2.AppLog.e("shopInventoryTaskProList================" + tasks.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void userDoInUI(int reqCode, Object pram, HttpRequest2 mHttp, ResponseResult rs) {
        switch (reqCode) {
            case 1000:
                if (mHttp.isSuccess()) {
                    rs.data.optInt("Code");
                }

                break;

            default:
                break;
        }
    }

}
