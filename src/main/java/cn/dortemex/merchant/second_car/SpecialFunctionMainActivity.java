/*
 * Shows the user's workbench entries in a two-column grid, parsed from a JSON list held by
 * LoginManager, and opens SecondCheckWebActivity with an entry's URL when it is tapped. When there
 * is exactly one entry and its URL is not empty, that page opens without a tap. The title bar's
 * right button logs out. The activity is registered on EventBus from onCreate to onDestroy, so a
 * FinishEvent, such as the one the web screen posts after its own logout, closes it.
 */
package cn.dortemex.merchant.second_car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.adapter.RoleAdapter;
import com.dortemex.android.business.login.login.model.LoginNavigateInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.event.FinishEvent;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SpecialFunctionMainActivity extends BaseV2Activity {

  private RecyclerView roleListView;

  /**
   * Replaced by the parsed list, which can be null. Click positions index into it, so it must stay
   * the same list the adapter shows.
   */
  private List<LoginNavigateInfo> navigateInfos = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_second_car_main);
    roleListView = findViewById(R.id.rv_role_list);
    ARouter.getInstance().inject(this);

    requestHasGuide();
    checkGuideIfNeeded();
    // Paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);
  }


  /**
   * Example: a parsed list with one entry whose url is U shows that entry and starts the web
   * screen with URL=U. With two entries, or a single entry with an empty url, it waits for a tap.
   */
  private void checkGuideIfNeeded() {
    roleListView.setLayoutManager(new GridLayoutManager(this, 2));

    RoleAdapter adapter = new RoleAdapter();
    roleListView.setAdapter(adapter);
    adapter.setOnItemClickListener(this::onRoleClick);
    navigateInfos = JSON.parseArray(LoginManager.getInstance().getSystemNavigateListStr(), LoginNavigateInfo.class);
    adapter.setNewData(navigateInfos);
    //如果只有一个工作台
    if (navigateInfos != null && navigateInfos.size() == 1) {
      String url = navigateInfos.get(0).getUrl();
      if (!TextUtils.isEmpty(url)) {

        Intent intent = new Intent(this, SecondCheckWebActivity.class);
        intent.putExtra("URL", navigateInfos.get(0).getUrl());
        startActivity(intent);
        openTransparent();
      }
    }

  }

  /**
   * position comes from the adapter, whose data is navigateInfos, so the index matches. An entry
   * with an empty url does nothing.
   */
  private void onRoleClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

    String url = navigateInfos.get(position).getUrl();
    if (!TextUtils.isEmpty(url)) {

      Intent intent = new Intent(this, SecondCheckWebActivity.class);
      intent.putExtra("URL", navigateInfos.get(position).getUrl());
      startActivity(intent);
      openTransparent();
    }

  }

  private void requestHasGuide() {
    View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
    MessageInboxViewHolder mTitleBarViewController = new MessageInboxViewHolder(titleBarView);
    mTitleBarViewController.titleText.setText("工作台");
    mTitleBarViewController.rightButton.setVisibility(View.VISIBLE);
    mTitleBarViewController.rightButton.setText("退出");
    mTitleBarViewController.rightButton.setOnClickListener(this::onExitClick);
    setTitleBarColor(mTitleBarViewController.titleBar, R.color.th_color_white);
  }


  private void onExitClick(View v) {
    logout2();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Same logout as the web screen's appQuit but posts no FinishEvent, since this activity finishes
   * itself.
   */
  private void logout2() {

    THServiceManager.get(ILoginDispatch.class).logout(this, new ILoginCallback() {
      @Override
      public void success() {
        LoginManager.getInstance().clearAll(false);
        RouterNavigation router = new RouterNavigation(SpecialFunctionMainActivity.this, "/login/selectUserType");
        router.setFlag(SpecialFunctionMainActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Router.goActivityByRouterNavigation(router);
        showToast("退出成功");

        finishTransparent();
      }

      @Override
      public void failed(int i, String s, String s1) {
        showToast(s);
      }
    });
  }

  /**
   * Any posted FinishEvent closes this screen while it is registered.
   */
  @Subscribe
  public void onFinishvent(FinishEvent finishEvent) {
    finish();
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
