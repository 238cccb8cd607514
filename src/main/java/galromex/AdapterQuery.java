/*
 * Carries the settings for one query: a vehicle, two filter parameter objects, identity and shop
 * fields, an adapter type and paging values. Every field is private with a plain getter and
 * setter, and none is checked or defaulted. Unset ints therefore read 0 and unset references read
 * null.
 */
package galromex;

import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.FitCarFilterParam;

public class AdapterQuery {
    private Vehicle2 vehicle;


    /**
     * Filter built from the GalroMexParam tree, holding car parameters, a FilterSet and an order
     * type.
     */
    private GalroMexParam tireAdapterFilterParam;

    /**
     * Separate filter of another type; both filters can be set at once, and nothing here ties them
     * together.
     */
    private FitCarFilterParam carProductAdapterFilterParam;


    private String identityId;
    private int shopId;
    private String userId;

    private String identityType;

    private String installType;
    private int adapterType;
    private int pageSize;
    /**
     * page and pageSize are stored exactly as given, with no range check.
     */
    private int page;

    /**
     * Kept apart from page, and nothing here derives one value from the other.
     */
    private int currentIndex;


    /**
     * String value set and read only through its own accessors.
     */
    private String recID;


    public Vehicle2 getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle2 vehicle) {
        this.vehicle = vehicle;
    }

    public GalroMexParam getTireAdapterFilterParam() {
        return tireAdapterFilterParam;
    }

    public void setTireAdapterFilterParam(GalroMexParam tireAdapterFilterParam) {
        this.tireAdapterFilterParam = tireAdapterFilterParam;
    }

    public FitCarFilterParam getCarProductAdapterFilterParam() {
        return carProductAdapterFilterParam;
    }

    public void setCarProductAdapterFilterParam(FitCarFilterParam carProductAdapterFilterParam) {
        this.carProductAdapterFilterParam = carProductAdapterFilterParam;
    }


    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }


    public String getRecID() {
        return recID;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }
}
