/*
 * Part of the backend stand-in (see BackendServer): the rules of the home part (home workspace, messages,
 * settings, login) that need code.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HomeRules {

    private HomeRules() {
    }

    /** Whether a page of guideCodeList has a guide that the user has not read yet. */
    public static JsonElement hasGuide(RecordStore store, RecordStore.Request request) {
        JsonElement codes = request.params.get("guideCodeList");
        for (JsonObject guide : store.collection("guides")) {
            boolean listed = codes != null && codes.isJsonArray() && codes.getAsJsonArray().contains(guide.get("guideCode"));
            if (listed && !readBy(guide, request)) {
                return new JsonPrimitive(true);
            }
        }
        return new JsonPrimitive(false);
    }

    /**
     * The common config (lib.config's get-config): {"config": …} with the record of the asked configType, or, for
     * "all", every type's config by its type. A type without a record is off.
     */
    public static JsonElement commonConfig(RecordStore store, RecordStore.Request request) {
        String type = RecordStore.string(request.params.get("configType"));
        JsonObject config = new JsonObject();
        for (JsonObject record : store.collection("appConfigs")) {
            String recordType = RecordStore.string(record.get("configType"));
            if ("all".equals(type)) {
                config.add(recordType, record.get("config"));
            } else if (recordType.equals(type)) {
                config = record.getAsJsonObject("config").deepCopy();
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("config", config);
        return answer;
    }

    // ---------------------------------------------------------------- common tools (job 3)

    /** The user's home tools, in the order the user chose: {"userToolList": [tool…]} from the tool catalogue. */
    public static JsonElement userTools(RecordStore store, RecordStore.Request request) {
        JsonArray tools = new JsonArray();
        for (JsonElement id : toolsOf(store, request).getAsJsonArray("functionIds")) {
            JsonObject tool = store.findOne("homeTools", "id", id.getAsString());
            if (tool != null) {
                tools.add(tool);
            }
        }
        JsonObject info = new JsonObject();
        info.add("userToolList", tools);
        return info;
    }

    /** Keeps the user's home tools: userToolsInfoList [{functionId}], each a tool of the catalogue, at most nine. */
    public static JsonElement editUserTools(RecordStore store, RecordStore.Request request) {
        JsonElement list = request.params.get("userToolsInfoList");
        JsonArray ids = new JsonArray();
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            String id = RecordStore.string(e.getAsJsonObject().get("functionId"));
            if (store.findOne("homeTools", "id", id) == null) {
                throw new RecordStore.Refused("应用不存在");
            }
            ids.add(Long.parseLong(id));
        }
        if (ids.size() > 9) {
            throw new RecordStore.Refused("首页应用最多可添加9个");
        }
        toolsOf(store, request).add("functionIds", ids);
        return JsonNull.INSTANCE;
    }

    private static JsonObject toolsOf(RecordStore store, RecordStore.Request request) {
        String userId = RecordStore.string(request.session.get("userId"));
        JsonObject tools = store.findOne("userTools", "userId", userId);
        if (tools == null) {
            tools = new JsonObject();
            tools.add("userId", request.session.get("userId"));
            tools.add("functionIds", new JsonArray());
            store.insert("userTools", tools, null);
        }
        return tools;
    }

    // ---------------------------------------------------------------- messages and notices (job 4)

    /** The inboxes of the message centre, each with its latest message and the user's unread count. */
    public static JsonElement messageInboxes(RecordStore store, RecordStore.Request request) {
        JsonArray inboxes = new JsonArray();
        JsonArray tops = new JsonArray();
        for (JsonObject inbox : store.collection("messageInboxes")) {
            List<JsonObject> messages = messagesOf(store, request, inbox.get("inboxCode").getAsString());
            JsonObject shown = inbox.deepCopy();
            shown.remove("top");
            int unread = 0;
            for (JsonObject message : messages) {
                unread += readBy(message, request) ? 0 : 1;
            }
            shown.addProperty("unReadCount", unread);
            if (!messages.isEmpty()) {
                JsonObject latest = messages.get(0);
                shown.add("title", latest.get("title"));
                shown.add("desc", latest.get("desc"));
                shown.add("showTime", latest.get("showTime"));
            }
            (inbox.has("top") && inbox.get("top").getAsBoolean() ? tops : inboxes).add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("inboxs", inboxes);
        answer.add("topInboxs", tops);
        answer.add("others", new JsonArray());
        return answer;
    }

    /** A page of an inbox's messages, newest first: {list, count}; the messages shown are read by the user now. */
    public static JsonElement inboxMessages(RecordStore store, RecordStore.Request request) {
        List<JsonObject> messages = messagesOf(store, request, request.param("inboxCode"));
        JsonArray page = page(messages, request.param("pageIndex"), request.param("pageSize"));
        JsonPrimitive user = new JsonPrimitive(userId(request));
        for (JsonElement e : page) {
            JsonArray readBy = e.getAsJsonObject().getAsJsonArray("readBy");
            if (!readBy.contains(user)) {
                readBy.add(user);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        answer.addProperty("count", messages.size());
        return answer;
    }

    /** The notices of a type ("0" or empty: all) whose theme or content holds the keywords, top ones first: {results, total}. */
    public static JsonElement userNotices(RecordStore store, RecordStore.Request request) {
        List<JsonObject> notices = notices(store, request);
        notices.sort(Comparator.comparing((JsonObject n) -> -n.get("isTop").getAsInt())
                .thenComparing(n -> n.get("showTime").getAsString(), Comparator.reverseOrder()));
        JsonArray results = new JsonArray();
        for (JsonElement e : page(notices, request.param("page"), request.param("pageSize"))) {
            results.add(withReadState(e.getAsJsonObject(), request));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("total", notices.size());
        return answer;
    }

    /** The home notice card: the user's notices, top ones first, at most size, as titles with their page and read state. */
    public static JsonElement noticeCarousel(RecordStore store, RecordStore.Request request) {
        List<JsonObject> notices = notices(store, request);
        notices.sort(Comparator.comparing((JsonObject n) -> -n.get("isTop").getAsInt())
                .thenComparing(n -> n.get("showTime").getAsString(), Comparator.reverseOrder()));
        JsonArray carousel = new JsonArray();
        for (JsonElement e : page(notices, "1", request.param("size"))) {
            JsonObject notice = e.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.add("title", notice.get("theme"));
            shown.add("overview", notice.get("summary"));
            shown.add("detailUrl", notice.get("url"));
            shown.addProperty("read", readBy(notice, request));
            carousel.add(shown);
        }
        return carousel;
    }

    /** How many of those notices the user has not read. */
    public static JsonElement unreadNoticeCount(RecordStore store, RecordStore.Request request) {
        int unread = 0;
        for (JsonObject notice : notices(store, request)) {
            unread += readBy(notice, request) ? 0 : 1;
        }
        return new JsonPrimitive(unread);
    }

    /** The urgent notices (stPriority 1) the user has not read yet. */
    public static JsonElement emergencyNotices(RecordStore store, RecordStore.Request request) {
        JsonArray unread = new JsonArray();
        for (JsonObject notice : store.collection("notices")) {
            if (notice.get("stPriority").getAsInt() == 1 && !readBy(notice, request)) {
                unread.add(withReadState(notice, request));
            }
        }
        return unread;
    }

    /** The user has read the notice noticeId. */
    public static JsonElement readNotice(RecordStore store, RecordStore.Request request) {
        JsonObject notice = store.findOne("notices", "id", request.param("noticeId"));
        if (notice == null) {
            throw new RecordStore.Refused("公告不存在");
        }
        JsonPrimitive user = new JsonPrimitive(userId(request));
        if (!notice.getAsJsonArray("readBy").contains(user)) {
            notice.getAsJsonArray("readBy").add(user);
        }
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- settings (job 47)

    /**
     * The newest version of the platform above the app's appVersionCode, to update to; none (null) when the app is the
     * newest. Its package (a stored file, kept by its path) at the app's host setting.
     */
    public static JsonElement upgradeConfig(RecordStore store, RecordStore.Request request) {
        long installed = Long.parseLong(request.param("appVersionCode"));
        JsonObject newest = null;
        for (JsonObject version : store.where("appVersions", "platformCode", request.param("platformCode"))) {
            long code = version.get("versionCode").getAsLong();
            if (code > installed && (newest == null || code > newest.get("versionCode").getAsLong())) {
                newest = version;
            }
        }
        if (newest == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject answer = newest.deepCopy();
        String url = RecordStore.string(answer.get("downloadUrl"));
        if (url.startsWith("/files/")) {
            answer.addProperty("downloadUrl", WebRules.storageHost() + url);
        }
        return answer;
    }

    /** The user's 个性化推荐 setting: [{configType 1, configValue 1 on / 2 off}], none while the user never set it. */
    public static JsonElement personRecommend(RecordStore store, RecordStore.Request request) {
        JsonArray configs = new JsonArray();
        for (JsonObject config : store.where("userConfigs", "userId", RecordStore.string(request.session.get("userId")))) {
            if ("1".equals(RecordStore.string(config.get("configType")))) {
                configs.add(config);
            }
        }
        return configs;
    }

    /** Keeps the user's 个性化推荐 setting (configValue 1 on, 2 off). */
    public static JsonElement savePersonRecommend(RecordStore store, RecordStore.Request request) {
        String value = request.param("configValue");
        if (!"1".equals(value) && !"2".equals(value)) {
            throw new RecordStore.Refused("设置值不正确");
        }
        JsonArray configs = personRecommend(store, request).getAsJsonArray();
        JsonObject config;
        if (configs.size() > 0) {
            config = configs.get(0).getAsJsonObject();
        } else {
            config = new JsonObject();
            config.add("userId", request.session.get("userId"));
            config.addProperty("configType", 1);
            store.insert("userConfigs", config, null);
        }
        config.addProperty("configValue", Integer.parseInt(value));
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- common questions (job 47)

    /**
     * The common questions for systemKey (the page the user came from, or the text searched for: a question listed
     * for that page or whose text holds it), grouped by type in the order of the records, and the tool switches.
     */
    public static JsonElement faqList(RecordStore store, RecordStore.Request request) {
        String key = request.param("systemKey");
        List<String> typeNames = new ArrayList<>();
        List<JsonArray> details = new ArrayList<>();
        for (JsonObject question : store.collection("faqQuestions")) {
            boolean matches = key != null && (question.getAsJsonArray("pages").contains(new JsonPrimitive(key))
                    || question.get("questionDesc").getAsString().contains(key));
            if (matches) {
                String typeName = question.get("typeName").getAsString();
                if (!typeNames.contains(typeName)) {
                    typeNames.add(typeName);
                    details.add(new JsonArray());
                }
                details.get(typeNames.indexOf(typeName)).add(question);
            }
        }
        JsonArray types = new JsonArray();
        for (int i = 0; i < typeNames.size(); i++) {
            JsonObject type = new JsonObject();
            type.addProperty("typeName", typeNames.get(i));
            type.add("detailList", details.get(i));
            types.add(type);
        }
        JsonObject answer = new JsonObject();
        answer.add("typeListData", types);
        answer.add("appFQAFunctionResponseList", RecordStore.toArray(store.collection("faqFunctions")));
        return answer;
    }

    /** The other questions of the type of the question whose text is systemKey: {detailList}. */
    public static JsonElement faqRecommend(RecordStore store, RecordStore.Request request) {
        JsonObject question = store.findOne("faqQuestions", "questionDesc", request.param("systemKey"));
        JsonArray others = new JsonArray();
        if (question != null) {
            for (JsonObject other : store.where("faqQuestions", "typeName", question.get("typeName").getAsString())) {
                if (other != question) {
                    others.add(other);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("detailList", others);
        return answer;
    }

    /** The user found the question pkid useful: its like count goes up by one. */
    public static JsonElement faqLike(RecordStore store, RecordStore.Request request) {
        JsonObject question = store.findOne("faqQuestions", "pkid", request.param("pkid"));
        if (question == null) {
            throw new RecordStore.Refused("问题不存在");
        }
        question.addProperty("likeNum", question.get("likeNum").getAsInt() + 1);
        return JsonNull.INSTANCE;
    }

    /** The store's punishment board, newest first, at most size: its pictures and its text notices. */
    public static JsonElement punishmentInforms(RecordStore store, RecordStore.Request request) {
        List<JsonObject> informs = store.where("informs", "shopId", RecordStore.string(request.session.get("shopId")));
        informs.sort(Comparator.comparing((JsonObject i) -> i.get("createdTime").getAsString()).reversed());
        JsonArray pictures = new JsonArray();
        JsonArray texts = new JsonArray();
        for (JsonElement inform : page(informs, "1", request.param("size"))) {
            ("PICTURE".equals(inform.getAsJsonObject().get("type").getAsString()) ? pictures : texts).add(inform);
        }
        JsonObject answer = new JsonObject();
        answer.add("pictureInformList", pictures);
        answer.add("textInformList", texts);
        return answer;
    }

    // ---------------------------------------------------------------- role cards (job 3)

    /**
     * The technician's 我的施工 card: the store's open arrival (not closed, left or delivered) on whose work he is
     * named, by the arrival's work order (its technicians) or its quality check (the inspector), with its car, its
     * customer, the progress of its checks and the count of its orders. No such arrival: no receives (the card's empty
     * state).
     */
    public static JsonElement techDashboard(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        String employeeId = RecordStore.string(request.session.get("employeeId"));
        JsonArray receives = new JsonArray();
        for (JsonObject receive : store.where("receives", "shopId", shopId)) {
            String status = RecordStore.string(receive.get("status"));
            String recId = RecordStore.string(receive.get("recId"));
            if (status.startsWith("3") || status.startsWith("6") || status.startsWith("9") || !worksOn(store, recId, employeeId)) {
                continue;
            }
            receives.add(myWork(store, receive, recId, status));
            break;
        }
        JsonObject topButton = new JsonObject();
        topButton.addProperty("text", "到店记录");
        topButton.addProperty("url", "/welcome/arriveShopListV3");
        JsonObject answer = new JsonObject();
        answer.addProperty("useOldTechDashboard", false);
        answer.addProperty("title", "我的施工");
        answer.add("topButton", topButton);
        answer.add("receives", receives);
        return answer;
    }

    private static boolean worksOn(RecordStore store, String recId, String employeeId) {
        for (JsonObject order : store.where("constructionOrders", "receiveId", recId)) {
            for (JsonElement tech : order.getAsJsonArray("technicians")) {
                if (employeeId.equals(RecordStore.string(tech.getAsJsonObject().get("employeeId")))) {
                    return true;
                }
            }
        }
        for (JsonObject check : store.where("qualityChecks", "recId", recId)) {
            JsonElement inspector = check.get("crossInspector");
            if (inspector != null && inspector.isJsonObject()
                    && employeeId.equals(RecordStore.string(inspector.getAsJsonObject().get("employeeId")))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject myWork(RecordStore store, JsonObject receive, String recId, String status) {
        JsonObject recInfo = new JsonObject();
        recInfo.addProperty("recId", recId);
        recInfo.addProperty("shopId", RecordStore.string(receive.get("shopId")));
        recInfo.addProperty("inTime", RecordStore.string(receive.get("inTime")));
        recInfo.addProperty("recStatus", status);
        for (JsonObject queue : store.collection("receiveQueues")) {
            if (queue.getAsJsonArray("statuses").contains(new JsonPrimitive(status))) {
                recInfo.addProperty("recStatusName", RecordStore.string(queue.get("name")));
            }
        }
        recInfo.addProperty("continuedTimeColor", "none");

        JsonObject car = store.findOne("cars", "carId", RecordStore.string(receive.get("carId")));
        JsonObject carInfo = new JsonObject();
        if (car != null) {
            carInfo.addProperty("carId", RecordStore.string(car.get("carId")));
            carInfo.addProperty("carPlate", RecordStore.string(car.get("carPlate")));
            carInfo.addProperty("carType", RecordStore.string(car.get("vehicle")));
            carInfo.addProperty("carBrandUrl", RecordStore.string(car.get("brandUrl")));
        }
        JsonObject customer = store.findOne("customers", "userId", RecordStore.string(receive.get("userId")));
        JsonObject userInfo = new JsonObject();
        JsonArray profile = new JsonArray();
        if (customer != null) {
            userInfo.addProperty("userId", RecordStore.string(customer.get("userId")));
            userInfo.addProperty("userName", RecordStore.string(customer.get("userName")));
            userInfo.addProperty("userTel", RecordStore.string(customer.get("userTel")));
        }

        JsonArray services = new JsonArray();
        boolean ordered = !store.where("constructionOrders", "receiveId", recId).isEmpty();
        services.add(service("施工单", ordered ? "Done" : "Undo"));
        List<JsonObject> checks = store.where("qualityChecks", "recId", recId);
        boolean checked = !checks.isEmpty() && "DONE".equals(RecordStore.string(checks.get(0).get("state")));
        services.add(service("质检", checked ? "Done" : "Undo"));

        int count = 0;
        int paid = 0;
        for (JsonObject order : store.where("customerOrders", "recId", recId)) {
            count++;
            if ("Paid".equals(RecordStore.string(order.get("status")))) {
                paid++;
            }
        }
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("orderCount", count);
        orderInfo.addProperty("paidOrderCount", paid);
        orderInfo.addProperty("payableOrderCount", count);

        JsonObject work = new JsonObject();
        work.add("recInfo", recInfo);
        work.add("carInfo", carInfo);
        work.add("userInfo", userInfo);
        work.add("userProfile", profile);
        work.add("bayNumberInfo", new JsonArray());
        work.add("serviceInfo", services);
        work.add("orderInfo", orderInfo);
        work.addProperty("bottomButtonText", "继续施工");
        return work;
    }

    private static JsonObject service(String name, String status) {
        JsonObject service = new JsonObject();
        service.addProperty("checkName", name);
        service.addProperty("status", status);
        return service;
    }

    /**
     * The technician's 待施工 card: the work another store entrusted to his store, given to him and not done yet, the
     * first by its time, with its car and customer (of the arrival it came as), the entrusting store, and the buttons of
     * its stage (开始预检 while it waits, 继续预检 once begun; 联系门店; in 更多 导航 and 改派); count: how many there are.
     */
    public static JsonElement entrustRecord(RecordStore store, RecordStore.Request request) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : store.where("entrustRecords", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(request.session.get("employeeId")).equals(RecordStore.string(record.get("employeeId")))
                    && !"DONE".equals(RecordStore.string(record.get("stage")))) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing((JsonObject r) -> RecordStore.string(r.get("reserveTime"))));
        JsonObject answer = new JsonObject();
        answer.addProperty("count", records.size());
        if (!records.isEmpty()) {
            answer.add("recordItem", entrustItem(store, request, records.get(0)));
        }
        return answer;
    }

    private static JsonObject entrustItem(RecordStore store, RecordStore.Request request, JsonObject record) {
        String recId = RecordStore.string(record.get("recId"));
        JsonObject receive = store.findOne("receives", "recId", recId);
        JsonObject work = myWork(store, receive, recId, RecordStore.string(receive.get("status")));
        JsonObject shop = store.findOne("shopBasics", "shopId", RecordStore.string(record.get("entrustShopId")));
        boolean begun = "CHECKING".equals(RecordStore.string(record.get("stage")));
        JsonObject item = new JsonObject();
        item.add("entrustRecordId", record.get("entrustRecordId"));
        item.add("serviceId", record.get("serviceId"));
        item.addProperty("recId", recId);
        item.add("serviceName", record.get("serviceName"));
        item.add("reserveTime", record.get("reserveTime"));
        item.addProperty("workTimeDesc", "预计{}完工");
        item.add("workHours", record.get("workHours"));
        item.addProperty("recordStageDesc", begun ? "预检中" : "待预检");
        item.add("techName", request.session.get("name"));
        item.add("carPlate", work.getAsJsonObject("carInfo").get("carPlate"));
        item.add("carType", work.getAsJsonObject("carInfo").get("carType"));
        item.add("brandUrl", work.getAsJsonObject("carInfo").get("carBrandUrl"));
        item.add("userName", work.getAsJsonObject("userInfo").get("userName"));
        item.add("entrustShopName", shop.get("SimpleName"));
        item.add("entrustShopTelephone", shop.get("Telephone"));
        item.addProperty("routeUrl", "/welcome/arriveShopDetail?recId=" + recId);
        item.add("tags", new JsonArray());
        JsonArray buttons = new JsonArray();
        buttons.add(entrustButton(begun ? "CONTINUE_PRE_CHECK" : "START_PRE_CHECK", begun ? "继续预检" : "开始预检", "oneLevel"));
        buttons.add(entrustButton("CONTACT_SHOP", "联系门店", "twoLevel"));
        JsonArray more = new JsonArray();
        more.add(entrustButton("NAVIGATION", "导航", "twoLevel"));
        more.add(entrustButton("REASSIGN", "改派", "twoLevel"));
        item.add("operationButtons", buttons);
        item.add("moreOperationButtons", more);
        return item;
    }

    private static JsonObject entrustButton(String code, String name, String level) {
        JsonObject button = new JsonObject();
        button.addProperty("functionCode", code);
        button.addProperty("buttonName", name);
        button.addProperty("displayName", name);
        button.addProperty("showLevel", level);
        button.addProperty("optionStatus", "usable");
        return button;
    }

    /**
     * The entrusted work's next step from 接单 (curNodeKey JD): its pre-check, now begun. An arrival that has left
     * cannot be checked: a dialog says so and refreshes the card.
     */
    public static JsonElement entrustNextNode(RecordStore store, RecordStore.Request request) {
        JsonObject record = store.findOne("entrustRecords", "serviceId", request.param("serviceId"));
        if (record == null) {
            throw new RecordStore.Refused("委托单不存在");
        }
        String recId = RecordStore.string(record.get("recId"));
        String status = RecordStore.string(store.findOne("receives", "recId", recId).get("status"));
        JsonObject answer = new JsonObject();
        if (status.startsWith("3") || status.startsWith("9")) {
            JsonObject button = new JsonObject();
            button.addProperty("operate", "REFRESH");
            button.addProperty("text", "知道了");
            JsonArray operateList = new JsonArray();
            operateList.add(button);
            JsonObject dialog = new JsonObject();
            dialog.addProperty("title", "无法预检");
            dialog.addProperty("text", "车辆已离店，委托施工无法继续");
            dialog.add("operateList", operateList);
            answer.add("dialog", dialog);
            return answer;
        }
        record.addProperty("stage", "CHECKING");
        answer.addProperty("nextNodeKey", "CHECK");
        answer.addProperty("nextNodeUrl", "/receiveCheck/newPreCheck?recId=" + recId);
        return answer;
    }

    /** The 我的派工 card's first queue: 施工中 (Working) while the store has a car in work, else 排队中 (InTheLine). */
    public static JsonElement receiveState(RecordStore store, RecordStore.Request request) {
        return new JsonPrimitive(inQueue(store, request, "Working").isEmpty() ? "InTheLine" : "Working");
    }

    /**
     * The 我的派工 card: the queues 施工中 and 排队中 (the asked one chosen, with its tags: 全部 and each service type of its
     * cars, with their counts), and the asked queue's cars of the asked tag, each with its car, customer, orders and
     * quality check.
     */
    public static JsonElement receiveDashboard(RecordStore store, RecordStore.Request request) {
        String queueKey = request.param("queueKey");
        String tagKey = request.param("tagKey") == null ? "" : request.param("tagKey");
        JsonArray queues = new JsonArray();
        JsonArray receives = new JsonArray();
        for (String key : new String[]{"Working", "InTheLine"}) {
            boolean chosen = key.equals(queueKey);
            List<JsonObject> cars = inQueue(store, request, key);
            JsonObject queue = new JsonObject();
            queue.addProperty("key", key);
            queue.addProperty("chosen", chosen);
            JsonArray tags = new JsonArray();
            tags.add(tag("", "全部", cars.size(), tagKey.isEmpty()));
            java.util.Map<String, Integer> types = new java.util.LinkedHashMap<>();
            for (JsonObject car : cars) {
                for (String type : serviceTypes(car)) {
                    types.merge(type, 1, Integer::sum);
                }
            }
            for (java.util.Map.Entry<String, Integer> type : types.entrySet()) {
                tags.add(tag(type.getKey(), type.getKey(), type.getValue(), type.getKey().equals(tagKey)));
            }
            queue.add("tags", tags);
            queues.add(queue);
            if (chosen) {
                for (JsonObject receive : cars) {
                    if (tagKey.isEmpty() || serviceTypes(receive).contains(tagKey)) {
                        receives.add(dispatchCard(store, receive));
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("queryInfo", queues);
        answer.add("receives", receives);
        return answer;
    }

    /** The reservations of the store still to come, as the card's tip; none: no tip. */
    public static JsonElement comingReceiveTip(RecordStore store, RecordStore.Request request) {
        int coming = 0;
        for (JsonObject reservation : store.where("reservations", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("1Reserved".equals(RecordStore.string(reservation.get("status")))) {
                coming++;
            }
        }
        return coming == 0 ? JsonNull.INSTANCE : new JsonPrimitive("有 " + coming + " 辆预约车即将到店，去查看");
    }

    private static List<JsonObject> inQueue(RecordStore store, RecordStore.Request request, String queueKey) {
        JsonObject queue = store.findOne("receiveQueues", "key", queueKey);
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject receive : store.where("receives", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (queue != null && queue.getAsJsonArray("statuses").contains(receive.get("status"))) {
                cars.add(receive);
            }
        }
        return cars;
    }

    private static List<String> serviceTypes(JsonObject receive) {
        List<String> types = new ArrayList<>();
        for (JsonElement type : receive.has("serviceType") ? receive.getAsJsonArray("serviceType") : new JsonArray()) {
            types.add(type.getAsString());
        }
        return types;
    }

    private static JsonObject tag(String key, String name, int count, boolean chosen) {
        JsonObject tag = new JsonObject();
        tag.addProperty("key", key);
        tag.addProperty("name", name);
        tag.addProperty("count", String.valueOf(count));
        tag.addProperty("chosen", chosen);
        return tag;
    }

    private static JsonObject dispatchCard(RecordStore store, JsonObject receive) {
        String recId = RecordStore.string(receive.get("recId"));
        JsonObject work = myWork(store, receive, recId, RecordStore.string(receive.get("status")));
        JsonObject car = work.getAsJsonObject("carInfo");
        JsonObject user = work.getAsJsonObject("userInfo");
        JsonObject info = new JsonObject();
        info.addProperty("recId", recId);
        info.addProperty("carId", RecordStore.string(car.get("carId")));
        info.addProperty("carPlate", RecordStore.string(car.get("carPlate")));
        info.addProperty("carType", RecordStore.string(car.get("carType")));
        info.addProperty("carBrandUrl", RecordStore.string(car.get("carBrandUrl")));
        info.addProperty("userId", RecordStore.string(user.get("userId")));
        info.addProperty("userName", RecordStore.string(user.get("userName")));
        info.addProperty("mobile", RecordStore.string(user.get("userTel")));
        info.addProperty("inTime", RecordStore.string(receive.get("inTime")));
        info.addProperty("continuedTimeOnly", RecordStore.string(receive.get("inTime")) + " 到店");
        info.addProperty("statusDesc", RecordStore.string(work.getAsJsonObject("recInfo").get("recStatusName")));
        info.addProperty("bayNumberTypeAll", String.join("、", serviceTypes(receive)));
        info.add("userProfile", new JsonArray());
        info.add("tag", new JsonArray());
        info.addProperty("goToDetail", true);
        JsonObject orders = work.getAsJsonObject("orderInfo");
        JsonObject ext = new JsonObject();
        ext.add("orderCount", orders.get("orderCount"));
        ext.add("paidOrderCount", orders.get("paidOrderCount"));
        ext.add("payableOrderCount", orders.get("payableOrderCount"));
        // the work order dispatches the arrival's orders to its technicians
        boolean dispatched = !store.where("constructionOrders", "receiveId", recId).isEmpty();
        ext.add("dispatchableOrderCount", orders.get("orderCount"));
        ext.addProperty("dispatchedOrderCount", dispatched ? orders.get("orderCount").getAsInt() : 0);
        JsonArray checks = new JsonArray();
        for (JsonObject check : store.where("qualityChecks", "recId", recId)) {
            JsonObject state = new JsonObject();
            state.addProperty("checkType", "QualityCheck");
            state.addProperty("status", "DONE".equals(RecordStore.string(check.get("state"))) ? "Done" : "Undo");
            checks.add(state);
        }
        JsonObject card = new JsonObject();
        card.add("simpleInfo", info);
        card.add("extInfo", ext);
        card.add("bayNumberInfo", new JsonArray());
        card.add("leftSlideOperationButtons", new JsonArray());
        card.add("threeChecks", checks);
        return card;
    }

    /**
     * The manager's finance card, in yuan from the store's orders: 可提现 the paid orders that are done, 待结算 the paid
     * orders not done yet, 本月收入 every paid order of the month of the newest payment.
     */
    public static JsonElement financeReport(RecordStore store, RecordStore.Request request) {
        long done = 0;
        long open = 0;
        String month = "";
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject order : store.where("orders", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonElement payment = order.get("payment");
            if (payment == null || !payment.isJsonObject() || "cancelled".equals(RecordStore.string(order.get("state")))) {
                continue;
            }
            paid.add(order);
            String paidAt = RecordStore.string(payment.getAsJsonObject().get("paidAt"));
            if (paidAt.length() >= 7 && paidAt.substring(0, 7).compareTo(month) > 0) {
                month = paidAt.substring(0, 7);
            }
            if ("done".equals(RecordStore.string(order.get("state")))) {
                done += amount(order);
            } else {
                open += amount(order);
            }
        }
        long income = 0;
        for (JsonObject order : paid) {
            if (RecordStore.string(order.getAsJsonObject("payment").get("paidAt")).startsWith(month)) {
                income += amount(order);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("withdrawalMoney", yuan(done));
        answer.addProperty("settlementMoney", yuan(open));
        answer.addProperty("income", yuan(income));
        answer.addProperty("expenditure", yuan(0));
        return answer;
    }

    /**
     * The 当日业绩 card, from the store's orders on the day of its newest payment: 营业额 the orders paid that day
     * (yuan), 客户数 the customers who ordered or paid that day, 客单价 the takings per paying customer, 转化客户 the
     * paying customers with their share of the day's customers.
     */
    public static JsonElement todayAchievement(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = new ArrayList<>();
        String day = "";
        for (JsonObject order : store.where("orders", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (!"cancelled".equals(RecordStore.string(order.get("state")))) {
                orders.add(order);
                String paidAt = paidAt(order);
                if (paidAt.length() >= 10 && paidAt.substring(0, 10).compareTo(day) > 0) {
                    day = paidAt.substring(0, 10);
                }
            }
        }
        long takings = 0;
        java.util.Set<String> customers = new java.util.HashSet<>();
        java.util.Set<String> paying = new java.util.HashSet<>();
        for (JsonObject order : orders) {
            String customer = customerOf(order);
            boolean paid = !day.isEmpty() && paidAt(order).startsWith(day);
            if (paid || (!day.isEmpty() && RecordStore.string(order.get("orderTime")).startsWith(day))) {
                customers.add(customer);
            }
            if (paid) {
                paying.add(customer);
                takings += amount(order);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalEarnings", yuan(takings));
        answer.addProperty("totalCustomerCount", String.valueOf(customers.size()));
        answer.addProperty("totalCustomerEarningsAvg", yuan(paying.isEmpty() ? 0 : takings / paying.size()));
        answer.addProperty("totalConvertCustomer", paying.size() + "("
                + (customers.isEmpty() ? 0 : paying.size() * 100 / customers.size()) + "%)");
        return answer;
    }

    private static String customerOf(JsonObject order) {
        return order.has("customer") ? RecordStore.string(order.getAsJsonObject("customer").get("userId")) : "";
    }

    private static String paidAt(JsonObject order) {
        JsonElement payment = order.get("payment");
        return payment != null && payment.isJsonObject() ? RecordStore.string(payment.getAsJsonObject().get("paidAt")) : "";
    }

    /**
     * The 今日车间看板 card: a row for all the store's cars and one for each service type among them, each with the
     * count of cars 排队中, 施工中 and 已完工 (not yet delivered), by the arrival queues; each figure opens the arrivals.
     */
    public static JsonElement workshopKanban(RecordStore store, RecordStore.Request request) {
        String[] keys = {"InTheLine", "Working", "Finished"};
        java.util.Map<String, int[]> rows = new java.util.LinkedHashMap<>();
        rows.put("全部", new int[keys.length]);
        for (int i = 0; i < keys.length; i++) {
            for (JsonObject receive : inQueue(store, request, keys[i])) {
                rows.get("全部")[i]++;
                for (String type : serviceTypes(receive)) {
                    rows.computeIfAbsent(type, t -> new int[keys.length])[i]++;
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (java.util.Map.Entry<String, int[]> row : rows.entrySet()) {
            JsonArray elements = new JsonArray();
            for (int i = 0; i < keys.length; i++) {
                JsonObject element = new JsonObject();
                element.addProperty("count", String.valueOf(row.getValue()[i]));
                element.addProperty("showCount", String.valueOf(row.getValue()[i]));
                element.addProperty("desc", RecordStore.string(store.findOne("receiveQueues", "key", keys[i]).get("name")));
                element.addProperty("unit", "辆");
                element.addProperty("link", "/welcome/arriveShopListV3");
                elements.add(element);
            }
            JsonObject shown = new JsonObject();
            shown.addProperty("title", row.getKey());
            shown.addProperty("icon", "");
            shown.addProperty("overTimeFlag", false);
            shown.add("elementList", elements);
            answer.add(shown);
        }
        return answer;
    }

    /**
     * The 询价采购 card: 新报价 the store's inquiries quoted, 新送达 its purchases delivered and not yet received, 新投诉
     * its complaints still open; each opens its list.
     */
    public static JsonElement purchaseCounts(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        JsonArray answer = new JsonArray();
        answer.add(purchaseCount("newOffer", "新报价", countOf(store, "qplInquiries", shopId, "status", "QUOTED"),
                "/qpl/inquiry/quotationInquiryList"));
        answer.add(purchaseCount("newDelivery", "新送达", countOf(store, "qplPurchases", shopId, "status", "toInStock"),
                "/qpl/purchase/list"));
        answer.add(purchaseCount("afterSale", "新投诉", countOf(store, "qplComplaints", shopId, "complainantStatus", "0"),
                "/qpl/purchase/list"));
        // 采购速览: its purchase orders to pay, to receive and received but not evaluated
        answer.add(purchaseCount("waitPay", "待付款", countOf(store, "qplPurchases", shopId, "status", "pendingPayment"),
                "/qpl/purchase/list"));
        answer.add(purchaseCount("waitReceived", "待收货", countOf(store, "qplPurchases", shopId, "status", "toInStock"),
                "/qpl/purchase/list"));
        int toEvaluate = 0;
        for (JsonObject order : store.where("qplPurchases", "shopId", shopId)) {
            toEvaluate += "inStock".equals(RecordStore.string(order.get("status"))) && !order.has("evaluation") ? 1 : 0;
        }
        answer.add(purchaseCount("waitEvaluate", "待评价", toEvaluate, "/qpl/purchase/list"));
        return answer;
    }

    /**
     * The manager's 每日营业: the day's arrivals of the store (not its on-site records) through 接车, 施工, 交车; a step is done (4) when every car
     * has passed it, going on (3) when a car has reached it, not begun (0) otherwise; the task named is the first step
     * not done, with the cars still before it.
     */
    public static JsonElement dailyBusiness(RecordStore store, RecordStore.Request request) {
        String[] names = {"接车", "施工", "交车"};
        // the arrival statuses that have passed each step
        List<List<String>> passed = List.of(List.of("4Working", "5Pause", "6Nondelivery", "9Finished", "3Closed"),
                List.of("6Nondelivery", "9Finished", "3Closed"), List.of("9Finished", "3Closed"));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject car : store.where("receives", "shopId", RecordStore.string(request.session.get("shopId")))) {
            // the cars received in the store that day: not the battery service's on-site records
            if (!car.has("onsite") && (!car.has("inDate") || WelcomeRules.today().equals(RecordStore.string(car.get("inDate"))))) {
                cars.add(car);
            }
        }
        JsonArray categories = new JsonArray();
        JsonObject answer = new JsonObject();
        int reached = cars.size();
        for (int i = 0; i < names.length; i++) {
            int through = 0;
            for (JsonObject car : cars) {
                through += passed.get(i).contains(RecordStore.string(car.get("status"))) ? 1 : 0;
            }
            JsonObject category = new JsonObject();
            category.addProperty("categoryId", String.valueOf(i + 1));
            category.addProperty("categoryName", names[i]);
            category.addProperty("categoryStatus", through == cars.size() ? 4 : reached > 0 ? 3 : 0);
            category.addProperty("showGravity", 0);
            categories.add(category);
            if (through < cars.size() && !answer.has("taskName")) {
                answer.addProperty("categoryName", names[i]);
                answer.addProperty("taskName", names[i] + " " + (cars.size() - through) + " 辆");
                answer.addProperty("relateCode", "");
            }
            reached = through;
        }
        answer.add("categoryInfos", categories);
        return answer;
    }

    /**
     * The manager's 经营参谋, for the month of the store's newest payment: 总收益 its paid orders, 轮胎收益 their tyres
     * (with their share), and the customers who paid and the takings per customer against the month before.
     */
    public static JsonElement businessOfficer(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = new ArrayList<>();
        String day = "";
        for (JsonObject order : store.where("orders", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (!paidAt(order).isEmpty() && !"cancelled".equals(RecordStore.string(order.get("state")))) {
                orders.add(order);
                day = paidAt(order).substring(0, 10).compareTo(day) > 0 ? paidAt(order).substring(0, 10) : day;
            }
        }
        String month = day.isEmpty() ? "" : day.substring(0, 7);
        java.time.YearMonth before = month.isEmpty() ? null : java.time.YearMonth.parse(month).minusMonths(1);
        long[] takings = new long[2];
        long tyres = 0;
        List<java.util.Set<String>> customers = List.of(new java.util.HashSet<>(), new java.util.HashSet<>());
        for (JsonObject order : orders) {
            int i = paidAt(order).startsWith(month) ? 0 : before != null && paidAt(order).startsWith(before.toString()) ? 1 : -1;
            if (i < 0) {
                continue;
            }
            takings[i] += amount(order);
            customers.get(i).add(customerOf(order));
            for (JsonElement e : i == 0 ? order.getAsJsonArray("items") : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                boolean tyre = "Tires".equals(RecordStore.string(item.get("category")));
                tyres += tyre ? item.get("price").getAsLong() * item.get("num").getAsLong() : 0;
            }
        }
        long[] perCustomer = new long[2];
        for (int i = 0; i < 2; i++) {
            perCustomer[i] = customers.get(i).isEmpty() ? 0 : takings[i] / customers.get(i).size();
        }
        JsonArray income = new JsonArray();
        income.add(officerInfo("总收益", yuan(takings[0]), "", 1));
        income.add(officerInfo("轮胎收益", yuan(tyres), "占 " + (takings[0] == 0 ? 0 : tyres * 100 / takings[0]) + "%", 1));
        JsonArray analyse = new JsonArray();
        analyse.add(officerInfo("客流", "", "本月付款客户 " + customers.get(0).size() + " 人，上月 " + customers.get(1).size() + " 人",
                customers.get(0).size() >= customers.get(1).size() ? 1 : 0));
        analyse.add(officerInfo("客单价", "", "本月客单价 " + yuan(perCustomer[0]) + " 元，上月 " + yuan(perCustomer[1]) + " 元",
                perCustomer[0] >= perCustomer[1] ? 1 : 0));
        JsonObject answer = new JsonObject();
        answer.add("updateDateVO", officerInfo("经营参谋", "", day.isEmpty() ? "暂无收款" : "数据截至 " + day, 1));
        answer.add("incomeList", income);
        answer.add("lunbaoAnalyseList", analyse);
        return answer;
    }

    private static JsonObject officerInfo(String field, String value, String desc, int colorType) {
        JsonObject info = new JsonObject();
        info.addProperty("field", field);
        info.addProperty("value", value);
        info.addProperty("desc", desc);
        info.addProperty("colorType", colorType);
        info.addProperty("url", "/order/orderlist");
        return info;
    }

    /**
     * The technician's 学习计划: the store courses that have begun (live or replay), each with whether he has watched
     * it (a record of his for its room); a replay he has not watched is behind (进度落后).
     */
    public static JsonElement dailyPractice(RecordStore store, RecordStore.Request request) {
        JsonArray practices = new JsonArray();
        for (JsonObject course : store.collection("liveCourses")) {
            int status = course.get("academyRoomStatus").getAsInt();
            if (status == 0) {
                continue;
            }
            boolean watched = false;
            for (JsonObject record : store.where("liveUserRecords", "roomId", RecordStore.string(course.get("roomId")))) {
                watched |= RecordStore.string(record.get("userId")).equals(RecordStore.string(request.session.get("userId")));
            }
            JsonObject practice = new JsonObject();
            practice.addProperty("taskName", "学习计划");
            practice.add("practiceName", course.get("title"));
            practice.addProperty("progress", watched ? "1/1" : "0/1");
            practice.addProperty("progressStatus", !watched && status == 2 ? 1 : 0);
            practice.addProperty("practiceComment", watched ? "已学习" : course.get("learningCount").getAsInt() + "人已学");
            practice.addProperty("templateType", 0);
            practice.addProperty("taskTargetUrl", "/live/detail?roomId=" + RecordStore.string(course.get("roomId")));
            practices.add(practice);
        }
        return practices;
    }

    /**
     * The new-store banners: for each store asked (shopId, else the franchisee's stores) still being prepared (筹备中),
     * its opening tasks (the task centre's tasks still to do) and each live activity going on for its marketing.
     */
    public static JsonElement newStoreBanners(RecordStore store, RecordStore.Request request) {
        List<String> shopIds = new ArrayList<>();
        if (request.param("shopId") != null && !request.param("shopId").isEmpty()) {
            shopIds.add(request.param("shopId"));
        } else {
            for (JsonElement id : companyOf(store, request).getAsJsonArray("shopIds")) {
                shopIds.add(id.getAsString());
            }
        }
        JsonArray banners = new JsonArray();
        for (String shopId : shopIds) {
            JsonObject basic = store.findOne("shopBasics", "shopId", shopId);
            if (basic == null || !"筹备中".equals(RecordStore.string(basic.get("shopCurrentStatusDisplay")))) {
                continue;
            }
            int open = 0;
            for (JsonObject task : store.where("shopTasks", "shopId", shopId)) {
                open += "CREATED".equals(RecordStore.string(task.getAsJsonObject("taskStatus").get("code"))) ? 1 : 0;
            }
            banners.add(banner(basic, "newShopStartBusinessTask", open == 0 ? "开业任务已全部完成"
                    : "还有 <font color='#FF6A00'>" + open + "</font> 项开业任务待完成", open == 0, "/task/center"));
            for (JsonObject activity : store.where("liveActivities", "activityStatus", "1")) {
                banners.add(banner(basic, "newShopMarketingActivities", RecordStore.string(activity.get("title")) + "："
                        + RecordStore.string(activity.get("description")), false,
                        "/live/detail?roomId=" + RecordStore.string(activity.get("roomId"))));
            }
        }
        return banners;
    }

    private static JsonObject banner(JsonObject shop, String name, String desc, boolean finished, String link) {
        JsonObject extendInfo = new JsonObject();
        extendInfo.addProperty("desc", desc);
        extendInfo.addProperty("taskFinished", finished);
        JsonObject banner = new JsonObject();
        banner.addProperty("bannerName", name);
        banner.add("extendInfo", extendInfo);
        banner.addProperty("jumpLink", link);
        banner.addProperty("needShow", true);
        banner.addProperty("shopId", shop.get("shopId").getAsInt());
        banner.add("shopName", shop.get("SimpleName"));
        return banner;
    }

    /** The 服务管理 tool's red point: how many services every store must offer the store has not opened (已开通). */
    public static JsonElement requiredServicesOffline(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        int offline = 0;
        for (JsonObject required : store.collection("requiredServices")) {
            JsonObject service = null;
            for (JsonObject s : store.where("shopServices", "servicePID", RecordStore.string(required.get("servicePID")))) {
                service = shopId.equals(RecordStore.string(s.get("shopId"))) ? s : service;
            }
            offline += service == null || !"2".equals(RecordStore.string(service.get("status"))) ? 1 : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("requiredOfflineCount", offline);
        return answer;
    }

    private static int countOf(RecordStore store, String collection, String shopId, String field, String value) {
        int count = 0;
        for (JsonObject record : store.where(collection, "shopId", shopId)) {
            count += value.equals(RecordStore.string(record.get(field))) ? 1 : 0;
        }
        return count;
    }

    private static JsonObject purchaseCount(String code, String title, int count, String url) {
        JsonObject shown = new JsonObject();
        shown.addProperty("code", code);
        shown.addProperty("title", title);
        shown.addProperty("count", count);
        shown.addProperty("url", url);
        return shown;
    }

    // ---------------------------------------------------------------- the manager's 每日待办 (job 3)

    /** The store's complaints still open (配件投诉), as a page: {page: {totalCount, list}}. */
    public static JsonElement complaintsToDeal(RecordStore store, RecordStore.Request request) {
        JsonArray open = new JsonArray();
        for (JsonObject complaint : store.where("qplComplaints", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("0".equals(RecordStore.string(complaint.get("complainantStatus")))) {
                open.add(complaint);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", open.size());
        page.add("list", open);
        JsonObject answer = new JsonObject();
        answer.add("page", page);
        return answer;
    }

    /** How many of the store's comments are not praise (rated below four). */
    public static JsonElement commentsNotPraised(RecordStore store, RecordStore.Request request) {
        int count = 0;
        for (JsonObject comment : store.where("shopComments", "shopId", RecordStore.string(request.session.get("shopId")))) {
            count += comment.get("Rate").getAsDouble() < 4 ? 1 : 0;
        }
        return new JsonPrimitive(count);
    }

    /** The store's cameras as monitor metrics: one that shows no picture (offline) counts one. */
    public static JsonElement monitorMetrics(RecordStore store, RecordStore.Request request) {
        JsonArray metrics = new JsonArray();
        for (JsonObject camera : store.where("shopCameras", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonObject metric = new JsonObject();
            metric.add("metricsName", camera.get("deviceName"));
            metric.add("metricsStatus", camera.get("deviceStatusName"));
            metric.addProperty("metricsCount", camera.get("deviceStatus").getAsInt() == 1 ? 0 : 1);
            metrics.add(metric);
        }
        return metrics;
    }

    /** How many live activities are going on (门店活动). */
    public static JsonElement activityCount(RecordStore store, RecordStore.Request request) {
        return new JsonPrimitive(store.where("liveActivities", "activityStatus", "1").size());
    }

    /** Whether a revised rule of the rule centre is published that the user has not read. */
    public static JsonElement ruleRevised(RecordStore store, RecordStore.Request request) {
        for (JsonObject revision : store.collection("ruleRevisions")) {
            if (!readBy(revision, request)) {
                return new JsonPrimitive(true);
            }
        }
        return new JsonPrimitive(false);
    }

    // ---------------------------------------------------------------- the franchisee's 公司 tab (job 3)

    /** The user's company (its name and picture), as the 公司 tab's title shows it; none: refused. */
    public static JsonElement companyInfo(RecordStore store, RecordStore.Request request) {
        JsonObject company = companyOf(store, request);
        JsonObject answer = new JsonObject();
        answer.add("accountName", company.get("accountName"));
        answer.add("avatar", company.get("avatar"));
        return answer;
    }

    /** The franchisee's 总收益 card: every paid order of his stores, in yuan, its customers and takings per customer. */
    public static JsonElement franchiseeEarnings(RecordStore store, RecordStore.Request request) {
        long takings = 0;
        java.util.Set<String> customers = new java.util.HashSet<>();
        for (JsonObject order : companyOrders(store, request)) {
            if (!paidAt(order).isEmpty()) {
                takings += amount(order);
                customers.add(customerOf(order));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalEarnings", yuan(takings));
        answer.addProperty("totalCustomerCount", String.valueOf(customers.size()));
        answer.addProperty("totalCustomerEarningsAvg", yuan(customers.isEmpty() ? 0 : takings / customers.size()));
        return answer;
    }

    /**
     * The franchisee's 本月经营 card, for the month of his stores' newest payment: its takings first (with the count
     * of its paid orders), then the orders placed that month and the customers who paid.
     */
    public static JsonElement franchiseeMonth(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = companyOrders(store, request);
        String month = paidMonth(orders);
        long takings = 0;
        int paid = 0;
        int placed = 0;
        java.util.Set<String> customers = new java.util.HashSet<>();
        for (JsonObject order : orders) {
            if (!month.isEmpty() && paidAt(order).startsWith(month)) {
                takings += amount(order);
                paid++;
                customers.add(customerOf(order));
            }
            if (!month.isEmpty() && RecordStore.string(order.get("orderTime")).startsWith(month)) {
                placed++;
            }
        }
        JsonArray items = new JsonArray();
        items.add(condition("本月营业额", yuan(takings), month, paid + " 单已付款", 1));
        items.add(condition("本月订单", String.valueOf(placed), "单", "", 2));
        items.add(condition("付款客户", String.valueOf(customers.size()), "人", "", 2));
        JsonObject answer = new JsonObject();
        answer.add("itemList", items);
        return answer;
    }

    /**
     * The franchisee's 本月利润, for the month of 本月经营: 总收入 his stores' takings that month, 总支出 their purchase
     * orders placed that month and paid (not waiting for payment): their parts, freight less discount.
     */
    public static JsonElement franchiseeMonthProfit(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = companyOrders(store, request);
        String month = paidMonth(orders);
        long takings = 0;
        for (JsonObject order : orders) {
            takings += !month.isEmpty() && paidAt(order).startsWith(month) ? amount(order) : 0;
        }
        long expenses = 0;
        for (JsonElement id : companyOf(store, request).getAsJsonArray("shopIds")) {
            for (JsonObject purchase : store.where("qplPurchases", "shopId", id.getAsString())) {
                if (month.isEmpty() || !RecordStore.string(purchase.get("purDate")).startsWith(month)
                        || "pendingPayment".equals(RecordStore.string(purchase.get("status")))) {
                    continue;
                }
                for (JsonElement e : purchase.getAsJsonArray("items")) {
                    expenses += fen(e.getAsJsonObject().get("price")) * e.getAsJsonObject().get("num").getAsLong();
                }
                expenses += fen(purchase.get("freight")) - fen(purchase.get("discount"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalEarnings", yuan(takings));
        answer.addProperty("totalExpenses", yuan(expenses));
        return answer;
    }

    /** The month (yyyy-MM) of the newest payment among the orders; none paid: "". */
    private static String paidMonth(List<JsonObject> orders) {
        String month = "";
        for (JsonObject order : orders) {
            String paidAt = paidAt(order);
            if (paidAt.length() >= 7 && paidAt.substring(0, 7).compareTo(month) > 0) {
                month = paidAt.substring(0, 7);
            }
        }
        return month;
    }

    private static long fen(JsonElement yuan) {
        return yuan == null || yuan.isJsonNull() ? 0 : new java.math.BigDecimal(yuan.getAsString()).movePointRight(2).longValue();
    }

    private static JsonObject condition(String field, String value, String desc, String warnInfo, int colorType) {
        JsonObject item = new JsonObject();
        item.addProperty("field", field);
        item.addProperty("value", value);
        item.addProperty("desc", desc);
        item.addProperty("warnInfo", warnInfo);
        item.addProperty("colorType", colorType);
        return item;
    }

    /**
     * The franchisee's 运营看板: each of his stores with its tasks still to do (营运异常) and its rectifications not yet
     * handed in (标准不达标), each opening the task centre.
     */
    public static JsonElement franchiseeKanban(RecordStore store, RecordStore.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement id : companyOf(store, request).getAsJsonArray("shopIds")) {
            String shopId = id.getAsString();
            int tasks = 0;
            for (JsonObject task : store.where("shopTasks", "shopId", shopId)) {
                tasks += "CREATED".equals(RecordStore.string(task.getAsJsonObject("taskStatus").get("code"))) ? 1 : 0;
            }
            JsonObject basic = store.findOne("shopBasics", "shopId", shopId);
            JsonObject shown = new JsonObject();
            shown.addProperty("shopId", shopId);
            shown.addProperty("shopName", basic == null ? shopId : RecordStore.string(basic.get("SimpleName")));
            shown.addProperty("operationExceptionNum", tasks);
            shown.addProperty("operationExceptionUrl", "/task/center");
            shown.addProperty("standardNotNum", countOf(store, "rectifyTasks", shopId, "status", "CREATED"));
            shown.addProperty("standardNotUrl", "/task/center");
            answer.add(shown);
        }
        return answer;
    }

    private static JsonObject companyOf(RecordStore store, RecordStore.Request request) {
        JsonObject company = store.findOne("companies", "userId", RecordStore.string(request.session.get("userId")));
        if (company == null) {
            throw new RecordStore.Refused("当前账号不属于任何公司");
        }
        return company;
    }

    private static List<JsonObject> companyOrders(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement id : companyOf(store, request).getAsJsonArray("shopIds")) {
            for (JsonObject order : store.where("orders", "shopId", id.getAsString())) {
                if (!"cancelled".equals(RecordStore.string(order.get("state")))) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    /** An order's amount in fen: its items' price times count. */
    private static long amount(JsonObject order) {
        long sum = 0;
        for (JsonElement e : order.has("items") ? order.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            long price = item.has("price") ? item.get("price").getAsLong() : 0;
            long num = item.has("num") ? item.get("num").getAsLong() : 1;
            sum += price * num;
        }
        return sum;
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static List<JsonObject> messagesOf(RecordStore store, RecordStore.Request request, String inboxCode) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : store.where("messages", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (message.get("inboxCode").getAsString().equals(inboxCode)) {
                messages.add(message);
            }
        }
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("showTime").getAsString()).reversed());
        return messages;
    }

    private static List<JsonObject> notices(RecordStore store, RecordStore.Request request) {
        String code = request.param("code");
        String keywords = request.param("keywords");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : store.collection("notices")) {
            boolean ofType = code == null || code.isEmpty() || code.equals("0") || code.equals(notice.get("typeCode").getAsString());
            boolean found = keywords == null || keywords.isEmpty() || notice.get("theme").getAsString().contains(keywords)
                    || notice.get("content").getAsString().contains(keywords);
            if (ofType && found) {
                notices.add(notice);
            }
        }
        return notices;
    }

    private static JsonObject withReadState(JsonObject notice, RecordStore.Request request) {
        JsonObject shown = notice.deepCopy();
        shown.remove("readBy");
        shown.addProperty("isRead", readBy(notice, request) ? 1 : 0);
        return shown;
    }

    private static boolean readBy(JsonObject record, RecordStore.Request request) {
        return record.getAsJsonArray("readBy").contains(new JsonPrimitive(userId(request)));
    }

    private static long userId(RecordStore.Request request) {
        return request.session.get("userId").getAsLong();
    }

    private static JsonArray page(List<JsonObject> records, String index, String size) {
        int pageSize = size == null ? records.size() : Integer.parseInt(size);
        int from = Math.min(records.size(), (Math.max(1, index == null ? 1 : Integer.parseInt(index)) - 1) * pageSize);
        return RecordStore.toArray(records.subList(from, Math.min(records.size(), from + pageSize)));
    }
}
