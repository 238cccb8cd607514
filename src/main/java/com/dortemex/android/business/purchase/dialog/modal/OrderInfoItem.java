package com.dortemex.android.business.purchase.dialog.modal;

import java.io.Serializable;

public class OrderInfoItem implements Serializable {
}
