/*
 * Serializable detail of a check's items, grouped into forced, recommended and customer-described
 * lists plus an other-items group, alongside user and car info, a refusal flag and an id.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckItemDetailModel implements Serializable {
    public boolean canRefuse;
    public UserAndCarInfoModel userAndCarInfo;
    public List<ForceCheckItemList> forceCheckItemList;
    public List<RecommendCheckItemList> recommendCheckItemList;
    public List<CustomerDescriptionItemList> customerDescriptionItemList;
    public OtherCheckItemList otherItem;
    public String id;

    /**
     * Holds two lists of MutableCustomerDescriptionItem, one for packages and one for items.
     */
    public static class OtherCheckItemList implements Serializable {
        public List<MutableCustomerDescriptionItem> checkPackageList;
        public List<MutableCustomerDescriptionItem> checkItemList;
    }

    /**
     * Same fields as RecommendCheckItemList but a separate type; checked is a primitive here,
     * defaulting to false, while MutableCustomerDescriptionItem uses a nullable Boolean.
     */
    public static class ForceCheckItemList implements Serializable {
        public Integer id;
        public Integer type;
        public String sv;
        public String name;
        public boolean checked;
        public String recommendTip;
    }

    public static class RecommendCheckItemList implements Serializable {
        public Integer id;
        public Integer type;
        public String sv;
        public String name;
        public boolean checked;
        public String recommendTip;
    }

    /**
     * Groups package and item lists under one description and package SN.
     */
    public static class CustomerDescriptionItemList implements Serializable {
        public Integer id;
        public Integer type;
        public String packageSN;
        public String description;
        public List<MutableCustomerDescriptionItem> checkPackageList;
        public List<MutableCustomerDescriptionItem> checkItemList;
    }
}
