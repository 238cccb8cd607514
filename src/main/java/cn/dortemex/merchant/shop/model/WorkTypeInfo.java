/*
 * Serializable work-type entry for a picker: it carries a code, a name used as the picker text, a
 * list of level entries, and the current selection state.
 */
package cn.dortemex.merchant.shop.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class WorkTypeInfo implements IPickerViewData, Serializable {

    private static final long serialVersionUID = 1814276571087783748L;

    private int code;
    private String name;
    private List<WorkeTypeLevelInfo> levelResponses;

    /**
     * 选中项索引，从0开始
     */
    private int checkedIndex;

    /**
     * 是否有选择
     */
    private boolean checked;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WorkeTypeLevelInfo> getLevelResponses() {
        return levelResponses;
    }

    public void setLevelResponses(List<WorkeTypeLevelInfo> levelResponses) {
        this.levelResponses = levelResponses;
    }


    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public Boolean getChecked() {
        return checked;
    }

    /**
     * Takes a boxed Boolean but stores a primitive, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getPickerViewText() {
        // The picker row shows name directly, so a null name reaches the picker as null.
        return name;
    }
}
