/*
 * Scanning scenes, each keyed by a stable int code. fromValue turns a stored code back into its
 * scene.
 */
package com.dortemex.scancode.config

/**
 * 扫码场景
 */
enum class ScanCodeScene(val value: Int, val description: String) {
    NORMAL(0, "正常环境"),
    LOW_LIGHT(1, "低光环境"),
    HIGH_SPEED(2, "高速扫描"),
    HIGH_PRECISION(3, "高精度扫描"),
    POWER_SAVING(4, "省电模式");

    companion object {
        fun fromValue(value: Int): ScanCodeScene {
            // Unknown codes fall back to NORMAL, so fromValue(9) returns NORMAL.
            return values().firstOrNull { it.value == value } ?: NORMAL
        }
    }

}
