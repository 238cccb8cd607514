/*
 * Holds five String fields for people on one order: three check persons, a technician and a
 * laborer, each with a plain getter and setter.
 */
package cn.dortemex.merchant.common.model;

public class TireOrderAboutMen {

    /**
     * CheckFirstPerson :
     * CheckSecondPerson :
     * CheckThirdPerson :
     * Technician :
     * Laborer :
     */

    private String CheckFirstPerson;
    /**
     * All five fields start as null until set. The class imposes no order on them, so setting
     * CheckThirdPerson without the first two is accepted.
     */
    private String CheckSecondPerson;
    private String CheckThirdPerson;
    private String Technician;
    private String Laborer;

    public String getCheckFirstPerson() {
        return CheckFirstPerson;
    }

    public void setCheckFirstPerson(String CheckFirstPerson) {
        this.CheckFirstPerson = CheckFirstPerson;
    }

    public String getCheckSecondPerson() {
        return CheckSecondPerson;
    }

    public void setCheckSecondPerson(String CheckSecondPerson) {
        this.CheckSecondPerson = CheckSecondPerson;
    }

    public String getCheckThirdPerson() {
        return CheckThirdPerson;
    }

    public void setCheckThirdPerson(String CheckThirdPerson) {
        this.CheckThirdPerson = CheckThirdPerson;
    }

    public String getTechnician() {
        return Technician;
    }

    public void setTechnician(String Technician) {
        this.Technician = Technician;
    }

    public String getLaborer() {
        return Laborer;
    }

    public void setLaborer(String Laborer) {
        this.Laborer = Laborer;
    }
}
