/*
 * Data bean for an inspection report: carNo, a list of CheckProjectItem entries, a composite rate
 * and its rules, a consumer description and price, and two int status codes. All values are kept
 * as given through plain get/set pairs. Rates and prices are Strings, so no numeric parsing or
 * formatting happens here.
 */
package app.secondcar.model;

import com.dortemex.android.business.secondcar.model.CheckProjectItem;

import java.util.List;

public class ReportInfo {
    /**
     * carNo : string checkProjectItems : [] compositeRate : string compositeRateRules :
     * consumerDescription : string consumerPrice : string consumerPublishStatus : 0 reportStatus :
     * 0
     */

    private String carNo;
    /**
     * Null until setCheckProjectItems is called; the getter does not create an empty list.
     */
    private List<CheckProjectItem> checkProjectItems;
    private String compositeRate;
    /**
     * Listed without a sample type in the class comment and held as a String.
     */
    private String compositeRateRules;
    private String consumerDescription;
    /**
     * Kept as a String, so any numeric handling of the price is left to callers.
     */
    private String consumerPrice;
    /**
     * Both status fields are ints that default to 0 when absent; this class attaches no meaning to
     * their values.
     */
    private int consumerPublishStatus;
    private int reportStatus;

    public String getCarNo() {
        return carNo;
    }

    public List<CheckProjectItem> getCheckProjectItems() {
        return checkProjectItems;
    }

    public String getCompositeRate() {
        return compositeRate;
    }

    public String getCompositeRateRules() {
        return compositeRateRules;
    }

    public String getConsumerDescription() {
        return consumerDescription;
    }

    public String getConsumerPrice() {
        return consumerPrice;
    }

    public int getConsumerPublishStatus() {
        return consumerPublishStatus;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCheckProjectItems(List<CheckProjectItem> checkProjectItems) {
        this.checkProjectItems = checkProjectItems;
    }

    public void setCompositeRate(String compositeRate) {
        this.compositeRate = compositeRate;
    }

    public void setCompositeRateRules(String compositeRateRules) {
        this.compositeRateRules = compositeRateRules;
    }

    public void setConsumerDescription(String consumerDescription) {
        this.consumerDescription = consumerDescription;
    }

    public void setConsumerPrice(String consumerPrice) {
        this.consumerPrice = consumerPrice;
    }

    public void setConsumerPublishStatus(int consumerPublishStatus) {
        this.consumerPublishStatus = consumerPublishStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

}
