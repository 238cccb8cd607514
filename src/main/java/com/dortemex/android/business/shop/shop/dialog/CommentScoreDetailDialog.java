/*
 * Shows an overall score and three sub-scores in a dialog that closes from its OK view. Each score
 * appears as text, and the three sub-scores also appear as rating bars. The views are inflated and
 * looked up in onCreate, which Dialog runs the first time the dialog is created or shown.
 * setScores must therefore come after that point, or the view fields are still null.
 */
package com.dortemex.android.business.shop.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 * @description 评分详情
 */
public class CommentScoreDetailDialog extends Dialog {

    /**
     * Kept so onCreate can reach the window service and read the display width.
     */
    Context context;
    private TextView tv_score_all;
    private TextView tv_score1;
    private TextView tv_score2;
    private TextView tv_score3;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private TextView tv_ok;

    public CommentScoreDetailDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Lets the caller choose a theme. The one-argument constructor uses the default Dialog theme.
     */
    public CommentScoreDetailDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_score_detail);
        // The root layout is 75% of the display width, cast to int, with its height wrapping its
        // content. For example, a 1080px display gives (int) 810.0 = 810px.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();// 获取屏幕宽、高
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        mLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_score_all = (TextView) findViewById(R.id.tv_score_all);
        tv_score1 = (TextView) findViewById(R.id.tv_score1);
        tv_score2 = (TextView) findViewById(R.id.tv_score2);
        tv_score3 = (TextView) findViewById(R.id.tv_score3);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingbar1);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingbar2);
        ratingBar3 = (RatingBar) findViewById(R.id.ratingbar3);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // OK only dismisses the dialog and reports the click for auto-tracking.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_ok.setOnTouchListener(new DownColorTouchListener());
    }

    /**
     * Each score appears as the output of String.valueOf(float), so 4.5f shows as "4.5" and 4f as
     * "4.0". The overall score has no rating bar. Each sub-score also goes to its own bar, in the
     * same order: score1 to ratingBar1, and so on.
     */
    public void setScores(float score_all, float score1, float score2, float score3) {
        tv_score_all.setText(String.valueOf(score_all));
        tv_score1.setText(String.valueOf(score1));
        tv_score2.setText(String.valueOf(score2));
        tv_score3.setText(String.valueOf(score3));
        ratingBar1.setRating(score1);
        ratingBar2.setRating(score2);
        ratingBar3.setRating(score3);
    }
}
