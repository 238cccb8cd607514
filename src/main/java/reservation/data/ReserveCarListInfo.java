/*
 * Holds a list of car models with a new-customer flag and a top tip text; the setters store values
 * as given, and getCarInfoList() returns null until a list is set.
 */
package reservation.data;

import com.dortemex.android.business.reservation.model.ReserveCarInfoModel;

import java.util.List;

public class ReserveCarListInfo {

    private List<ReserveCarInfoModel> carInfoList;

    private boolean newCustomer;

    private String toptip;

    public List<ReserveCarInfoModel> getCarInfoList() {
        return carInfoList;
    }

    public String getToptip() {
        return toptip;
    }

    public boolean isNewCustomer() {
        return newCustomer;
    }

    public void setCarInfoList(List<ReserveCarInfoModel> carInfoList) {
        this.carInfoList = carInfoList;
    }

    public void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }

    public void setToptip(String toptip) {
        this.toptip = toptip;
    }
}
