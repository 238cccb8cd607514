/*
 * Groups a list of FilterOption entries with one PriceFilter range, forming the filter that
 * GalroMexParam carries. Both fields stay null until set.
 */
package galromex;

import java.util.List;

public class FilterSet {
    private List<FilterOption> filterList;
    private PriceFilter priceFilter;

    public List<FilterOption> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterOption> filterList) {
        this.filterList = filterList;
    }

    public PriceFilter getPriceFilter() {
        return priceFilter;
    }

    public void setPriceFilter(PriceFilter priceFilter) {
        this.priceFilter = priceFilter;
    }
}
