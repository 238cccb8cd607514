package com.dortemex.android.business.purchase.inquiry.model;

import java.io.Serializable;

public class InquiryListModel implements Serializable {
}
