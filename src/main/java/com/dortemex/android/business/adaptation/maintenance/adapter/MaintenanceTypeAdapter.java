/*
 * Shows each maintenance type as a title above a non-scrolling nested list of projects, each
 * rendered by a new MaintenanceProjectAdapter. Update commands carry two positions: targetPosition
 * selects the type row here, and projectPosition selects the project row inside it. Each update
 * method stores its arguments, sets updateType and rebinds the target row. convert then forwards
 * the command to the child adapter, which stores it again and rebinds its own project row, so one
 * call travels down two levels of rebinding.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.lib.config.ConfigManager;

import java.util.List;

public class MaintenanceTypeAdapter extends BaseQuickAdapter<MaintenanceTypeModel, BaseViewHolder> {

    private List<String> needReloadPackages;

    /**
     * Type row whose next bind forwards the pending command.
     */
    private int targetPosition;

    /**
     * Project row inside the target type row, passed on to the child adapter as its position.
     */
    private int projectPosition;

    private int categoryIndex;

    private int itemIndex;

    private int productIndex;

    private NewProduct product;

    private NewMaintenanceItem maintenanceItem;

    /**
     * Pending command code, 1 to 6, with 0 meaning none. The codes match those of
     * MaintenanceProjectAdapter.
     */
    private int updateType;

    private MaintenanceView maintenanceView;

    private List<NewProduct> products;

    private List<Integer> indexes;

    private List<NewMaintenanceItem> maintenanceItems;

    private NewCategoryItem categoryItem;

    public MaintenanceTypeAdapter() {
        super(R.layout.item_maintenance_type_v3);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintenanceTypeModel item) {
        helper.setText(R.id.tv_type_title, item.getDisplayName());
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_list);
        // Turning off vertical scrolling makes the inner list leave vertical drags to the outer
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        MaintenanceProjectAdapter adapter = new MaintenanceProjectAdapter();
        adapter.setMaintenanceView(maintenanceView);
        recyclerView.setAdapter(adapter);
        adapter.setTypePosition(helper.getAdapterPosition());
        adapter.setNeedReloadPackage(needReloadPackages);
        adapter.setNewData(item.getBaoYangProjects());
        // Only the row at targetPosition forwards the command. Other rows return with updateType
        // still set.
        if (helper.getAdapterPosition() != targetPosition) {
            return;
        }

        switch (updateType) {
            case 1:
                adapter.upDataProduct(projectPosition, categoryIndex, itemIndex, productIndex, product);
                break;
            case 2:
                adapter.insert1L(projectPosition, categoryIndex, itemIndex, productIndex, maintenanceItem);
                break;
            case 3:
                adapter.upDataProductList(projectPosition, categoryIndex, itemIndex, maintenanceItem, products);
                break;
            case 4:
                adapter.upDataMaintenanceItemList(projectPosition, categoryIndex, itemIndex, indexes, maintenanceItems);
                break;
            case 5:
                adapter.upNewCategoryItem(projectPosition, categoryIndex, itemIndex, categoryItem);
                break;
            case 6:
                adapter.setExpand(categoryItem);
                break;
            default:
                break;
        }
        // Reset after forwarding, so a later rebind of this row does not send the same command
        // again.
        updateType = 0;
    }

    /**
     * If the remote config entry exists with isOn explicitly false, only targetPosition is
     * refreshed. A missing entry, a missing key or isOn true refreshes everything. Any exception
     * from the config read falls back to the single refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setExpand() {
        try {
            JSONObject object = ConfigManager.getInstance().syncConfigJson("fix_bug_adaptation_refresh_item");
            if (object != null && object.containsKey("isOn") && !object.getBoolean("isOn")) {
                notifyItemChanged(targetPosition);
            } else {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            notifyItemChanged(targetPosition);
        }
    }

    public void setMaintenanceView(MaintenanceView maintenanceView) {
        this.maintenanceView = maintenanceView;
    }

    public void setNeedReloadPackage(List<String> needReloadPackages) {
        this.needReloadPackages = needReloadPackages;
    }

    /**
     * Command 1: stores both positions and the product coordinates, then rebinds the type row at
     * targetPosition.
     */
    public void upDataProduct(int targetPosition, int projectPosition, int categoryIndex, int itemIndex,
        int productIndex, NewProduct product) {
        this.targetPosition = targetPosition;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.productIndex = productIndex;
        this.product = product;
        this.projectPosition = projectPosition;
        updateType = 1;
        notifyItemChanged(targetPosition);
    }

    /**
     * Command 2: stores the maintenance item to be inserted by the tree adapter at the given
     * indices.
     */
    public void insert1L(int targetPosition, int projectPosition, int categoryIndex, int itemIndex, int productIndex,
        NewMaintenanceItem maintenceItem) {
        this.targetPosition = targetPosition;
        this.projectPosition = projectPosition;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.productIndex = productIndex;
        this.maintenanceItem = maintenceItem;
        updateType = 2;
        notifyItemChanged(targetPosition);
    }

    /**
     * Command 3: unlike the other commands, this one also writes the product list onto
     * maintenceItem right away, before any rebind happens.
     */
    public void upDataProductList(int targetPosition, int projectPosition, int categoryIndex, int itemIndex,
        NewMaintenanceItem maintenceItem, List<NewProduct> productList) {
        this.targetPosition = targetPosition;
        this.projectPosition = projectPosition;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.maintenanceItem = maintenceItem;
        this.products = productList;
        maintenceItem.setProducts(products);
        updateType = 3;
        notifyItemChanged(targetPosition);
    }

    /**
     * Command 4: stores the parallel indexes and maintenance item lists for forwarding.
     */
    public void upDataMaintenanceItemList(int targetPosition, int projectPosition, int categoryIndex, int itemIndex,
        List<Integer> indexes, List<NewMaintenanceItem> maintenceItems) {
        this.targetPosition = targetPosition;
        this.projectPosition = projectPosition;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.indexes = indexes;
        this.maintenanceItems = maintenceItems;
        updateType = 4;
        notifyItemChanged(targetPosition);
    }

    /**
     * Command 5: stores a replacement category item for forwarding to the child adapter.
     */
    public void upNewCategoryItem(int targetPosition, int projectPosition, int categoryIndex, int itemIndex,
        NewCategoryItem categoryItem) {
        this.targetPosition = targetPosition;
        this.projectPosition = projectPosition;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
        this.categoryItem = categoryItem;
        updateType = 5;
        notifyItemChanged(targetPosition);
    }
}
