/*
 * Shows each maintenance project as a header row above a nested list of its categories. When a
 * project's type is "HighRisk", the nested list is a plain ProjectHighRiskTitleAdapter. Otherwise
 * a CategoryTreeAdapter is built fresh, its categories are merged and sorted through
 * MaintenanceUtil, it is wrapped in a TreeRecyclerAdapterWrapper and exposure tracking is hooked
 * to it. Targeted updates are two steps: a public update method stores its arguments in fields,
 * sets updateType and calls notifyItemChanged(position). The next bind of that row replays the
 * stored command on the new tree adapter and then clears updateType.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.viewHolder.CategoryTitleHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeNode;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeRecyclerViewType;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.wapper.TreeRecyclerAdapterWrapper;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeItem;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.lib.track.exposure.ExposureDataProcessor;
import com.dortemex.lib.track.exposure.ExposureItemEntity;
import com.dortemex.lib.track.exposure.RecyclerViewExposureBuilder;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory.TreeItemFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * The adapter's fields below hold one pending update command at a time. Every update method
 * overwrites them, so only the most recent command survives until the matching row is rebound.
 */
public class MaintenanceProjectAdapter extends BaseQuickAdapter<BaoYangProjectModel, BaseViewHolder> {

    /**
     * Index of the parent type row that owns this adapter. It is copied into each
     * CategoryTreeAdapter so nested items can report both levels of position.
     */
    private int typePosition;

    private List<String> needReloadPackages;

    private MaintenanceView maintenanceView;

    /**
     * Row whose next bind applies the pending command. setExpand reuses whatever value the last
     * update call left here.
     */
    private int position;

    private int categoryIndex;

    private int itemIndex;

    private int productIndex;

    private NewCategoryItem categoryItem;

    private NewProduct product;

    private NewMaintenanceItem maintenanceItem;

    /**
     * Pending command code, 1 to 6, matched in convert's switch. 0 means nothing is pending.
     */
    private int updateType;

    private List<NewMaintenanceItem> maintenanceItems;

    private List<Integer> indexes;

    private List<NewProduct> products;

