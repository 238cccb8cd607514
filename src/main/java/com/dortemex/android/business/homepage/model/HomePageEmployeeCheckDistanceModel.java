/*
 * Holds the result of a clock-in distance check and builds a styled tip message from it.
 * getTipText turns the threshold and the current distance into text, colours both numbers with the
 * blue500 resource, and places them inside a fixed explanatory sentence.
 */
package com.dortemex.android.business.homepage.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dortemex.android.lib.uikit.R;

import java.io.Serializable;

public class HomePageEmployeeCheckDistanceModel implements Serializable {


    /**
     * clockinRange : false   表示距离门店的距离是否在有效范围内
     * clockinRangeThreshold : 有效打卡距离
     * currentDistance : 当前距离门店的距离
     */

    private boolean clockinRange;
    /**
     * Both distances are primitive ints, so missing values become 0 and show up as "0" in the tip.
     */
    private int clockinRangeThreshold;
    private int currentDistance;

    public boolean isClockinRange() {
        return clockinRange;
    }

    public void setClockinRange(boolean clockinRange) {
        this.clockinRange = clockinRange;
    }

    public int getClockinRangeThreshold() {
        return clockinRangeThreshold;
    }

    public void setClockinRangeThreshold(int clockinRangeThreshold) {
        this.clockinRangeThreshold = clockinRangeThreshold;
    }

    public int getCurrentDistance() {
        return currentDistance;
    }

    public void setCurrentDistance(int currentDistance) {
        this.currentDistance = currentDistance;
    }


    /**
     * Needs a non-null Context because it reads the colour from the context's resources. Each int
     * becomes text through string concatenation. For example, a threshold of 500 gives "500", with
     * the span covering characters 0 to 3. A fresh builder is returned on every call.
     */
    public SpannableStringBuilder getTipText(Context context) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String threshold = "" + clockinRangeThreshold;
        String  distance = "" + currentDistance;


        SpannableString thresholdSpan = new SpannableString(threshold);
        SpannableString distanceSpan = new SpannableString(distance);

        // SPAN_INCLUSIVE_EXCLUSIVE leaves the end of the span exclusive. The fixed text appended
        // right after the number therefore stays uncoloured once the span is copied into the
        // builder.
        thresholdSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue500)), 0, threshold.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);

        distanceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue500)), 0, distance.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);

        // The appends alternate fixed text and coloured numbers to form one sentence, so their
        // order decides where each number appears.
        spannableStringBuilder.append("请您在门店");
        spannableStringBuilder.append(thresholdSpan);
        spannableStringBuilder.append("米内进行打卡，当前距离门店");
        spannableStringBuilder.append(distanceSpan);
        spannableStringBuilder.append("米，若您已在门店的位置，但仍不能打卡，请尝试以下方式解决：\n" +
                "退出蓝虎APP，重新进入蓝虎打卡（若无响应，可关机重启），并断开WIFI，使用移动网络进行打卡。");

        return spannableStringBuilder;
    }
}
