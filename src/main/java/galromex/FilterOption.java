/*
 * Pairs an int filter type with its list of FilterValue choices; the setter stores the list itself
 * and the getter returns it, so callers share it.
 */
package galromex;

import java.util.List;

public class FilterOption {
    private int filterType;
    private List<FilterValue> filterValueList;

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public List<FilterValue> getFilterValueList() {
        return filterValueList;
    }

    public void setFilterValueList(List<FilterValue> filterValueList) {
        this.filterValueList = filterValueList;
    }
}
