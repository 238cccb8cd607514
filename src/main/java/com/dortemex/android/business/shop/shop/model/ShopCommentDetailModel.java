/*
 * Wraps one list of ShopRatingInfo entries with a plain getter and setter; the list is stored and
 * returned as given and is null until set.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;
import java.util.List;

public class ShopCommentDetailModel implements Serializable {

    private List<ShopRatingInfo> statisticses;

    public List<ShopRatingInfo> getStatisticses() {
        return statisticses;
    }

    public void setStatisticses(List<ShopRatingInfo> statisticses) {
        this.statisticses = statisticses;
    }
}
