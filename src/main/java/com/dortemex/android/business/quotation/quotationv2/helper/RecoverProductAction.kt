package com.dortemex.android.business.quotation.quotationv2.helper

/*
 * 还原商品时的默认空回调
 */
val RecoverProductAction: () -> Unit = {
}