    public MaintenanceProjectAdapter() {
        super(R.layout.item_by_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaoYangProjectModel item) {
        helper.setGone(R.id.ll_risk, !TextUtils.isEmpty(item.getDisplayName()));
        helper.setText(R.id.tv_risk_name, item.getDisplayName());
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_project);
        // The setGone flag for the notice icon is true only for the last project row, and false
        // for every other row.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.iv_risk_notice, true);
        } else {
            helper.setGone(R.id.iv_risk_notice, false);
        }
        helper.getView(R.id.iv_risk_notice).setOnClickListener(this::onExplainClick);
        // A project with no categories swaps the nested list for the "no project" layout. It
        // returns here, so a pending command for this row is neither applied nor cleared.
        if (item.getCategories() == null || item.getCategories().isEmpty()) {
            helper.setGone(R.id.ll_no_project, true);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        helper.setGone(R.id.ll_no_project, false);
        recyclerView.setVisibility(View.VISIBLE);
        if ("HighRisk".equals(item.getProjectType())) {
            ProjectHighRiskTitleAdapter projectHighRiskTitleAdapter = new ProjectHighRiskTitleAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(projectHighRiskTitleAdapter);
            projectHighRiskTitleAdapter.setNewData(item.getCategories());
        } else {
            CategoryTreeAdapter categoryTreeAdapter = new CategoryTreeAdapter();
            categoryTreeAdapter.projectPosition = helper.getAdapterPosition();
            categoryTreeAdapter.typePosition = typePosition;
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            categoryTreeAdapter.setType(TreeRecyclerViewType.SHOW_DEFUTAL);
            categoryTreeAdapter.setMaintenanceView(maintenanceView);

            TreeRecyclerAdapterWrapper treeRecyclerAdapterWrapper = new TreeRecyclerAdapterWrapper<>(
                categoryTreeAdapter);
            recyclerView.setAdapter(treeRecyclerAdapterWrapper);

            RecyclerViewExposureBuilder builder = new RecyclerViewExposureBuilder(mContext);
            // The processor keeps each exposed entity once in the adapter-wide exposureItems list,
            // which is shared by every row's tree. On upload it sends them as one JSON string
            // under "maintainList_exposure" and then empties the list.
            builder.setRecyclerView(recyclerView).setExposureDataProcessing(new ExposureDataProcessor() {

                @Override
                public void clearCache() {
                    exposureItems.clear();
                }

                @Override
                public void putExposureItemEntityList(List<ExposureItemEntity> list) {
                    for (ExposureItemEntity exposureItemEntity : list) {
                        if (!exposureItems.contains(exposureItemEntity)) {
                            exposureItems.add(exposureItemEntity);
                        }
                    }
                }

                @Override
                public void upload() {
                    if (ObjectUtil.checkNotNull(exposureItems)) {
                        SensorBuryData.trackClickElement("maintainList_exposure", "/fit/maintainList",
                            JSON.toJSONString(exposureItems), "");
                    }
                    clearCache();
                }
            }).setOpenAutoCollecting(true).setOpenAutoUpload(true).buildRecyclerViewExposureHelper().onDataChange();
            // Merges the incoming categories with whatever the fresh tree adapter's list holds.
            // The merge passes the data through deleteNoSelected, deleteMuiltyPackage,
            // addCouponsBeforeWithNoLimit and sortList in that order, and the order matters
            // because each step works on the previous result.
            List<NewMaintenanceCategory> newCategories = item.getCategories();
            List<NewMaintenanceCategory> oldCategories = MaintenanceUtil
                .deleteNoSelected(categoryTreeAdapter.getList());
            oldCategories = MaintenanceUtil.deleteMuiltyPackage(oldCategories, newCategories);
            List<NewMaintenanceCategory> datas = MaintenanceUtil.addCouponsBeforeWithNoLimit(oldCategories,
                MaintenanceUtil.getCategoryList(newCategories));
            datas = MaintenanceUtil.sortList(MaintenanceUtil.getCategoryList(datas));
            categoryTreeAdapter.setList(datas);
            categoryTreeAdapter.setNeedReloadPackage(needReloadPackages);
            // The tree items are built from the adapter's stored list rather than from datas, so
            // the wrapper shows exactly what setList kept.
            List treeparents = TreeItemFactory.createTreeItemList(categoryTreeAdapter.getList(),
                CategoryTitleHolder.class);
            treeRecyclerAdapterWrapper.setDatas(treeparents);
            treeRecyclerAdapterWrapper.notifyDataSetChanged();
            // If the first tree node is a category with an empty name, it is removed from the item
            // manager, so no untitled header is shown. The second notifyDataSetChanged then
            // redraws the list without it.
            if (treeparents != null && treeparents.size() > 0) {
                BaseTreeItem treeNode = (TreeNode) categoryTreeAdapter.getItemManager().getItem(0);
                if (treeNode != null && treeNode.getData() instanceof NewMaintenanceCategory) {
                    NewMaintenanceCategory newMaintenanceCategory = (NewMaintenanceCategory) treeNode.getData();
                    if (newMaintenanceCategory != null && TextUtils.isEmpty(newMaintenanceCategory.getCategoryName())) {
                        ((BaseItemManager) categoryTreeAdapter.getItemManager()).removeItem(treeNode);
                    }
                }
            }
            treeRecyclerAdapterWrapper.notifyDataSetChanged();

            // Only the row named by the stored position applies the pending command. All other
            // rows skip it.
            if (helper.getAdapterPosition() != position) {
                return;
            }

            switch (updateType) {
                case 1:
                    categoryTreeAdapter.upDataProduct(categoryIndex, itemIndex, productIndex, product);
                    break;
                case 2:
                    categoryTreeAdapter.insert1L(categoryIndex, itemIndex, productIndex, maintenanceItem);
                    break;
                case 3:
                    categoryTreeAdapter.upDataProductList(categoryIndex, itemIndex, maintenanceItem, products);
                    break;
                case 4:
                    categoryTreeAdapter.upDataMaintenanceItemList(categoryIndex, itemIndex, indexes, maintenanceItems);
                    break;
                case 5:
                    categoryTreeAdapter.upNewCategoryItem(categoryIndex, itemIndex, categoryItem);
                    break;
                case 6:
                    categoryTreeAdapter.setExpand(categoryItem);
                    break;
                default:
                    break;
            }
            // Clearing the code here stops later rebinds of the same row from applying the command
            // again.
            updateType = 0;
        }
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public void setNeedReloadPackage(List<String> needReloadPackages) {
        this.needReloadPackages = needReloadPackages;
    }

    public void setMaintenanceView(MaintenanceView maintenanceView) {
        this.maintenanceView = maintenanceView;
    }

    /**
     * Exposure entities collected across all rows of this adapter until the next upload.
     */
    private LinkedList<ExposureItemEntity> exposureItems = new LinkedList<>();

    @SensorsDataInstrumented
    private void onExplainClick(View view) {
        maintenanceView.showExplainDialog(getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the item and code 6, then rebinds the row at the last stored position, because this
     * method has no position argument.
     */
    public void setExpand(NewCategoryItem categoryItem) {
        this.categoryItem = categoryItem;
        this.updateType = 6;
        notifyItemChanged(position);
    }

    /**
     * Command 1: stores the coordinates of a single product and rebinds the project row so convert
     * can pass them to the tree adapter.
     */
    public void upDataProduct(int position, int categoryIndex, int itemIndex, int productIndex, NewProduct product) {
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.productIndex = productIndex;
        this.product = product;
        this.position = position;
        updateType = 1;
        notifyItemChanged(position);
    }

    /**
     * Command 2: stores the target indices and the maintenance item for the tree adapter's
     * insert1L and rebinds the row.
     */
    public void insert1L(int position, int categoryIndex, int itemIndex, int productIndex,
        NewMaintenanceItem maintenceItem) {
        this.position = position;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.productIndex = productIndex;
        this.maintenanceItem = maintenceItem;
        updateType = 2;
        notifyItemChanged(position);
    }

    /**
     * Command 3: stores the maintenance item together with its replacement product list for the
     * tree adapter.
     */
    public void upDataProductList(int position, int categoryIndex, int itemIndex,
        NewMaintenanceItem maintenceItem, List<NewProduct> productList) {
        this.position = position;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.maintenanceItem = maintenceItem;
        this.products = productList;
        updateType = 3;
        notifyItemChanged(position);
    }

    /**
     * Command 4: indexes and maintenceItems are handed to the tree adapter as a pair when the row
     * is rebound.
     */
    public void upDataMaintenanceItemList(int position, int categoryIndex, int itemIndex, List<Integer> indexes,
        List<NewMaintenanceItem> maintenceItems) {
        this.position = position;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.indexes = indexes;
        this.maintenanceItems = maintenceItems;
        updateType = 4;
        notifyItemChanged(position);
    }

    /**
     * Command 5: stores a replacement category item for the given category and item index.
     */
    public void upNewCategoryItem(int position, int categoryIndex, int itemIndex, NewCategoryItem categoryItem) {
        this.position = position;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.categoryItem = categoryItem;
        updateType = 5;
        notifyItemChanged(position);
    }
}
