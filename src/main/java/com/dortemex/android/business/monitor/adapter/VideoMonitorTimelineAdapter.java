/*
 * Draws a video timeline in which each entry of processItems is a time slot. Every slot except the
 * first and last shows its time label plus white overlays over the parts covered by the recording
 * ranges given through setTimeRangeModel. The first and last positions get a view from
 * KeFuSessionManager.createView with the canPlay flag and are left unbound. Overlay widths scale
 * so that one slot spans 39 dp.
 */
package com.dortemex.android.business.monitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.model.TimeRangeModal;
import com.dortemex.android.business.monitor.model.VideoMonitorProcessItem;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

import holder.KeFuSessionManager;
import holder.SdkManager;

public class VideoMonitorTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoMonitorProcessItem> processItems;
    private List<TimeRangeModal> timeRanges;
    private static final int TYPE_FIRST_ITEM = 2;
    private static final int TYPE_MIDDLE = 3;
    private static final int TYPE_LAST = 3;
    /**
     * 第一个item以及最后一个item
     */
    private static final int TYPE_HEAD = 1;
    private Activity activity;
    private boolean canPlay;

    public VideoMonitorTimelineAdapter(Activity activity, List<VideoMonitorProcessItem> processItems, boolean canPlay) {
        this.processItems = processItems;
        this.activity = activity;
        this.canPlay = canPlay;
    }

    @Override
    public int getItemCount() {
        if (processItems == null) {
            return 0;
        }
        return processItems.size();
    }

    /**
     * 通过position，判断是否加载第一个item通用的布局
     */
    @Override
    public int getItemViewType(int position) {
        if (processItems == null) {
            return TYPE_HEAD;
        }
        // Example with five entries: positions 0 and 4 are heads, position 1 is TYPE_FIRST_ITEM,
        // and 2 and 3 are TYPE_MIDDLE.
        if (position == 0 || position == processItems.size() - 1) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_FIRST_ITEM;
        }
        return TYPE_MIDDLE;
    }

    public List<TimeRangeModal> getTimeRangeList() {
        return timeRanges;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0 || position == processItems.size() - 1) {
            return;
        }
        VideoMonitorProcessItem videoMonitorProcessItem = processItems.get(position);
        THTextView tvTimePoint = holder.itemView.findViewById(R.id.tv_time_point);
        tvTimePoint.setText(videoMonitorProcessItem.getTimePoint());

        RelativeLayout rlNoVideo = holder.itemView.findViewById(R.id.rl_no_video);
        // An empty list lets the steps below run without null checks; isTimeSlotFree then reports
        // the slot free.
        if (timeRanges == null) {
            timeRanges = new ArrayList<>();
        }
        // Both branches clear the container because a recycled row still holds the previous slot's
        // overlays.
        if (isTimeSlotFree(videoMonitorProcessItem)) {
            //说明此item这段时间内没有可播放的片段
            rlNoVideo.removeAllViews();
        } else {
            rlNoVideo.removeAllViews();
            for (int i = 0; i < timeRanges.size(); i++) {
                TimeRangeModal timeRangeModal = timeRanges.get(i);
                // Each overlay width is the covered share of this slot length times 39 dp.
                long pointRange = videoMonitorProcessItem.getEndTime() - videoMonitorProcessItem.getStartTime();
                // A range already running at the slot start covers the slot from the left edge,
                // fully if it also outlasts the slot. Example: slot 0 to 60 and range -10 to 30
                // give 30 * 39 / 60 = 19.5, truncated to 19 dp. A range ending exactly at the slot
                // start draws nothing here.
                if (timeRangeModal.getStartTime() < videoMonitorProcessItem.getStartTime() && timeRangeModal.getEndTime() > videoMonitorProcessItem.getStartTime()) {
                    if (timeRangeModal.getEndTime() > videoMonitorProcessItem.getEndTime()) {
                        showVideoArea(rlNoVideo, RelativeLayout.ALIGN_PARENT_LEFT, 39, 0, 0);
                    } else {
                        int width = (int) ((double) (timeRangeModal.getEndTime() - videoMonitorProcessItem.getStartTime()) * 39 / pointRange);
                        showVideoArea(rlNoVideo, RelativeLayout.ALIGN_PARENT_LEFT, width, 0, 0);
                    }
                }
                // This test excludes the one above: a range starting inside the slot is pinned to
                // the right edge, with a 6 dp offset on position 1.
                if (timeRangeModal.getStartTime() >= videoMonitorProcessItem.getStartTime() && timeRangeModal.getStartTime() <= videoMonitorProcessItem.getEndTime()) {
                    int margin = 0;
                    if (position == 1) {
                        margin = 6;
                    }
                    // Example: slot 0 to 60 and range 20 to 40 give a width of 13 dp and a right
                    // margin of 13 dp, so the overlay covers the middle third.
                    if (timeRangeModal.getEndTime() < videoMonitorProcessItem.getEndTime()) {
                        int width = (int) ((double) (timeRangeModal.getEndTime() - timeRangeModal.getStartTime()) * 39 / pointRange);
                        int lastMargin = (int) ((double) (videoMonitorProcessItem.getEndTime() - timeRangeModal.getEndTime()) * 39 / pointRange);
                        showVideoArea(rlNoVideo, RelativeLayout.ALIGN_PARENT_RIGHT, width, margin, lastMargin);
                    } else {
                        int width = (int) ((double) (videoMonitorProcessItem.getEndTime() - timeRangeModal.getStartTime()) * 39 / pointRange);
                        width = width - margin;
                        showVideoArea(rlNoVideo, RelativeLayout.ALIGN_PARENT_RIGHT, width, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * 判断此区间内，可播放的部分是否为零
     *
     * @param videoMonitorProcessItem item
     */
    private boolean isTimeSlotFree(VideoMonitorProcessItem videoMonitorProcessItem) {
        // The slot counts as busy as soon as any range overlaps it, end points included. Example:
        // slot 10 to 20 and range 20 to 30 share the point 20, so the slot is not free.
        if (timeRanges == null || timeRanges.isEmpty()) {
            return true;
        }
        for (int i = 0; i < timeRanges.size(); i++) {
            TimeRangeModal timeRangeModal = timeRanges.get(i);
            if (videoMonitorProcessItem.getStartTime() <= timeRangeModal.getStartTime() && videoMonitorProcessItem.getEndTime() >= timeRangeModal.getStartTime()) {
                return false;
            }
            if (videoMonitorProcessItem.getStartTime() >= timeRangeModal.getStartTime() && videoMonitorProcessItem.getStartTime() <= timeRangeModal.getEndTime()) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_HEAD gets a different view; types 2 and 3 share the slot layout.
        if (viewType == TYPE_HEAD) {
            return new KeFuSessionManager(KeFuSessionManager.createView(activity, canPlay));
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_video_monitor_point_first, parent, false);
        return new SdkManager(view);
    }

    /**
     * Stores the list as given without notifying the adapter, so rows already bound keep their old
     * overlays until they are bound again.
     */
    public void setTimeRangeModel(List<TimeRangeModal> timeRangeModelList) {
        timeRanges = timeRangeModelList;
    }

    /**
     * @param relativeLayout 相对布局
     * @param align          相对位置
     * @param width          宽
     * @param margin         左边距
     * @param lastMargin     右边距
     */
    public void showVideoArea(RelativeLayout relativeLayout, int align, int width, int margin, int lastMargin) {
        // Width and margins are in dp and are converted to pixels. Margins apply only when
        // positive, and align pins the overlay to the container's left or right edge.
        View view = new View(activity);
        view.setBackgroundResource(R.drawable.white_overlay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils2.dip2px(width), ViewGroup.LayoutParams.MATCH_PARENT);
        if (margin > 0) {
            layoutParams.leftMargin = DensityUtils2.dip2px(margin);
        }
        if (lastMargin > 0) {
            layoutParams.rightMargin = DensityUtils2.dip2px(lastMargin);
        }
        layoutParams.addRule(align);
        relativeLayout.addView(view, layoutParams);
    }


}
