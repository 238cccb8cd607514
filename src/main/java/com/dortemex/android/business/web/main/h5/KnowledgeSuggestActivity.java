/*
 * Shows the suggestion-submission web page. createView binds the web view and progress bar, then
 * injects the route arguments. It builds the page URL from the environment and those arguments,
 * stores it in h5Url and clears isNeedBar. It then hides the title bar according to that flag.
 */
package com.dortemex.android.business.web.main.h5;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.util.LogUtils2;

/**
 * 反馈
 */
@Route(path = "/h5/knowledgeSuggest")
public class KnowledgeSuggestActivity extends BaseH5Activity {

    @Autowired(name = "value")
    public String mValue;

    @Autowired
    public String sourceFromCode;

    @Override
    public void createView() {
        mWebView = (LanHuBridgeWebView) findViewById(R.id.wb);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        // This must run before requestHasGuide, because the URL reads mValue and sourceFromCode
        // and would otherwise leave both parameters out.
        ARouter.getInstance().inject(this);
        requestHasGuide();
        // This comes after requestHasGuide because it reads the isNeedBar value set there.
        checkGuideIfNeeded();
    }

    /**
     * 设置二级页面url
     */
    private void requestHasGuide() {
        StringBuilder sb = new StringBuilder();
        sb.append(buildCarInfoJson());
        if (!TextUtils.isEmpty(mValue)) {
            sb.append("?value=").append(mValue);
        }

        if (!TextUtils.isEmpty(sourceFromCode)) {
            // The base URL has no "?", so one appears only when value was added. For example,
            // value "a" with source "b" gives "...submitSuggest?value=a&sourceFromCode=b", while
            // source "b" alone gives "...submitSuggest?sourceFromCode=b".
            if (sb.toString().contains("?")) {
                sb.append("&sourceFromCode=");
            } else {
                sb.append("?sourceFromCode=");
            }
            sb.append(sourceFromCode);
        }
        h5Url = sb.toString();
        // Because this is false, checkGuideIfNeeded always hides the title bar on this page.
        isNeedBar = false;
        LogUtils2.AppLog.e("KnowledgeSuggestActivity1 url = " + h5Url);
    }


    /**
     * 设置二级页面url
     */
    private String buildCarInfoJson() {
        String url;
        // A test build picks a host by envCode: exactly 49 gets the first host, 50 or above the
        // second, and anything lower the third. A non-test build always gets the production host.
        if (AppConfig.isTestEnv) {
            //测试
            if (AppConfig.envCode == 49) {
                url = "https://knowledgebase.test.example/h5/#/submitSuggest";
            } else if (AppConfig.envCode >= 50) {
                url = "https://knowledgebase-ut.example/h5/#/submitSuggest";
            } else {
                url = "https://kb.dev.example/h5/#/submitSuggest";
            }
        } else {
            //线上环境
            url = "https://knowledgebase.example/h5/#/submitSuggest";
        }
        return url;
    }


    protected void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);

        mTitleBarViewController = new TitleBarViews(view);


        if (!isNeedBar) {
            // Only the bar's container and divider are hidden; the status bar view below is still
            // colored white.
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
            mTitleBarViewController.lineView.setVisibility(View.GONE);
        }

        setTitleBarColor(mTitleBarViewController.statusBarView, R.color.th_color_white);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

}
