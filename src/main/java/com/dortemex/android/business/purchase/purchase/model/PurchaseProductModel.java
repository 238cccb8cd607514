package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

public class PurchaseProductModel implements Serializable {
}
