/*
 * Holds a customer's vehicle record (plate number, brand, model year, VIN, displacement, vehicle
 * model, tire history, engine number, sales name, owner and mileage fields) as strings, built
 * through one of three positional constructors or through setters. All values stay strings,
 * including mileage, so numeric use needs parsing by the caller. The constructors differ in
 * parameter order and in which fields they fill, so which one a caller picks decides which fields
 * stay null.
 */
package cn.dortemex.merchant.common.model;

/**
 * 车辆信息表
 */
public class CustomerCarModel {


    private String u_carno;//车牌
    private String Brand; //品牌
    private String u_Nian;//年款
    private String VinCode;//VIN码
    private String u_car_liyangid;
    private String u_PaiLiang;//排量
    private String Vehicle;//车型
    private String u_tire_history;//胎况
    private String _u_cartype_pid_vid;

    private String SalesName;
    private String Engineno;
    private String CarID;
    private String u_user_id;
    /**
     * Mileage kept as a string; summing or comparing needs parsing and handling of null or
     * non-numeric text.
     */
    private String i_km_total;

    private String TID;

    /**
     * Leaves every field null, for callers that fill the record through setters.
     */
    public CustomerCarModel() {
    }

    /**
     * Fills all fifteen fields; brand is followed directly by u_Nian here, and salesName comes
     * after carID, unlike the other two constructors where it is third, so swapping constructors
     * means reordering arguments. The argument u_lichengshu is stored in u_car_liyangid.
     */
    public CustomerCarModel(String u_carno, String brand, String u_Nian, String vinCode, String u_lichengshu, String u_PaiLiang, String vehical, String u_tire_history, String u_cartype_pid_vid, String engineno, String carID, String salesName, String u_user_id, String i_km_total, String tid) {
        this.u_carno = u_carno;
        Brand = brand;
        this.u_Nian = u_Nian;
        VinCode = vinCode;
        this.u_car_liyangid = u_lichengshu;
        this.u_PaiLiang = u_PaiLiang;
        Vehicle = vehical;
        this.u_tire_history = u_tire_history;
        _u_cartype_pid_vid = u_cartype_pid_vid;
        Engineno = engineno;
        CarID = carID;
        SalesName = salesName;
        this.u_user_id = u_user_id;
        this.i_km_total = i_km_total;
        TID = tid;
    }

    /**
     * Same order as the eleven-argument constructor with tid appended; CarID, u_user_id and
     * i_km_total stay null.
     */
    public CustomerCarModel(String u_carno, String brand, String salesName, String u_Nian, String vinCode, String u_lichengshu, String u_PaiLiang, String vehical, String u_tire_history, String u_cartype_pid_vid, String engineno, String tid) {
        this.u_carno = u_carno;
        Brand = brand;
        this.u_Nian = u_Nian;
        VinCode = vinCode;
        this.u_car_liyangid = u_lichengshu;
        this.u_PaiLiang = u_PaiLiang;
        Vehicle = vehical;
        this.u_tire_history = u_tire_history;
        _u_cartype_pid_vid = u_cartype_pid_vid;
        Engineno = engineno;
        this.SalesName = salesName;
        TID = tid;
    }

    /**
     * Puts salesName third and fills eleven fields; CarID, u_user_id, i_km_total and TID stay
     * null.
     */
    public CustomerCarModel(String u_carno, String brand, String salesName, String u_Nian, String vinCode, String u_lichengshu, String u_PaiLiang, String vehical, String u_tire_history, String u_cartype_pid_vid, String engineno) {
        this.u_carno = u_carno;
        Brand = brand;
        this.u_Nian = u_Nian;
        VinCode = vinCode;
        this.u_car_liyangid = u_lichengshu;
        this.u_PaiLiang = u_PaiLiang;
        Vehicle = vehical;
        this.u_tire_history = u_tire_history;
        _u_cartype_pid_vid = u_cartype_pid_vid;
        Engineno = engineno;
        SalesName = salesName;
    }

    public String getU_carno() {
        return u_carno;
    }

    public void setU_carno(String u_carno) {
        this.u_carno = u_carno;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getU_Nian() {
        return u_Nian;
    }

    public void setU_Nian(String u_Nian) {
        this.u_Nian = u_Nian;
    }

    public String getVinCode() {
        return VinCode;
    }

    public void setVinCode(String vinCode) {
        VinCode = vinCode;
    }

    public String getU_car_liyangid() {
        return u_car_liyangid;
    }

    public void setU_car_liyangid(String u_car_liyangid) {
        this.u_car_liyangid = u_car_liyangid;
    }

    public String getU_PaiLiang() {
        return u_PaiLiang;
    }

    public void setU_PaiLiang(String u_PaiLiang) {
        this.u_PaiLiang = u_PaiLiang;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public String getU_tire_history() {
        return u_tire_history;
    }

    public void setU_tire_history(String u_tire_history) {
        this.u_tire_history = u_tire_history;
    }

    public String get_u_cartype_pid_vid() {
        return _u_cartype_pid_vid;
    }

    public void set_u_cartype_pid_vid(String _u_cartype_pid_vid) {
        this._u_cartype_pid_vid = _u_cartype_pid_vid;
    }

    public String getEngineno() {
        return Engineno;
    }

    public void setEngineno(String engineno) {
        Engineno = engineno;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public String getSalesName() {
        return SalesName;
    }

    public void setSalesName(String salesName) {
        SalesName = salesName;
    }

    public String getU_user_id() {
        return u_user_id;
    }

    public void setU_user_id(String u_user_id) {
        this.u_user_id = u_user_id;
    }

    public String getI_km_total() {
        return i_km_total;
    }

    public void setI_km_total(String i_km_total) {
        this.i_km_total = i_km_total;
    }

    public String getTID() {
        return TID;
    }

    /**
     * The parameter is named u_user_tid but the value goes to TID, not to u_user_id.
     */
    public void setTID(String u_user_tid) {
        this.TID = u_user_tid;
    }
}
