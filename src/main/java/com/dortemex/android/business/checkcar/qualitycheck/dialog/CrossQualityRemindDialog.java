/*
 * Shows a bottom dialog that walks the user through a sequence of cross quality check reminder
 * pages, one CrossQualityRemindFragment per CrossQualityCheckInfoModel, held in a pager. Each page
 * reports its own index when it is done. The dialog then moves to the next page and refreshes the
 * title and close button from that page's model. After the last page it calls the save listener
 * and dismisses. setData and setCallBackListener must be called before the dialog binds its views.
 */
package com.dortemex.android.business.checkcar.qualitycheck.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.CheckFragmentPagerAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.fragment.CrossQualityRemindFragment;
import com.dortemex.android.business.checkcar.view.NoTouchViewPager;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import listener.SaveCheckPersonListener;

/**
 * 交叉质检修改技师弹窗
 */
public class CrossQualityRemindDialog extends BaseDialog {

    /**
     * Pages to show, in order; supplied by setData and read only when the view binds.
     */
    private List<CrossQualityCheckInfoModel> infoModels;
    private NoTouchViewPager contentPager;
    private ImageView closeView;
    private TextView titleView;
    private SaveCheckPersonListener callBackListener;
    /**
     * Index of the page currently shown; drives the header and starts at the first page.
     */
    private int currentIndex = 0;

    private String checkId;
    private String checkType;
    private Activity activity;

    /**
     * Builds one page per model and shows the header for currentIndex. When infoModels is null or empty,
     * only the close button is wired and the pager gets no adapter.
     */
    private void initView2(ViewHolder holder) {

        titleView = holder.getTextView(R.id.tv_dialog_title);
        closeView = holder.getImageView(R.id.cross_quality_ivClose);
        closeView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        contentPager = (NoTouchViewPager) holder.getView(R.id.cross_quality_content_page);
        // Keeps up to two pages on either side of the current one alive, so neighbouring fragments
        // keep their state as the dialog advances.
        contentPager.setOffscreenPageLimit(2);
        final List<CrossQualityRemindFragment> fragments = new ArrayList<>();
        final int count;
        if (infoModels != null && !infoModels.isEmpty()) {
            count = infoModels.size();
            // The header is set for the starting page here, because the remind listener only
            // updates it when advancing.
            updateHeader(infoModels.get(currentIndex));
        } else {
            return;
        }
        for (int i = 0; i < count; i++) {
            final CrossQualityRemindFragment crossQualityRemindFragment = new CrossQualityRemindFragment();
            crossQualityRemindFragment.setData(infoModels.get(i), checkId, checkType, i);
            // Each page calls back with its own index. Below the last index, the pager and header
            // move to the next page. At the last index, the save listener runs and the dialog
            // closes. With three models, index 0 goes to page 1, index 1 goes to page 2, and index
            // 2 saves.
            crossQualityRemindFragment.setRemindListener(integer -> {
                if (integer < count - 1) {
                    currentIndex = integer + 1;
                    contentPager.setCurrentItem(currentIndex);
                    updateHeader(infoModels.get(currentIndex));
                } else {
                    callBackListener.doSaveCheckPerson();
                    dismiss();
                }
            });
            fragments.add(crossQualityRemindFragment);
        }

        // The adapter uses the child fragment manager, so it is only attached while the dialog has
        // an activity.
        if (getActivity() != null) {
            contentPager.setAdapter(new CheckFragmentPagerAdapter(getChildFragmentManager(), fragments));
        }
    }

    /**
     * Title comes from the model, and the close button is removed from layout entirely when that
     * page may not be closed.
     */
    private void updateHeader(CrossQualityCheckInfoModel model) {
        titleView.setText(model.getTitle());
        closeView.setVisibility(model.isCanClose() ? View.VISIBLE : View.GONE);
    }


    /**
     * Height is 80% of the screen height and the dialog is aligned to the bottom; a 2000 px tall
     * screen gives a 1600 px dialog.
     */
    public static CrossQualityRemindDialog newInstance() {
        CrossQualityRemindDialog dialog = new CrossQualityRemindDialog();
        Bundle args = new Bundle();
        dialog.configs(
                // 宽度
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 样式
                R.layout.dialog_cross_quality_check_remind,
                // 主题
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 高度
                (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8),
                // 对齐位置
                LayoutIndexs.Bottom,
                // bundle
                args);
        return dialog;
    }

    /**
     * Builds the pages from the fields set through setData, so setData must run before the dialog
     * is shown.
     */
    @Override
    protected void bindData(@Nullable ViewHolder v) {
        initView2(v);
    }


    public void setCallBackListener(SaveCheckPersonListener callBackListener) {
        this.callBackListener = callBackListener;
    }


    /**
     * Stores the check id and type that every page receives, along with the pages' models; call
     * before showing.
     */
    public void setData(Activity activity, String checkId, String checkType, List<CrossQualityCheckInfoModel> infoModels) {
        this.activity = activity;
        this.checkId = checkId;
        this.checkType = checkType;
        this.infoModels = infoModels;
    }
}
