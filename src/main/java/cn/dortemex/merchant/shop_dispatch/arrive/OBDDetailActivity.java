/*
 * Shows an HTML report, passed in the intent extra "html", in an embedded AgentWebX5 web view
 * inside webContainer. onCreate injects the annotated view, sets up the title bar and then loads
 * the markup, so webContainer is bound before the web view is attached to it.
 */
package cn.dortemex.merchant.shop_dispatch.arrive;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;

import com.just.agentwebX5.AgentWebX5;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.lib.util.android.UiHelper;

public class OBDDetailActivity extends BaseActivity {
    @ViewInject(R.id.container)
    LinearLayout webContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd_detail);
        ViewUtils.inject(this);
        initTitleBar();
        // A missing "html" key yields an empty string, which loads a blank page.
        String html = getIntent().getExtras().getString("html", "");
        loadWebPage(html);
    }

    private void loadWebPage(String html) {
        // go(null) builds the web view without loading a URL. The content comes from the
        // loadDataWithBaseURL call below.
        AgentWebX5 webX5 = AgentWebX5.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setSecutityType(AgentWebX5.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(null);

        // The wide viewport, overview mode and zoom controls let the user pinch and pan a report
        // laid out wider than the screen.
        webX5.getWebSettings().getWebSettings().setUseWideViewPort(true);
        webX5.getWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        webX5.getWebSettings().getWebSettings().setBuiltInZoomControls(true);
        webX5.getWebSettings().getWebSettings().setDisplayZoomControls(true);
        webX5.getWebSettings().getWebSettings().setSupportZoom(true);
        // Sets the text zoom to 150 percent of the default size.
        webX5.getWebSettings().getWebSettings().setTextZoom(150);
        // The null base URL means relative links in the HTML have no origin to resolve against.
        webX5.getLoader().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        final TitleBarHolder holder = new TitleBarHolder(titleBar);
        holder.titleView.setText("OBD报告查看");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes first, then applies the alpha transition from UiHelper to the closing
                // screen.
                OBDDetailActivity.this.finish();

                UiHelper.alphaFinishTransparent(OBDDetailActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setTitleBarColor(holder.titleBarLayout, R.color.head_colors);
    }

    @Override
    public void userDoInUI(int requestType, Object resultObject, HttpRequest2 error, BaseActivity.ResponseResult rmp) {

    }
}
