/*
 * Part of the backend stand-in (see BackendServer): the rules of the live-training, customer-service chat,
 * used-car evaluation and identity-certification part that need code: a face verification order opened and
 * its result kept against the user's certification; the chat history of the caller's IM account from the
 * messages the IM stand-in keeps; the room's activities with their posters among the stored files.
 */
package backendstub.rules;

import backendstub.RecordStore;
import backendstub.im.TigerTalkServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

public final class LiveRules {

    private LiveRules() {
    }

    /**
     * The messages between the caller's IM account and the agent (serviceImUsername), newest first, a page of
     * pageSize before lastHXMsgId when it is given.
     */
    public static JsonElement chatHistory(RecordStore store, RecordStore.Request request) {
        JsonObject account = store.findOne("imAccounts", "userId", RecordStore.string(request.session.get("userId")));
        if (account == null) {
            throw new RecordStore.Refused("客服账号未开通");
        }
        TigerTalkServer im = TigerTalkServer.running();
        if (im == null || isEmpty(request.param("serviceImUsername"))) {
            return new JsonArray();
        }
        int pageSize = isEmpty(request.param("pageSize")) ? 10 : Integer.parseInt(request.param("pageSize"));
        return im.history(account.get("imUsername").getAsString(), request.param("serviceImUsername"),
                request.param("lastHXMsgId"), pageSize);
    }

    /** The chat's input tips of the newest version kept, with the address of their file among the stored files. */
    public static JsonElement inputTipsVersion(RecordStore store, RecordStore.Request request) {
        JsonObject newest = null;
        for (JsonObject tips : store.collection("kefuInputTips")) {
            if (newest == null || RecordStore.string(tips.get("version")).compareTo(RecordStore.string(newest.get("version"))) > 0) {
                newest = tips;
            }
        }
        if (newest == null) {
            throw new RecordStore.Refused("暂无输入提示");
        }
        JsonObject answer = new JsonObject();
        answer.add("version", newest.get("version"));
        answer.addProperty("filePath", WebRules.packageHost() + "/" + RecordStore.string(newest.get("file")));
        return answer;
    }

