package com.dortemex.android.business.purchase.eventdata;

import java.io.Serializable;

public class QPLEventDataV3 implements Serializable {
}
