/*
 * Shows a closable playback panel with up to two pages, one for key-frame marks and one for PPT
 * outline entries, and keeps the selected row of each page in step with playback. Custom event
 * -80029 delivers both lists and builds the pager. The fragment fields exist only after that, so
 * position or page-change events that arrive earlier change no selection. A click on a row in
 * either page posts a shared runnable that seeks after a short delay. Player events select the
 * mark at or before the current position, page-change events select the outline entry for the
 * shown document, and component events show or hide the panel.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baijiayun.playback.bean.models.LPKeyFrameModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutRoomOutlineComponentBinding;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomOutlineComponent extends BaseComponent {

    /**
     * Replaced as a whole by the -80029 data; both lists start empty, so the emptiness checks and
     * loops below never see null before data arrives.
     */
    private List<RoomOutlineBean> roomOutlineBeanList = new ArrayList<>();
    private List<LPKeyFrameModel> keyFrameModelList = new ArrayList<>();
    private BjyPbLayoutRoomOutlineComponentBinding binding;
    /**
     * Both fragments stay null until initViewPager finds data for them, which is why every use of
     * them is null-checked.
     */
    private MarkFragment markFragment;
    private PPTPointsFragment pptPointsFragment;

    public RoomOutlineComponent(Context context) {
        super(context);
        binding = BjyPbLayoutRoomOutlineComponentBinding.bind(getView());
    }

    private void initViewPager() {
        binding.closeIv.setOnClickListener(v -> {
            binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        // With either list empty at most one page exists, so the divider and tab strip are hidden;
        // with both empty the pager gets no pages at all.
        if (roomOutlineBeanList.isEmpty() || keyFrameModelList.isEmpty()) {
            binding.viewDiv.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.GONE);
        }
        if (!keyFrameModelList.isEmpty()) {
            // Fragments and titles are appended in the same order, so index i in both lists refers
            // to the same page; marks come first when present.
            fragments.add(markFragment = MarkFragment.Companion.newInstance(keyFrameModelList));
            tabs.add(getContext().getString(R.string.bjy_pb_playback_points_mark));
        }
        if (!roomOutlineBeanList.isEmpty()) {
            fragments.add(pptPointsFragment = PPTPointsFragment.Companion.newInstance(roomOutlineBeanList));
            tabs.add(getContext().getString(R.string.bjy_pb_playback_ppt_points));
        }

        // One runnable serves both pages, so a click in either page cancels a seek still pending
        // from the other.
        SeekEventRunnable seekEventRunnable = new SeekEventRunnable();
        if (markFragment != null) {
            markFragment.setOnItemClickListener((view, seekProgress) -> {
                seekEventRunnable.setSeekProgress(seekProgress);
                // Removing before reposting means only the last click within 300 ms seeks, using
                // that click's progress.
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }
        if (pptPointsFragment != null) {
            pptPointsFragment.setOnItemClickListener((view, seekProgress) -> {
                // Cancel runnable if click is frequent
                seekEventRunnable.setSeekProgress(seekProgress);
                getView().removeCallbacks(seekEventRunnable);
                getView().postDelayed(seekEventRunnable, 300);
                return null;
            });
        }
        int unSelectColor = Color.parseColor("#99FFFFFF");
        binding.tabLayout.setTabTextColors(unSelectColor, Color.WHITE);
        // The cast requires the component's context to be a FragmentActivity; the adapter hands
        // out the already-built fragment instances by position rather than creating new ones.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), 0) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }
        });
        // Tab titles come from getPageTitle, that is, from the tabs list.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    /**
     * Carries the most recently requested position; it is updated and reposted on each click
     * rather than recreated.
     */
    class SeekEventRunnable implements Runnable {
        private int seekProgress;

        public SeekEventRunnable() {
        }

        public SeekEventRunnable(int seekProgress) {
            this.seekProgress = seekProgress;
        }

        @Override
        public void run() {
            // Negative progress is dropped without seeking.
            if (seekProgress < 0) {
                return;
            }
            Bundle bundle = BundlePool.obtain();
            // The seek target travels to requestSeek under the key int_data.
            bundle.putInt("int_data", seekProgress);
            RoomOutlineComponent.this.requestSeek(bundle);
        }

        public void setSeekProgress(int seekProgress) {
            this.seekProgress = seekProgress;
        }
    }

    /**
     * Selects, in the outline page, the last entry of non-zero type for docId whose offset is at
     * or before the given time, and returns at the first matching entry beyond that time, which
     * presumes matching entries are in ascending offset order. Example: matches at index 1 (1000
     * ms) and index 3 (5000 ms); time 3000 records 1, stops at 3 and selects 1; time 500 stops at
     * 1 with nothing recorded and selects 1.
     */
    private void onPageChange(String docId, int offsetTimeStampMs) {
        // Negative times are treated as 0, so they select the first matching entry.
        offsetTimeStampMs = Math.max(0, offsetTimeStampMs);
        int lastMatchIndex = -1;
        for (int i = 0; i < roomOutlineBeanList.size(); i++) {
            if (roomOutlineBeanList.get(i).getType() == 0) {
                continue;
            }

            if (!TextUtils.equals(roomOutlineBeanList.get(i).getDocId(), docId)) {
                continue;
            }

            if (offsetTimeStampMs < roomOutlineBeanList.get(i).getOffsetTimeStampMs()) {
                if (pptPointsFragment != null) {
                    // A time before the first matching entry still selects that entry rather than -1.
                    if (lastMatchIndex < 0) {
                        pptPointsFragment.updateSelectedItem(i);
                    } else {
                        pptPointsFragment.updateSelectedItem(lastMatchIndex);
                    }
                }
                return;
            }
            lastMatchIndex = i;

            // When the final list element matched and lies at or before the time, no later entry
            // can trigger the return above, so it is selected here.
            if (i == roomOutlineBeanList.size() - 1) {
                if (pptPointsFragment != null) {
                    pptPointsFragment.updateSelectedItem(i);
                }
            }

        }
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        // -80023: toggle menu request
        if (eventCode == -80023) {
            // A missing key yields -1, which matches no case and leaves the panel as it is.
            int showOrCloseViewID = bundle.getInt("req_toggle_menu", -1);
            switch (showOrCloseViewID) {
                case -80030:
                    binding.bjplayerRlRoomOutlineContainer.setVisibility(View.VISIBLE);
                    break;
                case -80027:
                    binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (eventCode == -80034) {
            binding.bjplayerRlRoomOutlineContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected View onCreateComponentView(Context context) {
        View view = View.inflate(context, R.layout.bjy_pb_layout_room_outline_component, null);
        return view;
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
        super.onCustomEvent(eventCode, bundle);
        // -80029: outline and mark data, -80031: ppt page change
        if (eventCode == -80029) {
            Serializable roomOutlineData = bundle.getSerializable("room_outline_data");
            Serializable markData = bundle.getSerializable("mark_data");
            // Each list is replaced only when its key is present, so an event carrying one list
            // keeps the other list from before.
            if (roomOutlineData != null) {
                roomOutlineBeanList = (List<RoomOutlineBean>) roomOutlineData;
            }
            if (markData != null) {
                keyFrameModelList = (List<LPKeyFrameModel>) markData;
            }
            // The pager is rebuilt on every -80029 event, with new fragments and a new adapter.
            initViewPager();
            // A page change cached before the data arrived is applied now, when pptPointsFragment
            // exists to receive the selection.
            LPAnimChangeModel changeModel = (LPAnimChangeModel) bundle.getSerializable("page_change_cache");
            if (changeModel != null) {
                onPageChange(changeModel.docId, changeModel.offsetTimeStampMs);
            }
        } else if (eventCode == -80031) {
            // A missing offset reads as 0.
            onPageChange(bundle.getString("doc_id"), bundle.getInt("offset_timestamp_ms"));
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        // player events carrying the current position in "int_data"
        if (eventCode == -99019 || eventCode == -99014) {
            int position = bundle.getInt("int_data");
            // The list is re-sorted on each position event by the formatDuration value of
            // timeOffset, so the backward scan below sees marks in ascending time.
            Collections.sort(keyFrameModelList, (lpKeyFrameModel, t1) ->
                    VideoPlayerUtils.formatDuration(lpKeyFrameModel.timeOffset) -
                            VideoPlayerUtils.formatDuration(t1.timeOffset));
            // Scanning from the end finds the last mark whose time is at or before position; if
            // none qualifies, or the list is empty, index 0 is selected. Example: mark times 10,
            // 20 and 30 with position 25 select index 1.
            int selectIndex = 0;
            for (int i = keyFrameModelList.size() - 1; i >= 0; i--) {
                if (position >= VideoPlayerUtils.formatDuration(keyFrameModelList.get(i).timeOffset)) {
                    selectIndex = i;
                    break;
                }
            }
            if (markFragment != null) {
                markFragment.updateSelectedItem(selectIndex);
            }
        }
    }

    @Override
    protected void setKey() {
        key = "room_outline_component";
    }
}
