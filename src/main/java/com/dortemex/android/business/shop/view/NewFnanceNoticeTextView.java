/*
 * Notice strip that opens the finance H5 page on click and, when asked to become visible, first
 * checks through IBusinessShopService whether there is a notice to show. setVisibility is
 * overridden so a VISIBLE request only starts that asynchronous check; the callback then calls
 * setVisibility with one of two private codes, where VISIBLE_CODE really shows the view and
 * HIDDEN_CODE, like any other value, sets GONE. The view starts GONE and becomes visible only
 * after a successful check with a usable time stamp.
 */
package com.dortemex.android.business.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

public class NewFnanceNoticeTextView extends AppCompatTextView {
    private Context context;

    /**
     * Private codes outside the platform visibility constants, letting callback results pass
     * through setVisibility without starting another check.
     */
    private final static int VISIBLE_CODE = 100;
    private final static int HIDDEN_CODE = 101;

    public NewFnanceNoticeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundResource(R.color.tip_bg);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(12);
        setVisibility(GONE);
        setTextColor(getResources().getColor(R.color.text_home_num_color));
        setOnClickListener(v -> onNoticeClick(v));
    }

    @SensorsDataInstrumented
    private void onNoticeClick(View v) {
        // The page address is built from the configured H5 host; navigation needs an Activity
        // context, otherwise only the click is tracked.
        String url = String.format("%s/lanhuBase/shop-report/#/finance",
                AppConfig.getH5Host());
        if (context instanceof Activity) {
            RouterHelper.goActivityByRouterAndH5Url((Activity) context, url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVisibility(int visibility) {
        switch (visibility) {
            // Without the service or an Activity context no check starts and the current
            // visibility stays as it is.
            case VISIBLE:
                IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
                if (service != null && context instanceof Activity) {
                    service.getNewFanceNoticeData((Activity) context, new IDispatchTwoResultCallback<Boolean, String>() {
                        // The private codes are not visibility constants, hence the lint
                        // suppression.
                        @SuppressLint("WrongConstant")
                        @Override
                        public void callback(Boolean success, String timeStamp) {
                            if (success) {
                                try {
                                    // An empty or literal "null" time stamp means there is nothing
                                    // to announce.
                                    if (TextUtils.isEmpty(timeStamp) || "null".equals(timeStamp)) {
                                        setVisibility(HIDDEN_CODE);
                                        return;
                                    }
                                    setText("您的门店已在" + timeStamp + "之后切换到新的对账系统，新的订单请前往新系统对账 >");
                                    setVisibility(VISIBLE_CODE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                setVisibility(HIDDEN_CODE);
                            }
                        }
                    });
                }

                break;
            case VISIBLE_CODE:
                super.setVisibility(VISIBLE);
                break;

            // GONE, INVISIBLE and HIDDEN_CODE all land here, so INVISIBLE is applied as GONE.
            default:
                super.setVisibility(GONE);
                break;
        }
    }
}
