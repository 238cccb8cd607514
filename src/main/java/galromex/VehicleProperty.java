/*
 * A single name and value string pair, collected in a list on Vehicle2. Both strings stay null
 * until set, and neither is checked.
 */
package galromex;

public class VehicleProperty {
    private String propertyName;
    private String propertyValue;


    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
