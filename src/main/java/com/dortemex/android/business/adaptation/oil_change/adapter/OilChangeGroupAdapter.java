/*
 * Binds each product group to a row holding a nested product list and a tip strip. Every bind
 * builds a fresh OilChangeChildAdapter with the editable flag, the callback, and the group's type
 * and products. It then fills the tip from the group's reason model. When a tag name exists, the
 * tip shows a prefix, a coloured tag and a suffix; otherwise the prefix and suffix are joined in
 * one text view.
 */
package com.dortemex.android.business.adaptation.oil_change.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.oil_change.model.OilChangeProductListModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import com.dortemex.android.business.adaptation.oil_change.OilChangeCallback;

public class OilChangeGroupAdapter extends BaseQuickAdapter<OilChangeProductListModel, BaseViewHolder> {

    private OilChangeCallback oilMainViewListener;
    private boolean editable;
    /**
     * This adapter uses the flag only to pass it to the child adapters, which decide from it
     * whether edit controls appear.
     */
    OilChangeGroupAdapter(boolean editable) {
        super(R.layout.item_oil_change_group);
        this.editable=editable;
    }
    @Override
    protected void convert(BaseViewHolder helper, OilChangeProductListModel item) {

        RecyclerView rvProduct = helper.getView(R.id.rv_product);
        // Vertical scrolling is turned off on the inner list, leaving scrolling to the outer list.
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new child adapter is made on every bind; the callback is passed on only when one is
        // set.
        OilChangeChildAdapter adapter = new OilChangeChildAdapter(editable);
        if (oilMainViewListener != null) {
            adapter.setOilMainViewInter(oilMainViewListener);
        }

        adapter.setBaoYangType(item.getBaoYangType());
        adapter.setNewData(item.getProducts());
        // A zero change duration lets a child row rebound after a quantity change update in place
        // without the cross-fade.
        rvProduct.getItemAnimator().setChangeDuration(0);
        rvProduct.setAdapter(adapter);

        TextView tip1 = helper.getView(R.id.has_no_product);
        TextView tip2 = helper.getView(R.id.has_no_product2);
        TextView tip3 = helper.getView(R.id.has_no_product3);

            // Without a reason model, the tip strip is hidden.
            if (item.getInAdapteReasonModel() != null) {
                helper.setGone(R.id.ll_group_tip,true);
                // The tag layout needs a non-empty tag name; its colour goes through
                // Color.parseColor for both the stroke and the text.
                if (item.getInAdapteReasonModel().getTag() != null && !TextUtils.isEmpty(item.getInAdapteReasonModel().getTag().getTag())) {
                    tip1.setText(item.getInAdapteReasonModel().getPrefix());
                    tip2.setText(item.getInAdapteReasonModel().getTag().getTag());
                    tip2.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                    String color = item.getInAdapteReasonModel().getTag().getTagColor();
                    GradientDrawable drawable = (GradientDrawable) tip2.getBackground().mutate();
                    drawable.setStroke(2, Color.parseColor(color));
                    drawable.setColor(Color.parseColor("#FFFFFF"));
                    tip2.setTextColor(Color.parseColor(color));
                    // The mutated drawable is set back explicitly, keeping this row's tag style
                    // separate from other users of the resource.
                    tip2.setBackgroundDrawable(drawable);
                    tip3.setText(item.getInAdapteReasonModel().getSuffix());
                } else {
                    String tip = "";
                    try {
                        // A null prefix or suffix counts as empty; any exception is printed and
                        // reported to the usability tracker when that service is registered,
                        // leaving the tip blank.
                        tip = (item.getInAdapteReasonModel().getPrefix() == null ? "" : item.getInAdapteReasonModel().getPrefix())
                                + (item.getInAdapteReasonModel().getSuffix() == null ? "" : item.getInAdapteReasonModel().getSuffix());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                    tip1.setText(tip);
                    tip2.setText("");
                    // Resetting the second and third views clears any tag text and background left
                    // by an earlier bind of this holder.
                    tip2.setBackgroundResource(0);
                    tip3.setText("");
                }
            }else {
                helper.setGone(R.id.ll_group_tip,false);
            }



    }

    /**
     * Must be set before rows bind, because the listener is copied into each child adapter only
     * when convert runs.
     */
    void setOilMainViewInter(OilChangeCallback oilMainViewListener) {
        this.oilMainViewListener = oilMainViewListener;
    }
}
