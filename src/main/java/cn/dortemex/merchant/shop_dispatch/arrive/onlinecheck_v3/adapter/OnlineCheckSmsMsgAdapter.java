package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.RefuseMsgModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Single-choice list of refusal messages. checkedPos -1 means nothing is selected. setCheckedPos
 * does not redraw rows, so the caller must notify the adapter.
 */
public class OnlineCheckSmsMsgAdapter extends BaseQuickAdapter<RefuseMsgModel, BaseViewHolder> {

    private int checkedPos = -1;

    public int getCheckedPos() {
        return checkedPos;
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    private Typeface iconTypeface;

    public OnlineCheckSmsMsgAdapter() {
        super(R.layout.item_online_check_refuse_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefuseMsgModel item) {
        renderRefuseMsg(helper, item);
    }

    protected void renderRefuseMsg(BaseViewHolder holder, RefuseMsgModel item) {
        // The icon font is loaded from assets once and reused for every row.
        if (iconTypeface == null) {
            iconTypeface =
                    Typeface.createFromAsset(holder.getConvertView().getContext().getAssets(), "fonts/iconfont.ttf");
        }
        TextView checkBox = ((TextView) holder.getView(R.id.tv_check_box));
        checkBox.setTypeface(iconTypeface);
        holder.setText(R.id.tv_check, item.getDisplayName());
        // Selection is matched by adapter position, so it no longer points to the same message
        // after items move.
        if (checkedPos == holder.getAdapterPosition()) {
            checkBox.setText(
                    holder.getConvertView().getContext().getResources().getText(R.string.icon_font_checked));
            checkBox.setTextColor(holder.getConvertView().getContext().getResources().getColor(R.color.head_colors));
        } else {
            checkBox.setText(
                    holder.getConvertView().getContext().getResources().getText(R.string.icon_font_unchecked));
            checkBox
                    .setTextColor(holder.getConvertView().getContext().getResources().getColor(R.color.button_bg_unEnabled));
        }
    }
}
