/*
 * Sorts screenshot beans newest first by a number built from the first two underscore-separated
 * parts of each file name.
 */
package app.pay;

import com.dortemex.android.business.pay.model.ScreenBean;

import java.util.Comparator;

/**
 * 用于对截屏图片排序
 * 排序规则：按截屏图片名称内所带的时间戳，从最新到最旧排序
 */

public class ScreenBeanComparator implements Comparator<ScreenBean> {

    @Override
    public int compare(ScreenBean o1, ScreenBean o2) {
        // Every file name needs at least two underscore-separated parts, or the index below
        // throws.
        String[] left = o1.getFilename().split("_");
        String[] right = o2.getFilename().split("_");
        // Joins the two parts as text, so "5_07_x" gives 507, and "5_7_x" gives 57.
        String leftTime = left[0] + left[1];
        String rightTime = right[0] + right[1];
        // Returning 1 when the right value is larger puts larger values, the newer ones, first.
        if (Long.parseLong(rightTime) > Long.parseLong(leftTime)) {
            return 1;
        } else if (Long.parseLong(rightTime) < Long.parseLong(leftTime)) {
            return -1;
        } else {
            return 0;
        }
    }
}
