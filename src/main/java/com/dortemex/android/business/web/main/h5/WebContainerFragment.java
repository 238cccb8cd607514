/*
 * Builds a fragment that hosts a LanHuBridgeWebView at full size inside its container layout, set
 * up from its arguments bundle. newInstance puts the URL under "h5Url". createView reads that key
 * and the optional needToken, token and needZoom keys into BaseH5Fragment fields, then creates and
 * adds the view.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebSettings;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;

/**
 * web容器
 */
public class WebContainerFragment extends BaseH5Fragment {
  public static WebContainerFragment newInstance(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("h5Url", url);
    WebContainerFragment fragment = new WebContainerFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * The bundle is used as given, so it must carry "h5Url" along with any optional keys createView
   * reads.
   */
  public static WebContainerFragment newInstance(Bundle bundle) {
    WebContainerFragment fragment = new WebContainerFragment();
    fragment.setArguments(bundle);
    return fragment;
  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_common_h5_container;
  }

  @Override
  public void createView(BaseH5Fragment baseH5ActivityTest, View rootView) {
    h5Url = getArguments().getString("h5Url");
    // Absent keys leave the inherited needLogin and token values untouched.
    if(getArguments().containsKey("needToken")){
      needLogin = getArguments().getBoolean("needToken");
    }
    if(getArguments().containsKey("token")){
      token = getArguments().getString("token");
    }
    FrameLayout container = (FrameLayout) rootView.findViewById(R.id.fl_container);
    webView = new LanHuBridgeWebView(baseH5ActivityTest.getContext());
    // Zoom settings are applied only when needZoom is present and true.
    if (getArguments().containsKey("needZoom")) {
      if (getArguments().getBoolean("needZoom")) {
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
      }
    }
    webView.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
    container.addView(webView);
    progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
    // The shared title bar is always hidden in this container.
    rootView.findViewById(R.id.view_title_bar_ref).setVisibility(View.GONE);
  }
}
