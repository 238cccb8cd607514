/*
 * Shows a live course's introduction: title and profile text, rating and learner count, a pager of
 * teacher cards with a position counter and progress bar, and a three-column grid of playback
 * videos. onCreateView inflates the layout once, and initView binds every widget and adapter.
 * updateData then fills them from a CourseDetail and can be called again to refresh them. Tapping
 * a playback item that has a URL hands the URL to the hosting LiveDetailActivity's player and
 * marks that item as current and read in the adapter, which redraws the grid.
 */
package com.dortemex.android.business.live.introduce;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.live.LiveDetailActivity;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.adapter.LiveTeacherBannerAdapter;
import com.dortemex.android.business.live.adapter.LiveVideoAdapter;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.model.LivePlayBackListModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import decoration.GridSpacingItemDecoration;

/**
 * <b>Description</b>: LiveIntroduceFragment<br>
 */
public class LiveIntroduceFragment extends BaseFragment2 {
    /**
     * Cached root view; a non-null value means initView has already bound all the fields below.
     */
    private View rootView;
    private LiveVideoAdapter videoAdapter;
    private LiveTeacherBannerAdapter teacherAdapter;
    //简介
    private TextView titleView, introduceView;
    //讲师板块
    private LinearLayout courseInfoLayout;
    private ViewPager teacherPager;
    private AppCompatTextView teachPosView, courseRateView, learnNumView;
    //回放板块
    private TextView videoTitleView;
    private RecyclerView videoListView;
    private ProgressBar progressBar;
    private RatingBar ratingBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and sets up the views only on the first call. Later calls return the same
        // cached view, so its widgets and adapters keep their state. With a null parent, the
        // layout's root attributes are not resolved against the container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.business_live_fragment_live_introduce, null);
            initView();
        }

        return rootView;
    }

    /**
     * 视频item点击
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A negative position cannot index getData(), so such clicks are ignored.
        if (position < 0) {
            return;
        }
        //点击空view直接返回 or 如果点击的item和当前播放的一样直接返回
        if (!TextUtils.isEmpty(videoAdapter.getData().get(position).getPlaybackUrl()) && videoAdapter.getCurrentPos() != position) {
            // Playback only starts when the host is LiveDetailActivity, and the player type is
            // switched before play() receives the URL. Under any other host the adapter state
            // below still changes.
            if (getActivity() instanceof LiveDetailActivity) {
                ((LiveDetailActivity) getActivity()).getPlayer().setPlayerType(false);
                ((LiveDetailActivity) getActivity()).getPlayer().play(videoAdapter.getData().get(position).getPlaybackUrl());
            }
            // Example: with item 0 current, tapping item 2 (URL set) plays item 2, moves the
            // current position to 2 and marks it read. A second tap on item 2 fails the check
            // above and does nothing. A full notifyDataSetChanged redraws both the old and the new
            // current items.
            videoAdapter.setCurrentPos(position);
            videoAdapter.getData().get(position).setHasRead(true);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        //公用部分
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        introduceView = (TextView) rootView.findViewById(R.id.tv_introduce);
        //讲师板块
        courseInfoLayout = rootView.findViewById(R.id.llCourseInfo);
        teacherPager = rootView.findViewById(R.id.vpTeacherList);
        // The adapter is created here, next to the pager, so updateData can use it whenever
        // teacherPager is non-null.
        teacherAdapter = new LiveTeacherBannerAdapter(getActivity());
        teacherPager.setAdapter(teacherAdapter);
        teacherPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                try {
                    // Pages are 0-based while the counter and progress are 1-based: selecting
                    // index 1 of 3 teachers shows "2/3" and progress 2 of max 3. Any exception is
                    // printed and swallowed, so the swipe itself is unaffected.
                    teachPosView.setText(String.format("%s/%s", position + 1, teacherAdapter.getDatas().size()));
                    progressBar.setProgress(position + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These are assigned after the listener is registered; the listener reads them only when a
        // page is selected, which happens after initView returns.
        teachPosView = rootView.findViewById(R.id.tvTeachPos);
        progressBar = rootView.findViewById(R.id.pb_progress);

        ratingBar = rootView.findViewById(R.id.rtCourseRate);
        courseRateView = rootView.findViewById(R.id.tvCourseRate);
        learnNumView = rootView.findViewById(R.id.tvLearnNum);

        //回放板块
        videoTitleView = (TextView) rootView.findViewById(R.id.tv_video_title);
        videoListView = (RecyclerView) rootView.findViewById(R.id.rvVideoList);
        // Three columns, with a spacing decoration built for the same column count and 12dp
        // converted to pixels.
        videoListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        videoListView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils2.dip2px(12f), false));
        videoAdapter = new LiveVideoAdapter();
        videoListView.setAdapter(videoAdapter);
        // Clicks are routed to onVideoItemClick, which indexes videoAdapter's own data rather than
        // the adapter passed in.
        videoAdapter.setOnItemClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));
    }

    /**
     * 更新简介视图
     */
    @SuppressLint("SetTextI18n")
    public void updateData(CourseDetail courseDetailVO) {
        // A null course leaves every view unchanged.
        if (courseDetailVO == null) {
            return;
        }

        // The view checks let updateData run before onCreateView without throwing; in that case
        // those views are simply not updated.
        if (titleView != null) {
            titleView.setText(courseDetailVO.getTitle());
        }

        if (introduceView != null) {
            introduceView.setText(courseDetailVO.getProfile());
        }

        if (ratingBar != null) {
            // The same float score drives the stars and, through String.valueOf, the text: 4.5f
            // shows "4.5" and 4f shows "4.0".
            ratingBar.setRating(courseDetailVO.getCommentScore());
        }

        if (courseRateView != null) {
            courseRateView.setText(String.valueOf(courseDetailVO.getCommentScore()));
        }

        if (learnNumView != null) {
            // The count is shown followed by a fixed suffix, e.g. 120 gives "120" plus that
            // suffix.
            learnNumView.setText(courseDetailVO.getLearningCount() + "人已学");
        }

        if (courseInfoLayout != null) {
            // Course info is visible only when academyRoomStatus equals 2; every other value hides
            // it.
            courseInfoLayout.setVisibility(courseDetailVO.getAcademyRoomStatus() == 2 ? View.VISIBLE : View.GONE);
        }

        if (teacherPager != null) {
            if (ObjectUtil.checkNotNull(courseDetailVO.getLiveTeacherInfoList())) {
                teacherPager.setVisibility(View.VISIBLE);
                // New teachers reset the pager to page 0 and the counter to 1/N. With 3 teachers
                // it shows "1/3", both indicators are visible and the bar max is 3. With 1 teacher
                // both indicators are hidden while the pager still shows.
                teacherAdapter.setData(courseDetailVO.getLiveTeacherInfoList());
                teacherPager.setCurrentItem(0);
                teachPosView.setText(String.format("%s/%s", 1, teacherAdapter.getDatas().size()));
                progressBar.setProgress(1);
                teachPosView.setVisibility(courseDetailVO.getLiveTeacherInfoList().size() > 1 ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(courseDetailVO.getLiveTeacherInfoList().size() > 1 ? View.VISIBLE : View.GONE);
                progressBar.setMax(courseDetailVO.getLiveTeacherInfoList().size());
            } else {
                // When ObjectUtil.checkNotNull rejects the list, the pager and both indicators are
                // hidden and the adapter keeps its previous data.
                teacherPager.setVisibility(View.GONE);
                teachPosView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }

        // The playback grid needs more than one entry: a list of exactly one hides the title and
        // grid, the same as a rejected list. Unlike the blocks above, this one uses videoAdapter
        // and the views without checks, so initView must have run first.
        if (ObjectUtil.checkNotNull(courseDetailVO.getPlayBackList()) && courseDetailVO.getPlayBackList().size() > 1) {
            videoAdapter.setNewData(courseDetailVO.getPlayBackList());
            videoTitleView.setVisibility(View.VISIBLE);
            videoListView.setVisibility(View.VISIBLE);
        } else {
            videoTitleView.setVisibility(View.GONE);
            videoListView.setVisibility(View.GONE);
        }

    }
}
