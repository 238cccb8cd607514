/*
 * Enumerates the scan stages, each carrying an integer code and a display label, with IDLE as the
 * default.
 */
package com.dortemex.scancode.state

/**
 * 当前执行阶段
 */
enum class ScanCodeState(val value: Int, val description: String) {
    IDLE(0, "空闲"),
    SCANNING(1, "扫描中"),
    RETRYING(2, "重试中"),
    ADJUSTING(3, "调整中"),
    TIMEOUT(4, "超时"),
    SUCCESS(5, "成功"),
    FAILURE(6, "失败");

    companion object {
        fun fromValue(value: Int): ScanCodeState? {
            // Searches every constant in order; an unknown code returns null.
            return values().firstOrNull { it.value == value }
        }

        fun getDefault(): ScanCodeState = IDLE
    }
}
