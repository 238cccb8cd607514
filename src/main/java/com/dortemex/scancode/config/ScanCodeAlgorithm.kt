package com.dortemex.scancode.config

/**
 * 扫码算法提供者
 * 定义使用的扫码 SDK
 */
enum class ScanCodeAlgorithm(val value: Int, val description: String) {

    SCAN_KIT(1, "Huawei ScanKit"),    // 华为 ScanKit
    ML_KIT(2, "Google ML Kit"),       // Google ML Kit
    HYBRID(3, "Hybrid");              // 混合模式

    companion object {
        /**
         * A value with no matching entry, such as 0, falls back to SCAN_KIT.
         */
        fun fromValue(value: Int): ScanCodeAlgorithm {
            return values().find { it.value == value } ?: SCAN_KIT
        }
    }
}
