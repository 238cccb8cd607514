/*
 * Drives a RecyclerView that shows maintenance categories as a tree: category rows, their
 * NewCategoryItem package rows, and under an expanded package one child row per used
 * NewMaintenanceItem. The adapter keeps a flat row list (getDatas) next to the categoryList model,
 * and its inner item manager keeps that flat list, each parent's child list and the RecyclerView
 * notifications in step. A click on a package row passes through onBindViewHolderClick, an
 * optional limit on expanded rows, and handleItemClick. handleItemClick may show a pop-up or load
 * products through MaintenanceView before expandItem inserts the child rows; collapseItem removes
 * them again. The insert and upData methods address a used item by category, item and used-item
 * index into categoryList, update the model and the matching node, then ask MaintenanceView to
 * recompute the total price.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.maintenance.inter.ItemsLoadCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.util.ActivityCountDown;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.viewHolder.CategoryItemNode;
import com.dortemex.android.business.adaptation.maintenance.viewHolder.CategoryTitleHolder;
import com.dortemex.android.business.adaptation.maintenance.viewHolder.MaintenanceProductChildHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeParentItem;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeNode;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseTreeAdapter;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeRecyclerViewType;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.ItemConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.TreeItemFactory;
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CategoryTreeAdapter extends BaseTreeAdapter<TreeNode> {

    /**
     * Static, so one table of countdowns is shared by every instance of this adapter. Entries are
     * keyed by an int and stopped through cancelAllCountDowns or cancelLastCountDown; nothing in
     * this class adds entries.
     */
    public static final SparseArray<ActivityCountDown> countDowns = new SparseArray<>();
    /**
     * Display mode: setDatas picks how many rows to flatten from it, and group-row clicks are
     * ignored when it is SHOW_ALL.
     */
    private TreeRecyclerViewType type;
    /**
     * Model the rows are built from. The index-based methods below (categoryIndex, itemIndex,
     * usedIndex) address it directly, so it must stay in the same order as the nodes created from
     * it.
     */
    private List<NewMaintenanceCategory> categoryList;
    /**
     * Created lazily by getItemManager or replaced through setItemManager. Code in this class goes
     * through getItemManager, except expandItem, which passes this field after calling
     * getItemManager earlier in the same method.
     */
    private BaseItemManager<TreeNode> itemManager;
    private MaintenanceView maintenanceView;
    /**
     * Package types whose products are reloaded through MaintenanceView.expandGetProduct before
     * the row expands; null is treated like an empty list.
     */
    private List<String> needReloadPackages;
    public int slotCount;
    /**
     * Position of the project row holding this list, and of its maintenance type.
     */
    public int projectPosition;
    public int typePosition;
    public int slotIndex;

    /**
     * Implements the item manager operations directly on the adapter's flat row list. Where a node
     * has a parent with a non-null child list, that child list is updated as well. Most operations
     * end with notifyDataChanged; the positional addItems and removeItems send range notifications
     * instead, and several methods only notify without touching the data.
     */
    private class TreeItemManager extends BaseItemManager<TreeNode> {
        TreeItemManager(BaseTreeAdapter<TreeNode> baseTreeAdapter) {
            super(baseTreeAdapter);
        }

        /**
         * Inserts into the flat list at position but appends the node to the end of its parent's
         * child list, not at a matching index; the three-argument overload keeps both orders
         * aligned. A position past the list end makes List.add throw.
         */
        @Override
        public void addItem(int position, TreeNode treeNode) {
            if (treeNode == null || position < 0) {
                return;
            }
            CategoryTreeAdapter.this.getDatas().add(position, treeNode);
            if (!(treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                treeNode.getParentItem().getChilds().add(treeNode);
            }
            notifyDataChanged();
        }

        /**
         * Inserts the block at position and appends each node to its parent's child list. It then
         * reports the inserted range and marks every row from position to the end as changed, so
         * shifted rows rebind. Example: 10 rows with 3 inserted at 4 gives rows 4 to 6 inserted
         * and 13 - 4 = 9 rows changed from row 4.
         */
        @Override
        public void addItems(int position, List<TreeNode> list) {
            if (!(list == null || position < 0)) {
                CategoryTreeAdapter.this.getDatas().addAll(position, list);
                for (int index = 0; index < list.size(); index++) {
                    TreeNode treeNode = list.get(index);
                    if (!(treeNode == null || treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                        treeNode.getParentItem().getChilds().add(treeNode);
                    }
                }
                getAdapter().notifyItemRangeInserted(position, list.size());
                getAdapter().notifyItemRangeChanged(position, CategoryTreeAdapter.this.getDatas().size() - position);
            }
        }

        /**
         * Only notifies; the node must already be in the flat list at position.
         */
        @Override
        public void addItem(int position) {
            if (position >= 0) {
                CategoryTreeAdapter.this.notifyItemInserted(position);
            }
        }

        /**
         * Appends the nodes at the end of the flat list and at the end of their parents' child
         * lists.
         */
        @Override
        public void addItems(List<TreeNode> list) {
            if (list != null) {
                CategoryTreeAdapter.this.getDatas().addAll(list);
                for (int index = 0; index < list.size(); index++) {
                    TreeNode treeNode = list.get(index);
                    if (!(treeNode == null || treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                        treeNode.getParentItem().getChilds().add(treeNode);
                    }
                }
                notifyDataChanged();
            }
        }

        /**
         * A parent node is appended at the end of the flat list. A child goes after its parent's
         * existing children, and a missing child list is created first. Example: a parent at row 5
         * with 2 children puts the new child at row 8. If the parent is not in the flat list,
         * indexOf gives -1 and the child lands at index childs.size(). A node that is neither a
         * parent nor has one is not added, but the adapter is still notified.
         */
        @Override
        public void addItem(TreeNode treeNode) {
            if (treeNode == null) {
                return;
            }
            if (treeNode instanceof TreeParentItem) {
                CategoryTreeAdapter.this.getDatas().add(treeNode);
            } else if (treeNode.getParentItem() != null) {
                TreeParentItem parentItem = treeNode.getParentItem();
                List<TreeNode> childs = parentItem.getChilds();
                if (childs == null) {
                    childs = new ArrayList<>();
                    parentItem.setChilds(childs);
                }
                // The new child is inserted right after the parent's current children in the
                // flat list.
                CategoryTreeAdapter.this.getDatas().add(CategoryTreeAdapter.this.getDatas().indexOf(parentItem) + childs.size() + 1, treeNode);
                childs.add(treeNode);
            }
            notifyDataChanged();
        }

        /**
         * Like addItem(position, node), but puts the node at childIndex in the parent's child
         * list, so flat order and child order stay aligned. childIndex must lie between 0 and the
         * current child count.
         */
        @Override
        public void addItem(int position, int childIndex, TreeNode treeNode) {
            if (treeNode == null || position < 0) {
                return;
            }
            CategoryTreeAdapter.this.getDatas().add(position, treeNode);
            if (!(treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                treeNode.getParentItem().getChilds().add(childIndex, treeNode);
            }
            notifyDataChanged();
        }

        @Override
        public int getItemPosition(TreeNode treeNode) {
            if (treeNode != null) {
                return CategoryTreeAdapter.this.getDatas().indexOf(treeNode);
            }
            return -1;
        }

        /**
         * Removes only the flat entry; the parent's child list keeps the node. Out-of-range
         * positions change nothing but still trigger a refresh.
         */
        @Override
        public void removeItem(int position) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && position >= 0) {
                CategoryTreeAdapter.this.getDatas().remove(position);
                notifyDataChanged();
            } else {
                notifyDataChanged();
            }
        }

        /**
         * Changes no data. It only asks the RecyclerView to rebind the row, which is how expand
         * and collapse redraw a row after flipping its flags.
         */
        @Override
        public void replaceItem(int position) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && position >= 0) {
                getAdapter().notifyItemChanged(position);
            }
        }

        /**
         * Changes no data; it refreshes the adapter when position is in range and list is not
         * null.
         */
        @Override
        public void replaceItems(int position, List<TreeNode> list) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && list != null && position >= 0) {
                notifyDataChanged();
            }
        }

        /**
         * Acts only if the node is in the flat list. It then removes the entry at position and
         * removes the node from its parent's child list, so the caller must pass the node's own
         * position for both to refer to the same row.
         */
        @Override
        public void removeItem(int position, TreeNode treeNode) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && treeNode != null && CategoryTreeAdapter.this.getDatas().contains(treeNode) && position >= 0) {
                CategoryTreeAdapter.this.getDatas().remove(position);
                if (!(treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                    treeNode.getParentItem().getChilds().remove(treeNode);
                }
                notifyDataChanged();
            }
        }

        /**
         * Returns null for a position at or past the end of the flat list.
         */
        @Override
        public TreeNode getItem(int position) {
            if (position < CategoryTreeAdapter.this.getDatas().size()) {
                return CategoryTreeAdapter.this.getDatas().get(position);
            }
            return null;
        }

        /**
         * Replaces only the flat entry; the parent's child list is left as it was.
         */
        @Override
        public void replaceItem(int position, TreeNode treeNode) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && treeNode != null && position >= 0) {
                CategoryTreeAdapter.this.getDatas().set(position, treeNode);
                notifyDataChanged();
            }
        }

        /**
         * Overwrites the parents' child lists from childIndex onward and skips entries that fall
         * past a child list's end. The flat list is not changed, and position is only validated.
         * Example: childIndex 1 with three nodes and a parent with three children sets slots 1 and
         * 2 and skips the third.
         */
        @Override
        public void replaceItems(int position, int childIndex, List<TreeNode> list) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && list != null && position >= 0) {
                for (int index = 0; index < list.size(); index++) {
                    TreeNode treeNode = list.get(index);
                    if (!(treeNode == null || treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null || childIndex + index >= treeNode.getParentItem().getChilds().size())) {
                        treeNode.getParentItem().getChilds().set(childIndex + index, treeNode);
                    }
                }
                notifyDataChanged();
            }
        }

        /**
         * Linear scan that returns the first row whose data equals obj. This is how model objects,
         * a NewCategoryItem or a used NewMaintenanceItem, are mapped back to their nodes, so an
         * object not currently shown yields null.
         */
        @Override
        public TreeNode getItem(Object obj) {
            if (obj != null) {
                for (int index = 0; index < CategoryTreeAdapter.this.getDatas().size(); index++) {
                    if (obj.equals(CategoryTreeAdapter.this.getDatas().get(index).getData())) {
                        return CategoryTreeAdapter.this.getDatas().get(index);
                    }
                }
            }
            return null;
        }

        /**
         * Removes the nodes wherever they are in the flat list and from their parents' child
         * lists, then refreshes the whole adapter.
         */
        @Override
        public void removeItems(List<TreeNode> list) {
            if (list != null) {
                CategoryTreeAdapter.this.getDatas().removeAll(list);
                for (int index = 0; index < list.size(); index++) {
                    TreeNode treeNode = list.get(index);
                    if (!(treeNode == null || treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                        treeNode.getParentItem().getChilds().remove(treeNode);
                    }
                }
                CategoryTreeAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * Removal uses removeAll, but the range notification assumes the nodes formed one block
         * starting at position. Example: 12 rows with 4 removed at 3 reports rows 3 to 6 removed
         * and leaves 8 rows, so rows 3 to 7 (5 rows) are marked changed. When nothing remains
         * after position, no change range is sent.
         */
        @Override
        public void removeItems(int position, List<TreeNode> list) {
            if (list != null && position < CategoryTreeAdapter.this.getDatas().size() && position >= 0) {
                CategoryTreeAdapter.this.getDatas().removeAll(list);
                for (int index = 0; index < list.size(); index++) {
                    TreeNode treeNode = list.get(index);
                    if (!(treeNode == null || treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                        treeNode.getParentItem().getChilds().remove(treeNode);
                    }
                }
                getAdapter().notifyItemRangeRemoved(position, list.size());
                if (position < CategoryTreeAdapter.this.getDatas().size()) {
                    getAdapter().notifyItemRangeChanged(position, CategoryTreeAdapter.this.getDatas().size() - position);
                }
            }
        }

        /**
         * Swaps the whole flat list; parents' child lists are not touched.
         */
        @Override
        public void replaceItems(List<TreeNode> list) {
            if (list != null) {
                CategoryTreeAdapter.this.getDatas().clear();
                CategoryTreeAdapter.this.getDatas().addAll(list);
                notifyDataChanged();
            }
        }

        /**
         * Replaces the flat entry, and the child slot too when childIndex lies inside the parent's
         * child list. The upData methods pass the same node object back with new data, so the tree
         * shape stays the same.
         */
        @Override
        public void replaceItem(int position, int childIndex, TreeNode treeNode) {
            if (position < CategoryTreeAdapter.this.getDatas().size() && treeNode != null && position >= 0) {
                CategoryTreeAdapter.this.getDatas().set(position, treeNode);
                if (!(treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null || childIndex >= treeNode.getParentItem().getChilds().size())) {
                    treeNode.getParentItem().getChilds().set(childIndex, treeNode);
                }
                notifyDataChanged();
            }
        }

        /**
         * When the parent loses its last child, it is marked collapsed and not in edit mode on
         * both the node and its data. A later rebuild then does not reopen an empty parent. The
         * parent's data must be a NewCategoryItem, or the casts below throw.
         */
        @Override
        public void removeItem(TreeNode treeNode) {
            if (treeNode != null && CategoryTreeAdapter.this.getDatas().contains(treeNode)) {
                CategoryTreeAdapter.this.getDatas().remove(treeNode);
                if (!(treeNode.getParentItem() == null || treeNode.getParentItem().getChilds() == null)) {
                    treeNode.getParentItem().getChilds().remove(treeNode);
                    if (treeNode.getParentItem().getChilds().size() == 0) {
                        treeNode.getParentItem().expanded = false;
                        treeNode.getParentItem().edit = false;
                        ((NewCategoryItem) treeNode.getParentItem().getData()).setIsDefaultExpand(false);
                        ((NewCategoryItem) treeNode.getParentItem().getData()).setIsEdit(false);
                    }
                }
                notifyDataChanged();
            }
        }
    }

    /**
     * Maps model indices to the node showing that used item: it reads the item from categoryList
     * and looks it up by equality in the flat list. Returns null when categoryList is null,
     * categoryIndex is past its end or the item is not shown. itemIndex and usedIndex are not
     * range-checked, so bad values throw.
     */
    private TreeNode findUsedItemNode(int categoryIndex, int itemIndex, int usedIndex) {
        List<NewMaintenanceCategory> list = this.categoryList;
        if (list == null || categoryIndex >= list.size()) {
            return null;
        }
        return getItemManager().getItem(this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().get(usedIndex));
    }

    /**
     * Stops every non-null countdown and empties the shared table, which affects all adapter
     * instances.
     */
    public static void cancelAllCountDowns() {
        if (countDowns != null) {
            for (int index = 0; index < countDowns.size(); index++) {
                if (countDowns.valueAt(index) != null) {
                    countDowns.valueAt(index).stop();
                }
            }
            countDowns.clear();
        }
    }

    /**
     * Stops the countdown under key but leaves it in the table.
     */
    public static void cancelLastCountDown(int key) {
        if (countDowns.get(key) != null) {
            countDowns.get(key).stop();
        }
    }

    /**
     * Clears the edit and expanded flags and the knowledge tags on both node and data. When the
     * row is shown and has a parent, it redraws the parent row and this row and removes all
     * descendant rows that follow it. Example: a row at 7 with 3 descendants loses rows 8 to 10.
     * With a non-null list and a grouped CategoryItemNode, the rows of the same group are
     * collapsed too.
     */
    private void collapseItem(TreeParentItem treeParentItem, List<TreeNode> list) {
        ((NewCategoryItem) treeParentItem.getData()).setIsEdit(false);
        treeParentItem.edit = false;
        ((NewCategoryItem) treeParentItem.getData()).setIsDefaultExpand(false);
        treeParentItem.expanded = false;
        ((NewCategoryItem) treeParentItem.getData()).setKnowledgeTagModels(null);
        int itemPosition = getItemManager().getItemPosition(treeParentItem);
        if (itemPosition >= 0 && treeParentItem.getParentItem() != null) {
            getItemManager().replaceItem(getItemManager().getItemPosition(treeParentItem.getParentItem()));
            getItemManager().replaceItem(itemPosition);
            getItemManager().removeItems(itemPosition + 1, treeParentItem.getAllChilds());
        }
        // The group pass only clears groupExpanded and removes rows; the expanded flags of the
        // other group rows stay as they are. Any exception here is printed and swallowed, so
        // totalPriceChanged still runs.
        try {
            if (!(list == null || !(treeParentItem instanceof CategoryItemNode))) {
                CategoryItemNode collapsedNode = (CategoryItemNode) treeParentItem;
                // Matching rows are collected first and removed in a second loop. list is the flat
                // row list when called from a click, and removing from it inside the for-each
                // would throw ConcurrentModificationException.
                ArrayList arrayList = new ArrayList();
                if (collapsedNode.grouped) {
                    collapsedNode.groupExpanded = false;
                    for (TreeNode next : list) {
                        if (next instanceof CategoryItemNode) {
                            CategoryItemNode groupNode = (CategoryItemNode) next;
                            if (groupNode.getData().isGroup() && groupNode.getData().getGroupName().equals(collapsedNode.getData().getGroupName())) {
                                groupNode.groupExpanded = false;
                                itemPosition = getItemManager().getItemPosition(next);
                                if (itemPosition >= 0 && next.getParentItem() != null) {
                                    arrayList.add(next);
                                }
                            }
                        }
                    }
                }
                Iterator<TreeNode> nodeIterator = arrayList.iterator();
                while (nodeIterator.hasNext()) {
                    TreeNode treeNode = nodeIterator.next();
                    // Positions are looked up again here because each earlier removal shifts the
                    // rows below it.
                    int nodePosition = getItemManager().getItemPosition(treeNode);
                    getItemManager().replaceItem(getItemManager().getItemPosition(treeNode.getParentItem()));
                    getItemManager().replaceItem(nodePosition);
                    if (treeNode instanceof TreeParentItem) {
                        getItemManager().removeItems(nodePosition + 1, ((TreeParentItem) treeNode).getAllChilds());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.maintenanceView.totalPriceChanged(false);
    }

    /**
     * For an xby or dby package, collapses the first package of the other kind whose data is
     * marked default-expanded, then stops. Otherwise, for a grouped CategoryItemNode among more
     * than one item, it collapses every other expanded row of the same group. It is called from
     * expandItem, whose try block catches what escapes here.
     */
    private void collapseRelated(String packageType, List<NewCategoryItem> list, TreeParentItem treeParentItem) {
        String otherType;
        // "xby" and "dby" packages exclude each other: collapse the expanded counterpart
        if (TextUtils.equals("xby", packageType) || TextUtils.equals("dby", packageType)) {
            boolean isXby = TextUtils.equals("xby", packageType);
            if (isXby) {
                otherType = "dby";
            } else {
                otherType = TextUtils.equals("dby", packageType) ? "xby" : null;
            }
            for (int index = 0; index < list.size(); index++) {
                if (TextUtils.equals(otherType, list.get(index).getPackageType()) && list.get(index).isDefaultExpand()) {
                    // A null list skips the group pass in collapseItem, so only this one package
                    // is collapsed.
                    collapseItem((TreeParentItem) getItemManager().getItem(list.get(index)), null);
                    return;
                }
            }
            return;
        }
        if (list.size() > 1 && (treeParentItem instanceof CategoryItemNode)) {
            CategoryItemNode categoryItemNode = (CategoryItemNode) treeParentItem;
            if (categoryItemNode.grouped) {
                for (int index = 0; index < list.size(); index++) {
                    // A sibling that is not shown, so getItem returns null, or that is not a
                    // CategoryItemNode throws here; the exception is printed and that sibling is
                    // skipped.
                    try {
                        TreeParentItem siblingItem = (TreeParentItem) getItemManager().getItem(list.get(index));
                        if (treeParentItem != siblingItem && siblingItem.expanded && categoryItemNode.getData().getGroupName().equals(((CategoryItemNode) siblingItem).getData().getGroupName())) {
                            collapseItem(siblingItem, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Requires the node's parent data to be a NewMaintenanceCategory held in categoryList and its
     * own data to be a NewCategoryItem held in that category; otherwise nothing expands. Any
     * exception is printed and reported to ITrackUsabilityDispatch when that service is
     * registered.
     */
    private void expandItem(TreeParentItem treeParentItem) {
        try {
            NewMaintenanceCategory newMaintenanceCategory = (NewMaintenanceCategory) treeParentItem.getParentItem().getData();
            NewCategoryItem newCategoryItem = (NewCategoryItem) treeParentItem.getData();
            List<NewCategoryItem> items = newMaintenanceCategory.getItems();
            String packageType = newCategoryItem.getPackageType();
            int categoryIndex = getList().indexOf(newMaintenanceCategory);
            int itemIndex = newMaintenanceCategory.getItems().indexOf(newCategoryItem);
            if (categoryIndex >= 0 && itemIndex >= 0) {
                // An item with no used items is swapped in categoryList for the result of
                // MaintenanceUtil.getCollapseBefore. The flags below are still set on the node's
                // own data object, while the child rows are built from newCategoryItem, which may
                // be that replacement.
                if (newCategoryItem.getUsedItems().size() == 0) {
                    newCategoryItem = MaintenanceUtil.getCollapseBefore(newCategoryItem);
                    getList().get(categoryIndex).getItems().set(itemIndex, newCategoryItem);
                }
                ((NewCategoryItem) treeParentItem.getData()).setIsEdit(false);
                treeParentItem.edit = false;
                ((NewCategoryItem) treeParentItem.getData()).setIsDefaultExpand(true);
                treeParentItem.expanded = true;
                ((NewCategoryItem) treeParentItem.getData()).setKnowledgeTagModels(this.maintenanceView.getKnowledgeTags(((NewCategoryItem) treeParentItem.getData()).getPackageType()));
                int itemPosition = getItemManager().getItemPosition(treeParentItem);
                if (itemPosition >= 0 && treeParentItem.getParentItem() != null) {
                    getItemManager().replaceItem(getItemManager().getItemPosition(treeParentItem.getParentItem()));
                    getItemManager().replaceItem(itemPosition);
                    // Cleared first because addItems appends every new node to the parent's child
                    // list again; without this, the children would double on each expand.
                    if (!(treeParentItem.getChilds() == null || treeParentItem.getChilds().size() <= 0)) {
                        treeParentItem.getChilds().clear();
                    }
                    getItemManager().addItems(itemPosition + 1, TreeItemFactory.createTreeItemList((List) newCategoryItem.getUsedItems(), MaintenanceProductChildHolder.class, treeParentItem));
                }
                // Runs even when the row is not shown, in which case itemPosition + 1 is 0. The
                // last argument is the flat row count minus the category's index in categoryList,
                // passed on as it is.
                this.maintenanceView.expandWithTakePrice(false, this.itemManager, itemPosition + 1, getDatas().size() - categoryIndex);
                this.maintenanceView.totalPriceChanged(false);
                // Runs last, so a counterpart or same-group package is collapsed only after this
                // row's children are in place.
                collapseRelated(packageType, items, treeParentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * This and the seven wrappers below only call expandItem. handleItemClick passes them as the
     * action given to showRepairTirePop or showOtherPop for the matching package type.
     */
    private void expandLtfw(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandLtfwHkg(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandMgdbt(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandMgdbtHkg(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandOther(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandOtherHkg(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandTpbt(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    private void expandTpbtHkg(TreeParentItem treeParentItem) {
        expandItem(treeParentItem);
    }

    /**
     * For a collapsed row, records edit permissions, then expands it directly, through a
     * package-specific pop-up, or after reloading its products. For an expanded row, collapses it
     * together with its group. list is the flat row list used for group handling.
     */
    private void handleItemClick(TreeParentItem treeParentItem, List<TreeNode> list) {
        if (!treeParentItem.expanded) {
            List editablePids;
            List extraEditablePids;
            // Without a login service, the non-HKG PID lists are used. Each config array is cloned
            // before Arrays.asList wraps it, so the list is not backed by the shared array.
            if (THServiceManager.get(ILoginDispatch.class) == null || !THServiceManager.get(ILoginDispatch.class).isHKG()) {
                editablePids = Arrays.asList(PackageTypeConfig.EDITABLE_PIDS.clone());
                extraEditablePids = Arrays.asList(PackageTypeConfig.EDITABLE_PIDS_EXTRA.clone());
            } else {
                editablePids = Arrays.asList(PackageTypeConfig.EDITABLE_PIDS_HKG.clone());
                extraEditablePids = Arrays.asList(PackageTypeConfig.EDITABLE_PIDS_EXTRA_HKG.clone());
            }
            NewCategoryItem newCategoryItem = (NewCategoryItem) treeParentItem.getData();
            // For each used item, only the first product whose PID is in either list is written to
            // maintenanceView.getEditAble(), mapping the PID to whether its operation power allows
            // modify. Used items without products are skipped.
            Iterator usedItemIterator = newCategoryItem.getUsedItems().iterator();
            while (usedItemIterator.hasNext()) {
                NewMaintenanceItem newMaintenanceItem = (NewMaintenanceItem) usedItemIterator.next();
                if (newMaintenanceItem.getProducts() == null) {
                    continue;
                }
                Iterator productIterator = newMaintenanceItem.getProducts().iterator();
                while (true) {
                    if (productIterator.hasNext()) {
                        NewProduct newProduct = (NewProduct) productIterator.next();
                        if (ObjectUtil.checkNotNull(newProduct.getPid()) && (extraEditablePids.contains(newProduct.getPid()) || editablePids.contains(newProduct.getPid()))) {
                            this.maintenanceView.getEditAble().put(newProduct.getPid(), newProduct.getOperationPower().isModify());
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            this.maintenanceView.expandBuryPoint(newCategoryItem);
            // Checks run in this order: an item already flagged hasExpand expands at once; a
            // package type not in needReloadPackages expands directly or after its pop-up; a
            // listed type loads its products first.
            if (newCategoryItem.isHasExpand()) {
                expandItem(treeParentItem);
            } else if (this.needReloadPackages == null || !this.needReloadPackages.contains(newCategoryItem.getPackageType())) {
                // Eight package types, four of them HKG variants, open a pop-up with the matching
                // expand wrapper as its action; every other type expands immediately.
                if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-CLEAN-TPBT|1")) {
                    this.maintenanceView.showRepairTirePop("FU-CLEAN-TPBT|1", newCategoryItem.getZhName() + "位置", newCategoryItem, () -> expandTpbt(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-CLEAN-MGDBT|1")) {
                    this.maintenanceView.showRepairTirePop("FU-CLEAN-MGDBT|1", newCategoryItem.getZhName() + "位置", newCategoryItem, () -> expandMgdbt(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-QTFW|1")) {
                    this.maintenanceView.showOtherPop("FU-QTFW|1", () -> expandOther(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-ltfw-jymltmgdxb|1")) {
                    this.maintenanceView.showRepairTirePop("FU-ltfw-jymltmgdxb|1", newCategoryItem.getZhName() + "位置", newCategoryItem, () -> expandLtfw(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-CLEAN-TPBT-HKG|1")) {
                    this.maintenanceView.showRepairTirePop("FU-CLEAN-TPBT-HKG|1", newCategoryItem.getZhName() + "位置", newCategoryItem, () -> expandTpbtHkg(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-CLEAN-MGDBT-HKG|1")) {
                    this.maintenanceView.showRepairTirePop("FU-CLEAN-MGDBT-HKG|1", newCategoryItem.getZhName() + "位置", newCategoryItem, () -> expandMgdbtHkg(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-QTFW-HKG|1")) {
                    this.maintenanceView.showOtherPop("FU-QTFW-HKG|1", () -> expandOtherHkg(treeParentItem));
                } else if (TextUtils.equals(newCategoryItem.getPackageType(), "FU-ltfw-jymltmgdxb-HKG|1")) {
                    this.maintenanceView.showRepairTirePop("FU-ltfw-jymltmgdxb-HKG|1", newCategoryItem.getZhName() + "位置", newCategoryItem, () -> expandLtfwHkg(treeParentItem));
                } else {
                    expandItem(treeParentItem);
                }
            } else {
                // On success, a grouped row and each group row in list with the same group name
                // are flagged groupExpanded, the loaded items go to setExpandData and the row
                // expands. On failure, hasExpand is cleared and the row still expands with its
                // current data.
                this.maintenanceView.expandGetProduct(newCategoryItem.getPackageType(), newCategoryItem.getItems(), Boolean.TRUE, new ItemsLoadCallback() {
                    @Override
                    public void loadSuccess(List<NewMaintenanceItem> loadedItems) {
                        if (treeParentItem instanceof CategoryItemNode) {
                            CategoryItemNode categoryItemNode = (CategoryItemNode) treeParentItem;
                            if (categoryItemNode.grouped) {
                                categoryItemNode.groupExpanded = true;
                                for (TreeNode treeNode : list) {
                                    if (treeNode instanceof CategoryItemNode) {
                                        CategoryItemNode groupNode = (CategoryItemNode) treeNode;
                                        if (groupNode.getData().isGroup() && groupNode.getData().getGroupName().equals(categoryItemNode.getData().getGroupName())) {
                                            groupNode.groupExpanded = true;
                                        }
                                    }
                                }
                            }
                        }
                        CategoryTreeAdapter.this.maintenanceView.setExpandData(newCategoryItem, loadedItems);
                        CategoryTreeAdapter.this.expandItem(treeParentItem);
                    }

                    @Override
                    public void loadFailed() {
                        newCategoryItem.setHasExpand(false);
                        CategoryTreeAdapter.this.expandItem(treeParentItem);
                    }
                });
            }
        } else {
            collapseItem(treeParentItem, list);
        }
    }

    @Override
    public List<TreeNode> getDatas() {
        return super.getDatas();
    }

    /**
     * Creates the TreeItemManager on first use; a manager set through setItemManager is returned
     * as it is.
     */
    @Override
    public BaseItemManager<TreeNode> getItemManager() {
        if (this.itemManager == null) {
            this.itemManager = new TreeItemManager(this);
        }
        return this.itemManager;
    }

    /**
     * The view type is the layout id of the node at position; position must lie within the flat
     * list, as there is no bounds check.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getLayoutId();
    }

    public List<NewMaintenanceCategory> getList() {
        return this.categoryList;
    }

    public MaintenanceView getMaintenanceView() {
        return this.maintenanceView;
    }

    /**
     * Adds the item with count "1" right after usedIndex in the model. It then finds the node of
     * the item still at usedIndex and inserts the new row right after it, at usedIndex + 1 in the
     * parent's child list. Example: usedIndex 2 with the existing row at 10 puts the new item at
     * model index 3 and row 11. Negative indices skip everything, including the price update. If
     * the neighbour row is not shown, only the model changes.
     */
    public void insert1L(int categoryIndex, int itemIndex, int usedIndex, NewMaintenanceItem newMaintenanceItem) {
        if (categoryIndex > -1 && itemIndex > -1 && usedIndex > -1) {
            newMaintenanceItem.getProduct().setCount("1");
            this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().add(usedIndex + 1, newMaintenanceItem);
            TreeNode node = findUsedItemNode(categoryIndex, itemIndex, usedIndex);
            if (!(node == null || node.getParentItem() == null)) {
                int itemPosition = getItemManager().getItemPosition(node);
                if (itemPosition >= 0) {
                    getItemManager().addItem(itemPosition + 1, usedIndex + 1, TreeItemFactory.createItem(newMaintenanceItem, MaintenanceProductChildHolder.class, node.getParentItem()));
                }
            }
            this.maintenanceView.totalPriceChanged(true);
        }
    }

    /**
     * Same steps as insert1L, without the negative-index guard.
     */
    public void insertYangHuBao(int categoryIndex, int itemIndex, int usedIndex, NewMaintenanceItem newMaintenanceItem) {
        newMaintenanceItem.getProduct().setCount("1");
        this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().add(usedIndex + 1, newMaintenanceItem);
        TreeNode node = findUsedItemNode(categoryIndex, itemIndex, usedIndex);
        if (!(node == null || node.getParentItem() == null)) {
            int itemPosition = getItemManager().getItemPosition(node);
            if (itemPosition >= 0) {
                getItemManager().addItem(itemPosition + 1, usedIndex + 1, TreeItemFactory.createItem(newMaintenanceItem, MaintenanceProductChildHolder.class, node.getParentItem()));
            }
        }
        this.maintenanceView.totalPriceChanged(true);
    }

    /**
     * Only GROUP holders get a click listener. A click resolves the holder's layout position
     * through getCheckItem and acts only outside SHOW_ALL mode, on a TreeParentItem whose data is
     * a NewCategoryItem. The expand limit applies only when the function switch reports enabled;
     * otherwise the click goes straight to handleItemClick.
     */
    @Override
    public void onBindViewHolderClick(TreeViewHolder treeViewHolder) {
        if (treeViewHolder.getType() == ItemConfig.HolderTypes.GROUP) {
            treeViewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    int layoutPosition = treeViewHolder.getLayoutPosition();
                    if (CategoryTreeAdapter.this.getCheckItem().checkPosition(layoutPosition)) {
                        int afterCheckingPosition = CategoryTreeAdapter.this.getCheckItem().getAfterCheckingPosition(layoutPosition);
                        final TreeNode treeNode = CategoryTreeAdapter.this.getDatas().get(afterCheckingPosition);
                        if (CategoryTreeAdapter.this.type != TreeRecyclerViewType.SHOW_ALL && treeNode != null && (treeNode instanceof TreeParentItem) && treeNode.getData() != null && (treeNode.getData() instanceof NewCategoryItem)) {
                            FunctionSwitchManager.getInstance().queryFunctionState("maintenance_adaptation_list_precise_refresh_switch", new FunctionSwitchManager.FunctionStateCallback() {
                                @Override
                                public void onFinished(boolean enabled) {
                                    if (enabled) {
                                        // at most 20 categories may be expanded, unless an "xby"/"dby" package is involved
                                        List<TreeNode> datas = CategoryTreeAdapter.this.getDatas();
                                        boolean hasMainPackage = false;
                                        boolean checkLimit = false;
                                        int expandedCount = 0;
                                        // The limit is checked only when the click would expand,
                                        // so a collapse is never blocked. The scan counts expanded
                                        // CategoryItemNode rows in the flat list and notes whether
                                        // any row holds an xby or dby package.
                                        if (!((TreeParentItem) treeNode).expanded) {
                                            int count = 0;
                                            for (TreeNode node : datas) {
                                                if ((node.getData() instanceof NewCategoryItem) && !hasMainPackage && ("dby".equals(((NewCategoryItem) node.getData()).getPackageType()) || "xby".equals(((NewCategoryItem) node.getData()).getPackageType()))) {
                                                    hasMainPackage = true;
                                                }
                                                if ((node instanceof CategoryItemNode) && ((CategoryItemNode) node).expanded) {
                                                    count++;
                                                }
                                            }
                                            expandedCount = count;
                                            checkLimit = true;
                                        }
                                        // The limit is bypassed when such a package is present and
                                        // the clicked row is itself xby or dby. Example: with 20
                                        // rows expanded, clicking another package shows the toast,
                                        // while clicking an xby row still expands it.
                                        boolean isMainPackage = hasMainPackage && ((treeNode.getData() instanceof NewCategoryItem) && ("dby".equals(((NewCategoryItem) treeNode.getData()).getPackageType()) || "xby".equals(((NewCategoryItem) treeNode.getData()).getPackageType())));
                                        if (!checkLimit || isMainPackage) {
                                            CategoryTreeAdapter.this.handleItemClick((TreeParentItem) treeNode, CategoryTreeAdapter.this.getDatas());
                                        } else if (expandedCount < 20) {
                                            CategoryTreeAdapter.this.handleItemClick((TreeParentItem) treeNode, CategoryTreeAdapter.this.getDatas());
                                        } else {
                                            THToast.getInstance().showTHLongToast(treeViewHolder.getContext(), "最大选择不可超过20个，请分批进行选择");
                                        }
                                    } else {
                                        CategoryTreeAdapter.this.handleItemClick((TreeParentItem) treeNode, CategoryTreeAdapter.this.getDatas());
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // On a BATTERY_TYPE page of a NewCarMaintenance view, getAndSet(false) reads and
            // clears isPerformClick in one step. Only one binding made while the flag is set
            // therefore triggers performClick on its holder.
            if (TextUtils.equals(this.maintenanceView.getPageFlag(), "BATTERY_TYPE")) {
                MaintenanceView maintenanceView2 = this.maintenanceView;
                if ((maintenanceView2 instanceof NewCarMaintenance) && ((NewCarMaintenance) maintenanceView2).isPerformClick.getAndSet(false)) {
                    this.maintenanceView.performClick(treeViewHolder);
                }
            }
        }
    }

    /**
     * Clears the flat list and rebuilds it from top-level nodes. SHOW_ALL adds every parent's full
     * descendant list and notifies. SHOW_DEFUTAL adds descendants only under parents already
     * marked expanded and does not notify, so callers must. Other types defer to the base class.
     */
    @Override
    public void setDatas(List<TreeNode> list) {
        getDatas().clear();
        if (this.type == TreeRecyclerViewType.SHOW_ALL) {
            for (int index = 0; index < list.size(); index++) {
                TreeNode treeNode = list.get(index);
                getDatas().add(treeNode);
                if (treeNode instanceof TreeParentItem) {
                    List<TreeNode> allChilds = ((TreeParentItem) treeNode).getAllChilds();
                    if (allChilds != null) {
                        getDatas().addAll(allChilds);
                    }
                }
            }
            getItemManager().notifyDataChanged();
        } else if (this.type == TreeRecyclerViewType.SHOW_DEFUTAL) {
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    TreeNode treeNode = list.get(index);
                    getDatas().add(treeNode);
                    if (treeNode instanceof TreeParentItem) {
                        TreeParentItem treeParentItem = (TreeParentItem) treeNode;
                        if (treeParentItem.expanded) {
                            List<TreeNode> allChilds = treeParentItem.getAllChilds();
                            if (allChilds != null) {
                                getDatas().addAll(allChilds);
                            }
                        }
                    }
                }
            }
        } else {
            super.setDatas(list);
        }
    }

    /**
     * Expands the row showing this item directly, without the pop-ups, reload or expand limit used
     * by clicks; nothing happens if the item is not shown.
     */
    public void setExpand(NewCategoryItem newCategoryItem) {
        final TreeParentItem treeParentItem = (TreeParentItem) getItemManager().getItem(newCategoryItem);
        if (treeParentItem != null) {
            expandItem(treeParentItem);
        }
    }

    @Override
    public void setItemManager(BaseItemManager<TreeNode> baseItemManager) {
        this.itemManager = baseItemManager;
    }

    public void setList(List<NewMaintenanceCategory> list) {
        this.categoryList = list;
    }

    public void setMaintenanceView(MaintenanceView maintenanceView) {
        this.maintenanceView = maintenanceView;
    }

    public void setNeedReloadPackage(List<String> list) {
        this.needReloadPackages = list;
    }

    /**
     * Needs to be set before setDatas, which reads it while flattening; changing it later does not
     * re-flatten rows already shown.
     */
    public void setType(TreeRecyclerViewType treeRecyclerViewType) {
        this.type = treeRecyclerViewType;
    }

    /**
     * positions.get(i) is the used-item index that receives items.get(i), so positions needs at
     * least items.size() entries. Each node is looked up before the model is overwritten, because
     * findUsedItemNode finds it through the item currently at that index. The model is updated
     * only when that row is shown.
     */
    public void upDataMaintenanceItemList(int categoryIndex, int itemIndex, List<Integer> positions, List<NewMaintenanceItem> items) {
        for (int index = 0; index < items.size(); index++) {
            TreeNode node = findUsedItemNode(categoryIndex, itemIndex, positions.get(index).intValue());
            if (node != null) {
                int itemPosition = getItemManager().getItemPosition(node);
                if (itemPosition >= 0) {
                    this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().set(positions.get(index).intValue(), items.get(index));
                    if (node.getData() instanceof NewMaintenanceItem) {
                        node.setData(items.get(index));
                        getItemManager().replaceItem(itemPosition, positions.get(index).intValue(), node);
                    }
                }
            }
        }
        this.maintenanceView.totalPriceChanged(true);
    }

    /**
     * A count of "0" in the new product is replaced by the current product's count, or by "1" when
     * that is empty; for example, a current count of "4" keeps 4. The new product becomes both
     * product and old product, and tips are cleared, but only when the row is shown. Exceptions
     * are printed and reported to ITrackUsabilityDispatch when that service is registered.
     */
    public void upDataProduct(int categoryIndex, int itemIndex, int usedIndex, NewProduct newProduct) {
        if (newProduct == null) {
            return;
        }
        try {
            if (TextUtils.equals("0", newProduct.getCount())) {
                if (!TextUtils.isEmpty(this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().get(usedIndex).getProduct().getCount())) {
                    newProduct.setCount(this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().get(usedIndex).getProduct().getCount());
                } else {
                    newProduct.setCount("1");
                }
            }
            TreeNode node = findUsedItemNode(categoryIndex, itemIndex, usedIndex);
            if (node != null) {
                int itemPosition = getItemManager().getItemPosition(node);
                if (itemPosition >= 0) {
                    NewMaintenanceItem newMaintenanceItem = this.categoryList.get(categoryIndex).getItems().get(itemIndex).getUsedItems().get(usedIndex);
                    newMaintenanceItem.setProduct(newProduct);
                    newMaintenanceItem.setOldProduct(newProduct);
                    newMaintenanceItem.setTips("");
                    if (node.getData() instanceof NewMaintenanceItem) {
                        node.setData(newMaintenanceItem);
                        getItemManager().replaceItem(itemPosition, usedIndex, node);
                    }
                }
            }
            this.maintenanceView.totalPriceChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    public void upDataProductList(int categoryIndex, int itemIndex, NewMaintenanceItem newMaintenanceItem, List<NewProduct> list) {
        // MaintenanceUtil.setChangeProduct builds the replacement NewCategoryItem from the
        // maintenance item, the current category item and the products; the whole tree is then
        // rebuilt from it.
        upNewCategoryItem(categoryIndex, itemIndex, MaintenanceUtil.setChangeProduct(newMaintenanceItem, this.categoryList.get(categoryIndex).getItems().get(itemIndex), list));
    }

    /**
     * Marks the item default-expanded, stores it in categoryList and rebuilds every row from the
     * whole category list. The explicit notifyDataChanged is what refreshes the view in
     * SHOW_DEFUTAL mode, where setDatas does not notify.
     */
    public void upNewCategoryItem(int categoryIndex, int itemIndex, NewCategoryItem newCategoryItem) {
        newCategoryItem.setIsDefaultExpand(true);
        this.categoryList.get(categoryIndex).getItems().set(itemIndex, newCategoryItem);
        setDatas(TreeItemFactory.createTreeItemList(this.categoryList, CategoryTitleHolder.class));
        getItemManager().notifyDataChanged();
        this.maintenanceView.totalPriceChanged(true);
    }
}
