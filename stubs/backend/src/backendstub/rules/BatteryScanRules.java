/*
 * Part of the backend stand-in (see BackendServer): the comprehensive inspection's battery scan (job 13). The shop's
 * battery tester prints a code for each battery it tested (batteryTests, with the values it measured); the scan of
 * that code on an open inspection's battery point makes a scan result of the inspection (batteryScanResults), whose
 * values the point shows; a code the store's tester never printed is not recognised.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public final class BatteryScanRules {

    static final String BATTERY_TESTS = "batteryTests";
    static final String SCAN_RESULTS = "batteryScanResults";

    /** The lowest voltage of a sound battery; its start ability must reach this share of its standard. */
    private static final BigDecimal MIN_VOLTAGE = new BigDecimal("12.4");
    private static final BigDecimal MIN_BOOT_SHARE = new BigDecimal("0.8");

    private BatteryScanRules() {
    }

    /** What the scan page offers for a battery point of the store's check items: typing the values in instead. */
    public static JsonElement scanConfig(RecordStore store, RecordStore.Request request) {
        JsonObject point = null;
        for (JsonObject item : store.where("onlineCheckItems", "shopId", RecordStore.string(request.session.get("shopId")))) {
            point = point != null ? point : batteryPoint(item, request.param("itemSv"));
        }
        if (point == null) {
            throw new RecordStore.Refused("没有蓄电池检查项");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("showManualInputButton", CheckCarRules.array(point.get("batteryItems")).size() > 0);
        answer.addProperty("showUnableScanCodeButton", false);
        answer.addProperty("supportContinuedUse", false);
        return answer;
    }

    /**
     * The scanned code on an open inspection's battery point: the store's tested battery of that code gives a scan
     * result of the inspection with the point's values measured; a code that is no test of the store is not
     * recognised.
     */
    public static JsonElement checkResult(RecordStore store, RecordStore.Request request) {
        JsonObject check = store.findOne("onlineChecks", "checkId", request.param("checkId"));
        if (check == null || !check.has("items")) {
            throw new RecordStore.Refused("上检记录不存在");
        }
        if (!"CHECKING".equals(RecordStore.string(check.get("state")))) {
            throw new RecordStore.Refused("上检已完成");
        }
        JsonObject point = null;
        for (JsonElement e : check.getAsJsonArray("items")) {
            point = point != null ? point : batteryPoint(e.getAsJsonObject(), request.param("itemSv"));
        }
        if (point == null) {
            throw new RecordStore.Refused("没有蓄电池检查项");
        }
        JsonObject scan = request.params.has("deviceScanInfo") ? request.params.getAsJsonObject("deviceScanInfo") : new JsonObject();
        String code = RecordStore.string(scan.get("qrCodeText"));
        JsonObject test = null;
        for (JsonObject t : store.where(BATTERY_TESTS, "code", code)) {
            test = RecordStore.string(t.get("shopId")).equals(RecordStore.string(request.session.get("shopId"))) ? t : test;
        }
        JsonObject answer = new JsonObject();
        if (test == null) {
            JsonObject error = new JsonObject();
            error.addProperty("checkIdentifyErrorCode", "UNKNOWN_QR_CODE");
            error.addProperty("checkIdentifyErrorTitle", "无法识别检测码");
            error.addProperty("checkIdentifyErrorMessage", "本店没有检测码 " + code + " 的蓄电池检测记录，请扫描本店检测仪打印的检测码");
            JsonArray errors = new JsonArray();
            errors.add(error);
            answer.addProperty("checkIdentifyResult", false);
            answer.add("checkIdentifyErrorInfos", errors);
            return answer;
        }
        JsonObject values = test.getAsJsonObject("values");
        JsonArray measured = new JsonArray();
        for (JsonElement e : CheckCarRules.array(point.get("batteryItems"))) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            option.add("optionValue", values.get(RecordStore.string(option.get("optionKey"))));
            measured.add(option);
        }
        boolean sound = new BigDecimal(values.get("voltage").getAsString()).compareTo(MIN_VOLTAGE) >= 0
                && new BigDecimal(values.get("bootAbilityValue").getAsString())
                .compareTo(new BigDecimal(values.get("bootAbilityStandard").getAsString()).multiply(MIN_BOOT_SHARE)) >= 0;
        JsonObject result = new JsonObject();
        result.add("checkId", check.get("checkId"));
        result.addProperty("itemSv", request.param("itemSv"));
        result.addProperty("code", code);
        result.add("imageUrl", scan.get("imageUrl"));
        result.add("imageTime", scan.get("imageTime"));
        result.addProperty("checkStatus", sound ? "0" : "1");
        result.addProperty("scanTime", CheckCarRules.now());
        store.insert(SCAN_RESULTS, result, "id");
        answer.addProperty("id", RecordStore.string(result.get("id")));
        answer.addProperty("checkIdentifyResult", true);
        answer.add("checkStatus", result.get("checkStatus"));
        answer.addProperty("checkStatusDesc", sound ? "合格" : "异常");
        answer.addProperty("suggestion", sound ? "" : "建议更换蓄电池");
        answer.add("commonCheckResultList", measured);
        return answer;
    }

    /** The project's check point of that sv with the storage battery option; null when it has none. */
    private static JsonObject batteryPoint(JsonObject project, String itemSv) {
        for (JsonElement p : CheckCarRules.array(project.get("checkPoints"))) {
            JsonObject point = p.getAsJsonObject();
            if (RecordStore.string(point.get("itemSv")).equals(itemSv) && point.has("containStorageBatteryOption")
                    && point.get("containStorageBatteryOption").getAsBoolean()) {
                return point;
            }
        }
        return null;
    }
}
