/*
 * Turns an expected arrival time in minutes into a short Chinese label and shows it in one of two
 * ways: in a popover anchored to a text view, or inside caller-supplied views after the minutes
 * for a SKU are fetched from the shop gateway. Both paths share getShowText as the formatter. Both
 * also check the shared popover field and do nothing while a popover is on screen.
 */
package com.dortemex.android.business.adaptation.request;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.lib.dt.core.AppState;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p>
 * 商品疑似到达时间
 *
 */
public class ProductTimeHelper {

    /**
     * Created lazily by the first popover call and reused afterwards; both getProductTime
     * overloads return early while it is showing.
     */
    public PopoverWindow popover = null;

    private String buildUrl(String host, String url) {
        return host + url;
    }

    /**
     * Picks the wording by range: under 60 shows minutes, under 1440 shows hours plus the
     * remaining minutes, under 2880 shows tomorrow, under 4320 the day after, and anything larger
     * a month.day date. For 90 this gives 1 hour 30 minutes (90/60 and 90%60); 1500 is at least
     * 1440 but under 2880, so it shows tomorrow. Negative input falls into the first branch.
     */
    public static String getShowText(int minutes) {
        String showText;
        if (minutes < 60) {
            showText = "预计 " + minutes + "分钟 达";
        } else if (minutes < 1440) {
            showText = "预计 " + (minutes / 60) + "小时" + (minutes % 60) + "分钟 达";
        } else if (minutes < 2880) {
            showText = "预计 " + "明天 达";
        } else if (minutes < 4320) {
            showText = "预计 " + "后天 达";
        } else {
            // beyond three days the date is shown as now + the given minutes
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance starts from the device's current time and zone, so the shown
            // date depends on when the label is built; for example, 5000 minutes is about three
            // and a half days ahead.
            cal.add(Calendar.MINUTE, minutes);
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            showText = "预计 " + sdf.format(cal.getTime()) + " 达";
        }

        return showText;
    }

    /**
     * 展示商品疑似到达时间
     *
     * @param textView
     * @param expectedArrivedTime 预计到达时间（分钟）
     */
    public void getProductTime(final THTextView textView, int expectedArrivedTime) {
        if (null != popover && popover.isShowing()) {
            return;
        }

        String showText = getShowText(expectedArrivedTime);

        // Built with 8dp of horizontal padding converted to pixels and a bottom-centred arrow,
        // attached to the activity that is currently on top.
        if (null == popover) {
            popover = PopoverWindow.builder(AppState.getInstance().getTopActivity())
                    .popoverText(showText)
                    .paddingStart(DensityUtil.dp2px(8f))
                    .paddingEnd(DensityUtil.dp2px(8f))
                    .popoverArrowPosition(THPopoverArrowPosition.BOTTOM_CENTER)
                    .build();
        }

        popover.show(textView);
    }

    /**
     * 获取商品疑似到达时间
     *
     * @param skuId
     */
    public void getProductTime(final ImageView imageView, final TextView textView, String skuId) {
        if (null != popover && popover.isShowing()) {
            return;
        }

        JSONObject map = new JSONObject();
        map.put("skuId", skuId);
        String url_getProductTime = ContextHolder.getContext().getString(R.string.business_adaptation_getProductTime);
        // Posts the SKU id as a JSON body to the gateway host joined with the path read from
        // string resources, with no loading indicator; the callbacks below run when the platform
        // request finishes.
        THHttpPlatFormRequest.builder(null, buildUrl(HostConfig.getShopGateWayHost(), url_getProductTime))
                .loading(false)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        try {
                            if (null != result) {
                                // The field is read as a string and then parsed, so a missing or
                                // non-numeric value throws; the exception is caught below, and
                                // both views keep their previous state.
                                Integer expectedArrivedTime = Integer.parseInt(result.getString("expectedArrivedTime"));
                                textView.setText(getShowText(expectedArrivedTime));
                                textView.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                // A null result hides both the label and its icon.
                                textView.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String requestId) {
                        // Hides whichever of the two views was actually supplied.
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }

                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }
                }).build().postBody(map);
    }
}
