/*
 * One selectable value, made of display text and an int code, with a nested list of
 * SubFilterValue2 entries. Together these form a two-level tree under FilterOption.
 */
package galromex;

import java.util.List;

public class FilterValue {
    private String filterValue;
    private int filterValueCode;
    /**
     * Null until set; the getter hands back the stored list itself, so changes made to it show
     * here.
     */
    private List<SubFilterValue2> subFilterValueList;


    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public int getFilterValueCode() {
        return filterValueCode;
    }

    public void setFilterValueCode(int filterValueCode) {
        this.filterValueCode = filterValueCode;
    }

    public List<SubFilterValue2> getSubFilterValueList() {
        return subFilterValueList;
    }

    public void setSubFilterValueList(List<SubFilterValue2> subFilterValueList) {
        this.subFilterValueList = subFilterValueList;
    }
}
