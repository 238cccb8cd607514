/*
 * Holds a shop's address and contact details as five Strings: an employee name, a responsible
 * person's phone, an address, a contact and a telephone.
 */
package cn.dortemex.merchant.common.model;

public class ShopAddressModel {

    /**
     * The fields have no access modifier, so code in the same package can read or write them
     * directly and skip the setters.
     */
    String EmployeeName;
    String ResponsiblePersonTel;
    String Address;
    String Contact;
    String Telephone;

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public String getResponsiblePersonTel() {
        return ResponsiblePersonTel;
    }

    public void setResponsiblePersonTel(String ResponsiblePersonTel) {
        this.ResponsiblePersonTel = ResponsiblePersonTel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }
}
