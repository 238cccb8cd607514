/*
 * Inserts a space after every character of a phone number, so "138" becomes "1 3 8 " with a
 * trailing space; null or empty input is returned unchanged.
 */
@file:JvmName("PhoneNumberFormatter")

package com.dortemex.android.business.welcome.util

import android.text.TextUtils

fun formatPhoneNo(phoneNo: String?): String? {
    if (TextUtils.isEmpty(phoneNo)) {
        return phoneNo
    }
    val sb = StringBuilder()
    val length = phoneNo!!.length
    for (i in 0 until length) {
        val v = phoneNo[i]
        sb.append(v)
        sb.append(" ")
    }
    return sb.toString()
}
