/*
 * Groups string constants in two nested interfaces: one holds wash flow step names, the other
 * holds document type tags.
 */
package app.route;

public interface FlowTypes {

    interface WashFlowTypes {

        String WASH = "Wash";
        String WASH_APPLY = "WashApply";
        String RE_DISCERN = "ReDiscern";
        String PHOTO_CAR_PASTER = "photoCarPaster";
        String OK = "OK";
    }

    interface DocumentTypes {
        String VEHICLE_TAG = "che";
        String DRIVING_LICENSE_TAG = "xingshizheng";
    }

}
