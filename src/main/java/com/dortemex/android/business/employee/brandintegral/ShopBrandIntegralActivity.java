/*
 * Lists the brands that sponsor point activities; the screen is reachable through the ARouter path
 * /businessEmployee/brandIntegral. onCreate sets up the title bar and the list, then requests
 * every brand. The callback appends the parsed brands and switches between the list and a no-data
 * text. Tapping a brand starts ShopBrandActivity with that brand object as the extra that activity
 * reads.
 */
package com.dortemex.android.business.employee.brandintegral;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.employee.exchange_gifts.adapter.IntegralBrandAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;

import java.util.ArrayList;
import java.util.List;

import decoration.SpaceItemDecoration;

@Route(path = "/businessEmployee/brandIntegral")
public class ShopBrandIntegralActivity extends TuhuShopBaseActivity {

    private RecyclerView recyclerView;
    private TextView mNoDataTextView;
    private ArrayList<IntegralBrand> brands;
    private IntegralBrandAdapter adapter;

    /**
     * Chooses between the no-data text and the list from the adapter's current data size. It is
     * called only after a successful load, so a failed load leaves both views' visibility
     * unchanged.
     */
    private void updateEmptyState() {
        if (adapter.getData().size() == 0) {
            mNoDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mNoDataTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parsed brands are appended to the existing list without clearing it first. The empty-state
     * check still runs when the parse yields nothing. On failure the message is only shown as a
     * toast.
     */
    private void onBrandsLoaded(Boolean success, String data) {
        if (success) {
            List<IntegralBrand> integralBrands = JSON.parseArray(data, IntegralBrand.class);
            if (integralBrands != null && integralBrands.size() > 0) {
                brands.addAll(integralBrands);
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        } else {
            showToast(data);
        }
    }

    /**
     * position indexes brands, the same list handed to the adapter. The brand goes as an object
     * extra, which ShopBrandActivity casts back in onCreate.
     */
    private void onBrandClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getBaseContext(), ShopBrandActivity.class);
        intent.putExtra("brand", brands.get(position));
        startActivity(intent);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews mTitleBarViews = new TitleBarViews(titleBarView);
        mTitleBarViews.titleView.setText("品牌商赞助积分活动介绍");
        mTitleBarViews.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
        });
        setTitleBarColor(mTitleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        mNoDataTextView = findViewById(R.id.tv_no_data);
        brands = new ArrayList<>();
        // brands is created here and shared with the adapter, so onBrandsLoaded changes it in
        // place and then notifies the adapter.
        adapter = new IntegralBrandAdapter(brands);
        // Vertical scrolling is turned off in this layout manager, so the RecyclerView itself
        // never scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter.setOnItemClickListener(this::onBrandClick);
        recyclerView.setAdapter(adapter);
    }

    protected void loadBrands() {
        BusinessEmployeeApi.getInstance().getAllBrands(this,true,true, this::onBrandsLoaded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand_integral);
        initTitleBar();
        initView();
        loadBrands();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理自己的逻辑
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
