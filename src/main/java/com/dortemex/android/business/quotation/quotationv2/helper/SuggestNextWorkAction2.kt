/*
 * Defines a second empty no-argument action with the same do-nothing body.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

val SuggestNextWorkAction2: () -> Unit = {
}
