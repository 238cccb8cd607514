/*
 * Holds one record of per-employee figures as a mutable bean. Its fields are IDs for the record,
 * employee and shop, text for the report month, names, region and load date, and two parallel
 * groups of int counts with matching float fields. Each getter and setter reads or writes one
 * field directly, with no validation, parsing or computation, so any relation among the counts and
 * float values must be kept by whatever code fills the object.
 */
package cn.dortemex.merchant.common.model;

/**
 * 服务
 */

public class EmployeeService {
    /**
     * Record key; like every int and float field here it reads zero until set, so an unset value
     * cannot be told apart from a real zero.
     */
    private int PKID;
    /**
     * EmployeeID and EmployeeId are two separate fields with their own accessors; writing one
     * leaves the other unchanged, so callers must fill and read the same one.
     */
    private int EmployeeID;
    private int ShopID;
    /**
     * Kept as text in whatever form the caller supplies; no format is checked or parsed, and like
     * every String field here it is null until set.
     */
    private String reportmonth;
    private String SimpleName;
    /**
     * Province and City are free text, with no link to ShopID enforced here.
     */
    private String Province;
    private String City;
    private int EmployeeId;
    private String name;
    /**
     * Stored as given; the class never derives it from, or checks it against, the pinglunnum
     * fields.
     */
    private int ordernum;
    private int pinglunnum;
    /**
     * Start of the on group: a total, a float field ending in b, and int fields suffixed 5 down to
     * 1, each with its own float twin ending in b further below.
     */
    private int pinglunnum_on;
    /**
     * Set directly; nothing recomputes it when pinglunnum_on or pinglunnum changes.
     */
    private float pinglunnum_onb;
    private int pinglunnum_on5;
    private int pinglunnum_on4;
    private int pinglunnum_on3;
    private int pinglunnum_on2;
    private int pinglunnum_on1;
    /**
     * A distinct field from pinglunnum_on1, with its own getter and setter; writing either leaves
     * the other as it was.
     */
    private int inglunnum_on1;
    /**
     * The five b floats of the on group take any value given, with no range check and no check
     * that they agree with the counts above.
     */
    private float pinglunnum_on5b;
    private float pinglunnum_on4b;
    private float pinglunnum_on3b;
    private float pinglunnum_on2b;
    private float pinglunnum_on1b;
    /**
     * The bef group mirrors the on group field for field, and its members are just as independent
     * of one another.
     */
    private int pinglunnum_bef;
    private int pinglunnum_bef5;
    private int pinglunnum_bef4;
    private int pinglunnum_bef3;
    private int pinglunnum_bef2;
    private int pinglunnum_bef1;
    private float pinglunnum_bef5b;
    private float pinglunnum_bef4b;
    private float pinglunnum_bef3b;
    private float pinglunnum_bef2b;
    private float pinglunnum_bef1b;
    private String Loaddate;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getReportmonth() {
        return reportmonth;
    }

    public void setReportmonth(String reportmonth) {
        this.reportmonth = reportmonth;
    }

    public String getSimpleName() {
        return SimpleName;
    }

