/*
 * Holds one category of maintenance items for data binding: its code and display name, whether it
 * starts expanded, the operation permissions, the full item list, the selected subset and an
 * editing flag. Only the editing flag is observable; every other setter replaces its field without
 * notifying bound views.
 */
package app.maintenance;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.maintenance.model.OperationPowerModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class MaintenanceCategory extends BaseObservable {
    /**
     * 分类
     */
    private String category;

    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * 是否默认展开
     */
    private boolean defaultExpand;

    /**
     * 操作权限
     */
    private OperationPowerModel operationPower;

    /**
     * 配件数据
     */
    private List<MaintenanceItem> productList;

    /**
     * 选中的配件
     */
    private List<MaintenanceItem> selectList;

    /**
     * 编辑标志
     */
    private boolean editing;

    public String getCategory(){
        return category;
    }

    public  String getCategoryName(){
        return categoryName;
    }

    public OperationPowerModel getOperationPower(){
        return operationPower;
    }

    public List<MaintenanceItem> getProductList(){
        return productList;
    }

    public List<MaintenanceItem> getSelectList(){
        return selectList;
    }

    /**
     * Returns false when ObjectUtil.checkNotNull rejects operationPower, so a category without
     * permissions is treated as not modifiable; otherwise the model's modify flag decides.
     */
    public boolean hasModifyOperate(){
        return ObjectUtil.checkNotNull(operationPower) ? operationPower.isModify() : false;
    }

    /**
     * Delegates entirely to ObjectUtil.checkNotNull on productList, so what counts as having
     * products follows that helper.
     */
    public boolean hasProducts(){
        return ObjectUtil.checkNotNull(productList);
    }

    public boolean isDefaultExpand(){
        return defaultExpand;
    }

    @Bindable
    public boolean isEditing(){
        return editing;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }

    public void setDefaultExpand(boolean defaultExpand){
        this.defaultExpand = defaultExpand;
    }

    @Bindable
    public void setEditing(boolean editing){
        this.editing = editing;
        // Notifies after storing so bound views reading isEditing see the new value; without this
        // call edit-mode layouts would stay stale.
        notifyPropertyChanged(BR.editing);
    }

    public void setOperationPower(OperationPowerModel operationPower){
        this.operationPower = operationPower;
    }

    public void setProductList(List<MaintenanceItem> productList){
        this.productList = productList;
    }

    public void setSelectList(List<MaintenanceItem> selectList){
        this.selectList = selectList;
    }
}
