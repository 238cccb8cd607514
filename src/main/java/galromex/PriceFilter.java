/*
 * Holds a minimum and a maximum price as doubles. Both start at 0.0 and are stored without any
 * range check.
 */
package galromex;

public class PriceFilter {
    private double maxPrice;
    private double minPrice;

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }
}
