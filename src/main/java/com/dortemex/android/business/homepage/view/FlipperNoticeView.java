/*
 * Flipper for the home page notice area with three ways to fill it. addHomepageNotice packs
 * notices two per page, colours each by read state and sends clicks to the noticeGuide callback.
 * addNotice shows one plain title per page. addPunishmentNotice renders marked-up content through
 * a custom span tag handler and opens each item's link on click. Each fill method clears all
 * children first, so the last one called decides what is shown. Notice clicks in an Activity also
 * report an analytics click event, and every click is passed to the auto-track helper.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.text.HtmlCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageNoticeModel;
import com.dortemex.android.business.homepage.model.HomePagePunishmentNoticeTextInformModel;
import com.dortemex.android.business.homepage.util.SpanReplacer;
import com.dortemex.android.business.homepage.util.SpanTagHandler;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

/**
 * 公告滚动视图
 */
public class FlipperNoticeView extends ViewFlipper {

    private Context context;

    private List<HomePageNoticeModel> notices;

    /**
     * Receives the detail URL of a clicked two-per-page notice; while it is null those clicks are
     * only tracked.
     */
    private HomePageNoticeView.HomePageNoticeGuide noticeGuide;

    private List<HomePagePunishmentNoticeTextInformModel> punishmentNotices;

    public FlipperNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlipperNoticeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Caller must pass a non-null list, because size() is read without a check.
     */
    public void addHomepageNotice(List<HomePageNoticeModel> notices) {
        this.notices = notices;
        removeAllViews();
        // A step of 2 packs pairs into one page. Five notices give pages starting at indexes 0, 2
        // and 4, and the last page fills only its first slot.
        for (int i = 0; i < this.notices.size(); i += 2) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.homepage_item_flipper_notice_v2, null);
            v.setGravity(Gravity.CENTER);
            TextView tvNoticeTitle1 = v.findViewById(R.id.tv_hifnv2_notice_title_1);
            TextView tvNoticeTitle2 = v.findViewById(R.id.tv_hifnv2_notice_title_2);
            LinearLayout llNotice1 = v.findViewById(R.id.ll_hifnv2_notice_1);
            LinearLayout llNotice2 = v.findViewById(R.id.ll_hifnv2_notice_2);
            // Values are copied into final locals so the anonymous listener captures this page's
            // URL and title instead of the changing loop index.
            final String url1 = this.notices.get(i).getDetailUrl();
            final String title1 = this.notices.get(i).getTitle();
            tvNoticeTitle1.setText(title1);
            // Read notices are drawn in gray400 and unread ones in gray700. The colour is set only
            // here, when the page is built.
            if (this.notices.get(i).isRead()){
                tvNoticeTitle1.setTextColor(this.getResources().getColor(R.color.gray400));
            }else {
                tvNoticeTitle1.setTextColor(this.getResources().getColor(R.color.gray700));
            }

            llNotice1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tracking and guide navigation run only when the view's context is an
                    // Activity; the auto-track call below runs either way.
                    if (context instanceof Activity) {
                        SensorBuryData.trackClickElement("home_function_click", "/app/home",
                                title1,
                                "notice_roll_1");
                        if (noticeGuide != null) {
                            noticeGuide.getHomePageNoticeGuide(url1);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The second slot is filled only when a partner notice exists; otherwise it is hidden
            // so an odd last notice sits alone.
            if (i + 1 < notices.size()) {
                final String url2 = this.notices.get(i + 1).getDetailUrl();
                final String title2 = this.notices.get(i + 1).getTitle();
                llNotice2.setVisibility(VISIBLE);
                tvNoticeTitle2.setText(title2);
                if (this.notices.get(i+1).isRead()){
                    tvNoticeTitle2.setTextColor(this.getResources().getColor(R.color.gray400));
                }else {
                    tvNoticeTitle2.setTextColor(this.getResources().getColor(R.color.gray700));
                }
                llNotice2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (context instanceof Activity) {
                            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                                    title2,
                                    "notice_roll_2");
                            if (noticeGuide != null) {
                                noticeGuide.getHomePageNoticeGuide(url2);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                llNotice2.setVisibility(GONE);
            }

            // Tag is the index of the page's first notice, so pages carry 0, 2, 4 and so on.
            v.setTag(i);
            addView(v);
        }
    }

    /**
     * One page per notice with the title only: no read colouring and no click handling.
     */
    public void addNotice(List<HomePageNoticeModel> notices) {
        this.notices = notices;
        removeAllViews();
        for (int i = 0; i < this.notices.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.homepage_item_flipper_notice, null);
            TextView tvNoticeTitle = v.findViewById(R.id.tvNoticeTitle);
            HomePageNoticeModel noticeModel = this.notices.get(i);
            String noticeTitle = noticeModel.getTitle();
            tvNoticeTitle.setText(noticeTitle);
            v.setTag(i);
            addView(v);
        }
    }

    /**
     * 添加处罚通告
     */
    public void addPunishmentNotice(List<HomePagePunishmentNoticeTextInformModel> punishmentNotices) {
        this.punishmentNotices = punishmentNotices;
        removeAllViews();
        for (int i = 0; i < this.punishmentNotices.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.homepage_item_flipper_punishment_notice, null);
            HomePagePunishmentNoticeTextInformModel punishmentNotice = this.punishmentNotices.get(i);
            String content = punishmentNotice.getContent();
            // Content goes through SpanReplacer first, and the result is parsed as HTML with
            // SpanTagHandler registered for the tag name newSpan.
            String s = SpanReplacer.replaceSpan(content);
            TextView tvPunishmentNoticeTitle = v.findViewById(R.id.tvPunishmentNoticeTitle);
            // The final index copy lets the listener look up the link in punishmentNotices at
            // click time, so it reads whatever list that field holds then.
            final int tempPosition = i;
            tvPunishmentNoticeTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        // The router needs an Activity, so the cast is guarded by the instanceof
                        // check.
                        RouterHelper.goActivityByRouterAndH5Url((Activity) context, FlipperNoticeView.this.punishmentNotices.get(tempPosition).getLink(), false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvPunishmentNoticeTitle.setText(HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_COMPACT, null, new SpanTagHandler("newSpan", context)));
            v.setTag(i);
            addView(v);
        }
    }

    /**
     * Can be set before or after filling, since listeners read the field only when clicked.
     */
    public void setNoticeGuide(HomePageNoticeView.HomePageNoticeGuide guide) {
        noticeGuide = guide;
    }
}
