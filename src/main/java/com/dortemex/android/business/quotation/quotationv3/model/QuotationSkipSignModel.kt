package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

/**
 * One entry of a quotation's skip-sign record, carried in the detail response. The screens show only
 * skipSignTime; no field of an entry is read on the client.
 */
class QuotationSkipSignModel : Serializable
