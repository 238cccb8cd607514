/*
 * Contract between the maintenance screen logic and the view that shows it. It has four kinds of
 * members. Getters read state the view holds, such as edit flags, counts and remarks by id, a page
 * flag and whether a user id exists. Other methods open popups and dialogs. Result setters push
 * products, categories, prices and replacement lists back to the view. Many methods locate their
 * target with up to five int position indices passed in a fixed order, usually with the item
 * concerned.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

import com.dortemex.android.business.adaptation.maintenance.model.BaoYangAdviseModel;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.ReplaceProductBeen;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;

import java.util.HashMap;
import java.util.List;

public interface MaintenanceView {

    HashMap<String, Boolean> getEditAble();

    HashMap<String, String> getCounts();

    String getProductCount(String id);

    String getProductRemark(String id);

    void getProfileList(ProfileListModel profileListModel);

    /**
     * The InputFinishCallback goes to the implementer instead of a return value, so the caller
     * learns when input is done only through that callback.
     */
    void showOtherPop(String ID, InputFinishCallback callback);

    void showRepairTirePop(String Name, String DefaultPrice, NewCategoryItem item, InputFinishCallback callback);

    /**
     * Same five indices and item as add1L, plus a needProduct flag that tells the implementer
     * whether a product is wanted for this result.
     */
    void setAdd1LResult(boolean needProduct, int item1Position, int item2Position, int item3Position, int item4Position, int item5Position, NewMaintenanceItem item);

    boolean hasUserId();

    void add1L(int item1Position, int item2Position, int item3Position, int item4Position, int item5Position, NewMaintenanceItem item);

    /**
     * Unlike the other add and change methods, the trailing position here is an int, not a String.
     */
    void add1LNotify(int item1Position, int item2Position, int item3Position, int item4Position, int item5Position, NewMaintenanceItem item, int position);

    void changeProduct(int item1Position, int item2Position, int item3Position, int item4Position, int item5Position, NewMaintenanceItem item, String position);

    /**
     * Overload of the previous method; the extra newProductItemId String sits before position and
     * is the only difference between the two.
     */
    void changeProduct(int item1Position, int item2Position, int item3Position, int item4Position, int item5Position, NewMaintenanceItem item, String newProductItemId, String position);

    void add2L(int item1Position, int item2Position, int item3Position, int item4Position, int item5Position, List<NewMaintenanceItem> products, String position);

    /**
     * Results come back asynchronously through ItemsLoadCallback rather than as a return value, so
     * callers must handle both loadSuccess and loadFailed.
     */
    void expandGetProduct(String expandMaintenanceCategory, List<NewMaintenanceItem> allMaintenanceItem, Boolean expendChange, ItemsLoadCallback callback);


    void expandBuryPoint(NewCategoryItem expandMaintenanceCategory);

    /**
     * In an interface, final on parameters has no effect on implementers; an implementation may
     * declare them without final.
     */
    void expandWithTakePrice(final boolean expendChange, final BaseItemManager bindViewHolder, final int manageIndex, final int currentIndex);

    void setExpandData(NewCategoryItem parent, List<NewMaintenanceItem> allMaintenanceItem);

    void switchServiceType(int item1Position, int item2Position, int item3Position, int item4Position, String serviceType, String parrent);

    /**
     * Takes only four position indices; addAction selects between adding and the other branch the
     * implementer defines.
     */
    void setSwitchServiceProducts(boolean addAction, int item1Position, int item2Position, int item3Position, int item4Position, NewCategoryItem item);

    List<KnowledgeTagModel> getKnowledgeTags(String level);

    void showExplainDialog(List<BaoYangProjectModel> analysis);

    //计算价格
    void setPrice(List<NewMaintenanceCategory> allMaintenanceCategory);

    //总费用变化
    void totalPriceChanged(boolean tag);

    void go2chooseFiveProperty(int typeIndex, int projectIndex, int categoryIndex, NewMaintenanceItem newMaintenanceItem);


    void createBatteryRequire(String car, String vehicleId, String oil, boolean isEdit);

    /**
     * The boolean tells the view whether the load succeeded, and maintenanceInfo comes with it in
     * both cases.
     */
    void setMaintenanceProjectData(boolean b, NewMaintenanceData maintenanceInfo);

    void setMaintenanceCategoriesData(boolean success, NewMaintenanceData maintenanceInfo);

    void showByAdAdvise(BaoYangAdviseModel baoYangAdviseModel, SelectConfirmListener confirmListener);

    void addShoppingCart(NewProduct product);

    String getPageFlag();


    /**
     * Takes five indices like add1L; the add flag chooses the direction of the update.
     */
    void setReplaceProducts(boolean add, int item1, int item2, int item3, int item4, int item5, List<ReplaceProductBeen> replaceProducts);

    void shortageGoodsRegistration(String position);

    /**
     * Here four indices are followed by a separate productIndex and a level String, not a fifth
     * position.
     */
    void setSameSeriesProductsWithDefaultCount(boolean b, int one, int two, int three, int four, int productIndex, String level, List<NewProduct> response);

    void setSameTimeReplaceProducts(boolean b, int one, int two, int three, int four, int productIndex, String productLevel, List<ReplaceProductBeen> response);

    void performClick(TreeViewHolder treeViewHolder);

}
