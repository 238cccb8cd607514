/*
 * Serializable record for one speedy-service entry: identifier, name, category and image, price
 * and cost held as strings, and a check flag.
 */
package cn.dortemex.merchant.order_create.model;

import java.io.Serializable;

public class SpeedyServiceListModel implements Serializable {
    private String Pid;     // PID
    private String Name;
    private String Price;   // 价格
    private String Cost;    // 成本价
    private String Category;
    private String Image;   // 图片
    /**
     * This field is public and is also exposed through isCheckStatus/setCheckStatus, so it can be
     * read or set either way. It is false until something sets it.
     */
    public boolean CheckStatus;

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public boolean isCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        CheckStatus = checkStatus;
    }

}
