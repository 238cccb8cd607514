package com.dortemex.android.business.quotation;

/**
 * The name under which the quotation bindings read the app's binding variable ids; the ids are the app-wide
 * table's.
 */
public class QuotationBR extends com.dortemex.android.business.order.BR {
}
