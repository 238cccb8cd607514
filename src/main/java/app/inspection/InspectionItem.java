/*
 * Mutable record of one inspection item, holding string identifiers and an operation type plus two
 * optional detail objects: a DeviceScanInfo for scanned results and a ManualInputInfo for
 * hand-entered options. Getters and setters only store and return references. Nothing links
 * operateType to which detail object is filled, so callers must null-check each one.
 */
package app.inspection;

public class InspectionItem {
    private String checkId;
    private String itemSv;
    private String recId;
    private String operateType;
    /**
     * Kept by reference, so changes made through the object returned by getDeviceScanInfo also
     * change this item.
     */
    private DeviceScanInfo deviceScanInfo;
    /**
     * Also kept by reference, and null until setManualInputInfo is called.
     */
    private ManualInputInfo manualInputInfo;

    public String getCheckId() {
        return this.checkId;
    }

    public DeviceScanInfo getDeviceScanInfo() {
        return this.deviceScanInfo;
    }

    public String getItemSv() {
        return this.itemSv;
    }

    public ManualInputInfo getManualInputInfo() {
        return this.manualInputInfo;
    }

    public String getOperateType() {
        return this.operateType;
    }

    public String getRecId() {
        return this.recId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setDeviceScanInfo(DeviceScanInfo deviceScanInfo) {
        this.deviceScanInfo = deviceScanInfo;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public void setManualInputInfo(ManualInputInfo manualInputInfo) {
        this.manualInputInfo = manualInputInfo;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
