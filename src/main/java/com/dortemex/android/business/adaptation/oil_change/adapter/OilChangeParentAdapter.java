/*
 * Binds each oil-change package to a row, showing its title, first tag, product groups, an
 * edit/save button and a selection icon. The product groups sit in a nested non-scrolling list
 * built by OilChangeGroupAdapter. Rows share two adapter-level values, selectPos and editingNum;
 * convert both reads and writes them, and onEditClick and the setters change them between rebinds.
 * Each bind reports back through OilChangeCallback: the checked row pushes its prices through
 * updatePrice, and the bottom area is hidden while editingNum is above zero and shown otherwise.
 */
package com.dortemex.android.business.adaptation.oil_change.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.oil_change.model.OilChangePackageModel;

import com.dortemex.android.business.adaptation.oil_change.OilChangeCallback;

/**
 * 套餐列表适配器
 */
public class OilChangeParentAdapter extends BaseQuickAdapter<OilChangePackageModel, BaseViewHolder> {

    /**
     * Optional; every call through it is guarded, so a null callback only suppresses price
     * updates, bottom-area changes and save handling.
     */
    private OilChangeCallback oilMainViewInter;

    /**
     * Adapter position of the selected package; -1 means no row has been chosen yet, so each
     * model's own IsDefaultChecked flag decides.
     */
    private int selectPos = -1;

    /**
     * Count of packages switched into edit mode; this class only increments it, and callers lower
     * it with setEditingNum.
     */
    private int editingNum = 0;


    public OilChangeParentAdapter() {
        super(R.layout.item_oil_change_package);
    }

    public int getEditingNum() {
        return editingNum;
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    protected void convert(BaseViewHolder holder, OilChangePackageModel item) {
        holder.setText(R.id.tv_package_name, item.getTitle());
        MaintenanceTag tag = null;
        // getTags never returns null, so an empty list simply hides the label and only the first
        // tag is ever shown.
        if (item.getTags().size() > 0) {
            tag = item.getTags().get( 0 );
        }
        TextView tv_tag = holder.getView( R.id.tv_tag );
        if (tag != null) {
            tv_tag.setVisibility( View.VISIBLE );
            tv_tag.setText( tag.getTag() );
            tv_tag.setBackgroundResource( R.drawable.shape_e4b872_bg );
            // mutate() gives this view its own drawable state, so recolouring one row does not
            // tint other views using the same shape resource; Color.parseColor throws if the tag
            // colour string is not a recognised colour.
            GradientDrawable myGrad = (GradientDrawable) tv_tag.getBackground().mutate();
            myGrad.setColor( Color.parseColor( tag.getTagColor() ) );
        } else {
            tv_tag.setVisibility( View.GONE );
        }
        RecyclerView rv_group = holder.getView( R.id.rv_group );
        // The inner list refuses vertical scrolling, so vertical drags are left to the outer list.
        rv_group.setLayoutManager( new LinearLayoutManager( mContext ) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        } );
        // A fresh group adapter is built on every bind with the package's edit flag, so switching
        // edit mode only needs the row to be rebound.
        OilChangeGroupAdapter groupAdapter = new OilChangeGroupAdapter( item.isEditEnable() );
        if (oilMainViewInter != null)
            groupAdapter.setOilMainViewInter( oilMainViewInter );
        groupAdapter.setNewData( item.getDtyProductItems() );
        rv_group.setAdapter( groupAdapter );
        TextView tv_edit = holder.getView( R.id.tv_edit );
        if (item.isEditEnable()) {
            tv_edit.setText( "保存" );
            tv_edit.setTextColor( Color.parseColor( "#1B88EE" ) );
        } else {
            tv_edit.setText( "编辑" );
            tv_edit.setTextColor( Color.parseColor( "#6E7681" ) );
        }
        tv_edit.setOnClickListener( v -> onEditClick( item, holder, v ) );
        // Once selectPos is set it overrides the models' flags: with selectPos 2, binding row 0
        // clears its flag and shows the unselect icon, while binding row 2 sets it checked.
        if (selectPos != -1) {
            if (selectPos == holder.getAdapterPosition()) {
                item.setIsDefaultChecked( true );
            } else {
                item.setIsDefaultChecked( false );
            }
        }
        // A checked row records its position and pushes its three price strings to the callback,
        // so the price display follows the last checked row that was bound.
        if (item.getIsDefaultChecked()) {
            selectPos = holder.getAdapterPosition();
            holder.setImageResource( R.id.iv_select_state, R.drawable.icon_oil_package_select );
            //更新默认控标价格
            if (oilMainViewInter != null)
                oilMainViewInter.updatePrice( item.getPrice(), item.getOriginalPrice(), item.getDiscountPrice() );
        } else {
            holder.setImageResource( R.id.iv_select_state, R.drawable.icon_oil_package_unselect );
        }
        // Each bind reapplies bottom visibility from editingNum, so a value stored by
        // setEditingNum takes effect on the next bind.
        if (editingNum > 0) {
            if (oilMainViewInter != null) {
                oilMainViewInter.hideBottom();
            }
        } else {
            if (oilMainViewInter != null) {
                oilMainViewInter.showBottom();
            }
        }
    }

    /**
     * Only stores the value; rows reflect it when next bound.
     */
    public void setEditingNum(int editingNum) {
        this.editingNum = editingNum;
    }


    public void setOilMainViewInter(OilChangeCallback oilMainViewInter) {
        this.oilMainViewInter = oilMainViewInter;
    }


    /**
     * Only stores the position; a notify call is needed for convert to apply it to each row's flag
     * and icon.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @SensorsDataInstrumented
    private void onEditClick(OilChangePackageModel oilChangePackage,BaseViewHolder holder,View v) {
        // In edit mode the button acts as save: handling goes to completeChange with this row's
        // position, and this adapter changes none of its own state.
        if (oilChangePackage.isEditEnable()) {
            if (oilMainViewInter != null)
                oilMainViewInter.completeChange(holder.getAdapterPosition());
        } else {
            // Otherwise the row enters edit mode: the counter goes up, the flag becomes true and
            // the row is rebound so its group list and button show the editing state.
            ++editingNum;
            oilChangePackage.setEditEnable( !oilChangePackage.isEditEnable() );
            notifyItemChanged(holder.getAdapterPosition());
        }
        // Reports the click to the Sensors Data analytics library after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
