/*
 * Holds the app configuration returned by the gateway and writes it to MMKV under fixed keys,
 * first normalizing the SYPay version and download URL.
 */
package cn.dortemex.merchant.appconfig.model

import android.text.TextUtils

import cn.dortemex.merchant.R

import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.lib.util.MmkvStore

import java.io.Serializable

import logging.Logger2

class AppGlobalConfigModel : Serializable{

    /**
     * officialCustomerService
     * 服务热线
     */
    var hotlineCounseling: String = ""

    /**
     * extension
     * 分机号
     */
    var extension: String = ""

    /**
     * 商盟版本号
     */
    var syPayDeviceVersion: String = ""

    /**
     * 商盟下载链接
     */
    var syPayDeviceUrl: String = ""


    fun saveToLocal(){
        var version: Int = 0
        if (TextUtils.isEmpty(syPayDeviceVersion)) {
            version = 0
        } else {
            // Dashes are stripped before parsing, e.g. "1-01-15" becomes 10115. A non-numeric
            // value throws here, before anything is stored.
            version = syPayDeviceVersion.replace("-", "").toInt()
        }

        // Any lower value, including 0 from an empty version, is raised to 10115 and the URL is
        // taken from the app resources. For example "1-01-14" gives 10114, which is stored as
        // 10115.
        if (version < 10115) {
            Logger2.i("SYPay手动改为升级")
            syPayDeviceUrl = BaseApplication.getInstance().resources.getString(R.string.SYPAY_UPDATE_URL)
            version = 10115
        }

        if (TextUtils.isEmpty(syPayDeviceUrl)) {
            syPayDeviceUrl = ""
        }

        MmkvStore.setString(BaseApplication.getInstance(), "officialCustomerService", hotlineCounseling)
        MmkvStore.setString(BaseApplication.getInstance(), "extension", extension)
        MmkvStore.setInt(BaseApplication.getInstance(), "SYPayDeviceNewVersionCode", version)
        MmkvStore.setString(BaseApplication.getInstance(), "SYPayDeviceNewVersionUrl", syPayDeviceUrl)

    }

}
