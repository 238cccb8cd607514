/*
 * Mutable pair of a string name and a string value; both fields stay null until their setters are
 * called.
 */
package model;

public class KeyValue {
    //key
    private String name;
    //值
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
