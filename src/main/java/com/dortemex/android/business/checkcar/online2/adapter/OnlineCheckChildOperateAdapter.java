/*
 * Binds each option row: its content text, then one photo tag chosen from the model. When
 * ObjectUtil.checkNotNull passes for the error image list, a view-photo tag shows the image count.
 * Otherwise a take-photo tag reflects needPhoto: 1 means required, 0 means optional, and any other
 * value shows no tag. Tag colors depend on both needPhoto and whether the app channel is 0. Both
 * tags report taps through the adapter's child-click listener.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Color;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.lib.util.ObjectUtil;

public class OnlineCheckChildOperateAdapter extends BaseQuickAdapter<OnlineRoutineCheckOptionModel, BaseViewHolder> {

    public OnlineCheckChildOperateAdapter() {
        super(R.layout.business_check_car_item_online_check_sub_option_choose);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final OnlineRoutineCheckOptionModel model) {
        holder.setText(R.id.tv_check_name, model.getOptionContent());
        if (ObjectUtil.checkNotNull(model.getErrorImageList())) {
            // The image count is formatted into a string resource, for example 3 images gives that
            // resource filled with "3".
            holder.setText(R.id.tv_view_photo, mContext.getString(R.string.business_check_car_view_photo, String.valueOf(
                    model.getErrorImageList().size())));

            // Assumes the included view is a QMUIRoundLinearLayout whose background is a
            // QMUIRoundButtonDrawable. Any other view or background makes the cast throw.
            final QMUIRoundButtonDrawable qmuiTagBackground = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) holder.getView(
                    R.id.include_view_photo)).getBackground();
            // needPhoto 1 gives a strong background with white text. Any other value gives a light
            // tint with primary-colored text. Channel 0 picks the alternative shade in both cases.
            if (model.getNeedPhoto() == 1) {
                if(CheckCarConfig.getInstance().getAppChannel()==0){
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                }else{
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_345DDE));
                }
                holder.setTextColor(R.id.tv_view_photo, ContextCompat.getColor(mContext, R.color.th_color_white));
            } else {
                if(CheckCarConfig.getInstance().getAppChannel()==0){
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                }else{
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue));
                }
                holder.setTextColor(R.id.tv_view_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
            }

            // Only the view-photo tag is shown. setGone with true makes a view visible here.
            holder.setGone(R.id.include_view_photo, true);
            holder.setGone(R.id.include_take_photo, false);

        } else {

            final QMUIRoundButtonDrawable qmuiTagBackground = (QMUIRoundButtonDrawable) ((QMUIRoundLinearLayout) holder.getView(
                    R.id.include_take_photo)).getBackground();
            // With no images, the tag's label and colors follow needPhoto in the same way as the
            // view-photo tag.
            if (model.getNeedPhoto() == 1) {
                holder.setText(R.id.tv_take_photo, mContext.getString(R.string.business_check_car_required_photo));
                if(CheckCarConfig.getInstance().getAppChannel()==0){
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_cb3737));
                }else{
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_345DDE));
                }
                holder.setTextColor(R.id.tv_icon_font_take_photo, ContextCompat.getColor(mContext, R.color.th_color_white));
                holder.setTextColor(R.id.tv_take_photo, ContextCompat.getColor(mContext, R.color.th_color_white));

                holder.setGone(R.id.include_take_photo, true);
            } else if (model.getNeedPhoto() == 0) {
                holder.setText(R.id.tv_take_photo, mContext.getString(R.string.business_check_car_selection_take_photo));
                if(CheckCarConfig.getInstance().getAppChannel()==0){
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                }else{
                    qmuiTagBackground.setBgData(AppCompatResources.getColorStateList(mContext, R.color.business_check_car_cyan_blue));
                }
                holder.setTextColor(R.id.tv_icon_font_take_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                holder.setTextColor(R.id.tv_take_photo, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
                holder.setGone(R.id.include_take_photo, true);
            } else {
                holder.setGone(R.id.include_take_photo, false);
            }
            holder.setGone(R.id.include_view_photo, false);

        }
        // The divider shows on every row except the last. For example, with 4 rows, positions 0 to
        // 2 show it and position 3 hides it.
        holder.setGone(R.id.view_line, holder.getAdapterPosition() != getData().size() - 1);

        // Listeners are registered on both tags even when one is hidden, but a gone view cannot
        // receive taps.
        holder.addOnClickListener(R.id.include_take_photo);
        holder.addOnClickListener(R.id.include_view_photo);

    }
}
