/*
 * Wraps one inflated title-bar layout, looking up its child views once so screens can reach them
 * as public fields. The constructor resolves each view by id, then points a second set of alias
 * fields at the same objects, and finally attaches one shared press-feedback touch listener to the
 * clickable parts. Any id absent from the given layout leaves its field null, so callers must
 * null-check. A null container leaves every view field null.
 */
package com.dortemex.android.business.base.toolkit;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.dortemex.android.business.base.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

public class TitleBarViews {
    private int lastState = 0;
    public View rootView;
    public TextView backTextView;
    public AppCompatImageView redPointView;
    public ImageView backButton;
    public RelativeLayout backContainer;
    public TextView titleView;
    public ImageView titleBarIcon;
    public ImageView popupButton;
    public LinearLayout popupContainer;
    public TextView tvText;
    public TextView askText;
    public TextView unreadNumText;
    public ToggleButton switchButton;
    public View statusBarView;
    public RelativeLayout rootContainer;
    public LinearLayout titleLayout;
    public ImageView titleImage;
    public TextView extraTitleView;
    public FrameLayout contentContainer;
    public View lineView;
    public View fitCarBarView;
    // Names the older screens use for the same views.
    public View titleBarLayout;
    public View titleBarView;
    public View titleBarContainer;
    public View topLayout;
    public View backView;
    public View backLayout;
    public View leftContainer;
    public ImageView backIcon;
    public ImageView backImageView;
    public TextView title;
    public TextView titleText;
    public TextView tvTitle;
    public TextView titleTextView;
    public TextView middleTextView;
    public TextView rightText;
    public TextView tvRight;
    public TextView rightView;
    public View rightLayout;
    public View bottomLine;

    public TitleBarViews(View titleBarContainer) {
        super();
        this.rootView = titleBarContainer;
        if (this.rootView != null) {
            redPointView = titleBarContainer.findViewById(R.id.iv_redPoint);
            backTextView = titleBarContainer.findViewById(R.id.tv_back_text);
            backButton = titleBarContainer.findViewById(R.id.back);
            backContainer = titleBarContainer.findViewById(R.id.ll_back);
            titleView = titleBarContainer.findViewById(R.id.title);
            titleBarIcon = titleBarContainer.findViewById(R.id.iv_title_bar_icon);
            popupButton = titleBarContainer.findViewById(R.id.popup_btn);
            popupContainer = titleBarContainer.findViewById(R.id.ll_popup_btn);
            tvText = titleBarContainer.findViewById(R.id.tv);
            unreadNumText = titleBarContainer.findViewById(R.id.tv_unread_num);
            switchButton = titleBarContainer.findViewById(R.id.tb_switch);
            askText = titleBarContainer.findViewById(R.id.tv_ask);
            statusBarView = titleBarContainer.findViewById(R.id.status_bar);
            rootContainer = titleBarContainer.findViewById(R.id.view);
            titleLayout = titleBarContainer.findViewById(R.id.ll_title);
            titleImage = titleBarContainer.findViewById(R.id.iv_title);
            extraTitleView = titleBarContainer.findViewById(R.id.tv_extra_title);
            lineView = titleBarContainer.findViewById(R.id.view_line);
            fitCarBarView = titleBarContainer.findViewById(R.id.fit_car_bar);

            contentContainer = titleBarContainer.findViewById(R.id.container);

            // The screens hand titleBarLayout (and titleBarView, titleBarContainer, topLayout) to setTitleBarColor, which
            // sizes it to the status bar's height and colours it: it is the status bar's strip at the bar's top.
            titleBarLayout = statusBarView != null ? statusBarView : titleBarContainer;
            titleBarView = titleBarLayout;
            this.titleBarContainer = titleBarLayout;
            topLayout = titleBarLayout;
            // The aliases copy the references as they are at this point, after the lookups.
            // Assigning a new view to titleView later does not update title, tvTitle or the other
            // names, and a null lookup makes all of its aliases null too.
            backView = backContainer;
            backLayout = backContainer;
            leftContainer = backContainer;
            backIcon = backButton;
            backImageView = backButton;
            title = titleView;
            titleText = titleView;
            tvTitle = titleView;
            titleTextView = titleView;
            middleTextView = titleView;
            // The right-hand names all point at the tv text view, while rightLayout points at the
            // popup container rather than a separate right-side layout.
            rightText = tvText;
            tvRight = tvText;
            rightView = tvText;
            rightLayout = popupContainer;
            bottomLine = lineView;
            // Runs last so it sees the looked-up views; it is reached only with a non-null
            // container.
            bindTouchEffect();
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchEffect() {
        // One listener instance is shared by all three views; each attach is guarded because the
        // layout may lack that id.
        DownColorTouchListener downColorTouchListener = new DownColorTouchListener("#30171a25");
        if (backContainer != null){
            backContainer.setOnTouchListener(downColorTouchListener);
        }
        if (popupContainer != null){
            popupContainer.setOnTouchListener(downColorTouchListener);
        }
        if (tvText != null){
            tvText.setOnTouchListener(downColorTouchListener);
        }
    }
}