    /** The room's activities, each poster and code picture (stored files, kept by their paths) at the address the app reaches this server by. */
    public static JsonElement activityList(RecordStore store, RecordStore.Request request) {
        JsonArray results = new JsonArray();
        for (JsonObject activity : store.where("liveActivities", "roomId", request.param("roomId"))) {
            results.add(withPosterHost(activity));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    /** One activity (its id the path's last segment), its poster and code picture as in activityList. */
    public static JsonElement activityDetail(RecordStore store, RecordStore.Request request) {
        JsonObject activity = store.findOne("liveActivities", "id", request.param("id"));
        if (activity == null) {
            throw new RecordStore.Refused("活动不存在");
        }
        return withPosterHost(activity);
    }

    /** The activity with its poster and its code's picture (stored files, kept by their paths) at the app's host. */
    private static JsonObject withPosterHost(JsonObject activity) {
        JsonObject answer = activity.deepCopy();
        for (String field : new String[]{"distributionImageUrl", "weChatActivityQRCodeUrl"}) {
            String picture = RecordStore.string(answer.get(field));
            if (picture.startsWith("/files/")) {
                answer.addProperty(field, WebRules.storageHost() + picture);
            }
        }
        return answer;
    }

    /**
     * The caller's certification; its ID card picture (a stored file, kept by its path) at the address the app
     * reaches this server by.
     */
    public static JsonElement certificationResult(RecordStore store, RecordStore.Request request) {
        JsonObject certification = store.findOne("certifications", "userId", RecordStore.string(request.session.get("userId")));
        if (certification == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject answer = certification.deepCopy();
        JsonObject privacy = answer.getAsJsonObject("privacyInfo");
        String picture = privacy == null ? "" : RecordStore.string(privacy.get("accessUri"));
        if (picture.startsWith("/files/")) {
            privacy.addProperty("accessUri", WebRules.storageHost() + picture);
        }
        return answer;
    }

    /**
     * Opens a face verification order for the caller's name and ID number, or reopens the one whose verifyNo
     * the app sends back on a retry; answers what the face-check service needs to start.
     */
    public static JsonElement faceVerify(RecordStore store, RecordStore.Request request) {
        String idNumber = request.param("idNumber");
        String name = request.param("name");
        if (isEmpty(idNumber) || isEmpty(name)) {
            throw new RecordStore.Refused("姓名和身份证号不能为空");
        }
        JsonObject certification = store.findOne("certifications", "userId", RecordStore.string(request.session.get("userId")));
        JsonObject privacy = certification == null ? null : certification.getAsJsonObject("privacyInfo");
        if (privacy == null || !idNumber.equals(RecordStore.string(privacy.get("idNumber")))
                || !name.equals(RecordStore.string(privacy.get("name")))) {
            throw new RecordStore.Refused("姓名与身份证号和登记信息不一致");
        }
        JsonObject order = isEmpty(request.param("verifyNo")) ? null
                : store.findOne("faceVerifications", "verifyNo", request.param("verifyNo"));
        if (order == null) {
            order = new JsonObject();
            order.add("userId", request.session.get("userId"));
            order.addProperty("attempts", 0);
            store.insert("faceVerifications", order, "id");
            order.addProperty("verifyNo", "FV" + order.get("id").getAsString());
        }
        synchronized (store) {
            order.addProperty("attempts", order.get("attempts").getAsInt() + 1);
            order.addProperty("orderNo", order.get("verifyNo").getAsString() + "-" + order.get("attempts").getAsString());
            order.addProperty("verifyType", request.param("verifyType"));
            order.addProperty("result", "");
        }
        JsonObject answer = new JsonObject();
        answer.add("verifyNo", order.get("verifyNo"));
        answer.add("orderNo", order.get("orderNo"));
        answer.addProperty("faceId", UUID.randomUUID().toString());
        answer.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
        answer.add("userId", request.session.get("userId"));
        answer.addProperty("appId", "shop-app");
        answer.addProperty("appVersion", "1.0.0");
        answer.addProperty("sign", "");
        answer.addProperty("keyLicence", "");
        return answer;
    }

    /**
     * Keeps the face check's result on its order; a success ends the user's need to verify. Answers whether
     * the certification passed.
     */
    public static JsonElement faceVerifyResult(RecordStore store, RecordStore.Request request) {
        JsonObject order = store.findOne("faceVerifications", "orderNo", request.param("orderNo"));
        if (order == null || !RecordStore.string(order.get("verifyNo")).equals(RecordStore.string(request.params.get("verifyNo")))) {
            throw new RecordStore.Refused("认证单不存在");
        }
        boolean passed = "success".equals(request.param("result"));
        synchronized (store) {
            for (String key : new String[]{"result", "verifyFailReason", "locateFailReason", "hasLocation", "latitude", "longitude"}) {
                order.add(key, request.params.has(key) ? request.params.get(key) : null);
            }
            JsonObject certification = store.findOne("certifications", "userId", RecordStore.string(order.get("userId")));
            if (passed && certification != null) {
                certification.addProperty("needVerified", false);
                certification.addProperty("verifiedStatus", 1);
            }
        }
        return new JsonPrimitive(passed);
    }

    /** A live course as the caller sees it: whether the caller has booked it, with the praises it has had. */
    public static JsonElement courseDetail(RecordStore store, RecordStore.Request request) {
        JsonObject course = store.findOne("liveCourses", "roomId", request.param("roomId"));
        if (course == null) {
            throw new RecordStore.Refused("直播间不存在");
        }
        JsonObject detail = course.deepCopy();
        detail.addProperty("isSubscribe", subscription(store, request, course) != null);
        int praises = 0;
        for (JsonObject praise : store.where("livePraises", "targetId", request.param("roomId"))) {
            praises += RecordStore.string(praise.get("praiseNum")).isEmpty() ? 0 : praise.get("praiseNum").getAsInt();
        }
        detail.addProperty("praiseNum", course.get("praiseNum").getAsInt() + praises);
        if (detail.has("liveTeacherInfoList") && detail.get("liveTeacherInfoList").isJsonArray()) {
            for (JsonElement teacher : detail.getAsJsonArray("liveTeacherInfoList")) {
                JsonObject shown = teacher.getAsJsonObject();
                shown.addProperty("followed", follow(store, request, RecordStore.string(shown.get("id"))) != null);
            }
        }
        return detail;
    }

    /**
     * The caller follows ("status" true) or stops following ("status" false) a teacher of the courses ("id"); the
     * teacher's follower count, wherever a course shows him, moves with it.
     */
    public static JsonElement followTeacher(RecordStore store, RecordStore.Request request) {
        String id = request.param("id");
        java.util.List<JsonObject> shown = new java.util.ArrayList<>();
        for (JsonObject course : store.collection("liveCourses")) {
            for (String key : new String[]{"liveTeacherInfo", "liveTeacherInfoList"}) {
                JsonElement teachers = course.get(key);
                for (JsonElement t : teachers == null ? new JsonArray() : teachers.isJsonArray() ? teachers.getAsJsonArray() : single(teachers)) {
                    if (t.isJsonObject() && !isEmpty(id) && id.equals(RecordStore.string(t.getAsJsonObject().get("id")))) {
                        shown.add(t.getAsJsonObject());
                    }
                }
            }
        }
        if (shown.isEmpty()) {
            throw new RecordStore.Refused("讲师不存在");
        }
        boolean following = "true".equals(request.param("status"));
        synchronized (store) {
            JsonObject kept = follow(store, request, id);
            if (following == (kept != null)) {
                throw new RecordStore.Refused(following ? "您已关注该讲师" : "您未关注该讲师");
            }
            if (following) {
                JsonObject record = new JsonObject();
                record.addProperty("teacherId", id);
                record.add("userId", request.session.get("userId"));
                store.insert("liveTeacherFollows", record, "id");
            } else {
                store.collection("liveTeacherFollows").remove(kept);
            }
            for (JsonObject teacher : shown) {
                int count = RecordStore.string(teacher.get("followCount")).isEmpty() ? 0 : teacher.get("followCount").getAsInt();
                teacher.addProperty("followCount", Math.max(0, count + (following ? 1 : -1)));
            }
        }
        return new JsonPrimitive(following ? "关注成功" : "已取消关注");
    }

    private static JsonObject follow(RecordStore store, RecordStore.Request request, String teacherId) {
        for (JsonObject follow : store.where("liveTeacherFollows", "teacherId", teacherId)) {
            if (RecordStore.string(follow.get("userId")).equals(RecordStore.string(request.session.get("userId")))) {
                return follow;
            }
        }
        return null;
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** Books a course that has not begun for the caller; a course is booked once. */
    public static JsonElement subscribe(RecordStore store, RecordStore.Request request) {
        JsonObject course = store.findOne("liveCourses", "liveCourseId", request.param("id"));
        if (course == null) {
            throw new RecordStore.Refused("课程不存在");
        }
        if (course.get("academyRoomStatus").getAsInt() != 0) {
            throw new RecordStore.Refused("课程已开始，无需预约");
        }
        synchronized (store) {
            if (subscription(store, request, course) != null) {
                throw new RecordStore.Refused("您已预约过该课程");
            }
            JsonObject booking = new JsonObject();
            booking.add("liveCourseId", course.get("liveCourseId"));
            booking.add("userId", request.session.get("userId"));
            store.insert("liveSubscriptions", booking, "id");
            course.addProperty("subscribeCount", course.get("subscribeCount").getAsInt() + 1);
        }
        return new JsonPrimitive("已预约");
    }

    private static JsonObject subscription(RecordStore store, RecordStore.Request request, JsonObject course) {
        for (JsonObject booking : store.where("liveSubscriptions", "liveCourseId", RecordStore.string(course.get("liveCourseId")))) {
            if (RecordStore.string(booking.get("userId")).equals(RecordStore.string(request.session.get("userId")))) {
                return booking;
            }
        }
        return null;
    }

    /**
     * Keeps the results of one check group of a used-car evaluation and marks the group, and its item in the
     * order's report, completed.
     */
    public static JsonElement saveCheckItems(RecordStore store, RecordStore.Request request) {
        String order = request.param("detectOrderId");
        String code = request.param("vehicleCheckCode");
        JsonObject report = store.findOne("secondCarReports", "DetectOrderId", order);
        if (report == null) {
            throw new RecordStore.Refused("检测单不存在");
        }
        synchronized (store) {
            JsonObject group = null;
            for (JsonObject g : store.where("secondCarCheckGroups", "DetectOrderId", order)) {
                if (RecordStore.string(g.get("vehicleCheckCode")).equals(code)) {
                    group = g;
                }
            }
            if (group == null || !request.params.has("checkItem") || !request.params.get("checkItem").isJsonArray()
                    || request.params.getAsJsonArray("checkItem").size() == 0) {
                throw new RecordStore.Refused("请完成检测项目后再保存");
            }
            for (JsonElement sent : request.params.getAsJsonArray("checkItem")) {
                keepMarks(group, sent.getAsJsonObject());
            }
            group.addProperty("completed", true);
            for (JsonElement item : report.getAsJsonArray("checkProjectItems")) {
                if (RecordStore.string(item.getAsJsonObject().get("CheckCode")).equals(code)) {
                    item.getAsJsonObject().addProperty("IsCompleted", true);
                }
            }
        }
        return new JsonPrimitive("保存成功");
    }

    /**
     * Keeps a sent item's marks on the group's item of the same code: the app sends only the points it checked
     * (and only the chosen details of each), the group keeps all its points, each checked or not.
     */
    private static void keepMarks(JsonObject group, JsonObject sent) {
        for (JsonElement e : group.getAsJsonArray("checkItem")) {
            JsonObject item = e.getAsJsonObject();
            if (!RecordStore.string(item.get("itemCode")).equals(RecordStore.string(sent.get("itemCode")))) {
                continue;
            }
            for (String key : sent.keySet()) {
                if (!"checkValue".equals(key)) {
                    item.add(key, sent.get(key).deepCopy());
                }
            }
            for (JsonElement p : item.getAsJsonArray("checkValue")) {
                JsonObject point = p.getAsJsonObject();
                JsonObject chosen = null;
                for (JsonElement c : sent.has("checkValue") ? sent.getAsJsonArray("checkValue") : new JsonArray()) {
                    if (RecordStore.string(c.getAsJsonObject().get("checkPointCode")).equals(RecordStore.string(point.get("checkPointCode")))) {
                        chosen = c.getAsJsonObject();
                    }
                }
                point.addProperty("checked", chosen != null && chosen.has("checked") && chosen.get("checked").getAsBoolean());
                JsonArray details = point.has("checkPointDetail") ? point.getAsJsonArray("checkPointDetail") : new JsonArray();
                for (int i = 0; chosen != null && chosen.has("checkPointDetail") && i < details.size(); i++) {
                    for (JsonElement d : chosen.getAsJsonArray("checkPointDetail")) {
                        if (RecordStore.string(d.getAsJsonObject().get("ExceptionCode"))
                                .equals(RecordStore.string(details.get(i).getAsJsonObject().get("ExceptionCode")))) {
                            details.set(i, d.deepCopy());
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a document photo of an evaluation (base64 content) under one of the order's photo keys; answers the
     * address it is kept under.
     */
    public static JsonElement uploadReportPicture(RecordStore store, RecordStore.Request request) {
        String order = request.param("DetectOrderId");
        String key = request.param("CheckItemCode");
        if (isEmpty(request.param("Content"))) {
            throw new RecordStore.Refused("图片内容为空");
        }
        if (documentItem(store, order, key) == null) {
            throw new RecordStore.Refused("检测单没有这项照片");
        }
        JsonObject picture = new JsonObject();
        picture.addProperty("DetectOrderId", order);
        picture.addProperty("CheckItemCode", key);
        picture.addProperty("size", request.param("Content").length());
        store.insert("secondCarPictures", picture, "id");
        String url = WebRules.storageHost() + "/files/secondcar/" + order + "/" + picture.get("id").getAsString() + ".jpg";
        picture.addProperty("url", url);
        return new JsonPrimitive(url);
    }

    /**
     * Keeps an order's document photos (each photo key to an address the upload gave for that key); every
     * required photo must be there. Marks the photo group of the report completed; answers how many are kept.
     */
    public static JsonElement saveDocumentsPictures(RecordStore store, RecordStore.Request request) {
        String order = request.param("DetectOrderId");
        JsonObject documents = store.findOne("secondCarDocuments", "DetectOrderId", order);
        JsonObject report = store.findOne("secondCarReports", "DetectOrderId", order);
        if (documents == null || report == null) {
            throw new RecordStore.Refused("检测单不存在");
        }
        synchronized (store) {
            int kept = 0;
            for (JsonElement group : documents.getAsJsonArray("documentsPictureItems")) {
                for (JsonElement e : group.getAsJsonObject().getAsJsonArray("documentsPictureItems")) {
                    JsonObject item = e.getAsJsonObject();
                    String url = request.param(RecordStore.string(item.get("urlKey")));
                    boolean uploaded = false;
                    for (JsonObject picture : store.where("secondCarPictures", "url", url)) {
                        uploaded |= RecordStore.string(picture.get("DetectOrderId")).equals(order)
                                && RecordStore.string(picture.get("CheckItemCode")).equals(RecordStore.string(item.get("urlKey")));
                    }
                    if (uploaded) {
                        item.addProperty("url", url);
                        kept++;
                    } else if (item.get("isRequired").getAsBoolean() && isEmpty(RecordStore.string(item.get("url")))) {
                        throw new RecordStore.Refused("请先上传" + RecordStore.string(item.get("itemName")));
                    }
                }
            }
            documents.addProperty("completed", true);
            for (JsonElement item : report.getAsJsonArray("checkProjectItems")) {
                if ("001".equals(RecordStore.string(item.getAsJsonObject().get("CheckCode")))) {
                    item.getAsJsonObject().addProperty("IsCompleted", true);
                }
            }
            return new JsonPrimitive(kept);
        }
    }

    /**
     * Keeps an evaluation's report for the customer ("DetectOrderId", "consumerPublishStatus", "consumerPrice",
     * "consumerDescription") as a draft ("reportStatus" 0) or submitted (1): every check group of the order must be
     * completed, the price a sum of money; a submitted report is not changed again.
     */
    public static JsonElement saveReport(RecordStore store, RecordStore.Request request) {
        JsonObject report = store.findOne("secondCarReports", "DetectOrderId", request.param("DetectOrderId"));
        if (report == null) {
            throw new RecordStore.Refused("检测单不存在");
        }
        for (JsonElement item : report.getAsJsonArray("checkProjectItems")) {
            if (!item.getAsJsonObject().get("IsCompleted").getAsBoolean()) {
                throw new RecordStore.Refused("请先完成所有检测项目后再提交报告！");
            }
        }
        String price = request.param("consumerPrice") == null ? "" : request.param("consumerPrice").trim();
        if (!price.isEmpty() && !price.matches("\\d+(\\.\\d{1,2})?")) {
            throw new RecordStore.Refused("请输入正确的价格");
        }
        boolean submit = "1".equals(request.param("reportStatus"));
        synchronized (store) {
            if (report.get("reportStatus").getAsInt() == 1) {
                throw new RecordStore.Refused("报告已提交，不能修改");
            }
            report.addProperty("consumerPrice", price);
            report.addProperty("consumerDescription", request.param("consumerDescription") == null ? "" : request.param("consumerDescription"));
            report.addProperty("consumerPublishStatus", "1".equals(request.param("consumerPublishStatus")) ? 1 : 0);
            report.addProperty("reportStatus", submit ? 1 : 0);
        }
        return new JsonPrimitive(submit ? "提交报告成功" : "报告已暂存");
    }

    /**
     * Reads a photographed vehicle licence ("base64ImgString"): no recognition engine runs here, so a picture is read
     * only when it shows one of the stored licence photos (vehicleLicencePhotos, each naming its file among the stored
     * files and what the licence says); any other picture reads nothing. The app decodes and re-encodes the camera's
     * picture, so the photo is matched by what it shows, not by its bytes.
     */
    public static JsonElement readVehicleLicence(RecordStore store, RecordStore.Request request) {
        java.awt.image.BufferedImage photo = picture(request.param("base64ImgString"));
        if (photo == null) {
            throw new RecordStore.Refused("图片内容为空");
        }
        for (JsonObject licence : store.collection("vehicleLicencePhotos")) {
            String file = RecordStore.string(licence.get("file")).substring("/files/".length());
            try {
                if (samePicture(photo, javax.imageio.ImageIO.read(WebRules.FILES.resolve(file).toFile()))) {
                    JsonObject read = licence.deepCopy();
                    read.remove("file");
                    return read;
                }
            } catch (java.io.IOException e) {
                throw new RecordStore.Refused("行驶证照片不存在: " + file);
            }
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    /**
     * Takes one photo of an evaluation ("DetectOrderId", "CheckItemCode", base64 "Content"), the scanned licence among
     * them; answers the address it is kept under.
     */
    public static JsonElement uploadSinglePicture(RecordStore store, RecordStore.Request request) {
        String order = request.param("DetectOrderId");
        if (store.findOne("secondCarReports", "DetectOrderId", order) == null) {
            throw new RecordStore.Refused("检测单不存在");
        }
        if (picture(request.param("Content")) == null) {
            throw new RecordStore.Refused("图片内容为空");
        }
        JsonObject picture = new JsonObject();
        picture.addProperty("DetectOrderId", order);
        picture.addProperty("CheckItemCode", request.param("CheckItemCode"));
        picture.addProperty("size", request.param("Content").length());
        store.insert("secondCarPictures", picture, "id");
        String url = WebRules.storageHost() + "/files/secondcar/" + order + "/" + picture.get("id").getAsString() + ".jpg";
        picture.addProperty("url", url);
        return new JsonPrimitive(url);
    }

    /**
     * Keeps the car an evaluation's licence shows ("detectOrderId", "carNo", "vinCode", "engineNo", "registeredDate")
     * with the licence photo uploaded for that order ("imageUrl"); the report then names the car.
     */
    public static JsonElement confirmVehicleLicence(RecordStore store, RecordStore.Request request) {
        String order = request.param("detectOrderId");
        JsonObject report = store.findOne("secondCarReports", "DetectOrderId", order);
        if (report == null) {
            throw new RecordStore.Refused("检测单不存在");
        }
        boolean uploaded = false;
        for (JsonObject picture : store.where("secondCarPictures", "url", request.param("imageUrl"))) {
            uploaded |= RecordStore.string(picture.get("DetectOrderId")).equals(order)
                    && "DrivingLicense".equals(RecordStore.string(picture.get("CheckItemCode")));
        }
        if (!uploaded) {
            throw new RecordStore.Refused("获取数据有误，请退出重试");
        }
        String vin = String.valueOf(request.param("vinCode")).trim();
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            throw new RecordStore.Refused("VIN码格式有误！");
        }
        synchronized (store) {
            report.addProperty("carNo", request.param("carNo"));
            report.addProperty("vinCode", vin);
            report.addProperty("engineNo", request.param("engineNo"));
            report.addProperty("registeredDate", request.param("registeredDate"));
            report.addProperty("drivingLicenseUrl", request.param("imageUrl"));
        }
        return new JsonPrimitive("保存成功");
    }

    /** A base64 picture, decoded; null when it is empty or no picture. */
    private static java.awt.image.BufferedImage picture(String base64) {
        if (isEmpty(base64)) {
            return null;
        }
        try {
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException | java.io.IOException e) {
            return null;
        }
    }

    /**
     * Whether a picture shows the stored photo: of its shape and, brought to its size, alike in every 4 × 4 block of
     * pixels (the average brightness within 48 steps of 255: a re-encoded or enlarged copy passes, another text in the
     * same form does not).
     */
    static boolean samePicture(java.awt.image.BufferedImage picture, java.awt.image.BufferedImage stored) {
        if (picture == null || stored == null || Math.abs((double) picture.getWidth() / picture.getHeight()
                - (double) stored.getWidth() / stored.getHeight()) > 0.02) {
            return false;
        }
        int width = stored.getWidth();
        int height = stored.getHeight();
        java.awt.image.BufferedImage sized = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = sized.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(picture, 0, 0, width, height, null);
        g.dispose();
        for (int top = 0; top < height; top += 4) {
            for (int left = 0; left < width; left += 4) {
                long difference = 0;
                int pixels = 0;
                for (int y = top; y < Math.min(top + 4, height); y++) {
                    for (int x = left; x < Math.min(left + 4, width); x++) {
                        difference += Math.abs(brightness(sized.getRGB(x, y)) - brightness(stored.getRGB(x, y)));
                        pixels++;
                    }
                }
                if (difference / pixels >= 48) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int brightness(int rgb) {
        return (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
    }

    private static JsonObject documentItem(RecordStore store, String order, String key) {
        JsonObject documents = store.findOne("secondCarDocuments", "DetectOrderId", order);
        if (documents != null) {
            for (JsonElement group : documents.getAsJsonArray("documentsPictureItems")) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("documentsPictureItems")) {
                    if (RecordStore.string(item.getAsJsonObject().get("urlKey")).equals(key)) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
