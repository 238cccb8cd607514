/*
 * Serializable bean for one main check item: an int id, the name to show and its list of child
 * items. The list is stored and returned by reference, so callers share the same list instance.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import java.io.Serializable;
import java.util.List;

public class QualityCheckMain implements Serializable {
    int pkId;               // 体检主项Id

    String displayName;     // 显示的名字

    List<QualityCheckItem> children;    // 体检子项

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<QualityCheckItem> getChildren() {
        return children;
    }

    public void setChildren(List<QualityCheckItem> children) {
        this.children = children;
    }
}
