/*
 * Shows a titled, non-scrolling three-column grid of the module's tools, built from
 * appModuleInfo's items. A tap reports the tapped item to funClickListener. After the first layout
 * pass, a one-time hint popover may be anchored to the tool coded "franchisee_complaints". It
 * appears only when the login is a franchisee type and a stored flag has not yet been cleared. The
 * popover field holds the currently shown hint so that a repeat call, a tap inside the hint or
 * destroyView can dismiss it.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageGrid3Adapter;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

public class HomePageGrid3LayoutView extends HomePageBaseView {

    private HomePageGrid3Adapter adapter;
    /**
     * The hint popover currently on screen, or null. It is cleared whenever the hint is dismissed.
     */
    private PopoverWindow popover;

    //是否是加盟商
    private boolean isFranchisee = false;

    public HomePageGrid3LayoutView(@NonNull Context context) {
        super(context);
    }

    public HomePageGrid3LayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageGrid3LayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_grid3_with_title;
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void destroyView() {
        // The popover is dismissed before the base teardown so that it does not outlive this view.
        if (popover != null) {
            popover.dismiss();
            popover = null;
        }

        super.destroyView();
    }

    @Override
    public void handleLogic() {
        super.handleLogic();

        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(appModuleInfo.getName());

        RecyclerView rvTools = findViewById(R.id.rvTools);
        // Three fixed columns; a tool's index modulo 3 gives its column, which showFranchiseeTip
        // uses to place the arrow.
        rvTools.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滑动
                return false;
            }
        });

        // The adapter is given the module's item list directly, which is why refreshData only
        // needs to notify it.
        adapter = new HomePageGrid3Adapter(appModuleInfo.getItems());
        rvTools.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        // Posted to the grid so the hint runs after layout, when getViewByPosition can find the
        // tool's name view to anchor to.
        rvTools.post(() -> showComplaintsTip());
    }

    @Override
    public void refreshData() {
        // No request is made here; the grid just redraws from the same item list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (funClickListener != null) {
            // The item is taken from the field adapter. Tracking uses the label "module name -
            // tool name" before the item is passed on. With no listener, nothing is tracked.
            AppModuleInfo item = this.adapter.getItem(position);
            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                    appModuleInfo.getName() + " - " + item.getName(), "");
            funClickListener.onClickFun(item);
        }
    }

    private void showComplaintsTip() {
        showFranchiseeTip(adapter, appModuleInfo.getItems());
    }

    /**
     * 展示抢客投诉引导
     */
    private void showFranchiseeTip(HomePageGrid3Adapter adapter, List<AppModuleInfo> items) {
        try {
            //以免重复弹出弱引导
            if (popover != null) {
                popover.dismiss();
                popover = null;
            }

            //找到抢客投诉工具列表位置
            int position = findModuleIndex("franchisee_complaints", items);
            // When no tool has the code, findModuleIndex gives -1, and the anchorView check below
            // ends the method.
            View anchorView = adapter.getViewByPosition(findViewById(R.id.rvTools), position, R.id.tvName);
            //1.验证是否是加盟商类型
            IBusinessHomepageService homepageService = THServiceManager.get(IBusinessHomepageService.class);
            if (homepageService != null) {
                // If the service is not registered, isFranchisee keeps its last value, which
                // starts as false.
                isFranchisee = homepageService.getLoginIsFranchiseeType();
            }

            if (context == null || anchorView == null || !isFranchisee) {
                return;
            }

            //2.是加盟商身份 首次弹出过引导后显示值会改为false 不会再弹出该弱引导
            boolean isShow = MmkvStore.getBoolean(context, "isShowComplaintsTHPopover", true);
            if (isShow) {
                //展示抢客投诉入口新功能提示
                //先判断抢客入口position 是在第几列 进行差异化处理
                THPopoverArrowPosition arrowPosition = THPopoverArrowPosition.TOP_CENTER;
                int xOff = 0;
                // The arrow and offset follow the column. For example, index 3 gives 3 % 3 = 0,
                // the left column, so the arrow is top-left with xOff 18. Index 5 gives 2, the
                // right column, so the arrow is top-right with xOff -18. Index 4 gives 1, the
                // middle column, so the centred arrow and 0 are kept.
                if (position % 3 == 0) {
                    //在头列
                    xOff = 18;
                    arrowPosition = THPopoverArrowPosition.TOP_LEFT;
                } else if (position % 3 == 2) {
                    //在尾列
                    xOff = -18;
                    arrowPosition = THPopoverArrowPosition.TOP_RIGHT;
                }
                popover = PopoverWindow.builder(HomePageGrid3LayoutView.this.context)
                        .padding(DensityUtils2.dp2px(12.0F))
                        .popoverArrowPosition(arrowPosition)
                        .customView(getPopoverView())
                        .backgroundColor(ColorPalette.getInstance().getBlue100())
                        .needVerifyPopoverPosition(true)
                        .build();
                //弹出弱引导
                popover.show(anchorView, xOff, 0);

                //只弹一次
                MmkvStore.setBoolean(HomePageGrid3LayoutView.this.context, "isShowComplaintsTHPopover", false);
            }
        } catch (Exception e) {
            // Any exception while building or showing the hint is printed and, when a usability
            // tracker is registered, reported through trackCodeError.
            e.printStackTrace();
            //上报异常日志
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private View getPopoverView() {
        HomePagePopoverComplaintTipsView view = new HomePagePopoverComplaintTipsView(context);
        // Actions from inside the hint come back to onPopoverAction.
        view.setTipViewListener(this::onPopoverAction);
        return view;
    }

    private void onPopoverAction(String action) {
        // Only "know", "cancel" and "all" close the hint; any other action leaves it open.
        if (TextUtils.equals(action, "know")
                || TextUtils.equals(action, "cancel") || TextUtils.equals(action, "all")) {
            if (popover != null) {
                popover.dismiss();
                popover = null;
            }
        }
    }

    /**
     * Linear search that returns the index of the first item whose code equals subCode, or -1 when
     * none matches. The list must be non-null.
     */
    private int findModuleIndex(String subCode, List<AppModuleInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getCode(), subCode)) {
                return i;
            }
        }

        return -1;
    }
}
