/*
 * Pairs a package name and type with a DependItemV2 and a selected flag. Setting the flag cascades
 * to the dependency's RecItemsV2 entries.
 */
package app.maintenance2;

import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.DependItemV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.RecItemsV2;

import java.util.List;

public class PackageDependItem {

    private String packageName;
    private String packageType;
    private DependItemV2 dependItem;
    private boolean select;

    public DependItemV2 getDependItem() {
        return dependItem;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDependItem(DependItemV2 dependItem) {
        this.dependItem = dependItem;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * Stores the flag first, then stops early if there is no dependency or its item list is null
     * or empty. Each item whose getPower() is true copies the new flag, while the others can only
     * be cleared and never set. For example, setSelect(true) on items [power true, power false]
     * selects the first and leaves the second as it was, while setSelect(false) clears both.
     */
    public void setSelect(boolean select) {
        this.select = select;
        DependItemV2 dep = dependItem;
        if (dep == null) {
            return;
        }
        List<RecItemsV2> items = dep.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (RecItemsV2 i : items) {
            if (i.getPower()) {
                //增项可操作则选择对应状态
                i.setSelect(select);
            } else {
                //增项不可操作，只能变反选状态
                if (!select) {
                    i.setSelect(false);
                }
            }
        }
    }
}
