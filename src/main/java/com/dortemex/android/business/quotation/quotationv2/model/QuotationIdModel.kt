/*
 * Carries the numeric id of a newly created quotation sheet; it defaults to 0.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationIdModel : Serializable {

    /**
     * id
     */
    var newOfferSheetId: Int = 0
}
