/*
 * Holds a module's name, value and change text, and treats two instances as equal when their
 * module names match. Because hashCode uses the same name, hash sets and contains checks treat
 * entries with one name as duplicates whatever their values.
 */
package com.dortemex.android.business.employee.performance.model;

public class ModuleChangeInfo {
    private String moduleName;
    private String moduleValue;
    private String moduleChange;

    public ModuleChangeInfo(){

    }


    @Override
    public boolean equals(Object obj) {
        if (obj==null){
            return false;
        }
        if (obj instanceof ModuleChangeInfo){
            // If this object's moduleName is null, the call throws, the exception is printed, and
            // identity decides the result; a null name on the other object just gives false.
            try {
                return moduleName.equals(((ModuleChangeInfo)obj).moduleName);
            }catch (Exception e){
                e.printStackTrace();
                return super.equals(obj);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: named objects hash by name, and unnamed ones fall back to identity
        // as equals does.
        return moduleName != null ? moduleName.hashCode() : super.hashCode();
    }

    public String getModuleChange() {
        return moduleChange;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleValue() {
        return moduleValue;
    }

    public void setModuleChange(String moduleChange) {
        this.moduleChange = moduleChange;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleValue(String moduleValue) {
        this.moduleValue = moduleValue;
    }

    public ModuleChangeInfo(String moduleName, String moduleValue) {
        this.moduleName = moduleName;
        this.moduleValue = moduleValue;
    }

    public ModuleChangeInfo(String moduleName, String moduleValue, String moduleChange) {
        this.moduleName = moduleName;
        this.moduleValue = moduleValue;
        this.moduleChange = moduleChange;
    }
}
