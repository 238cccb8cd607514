/*
 * Binds playback videos into list rows and highlights as playing the row whose adapter position
 * equals currentPos. Other rows show a played or waiting state taken from the item's read flag.
 * setCurrentPos only stores the index, and a row's look changes only when it is bound again. So
 * callers refresh the affected rows after moving the current position.
 */
package com.dortemex.android.business.live.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.LivePlayBackListModel;

/**
 * 视频列表适配器
 *
 */
public class LiveVideoAdapter extends BaseQuickAdapter<LivePlayBackListModel, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int currentPos = -1;

    public LiveVideoAdapter() {
        super(R.layout.business_live_item_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LivePlayBackListModel item) {
        helper.setText(R.id.tvVideoTitle, item.getPlayName());
        QMUIRoundFrameLayout frameLayout = helper.getView(R.id.flVideo);
        QMUIRoundButtonDrawable qmuiRoundBg = (QMUIRoundButtonDrawable) frameLayout.getBackground();
        // Compared with the holder's adapter position, so currentPos must count rows the way the
        // RecyclerView does.
        if (helper.getAdapterPosition() == currentPos) {
            // The playing row gets a blue fill, a white title and status, a white play icon and
            // the status "播放中" (playing).
            helper.setText(R.id.tvVideoStatus, "播放中");
            qmuiRoundBg.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
            qmuiRoundBg.setStrokeData(0, ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
            helper.setTextColor(R.id.tvVideoTitle, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tvVideoStatus, ContextCompat.getColor(mContext, R.color.white));
            helper.setImageResource(R.id.ivVideoIcon,R.drawable.business_live_icon_play_white);
        } else {
            // A read item shows "已播放" (played) in gray_99 with a grey icon. An unread one shows
            // "待播放" (waiting to play) in gray_66 with a black icon.
            if (item.isHasRead()) {
                helper.setText(R.id.tvVideoStatus,"已播放");
                helper.setTextColor(R.id.tvVideoStatus,ContextCompat.getColor(mContext, R.color.gray_99));
                helper.setImageResource(R.id.ivVideoIcon,R.drawable.business_live_icon_play_gray);
            }else {
                helper.setText(R.id.tvVideoStatus,"待播放");
                helper.setTextColor(R.id.tvVideoStatus,ContextCompat.getColor(mContext, R.color.gray_66));
                helper.setImageResource(R.id.ivVideoIcon,R.drawable.business_live_icon_play_black);
            }
            // Title colour and background are reset here because a recycled holder may last have
            // been styled as the playing row.
            helper.setTextColor(R.id.tvVideoTitle, ContextCompat.getColor(mContext, R.color.th_color_gray_33));
            qmuiRoundBg.setBgData(ContextCompat.getColorStateList(mContext, R.color.business_live_color_F5F7FA));
            qmuiRoundBg.setStrokeData(0, ContextCompat.getColorStateList(mContext, R.color.business_live_color_F5F7FA));
        }
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Stores the index without notifying the list.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }
}
