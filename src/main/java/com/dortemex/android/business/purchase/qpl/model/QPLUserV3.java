package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

public class QPLUserV3 implements Serializable {
}
