/*
 * Plain holder of a sales name and a tid string, each null until its setter is called.
 */
package app.sales;

public class SalesInfo {
    public String getSalesName() {
        return salesName;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    private String salesName;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    private String tid;
}
