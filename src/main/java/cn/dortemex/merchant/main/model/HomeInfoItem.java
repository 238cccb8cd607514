package cn.dortemex.merchant.main.model;

/**
 * One figure of the old home's info row: its label, value and unit.
 */
public class HomeInfoItem {

    private String label;
    private String value;
    private String unit;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
