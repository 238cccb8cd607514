/*
 * Shows the maintenance projects of one category row, each with a nested list: a flat title list
 * for projects of type HighRisk and a tree of categories, items and products for the others. The
 * nested adapters are rebuilt on every bind, so a change to one tree is sent as a pending update:
 * each public update method stores its arguments and an updateType code, calls notifyItemChanged
 * on the target row, and bindProject replays the stored call on the freshly built tree and clears
 * the code. typePosition and needReloadPackage are handed to each tree unchanged.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import cn.dortemex.merchant.order_create.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import cn.dortemex.merchant.order_create.maintenance.model.NewMaintenanceItem;
import cn.dortemex.merchant.order_create.maintenance.model.NewProduct;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;
import cn.dortemex.merchant.order_create.maintenance.view.MaintenanceExplainCallback;
import cn.dortemex.merchant.order_create.maintenance.treeitem.ProjectTreeNode;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeItem;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.adpater.TreeRecyclerViewType;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.adpater.ViewHolder;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.adpater.wapper.HeaderAndFootWapper;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.factory.ItemFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 保养项目的适配器
 */
public class MaintenanceProjectAdapter
    extends BaseQuickAdapter<BaoYangProjectModel, BaseViewHolder> {

  private List<String> needReloadPackage;
  /**
   * Index of the enclosing category row in the outer list, copied onto every tree adapter.
   */
  private int typePosition;
  /**
   * Project row the pending update targets; it stays set after the replay and setExpand reuses it.
   */
  private int pendingPosition;
  /**
   * pendingSubPosition, pendingGroup and pendingChild are three nested indices passed to the tree
   * in this order.
   */
  private int pendingSubPosition;
  private int pendingGroup;
  private int pendingChild;
  private NewProduct pendingProduct;
  private NewMaintenanceItem pendingItem;
  private List<NewProduct> pendingProducts;
  private List<Integer> pendingItemIds;
  private List<NewMaintenanceItem> pendingItems;
  private NewCategoryItem pendingCategory;
  /**
   * 0 means nothing is pending; 1 to 6 pick which tree call bindProject replays.
   */
  private int updateType;
  /**
   * onExplainClick calls this directly, so it has to be set before a risk icon can be tapped.
   */
  private MaintenanceExplainCallback maintenanceView;

  public void setTypePosition(int typePosition) {
    this.typePosition = typePosition;
  }

  public void setNeedReloadPackage(List<String> needReloadPackage) {
    this.needReloadPackage = needReloadPackage;
  }

  public void setMaintenanceView(MaintenanceExplainCallback maintenanceView) {
    this.maintenanceView = maintenanceView;
  }

  public MaintenanceProjectAdapter() {
    super(R.layout.item_by_project);
  }

  @Override
  protected void convert(BaseViewHolder helper, BaoYangProjectModel item) {
    bindProject(helper, item);
  }

  /**
   * 绑定保养项目
   */
  protected void bindProject(BaseViewHolder helper, BaoYangProjectModel item) {
    // The risk bar is shown only when the project has a non-empty display name.
    helper.setGone(R.id.ll_risk, !TextUtils.isEmpty(item.getDisplayName()));
    helper.setText(R.id.tv_risk_name, item.getDisplayName());
    RecyclerView recyclerView = helper.getView(R.id.rv_project);
    //风险说明图标只展示在最后一个项目上
    if (helper.getAdapterPosition() == getData().size() - 1) {
      helper.setGone(R.id.iv_risk_notice, true);
    } else {
      helper.setGone(R.id.iv_risk_notice, false);
    }
    // The listener is attached again on each bind and always opens the dialog for the whole
    // project list, not just this row.
    helper.getView(R.id.iv_risk_notice).setOnClickListener(this::onExplainClick);
    // With null or empty categories the row shows the no-project placeholder, and no tree is built
    // or update replayed.
    if (item.getCategories() == null || item.getCategories().isEmpty()) {
      helper.setGone(R.id.ll_no_project, true);
      recyclerView.setVisibility(View.GONE);
    } else {
      helper.setGone(R.id.ll_no_project, false);
      recyclerView.setVisibility(View.VISIBLE);
      // High-risk projects get a flat list with no wrapper, row index or replay, so pending
      // updates only reach tree rows.
      if (TextUtils.equals(item.getProjectType(), "HighRisk")) {
        ProjectHighRiskTitleAdapter projectTreeAdapter = new ProjectHighRiskTitleAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(projectTreeAdapter);
        projectTreeAdapter.setNewData(item.getCategories());
      } else {
        ProjectTreeAdapter projectTreeAdapter = new ProjectTreeAdapter();
        projectTreeAdapter.position = helper.getAdapterPosition();
        projectTreeAdapter.typePosition = typePosition;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        projectTreeAdapter.setType(TreeRecyclerViewType.SHOW_DEFUTAL);
        projectTreeAdapter.setMaintenanceView(maintenanceView);
        // The anonymous subclass only calls super, so it binds exactly as HeaderAndFootWapper
        // does.
        HeaderAndFootWapper<TreeItem> headerAndFootWapper = new HeaderAndFootWapper<TreeItem>(
            projectTreeAdapter) {
          @Override
          public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
          }
        };
        recyclerView.setAdapter(headerAndFootWapper);
        // Read the chain inside out: deleteNoSelected runs first on the tree's current list, then
        // deleteMuiltyPackage applies originData, addCouponsBeforeWithNoLimit adds the category
        // list built from originData, and the result is made into a category list and sorted.
        List<NewMaintenanceCategory> originData = item.getCategories();
        //去除未选中的项目、过滤多重券套餐、补充无门槛的券后排序
        projectTreeAdapter.setList(CartConfirmHelper.sortList(CartConfirmHelper.getCategoryList(
            CartConfirmHelper.addCouponsBeforeWithNoLimit(
                CartConfirmHelper.deleteMuiltyPackage(
                    CartConfirmHelper.deleteNoSelected(projectTreeAdapter.getList()), originData),
                CartConfirmHelper.getCategoryList(originData)))));
        projectTreeAdapter.setNeedReloadPackage(needReloadPackage);
        // Tree items are built from the list just set, then handed to the wrapper.
        List itemList = ItemFactory
            .createTreeItemList(projectTreeAdapter.getList(), ProjectTreeNode.class);
        headerAndFootWapper.setDatas(itemList);
        headerAndFootWapper.notifyDataSetChanged();
        // Only the item at index 0 is checked; the second notifyDataSetChanged makes the wrapper
        // show the removal.
        if (itemList != null && itemList.size() > 0) {
          TreeItem itemData = projectTreeAdapter.getItemManager().getItem(0);
          if (itemData != null && itemData.getData() instanceof NewMaintenanceCategory) {
            NewMaintenanceCategory categoryItem = (NewMaintenanceCategory) itemData.getData();
            if (categoryItem != null && TextUtils.isEmpty(categoryItem.getCategoryName())) {
              //去除第一个空行展示的项目
              projectTreeAdapter.getItemManager().removeItem(itemData);
            }
          }
        }
        headerAndFootWapper.notifyDataSetChanged();
        //tree刷新逻辑
        if (helper.getAdapterPosition() == pendingPosition) {
          switch (updateType) {
            case 1:
              projectTreeAdapter
                  .upDataProduct(pendingSubPosition, pendingGroup, pendingChild, pendingProduct);
              break;
            case 2:
              projectTreeAdapter
                  .insert1L(pendingSubPosition, pendingGroup, pendingChild, pendingItem);
              break;
            case 3:
              projectTreeAdapter
                  .upDataProductList(pendingSubPosition, pendingGroup, pendingItem, pendingProducts);
              break;
            case 4:
              projectTreeAdapter
                  .upDataMaintenanceItemList(pendingSubPosition, pendingGroup, pendingItemIds,
                      pendingItems);
              break;
            case 5:
              projectTreeAdapter
                  .upNewCategoryItem(pendingSubPosition, pendingGroup, pendingCategory);
              break;
            case 6:
              projectTreeAdapter.setExpand(pendingCategory);
              break;
            default:
              break;
          }
          // Cleared so later rebinds of this row, such as scrolling back to it, do not replay the
          // update; the code is cleared only in this branch.
          updateType = 0;
        }
      }
    }
  }

  private void onExplainClick(View v) {
    maintenanceView.showExplainDialog(getData());
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Arguments shift by one name: group goes to pendingSubPosition, child to pendingGroup and
   * childChild to pendingChild, and the tree gets them in that order, so upDataProduct(2, 0, 1, 3,
   * p) replays as tree.upDataProduct(0, 1, 3, p) on row 2.
   */
  public void upDataProduct(int pendingPosition, int group, int child, int childChild,
      NewProduct product) {
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingChild = childChild;
    this.pendingProduct = product;
    this.pendingPosition = pendingPosition;
    this.updateType = 1;
    notifyItemChanged(pendingPosition);
  }

  /**
   * Same pattern with code 2, replaying insert1L with the stored item.
   */
  public void insert1L(int pendingPosition, int group, int child, int childChild,
      NewMaintenanceItem item) {
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingChild = childChild;
    this.pendingItem = item;
    this.updateType = 2;
    notifyItemChanged(pendingPosition);
  }

  /**
   * Takes no third index; case 3 does not read pendingChild.
   */
  public void upDataProductList(int pendingPosition, int group, int child, NewMaintenanceItem item,
      List<NewProduct> products) {
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingItem = item;
    this.pendingProducts = products;
    this.updateType = 3;
    notifyItemChanged(pendingPosition);
  }

  /**
   * The field holds the caller's lists themselves, so changes made to them before the rebind are
   * what the tree receives.
   */
  public void upDataMaintenanceItemList(int pendingPosition, int group, int child,
      List<Integer> ids,
      List<NewMaintenanceItem> items) {
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingItemIds = ids;
    this.pendingItems = items;
    this.updateType = 4;
    notifyItemChanged(pendingPosition);
  }

  public void upNewCategoryItem(int pendingPosition, int group, int child,
      NewCategoryItem item) {
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingCategory = item;
    this.updateType = 5;
    notifyItemChanged(pendingPosition);
  }

  /**
   * Reuses pendingPosition from the last update call, or 0 if none was made, so it expands the
   * category on that row.
   */
  public void setExpand(NewCategoryItem categoryItem) {
    this.pendingCategory = categoryItem;
    this.updateType = 6;
    notifyItemChanged(pendingPosition);
  }
}
