/*
 * Shows a card-reading guide with two tabs, one for inserting a chip card and one for swiping a
 * magnetic-stripe card. Selecting a tab changes the guide text, highlights that tab's label and
 * indicator while dimming the other, and starts that tab's frame animation. The insert tab is
 * applied the first time the window gains focus after each show; the initialTabShown flag stops
 * later focus changes from overriding the user's choice, and onStop() clears it. The OK label
 * dismisses the dialog, and every click is reported to the Sensors Data tracker.
 */
package com.dortemex.mpos.charge.pos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;

/**
 * Description : POS刷卡指南dialog
 */
public class SwipeGuideDialog extends Dialog {
    private Activity activity;
    private LinearLayout ll_dialog;
    ImageView iv_anim;
    TextView tv_guide;
    TextView tv_insert_card;
    TextView tv_swipe_card;
    TextView tv_insert_card_tag, tv_swipe_card_tag;
    TextView tv_ok;
    protected AnimationDrawable animationDrawable;
    /**
     * True once the default insert tab has been applied since the last stop; it is read and
     * written only by onWindowFocusChanged() and onStop().
     */
    private boolean initialTabShown;

    public SwipeGuideDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        // The content view is set in the constructor, so findViewById can resolve every view right
        // away.
        setContentView(R.layout.sdk_dialog_swipe_guide);
        ll_dialog = findViewById(R.id.ll_dialog);

        iv_anim = findViewById(R.id.iv_anim);
        tv_guide = findViewById(R.id.tv_guide);
        tv_insert_card = findViewById(R.id.tv_insert_card);
        tv_swipe_card = findViewById(R.id.tv_swipe_card);
        tv_insert_card_tag = findViewById(R.id.tv_insert_card_tag);
        tv_swipe_card_tag = findViewById(R.id.tv_swipe_card_tag);
        tv_ok = findViewById(R.id.tv_ok);

        // Width comes from the activity's default display metrics: 85% of widthPixels, e.g. 720 px
        // gives 612 px, with wrapped height.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 调整dialog背景大小
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (metrics.widthPixels * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // The insert tab gets the highlight text colour and the selected indicator background; the
        // swipe tab gets the muted colour and the line background.
        tv_insert_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                tv_guide.setText("芯片卡使用方式：芯片朝上");
                tv_insert_card.setTextColor(SwipeGuideDialog.this.activity.getResources().getColor(R.color.head_colors));
                tv_swipe_card.setTextColor(SwipeGuideDialog.this.activity.getResources().getColor(R.color.text_about_color));
                tv_swipe_card_tag.setBackgroundResource(R.color.alertdialog_line);
                tv_insert_card_tag.setBackgroundResource(R.color.scrollbar_color);
                iv_anim.setImageResource(R.drawable.insert_card_guide);
                // The image from the drawable resource is cast to AnimationDrawable and started
                // explicitly, because a frame animation does not play by itself; the null check
                // skips starting when no drawable is set.
                animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mirrors the insert tab handler with the roles of the two tabs swapped and the swipe
        // animation loaded.
        tv_swipe_card.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                tv_guide.setText("磁条卡使用方式：磁条朝下");
                tv_swipe_card.setTextColor(SwipeGuideDialog.this.activity.getResources().getColor(R.color.head_colors));
                tv_insert_card.setTextColor(SwipeGuideDialog.this.activity.getResources().getColor(R.color.text_about_color));
                tv_insert_card_tag.setBackgroundResource(R.color.alertdialog_line);
                tv_swipe_card_tag.setBackgroundResource(R.color.scrollbar_color);
                iv_anim.setImageResource(R.drawable.swipe_guide);
                animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the insert-card tab the first time the dialog gains focus after each show. Later focus
     * changes keep the tab the user has chosen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus || initialTabShown) {
            return;
        }
        // The flag is set only at the end of the try block, so if any step throws, the next focus
        // gain tries again to apply the insert tab.
        try {
            tv_guide.setText("芯片卡使用方式：芯片朝上");
            tv_insert_card.setTextColor(activity.getResources().getColor(R.color.head_colors));
            tv_swipe_card.setTextColor(activity.getResources().getColor(R.color.text_about_color));
            tv_swipe_card_tag.setBackgroundResource(R.color.alertdialog_line);
            tv_insert_card_tag.setBackgroundResource(R.color.scrollbar_color);
            iv_anim.setImageResource(R.drawable.insert_card_guide);
            animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            initialTabShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag makes the next show start on the insert tab again, whichever tab was
        // selected when the dialog closed.
        initialTabShown = false;
    }
}
