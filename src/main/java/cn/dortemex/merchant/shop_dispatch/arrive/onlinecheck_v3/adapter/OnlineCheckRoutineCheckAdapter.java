package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.CheckItemActionListener;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.ChildItemListener;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.CheckSubItemModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.SubCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpacingItemDecoration;

/**
 * Rows are sub check items grouped under rows whose posMark is "head". Each row hosts a
 * non-scrolling nested list. It uses a display adapter when the item has children and an operate
 * adapter otherwise. setGone(id, true) shows the view and false hides it.
 */
public class OnlineCheckRoutineCheckAdapter extends BaseQuickAdapter<SubCheckItemModel, BaseViewHolder> {

    private CheckItemActionListener checkItemActionListener;

    private String flagCode;

    private ChildItemListener childItemListener;

    public OnlineCheckRoutineCheckAdapter(CheckItemActionListener checkItemActionListener) {
        super(R.layout.item_check_item_v3);
        this.checkItemActionListener = checkItemActionListener;
    }

    public void setmFlagCode(String mFlagCode) {
        this.flagCode = mFlagCode;
    }

    public void setChildItemListener(ChildItemListener childItemListener) {
        this.childItemListener = childItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCheckItemModel item) {
        renderRoutineCheck(helper, item);
    }

    protected void renderRoutineCheck(BaseViewHolder holder,final SubCheckItemModel item) {
        // The divider is shown only on the last row of the whole list.
        if (getData().size() - 1 == holder.getAdapterPosition()) {
            holder.setGone(R.id.view, true);
        } else {
            holder.setGone(R.id.view, false);
        }

        if (TextUtils.equals("head",item.getPosMark())) {
            holder.setGone(R.id.qrl_head, true);
        } else {
            holder.setGone(R.id.qrl_head, false);
        }

        // Collapsed rows show both expand controls, and the line shows only when displayNum is
        // non-zero. Expanded rows hide the button. Only the last row of a group, at the list end
        // or just before the next "head", shows the collapse area instead of the line.
        if (!item.getExpansion()) {
            holder.setGone(R.id.ll_line, item.getDisplayNum() != 0);
            holder.setGone(R.id.qrl_expand, true);
            holder.setGone(R.id.qrb_expand, true);
        } else {
            holder.setGone(R.id.qrb_expand, false);
            if (getData().size() - 1 == holder.getAdapterPosition()) {
                holder.setGone(R.id.qrl_expand, true);
                holder.setGone(R.id.ll_line, false);
            } else if (TextUtils.equals("head",getData().get(holder.getAdapterPosition() + 1).getPosMark())) {
                holder.setGone(R.id.qrl_expand, true);
                holder.setGone(R.id.ll_line, false);
            } else {
                holder.setGone(R.id.qrl_expand, false);
                holder.setGone(R.id.ll_line, true);
            }
        }

        // The reminder view is shown exactly when ObjectUtil.checkNotNull accepts the text.
        if (ObjectUtil.checkNotNull(item.getLastUnRepairedCheckRemindText())) {
            holder.setGone(com.example.lib_dialog.R.id.tv_text, true);
        } else {
            holder.setGone(com.example.lib_dialog.R.id.tv_text, false);
        }

        holder.setText(com.example.lib_dialog.R.id.tv_text, item.getLastUnRepairedCheckRemindText());

        holder.getView(R.id.qrb_expand).setOnClickListener(v -> onExpandClick(item, holder, v));

        // Colours are set on every bind because recycled views keep the previous drawable colour.
        // The casts require these layouts' backgrounds to be QMUIRoundButtonDrawable.
        if (item.isComplete()) {
            QMUIRoundButtonDrawable headCurrentQMUIRoundLinearLayout =
                    (QMUIRoundButtonDrawable)
                            ((QMUIRoundLinearLayout) holder.getView(R.id.qrl_head)).getBackground();
            headCurrentQMUIRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.th_color_white));
        } else {
            QMUIRoundButtonDrawable headQMUIRoundLinearLayout =
                    (QMUIRoundButtonDrawable)
                            ((QMUIRoundLinearLayout) holder.getView(R.id.qrl_head)).getBackground();
            headQMUIRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.bg_notice));
        }

        if (item.isComplete()) {
            QMUIRoundButtonDrawable expandCurrentQMUIRoundLinearLayout =
                    (QMUIRoundButtonDrawable)
                            ((QMUIRoundLinearLayout) holder.getView(R.id.qrl_expand)).getBackground();
            expandCurrentQMUIRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.th_color_white));
        } else {
            QMUIRoundButtonDrawable expandQMUIRoundLinearLayout =
                    (QMUIRoundButtonDrawable)
                            ((QMUIRoundLinearLayout) holder.getView(R.id.qrl_expand)).getBackground();
            expandQMUIRoundLinearLayout.setBgData(mContext.getResources().getColorStateList(R.color.bg_notice));
        }

        holder.setText(com.example.lib_dialog.R.id.tv_title, item.getParentName());
        // A displayNum of 0 hides the whole body, and nothing below is bound.
        if (item.getDisplayNum() != 0) {
            holder.setGone(R.id.ll_bg, true);
            if (TextUtils.isEmpty(item.getDisplayDes())) {
                holder.setGone(R.id.tv_sub_describe, false);
            } else {
                holder.setGone(R.id.tv_sub_describe, true);
            }
            holder.setGone(R.id.tv_require, item.isRequired());
            if (item.isNeedPhoto()) {
                holder.setTextColor(R.id.tv_abnormal_photo_num, Color.parseColor("#F95355"));
            } else {
                holder.setTextColor(R.id.tv_abnormal_photo_num, Color.parseColor("#27313E"));
            }
            // getErrorImages must be non-null here, or size() throws.
            holder.setText(R.id.tv_abnormal_photo_num, "异常拍照 " + item.getErrorImages().size() + "张");
            // For this flag code the body click goes through the outer adapter's item-child click.
            // Otherwise, tapping the photo count asks the listener to take a photo.
            if (TextUtils.equals(flagCode, "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL")) {
                holder.addOnClickListener(R.id.ll_bg);
            } else {
                holder.getView(R.id.tv_abnormal_photo_num).setOnClickListener(v -> onTakePhotoClick(item, v));
            }
            holder.setText(R.id.tv_sub_name, item.getDisplayName());
            String displayDes = item.getDisplayDes() + (item.isIgnore() ? "(检测需顾客同意)" : "");
            holder.setText(R.id.tv_sub_describe, displayDes);
            RecyclerView childRV = holder.getView(R.id.rv_routine_items);
            // Incomplete rows get a pale yellow body and complete ones white, as ARGB values.
            holder.setBackgroundColor(R.id.ll_bg, item.isComplete() ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FFFEFFE9"));
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                OnlineCheckDisplayAdapter onlineCheckDisplayAdapter =
                        new OnlineCheckDisplayAdapter(checkItemActionListener);
                onlineCheckDisplayAdapter.setmFlagCode(this.flagCode);
                onlineCheckDisplayAdapter.setChildItemListener(childItemListener);
                // Vertical scrolling is disabled so the nested list is laid out at full height
                // inside the outer list.
                RecyclerView.LayoutManager checkItemLM = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                // The holder's RecyclerView is reused, so the spacing decoration is added only
                // once. Adding it on every bind would stack the gaps.
                if (childRV.getItemDecorationCount() == 0) {
                    childRV.addItemDecoration(new SpacingItemDecoration(12.0F, Decoration.TOP));
                }
                childRV.setLayoutManager(checkItemLM);
                childRV.setAdapter(onlineCheckDisplayAdapter);
                onlineCheckDisplayAdapter.setNewData(item.getChildren());
            } else {
                OnlineCheckOperateAdapter onlineCheckOperateAdapter =
                        new OnlineCheckOperateAdapter(checkItemActionListener, item.getParentName() + " " + item.getDisplayName(), item.getCheckSubItems());
                onlineCheckOperateAdapter.setmFlagCode(this.flagCode);
                onlineCheckOperateAdapter.setOnItemClickListener((adapter, view, position) -> onChildItemClick(item, adapter, view, position));
                onlineCheckOperateAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildItemChildClick(item, adapter, view, position));
                RecyclerView.LayoutManager checkItemLM = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                if (childRV.getItemDecorationCount() == 0) {
                    childRV.addItemDecoration(new SpacingItemDecoration(12.0F, Decoration.TOP));
                }
                childRV.setLayoutManager(checkItemLM);
                childRV.setAdapter(onlineCheckOperateAdapter);
                onlineCheckOperateAdapter.setNewData(item.getCheckSubItems());
            }

        } else {
            holder.setGone(R.id.ll_bg, false);
        }
    }

    private void onExpandClick(SubCheckItemModel item, BaseViewHolder helper, View v) {
        // The position is read at click time, not bind time, so it matches the item's current
        // place in the list.
        checkItemActionListener.expandCheckItem(item, helper.getAdapterPosition());
    }

    private void onTakePhotoClick(SubCheckItemModel item, View v) {
        checkItemActionListener.takePhoto(item);
    }

    private void onChildItemClick(SubCheckItemModel item, BaseQuickAdapter adapter, View view, int position) {
        if (childItemListener != null) {
            childItemListener.onChildItemClick(item, item.getCheckSubItems(), position);
        }
    }

    private void onChildItemChildClick(SubCheckItemModel item, BaseQuickAdapter adapter, View view, int position) {
        if (checkItemActionListener != null) {
            // position indexes getCheckSubItems(), the list the operate adapter was given. Each
            // entry must be a CheckSubItemModel.
            checkItemActionListener.goKnowledgePage(((CheckSubItemModel) item.getCheckSubItems().get(position)).getDocs());
        }
    }
}
