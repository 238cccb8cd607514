/*
 * Keeps one shared MockManager, created lazily and reached through get(). The three-argument init
 * forwards to the four-argument form with a null server URL list, and hasInit and hasStart report
 * false.
 */
package cn.dortemex.mock

import android.annotation.SuppressLint
import android.content.Context

class MockManager private constructor() {

    /**
     * The instance is built on the first call to get(), when this holder is first loaded.
     */
    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        val instance = MockManager()
    }

    companion object {
        @JvmStatic
        fun get(): MockManager {
            return SingletonHolder.instance
        }
    }

    private fun reset() {
    }

    fun addWhiteUrl(url: String) {

    }

    fun init(ctx: Context, deviceId: String, debug: Boolean) {
        init(ctx, deviceId, debug, null)
    }

    fun init(ctx: Context, deviceId: String, debug: Boolean, mockServerUrls: ArrayList<String>?) {

    }

    fun openSettingActivity() {

    }

    fun hasInit(): Boolean {
        return false
    }

    fun hasStart(): Boolean {
        return false
    }

}
