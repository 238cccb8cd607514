/*
 * Part of the backend stand-in (see BackendServer): the employee part's driving licence requests. A licence photo is
 * read from the uploaded picture's record: no recognition engine runs here, so a picture is read only when it is one
 * of the stored licence photos (licencePhotos, each naming its file among the stored files and what it shows), found
 * by the upload's md5; any other picture reads nothing. Saving keeps the licence and marks the employee as holding one,
 * so the dispatch of a service with a road test lets him be its main technician. An employee's order summary (接单统计)
 * counts the store's orders dispatched to him (their technicians), by day and by month.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class EmployeeRules {

    static final String LICENCE_PHOTOS = "licencePhotos";
    static final String LICENCE_READS = "licenceReads";
    static final String DRIVER_LICENSES = "driverLicenses";

    private EmployeeRules() {
    }

    /**
     * Reads the uploaded licence photo ("imagePath", "cardSide" FRONT or BACK): what the stored photo of that side with
     * the upload's md5 shows, or nothing; the read is kept with the caller.
     */
    public static JsonElement recognizeLicence(RecordStore store, RecordStore.Request request) {
        String path = request.param("imagePath");
        JsonObject upload = store.findOne(WebRules.UPLOADS, "key", path);
        if (upload == null || !"done".equals(RecordStore.string(upload.get("state")))) {
            throw new RecordStore.Refused("驾驶证照片未上传成功，请重新拍摄");
        }
        String side = request.param("cardSide");
        JsonObject shown = null;
        for (JsonObject photo : store.where(LICENCE_PHOTOS, "cardSide", side)) {
            String file = RecordStore.string(photo.get("file")).substring("/files/".length());
            if (WebRules.md5(WebRules.FILES.resolve(file)).equals(RecordStore.string(upload.get("md5")))) {
                shown = photo;
            }
        }
        JsonObject read = new JsonObject();
        read.addProperty("imagePath", path);
        read.addProperty("cardSide", side);
        read.add("employeeId", request.session.get("employeeId"));
        read.addProperty("read", shown != null);
        store.insert(LICENCE_READS, read, "id");
        if (shown == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject answer = shown.deepCopy();
        answer.remove("file");
        answer.remove("cardSide");
        answer.addProperty("FRONT".equals(side) ? "frontImagePath" : "backImagePath", path);
        return answer;
    }

    /**
     * Saves an employee's licence ("employeeId", "techId", "name", "driveClass", "cardCode", "startTime", "endTime",
     * "archivesCode", "frontImage", "backImage"): the employee must be the store's, every field filled, both photos
     * uploaded and the licence number his ID number. The licence replaces his earlier one; he then holds one.
     */
    public static JsonElement saveLicence(RecordStore store, RecordStore.Request request) {
        JsonObject employee = null;
        for (JsonObject e : store.where("employees", "employeeId", request.param("employeeId"))) {
            if (RecordStore.string(e.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                employee = e;
            }
        }
        if (employee == null) {
            throw new RecordStore.Refused("员工不存在");
        }
        String[][] required = {{"name", "姓名不得为空"}, {"driveClass", "准驾车型不得为空"}, {"cardCode", "机动车驾驶证号不得为空"},
                {"startTime", "有效期限不得为空"}, {"endTime", "有效期限不得为空"}, {"archivesCode", "档案编号不得为空"}};
        for (String[] field : required) {
            if (request.param(field[0]) == null || request.param(field[0]).trim().isEmpty()) {
                throw new RecordStore.Refused(field[1]);
            }
        }
        for (String image : new String[]{"frontImage", "backImage"}) {
            JsonObject upload = store.findOne(WebRules.UPLOADS, "key", request.param(image));
            if (upload == null || !"done".equals(RecordStore.string(upload.get("state")))) {
                throw new RecordStore.Refused("请拍摄驾驶证正页和副页");
            }
        }
        String cardCode = request.param("cardCode").trim();
        if (!cardCode.equalsIgnoreCase(RecordStore.string(employee.get("idNumber")))) {
            throw new RecordStore.Refused("驾驶证号与身份证号不一致");
        }
        String employeeId = RecordStore.string(employee.get("employeeId"));
        String techId = String.valueOf(request.param("techId"));
        JsonObject licence = new JsonObject();
        licence.addProperty("techId", techId);
        licence.addProperty("employeeId", employeeId);
        licence.addProperty("name", request.param("name").trim());
        licence.addProperty("cardCode", cardCode);
        licence.addProperty("archivesCode", request.param("archivesCode").trim());
        licence.addProperty("class_", request.param("driveClass").trim());
        // the screen shows the dates with dots; they are kept as dates
        licence.addProperty("startTime", request.param("startTime").trim().replace('.', '-'));
        licence.addProperty("endTime", request.param("endTime").trim().replace('.', '-'));
        licence.addProperty("frontImagePath", request.param("frontImage"));
        licence.addProperty("backImagePath", request.param("backImage"));
        JsonObject held = new JsonObject();
        held.addProperty("licenceNo", cardCode);
        held.addProperty("licenceType", licence.get("class_").getAsString());
        synchronized (store) {
            store.collection(DRIVER_LICENSES).removeIf(r -> employeeId.equals(RecordStore.string(r.get("employeeId")))
                    || techId.equals(RecordStore.string(r.get("techId"))));
            store.insert(DRIVER_LICENSES, licence, null);
            employee.addProperty("driverLicenseExist", true);
            for (JsonObject tech : store.where("dispatchTechnicians", "employeeId", employeeId)) {
                tech.add("drivingLicence", held.deepCopy());
            }
        }
        return new JsonPrimitive(request.param("frontImage"));
    }

    /** The caller's store's leave requests (employeeLeaves), counted by status (0 waits for approval). */
    public static JsonElement leaveCounts(RecordStore store, RecordStore.Request request) {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (JsonObject leave : store.where("employeeLeaves", "shopId", RecordStore.string(request.session.get("shopId")))) {
            counts.merge(leave.get("status").getAsInt(), 1, Integer::sum);
        }
        JsonArray answer = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject count = new JsonObject();
            count.addProperty("status", e.getKey());
            count.addProperty("count", e.getValue());
            answer.add(count);
        }
        return answer;
    }

    /**
     * An employee's orders of one day ("EmployeeId", "date" = yyyy-MM-dd): each order with its count of goods, and the
     * day's order count and amount (TotalScore, in yuan). No order is rated here, so a row's score is absent.
     */
    public static JsonElement dayOrders(RecordStore store, RecordStore.Request request) {
        String date = request.param("date");
        JsonArray rows = new JsonArray();
        long cents = 0;
        for (JsonObject order : takenOrders(store, request)) {
            if (date != null && date.equals(takenDay(order, request.param("EmployeeId")))) {
                int goods = 0;
                for (JsonElement item : order.getAsJsonArray("items")) {
                    goods += item.getAsJsonObject().get("num").getAsInt();
                }
                JsonObject row = new JsonObject();
                row.add("createTime", order.get("orderTime"));
                row.add("orderNo", order.get("orderNo"));
                row.add("productName", order.getAsJsonArray("items").get(0).getAsJsonObject().get("name"));
                row.addProperty("totalCount", String.valueOf(goods));
                rows.add(row);
                cents += OrderRules.sumCents(order);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("AchievementList", rows);
        answer.addProperty("OrderCount", String.valueOf(rows.size()));
        answer.addProperty("TotalScore", OrderRules.yuan(cents));
        return answer;
    }

    /**
     * An employee's orders of one month ("EmployeeId", "date" = the month's first day): a row per day with orders
     * (monthday MM-dd, its order count), and the month's order count and amount (TotalScore, in yuan).
     */
    public static JsonElement monthOrders(RecordStore store, RecordStore.Request request) {
        String month = request.param("date") == null ? "" : request.param("date").substring(0, 7);
        Map<String, Integer> days = new TreeMap<>();
        long cents = 0;
        int count = 0;
        for (JsonObject order : takenOrders(store, request)) {
            String day = takenDay(order, request.param("EmployeeId"));
            if (day.startsWith(month + "-")) {
                days.merge(day.substring(5), 1, Integer::sum);
                cents += OrderRules.sumCents(order);
                count++;
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("monthday", e.getKey());
            row.addProperty("totalCount", String.valueOf(e.getValue()));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("AchievementMonthList", rows);
        answer.addProperty("OrderCount", String.valueOf(count));
        answer.addProperty("TotalScore", OrderRules.yuan(cents));
        return answer;
    }

    /** The caller's store's orders, not cancelled, dispatched to the employee ("EmployeeId"). */
    private static List<JsonObject> takenOrders(RecordStore store, RecordStore.Request request) {
        String employeeId = String.valueOf(request.param("EmployeeId"));
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject order : store.where("orders", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (!"cancelled".equals(RecordStore.string(order.get("state"))) && takenDay(order, employeeId) != null) {
                taken.add(order);
            }
        }
        return taken;
    }

    /**
     * The day the order was dispatched to the employee: his technician entry's "dispatchedAt" ("" for a dispatch that
     * keeps no time, which no day counts); null if he is not on the order.
     */
    private static String takenDay(JsonObject order, String employeeId) {
        if (!order.has("technicians")) {
            return null;
        }
        for (JsonElement t : order.getAsJsonArray("technicians")) {
            JsonObject tech = t.getAsJsonObject();
            if (RecordStore.string(tech.get("employeeId")).equals(employeeId)) {
                return tech.has("dispatchedAt") ? RecordStore.string(tech.get("dispatchedAt")).substring(0, 10) : "";
            }
        }
        return null;
    }
}
