/*
 * Shows the maintenance category rows, each holding a nested MaintenanceProjectAdapter created on
 * every bind. An update aimed at one project tree takes two hops: the public methods here store
 * the category row in typePosition plus the project row, three indices and the payload, then
 * notify that category row; bindType forwards them to the fresh project adapter, which stores them
 * again and notifies its own row for the final replay on the tree.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import cn.dortemex.merchant.order_create.maintenance.model.NewCategoryItem;
import cn.dortemex.merchant.order_create.maintenance.model.NewMaintenanceItem;
import cn.dortemex.merchant.order_create.maintenance.model.NewProduct;
import cn.dortemex.merchant.order_create.maintenance.view.MaintenanceExplainCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类目适配器
 */
public class MaintenanceTypeAdapter
    extends BaseQuickAdapter<MaintenanceTypeModel, BaseViewHolder> {

  /**
   * Handed unchanged to every project adapter.
   */
  private List<String> needReloadPackage;
  private int typePosition;
  /**
   * Project row inside the target category; the three indices after it pass through unchanged.
   */
  private int pendingPosition;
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
   * Same codes as the project adapter: 0 nothing pending, 1 to 6 the call to forward.
   */
  private int updateType;
  private MaintenanceExplainCallback maintenanceView;

  public MaintenanceTypeAdapter() {
    super(R.layout.item_maintenance_type_v3);
  }

  @Override
  protected void convert(BaseViewHolder helper, MaintenanceTypeModel item) {
    bindType(helper, item);
  }

  public void setNeedReloadPackage(List<String> needReloadPackage) {
    this.needReloadPackage = needReloadPackage;
  }

  public void setMaintenanceView(MaintenanceExplainCallback maintenanceView) {
    this.maintenanceView = maintenanceView;
  }

  /**
   * 绑定类目
   */
  protected void bindType(BaseViewHolder helper, MaintenanceTypeModel item) {
    helper.setText(R.id.tv_type_title, item.getDisplayName());
    // setGone(false) hides the view, so the first category row has no title bar and every other
    // row shows one.
    if (helper.getAdapterPosition() == 0) {
      helper.setGone(R.id.ll_type_title, false);
    } else {
      helper.setGone(R.id.ll_type_title, true);
    }
    RecyclerView recyclerView = helper.getView(R.id.rv_list);
    // Turning off vertical scrolling leaves scrolling to the enclosing list.
    LinearLayoutManager hybridLinearLayoutManager =
        new LinearLayoutManager(mContext) {
          @Override
          public boolean canScrollVertically() {
            return false;
          }
        };
    recyclerView.setLayoutManager(hybridLinearLayoutManager);
    // maintenanceView, the row index and needReloadPackage are all set before setNewData hands the
    // projects over.
    MaintenanceProjectAdapter projectAdapter = new MaintenanceProjectAdapter();
    projectAdapter.setMaintenanceView(maintenanceView);
    recyclerView.setAdapter(projectAdapter);
    projectAdapter.setTypePosition(helper.getAdapterPosition());
    projectAdapter.setNeedReloadPackage(needReloadPackage);
    projectAdapter.setNewData(item.getBaoYangProjects());
    // typePosition and updateType both start at 0, so row 0 passes this check on every bind while
    // nothing is pending and the switch does nothing.
    if (helper.getAdapterPosition() == typePosition) {
      // Trace: upDataProduct(2, 1, 0, 3, 4, p) notifies row 2, which calls
      // projectAdapter.upDataProduct(1, 0, 3, 4, p); that notifies project row 1, whose tree then
      // gets upDataProduct(0, 3, 4, p).
      switch (updateType) {
        case 1:
          projectAdapter
              .upDataProduct(pendingPosition, pendingSubPosition, pendingGroup, pendingChild,
                  pendingProduct);
          break;
        case 2:
          projectAdapter.insert1L(pendingPosition, pendingSubPosition, pendingGroup, pendingChild,
              pendingItem);
          break;
        case 3:
          projectAdapter
              .upDataProductList(pendingPosition, pendingSubPosition, pendingGroup, pendingItem,
                  pendingProducts);
          break;
        case 4:
          projectAdapter
              .upDataMaintenanceItemList(pendingPosition, pendingSubPosition, pendingGroup,
                  pendingItemIds, pendingItems);
          break;
        case 5:
          projectAdapter.upNewCategoryItem(pendingPosition, pendingSubPosition, pendingGroup,
              pendingCategory);
          break;
        // The fresh project adapter's pendingPosition is still 0, so its setExpand refreshes its
        // first project row.
        case 6:
          projectAdapter.setExpand(pendingCategory);
          break;
      }
      // Cleared only when the target row binds, so its later rebinds forward nothing.
      updateType = 0;
    }
  }

  public void upDataProduct(int typePosition, int pendingPosition, int group, int child,
      int childChild,
      NewProduct product) {
    this.typePosition = typePosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingChild = childChild;
    this.pendingProduct = product;
    this.pendingPosition = pendingPosition;
    this.updateType = 1;
    notifyItemChanged(typePosition);
  }

  public void insert1L(int typePosition, int pendingPosition, int group, int child, int childChild,
      NewMaintenanceItem item) {
    this.typePosition = typePosition;
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingChild = childChild;
    this.pendingItem = item;
    this.updateType = 2;
    notifyItemChanged(typePosition);
  }

  public void upDataProductList(int typePosition, int pendingPosition, int group, int child,
      NewMaintenanceItem item, List<NewProduct> products) {
    this.typePosition = typePosition;
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingItem = item;
    this.pendingProducts = products;
    this.updateType = 3;
    notifyItemChanged(typePosition);
  }

  public void upDataMaintenanceItemList(int typePosition, int pendingPosition, int group, int child,
      List<Integer> ids, List<NewMaintenanceItem> items) {
    this.typePosition = typePosition;
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingItemIds = ids;
    this.pendingItems = items;
    this.updateType = 4;
    notifyItemChanged(typePosition);
  }

  public void upNewCategoryItem(int typePosition, int pendingPosition, int group, int child,
      NewCategoryItem item) {
    this.typePosition = typePosition;
    this.pendingPosition = pendingPosition;
    this.pendingSubPosition = group;
    this.pendingGroup = child;
    this.pendingCategory = item;
    this.updateType = 5;
    notifyItemChanged(typePosition);
  }

  /**
   * Takes no arguments and reuses pendingCategory and typePosition left by the most recent call
   * that set them.
   */
  public void setExpand() {
    this.updateType = 6;
    notifyItemChanged(typePosition);
  }

}
