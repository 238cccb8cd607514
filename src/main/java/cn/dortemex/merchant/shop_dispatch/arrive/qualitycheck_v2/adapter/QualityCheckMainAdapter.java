/*
 * Binds each property item into a row with a numbered bold title, a description and a two-button
 * radio group, and keeps the item's isQualified flag in step with the user's choice.
 * renderProperty clears the group for unanswered items. It then installs a listener that writes 1
 * or 0 into the item, restyles both buttons and posts a RefreshEvent on the default EventBus. Only
 * after that does it check the stored answer, so restoring an answer goes through the same
 * listener and reapplies the colours.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.PropertyConfigModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.midlib.lanhu.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class QualityCheckMainAdapter extends BaseQuickAdapter<PropertyConfigModel, BaseViewHolder> {
    public QualityCheckMainAdapter() {
        super(R.layout.item_quality_check_v2);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyConfigModel item) {
        renderProperty(helper, item);
    }

    protected void renderProperty(BaseViewHolder helper, PropertyConfigModel propertyConfigModel) {
        TextView textView = helper.getView(com.example.lib_dialog.R.id.tv_title);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The number is one-based from the holder's adapter position, so the first row reads "1."
        // followed by the display name.
        textView.setText((helper.getAdapterPosition() + 1) + "." + propertyConfigModel.getDisplayName());
        helper.setText(R.id.tv_describe, propertyConfigModel.getDisplayDes());
        RadioGroup radioGroup = helper.getView(R.id.rg_is_qualified);
        RadioButton radioButtonno = helper.getView(R.id.rb_unqualified);
        RadioButton radioButtonok = helper.getView(R.id.rb_qualified);
        // Only -1 clears the group; for an answered item the check calls below set the right
        // button instead.
        if (propertyConfigModel.getIsQualified() == -1) {
            radioGroup.clearCheck();
        }
        // Reads the group's current checked id rather than the callback argument. When no button
        // is checked, as after clearCheck, it changes no flag or colour but still posts the
        // refresh event.
        radioGroup.setOnCheckedChangeListener((parent, position) -> {
            int checkedId = parent.getCheckedRadioButtonId();
            if (checkedId == R.id.rb_qualified) {
                propertyConfigModel.setIsQualified(1);
                radioButtonok.setTextColor(Color.parseColor("#1B88EE"));
                radioButtonok.setCompoundDrawablesWithIntrinsicBounds(ContextHolder.getContext().getResources().getDrawable(R.drawable.qualified_blue), null, null, null);
                radioButtonno.setTextColor(Color.parseColor("#A3AAB4"));
                radioButtonno.setCompoundDrawablesWithIntrinsicBounds(ContextHolder.getContext().getResources().getDrawable(R.drawable.unqualified_grey), null, null, null);
            } else if (checkedId == R.id.rb_unqualified) {
                propertyConfigModel.setIsQualified(0);
                radioButtonok.setTextColor(Color.parseColor("#A3AAB4"));
                radioButtonok.setCompoundDrawablesWithIntrinsicBounds(ContextHolder.getContext().getResources().getDrawable(R.drawable.qualified_grey), null, null, null);
                radioButtonno.setTextColor(Color.parseColor("#F95355"));
                radioButtonno.setCompoundDrawablesWithIntrinsicBounds(ContextHolder.getContext().getResources().getDrawable(R.drawable.unqualified_red), null, null, null);
            }
            // Posted after every check change this listener sees, whichever branch ran.
            EventBus.getDefault().post(new RefreshEvent(true));

        });
        // An answered item restores its own check and colours on a recycled row.
        if (propertyConfigModel.getIsQualified() == 1) {
            radioGroup.check(R.id.rb_qualified);
        } else if (propertyConfigModel.getIsQualified() == 0) {
            radioGroup.check(R.id.rb_unqualified);
        }
    }
}
