package com.dortemex.android.business.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.TaskCategoryInfoModel;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;

public class HomePageBusinessAdapter extends BaseQuickAdapter<TaskCategoryInfoModel, BaseViewHolder> {

    public HomePageBusinessAdapter() {
        super(R.layout.homepage_item_business_manage_step);
    }

    /**
     * The right line follows this step's status and the left line the previous step's: 4 gives
     * 345DDE and anything else gives D8D8D8. For example, before=4 and current=2 colour the left
     * line blue and the right line grey.
     */
    private void bindLineColors(View leftLine, View rightLine, int categoryStatus, int beforeTaskStatus) {
        int rightColor = categoryStatus == 4 ? ContextCompat.getColor(mContext, R.color.color_345DDE) : ContextCompat.getColor(mContext, R.color.color_D8D8D8);
        int leftColor = beforeTaskStatus == 4 ? ContextCompat.getColor(mContext, R.color.color_345DDE) : ContextCompat.getColor(mContext, R.color.color_D8D8D8);
        rightLine.setBackgroundColor(rightColor);
        leftLine.setBackgroundColor(leftColor);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void bindStepIcon(BaseViewHolder helper, int taskStatus) {
        QMUIRoundButton qbDot = helper.getView(R.id.qbDot);
        ImageView ivState = helper.getView(R.id.ivState);
        LottieAnimationView lavPending = helper.getView(R.id.lavPending);

        // Statuses 0 and 1 show the dot, 3 shows the animation, and every other value (2, 4, 5 or
        // unknown) shows the static image.
        if (taskStatus == 0 || taskStatus == 1) {
            ivState.setVisibility(View.GONE);
            qbDot.setVisibility(View.VISIBLE);
            lavPending.setVisibility(View.GONE);
        } else if (taskStatus == 3) {
            ivState.setVisibility(View.GONE);
            qbDot.setVisibility(View.GONE);
            lavPending.setVisibility(View.VISIBLE);
        } else {
            ivState.setVisibility(View.VISIBLE);
            qbDot.setVisibility(View.GONE);
            lavPending.setVisibility(View.GONE);
        }

        // Only 2, 4 and 5 set an image. All other statuses fall through to styling the dot.
        if (taskStatus == 2) {
            ivState.setImageResource(R.drawable.homepage_icon_unfinish);
        } else if (taskStatus == 4) {
            ivState.setImageResource(R.drawable.homepgae_icon_finish);
        } else if (taskStatus == 5) {
            ivState.setImageResource(R.drawable.homepage_icon_part_unfinish);
        } else {
            // The cast requires the QMUIRoundButton's background to be a QMUIRoundButtonDrawable.
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qbDot.getBackground();
            ViewGroup.LayoutParams qbDotLayoutParams = qbDot.getLayoutParams();

            int size = DensityUtils2.dip2px(20);
            // Status 3 leaves the dot unstyled because the animation replaces it. Other values get
            // a 4dp DBDBDB stroke on white and a 20dp square size.
            if (taskStatus != 3) {
                ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.color_DBDBDB);
                ColorStateList bgColorStateList = ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white);
                background.setStrokeData(DensityUtils2.dip2px(4), colorStateList);
                background.setBgData(bgColorStateList);
                qbDotLayoutParams.height = size;
                qbDotLayoutParams.width = size;
            }
        }
    }

    private void bindStepVisibility(BaseViewHolder helper, int showGravity) {
        // showGravity 1 hides the right line, -1 hides the left line, and any other value shows
        // both. setVisible uses INVISIBLE, so a hidden line still takes up its space.
        if (showGravity == 1) {
            helper.setVisible(R.id.viewLeft, true);
            helper.setVisible(R.id.viewRight, false);
        } else if (showGravity == -1) {
            helper.setVisible(R.id.viewLeft, false);
            helper.setVisible(R.id.viewRight, true);
        } else {
            helper.setVisible(R.id.viewLeft, true);
            helper.setVisible(R.id.viewRight, true);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TaskCategoryInfoModel item) {
        // Visibility is set before the lines are fetched and coloured, and colouring also applies
        // to a hidden line, so it is ready if a recycled holder shows it later.
        bindStepVisibility(helper, item.getShowGravity());
        helper.setText(R.id.tvStepName, item.getCategoryName());
        View leftLine = helper.getView(R.id.viewLeft);
        View rightLine = helper.getView(R.id.viewRight);
        bindStepIcon(helper, item.getCategoryStatus());
        bindLineColors(leftLine, rightLine, item.getCategoryStatus(), item.getBeforeTaskStatus());
    }
}
