package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class CreateRenewDepositProductModel implements Serializable {
}
