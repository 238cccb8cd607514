/*
 * Mutable holder for one car's identifier strings and a selection flag; fields start null or
 * false, and each setter stores its argument as given.
 */
package com.dortemex.android.business.welcome.arrive.model;

public class ArriveCarModel{
    private String carID;
    private String carNO;
    private String vehicle;
    private String paiLiang;
    private String nian;
    /**
     * Starts false, and setIsSelect is its only writer.
     */
    private boolean select;
        public String getCarID() {
            return carID;
        }

        public String getCarNO() {
            return carNO;
        }

        public String getNian() {
            return nian;
        }

        public String getPaiLiang() {
            return paiLiang;
        }

        public String getVehicle() {
            return vehicle;
        }

    public boolean isSelect() {
        return select;
    }

    public void setCarID(String carID) {
            this.carID = carID;
        }

        public void setCarNO(String carNO) {
            this.carNO = carNO;
        }

    /**
     * The setter is named setIsSelect while the getter is isSelect, so code that toggles selection
     * must call this name.
     */
    public void setIsSelect(boolean selected) {
        this.select = selected;
    }

    public void setNian(String nian) {
            this.nian = nian;
        }

        public void setPaiLiang(String paiLiang) {
            this.paiLiang = paiLiang;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

}
