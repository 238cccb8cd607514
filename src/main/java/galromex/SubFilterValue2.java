/*
 * Leaf of the filter tree, listed under a FilterValue, holding a display string and an int code.
 * The code reads 0 and the string null until set.
 */
package galromex;

public class SubFilterValue2 {
    private String subFilterValue;
    private int subFilterValueCode;


    public String getSubFilterValue() {
        return subFilterValue;
    }

    public void setSubFilterValue(String subFilterValue) {
        this.subFilterValue = subFilterValue;
    }

    public int getSubFilterValueCode() {
        return subFilterValueCode;
    }

    public void setSubFilterValueCode(int subFilterValueCode) {
        this.subFilterValueCode = subFilterValueCode;
    }
}
