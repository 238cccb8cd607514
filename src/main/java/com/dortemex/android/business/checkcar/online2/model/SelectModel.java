/*
 * Pairs a condition string with its list of filter groups as one Serializable object.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class SelectModel implements Serializable {
    public String condition;
    public List<SelectItemModel> groupResultList;
}
