/*
 * Loads an H5 page through EwSdk and hosts it in an EwViewFragment. A caller runs preLoad(url),
 * whose callbacks are posted to the UI thread with runOnUiThread. On success they build an
 * argument Bundle from the SDK config and the intent and add the fragment; on failure they show a
 * toast. onCreate appends a timestamp and hash to the shared PerformanceMonitor instanceId, which
 * the Bundle then carries. Once the fragment exists, the back key is routed either to a registered
 * INativeBackListener or to the fragment.
 */
package com.dortemex.android.business.web.main.ew

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import cn.DorteMex.bridge.preload.PreLoadMonitor
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity
import cn.DorteMex.bridge.preload.ew.EwProduct
import cn.DorteMex.ew.arch.EwSdk
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.web.main.h5.R
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.web.inter.INativeBackListener
import java.text.SimpleDateFormat
import java.util.Date
import cn.DorteMex.ew.util.EwLog

/**
 * 容器化基类 Activity
 */
open class BaseEWActivity : TuhuShopBaseActivity() {
    /**
     * When set, it takes every back press once the fragment exists, ahead of the fragment's own
     * handling.
     */
    var onKeyDownListener: INativeBackListener? = null // back 监听事件
        private set
    /**
     * It stays null until showFragment runs, and while it is null onKeyDown falls through to the
     * default back handling.
     */
    private var fragment: EwViewFragment? = null
    var pageId: String? = null

    fun addOnKeyDownListener(listener: INativeBackListener?) {
        onKeyDownListener = listener
    }

    /**
     * Subclasses may return another layout, but that layout must contain fl_container for
     * showFragment.
     */
    open fun getLayoutId(): Int {
        return R.layout.activity_ew_view_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initInstanceId()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 判断是否是 back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // isFirstBack lives in the companion object, so only the first back press in the
            // process, across all instances of this class, goes to finishTransparent. Later
            // presses use the branches below.
            if (isFirstBack) {
                finishTransparent()
                isFirstBack = false
                return true
            } else {
                // 如果 fragment 不为空
                if (fragment != null) {
                    if (onKeyDownListener != null) {
                        onKeyDownListener?.backPressed()
                        return true
                    } else {
                        // The fragment's return value decides whether the key counts as handled.
                        return fragment!!.backAndFinishActivity()
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 生成当前页面的 instanceId：原 instanceId + 时间 + hashCode（超过 10 位时取后 10 位）
     * */
    private fun initInstanceId() {
        // This yields a 14-digit stamp running from year to second, formatted with the default
        // locale.
        val time = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        // 获得当前 activity 的 hashCode 的值
        val hashCode = hashCode().toString()
        var newHashCode: String
        // Only the last 10 characters are kept. For example, a hash string of -1234567890 (11
        // characters) becomes 1234567890, which drops the sign.
        newHashCode = if (TextUtils.isEmpty(hashCode) || hashCode.length <= 10) {
            hashCode
        } else {
            hashCode.substring(hashCode.length - 10, hashCode.length)
        }
        // The new parts are appended to whatever id is already stored, so each created activity
        // makes the id longer instead of replacing it.
        PerformanceMonitor.getInstance().instanceId =
            PerformanceMonitor.getInstance().instanceId + time + newHashCode
    }

    /**
     * 加载缓存的方法
     */
    fun preLoad(url: String) {
        PerformanceMonitor.getInstance().openPageTime = System.currentTimeMillis()
        EwSdk.getInstance().preLoadCheck(url, object : PreLoadMonitor() {
            override fun onLoadTypeChange(loadType: String?) {
                TODO("Not yet implemented")
            }

            override fun onFailed(error: String) {
                EwLog.e(
                    "BaseEWActivity preLoad onFailed error $error threadName = ${Thread.currentThread().name}"
                )
                // Both callbacks post to the UI thread because the toast and the fragment
                // transaction must run there.
                this@BaseEWActivity.runOnUiThread {
                    showLoadFailed(this@BaseEWActivity)
                }
            }

            override fun onComplete(data: String?, canumeLocal: Boolean) {
                this@BaseEWActivity.runOnUiThread {
                    showPage(this@BaseEWActivity, url)
                }
            }
        })
    }

    private fun showPage(activity: BaseEWActivity, url: String) {
        val config: WebViewPlusConfigEntity = EwSdk.getInstance().ewConfig
        val bundle = activity.buildBundle(config, url)
        activity.showFragment(bundle)
    }

    private fun buildBundle(config: WebViewPlusConfigEntity, url: String): Bundle {
        val bundle = Bundle()
        // 这里读取的是 容器化支持的配置文件
        val webViewPlusConfig = WebViewPlusConfigEntity()
        webViewPlusConfig.localPathUrl = config.localPathUrl
        webViewPlusConfig.localPath = config.localPath
        webViewPlusConfig.zipDownloadUrl = config.zipDownloadUrl
        webViewPlusConfig.zipMd5 = config.zipMd5

        webViewPlusConfig.h5Url = url
        webViewPlusConfig.zipLastModified = config.zipLastModified
        val configureMap: MutableMap<String, EwProduct> =
            if (ObjectUtil.checkNotNull(config.configureMap)) {
                // Copying the map keeps later changes to either map from reaching the other.
                HashMap(config.configureMap)
            } else {
                HashMap()
            }
        webViewPlusConfig.configureMap = configureMap
        // When the status is 0, only the flag is written. Otherwise, a product listed under the
        // exact url puts its zip url, zipLastModified and MD5 into the activity intent, and they
        // reach the Bundle through putAll below.
        if (EwSdk.getInstance().getEWCurrentStatus() == 0) {
            bundle.putBoolean("h5ResIsDefault", true) // 走默认
        } else {
            bundle.putBoolean("h5ResIsDefault", false)
            if (configureMap.containsKey(url)) {
                val ewProduct = configureMap[url] as EwProduct?
                if (ewProduct != null) {
                    intent.putExtra("h5ZipRemoteUrl", ewProduct.url)
                    intent.putExtra("h5UnzipedSize", ewProduct.zipLastModified)
                    intent.putExtra("h5ZipMD5", ewProduct.zipMd5)
                }
            }
        }
        bundle.putSerializable("WebViewPlusConfig", webViewPlusConfig)
        bundle.putString("localUrl", webViewPlusConfig.localPathUrl)
        // 容器化数据添加点
        bundle.putString("instanceId", PerformanceMonitor.getInstance().instanceId)
        // The intent extras are merged last, so any extra with the same key, such as instanceId or
        // localUrl, overrides the value set above.
        bundle.putAll(intent.extras)
        return bundle
    }

    private fun showLoadFailed(activity: BaseEWActivity) {
        activity.showToast("加载失败")
    }

    /**
     * If the manager already holds a fragment tagged comment, that fragment is reused and the new
     * bundle is discarded.
     */
    private fun showFragment(bundle: Bundle) {
        fragment = supportFragmentManager
            .findFragmentByTag("comment") as EwViewFragment?
        if (fragment == null) {
            fragment = EwViewFragment()
            if (!fragment!!.isAdded) {
                fragment!!.arguments = bundle
                // commitAllowingStateLoss lets the transaction go through even when the callback
                // arrives after onSaveInstanceState, but the transaction is then lost if the state
                // is restored.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, fragment!!, "comment")
                    .show(fragment!!)
                    .commitAllowingStateLoss()
            }
        }
    }

    companion object {
        /**
         * This flag is shared by every instance and is never reset in this class, so it stays true
         * only until the first back press handled here.
         */
        var isFirstBack = true
    }
}
