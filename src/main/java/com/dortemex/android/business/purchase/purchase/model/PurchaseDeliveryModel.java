package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

public class PurchaseDeliveryModel implements Serializable {
}
