package com.dortemex.android.business.welcome.beauty_group_buy.model;

import java.io.Serializable;
import java.util.List;

public class BeautyGroupBuyServiceModel implements Serializable {

    private String adaptiveCar;
    private String image;
    private String num;
    private String productName;
    private List<BeautyGroupBuyProductModel> products;
    private String reamrk;
    private String recommendationCar;
    private String totalPrice;

    public String getAdaptiveCar() {
        return adaptiveCar;
    }

    public void setAdaptiveCar(String adaptiveCar) {
        this.adaptiveCar = adaptiveCar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<BeautyGroupBuyProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<BeautyGroupBuyProductModel> products) {
        this.products = products;
    }

    public String getReamrk() {
        return reamrk;
    }

    public void setReamrk(String reamrk) {
        this.reamrk = reamrk;
    }

    public String getRecommendationCar() {
        return recommendationCar;
    }

    public void setRecommendationCar(String recommendationCar) {
        this.recommendationCar = recommendationCar;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
