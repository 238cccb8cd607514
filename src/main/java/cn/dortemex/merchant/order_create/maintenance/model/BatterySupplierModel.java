/*
 * Plain bean with three strings: supplier copy text, a phone number, and copy text paired with
 * that number. It implements neither Serializable nor Parcelable, so it cannot be put straight
 * into an intent extra.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

/**
 * @desc：电池供应商model
 */

public class BatterySupplierModel {
    private String supplierCopyWriter;
    private String telNum;
    private String telNumCopyWriter;

    public BatterySupplierModel() {
    }

    public String getSupplierCopyWriter() {
        return supplierCopyWriter;
    }

    public void setSupplierCopyWriter(String supplierCopyWriter) {
        this.supplierCopyWriter = supplierCopyWriter;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getTelNumCopyWriter() {
        return telNumCopyWriter;
    }

    public void setTelNumCopyWriter(String telNumCopyWriter) {
        this.telNumCopyWriter = telNumCopyWriter;
    }
}
