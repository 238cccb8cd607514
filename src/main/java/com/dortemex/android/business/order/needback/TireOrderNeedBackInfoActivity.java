/*
 * Hosts a two-tab pager for tire-order return info, where a segment control and a ViewPager stay
 * in step and each tab is a fragment that may own a PhotoUtil. On creation it binds views, wires
 * listeners, and fetches the shop's return address over HTTP. The raw response is cached in MMKV
 * under BACK_ADDRESS and loaded into a shared ShopBackAddressDialog, which the question button
 * also shows. Photo-picker activity results and granted permissions go to the PhotoUtil of
 * whichever tab is currently selected.
 */
package com.dortemex.android.business.order.needback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import alertdialog.ShopBackAddressDialog;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.model.ContactInfoModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.widgets.SegmentControl;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TireOrderNeedBackInfoActivity extends TuhuShopBaseActivity {

  private FrameLayout backLayout;
  public View status_bar;
  private SegmentControl segmentControl;
  private ViewPager pager;
  private TireOrderNeedBackFastFragment firstTabFragment;
  private NeedBackListFragment secondTabFragment;

  /**
   * Shared by the address fetch and the question button. It is created lazily by whichever of
   * showAddressDialog or showQuestionDialog runs first, and that call also fixes its close
   * handler.
   */
  private ShopBackAddressDialog addressDialog;
  private ButtonBgUi questionButton;

  /**
   * Fetched in onCreate before listeners are wired; hideInputWindow dereferences it without a null
   * check.
   */
  private InputMethodManager inputMethodManager;

  /** 获取门店回寄地址并填充弹窗 */
  private void requestShopInfo() {
    HashMap<String, String> map = new HashMap<>(1);
    // When the order service is absent, the map stays empty and the request is sent with no
    // shopId.
    if (THServiceManager.get(IBusinessOrderService.class) != null) {
      map.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
    }

    // An app channel of 1 selects the alternate shop-info resource string; both strings resolve
    // against the shop gateway host.
    THHttpPlatFormRequest.builder(
                    this,
                    AppConfig.getInstance().getAppChannel() == 1
                        ? getApi(HostConfig.getShopGateWayHost(), R.string.business_order_get_shop_info_lan_hu)
                        : getApi(HostConfig.getShopGateWayHost(), R.string.business_order_get_shop_info))
            .params(map)
            .response(
                    new THHttpPlatFormResponse<String>() {
                      @Override
                      public void failed(int code, String message, String exception) {
                        showToast(message);
                      }

                      @Override
                      public void success(String result) {
                        // The raw JSON body is stored before parsing, so the cache holds the
                        // response even if the parse that follows throws.
                        MmkvStore.setString(TireOrderNeedBackInfoActivity.this, "BACK_ADDRESS", result);
                        showAddressDialog(result);
                      }
                    })
            .build()
            .get();
  }

  @SensorsDataInstrumented
  private void onAddressDialogClose(View view) {
    addressDialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @SensorsDataInstrumented
  private void onQuestionDialogClose(View view) {
    addressDialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
  /**
   * Only fills the dialog's text fields from the parsed ContactInfoModel and never calls show, so
   * the data waits until showQuestionDialog displays the dialog.
   */
  private void showAddressDialog(String result) {
    if (addressDialog == null) {
      addressDialog =
          new ShopBackAddressDialog(
              this, R.style.AlertDialogStyle,
              this::onAddressDialogClose);
    }
    ContactInfoModel contactInfoModel = JSON.parseObject(result, ContactInfoModel.class);
    addressDialog.setText(
            contactInfoModel.getEmployeeName(),
            contactInfoModel.getResponsiblePersonTel(),
            contactInfoModel.getAddress(),
            contactInfoModel.getContact(),
            contactInfoModel.getTelephone());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView looks up views, and initView must run before
    // initListener uses them.
    setContentView(R.layout.tire_order_need_back_info_activty);
    initView();
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    initListener();
    requestShopInfo();
    setTitleBarColor(status_bar, R.color.th_color_white);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initListener() {
    backLayout.setOnTouchListener(new DownColorTouchListener("#30171a25"));
    List<Fragment> fragments = new ArrayList<>();
    // After the activity is recreated, the FragmentManager already holds the tab fragments.
    // Reusing them keeps these fields pointing at the instances the pager actually shows, which is
    // what the photo forwarding below relies on.
    firstTabFragment = findRestoredFragment(TireOrderNeedBackFastFragment.class);
    secondTabFragment = findRestoredFragment(NeedBackListFragment.class);
    fragments.add(firstTabFragment != null ? firstTabFragment : (firstTabFragment = new TireOrderNeedBackFastFragment()));
    fragments.add(secondTabFragment != null ? secondTabFragment : (secondTabFragment = new NeedBackListFragment()));

    pager.setAdapter(new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    segmentControl.setOnSegmentControlClickListener(this::selectPage);
    // Swipes update the segment control, while taps on it go through selectPage, so the two
    // indices stay aligned in both directions.
    pager.addOnPageChangeListener(
        new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            super.onPageSelected(position);
            segmentControl.setCurrentIndex(position);
          }
        });
    backLayout.setOnClickListener(this::onBackClicked);
    questionButton.setOnClickListener(
        v -> {
          showQuestionDialog();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
  }

  private void selectPage(int current) {
    hideInputWindow();
    pager.setCurrentItem(current);
  }

  /**
   * Returns the first attached fragment that passes isInstance, or null when none does; because of
   * that check, a subclass of the requested type also matches.
   */
  private <T extends Fragment> T findRestoredFragment(Class<T> type) {
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    return null;
  }

  @SensorsDataInstrumented
  private void onBackClicked(View view) {
    finishTransparent();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);

  }

  private void initView() {
    backLayout = this.findViewById(R.id.fl_back);
    segmentControl = this.findViewById(R.id.segmentControl);
    pager = this.findViewById(R.id.pager);
    status_bar = this.findViewById(R.id.status_bar);
    questionButton = this.findViewById(R.id.bt_question);
  }

  protected void showQuestionDialog() {
    if (addressDialog == null) {
      addressDialog =
          new ShopBackAddressDialog(
              this, R.style.AlertDialogStyle,
              this::onQuestionDialogClose);
    }
    // The isShowing check keeps repeated taps from calling show on a dialog that is already
    // visible.
    if (!addressDialog.isShowing()) {
      addressDialog.show();
    }
  }

  public void hideInputWindow() {
    // Skips the call when no view has focus, since there is then no window token to hide the
    // keyboard from.
    if (inputMethodManager.isActive() && getCurrentFocus() != null) {
      inputMethodManager.hideSoftInputFromWindow(
          getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request codes 8001 and 8002 are routed; other codes stop after super. Pager index 0
    // maps to the first tab and 1 to the second. If the selected tab has no PhotoUtil, the user
    // gets a retry toast instead.
    if (requestCode == 8001 || requestCode == 8002) {
      PhotoUtil photoUtil = null;
      if (pager.getCurrentItem() == 0) {
        if (firstTabFragment != null && firstTabFragment.photoUtil != null) {
          photoUtil = firstTabFragment.photoUtil;
        }
      }

      if (pager.getCurrentItem() == 1) {
        if (secondTabFragment != null && secondTabFragment.photoUtil != null) {
          photoUtil = secondTabFragment.photoUtil;
        }
      }
      if (photoUtil == null) {
        showToast("请重新打开当前页面重试!");
      } else {
        photoUtil.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A back press finishes with the transparent exit transition and still passes the event on to
    // super afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      UiHelper.finishTransparent(this);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void permissionAllowed(int requestCode, String[] perms) {
    super.permissionAllowed(requestCode, perms);
    // The grant reaches the selected tab's PhotoUtil only for request code 4. For any other code,
    // or when that tab has no PhotoUtil, nothing more happens after super.
    PhotoUtil photoUtil = null;
    if (pager.getCurrentItem() == 0) {
      photoUtil = firstTabFragment.photoUtil;
    } else if (pager.getCurrentItem() == 1) {
      photoUtil = secondTabFragment.photoUtil;
    }
    if (photoUtil == null) {
      return;
    }
    if (requestCode == 4) {
      photoUtil.onPermissionAllowed();
    }
  }
}
