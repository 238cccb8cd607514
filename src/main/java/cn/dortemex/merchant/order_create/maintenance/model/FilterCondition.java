/*
 * Serializable filter group made of a type key, a name and its list of ConditionValue options.
 * toString nests each value's own toString through the list's formatting, giving something like
 * "Values=[ConditionValue{Status=false, ...}]".
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import java.io.Serializable;
import java.util.List;

public class FilterCondition implements Serializable {
    private String Type;
    private String ZhName;
    private List<ConditionValue> Values;

    public FilterCondition() {
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Returns null if the values were never set; nothing creates an empty list here.
     */
    public List<ConditionValue> getValues() {
        return Values;
    }

    public void setValues(List<ConditionValue> values) {
        Values = values;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setZhName(String zhName) {
        ZhName = zhName;
    }

    @Override
    public String toString() {
        return "FilterCondition{" +
                "Type='" + Type + '\'' +
                ", ZhName='" + ZhName + '\'' +
                ", Values=" + Values +
                '}';
    }
}
