package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

/**
 * One check item sent with a next-work suggestion ({@link SuggestNextModel#getCheckItemInfoList()}).
 * Callers pass the list through as received; no field is read on the client.
 */
public class CheckItemInfoListItem implements Serializable {
}
