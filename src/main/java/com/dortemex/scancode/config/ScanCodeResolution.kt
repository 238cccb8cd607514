/*
 * Preset capture resolutions, each with a stable int code and a pixel width and height. fromValue
 * maps a code back to its resolution.
 */
package com.dortemex.scancode.config

/**
 * 扫码分辨率
 */
enum class ScanCodeResolution(val value: Int, val description: String, val width: Int, val height: Int) {
    VGA(0, "VGA", 640, 480),
    HD(1, "HD", 1280, 720),
    FHD(2, "Full HD", 1920, 1080),
    QHD(3, "Quad HD", 2560, 1440);

    companion object {
        fun fromValue(value: Int): ScanCodeResolution {
            // Unknown codes fall back to HD, so fromValue(7) returns HD at 1280×720.
            return values().firstOrNull { it.value == value } ?: HD
        }
    }
}
