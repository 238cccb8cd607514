/*
 * Serializable wrapper around a list of CommentStatistics entries; the getter and setter pass the
 * same list reference through, so callers share it.
 */
package cn.dortemex.merchant.shop.model;

import com.dortemex.android.business.homepage.model.CommentStatistics;

import java.io.Serializable;
import java.util.List;

public class ShopCommentDetailModel implements Serializable {

    private List<CommentStatistics> statisticses;

    public List<CommentStatistics> getStatisticses() {
        return statisticses;
    }

    public void setStatisticses(List<CommentStatistics> statisticses) {
        this.statisticses = statisticses;
    }
}
