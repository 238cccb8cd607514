/*
 * Part of the backend stand-in (see BackendServer): the employee part's driving licence requests. A licence photo is
 * read from the uploaded picture's record: no recognition engine runs here, so a picture is read only when it is one
 * of the stored licence photos (licencePhotos, each naming its file among the stored files and what it shows), found
 * by the upload's md5; any other picture reads nothing. Saving keeps the licence and marks the employee as holding one,
 * so the dispatch of a service with a road test lets him be its main technician. An employee's order summary (接单统计)
 * counts the store's orders dispatched to him (their technicians), by day and by month.
 * <p>
 * A new phone number is confirmed by the code sent to it. The avatar's face check has no face engine either: it reads
 * the picture the camera gave (the upload's bytes) and finds the stored face photo it shows (facePhotos, by a coarse
 * picture of each, so that a photo cropped or compressed again is still found); what that record says of the face is the
 * answer, its brightness measured from the picture. My performance's figures (settings, product awards, the customers'
 * ratings of his orders, a month's overview) are computed from his records; brand points are read by owner and period;
 * the Q&amp;A lists a technician's answers, counts and votes from the replies, and hands out stored pictures at the
 * app's host.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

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

    // ---------------------------------------------------------------- phone

    /**
     * Sends the code that confirms an employee's new mobile ("mobile"): the number must be a mobile number no employee
     * holds yet; the code is kept for it as for a new employee's (ShopRules#sendAddEmployeeSms).
     */
    public static JsonElement sendPhoneCode(RecordStore store, RecordStore.Request request) {
        String mobile = request.param("mobile") == null ? "" : request.param("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new RecordStore.Refused("手机号码不正确");
        }
        if (!store.where("employees", "phoneNo", mobile).isEmpty()) {
            throw new RecordStore.Refused("该手机号已被其他员工使用");
        }
        return ShopRules.sendAddEmployeeSms(store, request);
    }

    /**
     * Changes a technician of the caller's store ("pkid" = his techId): the fields the detail page edits, and a new
     * mobile ("phoneNo") only with the code sent to it ("smsCode"), which is used once.
     */
    public static JsonElement updateTech(RecordStore store, RecordStore.Request request) {
        JsonObject employee = null;
        for (JsonObject e : store.where("employees", "techId", request.param("pkid"))) {
            if (RecordStore.string(e.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                employee = e;
            }
        }
        if (employee == null) {
            throw new RecordStore.Refused("技师不存在");
        }
        synchronized (store) {
            String phone = request.param("phoneNo");
            if (phone != null) {
                JsonObject sent = store.findOne("sentSmsCodes", "mobile", phone);
                if (sent == null || !RecordStore.string(sent.get("code")).equals(request.param("smsCode"))) {
                    throw new RecordStore.Refused("验证码错误");
                }
                for (JsonObject other : store.where("employees", "phoneNo", phone)) {
                    if (other != employee) {
                        throw new RecordStore.Refused("该手机号已被其他员工使用");
                    }
                }
                store.collection("sentSmsCodes").remove(sent);
                employee.addProperty("phoneNo", phone);
            }
            for (String field : new String[]{"name", "homePlace", "weChatNo", "qq", "avatar", "contactPerson", "contactTel"}) {
                if (request.params.has(field)) {
                    employee.add(field, request.params.get(field).deepCopy());
                }
            }
        }
        return new JsonPrimitive("success");
    }

    // ---------------------------------------------------------------- avatar: face check and moderation

    static final String FACE_CONFIGS = "faceConfigs";
    static final String FACE_PHOTOS = "facePhotos";
    static final String FACE_READS = "faceReads";

    /** The face check's settings of a kind ("configType": 0 the standard avatar, 1 an identity check; 0 when absent). */
    public static JsonElement faceConfig(RecordStore store, RecordStore.Request request) {
        String type = request.param("configType") == null ? "0" : request.param("configType");
        JsonObject config = store.findOne(FACE_CONFIGS, "configType", type);
        if (config == null) {
            throw new RecordStore.Refused("人脸检测配置不存在");
        }
        JsonObject answer = config.deepCopy();
        answer.remove("background");
        answer.addProperty("previewAvatar", hosted(RecordStore.string(config.get("previewAvatar"))));
        return answer;
    }

    /**
     * Finds the face in an uploaded picture ("imagePath", its address): the picture is read and compared with the stored
     * face photos; the one it shows gives the face's place (scaled to the picture), its attributes and quality, the
     * brightness measured inside the face. A picture that shows none is refused with the check's words. The read is kept
     * with the picture's address.
     */
    public static JsonElement detectFace(RecordStore store, RecordStore.Request request) {
        String path = request.param("imagePath");
        BufferedImage picture = uploadedPicture(store, path);
        JsonObject shown = null;
        double best = Double.MAX_VALUE;
        for (JsonObject photo : store.collection(FACE_PHOTOS)) {
            double distance = distance(signature(picture), signature(storedPicture(photo)));
            if (distance < FACE_MATCH && distance < best) {
                best = distance;
                shown = photo;
            }
        }
        JsonObject read = new JsonObject();
        read.addProperty("imagePath", path);
        read.add("by", request.session.get("employeeId"));
        read.add("employeeId", shown == null ? JsonNull.INSTANCE : shown.get("employeeId"));
        read.addProperty("read", shown != null);
        store.insert(FACE_READS, read, "id");
        if (shown == null) {
            throw new RecordStore.Refused("未检测到人脸，请重新拍摄");
        }
        BufferedImage stored = storedPicture(shown);
        double scale = (double) picture.getWidth() / stored.getWidth();
        JsonObject box = shown.getAsJsonObject("face");
        int x = (int) Math.round(box.get("x").getAsInt() * scale);
        int y = (int) Math.round(box.get("y").getAsInt() * scale);
        int w = (int) Math.round(box.get("width").getAsInt() * scale);
        int h = (int) Math.round(box.get("height").getAsInt() * scale);
        JsonObject attributes = new JsonObject();
        for (String key : new String[]{"eyeOpen", "mask", "hat"}) {
            attributes.add(key, shown.get(key));
        }
        JsonObject quality = new JsonObject();
        quality.addProperty("brightness", brightness(picture, x, y, w, h));
        quality.add("score", shown.get("score"));
        quality.add("sharpness", shown.get("sharpness"));
        JsonObject face = new JsonObject();
        face.addProperty("x", x);
        face.addProperty("y", y);
        face.addProperty("width", w);
        face.addProperty("height", h);
        face.add("faceAttributesInfo", attributes);
        face.add("faceQualityInfo", quality);
        JsonArray faces = new JsonArray();
        faces.add(face);
        JsonObject answer = new JsonObject();
        answer.add("faceInfos", faces);
        answer.addProperty("imageWidth", picture.getWidth());
        answer.addProperty("imageHeight", picture.getHeight());
        return answer;
    }

    /**
     * Moderates an employee's avatar photo ("imagePath", "techId" of the caller's store): the face check must have
     * found his own face in it. The answer is the photo on the standard ground (the stored background).
     */
    public static JsonElement moderateAvatar(RecordStore store, RecordStore.Request request) {
        JsonObject employee = storeTechnician(store, request, request.param("techId"));
        checkFaceOf(store, request.param("imagePath"), employee);
        return moderation(store, employee, request.param("imagePath"));
    }

    /**
     * Moderates the photo of a person being added ("imagePath", "idCardImagePath"): his ID card photo is uploaded and the
     * face check found a face in the photo.
     */
    public static JsonElement moderateNewEmployeeAvatar(RecordStore store, RecordStore.Request request) {
        if (!uploaded(store, request.param("idCardImagePath"))) {
            throw new RecordStore.Refused("请先拍摄身份证照片");
        }
        checkFaceOf(store, request.param("imagePath"), null);
        return moderation(store, null, request.param("imagePath"));
    }

    /**
     * Saves a technician's avatar ("techId", "avatarImagePath" the composed photo, "faceImagePath" the checked one): the
     * composed photo is uploaded and the face check found his face in the other.
     */
    public static JsonElement saveAvatar(RecordStore store, RecordStore.Request request) {
        JsonObject employee = storeTechnician(store, request, request.param("techId"));
        checkFaceOf(store, request.param("faceImagePath"), employee);
        if (!uploaded(store, request.param("avatarImagePath"))) {
            throw new RecordStore.Refused("头像未上传成功，请重新拍摄");
        }
        synchronized (store) {
            employee.addProperty("avatar", request.param("avatarImagePath"));
            employee.addProperty("faceImagePath", request.param("faceImagePath"));
        }
        return new JsonPrimitive("success");
    }

    private static JsonObject moderation(RecordStore store, JsonObject employee, String imagePath) {
        JsonObject config = store.findOne(FACE_CONFIGS, "configType", "0");
        JsonObject answer = new JsonObject();
        // an employee on record without an ID number is asked for his ID card first
        answer.addProperty("needIdCard", employee != null && RecordStore.string(employee.get("idNumber")).isEmpty());
        answer.addProperty("backGroundImage", hosted(RecordStore.string(config.get("background"))));
        answer.addProperty("resultImage", imagePath);
        return answer;
    }

    /** The face check's read of the picture found a face (the employee's own, when one is named). */
    private static void checkFaceOf(RecordStore store, String imagePath, JsonObject employee) {
        JsonObject found = null;
        for (JsonObject read : store.where(FACE_READS, "imagePath", imagePath)) {
            found = read;
        }
        if (found == null || !found.get("read").getAsBoolean()) {
            throw new RecordStore.Refused("请先完成人脸检测");
        }
        if (employee != null && !RecordStore.string(found.get("employeeId")).equals(RecordStore.string(employee.get("employeeId")))) {
            throw new RecordStore.Refused("照片与员工本人不符，请本人重新拍摄");
        }
    }

    private static JsonObject storeTechnician(RecordStore store, RecordStore.Request request, String techId) {
        for (JsonObject e : store.where("employees", "techId", techId)) {
            if (RecordStore.string(e.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                return e;
            }
        }
        throw new RecordStore.Refused("技师不存在");
    }

    private static boolean uploaded(RecordStore store, String url) {
        JsonObject upload = url == null ? null : store.findOne(WebRules.UPLOADS, "url", url);
        return upload != null && "done".equals(RecordStore.string(upload.get("state")));
    }

    /** The picture uploaded at the address, as the storage kept its bytes. */
    private static BufferedImage uploadedPicture(RecordStore store, String url) {
        JsonObject upload = url == null ? null : store.findOne(WebRules.UPLOADS, "url", url);
        if (upload == null || !"done".equals(RecordStore.string(upload.get("state")))) {
            throw new RecordStore.Refused("照片未上传成功，请重新拍摄");
        }
        try {
            BufferedImage picture = upload.has("bytes")
                    ? ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(upload.get("bytes").getAsString()))) : null;
            if (picture == null) {
                throw new RecordStore.Refused("未检测到人脸，请重新拍摄");
            }
            return picture;
        } catch (IOException | IllegalArgumentException e) {
            throw new RecordStore.Refused("未检测到人脸，请重新拍摄");
        }
    }

    private static BufferedImage storedPicture(JsonObject photo) {
        try {
            return ImageIO.read(Files.newInputStream(WebRules.FILES.resolve(RecordStore.string(photo.get("file")).substring("/files/".length()))));
        } catch (IOException e) {
            throw new RecordStore.Refused("人脸照片不存在");
        }
    }

    /** How far two coarse pictures lie apart: the mean difference of their cells' colours (0 to 255). */
    private static final double FACE_MATCH = 16;

    /** The picture as 8 x 8 cells, each its mean red, green and blue. */
    private static double[] signature(BufferedImage picture) {
        double[] cells = new double[8 * 8 * 3];
        int[] counts = new int[8 * 8];
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int cell = (y * 8 / picture.getHeight()) * 8 + x * 8 / picture.getWidth();
                int rgb = picture.getRGB(x, y);
                cells[cell * 3] += (rgb >> 16) & 0xFF;
                cells[cell * 3 + 1] += (rgb >> 8) & 0xFF;
                cells[cell * 3 + 2] += rgb & 0xFF;
                counts[cell]++;
            }
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i] /= Math.max(1, counts[i / 3]);
        }
        return cells;
    }

    private static double distance(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }

    /** The mean luma (0 to 255) inside the box. */
    private static int brightness(BufferedImage picture, int x, int y, int w, int h) {
        double sum = 0;
        int count = 0;
        for (int j = Math.max(0, y); j < Math.min(picture.getHeight(), y + h); j++) {
            for (int i = Math.max(0, x); i < Math.min(picture.getWidth(), x + w); i++) {
                int rgb = picture.getRGB(i, j);
                sum += 0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF);
                count++;
            }
        }
        return count == 0 ? 0 : (int) Math.round(sum / count);
    }

    /** A stored file's path (/files/…) as the app reaches this server; any other address as it is. */
    static String hosted(String picture) {
        return picture.startsWith("/files/") ? WebRules.storageHost() + picture : picture;
    }

    // ---------------------------------------------------------------- my performance

    /** An employee's commissions ("commissions") of a month (yyyy-MM); a record without a date is today's. */
    private static List<JsonObject> commissionsOf(RecordStore store, String employeeId, String month) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.where("commissions", "employeeId", employeeId)) {
            String day = c.has("date") ? RecordStore.string(c.get("date")) : LocalDate.now().toString();
            if (month != null && day.startsWith(month)) {
                found.add(c);
            }
        }
        return found;
    }

    private static BigDecimal amount(JsonElement value) {
        try {
            return new BigDecimal(RecordStore.string(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An employee's product awards of a month ("employeeId", "date" = yyyy-MM) and their sum. */
    public static JsonElement productAwards(RecordStore store, RecordStore.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject award : awardsOf(store, request.param("employeeId"), request.param("date"))) {
            JsonObject row = award.deepCopy();
            row.remove("employeeId");
            row.remove("date");
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("performanceProductAwardList", list);
        answer.addProperty("sumAward", money(awardSum(store, request.param("employeeId"), request.param("date"))));
        return answer;
    }

    /** An employee's product awards of a month; an award without a date is today's, as a commission is. */
    private static List<JsonObject> awardsOf(RecordStore store, String employeeId, String month) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject award : store.where("productAwards", "employeeId", employeeId)) {
            String day = award.has("date") ? RecordStore.string(award.get("date")) : LocalDate.now().toString();
            if (month != null && day.startsWith(month)) {
                found.add(award);
            }
        }
        return found;
    }

    static BigDecimal awardSum(RecordStore store, String employeeId, String month) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject award : awardsOf(store, employeeId, month)) {
            sum = sum.add(amount(award.get("productAwardAmt")));
        }
        return sum;
    }

    /**
     * The customers' ratings of an employee's orders of a month: the store's comments (shopComments) on the orders he was
     * paid a commission for that month.
     */
    private static List<JsonObject> ratingsOf(RecordStore store, String employeeId, String month) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : commissionsOf(store, employeeId, month)) {
            found.addAll(store.where("shopComments", "CommentOrderId", RecordStore.string(c.get("orderNo"))));
        }
        return found;
    }

    private static JsonObject configOf(RecordStore store, String employeeId) {
        JsonObject config = store.findOne("performanceConfigs", "employeeId", employeeId);
        if (config == null) {
            throw new RecordStore.Refused("绩效配置未开启");
        }
        return config;
    }

    /**
     * The month's good ratings of an employee ("employeeId", "date" = yyyy-MM): 4 or 5 stars are good, 1 or 2 bad;
     * each good one earns the configured award, each bad one the deduction; the rate is the good ones among the orders he
     * worked on that month.
     */
    public static JsonElement commentRate(RecordStore store, RecordStore.Request request) {
        return rating(store, request.param("employeeId"), request.param("date"));
    }

    static JsonObject rating(RecordStore store, String employeeId, String month) {
        JsonObject config = configOf(store, employeeId);
        int good = 0;
        int bad = 0;
        for (JsonObject comment : ratingsOf(store, employeeId, month)) {
            double rate = comment.get("CommentRate").getAsDouble();
            good += rate >= 4 ? 1 : 0;
            bad += rate <= 2 ? 1 : 0;
        }
        int orders = commissionsOf(store, employeeId, month).size();
        BigDecimal award = amount(config.get("favorableAward")).multiply(BigDecimal.valueOf(good));
        BigDecimal deduction = amount(config.get("badDeduction")).multiply(BigDecimal.valueOf(bad));
        JsonObject answer = new JsonObject();
        answer.addProperty("userNewOrderCount", false);
        answer.addProperty("installOrderCount", String.valueOf(orders));
        answer.addProperty("favorableCount", String.valueOf(good));
        answer.addProperty("favorableRate", orders == 0 ? "0.00%"
                : money(BigDecimal.valueOf(good * 100L).divide(BigDecimal.valueOf(orders), 2, RoundingMode.HALF_UP)) + "%");
        answer.addProperty("favorableAward", money(award));
        answer.addProperty("noFavorableDeduction", money(deduction));
        answer.addProperty("favorableSum", money(award.subtract(deduction)));
        return answer;
    }

    /** The month's ratings of an employee's orders by stars, 5 to 1, beside the month before's. */
    public static JsonElement comments(RecordStore store, RecordStore.Request request) {
        String month = request.param("date");
        String previous = month == null ? null : LocalDate.parse(month + "-01").minusMonths(1).toString().substring(0, 7);
        JsonArray rows = new JsonArray();
        for (int stars = 5; stars >= 1; stars--) {
            JsonObject row = new JsonObject();
            row.addProperty("score", stars + "星");
            row.addProperty("commentCount", String.valueOf(countStars(ratingsOf(store, request.param("employeeId"), month), stars)));
            row.addProperty("previousComment", String.valueOf(countStars(ratingsOf(store, request.param("employeeId"), previous), stars)));
            rows.add(row);
        }
        return rows;
    }

    private static int countStars(List<JsonObject> ratings, int stars) {
        int count = 0;
        for (JsonObject comment : ratings) {
            count += (int) Math.round(comment.get("CommentRate").getAsDouble()) == stars ? 1 : 0;
        }
        return count;
    }

    /**
     * A month's performance of an employee ("employeeId", "date" = yyyy-MM): his base salary (as his settings give it,
     * with or without responsibility), his commissions, product awards and ratings' awards, and their total.
     */
    public static JsonElement performanceDetail(RecordStore store, RecordStore.Request request) {
        String employeeId = request.param("employeeId");
        String month = request.param("date");
        JsonObject config = configOf(store, employeeId);
        JsonObject employee = store.findOne("employees", "employeeId", employeeId);
        BigDecimal service = BigDecimal.ZERO;
        BigDecimal product = BigDecimal.ZERO;
        for (JsonObject c : commissionsOf(store, employeeId, month)) {
            service = service.add(amount(c.get("serviceCommission")));
            product = product.add(amount(c.get("productCommission")));
        }
        BigDecimal awards = awardSum(store, employeeId, month);
        BigDecimal evaluation = amount(rating(store, employeeId, month).get("favorableSum"));
        BigDecimal salary = amount(config.get("salary"));
        JsonObject answer = new JsonObject();
        answer.addProperty("responsible", employee != null && employee.has("responsible") && employee.get("responsible").getAsBoolean());
        answer.addProperty("salary", money(salary));
        answer.addProperty("serviceCommission", money(service));
        answer.addProperty("productCommission", money(product));
        answer.addProperty("performanceProductAward", money(awards));
        answer.addProperty("orderEvaluate", money(evaluation));
        answer.addProperty("groupLeaderCon", false);
        answer.addProperty("leaderPerformance", money(BigDecimal.ZERO));
        answer.addProperty("perDetailSum", money(salary.add(service).add(product).add(awards).add(evaluation)));
        return answer;
    }

    // ---------------------------------------------------------------- brand points

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    /** The store a point record's owner belongs to: a store's own, or its technician's (employees by techId). */
    private static String storeOf(RecordStore store, JsonObject record) {
        if ("Shop".equals(RecordStore.string(record.get("ownType")))) {
            return RecordStore.string(record.get("ownerId"));
        }
        JsonObject tech = store.findOne("employees", "techId", RecordStore.string(record.get("ownerId")));
        return tech == null ? "" : RecordStore.string(tech.get("shopId"));
    }

    /** A point record's time: its pointTime, else (a seeded record) 10:00 of today, as the records without a date are. */
    private static long pointTime(JsonObject record) {
        if (!record.has("pointTime")) {
            long time = LocalDate.now().atTime(10, 0).atZone(CHINA).toInstant().toEpochMilli();
            record.addProperty("pointTime", time);
            record.addProperty("createdTime", time);
        }
        return record.get("pointTime").getAsLong();
    }

    /** A brand's point records in the period ("startDate", "endDate", yyyy-MM-dd, the days in China's time). */
    private static List<JsonObject> pointsIn(RecordStore store, RecordStore.Request request, String brandParam) {
        String start = request.param("startDate");
        String end = request.param("endDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where("pointRecords", "brandId", request.param(brandParam))) {
            String day = Instant.ofEpochMilli(pointTime(record)).atZone(CHINA).toLocalDate().toString();
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * An owner's point records of a brand in a month ("brandId", "ownType", "ownerId", "startDate", "endDate"), latest
     * first: a technician's own, or a store's (its own and its technicians').
     */
    public static JsonElement pointDetails(RecordStore store, RecordStore.Request request) {
        String ownType = request.param("ownType");
        String owner = request.param("ownerId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : pointsIn(store, request, "brandId")) {
            boolean mine = "Shop".equals(ownType) ? storeOf(store, record).equals(owner)
                    : RecordStore.string(record.get("ownType")).equals(ownType) && RecordStore.string(record.get("ownerId")).equals(owner);
            if (mine) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("pkid").getAsLong(), a.get("pkid").getAsLong()));
        return RecordStore.toArray(found);
    }

    /**
     * A brand's ranking in a period ("brandID", "ownType" Tech or Shop, "startDate", "endDate", "pageNum", "pageSize"):
     * the technicians, or the stores (with their technicians' points), by the sum of their points' changes, most first.
     */
    public static JsonElement pointRankings(RecordStore store, RecordStore.Request request) {
        boolean shops = "Shop".equals(request.param("ownType"));
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonObject record : pointsIn(store, request, "brandID")) {
            String owner;
            if (shops) {
                owner = storeOf(store, record);
            } else if ("Tech".equals(RecordStore.string(record.get("ownType")))) {
                owner = RecordStore.string(record.get("ownerId"));
            } else {
                continue;
            }
            sums.merge(owner, (int) Double.parseDouble(RecordStore.string(record.get("adjustment"))), Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        int size = parseInt(request.param("pageSize"), 20);
        int from = Math.max(0, (parseInt(request.param("pageNum"), 1) - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(ranked.size(), from + size); i++) {
            String owner = ranked.get(i).getKey();
            JsonObject tech = shops ? null : store.findOne("employees", "techId", owner);
            JsonObject shop = store.findOne("shopBasics", "shopId", shops ? owner : tech == null ? "" : RecordStore.string(tech.get("shopId")));
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("adjustmentSum", ranked.get(i).getValue());
            row.addProperty("brandID", parseInt(request.param("brandID"), 0));
            row.addProperty("ownerID", parseInt(owner, 0));
            row.addProperty("ownType", shops ? "Shop" : "Tech");
            row.add("shopName", shop == null ? JsonNull.INSTANCE : shop.get("SimpleName"));
            row.add("ownerName", shops ? row.get("shopName") : tech == null ? JsonNull.INSTANCE : tech.get("name"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", ranked.size());
        answer.add("list", list);
        return answer;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- technician Q&A

    /** An owner's question as the app shows it: its pictures at the app's host, its answers counted from the replies. */
    private static JsonObject topicShown(RecordStore store, JsonObject topic) {
        JsonObject shown = topic.deepCopy();
        if (shown.has("imageUrls")) {
            for (JsonElement image : shown.getAsJsonArray("imageUrls")) {
                image.getAsJsonObject().addProperty("url", hosted(RecordStore.string(image.getAsJsonObject().get("url"))));
            }
        }
        if (shown.has("bodyOriginal")) {
            for (JsonElement part : shown.getAsJsonArray("bodyOriginal")) {
                if ("image".equals(RecordStore.string(part.getAsJsonObject().get("type")))) {
                    part.getAsJsonObject().addProperty("content", hosted(RecordStore.string(part.getAsJsonObject().get("content"))));
                }
            }
        }
        shown.addProperty("replyCount", store.where("helpReplies", "topic_id", RecordStore.string(topic.get("id"))).size());
        return shown;
    }

    /** The owners' questions, a page ("page", "pageSize") at a time. */
    public static JsonElement topics(RecordStore store, RecordStore.Request request) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject topic : store.collection("helpTopics")) {
            shown.add(topicShown(store, topic));
        }
        return page(shown, request);
    }

    /** One question ("id"). */
    public static JsonElement topic(RecordStore store, RecordStore.Request request) {
        JsonObject topic = store.findOne("helpTopics", "id", request.param("id"));
        if (topic == null) {
            throw new RecordStore.Refused("求助不存在");
        }
        return topicShown(store, topic);
    }

    /** A question's answers ("topicId"), latest first, each saying whether the caller voted for it. */
    public static JsonElement topicReplies(RecordStore store, RecordStore.Request request) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject reply : store.where("helpReplies", "topic_id", request.param("topicId"))) {
            JsonObject row = reply.deepCopy();
            row.addProperty("voted", voted(reply, request) ? 1 : 0);
            row.remove("voters");
            row.add("image_urls", hostedList(reply.get("image_urls")));
            shown.add(row);
        }
        shown.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return page(shown, request);
    }

    private static JsonArray hostedList(JsonElement urls) {
        JsonArray hosted = new JsonArray();
        if (urls != null && urls.isJsonArray()) {
            for (JsonElement url : urls.getAsJsonArray()) {
                hosted.add(hosted(RecordStore.string(url)));
            }
        }
        return hosted;
    }

    private static boolean voted(JsonObject reply, RecordStore.Request request) {
        return reply.has("voters") && reply.getAsJsonArray("voters").contains(request.session.get("employeeId"));
    }

    /** The caller's vote for an answer ("replyId"): once a person. */
    public static JsonElement voteReply(RecordStore store, RecordStore.Request request) {
        JsonObject reply = store.findOne("helpReplies", "id", request.param("replyId"));
        if (reply == null) {
            throw new RecordStore.Refused("回答不存在");
        }
        synchronized (store) {
            if (voted(reply, request)) {
                throw new RecordStore.Refused("您已赞啦~");
            }
            if (!reply.has("voters")) {
                reply.add("voters", new JsonArray());
            }
            reply.getAsJsonArray("voters").add(request.session.get("employeeId"));
            reply.addProperty("vote_count", reply.get("vote_count").getAsLong() + 1);
        }
        return new JsonPrimitive(true);
    }

    /** The caller's answers ("page", "pageSize"), latest first, with their questions. */
    public static JsonElement myAnswers(RecordStore store, RecordStore.Request request) {
        return page(answersOf(store, request, false), request);
    }

    /** The caller's answers that the owner chose as the best. */
    public static JsonElement myBestAnswers(RecordStore store, RecordStore.Request request) {
        return page(answersOf(store, request, true), request);
    }

    private static List<JsonObject> answersOf(RecordStore store, RecordStore.Request request, boolean bestOnly) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject reply : store.where("helpReplies", "employeeId", RecordStore.string(request.session.get("employeeId")))) {
            if (bestOnly && !(reply.has("best") && reply.get("best").getAsBoolean())) {
                continue;
            }
            JsonObject topic = store.findOne("helpTopics", "id", RecordStore.string(reply.get("topic_id")));
            JsonObject answer = new JsonObject();
            answer.add("id", reply.get("id"));
            answer.add("topicId", reply.get("topic_id"));
            answer.add("topic_title", topic == null ? JsonNull.INSTANCE : topic.get("title"));
            answer.add("carSeriesName", topic == null ? JsonNull.INSTANCE : topic.get("categoryName"));
            answer.add("content", reply.get("body_original"));
            answer.add("time", reply.get("created_at_format"));
            answer.add("timeFormat", reply.get("created_at_format"));
            answer.add("user", reply.get("user"));
            answers.add(answer);
        }
        answers.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return answers;
    }

    /** The caller's technician profile (none for a user without one), his answers and best answers counted from the replies. */
    public static JsonElement techInfo(RecordStore store, RecordStore.Request request) {
        JsonObject profile = store.findOne("techProfiles", "employeeId", RecordStore.string(request.session.get("employeeId")));
        if (profile == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject answer = profile.deepCopy();
        answer.addProperty("avatar", hosted(RecordStore.string(profile.get("avatar"))));
        answer.addProperty("reply_count", String.valueOf(answersOf(store, request, false).size()));
        answer.addProperty("best_answer_count", String.valueOf(answersOf(store, request, true).size()));
        return answer;
    }

    /**
     * The brands a technician is good at ("techUserId" his profile's user, "id" the brands' ids, three at most), from
     * the brands the Q&amp;A knows (helpCarBrands).
     */
    public static JsonElement saveGoodBrands(RecordStore store, RecordStore.Request request) {
        JsonObject profile = store.findOne("techProfiles", "user_id", request.param("techUserId"));
        if (profile == null || !RecordStore.string(profile.get("employeeId")).equals(RecordStore.string(request.session.get("employeeId")))) {
            throw new RecordStore.Refused("技师信息不存在");
        }
        JsonArray ids = request.params.has("id") && request.params.get("id").isJsonArray() ? request.params.getAsJsonArray("id") : new JsonArray();
        if (ids.size() > 3) {
            throw new RecordStore.Refused("最多只能选择三个品牌！");
        }
        JsonArray brands = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject brand = store.findOne("helpCarBrands", "id", RecordStore.string(id));
            if (brand == null) {
                throw new RecordStore.Refused("品牌不存在");
            }
            JsonObject good = new JsonObject();
            good.add("id", brand.get("id"));
            good.add("name", brand.get("name"));
            brands.add(good);
        }
        synchronized (store) {
            profile.add("techGoodBrands", brands);
        }
        return new JsonPrimitive(true);
    }

    private static JsonObject page(List<JsonObject> all, RecordStore.Request request) {
        int size = parseInt(request.param("pageSize"), 10);
        int from = Math.max(0, (parseInt(request.param("page"), 1) - 1) * size);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            data.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("totalCount", all.size());
        return answer;
    }
}
