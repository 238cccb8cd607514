/*
 * Renders each check group row of an online car check list, with a header, a body listing the
 * group's items in a nested list, and an expand footer. Rows flagged "head" start a group, and a
 * row's expand state and its neighbour's flag decide whether the divider line or the footer shows.
 * Each bind builds a new nested adapter: a display adapter when the row has children, otherwise an
 * operate adapter over its check sub-items. Clicks go to the CheckItemView passed to the
 * constructor, or to the optional child-item listener. setmFlagCode should be called before
 * binding, because convert reads flagCode to choose how the body's click is wired.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkcar.CheckItemClickListener;
import app.checkcar.CheckItemView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.CheckSubItemModel;
import com.dortemex.android.business.checkcar.online.model.SubCheckItemModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

/**
 * In BaseQuickAdapter, setGone(id, true) makes the view visible and setGone(id, false) removes it
 * with GONE, so every true below means "show".
 */
public class OnlineCheckRoutineCheckAdapter extends BaseQuickAdapter<SubCheckItemModel, BaseViewHolder> {
    /**
     * Optional; handed to each nested display adapter and used by dispatchChildItemClick, which
     * does nothing while it is null.
     */
    private CheckItemClickListener childItemListener;
    /**
     * Read on every bind and copied into each nested adapter, so changing it affects only rows
     * bound afterwards.
     */
    private String flagCode;
    private CheckItemView actionListener;

    public OnlineCheckRoutineCheckAdapter(CheckItemView actionListener) {
        super(R.layout.item_check_item_v3);
        this.actionListener = actionListener;
    }

    public void setChildItemListener(CheckItemClickListener listener) {
        this.childItemListener = listener;
    }

