/*
 * Holds one photo requirement entry with a name, a count kept as text, an int order, a required
 * flag and an int num, plus getters, setters and two constructors.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class QualityPhotoModel implements Serializable{

    private String Name;
    private String Count;
    private int Order;
    private boolean Required;
    private int num;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public boolean isRequired() {
        return Required;
    }

    public void setRequired(boolean required) {
        Required = required;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Declaring the two-argument constructor removes the implicit no-argument one, so this empty
     * constructor is what keeps new QualityPhotoModel() compiling.
     */
    public QualityPhotoModel() {
    }

    /**
     * Sets only Name and Count, leaving Order and num at 0 and Required at false.
     */
    public QualityPhotoModel(String name, String count) {
        Name = name;
        Count = count;
    }
}
