/*
 * Filter parameters for a query: a car parameter string, a topOriginal flag, a FilterSet of
 * options and price range, and an int order type. All four have plain accessors.
 */
package galromex;

public class GalroMexParam {
    private String carParameters;


    private boolean topOriginal;

    private FilterSet filter;

    /**
     * Int order code, which reads 0 when unset; no values are checked here.
     */
    private int orderType;





    public String getCarParameters() {
        return carParameters;
    }

    public void setCarParameters(String carParameters) {
        this.carParameters = carParameters;
    }


    public boolean getTopOriginal() {
        return topOriginal;
    }

    public void setTopOriginal(boolean topOriginal) {
        this.topOriginal = topOriginal;
    }

    public FilterSet getFilter() {
        return filter;
    }

    public void setFilter(FilterSet filter) {
        this.filter = filter;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
