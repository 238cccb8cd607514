/*
 * Filters each edit of the custom amount so it stays a number with at most three integer digits,
 * at most two decimal places, one point and no extra leading zero. Inserted text is accepted only
 * one character at a time: returning source keeps it, and returning an empty string blocks it.
 */
package com.baijiayun.liveshow.ui.toolbox.reward

import android.text.Spanned
import android.text.method.DigitsKeyListener

class MoneyValueFilter : DigitsKeyListener(false, true) {
    private fun isIllegalInput(c: Char): Boolean {
        return c > '9' || c < '0' && c != '.'
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {

        val destString = dest.toString()
        val sourceString = source.toString()
        // This branch handles deletion: an empty result lets it happen, while a non-empty one
        // replaces the deleted text. Deleting the point in 12.34 returns "." so the point stays,
        // since 1234 would have four integer digits; deleting 5 from 5.2 gives 0.2.
        if (source.isEmpty()) {
            val indexOfPoint = destString.indexOf(".")
            if (indexOfPoint != -1 && indexOfPoint == 1 && dend == 1) {
                return "0"
            }
            if (indexOfPoint != -1 && dend == indexOfPoint + 1) {
                val pArr = destString.split('.')
                if (pArr[0].length == 2 && pArr[1].length == 2) {
                    return "."
                } else if (pArr[0].length == 3 && pArr[1].length > 0) {
                    return "."
                }
            }
            return ""
        }

        if (sourceString.length > 1) return ""
        if (isIllegalInput(sourceString[0])) return ""
        if (destString.indexOf('.') != -1 && sourceString == ".") return ""
        // A point typed at the start becomes "0.", so typing "." before 5 gives 0.5.
        if (sourceString == "." && dstart == 0) return "0."
        if (destString.isNotEmpty() && destString[0] == '0') {
            if (destString.length == 1 && sourceString != ".")
                return ""
            else if (destString.length > 1 && dstart == 1)
                return ""
        }
        if (destString.isNotEmpty() && dstart == 0 && destString[0] != '.' && sourceString == "0") return ""
        if (destString.indexOf('.') == -1) {
            if (destString.length == 3 && sourceString != ".") return ""
        } else {
            val pArr = destString.split('.')
            if (dstart <= destString.indexOf('.')) {
                if (pArr[0].length == 3)
                    return ""
            } else if (pArr[1].length == 2)
                return ""
        }
        return source
    }
}
