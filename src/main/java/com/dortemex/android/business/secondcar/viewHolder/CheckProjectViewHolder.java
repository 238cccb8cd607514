/*
 * Shows one check-project row with its sort number, name and a completion mark, and opens the
 * matching screen when the row is tapped. The tap routes by check code: "001", "002" and "012"
 * each open a dedicated activity, and any other code opens CommonCheckItemActivity with the code,
 * name and sort id. Every route passes the whole item list as a Serializable extra named
 * checkItems.
 */
package com.dortemex.android.business.secondcar.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.CommonCheckItemActivity;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.category.AppearancePaintRepairActivity;
import com.dortemex.android.business.secondcar.category.BasicInformationV2Activity;
import com.dortemex.android.business.secondcar.category.IdentificationPhotoActivity;
import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseRecyclerViewHolder;

import java.io.Serializable;
import java.util.List;

public class CheckProjectViewHolder extends BaseRecyclerViewHolder {

    private TextView orderText;
    private TextView itemText;
    private ImageView completeImage;
    private Context context;

    public CheckProjectViewHolder( View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.orderText = (TextView) this.getView(R.id.tv_order);
        this.itemText = (TextView) this.getView(R.id.tv_item);
        this.completeImage = (ImageView) this.getView(R.id.img_complete);
    }

    /**
     * The list is cast to Serializable, so mData must be a serializable List implementation such
     * as ArrayList, or the cast throws ClassCastException.
     */
    @SensorsDataInstrumented
    private void onItemClick(CheckProjectItem obj,List<CheckProjectItem> mData, View v) {

        String checkCode = obj.getCheckCode();

        Intent intent = new Intent();
        switch (checkCode) {
            case "001"://识别照片
                intent.setClass(context, IdentificationPhotoActivity.class);
                intent.putExtra("checkItems", (Serializable) mData);
                context.startActivity(intent);
                break;
            case "002"://基础信息
                intent.setClass(context, BasicInformationV2Activity.class);
                intent.putExtra("checkItems", (Serializable) mData);
                context.startActivity(intent);
                break;
            case "012"://外观喷漆维修项
                intent.setClass(context, AppearancePaintRepairActivity.class);
                intent.putExtra("checkItems", (Serializable) mData);
                // The index comes from indexOf, which uses equals and gives -1 when obj is not in
                // the list.
                intent.putExtra("current_index", mData.indexOf(obj));
                context.startActivity(intent);
                break;
            default:
                intent.setClass(context, CommonCheckItemActivity.class);
                intent.putExtra("checkCode", obj.getCheckCode());
                intent.putExtra("checkName", obj.getCheckName());
                intent.putExtra("sortId", obj.getSortId());
                intent.putExtra("checkItems", (Serializable) mData);
                context.startActivity(intent);
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDataAndShow(CheckProjectItem checkProject,List<CheckProjectItem> mData) {
        if (null != checkProject) {
            // String concatenation turns the sort id into text before it is shown.
            this.orderText.setText(checkProject.getSortId() + "");
            this.itemText.setText(checkProject.getCheckName());
            if (checkProject.isIsCompleted()) {
                completeImage.setVisibility(ImageView.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so complete and incomplete
                // rows line up.
                completeImage.setVisibility(ImageView.INVISIBLE);
            }
            // Setting the listener on each bind replaces the one from a recycled row, so a tap
            // uses this item and list.
            itemView.setOnClickListener(v -> onItemClick(checkProject,mData,v));
        }
    }

}
