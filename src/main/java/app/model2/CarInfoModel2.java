/*
 * Mutable bean for one vehicle row: id, plate number, vehicle, Nian and PaiLiang kept as strings,
 * plus a selection flag. Every field defaults to null or false until it is set.
 */
package app.model2;

public class CarInfoModel2 {

    /**
     * The setters store values unchanged, with no validation, trimming or copying, so null is
     * accepted.
     */
    private String CarID;

    private String CarNO;

    private String Vehicle;

    private String Nian;

    private String PaiLiang;

    /**
     * Selection state is kept apart from the vehicle data and starts as false.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setIsSelect, not setSelect, so code that calls setters by name must use
     * this spelling.
     */
    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String CarID) {
        this.CarID = CarID;
    }

    public String getCarNO() {
        return CarNO;
    }

    public void setCarNO(String CarNO) {
        this.CarNO = CarNO;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String Vehicle) {
        this.Vehicle = Vehicle;
    }

    public String getNian() {
        return Nian;
    }

    public void setNian(String Nian) {
        this.Nian = Nian;
    }

    public String getPaiLiang() {
        return PaiLiang;
    }

    public void setPaiLiang(String PaiLiang) {
        this.PaiLiang = PaiLiang;
    }
}
