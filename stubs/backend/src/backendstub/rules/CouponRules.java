/*
 * Part of the backend stand-in (see BackendServer): the store coupons the maintenance list pops up for its
 * customer (coupon.json). A store's coupons are `shopCoupons` (how many are left to claim in `remaining`); the
 * coupons customers claimed are `customerCoupons` (their proof, used or not). Claiming is on the coupon page,
 * a Flutter page (host here).
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CouponRules {

    static final String SHOP_COUPONS = "shopCoupons";
    static final String CUSTOMER_COUPONS = "customerCoupons";

    private CouponRules() {
    }

    /**
     * The caller's store's coupons for the customer: those the customer claimed and has not used (with their
     * proof) first, then those still to claim while some are left; a used or used-up coupon is not offered.
     */
    public static JsonElement popUpCoupons(RecordStore store, RecordStore.Request request) {
        String userId = request.param("userId");
        JsonArray claimed = new JsonArray();
        JsonArray open = new JsonArray();
        for (JsonObject coupon : store.where(SHOP_COUPONS, "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonObject proof = null;
            for (JsonObject p : store.where(CUSTOMER_COUPONS, "batchId", RecordStore.string(coupon.get("batchId")))) {
                if (RecordStore.string(p.get("userId")).equals(userId)) {
                    proof = p;
                }
            }
            if (proof != null) {
                if (!proof.get("used").getAsBoolean()) {
                    claimed.add(shown(coupon, RecordStore.string(proof.get("proofId"))));
                }
            } else if (coupon.get("remaining").getAsInt() > 0) {
                open.add(shown(coupon, ""));
            }
        }
        claimed.addAll(open);
        return claimed;
    }

    /** A coupon as the pop-up reads it; the proof only on a claimed one. */
    private static JsonObject shown(JsonObject coupon, String proofId) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"batchId", "name", "couponType", "reduceAmount", "deduction", "discount",
                "thresholdType", "thresholdAmount", "description", "beginTime", "endTime"}) {
            shown.add(field, coupon.get(field));
        }
        shown.addProperty("canUse", "true");
        shown.addProperty("proofId", proofId);
        return shown;
    }
}
