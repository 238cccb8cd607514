/*
 * Renders order action buttons from QPLOrderOperationModel. Each button shows the description and
 * carries the operation code as its view tag, so a click handler can tell the action from the view
 * alone. isImportance chooses a filled theme-color style with white text; otherwise the button is
 * white with a gray border and dark text.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.QPLOrderOperationModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 订单操作按钮
 *
 */
public class QPLOrderOperationAdapter extends BaseQuickAdapter<QPLOrderOperationModel, BaseViewHolder> {

    public QPLOrderOperationAdapter() {
        super(R.layout.th_common_operation_bt);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLOrderOperationModel item) {
        fillOperation(helper, item);
    }

    protected void fillOperation(BaseViewHolder helper, QPLOrderOperationModel item) {
        QMUIRoundButton qmuiBtName = helper.getView(R.id.qrb_operation_name);
        qmuiBtName.setText(item.getDescription());
        // Storing the code on the view lets a listener find the tapped action without looking up
        // the item by position.
        qmuiBtName.setTag(item.getCode());
        // The cast depends on the button's background being a QMUIRoundButtonDrawable. The
        // drawable is changed in place and then set back on the button.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qmuiBtName.getBackground();
        if (item.isImportance()) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            qmuiBtName.setBackground(background);
            qmuiBtName.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Both branches set the fill, the border and the text color, so a recycled button
            // never keeps the previous item's style.
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_gray));
            qmuiBtName.setBackground(background);
            qmuiBtName.setTextColor(Color.parseColor("#27313E"));
        }
    }
}
