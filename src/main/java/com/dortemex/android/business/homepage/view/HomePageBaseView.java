/*
 * Defines the base home page card: a FrameLayout that inflates a layout chosen by the subclass
 * into itself during construction. It also has a factory that picks the concrete card from a
 * module's UI type code and, for some types, its function code. Callers go through createView. It
 * builds the card, hands it the AppModuleInfo (which immediately runs the handleLogic hook) and
 * only then attaches the click listener. Subclasses supply the layout id and override the empty
 * hooks for binding, pushed data, re-creation, resuming and teardown.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
import com.dortemex.android.business.homepage.inter.HomePageActionListener;
import com.dortemex.android.business.homepage.inter.HomePageView;
import com.dortemex.android.business.homepage.model.AppModuleInfo;

public abstract class HomePageBaseView extends FrameLayout implements HomePageView {

    /**
     * Holds the constructor's context; it is final, is what the layout is inflated with, and is
     * what getPageContext returns.
     */
    public final Context context;

    /**
     * Null until setAppModuleInfo runs, so handleLogic overrides are the earliest point where it
     * can be relied on.
     */
    public AppModuleInfo appModuleInfo;

    /**
     * Set by setOnFunClickListener, which createView calls after setAppModuleInfo, so it is still
     * null during the first handleLogic; read it at click time and null-check it.
     */
    public HomePageActionListener funClickListener;

    /**
     * Because inflate attaches the layout to this view, it returns the root, so contentView refers
     * to this card itself; it stays null when getLayoutId is not positive.
     */
    public View contentView;

    public HomePageBaseView(@NonNull Context context) {
        this(context, null);
    }

    public HomePageBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs inside the superclass constructor, before any subclass field initializers, so
        // getLayoutId overrides must return a constant and not depend on subclass state.
        inflateLayout();
    }

    private void inflateLayout() {
        // A zero or negative id skips inflation and leaves the frame empty.
        if (getLayoutId() > 0) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
    }

    /**
     * The context the card was created with (the hosting page).
     */
    public Context getPageContext() {
        return context;
    }

    public void setAppModuleInfo(AppModuleInfo appModuleInfo) {
        this.appModuleInfo = appModuleInfo;
        // Each call reruns handleLogic, so setting a new module on an existing card rebinds it;
        // overrides must tolerate repeated calls.
        handleLogic();
    }

    public void setOnFunClickListener(HomePageActionListener funClickListener) {
        this.funClickListener = funClickListener;
    }

    /**
     * The uiTypeCode selects the card family, and for the grid4-data and custom-style types the
     * function code narrows the choice further. Any unrecognised uiTypeCode, and layout_hide_view,
     * yields HomePageHideView. For example, layout_custom_style with code function_business_card
     * yields HomePageBusinessManageView.
     */
    public static HomePageBaseView createView(Context context, AppModuleInfo appModuleInfo, HomePageActionListener listener) {
        HomePageBaseView view;
        String uiTypeCode = appModuleInfo.getUiTypeCode();
        String code = appModuleInfo.getCodeWithoutXj();
        // A switch on a String throws NullPointerException when uiTypeCode is null, so every
        // module passed in must carry a type code.
        switch (uiTypeCode) {
            case "layout_banner":
                view = new HomePageBannerView(context);
                break;
            case "layout_grid5_tools_no_title":
                // The same grid5 type uses the V2 tools card only when the context is a
                // FunctionPageActivity.
                if (context instanceof FunctionPageActivity) {
                    view = new HomePageCommonToolsViewV2(context);
                } else {
                    view = new HomePageCommonToolsView(context);
                }
                break;
            case "layout_grid4_tools_no_title":
                view = new HomePageDailyToDoView(context);
                break;
            case "layout_grid3_tools_no_title":
                view = new HomePageGrid3ToolLayoutView(context);
                break;
            case "layout_grid4_data_with_title":
                // TextUtils.equals accepts a null code, which then falls through to the
                // achievement card.
                if (TextUtils.equals(code, "function_finance_info")) {
                    view = new HomePageFinanceInfoView(context);
                } else if (TextUtils.equals(code, "function_finance_info_v2")) {
                    view = new HomePageFinanceInfoV2View(context);
                } else {
                    view = new HomePageAchievementView(context);
                }
                break;
            case "layout_grid3_tools_with_title":
                view = new HomePageGrid3LayoutView(context);
                break;
            case "layout_list_data_with_title":
                view = new HomePageCarDashboardView(context);
                break;
            case "layout_notification_private":
                view = new HomePagePunishmentNoticeView(context);
                break;
            case "layout_importance_info":
                view = new HomePageNoticeView(context);
                break;
            case "layout_custom_style":
                if (TextUtils.equals(code, "function_business_top_range")) {
                    // Side effect on a static field: the module's route is stored on
                    // FunctionPageActivity before the card is built, and each later module with
                    // this code overwrites it.
                    FunctionPageActivity.routerUrl = appModuleInfo.getRoute();
                    view = new HomePageBusinessTopRangeView(context);
                } else if (TextUtils.equals(code, "function_business_card")) {
                    view = new HomePageBusinessManageView(context);
                } else if (TextUtils.equals(code, "function_my_dispatch_card")) {
                    view = new HomePageCarDispatchView(context);
                } else if (TextUtils.equals(code, "function_comment_info")) {
                    view = new HomePageCommentView(context);
                } else if (TextUtils.equals(code, "function_study_plan")) {
                    view = new HomePageDailyStudyView(context);
                } else if (TextUtils.equals(code, "function_business_officer")) {
                    view = new HomePageBusinessOfficer(context);
                } else if (TextUtils.equals(code, "function_business_officerv2")) {
                    view = new HomePageBusinessOfficerV2(context);
                } else if (TextUtils.equals(code, "function_purchase_survey")) {
                    view = new HomePagePurchaseSurveyView(context);
                } else if (TextUtils.equals(code, "function_inquiry_purchase")) {
                    view = new HomePageInquiryPurchaseView(context);
                } else if (TextUtils.equals(code, "function_franchisee_total_earnings")) {
                    view = new HomePageFranchiseeAchievementView(context);
                } else if (TextUtils.equals(code, "function_franchisee_month_manage_condition")) {
                    view = new HomePageFranchiseeMonthManageConditionView(context);
                } else if (TextUtils.equals(code, "function_franchisee_operating_kanban")) {
                    view = new HomePageFranchiseeOperatingKanbanView(context);
                } else if (TextUtils.equals(code, "company_franchisee_month_finance")) {
                    view = new HomePageFranchiseeMonthProfitView(context);
                } else if (TextUtils.equals(code, "function_kanban_workshop")) {
                    view = new HomePageCarDashboardViewV2(context);
                } else if (TextUtils.equals(code, "function_my_receive_shop_card")) {
                    view = new HomePageCarTechDashboardView(context);
                } else if (TextUtils.equals(code, "function_franchisee_operation_capability")) {
                    view = new HomePageManageAbilityView(context);
                } else if (TextUtils.equals(code, "function_newStore_banner") ||
                        TextUtils.equals(code, "function_newStore_banner_franchisee")) {
                    view = new HomePageNewStoreTaskView(context);
                } else if (TextUtils.equals(code, "function_pending_order_card")) {
                    view = new HomePagePendingOrderView(context);
                } else {
                    // Unmatched custom-style codes, including a null code, fall back to the notice
                    // card, the same view used for layout_importance_info.
                    view = new HomePageNoticeView(context);
                }
                break;
            case "layout_list_fun":
                view = new HomePageListFunView(context);
                break;
            case "layout_hide_view":
            default:
                view = new HomePageHideView(context);
                break;
        }

        // Order matters: setAppModuleInfo triggers handleLogic, so the module data is bound before
        // the listener is attached.
        view.setAppModuleInfo(appModuleInfo);
        view.setOnFunClickListener(listener);

        return view;
    }

    /**
     * Hook run on every setAppModuleInfo; subclasses look up their child views and start loading
     * here.
     */
    public void handleLogic() {

    }

    /**
     * Does nothing by default; only subclasses that accept pushed data override it.
     */
    public void updateData(String data) {

    }

    @Override
    public void reCreateView() {

    }

    /**
     * Package-private, so concrete cards must live in this package; it is called up to twice per
     * construction, both times before the subclass constructor body runs.
     */
    abstract int getLayoutId();

    public void resumeViewData() {

    }

    @Override
    public void destroyView() {

    }
}
