/*
 * Shopping cart screen registered at route "/qpl/shop/cart". It inflates a ViewPager that holds a
 * single ShoppingCartFragment with the cart content, and sets up a white title bar whose back
 * button closes the screen with finishWithAlphaTransparent.
 */
package com.dortemex.android.business.purchase.shoppingcart;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.shoppingcart.fragment.ShoppingCartFragment;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

@Route(path = "/qpl/shop/cart")
public class ShoppingCartListActivity extends TuhuShopBaseActivity {

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);

        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("购物车");
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageCode is set before super.onCreate, so the value is already in place while the base
        // activity's onCreate runs; it repeats the route path.
        pageCode = "/qpl/shop/cart";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_list);
        ViewPager viewPager = findViewById(R.id.viewPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The pager holds one page, so index 0 is the only valid current item.
        fragments.add(new ShoppingCartFragment());
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Runs after setContentView, because findViewById needs the inflated layout to find the
        // title bar.
        initTitleBar();
    }
}
