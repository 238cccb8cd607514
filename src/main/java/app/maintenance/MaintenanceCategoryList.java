/*
 * Wraps a list of MaintenanceCategory objects; the accessors are named categoryList while the
 * backing field is named categories.
 */
package app.maintenance;

import java.util.List;

public class MaintenanceCategoryList {
    /**
     * 分类列表
     */
    private List<MaintenanceCategory> categories;

    public List<MaintenanceCategory> getCategoryList(){
        return categories;
    }

    public void setCategoryList(List<MaintenanceCategory> categoryList){
        this.categories = categoryList;
    }
}
