/*
 * Serializable record with public, directly assigned fields and no accessors; the boxed Integer
 * and Boolean fields stay null until assigned, unlike primitives.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class MutableCustomerDescriptionItem implements Serializable {
    public Integer id;
    public Integer type;
    public String sn;
    public String name;
    public String sv;
    public Boolean enable;
    public Integer count;
    public List<String> checkItemList;
    public Boolean checked;
    public String recommendedTip;
}
