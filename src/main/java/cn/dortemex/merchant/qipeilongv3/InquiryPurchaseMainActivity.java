/*
 * Hosts the purchase home as a bottom tab bar over a NoViewPager: an optional customer-service
 * tab, then the shopping cart, then the purchase orders. The starting tab comes from the
 * router-injected type extra or from the index extra. initTabs shifts that index down by one when
 * the service tab is hidden, so that positions still line up. Clicking the service tab opens
 * customer service through the inherited contactService instead of switching pages, and the title
 * follows the selected page.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryPurchaseTabAdapter;
import cn.dortemex.merchant.qipeilongv3.fragment.InquiryOrderFragment;
import cn.dortemex.merchant.qipeilongv3.model.InquiryTabModel;
import cn.dortemex.merchant.shoppingcart.ShoppingCartFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽配龙询价采购主页
 */
public class InquiryPurchaseMainActivity extends BaseQPLKefuActivity {
    String type;

    private TitleBarHolder titleBar;
    private int currentTabIndex;
    private List<InquiryTabModel> tabItems;
    private NoViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so the page code is already in place for anything the
        // parent does during its own creation.
        this.pageCode = "/qpl/main";

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_purchase_main);
        // Injects type from the intent; this must come before initCurrentTabIndex, which reads it.
        RouterHelper.inject(this);
        // The title bar must exist before initTabs, which may set its title text.
        initTitleBar();

        initCurrentTabIndex();
        initTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Recomputes the tab and rebuilds the pager on each new intent. type is not injected again
        // here, so the value from creation still applies.
        initCurrentTabIndex();
        initTabs();
    }

    private void initCurrentTabIndex() {
        // Indices assume the service tab sits at 0. shopCart gives 1, purchase gives 2, and
        // anything else uses the index extra with a default of 2, the purchase orders tab.
        if (TextUtils.equals(type, "shopCart")) {
            currentTabIndex = 1;
        } else if (TextUtils.equals(type, "purchase")) {
            currentTabIndex = 2;
        } else {
            currentTabIndex = getIntent().getIntExtra("index", 2);
        }
    }

    private void initTabs() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        viewPager = (NoViewPager) findViewById(R.id.viewPager);

        List<Fragment> fragments = new ArrayList<>();
        tabItems = new ArrayList<>();
        if (DebugConfig.showCustomerService) {
            // A blank fragment fills the service slot so that pager positions match tab positions;
            // clicking that tab opens the service instead of showing this page.
            fragments.add(new Fragment());
            tabItems.add(new InquiryTabModel("客服", R.drawable.icon_qpl_kefu, R.drawable.icon_qpl_kefu));
        } else {
            // Without the service tab every page moves one place left; for example, shopCart's 1
            // becomes 0 and the default 2 becomes 1.
            currentTabIndex--;
            if (currentTabIndex == 0) {
                // Setting a fresh pager to item 0 does not call onPageSelected, so the cart title
                // is set directly here.
                titleBar.titleView.setText("购物车");
            }
        }

        fragments.add(new ShoppingCartFragment());
        tabItems.add(new InquiryTabModel("购物车", R.drawable.icon_qpl_cart_blue, R.drawable.icon_qpl_cart));

        fragments.add(new InquiryOrderFragment());
        tabItems.add(new InquiryTabModel("采购单", R.drawable.icon_qpl_purchase_blue, R.drawable.icon_qpl_purchase));


        InquiryPurchaseTabAdapter tabAdapter = new InquiryPurchaseTabAdapter(tabItems);
        // The lambda passes the typed adapter along so the click handler can update which tab is
        // highlighted.
        tabAdapter.setOnItemClickListener((quickAdapter, view, position) -> onTabItemClick(tabAdapter, quickAdapter, view, position));
        // 底部 tab 不可纵向滚动
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, tabItems.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(tabAdapter);

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Titles come from the tab list, so the page at position i is labelled with tab
                // i's name.
                titleBar.titleView.setText(tabItems.get(i).getName());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps every page alive, so switching tabs does not recreate the cart or order fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The highlight and the pager are both set to the same index, because selecting a page
        // does not update the tab adapter on its own.
        tabAdapter.setCurrentIndex(currentTabIndex);
        viewPager.setCurrentItem(currentTabIndex);
    }

    private void onTabItemClick(InquiryPurchaseTabAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        // When the service tab is shown, position 0 opens the service and leaves the current page
        // and highlight unchanged.
        if (position == 0) {
            if (DebugConfig.showCustomerService) {
                contactService(0);
                return;
            }
            onClickTrack("tab_click", "汽配龙 - tab - 客服");
        } else if (position == 1) {
            onClickTrack("tab_click", "汽配龙 - tab - 购物车");
        }
        // Positions other than 0 and 1 are not tracked and only switch the page and highlight.
        viewPager.setCurrentItem(position);
        adapter.setCurrentIndex(position);
        // A full refresh redraws every tab, so the old highlight is cleared and the new one is
        // shown.
        adapter.notifyDataSetChanged();
    }

    //初始化顶部导航栏
    private void initTitleBar() {
        View viewTitleBarRef = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(viewTitleBarRef);
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }

    //返回按钮点击事件
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public String getTrackUrl() {
        return "/qpl/home";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
