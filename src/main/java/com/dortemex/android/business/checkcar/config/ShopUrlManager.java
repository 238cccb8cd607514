/*
 * Builds full request URLs for the online check endpoints, choosing one of two path sets by app
 * channel. A single shared instance holds the current paths; getInstance(channel) stores the
 * channel and reruns init, which overwrites every per-request path field with either the channel-0
 * constants or the other set. Each getter then joins a base host to one of those paths, using the
 * host from setHost when it is non-empty and the shop gateway host from AppConfig otherwise. The
 * host and the swim-lane flag persist across channel switches, since neither getInstance nor init
 * touches them.
 */
package com.dortemex.android.business.checkcar.config;

import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;

public class ShopUrlManager implements UrlManager {
    /**
     * The paths come in 21 pairs; init assigns the form without LAN_HU_ for CHANNEL_ZHUQUE and the
     * LAN_HU_ form otherwise, except that a few channel-0 names carry SAAS_ or ZHU_QUE_ and the
     * record-check list pairs SAAS_RECORD_CHECK_LIST_PATH with RECEIVE_DETAIL_CHECK_LIST_PATH.
     */
    private static final String LAN_HU_CHECK_ITEM_DETAIL_PATH = "/md-online-check/lan-hu-app/online-check-item-detail";
    private static final String CHECK_ITEM_DETAIL_PATH = "/md-online-check/online-check-item-detail";
    private static final String LAN_HU_BATCH_ADD_ITEM_PATH = "/md-online-check/lan-hu-app/batch-add-item";
    private static final String BATCH_ADD_ITEM_PATH = "/md-online-check/batch-add-item";
    private static final String LAN_HU_ITEM_LIST_FOR_ADD_PATH = "/md-online-check/lan-hu-app/item-list-for-add";
    private static final String ITEM_LIST_FOR_ADD_PATH = "/md-online-check/item-list-for-add";
    private static final String LAN_HU_ADD_ITEM_PATH = "/md-online-check/lan-hu-app/add-item";
    private static final String ADD_ITEM_PATH = "/md-online-check/add-item";
    private static final String RECEIVE_DETAIL_CHECK_LIST_PATH = "/cl-bff-shop-sale/lanhu/receive-record/receive-detail-check-list";
    private static final String SAAS_RECORD_CHECK_LIST_PATH = "/md-car-check-aggregation/saas-shop-mobile/record-check-list";
    private static final String LAN_HU_MAIN_DATA_PATH = "/md-car-check-aggregation/b/onlinecheck/lanhu/main-data";
    private static final String MAIN_DATA_PATH = "/md-online-check/main-data";
    private static final String LAN_HU_CHECK_ITEM_PATH = "/md-car-check-aggregation/b/onlinecheck/lanhu/check-item";
    private static final String CHECK_ITEM_PATH = "/md-online-check/check-item";
    private static final String LAN_HU_SAVE_ITEM_PATH = "/md-car-check-aggregation/b/onlinecheck/lanhu/save-item";
    private static final String SAVE_ITEM_PATH = "/md-online-check/save-item";
    private static final String LAN_HU_CHECK_SUBMIT_PROCESS_PATH = "/md-online-check/lan-hu-app/check-submit-process";
    private static final String CHECK_SUBMIT_PROCESS_PATH = "/md-online-check/check-submit-process";
    private static final String LAN_HU_CONFIRM_WAY_LIST_PATH = "/md-car-check-aggregation/lan-hu-app/car-check/confirm-way-list";
    private static final String SAAS_CONFIRM_WAY_LIST_PATH = "/md-car-check-aggregation/saas-shop-mobile/confirm-way-list";
    private static final String LAN_HU_STATISTICS_PATH = "/md-online-check/lan-hu-app/statistics-by-check-id";
    private static final String STATISTICS_BY_CHECK_ID_PATH = "/md-online-check/statistics-by-check-id";
    private static final String LAN_HU_SAVE_SIGNATURE_PATH = "/md-online-check/lan-hu-app/save-signature";
    private static final String SAVE_SIGNATURE_PATH = "/md-online-check/save-signature";
    private static final String LAN_HU_SUBMIT_CHECK_PATH = "/md-online-check/lan-hu-app/submit-check";
    private static final String SUBMIT_CHECK_PATH = "/md-online-check/submit-check";
    private static final String LAN_HU_CREATE_DEFINED_ITEM_PATH = "/md-online-check/lan-hu-app/create-user-defined-check-item";
    private static final String CREATE_DEFINED_ITEM_PATH = "/md-online-check/create-user-defined-check-item";
    private static final String LAN_HU_MODIFY_DEFINED_ITEM_PATH = "/md-online-check/lan-hu-app/modify-user-defined-check-item";
    private static final String MODIFY_DEFINED_ITEM_PATH = "/md-online-check/modify-user-defined-check-item";
    private static final String LAN_HU_DEFINED_ITEM_DETAIL_PATH = "/md-online-check/lan-hu-app/user-defined-check-item-detail";
    private static final String DEFINED_ITEM_DETAIL_PATH = "/md-online-check/user-defined-check-item-detail";
    private static final String LAN_HU_ITEM_GROUP_SEARCH_PATH = "/md-online-check/lan-hu-app/item-group-search";
    private static final String ITEM_GROUP_SEARCH_PATH = "/md-online-check/item-group-search";
    private static final String LAN_HU_REFUSE_CHECK_PATH = "/md-car-check-aggregation/lan-hu-app/online-check/refuse-check";
    private static final String SAAS_REFUSE_CHECK_PATH = "/md-car-check-aggregation/saas-shop-mobile/refuse-check";
    private static final String LAN_HU_SMART_DEVICE_CHECK_ITEM_PATH = "/md-car-check-aggregation/b/onlinecheck/lanhu/smart-device-check-item";
    private static final String SMART_DEVICE_CHECK_ITEM_PATH = "/md-online-check/smart-device-check-item";
    private static final String LAN_HU_GENERATE_REPORT_PATH = "/md-car-check-aggregation/b/onlineCheck/lanHu/generateReport";
    private static final String ZHU_QUE_GENERATE_REPORT_PATH = "/md-car-check-aggregation/b/onlineCheck/zhuQue/generateReport";
    private static final String LAN_HU_CREATE_ONLINE_CHECK_PATH = "/md-car-check-aggregation/lan-hu-app/car-check/create-online-check";
    private static final String SAAS_CREATE_ONLINE_CHECK_PATH = "/md-car-check-aggregation/saas-shop-mobile/create-online-check";
    /**
     * Set only by setHost and null until then; a null or empty value makes every getter fall back
     * to AppConfig.getShopGateWayHost().
     */
    private String host;
    /**
     * Stored by setChannel from getInstance; the path choice itself is made in init from its
     * argument.
     */
    private int channel;
    /**
     * Read and written only through isOpenSwimLane and openSwimLane; false until set and kept
     * across getInstance calls.
     */
    private boolean swimLaneOpen;
    /**
     * Per-request path fields, one per getter. getInstance always runs init before returning the
     * instance, and init overwrites all 21, so these starting values are replaced before any
     * caller can reach them.
     */
    private String generateReportPath = "/md-car-check-aggregation/b/onlineCheck/zhuQue/generateReport";
    private String smartDeviceCheckItemPath = "/md-car-check-aggregation/b/onlinecheck/lanhu/smart-device-check-item";
    private String refuseCheckPath = "/md-car-check-aggregation/saas-shop-mobile/refuse-check";
    private String itemGroupSearchPath = "/md-online-check/item-group-search";
    private String definedCheckItemDetailPath = "/md-online-check/user-defined-check-item-detail";
    private String modifyDefinedItemPath = "/md-online-check/modify-user-defined-check-item";
    private String createDefinedItemPath = "/md-online-check/create-user-defined-check-item";
    private String commitCheckPath = "/md-online-check/submit-check";
    private String saveSignaturePath = "/md-online-check/save-signature";
    private String statisticsPath = "/md-online-check/statistics-by-check-id";
    private String confirmWayPath = "/md-car-check-aggregation/saas-shop-mobile/confirm-way-list";
    private String saveCheckItemPath = "/md-online-check/save-item";
    private String checkQuestionsPath = "/md-online-check/check-item";
    private String mainPagePath = "/md-online-check/main-data";
    private String batchAddItemPath = "/md-online-check/batch-add-item";
    private String createOnlineCheckPath = "/md-car-check-aggregation/saas-shop-mobile/create-online-check";
    private String queryItemPath = "/md-online-check/online-check-item-detail";
    private String addCheckItemListPath = "/md-online-check/add-item";
    private String addCheckItemPath = "/md-online-check/add-item";
    private String threeCheckListPath = "/md-car-check-aggregation/saas-shop-mobile/record-check-list";
    private String createCheckPostsPath = "/md-online-check/check-submit-process";

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private ShopUrlManager() {
    }

