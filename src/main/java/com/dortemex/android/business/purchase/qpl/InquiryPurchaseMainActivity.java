/*
 * Hosts the purchase main screen: a bottom tab row and a pager showing customer service, shopping
 * cart and purchase-order pages. onCreate injects the route's type value, then resolveTabIndex
 * picks the starting tab and initView builds the tabs, fragments and title. onNewIntent repeats
 * those two steps. When customer service is disabled, its tab and placeholder page are left out,
 * so every index shifts down by one.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.fragment.PurchaseMainFragment;
import com.dortemex.android.business.purchase.qpl.adapter.InquiryPurchaseTabAdapter;
import com.dortemex.android.business.purchase.qpl.model.ItemIconModel;
import com.dortemex.android.business.purchase.shoppingcart.fragment.ShoppingCartFragment;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/qpl/main")
public class InquiryPurchaseMainActivity extends BaseQPLKefuActivity {

    private TitleBarViews titleBar;
    private NoViewPager viewPager;
    @Autowired(name = "type")
    String pageType;
    private int tabIndex;
    private List<ItemIconModel> tabItems;

    @Override
    public String getTrackUrl() {
        return "/qpl/home";
    }

    /**
     * Chooses the starting index for the layout that includes customer service: shopCart gives 1,
     * purchase gives 2, and anything else uses the index extra, defaulting to 2.
     */
    private void resolveTabIndex() {
        if (TextUtils.equals(this.pageType, "shopCart")) {
            tabIndex = 1;
        } else if (TextUtils.equals(this.pageType, "purchase")) {
            tabIndex = 2;
        } else {
            tabIndex = getIntent().getIntExtra("index", 2);
        }
    }

    /**
     * When customer service is enabled, position 0 opens the service chat through
     * contactService(0) and leaves the current page and tab highlight unchanged.
     */
    private void onTabClicked(
            InquiryPurchaseTabAdapter adapter, BaseQuickAdapter baseQuickAdapter, View v, int position) {
        if (position == 0) {//客服
            if (AppConfig.customerServiceEnabled) {
                contactService(0);
                return;
            } else {
                onClickTrack("tab_click", "汽配龙 - tab - 客服");
            }
        } else if (position == 1) {
            onClickTrack("tab_click", "汽配龙 - tab - 购物车");
        }
        // The pager and tab highlight move together, and then the adapter is refreshed so the
        // selected icon updates.
        viewPager.setCurrentItem(position);
        adapter.setCurrentIndex(position);
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleView);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> finishTransparent());
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        RecyclerView recycler = findViewById(R.id.recycler_main);
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> fragmentList = new ArrayList<>();
        tabItems = new ArrayList<>();
        if (AppConfig.customerServiceEnabled) {
            // An empty Fragment holds the customer service slot so the pager stays aligned with
            // the tab row.
            fragmentList.add(new Fragment());
            tabItems.add(new ItemIconModel("客服", R.drawable.icon_qpl_kefu, R.drawable.icon_qpl_kefu));
        } else {
            // Without the service tab every index shifts down, so shopCart becomes 0 and purchase
            // becomes 1. resolveTabIndex must run before each initView, or the decrement would
            // apply again to an already shifted value.
            tabIndex--;
            if (tabIndex == 0) {
                // The listener below only reacts to page changes, so the title for starting page 0
                // is set here.
                titleBar.titleView.setText("购物车");
            }
        }

        fragmentList.add(new ShoppingCartFragment());
        tabItems.add(new ItemIconModel("购物车", R.drawable.icon_qpl_cart_blue, R.drawable.icon_qpl_cart));
        fragmentList.add(new PurchaseMainFragment());
        tabItems.add(new ItemIconModel("采购单", R.drawable.icon_qpl_purchase_blue, R.drawable.icon_qpl_purchase));
        InquiryPurchaseTabAdapter tabAdapter = new InquiryPurchaseTabAdapter(tabItems);
        tabAdapter.setOnItemClickListener((adapter, v, position) -> onTabClicked(tabAdapter, adapter, v, position));
        // One column per tab puts all tabs in a single row, and vertical scrolling is turned off.
        recycler.setLayoutManager(new GridLayoutManager(this, tabItems.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler.setAdapter(tabAdapter);
        CustomFragmentPagerAdapter viewPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Titles follow the tab names; for example, moving to page 1 with the service tab
                // present shows 购物车.
                titleBar.titleView.setText(tabItems.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeping every page in memory means switching tabs does not recreate the cart or purchase
        // fragments.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabAdapter.setCurrentIndex(tabIndex);
        viewPager.setCurrentItem(tabIndex);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        pageCode = "/qpl/main";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_purchase_main);
        // Injection fills pageType and must come before resolveTabIndex. initTitleBar must come
        // before initView, which writes the title text.
        RouterHelper.inject(this);
        initTitleBar();
        resolveTabIndex();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the tabs, fragments and pager adapter from scratch for the new launch.
        resolveTabIndex();
        initView();
    }
}
