/*
 * Keeps the shop address and a "latitude,longitude" position string in shared companion state, and
 * splits the position on demand to hand out each coordinate.
 */
package com.dortemex.android.business.shop.shop.tools

import com.dortemex.android.lib.util.ObjectUtil

/**
 * @description 地址管理
 */
class ShopLocation {
    companion object {
        var address: String = ""
        /**
         * 经纬度 格式为 latitude,longtitude
         */
        var position: String = ""

        fun obtainLatitude(): String? {
            return parsePosition()?.get(LATITUDE)
        }

        fun obtainLongitude(): String? {
            return parsePosition()?.get(LONGITUDE)
        }

        private const val LATITUDE = 0
        private const val LONGITUDE = 1

        /**
         * Example: "31.2,121.5" yields ["31.2", "121.5"], while "31.2" or "1,2,3" yields null, so
         * both getters return null unless the string splits into exactly two parts.
         */
        private fun parsePosition(): List<String>? {
            if (ObjectUtil.checkNull(position)) {
                return null
            }
            val split = position.split(",")
            return if (ObjectUtil.checkNull(split) || split.size != 2) {
                null
            } else {
                split
            }
        }
    }
}