    public void setSimpleName(String simpleName) {
        SimpleName = simpleName;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Returns EmployeeId, not EmployeeID; the two getter names differ only in the case of the
     * final letter.
     */
    public int getEmployeeId() {
        return EmployeeId;
    }

    /**
     * Affects only EmployeeId; getEmployeeID keeps returning its own value.
     */
    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public int getPinglunnum() {
        return pinglunnum;
    }

    public void setPinglunnum(int pinglunnum) {
        this.pinglunnum = pinglunnum;
    }

    public int getPinglunnum_on() {
        return pinglunnum_on;
    }

    public void setPinglunnum_on(int pinglunnum_on) {
        this.pinglunnum_on = pinglunnum_on;
    }

    public float getPinglunnum_onb() {
        return pinglunnum_onb;
    }

    /**
     * Stores the float exactly as passed; a caller changing a count must set the matching b field
     * itself if the two should agree.
     */
    public void setPinglunnum_onb(float pinglunnum_onb) {
        this.pinglunnum_onb = pinglunnum_onb;
    }

    public int getPinglunnum_on5() {
        return pinglunnum_on5;
    }

    public void setPinglunnum_on5(int pinglunnum_on5) {
        this.pinglunnum_on5 = pinglunnum_on5;
    }

    public int getPinglunnum_on4() {
        return pinglunnum_on4;
    }

    public void setPinglunnum_on4(int pinglunnum_on4) {
        this.pinglunnum_on4 = pinglunnum_on4;
    }

    public int getPinglunnum_on3() {
        return pinglunnum_on3;
    }

    public void setPinglunnum_on3(int pinglunnum_on3) {
        this.pinglunnum_on3 = pinglunnum_on3;
    }

    public int getPinglunnum_on2() {
        return pinglunnum_on2;
    }

    public void setPinglunnum_on2(int pinglunnum_on2) {
        this.pinglunnum_on2 = pinglunnum_on2;
    }

    public int getPinglunnum_on1() {
        return pinglunnum_on1;
    }

    public void setPinglunnum_on1(int pinglunnum_on1) {
        this.pinglunnum_on1 = pinglunnum_on1;
    }

    /**
     * Reads inglunnum_on1; getPinglunnum_on1 reads a different field.
     */
    public int getInglunnum_on1() {
        return inglunnum_on1;
    }

    public void setInglunnum_on1(int inglunnum_on1) {
        this.inglunnum_on1 = inglunnum_on1;
    }

    public float getPinglunnum_on5b() {
        return pinglunnum_on5b;
    }

    public void setPinglunnum_on5b(float pinglunnum_on5b) {
        this.pinglunnum_on5b = pinglunnum_on5b;
    }

    public float getPinglunnum_on4b() {
        return pinglunnum_on4b;
    }

    public void setPinglunnum_on4b(float pinglunnum_on4b) {
        this.pinglunnum_on4b = pinglunnum_on4b;
    }

    public float getPinglunnum_on3b() {
        return pinglunnum_on3b;
    }

    public void setPinglunnum_on3b(float pinglunnum_on3b) {
        this.pinglunnum_on3b = pinglunnum_on3b;
    }

    public float getPinglunnum_on2b() {
        return pinglunnum_on2b;
    }

    public void setPinglunnum_on2b(float pinglunnum_on2b) {
        this.pinglunnum_on2b = pinglunnum_on2b;
    }

    public float getPinglunnum_on1b() {
        return pinglunnum_on1b;
    }

    public void setPinglunnum_on1b(float pinglunnum_on1b) {
        this.pinglunnum_on1b = pinglunnum_on1b;
    }

    public int getPinglunnum_bef() {
        return pinglunnum_bef;
    }

    public void setPinglunnum_bef(int pinglunnum_bef) {
        this.pinglunnum_bef = pinglunnum_bef;
    }

    public int getPinglunnum_bef5() {
        return pinglunnum_bef5;
    }

    public void setPinglunnum_bef5(int pinglunnum_bef5) {
        this.pinglunnum_bef5 = pinglunnum_bef5;
    }

    public int getPinglunnum_bef4() {
        return pinglunnum_bef4;
    }

    public void setPinglunnum_bef4(int pinglunnum_bef4) {
        this.pinglunnum_bef4 = pinglunnum_bef4;
    }

    public int getPinglunnum_bef3() {
        return pinglunnum_bef3;
    }

    public void setPinglunnum_bef3(int pinglunnum_bef3) {
        this.pinglunnum_bef3 = pinglunnum_bef3;
    }

    public int getPinglunnum_bef2() {
        return pinglunnum_bef2;
    }

    public void setPinglunnum_bef2(int pinglunnum_bef2) {
        this.pinglunnum_bef2 = pinglunnum_bef2;
    }

    public int getPinglunnum_bef1() {
        return pinglunnum_bef1;
    }

    public void setPinglunnum_bef1(int pinglunnum_bef1) {
        this.pinglunnum_bef1 = pinglunnum_bef1;
    }

    public float getPinglunnum_bef5b() {
        return pinglunnum_bef5b;
    }

    public void setPinglunnum_bef5b(float pinglunnum_bef5b) {
        this.pinglunnum_bef5b = pinglunnum_bef5b;
    }

    public float getPinglunnum_bef4b() {
        return pinglunnum_bef4b;
    }

    public void setPinglunnum_bef4b(float pinglunnum_bef4b) {
        this.pinglunnum_bef4b = pinglunnum_bef4b;
    }

    public float getPinglunnum_bef3b() {
        return pinglunnum_bef3b;
    }

    public void setPinglunnum_bef3b(float pinglunnum_bef3b) {
        this.pinglunnum_bef3b = pinglunnum_bef3b;
    }

    public float getPinglunnum_bef2b() {
        return pinglunnum_bef2b;
    }

    public void setPinglunnum_bef2b(float pinglunnum_bef2b) {
        this.pinglunnum_bef2b = pinglunnum_bef2b;
    }

    public float getPinglunnum_bef1b() {
        return pinglunnum_bef1b;
    }

    public void setPinglunnum_bef1b(float pinglunnum_bef1b) {
        this.pinglunnum_bef1b = pinglunnum_bef1b;
    }

    public String getLoaddate() {
        return Loaddate;
    }

    public void setLoaddate(String loaddate) {
        Loaddate = loaddate;
    }
}