    @SensorsDataInstrumented
    private void onExpandClick(SubCheckItemModel item, BaseViewHolder helper, View v) {
        // The position is read when the click happens, not when the row is bound, so it stays
        // correct after rows above are inserted or removed.
        this.actionListener.expandCheckItem(item, helper.getAdapterPosition());
        // The analytics click is recorded after the action has been dispatched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTakePhotoClick(SubCheckItemModel item, View v) {
        this.actionListener.takePhoto(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dispatchChildItemClick(SubCheckItemModel item, BaseQuickAdapter adapter, View view, int pos) {
        CheckItemClickListener checkItemClickListener = this.childItemListener;
        if (checkItemClickListener != null) {
            // Passes the row's whole sub-item list along with the tapped index, so the listener
            // can read the item and its siblings.
            checkItemClickListener.onChildItemClick(item, item.getCheckSubItems(), pos);
        }
    }

    private void dispatchKnowledgeClick(SubCheckItemModel item, BaseQuickAdapter adapter, View view, int pos) {
        if (this.actionListener != null) {
            // pos is an index into this row's check sub-items, the same list the operate adapter
            // was given, so a click on knowledge opens the docs of that sub-item.
            CheckSubItemModel checkSubItemModel = item.getCheckSubItems().get(pos);
            this.actionListener.goKnowledgePage(checkSubItemModel.getDocs());
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SubCheckItemModel item) {
        // Hides the divider under the last row only; for example, with 5 rows the row at position
        // 4 has none.
        if (getData().size() - 1 == helper.getAdapterPosition()) {
            helper.setGone(R.id.view, true);
        } else {
            helper.setGone(R.id.view, false);
        }
        if (TextUtils.equals("head", item.getPosMark())) {
            helper.setGone(R.id.qrl_head, true);
        } else {
            helper.setGone(R.id.qrl_head, false);
        }
        // When collapsed, the header button and the expand footer both show, and the line shows
        // only if the row has a body (displayNum non-zero).
        if (!item.getExpansion()) {
            helper.setGone(R.id.ll_line, item.getDisplayNum() != 0);
            helper.setGone(R.id.qrl_expand, true);
            helper.setGone(R.id.qrb_expand, true);
        } else {
            helper.setGone(R.id.qrb_expand, false);
            // When expanded, the footer closes the group: it shows on the last row, or when the
            // next row starts a new "head" group. Otherwise the footer is hidden and the line
            // links this row to the next one in the same group. The last-row test must come first,
            // because position + 1 would be out of range there.
            if (getData().size() - 1 == helper.getAdapterPosition()) {
                helper.setGone(R.id.qrl_expand, true);
                helper.setGone(R.id.ll_line, false);
            } else if (!TextUtils.equals("head", getData().get(helper.getAdapterPosition() + 1).getPosMark())) {
                helper.setGone(R.id.qrl_expand, false);
                helper.setGone(R.id.ll_line, true);
            } else {
                helper.setGone(R.id.qrl_expand, true);
                helper.setGone(R.id.ll_line, false);
            }
        }
        // The remind text view shows only when ObjectUtil.checkNotNull accepts the text.
        helper.setGone(R.id.tv_text, ObjectUtil.checkNotNull(item.getLastUnRepairedCheckRemindText())).setText(R.id.tv_text, item.getLastUnRepairedCheckRemindText());
        helper.getView(R.id.qrb_expand).setOnClickListener(view -> onExpandClick(item, helper, view));
        // The header and the footer use the same background, chosen by completion, so a group that
        // is not complete is marked at both ends.
        QMUIRoundButtonDrawable back = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) helper.getView(R.id.qrl_head)).getBackground();
        back.setBgData(this.mContext.getResources().getColorStateList(item.isComplete() ? R.color.th_color_white : R.color.bg_notice));
        QMUIRoundButtonDrawable expandBackground = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) helper.getView(R.id.qrl_expand)).getBackground();
        expandBackground.setBgData(this.mContext.getResources().getColorStateList(item.isComplete() ? R.color.th_color_white : R.color.bg_notice));
        helper.setText(R.id.tv_title, item.getParentName());
        // displayNum of zero hides the whole body, so none of the nested list setup runs for that
        // row.
        if (item.getDisplayNum() != 0) {
            helper.setGone(R.id.ll_bg, true);
            if (TextUtils.isEmpty(item.getDisplayDes())) {
                helper.setGone(R.id.tv_sub_describe, false);
            } else {
                helper.setGone(R.id.tv_sub_describe, true);
            }
            helper.setGone(R.id.tv_require, item.isRequired());
            if (item.isNeedPhoto()) {
                helper.setTextColor(R.id.tv_abnormal_photo_num, Color.parseColor("#F95355"));
            } else {
                helper.setTextColor(R.id.tv_abnormal_photo_num, Color.parseColor("#27313E"));
            }
            helper.setText(R.id.tv_abnormal_photo_num, "异常拍照 " + item.getErrorImages().size() + "张");
            // For this flag the body is registered as a child-click view and goes to the adapter's
            // OnItemChildClickListener. For any other flag, tapping the photo count opens the
            // camera for this row.
            if (TextUtils.equals(this.flagCode, "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL")) {
                helper.addOnClickListener(R.id.ll_bg);
            } else {
                helper.getView(R.id.tv_abnormal_photo_num).setOnClickListener(view -> onTakePhotoClick(item, view));
            }
            helper.setText(R.id.tv_sub_name, item.getDisplayName());
            helper.setText(R.id.tv_sub_describe, item.getDisplayDes() + (item.isIgnore() ? "(检测需顾客同意)" : ""));
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_routine_items);
            helper.setBackgroundColor(R.id.ll_bg, Color.parseColor(item.isComplete() ? "#FFFFFFFF" : "#FFFEFFE9"));
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                // A new nested adapter is created on every bind, so recycled rows never keep the
                // data of an earlier item.
                OnlineCheckDisplayAdapter adapter = new OnlineCheckDisplayAdapter(this.actionListener);
                adapter.setmFlagCode(this.flagCode);
                adapter.setChildItemListener(this.childItemListener);
                // Vertical scrolling is turned off so the inner list lays out at full height
                // inside the outer list and does not scroll on its own.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                // Recycled views keep their decorations, so without this check the top spacing
                // would be added again on each rebind.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpaceItemDecoration(12.0f, Decoration.TOP));
                }
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setNewData(item.getChildren());
            } else {
                // The operate adapter gets a title made of the parent and display names joined by
                // a space, plus the row's check sub-items.
                OnlineCheckOperateAdapter operateAdapter = new OnlineCheckOperateAdapter(this.actionListener, item.getParentName() + " " + item.getDisplayName(), item.getCheckSubItems());
                operateAdapter.setmFlagCode(this.flagCode);
                // A tap on an item goes to the child-item listener, and a tap on an item's child
                // view opens that sub-item's knowledge docs.
                operateAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> dispatchChildItemClick(item, baseQuickAdapter, view, position));
                operateAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> dispatchKnowledgeClick(item, baseQuickAdapter, view, position));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpaceItemDecoration(12.0f, Decoration.TOP));
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(operateAdapter);
                operateAdapter.setNewData(item.getCheckSubItems());
            }
        } else {
            helper.setGone(R.id.ll_bg, false);
        }
    }

    public void setmFlagCode(String mFlagCode) {
        this.flagCode = mFlagCode;
    }
}
