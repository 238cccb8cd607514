/*
 * Represents one employee work-order line: order number, product name, service time, a double
 * score, a month-day label and a total count, each with a getter and setter. It holds no logic, so
 * any totalling of scores or counts happens in callers.
 */
package cn.dortemex.merchant.common.model;

public class EmployeeOrder {

    /// <summary>
    /// 工单号
    /// </summary>
    private String OrderNo;
    /// <summary>
    /// 产品名称
    /// </summary>
    private String ProductName;
    /// <summary>
    /// 服务时间
    /// </summary>
    private String CreateTime;
    /// <summary>
    /// 胎皇点数
    /// </summary>
    private double Score;

    /**
     * Kept as a string, with no format rule enforced here.
     */
    private String Monthday;

    /**
     * A count held as a string; arithmetic needs parsing, and an unset value is null rather than
     * 0.
     */
    private String TotalCount;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns 0.0 on a fresh object, same as a stored zero score.
     */
    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }

    public String getMonthday() {
        return Monthday;
    }

    public void setMonthday(String monthday) {
        Monthday = monthday;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }
}