  /**
   * Returns the shared instance after switching it to the given channel. Because the instance is
   * shared, a call with channel 1 also changes the URLs seen through references obtained earlier
   * with channel 0.
   */
  public static ShopUrlManager getInstance(int channel) {
    ShopUrlManager manager = ShopUrlManager.InstanceHolder.INSTANCE;
    manager.setChannel(channel);
    // Example: after getInstance(0), getMainPageData ends in /md-online-check/main-data; after
    // getInstance(1) or any other non-zero value it ends in
    // /md-car-check-aggregation/b/onlinecheck/lanhu/main-data.
    manager.init(channel);
    return ShopUrlManager.InstanceHolder.INSTANCE;
  }

    /**
     * TextUtils.isEmpty is true for null and for "", so either gives
     * AppConfig.getShopGateWayHost() plus the path, and any other host gives host.concat(path);
     * every getter below follows this rule. Example: with no host set on channel 0, this returns
     * the gateway host followed by /md-online-check/add-item.
     */
    public String getAddCheckItem() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + addCheckItemPath : this.host.concat(this.addCheckItemPath);
    }

    /**
     * Channel 0 gives the item-list-for-add path and other channels its lan-hu-app form; the field
     * starts as the add-item path, but init replaces that before use.
     */
    public String getAddCheckItemList() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + addCheckItemListPath : this.host.concat(this.addCheckItemListPath);
    }

    public String getBatchAddItems() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + batchAddItemPath : this.host.concat(this.batchAddItemPath);
    }

    /**
     * Reads smartDeviceCheckItemPath: channel 0 gives /md-online-check/smart-device-check-item,
     * other channels the /md-car-check-aggregation/b/onlinecheck/lanhu/ path.
     */
    public String getBatteryGetCheckitems() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + smartDeviceCheckItemPath :
                this.host.concat(this.smartDeviceCheckItemPath);
    }

    public String getCheckQuestionsList() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + checkQuestionsPath :
                this.host.concat(this.checkQuestionsPath);
    }

    /**
     * Reads commitCheckPath, which holds the submit-check path, not the check-submit-process path
     * that getCreateCheckPosts uses.
     */
    public String getCommitCheckPosts() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + commitCheckPath :
                this.host.concat(this.commitCheckPath);
    }

    public String getConfirmWay() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + confirmWayPath :
                this.host.concat(this.confirmWayPath);
    }

    /**
     * Reads createCheckPostsPath, the check-submit-process path.
     */
    public String getCreateCheckPosts() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + createCheckPostsPath :
                this.host.concat(this.createCheckPostsPath);
    }

    public String getCreateDefinedItems() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + createDefinedItemPath :
                this.host.concat(this.createDefinedItemPath);
    }

    public String getCreateOnlineCheckPathUrl() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + createOnlineCheckPath :
                this.host.concat(this.createOnlineCheckPath);
    }

    public String getDefinedCheckItemDetail() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + definedCheckItemDetailPath :
                this.host.concat(this.definedCheckItemDetailPath);
    }

    public String getItemGroupSearch() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + itemGroupSearchPath :
                this.host.concat(this.itemGroupSearchPath);
    }

    public String getMainPageData() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + mainPagePath :
                this.host.concat(mainPagePath);
    }

    public String getModifyDefinedItems() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + modifyDefinedItemPath :
                this.host.concat(this.modifyDefinedItemPath);
    }

    /**
     * Channel 0 gives the zhuQue generateReport path and other channels the lanHu one; only these
     * two paths use camel-case segments.
     */
    public String getOnlineCheckGenerateReport() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + generateReportPath :
                this.host.concat(this.generateReportPath);
    }

    /**
     * Reads statisticsPath, the statistics-by-check-id path, even though the getter name differs
     * from the path, so follow the field when tracing a request.
     */
    public String getPostsConfirmStatus() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + statisticsPath :
                this.host.concat(this.statisticsPath);
    }

    public String getQueryItems() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + queryItemPath :
                this.host.concat(this.queryItemPath);
    }

    /**
     * Reads refuseCheckPath; channel 0 maps to the saas-shop-mobile refuse-check path.
     */
    public String getRefundOnlineCheck() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + refuseCheckPath :
                this.host.concat(this.refuseCheckPath);
    }

    public String getSaveCheckItems() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + saveCheckItemPath :
                this.host.concat(this.saveCheckItemPath);
    }

    public String getSaveSignatrue() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + saveSignaturePath :
                this.host.concat(this.saveSignaturePath);
    }

    /**
     * Channel 0 gives the saas-shop-mobile record-check-list path; other channels switch to a path
     * under /cl-bff-shop-sale/, the only path here that does not start with /md-.
     */
    public String getThreeCheckList() {
        return TextUtils.isEmpty(this.host) ? AppConfig.getShopGateWayHost() + threeCheckListPath :
                this.host.concat(this.threeCheckListPath);
    }

    /**
     * Replaces all 21 path fields in either branch, so no field keeps a value from the previous
     * channel; host and swimLaneOpen stay as they are.
     */
    @Override
    public void init(int channelType) {
        // Only CHANNEL_ZHUQUE (0) takes this branch; 1 and every other value, including negative
        // or unknown ones, get the LAN_HU_ set.
        if (channelType == CheckCarConfig.CHANNEL_ZHUQUE) {
            generateReportPath = ZHU_QUE_GENERATE_REPORT_PATH;
            smartDeviceCheckItemPath = SMART_DEVICE_CHECK_ITEM_PATH;
            refuseCheckPath = SAAS_REFUSE_CHECK_PATH;
            itemGroupSearchPath = ITEM_GROUP_SEARCH_PATH;
            definedCheckItemDetailPath = DEFINED_ITEM_DETAIL_PATH;
            modifyDefinedItemPath = MODIFY_DEFINED_ITEM_PATH;
            createDefinedItemPath = CREATE_DEFINED_ITEM_PATH;
            commitCheckPath = SUBMIT_CHECK_PATH;
            saveSignaturePath = SAVE_SIGNATURE_PATH;
            statisticsPath = STATISTICS_BY_CHECK_ID_PATH;
            confirmWayPath = SAAS_CONFIRM_WAY_LIST_PATH;
            createCheckPostsPath = CHECK_SUBMIT_PROCESS_PATH;
            saveCheckItemPath = SAVE_ITEM_PATH;
            checkQuestionsPath = CHECK_ITEM_PATH;
            mainPagePath = MAIN_DATA_PATH;
            queryItemPath = CHECK_ITEM_DETAIL_PATH;
            createOnlineCheckPath = SAAS_CREATE_ONLINE_CHECK_PATH;
            batchAddItemPath = BATCH_ADD_ITEM_PATH;
            addCheckItemListPath = ITEM_LIST_FOR_ADD_PATH;
            addCheckItemPath = ADD_ITEM_PATH;
            threeCheckListPath = SAAS_RECORD_CHECK_LIST_PATH;
        } else {
            // Most of these paths add a lan-hu-app segment under the same service, but
            // generateReport, smart-device, main-data, check-item and save-item move under
            // /md-car-check-aggregation/b/onlinecheck/lanhu/, with generateReport spelled
            // onlineCheck/lanHu.
            generateReportPath = LAN_HU_GENERATE_REPORT_PATH;
            smartDeviceCheckItemPath = LAN_HU_SMART_DEVICE_CHECK_ITEM_PATH;
            refuseCheckPath = LAN_HU_REFUSE_CHECK_PATH;
            itemGroupSearchPath = LAN_HU_ITEM_GROUP_SEARCH_PATH;
            definedCheckItemDetailPath = LAN_HU_DEFINED_ITEM_DETAIL_PATH;
            modifyDefinedItemPath = LAN_HU_MODIFY_DEFINED_ITEM_PATH;
            createDefinedItemPath = LAN_HU_CREATE_DEFINED_ITEM_PATH;
            commitCheckPath = LAN_HU_SUBMIT_CHECK_PATH;
            saveSignaturePath = LAN_HU_SAVE_SIGNATURE_PATH;
            statisticsPath = LAN_HU_STATISTICS_PATH;
            confirmWayPath = LAN_HU_CONFIRM_WAY_LIST_PATH;
            createCheckPostsPath = LAN_HU_CHECK_SUBMIT_PROCESS_PATH;
            saveCheckItemPath = LAN_HU_SAVE_ITEM_PATH;
            checkQuestionsPath = LAN_HU_CHECK_ITEM_PATH;
            mainPagePath = LAN_HU_MAIN_DATA_PATH;
            queryItemPath = LAN_HU_CHECK_ITEM_DETAIL_PATH;
            createOnlineCheckPath = LAN_HU_CREATE_ONLINE_CHECK_PATH;
            batchAddItemPath = LAN_HU_BATCH_ADD_ITEM_PATH;
            addCheckItemListPath = LAN_HU_ITEM_LIST_FOR_ADD_PATH;
            addCheckItemPath = LAN_HU_ADD_ITEM_PATH;
            threeCheckListPath = RECEIVE_DETAIL_CHECK_LIST_PATH;
        }
    }

    /**
     * Returns the flag set by openSwimLane; none of the URL getters here read it.
     */
    public boolean isOpenSwimLane() {
        return swimLaneOpen;
    }

    public void openSwimLane(boolean open) {
        this.swimLaneOpen = open;
    }

    /**
     * Only records the value; the paths change only when init runs.
     */
    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Takes effect on the next call to any getter, because each getter reads host afresh; passing
     * null or "" returns them to the AppConfig gateway host.
     */
    @Override
    public void setHost(String url) {
        this.host = url;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the instance
     * once, on first use.
     */
    private static class InstanceHolder {
        public static ShopUrlManager INSTANCE = new ShopUrlManager();
    }
}
