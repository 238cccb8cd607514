/*
 * Opens the MMKV store with ID "pip" on each call.
 */
package com.baijiayun.liveuibase.speaklist.item

import com.tencent.mmkv.MMKV

internal object RemoteItemMmkv : () -> MMKV {

    override fun invoke(): MMKV {
        return MMKV.mmkvWithID("pip")
    }

}
