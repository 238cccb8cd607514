package com.dortemex.android.business.purchase.dialog.model;

import java.io.Serializable;

public class ReasonModel implements Serializable {
}
