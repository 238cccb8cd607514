/*
 * Shows the shopping cart page: a ViewPager holding a single ShoppingCartFragment, under a title
 * bar with a back button.
 */
package cn.dortemex.merchant.shoppingcart;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.thbase.lanhu.adapter.ViewPagerFragmentAdapter;

import java.util.ArrayList;

public class ShoppingCartListActivity extends BaseV2Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so it is already set when the base class's onCreate runs.
    pageCode = "/qpl/shop/cart";
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shopping_cart_list);
    ViewPager viewPager = findViewById(R.id.viewPager);
    ArrayList<Fragment> datas = new ArrayList<>();
    datas.add(new ShoppingCartFragment());
    viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), datas));
    // With only one fragment, index 0 is the only valid page.
    viewPager.setCurrentItem(0);
    initTitleBar();
  }

  /**
   * Binds the included title bar view, shows the title and back button, and gives the bar a white
   * background.
   */
  private void initTitleBar() {
    View titleBar = findViewById(com.example.lib_dialog.R.id.view_title_bar_ref);
    TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
    titleBarHolder.titleText.setText("购物车");
    titleBarHolder.titleText.setVisibility(View.VISIBLE);

    titleBarHolder.backView.setVisibility(View.VISIBLE);
    titleBarHolder.backView.setOnClickListener(this::onBackClick);

    setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
  }

  /**
   * Closes the page with the fade transition and records the click for tracking.
   */
  private void onBackClick(View v) {
    finishWithAlphaTransparent();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

}
