/*
 * Holds the summary of one check report: order number and id, main image URL, plate, vehicle type,
 * item counts, a status code and two timestamps. Unlike the other beans here it is not
 * Serializable, and every accessor stores or returns its field unchanged.
 */
package cn.dortemex.merchant.second_car.model;

public class CheckReportBean {

    private String OrderNo;
    private int DetectOrderId;
    private String MainImageUrl;
    private String CarNo;
    private String VehicleType;
    /**
     * CheckCount and CheckedCount are stored separately; nothing here keeps CheckedCount at or
     * below CheckCount.
     */
    private int CheckCount;
    private int CheckedCount;
    /**
     * A raw integer code; its values are not defined in this class.
     */
    private int ReportStatus;
    /**
     * Both timestamps stay as plain strings and are never parsed or checked here.
     */
    private String LastUpdateDateTime;
    private String SubmitDateTime;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public int getDetectOrderId() {
        return DetectOrderId;
    }

    public void setDetectOrderId(int detectOrderId) {
        DetectOrderId = detectOrderId;
    }

    public String getMainImageUrl() {
        return MainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        MainImageUrl = mainImageUrl;
    }

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public int getCheckCount() {
        return CheckCount;
    }

    public void setCheckCount(int checkCount) {
        CheckCount = checkCount;
    }

    public int getCheckedCount() {
        return CheckedCount;
    }

    public void setCheckedCount(int checkedCount) {
        CheckedCount = checkedCount;
    }

    public int getReportStatus() {
        return ReportStatus;
    }

    public void setReportStatus(int reportStatus) {
        ReportStatus = reportStatus;
    }

    public String getLastUpdateDateTime() {
        return LastUpdateDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        LastUpdateDateTime = lastUpdateDateTime;
    }

    public String getSubmitDateTime() {
        return SubmitDateTime;
    }

    public void setSubmitDateTime(String submitDateTime) {
        SubmitDateTime = submitDateTime;
    }
}
