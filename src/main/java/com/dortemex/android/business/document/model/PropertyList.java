package com.dortemex.android.business.document.model;

import java.io.Serializable;

public class PropertyList implements Serializable {
}
