/*
 * Binds each oil-change package: title, first tag, a nested group list, an edit/save button and a
 * selection icon. Two fields are shared across all rows. selectPos makes selection single on each
 * bind and sends the selected package's prices to the callback. editingNum counts packages
 * switched into edit mode and decides whether the callback shows or hides the bottom area. Saving
 * is handed to the callback's completeChange; this adapter only ever increments editingNum, and
 * lowering it goes through setEditingNum.
 */
package cn.dortemex.merchant.order_create.oil_change.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;
import cn.dortemex.merchant.order_create.oil_change.contract.OilChangeViewCallback;
import cn.dortemex.merchant.order_create.oil_change.model.OilChangePackageModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 保养换油套餐列表
 */
public class OilChangeParentAdapter extends BaseQuickAdapter<OilChangePackageModel,BaseViewHolder> {

    private OilChangeViewCallback oilMainViewInter;
    /**
     * At -1 no selection has been recorded, so each package's own isDefaultChecked flag decides
     * what is checked.
     */
    private int selectPos = -1;
    /**
     * Raised in doEdit each time a package enters edit mode; any value above 0 hides the bottom
     * area.
     */
    private int editingNum = 0;

    public OilChangeParentAdapter(){
        super(R.layout.item_oil_change_package);
    }

    public void setOilMainViewInter(OilChangeViewCallback oilMainViewInter) {
        this.oilMainViewInter = oilMainViewInter;
    }


    @Override
    protected void convert(BaseViewHolder helper, OilChangePackageModel item) {
        helper.setText(R.id.tv_package_name, item.getTitle());

        MaintenanceTag tag = null;
        // Only the first tag is shown. getTags must not return null, because size() is called on
        // it directly.
        if (item.getTags().size() > 0) {
            tag = item.getTags().get(0);
        }
        TextView packageTag = helper.getView(R.id.tv_tag);
        if (tag !=null){
            packageTag.setVisibility(View.VISIBLE);
            packageTag.setText(tag.getTag());
            packageTag.setBackgroundResource(R.drawable.shape_e4b872_bg);
            // The background is mutated first, so giving this badge the tag color leaves other
            // users of shape_e4b872_bg unchanged.
            GradientDrawable gradientDrawable = (GradientDrawable) packageTag.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(tag.getTagColor()));
        }else{
            packageTag.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The package's edit flag flows down through the group adapter to the product rows, so
        // toggling it and rebinding this row updates the whole nested tree.
        OilChangeGroupAdapter adapter = new OilChangeGroupAdapter(item.isEditEnable());
        if (oilMainViewInter != null) {
            adapter.setOilMainViewInter(oilMainViewInter);
        }
        adapter.setNewData(item.getDtyProductItems());
        recyclerView.setAdapter(adapter);


        TextView tv_edit = helper.getView(R.id.tv_edit);
        // The button reads "保存" in blue while the package is in edit mode, and "编辑" in gray
        // otherwise.
        if (item.isEditEnable()) {
            tv_edit.setText("保存");
            tv_edit.setTextColor(Color.parseColor("#1B88EE"));
        } else {
            tv_edit.setText("编辑");
            tv_edit.setTextColor(Color.parseColor("#6E7681"));
        }

        tv_edit.setOnClickListener(v -> doEdit(item, helper, v));

        // Once selectPos is set, it overrides each package's flag as rows bind. For example, with
        // selectPos 2, row 2 becomes checked and every other row that binds becomes unchecked.
        if (selectPos !=-1){
            if (selectPos == helper.getAdapterPosition()){
                item.setIsDefaultChecked(true);
            }else{
                item.setIsDefaultChecked(false);
            }
        }

        // The checked row records its position and sends its price, original price and discount
        // price to the callback. This happens again on every bind of that row.
        if (item.getIsDefaultChecked()) {
            selectPos = helper.getAdapterPosition();
            helper.setImageResource(R.id.iv_select_state, R.drawable.icon_oil_package_select);
            if (oilMainViewInter!=null) {
                oilMainViewInter.updatePrice(item.getPrice(), item.getOriginalPrice(), item.getDiscountPrice());
            }
        } else {
            helper.setImageResource(R.id.iv_select_state, R.drawable.icon_oil_package_unselect);
        }

        // Checked on every bind: the bottom area is hidden while the count is above 0 and shown
        // when it is 0.
        if (editingNum>0) {
            if (oilMainViewInter!=null) {
                oilMainViewInter.hideBottom();
            }
        }else{
            if (oilMainViewInter!=null) {
                oilMainViewInter.showBottom();
            }
        }
    }

    private void doEdit(OilChangePackageModel model, BaseViewHolder helper, View v) {
        // In edit mode a tap means save. The position goes to completeChange, and this adapter
        // neither leaves edit mode nor lowers editingNum here.
        if (model.isEditEnable()) {
            if (oilMainViewInter != null) {
                oilMainViewInter.completeChange(helper.getAdapterPosition());
            }
        } else {
            // Entering edit mode raises the count, flips the package's flag, and rebinds the row
            // so the button text changes and the child rows become editable.
            editingNum ++;
            model.setEditEnable(!model.isEditEnable());
            notifyItemChanged(helper.getAdapterPosition());
        }
    }

    public int getEditingNum() {
        return editingNum;
    }

    public void setEditingNum(int editingNum) {
        this.editingNum = editingNum;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos() {
        return selectPos;
    }
}
