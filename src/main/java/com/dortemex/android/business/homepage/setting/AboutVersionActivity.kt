package com.dortemex.android.business.homepage.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.homepage.R
import com.dortemex.android.lib.util.android.AppInfo2
import com.dortemex.android.lib.util.DateUtil

class AboutVersionActivity : TuhuShopBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_version)
        initTitleBar()
        initView()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        TitleBarViews(findViewById(R.id.view_title_bar_ref)).run {
            titleView.text = "关于版本"
            backContainer.visibility=View.VISIBLE
            backContainer.setOnClickListener {
                finishTransparent()
            }
            setTitleBarColor(statusBarView, R.color.th_color_white)
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // The version name gets a V prefix, so a version name of 3.2.0 is shown as V3.2.0.
        findViewById<TextView>(R.id.tv_version_name).text = String.format("V%s", AppInfo2.getVersionName(this))
        val currentYear = DateUtil.getCurrentYear()
        findViewById<TextView>(R.id.tv_ICP_copy_right).run {
            text = "沪ICP备16032039号-25A >\n" +
                " 示例科技 版权所有" +
                "\nCopyright © 2011-$currentYear EXAMPLE. All rights reserved."
            setOnClickListener {
                RouterHelper.goActivityByRouterAndH5Url(this@AboutVersionActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery")
            }
        }
    }
}
