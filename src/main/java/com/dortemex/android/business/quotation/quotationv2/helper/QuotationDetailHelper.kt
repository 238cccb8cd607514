package com.dortemex.android.business.quotation.quotationv2.helper

/**
 * The older detail screen's names for the add-product popup and its quantity listener.
 */
typealias QuotationDetailHelper = QuotationAddProductView

typealias OnNumChangeListener = PidChangeListener
