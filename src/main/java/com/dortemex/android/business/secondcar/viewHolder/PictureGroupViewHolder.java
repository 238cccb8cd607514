/*
 * Binds a titled group of document pictures: the group name goes in a header and the pictures go
 * into a nested two-column grid, driven by a new CheckOptionAdapter on each bind. The group and
 * position indexes and the submit flag are passed through to that adapter unchanged. In submit
 * mode the grid is built from a filtered copy of the items; otherwise it uses the group's own item
 * list.
 */
package com.dortemex.android.business.secondcar.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.secondcar.model.DocumentsPictureGroup;
import app.secondcar.model.DocumentsPictureItem;

import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.adapter.CheckOptionAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件图片组
 */
public class PictureGroupViewHolder extends BaseViewHolder {
    private Context context;
    private TextView tvType;
    private RecyclerView rvItem;


    public PictureGroupViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        tvType = this.getView(R.id.tv_type);
        rvItem = this.getView(R.id.rv_item);

        // Vertical scrolling is turned off so the nested grid does not scroll by itself inside the
        // outer list; each grid row holds two items.
        rvItem.setLayoutManager(new GridLayoutManager(context, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    public void setDataAndShow(DocumentsPictureGroup docGroupBean, int group, int position, boolean isSubmit) {
        if (docGroupBean != null) {
            tvType.setText(docGroupBean.getGroupName());
            // In submit mode only items that already have an uploaded URL are listed. If none have
            // one, the grid is left empty.
            if (isSubmit){
                // A new list that holds only the kept items, leaving the group's own list
                // unchanged. For three items where only those at positions 0 and 2 have URLs, the
                // grid shows those two.
                List<DocumentsPictureItem> documentsPictureItems = new ArrayList<>();
                for (int i = 0;i < docGroupBean.getDocumentsPictureItems().size();i++){
                    if (!TextUtils.isEmpty(docGroupBean.getDocumentsPictureItems().get(i).getUrl())){
                        documentsPictureItems.add(docGroupBean.getDocumentsPictureItems().get(i));
                    }
                }
                if (documentsPictureItems.size() > 0){
                    RecyclerView.Adapter<BaseViewHolder> adapter = new CheckOptionAdapter(context, documentsPictureItems, R.layout.business_second_car_item_id_info, group, position, isSubmit);
                    rvItem.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Clearing the adapter removes pictures that a previous group left in a
                    // recycled view.
                    rvItem.setAdapter(null);
                }
            }else {
                // Outside submit mode every item is listed, uploaded or not, and the adapter gets
                // the group's list itself.
                RecyclerView.Adapter<BaseViewHolder> adapter = new CheckOptionAdapter(context, docGroupBean.getDocumentsPictureItems(), R.layout.business_second_car_item_id_info, group, position, isSubmit);
                rvItem.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }
}
