package com.dortemex.android.business.purchase.eventdata;

import java.io.Serializable;

public class QPLEventData implements Serializable {
}
