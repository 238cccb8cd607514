package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageDailyStudyAdapter;
import com.dortemex.android.business.homepage.model.HomePagePracticeModel;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

/**
 * 首页每日学习卡片：轮播展示当天的学习任务
 */
public class HomePageDailyStudyView extends HomePageBaseView {

    private InfiniteViewPager viewPager;
    private HomePageDailyStudyAdapter studyAdapter;

    public HomePageDailyStudyView(@NonNull Context context) {
        super(context);
    }

    public HomePageDailyStudyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageDailyStudyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_daily_study;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        viewPager = contentView.findViewById(R.id.vpStudy);
        studyAdapter = new HomePageDailyStudyAdapter(context);
        viewPager.setAdapter(studyAdapter);
        getDailyPractice();
    }

    private void getDailyPractice() {
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_daily_practice_list)).response(new THHttpPlatFormResponse<List<HomePagePracticeModel>>() {
            @Override
            public void success(final List<HomePagePracticeModel> practiceList) {
                // An empty answer keeps the tasks already shown.
                if (ObjectUtil.checkNotNull(practiceList)) {
                    studyAdapter.setData(practiceList);
                    viewPager.setCurrentItem(0, false);
                    viewPager.setCanManualSlide(practiceList.size() > 1);
                }
            }

            @Override
            public void failed(int code, final String message, final String data) {
            }
        }).build().get();
    }

    @Override
    public void refreshData() {
        getDailyPractice();
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void destroyView() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
        super.destroyView();
    }
}
