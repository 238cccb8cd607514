package cn.dortemex.merchant.second_car.model;

import java.io.Serializable;

/**
 * An appraiser of the shop; id 0 means none chosen.
 */
public class AppraisersModel implements Serializable {

    private int id;
    private String name;
    private String account;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
