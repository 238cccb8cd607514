/*
 * Home screen activity that supplies its layout to the RxBaseActivity base and looks up the pager
 * and bottom tab layout in initViews. initData sends a form-style GET to the shop gateway host, at
 * the path held in a string resource. A failed request shows its error text as a toast; a
 * successful response reaches the callback, which does nothing with it.
 */
package com.dortemex.android.business.homepage.activity;

import android.content.Context;
import android.view.View;

import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.bottomtab.BottomTabLayout;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.midlib.lanhu.base.RxBaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.DebugConfig;

import java.util.HashMap;

//首页
public class HomePageActivity extends RxBaseActivity  {

    @Override
    public int getLayoutId() {
        return R.layout.homepage_main_view;
    }

    @Override
    public void initViews(Context context, View view) {
        NoViewPager viewPager = findViewById(R.id.pager);
        BottomTabLayout bottomLayout = findViewById(R.id.bottomLayout);
    }

    @Override
    public void initData() {
        // The URL joins the gateway host from DebugConfig with the path in the string resource.
        // The request carries an empty parameter map.
        doGetFormRequest(getApi(DebugConfig.getShopGateWayHost(), R.string.get_app_function_v2),
                        new HashMap<String, String>(0), true, false,
                        new DownloadCallback() {
                            @Override
                            public void success(NetResponse result) {
                            }

                            @Override
                            public void failed(int err, String errStr) {
                                // Only errStr is shown to the user; the numeric err code is not
                                // displayed.
                                showToast(errStr);
                            }
                        });
    }

    @Override
    public void bindListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
