package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * One bid on a used car at auction: the bidder, where, the price and when.
 */
public class SecondCarOfferListModel implements Serializable {

    private String name;
    private String phone;
    private String city;
    private String bidPrice;
    private String bidTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getBidTime() {
        return bidTime;
    }

    public void setBidTime(String bidTime) {
        this.bidTime = bidTime;
    }
}
