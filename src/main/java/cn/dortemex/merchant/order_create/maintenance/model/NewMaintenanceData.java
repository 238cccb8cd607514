/*
 * Bundles a car, a list of maintenance type models and two string lists into one Serializable
 * container with getters and setters only. @SuppressWarnings("serial") only silences the compiler
 * warning about a missing serialVersionUID. Serialization still needs every non-null field's type
 * to be serializable, or it throws NotSerializableException.
 */
package cn.dortemex.merchant.order_create.maintenance.model;


import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class NewMaintenanceData implements Serializable{
    private CarModel CarInfo;
    private List<MaintenanceTypeModel> projects;
    private List<String> ExternalBaoYangInfo;
    private List<String> NeedReloadPackage;

    public List<MaintenanceTypeModel> getProjects() {
        return projects;
    }

    public void setProjects(List<MaintenanceTypeModel> projects) {
        this.projects = projects;
    }

    public CarModel getCarInfo() {
        return CarInfo;
    }

    public void setCarInfo(CarModel carInfo) {
        CarInfo = carInfo;
    }

    public List<String> getExternalBaoYangInfo() {
        return ExternalBaoYangInfo;
    }

    public void setExternalBaoYangInfo(List<String> externalBaoYangInfo) {
        ExternalBaoYangInfo = externalBaoYangInfo;
    }

    public List<String> getNeedReloadPackage() {
        return NeedReloadPackage;
    }

    public void setNeedReloadPackage(List<String> needReloadPackage) {
        NeedReloadPackage = needReloadPackage;
    }
}
