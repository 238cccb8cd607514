/*
 * Binds check-list categories into rows whose body depends on the style data each item carries.
 * The body can be plain text with an optional server-given color, a nested list of quotations, a
 * nested list of metal spray entries, or a panel counting normal, abnormal and no-need checks.
 * Nested lists are inflated through view stubs, and their item clicks are re-dispatched to this
 * adapter's own item click listener using the outer row's index. Category 15 shows a new badge
 * based on a flag stored per account. A construction-sheet row that has a tooltip records its
 * position and message for callers.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.DetailCheckListModel;
import com.dortemex.android.business.welcome.arrive.model.QuotationSimpleModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

public class ArriveThreeCheckAdapter extends BaseQuickAdapter<DetailCheckListModel, BaseViewHolder> {
    /**
     * Index of the construction-sheet row that has a tooltip, or -1 until such a row is bound. It
     * is read together with tooltipMessage.
     */
    private int constructionIndex = -1;
    private String tooltipMessage;

    public ArriveThreeCheckAdapter() {
        super(R.layout.item_arrive_shop_check_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DetailCheckListModel item) {
        helper.setText(R.id.as_item_tv_check_name, item.getCategoryName());
        TextView content = helper.getView(R.id.as_item_tv_content);
        // Holders are recycled, so each bind first makes the content visible and hides both stub
        // areas; the style blocks below hide the content again when they take over the row.
        content.setVisibility(View.VISIBLE);
        helper.setGone(R.id.as_item_vs_check_sheet, false);
        helper.setGone(R.id.as_item_vs_check_status, false);
        DetailCheckListModel.CommonStyleData commonStyleData = item.getCommonStyleData();
        if (commonStyleData != null && !TextUtils.isEmpty(commonStyleData.getShowText())) {
            content.setText(commonStyleData.getShowText());
            if (commonStyleData.getTextColor() != null) {
                try {
                    // Color.parseColor throws IllegalArgumentException for a color string it does
                    // not recognize. The error is printed and reported to usability tracking when
                    // that service is registered, and the text color is left as it was.
                    content.setTextColor(Color.parseColor(commonStyleData.getTextColor()));
                }catch (Exception e){
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        } else {
            // With no style text the content is cleared, so a recycled row shows no earlier text.
            content.setText("");
        }

        ///////////////////////////////////////////////////////////////////////////
        // 报价单
        ///////////////////////////////////////////////////////////////////////////
        DetailCheckListModel.OfferSheetStyleData offerSheetStyleData = item.getOfferSheetStyleData();
        // The content text is hidden whenever offer-sheet data exists, even if its list is null or
        // empty; in that case no nested list is shown either.
        if (offerSheetStyleData != null) {
            content.setVisibility(View.GONE);
            // A new nested adapter is created on each bind, so the click lambda below always
            // captures this row's item.
            BaseQuickAdapter mCheckSheetAdapter = new ArriveShopQuotationAdapter();
            List<QuotationSimpleModel> offerSheets = offerSheetStyleData.getOfferSheets();
            if (offerSheets != null && offerSheets.size() > 0) {
                ViewStub checkSheetViewStub = helper.getView(R.id.as_item_vs_check_sheet);
                checkSheetViewStub.setLayoutResource(R.layout.item_arrive_check_sheet);
                checkSheetViewStub.setVisibility(View.VISIBLE);
                RecyclerView checkSheetRv = helper.getView(R.id.as_item_rv_check_sheet);
                checkSheetRv.setLayoutManager(new LinearLayoutManager(mContext));
                checkSheetRv.setAdapter(mCheckSheetAdapter);
                mCheckSheetAdapter.setNewData(offerSheets);
                // A nested click is reported as a click on the outer row at mData.indexOf(item);
                // the nested position is not passed on.
                mCheckSheetAdapter.setOnItemClickListener((adapter, view, position) -> {
                    onOfferSheetItemClick(item, adapter, view, position);
                });
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // 金属喷涂
        ///////////////////////////////////////////////////////////////////////////
        List<DetailCheckListModel.MetalSprayStyleSimpleModel> sprayPaintingStyleData = item.getSprayPaintingStyleData();
        // Uses the same stub and nested RecyclerView ids as the quotation block. When both kinds
        // of data are present this block runs second, and its adapter replaces the quotation
        // adapter on the list.
        if (sprayPaintingStyleData != null && sprayPaintingStyleData.size() > 0) {
            content.setVisibility(View.GONE);
            BaseQuickAdapter mCheckSheetAdapter = new ArriveShopMetalSprayAdapter();
            ViewStub checkSheetViewStub = helper.getView(R.id.as_item_vs_check_sheet);
            checkSheetViewStub.setLayoutResource(R.layout.item_arrive_check_sheet);
            checkSheetViewStub.setVisibility(View.VISIBLE);
            RecyclerView checkSheetRv = helper.getView(R.id.as_item_rv_check_sheet);
            checkSheetRv.setLayoutManager(new LinearLayoutManager(mContext));
            checkSheetRv.setAdapter(mCheckSheetAdapter);
            mCheckSheetAdapter.setNewData(sprayPaintingStyleData);
            mCheckSheetAdapter.setOnItemClickListener((adapter, view, position) -> {
                onSprayItemClick(item, adapter, view, position);
            });
        }

        ///////////////////////////////////////////////////////////////////////////
        // 报告
        ///////////////////////////////////////////////////////////////////////////
        DetailCheckListModel.ReportStyleData reportStyleData = item.getReportStyleData();
        // The report panel uses its own stub, so it can appear together with a nested list.
        if (reportStyleData != null) {
            content.setVisibility(View.GONE);
            ViewStub checkSheetViewStub = helper.getView(R.id.as_item_vs_check_status);
            checkSheetViewStub.setLayoutResource(R.layout.item_arrive_check_status);
            checkSheetViewStub.setVisibility(View.VISIBLE);
            // For example, normal 5, abnormal 1 and noNeed 2 fill the three count views with "5",
            // "1" and "2".
            helper.setText(R.id.as_item_tv_check_normal_count, String.valueOf(reportStyleData.getNormal()));
            helper.setText(R.id.as_item_tv_check_abnormal_count, String.valueOf(reportStyleData.getAbnormal()));
            helper.setText(R.id.as_item_tv_check_uncheck_count, String.valueOf(reportStyleData.getNoNeed()));
        }

        //分类ID为15时按账号记录决定是否显示新角标

        if (item.getCategoryId() != null && item.getCategoryId() == 15) {
            ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
            boolean isShowBadge;
            if (loginDispatch != null) {
                // The key is "isShowNewBadge_" followed by the account id. With no login service
                // or no stored value the badge is shown.
                isShowBadge = MmkvStore.getBoolean(mContext, "isShowNewBadge_" + loginDispatch.getAccountId(), true);
            } else {
                isShowBadge = true;
            }
            helper.setGone(R.id.bv_iasci_badge_new, isShowBadge);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) content.getLayoutParams();

            // With the badge shown, the end margin becomes minus 2dp in pixels (for example -6px
            // at density 3.0), pulling the content toward the badge. Without it the margin is
            // reset to 0.
            params.setMarginEnd(isShowBadge ? (int) -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()) : 0);
            content.setLayoutParams(params);

        } else {
            // Rows outside category 15 hide the badge but leave the content's end margin as it
            // was.
            helper.setGone(R.id.bv_iasci_badge_new, false);
        }

        // Matches the fixed category name for construction sheets. Only a row with a non-null
        // tooltip updates the two fields, and nothing here sets them back to -1.
        if ("施工单".equals(item.getCategoryName()) && ObjectUtil.checkNotNull(item.getTooltipMessage())) {
            constructionIndex = helper.getAdapterPosition();
            tooltipMessage = item.getTooltipMessage();
        }
    }

    private void onOfferSheetItemClick(DetailCheckListModel item, BaseQuickAdapter adapter, View view, int position) {
        // Needs an outer item click listener to be set; the nested adapter and the nested position
        // arguments are not used.
        getOnItemClickListener().onItemClick(this, view, mData.indexOf(item));
    }

    private void onSprayItemClick(DetailCheckListModel item, BaseQuickAdapter adapter, View view, int position) {
        // Same forwarding as the quotation click: the outer row's index replaces the nested
        // position.
        getOnItemClickListener().onItemClick(this, view, mData.indexOf(item));
    }

    public int getConstructionIndex() {
        return constructionIndex;
    }

    public String getTooltipMessage() {
        return tooltipMessage;
    }
}
