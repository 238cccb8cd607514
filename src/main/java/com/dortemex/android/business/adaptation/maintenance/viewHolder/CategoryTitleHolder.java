/*
 * Tree group node for a maintenance category. It binds a title of the form name(selected/total),
 * for example "Oil(2/5)", where the selected count comes from
 * MaintenanceUtil.getCatergroySelectedNum and the total is the item count. Its children are built
 * from the category's items by TreeItemFactory, then reordered so that items sharing a group name
 * sit together. Flags mark the first and last member of each run and whether the run holds a
 * selected item. Both bind overloads render the same text and attach the same click listener.
 */
package com.dortemex.android.business.adaptation.maintenance.viewHolder;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeItem;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeItemGroup;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.ItemConfig;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.TreeItemFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryTitleHolder extends TreeItemGroup<NewMaintenanceCategory> {
    @Override
    public int initLayoutId() {
        return R.layout.by_item_maintenance_title;
    }

    @Override
    public void onBindViewHolder(TreeViewHolder holder) {
        holder.setType(ItemConfig.HolderTypes.TITLE);
        TextView nameTextView = holder.itemView.findViewById(R.id.tv_content);
        nameTextView.setText(data.getCategoryName() + "(" + MaintenanceUtil.getCatergroySelectedNum(data.getItems()) + "/" + data.getItems().size() + ")");
        // The listener only reports the click to SensorsDataAutoTrackHelper, and onClick below is
        // empty.
        holder.itemView.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
    }

    @Override
    public void onBindViewHolder(TreeViewHolder holder, @NonNull List<Object> payloads) {
        holder.setType(ItemConfig.HolderTypes.TITLE);
        TextView nameTextView = holder.itemView.findViewById(R.id.tv_content);
        nameTextView.setText(data.getCategoryName() + "(" + MaintenanceUtil.getCatergroySelectedNum(data.getItems()) + "/" + data.getItems().size() + ")");
        holder.itemView.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
    }

    @Override
    public void onClick(int position) {
    }

    @Override
    public boolean canExpandOrCollapse() {
        return true;
    }

    @Override
    public List<? extends TreeItem> initChildsList(NewMaintenanceCategory data) {
        // Wraps each item in a CategoryItemNode with this group as parent, then regroups the list
        // before returning it as the children.
        List<CategoryItemNode> itemsNodes = TreeItemFactory.createTreeItemList(data.getItems(), CategoryItemNode.class, this);
        itemsNodes = (List<CategoryItemNode>) groupCategoryItems(itemsNodes);
        return itemsNodes;
    }

    /**
     * Collects runs in a LinkedHashMap and flattens them in insertion order, so grouped items move
     * up to the position of their group's first member. Example: A, B(g), C, D(g) becomes A, B, D,
     * C. Items with isGroup and a non-empty group name share one list. Every other item gets its
     * own list under getZhName() plus its running index.
     */
    private List<? extends TreeItem> groupCategoryItems(List<? extends TreeItem> itemNodes) {
        List<CategoryItemNode> list = new ArrayList<>();
        Map<String, List<CategoryItemNode>> map = new LinkedHashMap<>();
        int index = 0;
        for (TreeItem node : itemNodes) {
            node = (CategoryItemNode) node;
            NewCategoryItem newCategoryItem = ((CategoryItemNode) node).getData();
            index++;
            if (newCategoryItem.isGroup() && !TextUtils.isEmpty(newCategoryItem.getGroupName())) {
                List<CategoryItemNode> childs;
                if (map.containsKey(newCategoryItem.getGroupName())) {
                    childs = map.get(newCategoryItem.getGroupName());
                    ((CategoryItemNode) node).grouped = true;
                    // When a second member arrives, both it and the previous last member are
                    // marked grouped; a group that ends with one member keeps grouped unset.
                    childs.get(childs.size() - 1).grouped = true;
                } else {
                    childs = new ArrayList();
                    map.put(newCategoryItem.getGroupName(), childs);
                }
                childs.add((CategoryItemNode) node);

            } else {
                List<CategoryItemNode> childs = new ArrayList<>();
                childs.add((CategoryItemNode) node);
                // The index suffix keeps ungrouped items with the same name apart; for example,
                // two items named X at positions 2 and 5 get keys X2 and X5.
                map.put(newCategoryItem.getZhName() + index, childs);
            }
        }

        for (String key : map.keySet()
        ) {
            boolean group = false;
            List<CategoryItemNode> groupItems = map.get(key);
            //判断组内是否有选中项
            for (int i = 0; i < groupItems.size(); i++) {
                // One selected member is enough to set groupExpanded on every member of the run.
                if (groupItems.get(i).selected) {
                    group = true;
                    break;
                }
            }
            for (int i = 0; i < groupItems.size(); i++) {
                CategoryItemNode groupItem = groupItems.get(i);
                //标记组内首尾项
                if (i == 0) {
                    // The first member gets first = true and last = false. A single-item run keeps
                    // last = false because the branch below needs at least two members, and middle
                    // members are not touched.
                    groupItem.first = true;
                    groupItem.last = false;
                }
                if (groupItems.size() > 1 && i == groupItems.size() - 1) {
                    groupItem.first = false;
                    groupItem.last = true;
                }
                groupItem.groupExpanded = group;
                list.add(groupItem);
            }
        }
        return list;

    }
}
