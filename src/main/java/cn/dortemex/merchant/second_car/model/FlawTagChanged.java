/*
 * Wraps a single CheckPointDetailBean; the field is package-private, so code in the same package
 * can also read it directly.
 */
package cn.dortemex.merchant.second_car.model;

public class FlawTagChanged {
    CheckPointDetailBean checkPointDetailBean;

    public CheckPointDetailBean getCheckPointDetailBean() {
        return checkPointDetailBean;
    }

    public void setCheckPointDetailBean(CheckPointDetailBean checkPointDetailBean) {
        this.checkPointDetailBean = checkPointDetailBean;
    }
}
