package com.dortemex.scancode.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.dortemex.scancode.model.ScanCodeImageQuality
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Scores a picture's brightness, contrast and sharpness from 1 to 10 on a grid of its pixels'
 * luminance: brightness by how near the mean is to mid-grey, contrast by the spread, sharpness by
 * the mean difference between neighbours.
 */
object ImageQualityEvaluator {

    private const val GRID = 64

    fun evaluateImageQuality(bitmap: Bitmap): ScanCodeImageQuality {
        val w = bitmap.width
        val h = bitmap.height
        if (w == 0 || h == 0) return ScanCodeImageQuality(1, 1, 1)
        val cols = minOf(GRID, w)
        val rows = minOf(GRID, h)
        val lum = Array(rows) { r ->
            DoubleArray(cols) { c ->
                val p = bitmap.getPixel(c * w / cols, r * h / rows)
                0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p)
            }
        }
        val values = lum.flatMap { it.asList() }
        val mean = values.average()
        val std = sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
        var diff = 0.0
        var n = 0
        for (r in 0 until rows) for (c in 1 until cols) { diff += abs(lum[r][c] - lum[r][c - 1]); n++ }
        val edge = if (n > 0) diff / n else 0.0

        val brightness = 10 - (abs(mean - 128) / 12.8).toInt()
        val contrast = (std / 8).toInt()
        val sharpness = (edge / 4).toInt()
        return ScanCodeImageQuality(brightness.coerceIn(1, 10), contrast.coerceIn(1, 10), sharpness.coerceIn(1, 10))
    }
}
