/*
 * Holds one image as either a local path or a network address, with isNetUrl choosing which one
 * counts. getShowImageUrl falls back to the network address only when no local path is set and the
 * flag is on. equals and hashCode compare whichever address the flag selects.
 */
package com.dortemex.flutter.thf_libbase_plugin

import android.text.TextUtils
import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel
import java.io.Serializable

class ShopServiceApplyImg : Serializable, IViewPicAbstractModel {
    /**
     * 网络图片地址
     */
    private var netUrl: String? = null
    private var isNetUrl = false

    /**
     * 本地的图片地址
     */
    private var url: String? = null

    var type: String? = null
    override fun getTitle(): String? {
        return ""
    }

    override fun getDisplayName(): String? {
        return ""
    }

    // 需要显示的是哪个图片的地址，本地的还是网络的
    override fun getShowImageUrl(): String? {
        // Example: url null, isNetUrl true and netUrl set gives netUrl; a non-empty url gives url
        // even when the flag is true.
        return if (TextUtils.isEmpty(url) && isNetUrl) {
            netUrl
        } else url
    }

    fun getNetUrl(): String {
        return netUrl!!
    }

    override fun setNetUrl(netUrl: String?) {
        this.netUrl = netUrl
    }

    override fun isNetUrl(): Boolean {
        return isNetUrl
    }

    override fun setNetUrl(isNetUrl: Boolean) {
        this.isNetUrl = isNetUrl
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other is ShopServiceApplyImg) {
            try {
                if (isNetUrl() != other.isNetUrl()) {
                    return false
                }
                return if (isNetUrl()) {
                    getNetUrl() == other.getNetUrl()
                } else {
                    getUrl() == other.getUrl()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A null selected address makes the !! getter throw, so the comparison falls back
                // to identity.
                return super.equals(other)
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val key = if (isNetUrl) netUrl else url
        // A null key falls back to the identity hash, in line with the identity fallback in
        // equals.
        return key?.hashCode() ?: System.identityHashCode(this)
    }

    override fun getUrl(): String {
        return url!!
    }

    fun setUrl(url: String?) {
        this.url = url
    }
}
