package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

public class PropertyList implements Serializable {
}
