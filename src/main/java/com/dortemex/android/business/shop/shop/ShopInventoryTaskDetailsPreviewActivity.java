/*
 * Shows a read-only list of inventory items handed over by the caller in the serializable
 * "shopInventoryTaskProList" extra. onCreate runs initView before initData: initView creates the
 * empty list and binds the adapter to it, and initData then copies the extra into that same list
 * and notifies the adapter. In the reverse order items would still be null when initData runs. The
 * back area in the title bar only finishes the screen.
 */
package com.dortemex.android.business.shop.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.ShopInventoryTaskProAdapter;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class ShopInventoryTaskDetailsPreviewActivity extends TuhuShopBaseActivity {

    private ListView listView;
    private List<ShopInventoryTaskPro> items;
    private ShopInventoryTaskProAdapter adapter;

    private void initTitleBar() {
        View tibleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(tibleBar);
        titleBarViews.titleView.setText("已盘点详情预览");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarViews.backButton.setImageResource(R.drawable.business_base_back_white);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_lanhu_head_colors);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_inventory_task_datails_preview);
        initView();
        initData();
    }

    protected void initData() {
        // The extra must be present, because addAll throws when it is given a null list.
        List<ShopInventoryTaskPro> list = (List<ShopInventoryTaskPro>) getIntent().getSerializableExtra("shopInventoryTaskProList");
        items.addAll(list);
        Logger2.e("shopInventoryTaskProList================" + items.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter holds this list object, so initData fills it in place and does not replace it.
     */
    protected void initView() {
        initTitleBar();
        listView = findViewById(R.id.listView);
        items = new ArrayList<>();
        adapter = new ShopInventoryTaskProAdapter(this, items);
        listView.setAdapter(adapter);
    }
}
