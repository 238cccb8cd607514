package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;

public class ChannelModel implements Serializable {
}
