/*
 * Part of the backend stand-in (see BackendServer): the rules of the employee, shop and monitor part that the
 * route table of data/shop.json cannot say (a total is summed, a balance moves, a state moves on).
 */
package backendstub.rules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backendstub.RecordStore;

public final class ShopRules {

    private ShopRules() {
    }

    // ---------------------------------------------------------------- employees

    /** Sets an employee's roles ("id", "roleIds") and the names the detail page shows, joined by ";". */
    public static JsonElement setRoles(RecordStore store, RecordStore.Request request) {
        JsonObject employee = employee(store, request, request.param("id"));
        JsonArray ids = request.params.has("roleIds") && request.params.get("roleIds").isJsonArray()
                ? request.params.getAsJsonArray("roleIds") : new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject role = store.findOne("employeeRoles", "id", RecordStore.string(id));
            if (role == null) {
                throw new RecordStore.Refused("角色不存在");
            }
            names.add(RecordStore.string(role.get("name")));
        }
        synchronized (store) {
            employee.add("roleIds", ids.deepCopy());
            employee.addProperty("rolesStr", String.join(";", names));
        }
        return new JsonPrimitive("success");
    }

    /**
     * Recognition of an ID card photo ("imagePath" of an upload, "cardSide"): this stand-in reads no picture, so it only
     * checks that the photo was uploaded and answers blank fields for the user to type (the home place is chosen on the
     * add screen), and the sex as unknown.
     */
    public static JsonElement recognizeIdCard(RecordStore store, RecordStore.Request request) {
        JsonObject upload = store.findOne("uploads", "key", request.param("imagePath"));
        if (upload == null || !"done".equals(RecordStore.string(upload.get("state")))) {
            throw new RecordStore.Refused("身份证照片未上传成功，请重新拍摄");
        }
        JsonObject card = new JsonObject();
        for (String key : new String[]{"name", "idNum", "homePlace", "validDate"}) {
            card.addProperty(key, "");
        }
        // the sex it cannot read either: it says so, as the add screen shows it and has no field to choose it
        card.addProperty("sex", "未知");
        return card;
    }

    /**
     * May the person of an ID number ("idNumber") join the shop ("shopId")? The number must be a valid resident ID
     * (its check digit) and the person no employee of the shop yet.
     */
    public static JsonElement checkQualification(RecordStore store, RecordStore.Request request) {
        String id = request.param("idNumber") == null ? "" : request.param("idNumber").trim().toUpperCase();
        if (!validIdNumber(id)) {
            throw new RecordStore.Refused("身份证号码不正确");
        }
        for (JsonObject e : store.where("employees", "idNumber", id)) {
            if (RecordStore.string(e.get("shopId")).equals(request.param("shopId"))) {
                throw new RecordStore.Refused(RecordStore.string(e.get("name")) + "已是本店员工");
            }
        }
        return new JsonPrimitive(true);
    }

    /**
     * Adds a person to the shop ("name", "idNumber", "mobile", "postCode", "roleIds", …): a new employee with the next
     * employee and technician ids; a person already in the shop is refused.
     */
    public static JsonElement addEmployee(RecordStore store, RecordStore.Request request) {
        String id = request.param("idNumber") == null ? "" : request.param("idNumber").trim().toUpperCase();
        checkQualification(store, request);
        if (request.param("name") == null || request.param("name").trim().isEmpty()) {
            throw new RecordStore.Refused("请填写员工姓名");
        }
        if (request.param("mobile") == null || !request.param("mobile").trim().matches("1\\d{10}")) {
            throw new RecordStore.Refused("手机号码不正确");
        }
        JsonObject post = store.findOne("postDictionary", "code", request.param("postCode"));
        JsonObject employee = new JsonObject();
        employee.addProperty("shopId", parse(request.param("shopId"), 0));
        employee.addProperty("name", request.param("name").trim());
        employee.addProperty("idNumber", id);
        employee.addProperty("phoneNo", request.param("mobile").trim());
        employee.add("avatar", request.params.get("avatar"));
        employee.add("sexName", request.params.get("sex"));
        employee.add("homePlace", request.params.get("homePlace"));
        employee.addProperty("postCode", parse(request.param("postCode"), 0));
        employee.add("postInfo", post == null ? JsonNull.INSTANCE : post.get("name"));
        employee.add("certificates", new JsonArray());
        employee.addProperty("applyDimissionStatus", 0);
        employee.addProperty("verified", false);
        employee.addProperty("isCanLeave", true);
        employee.addProperty("workTypeCode", RecordStore.string(request.params.get("workTypeCode")));
        synchronized (store) {
            long techId = 7000;
            for (JsonObject e : store.collection("employees")) {
                techId = Math.max(techId, e.get("techId").getAsLong());
            }
            employee.addProperty("techId", techId + 1);
            employee.addProperty("pkid", techId + 1);
            store.insert("employees", employee, "employeeId");
            request.params.addProperty("id", RecordStore.string(employee.get("employeeId")));
            setRoles(store, request);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("techId", RecordStore.string(employee.get("techId")));
        answer.addProperty("employeeId", RecordStore.string(employee.get("employeeId")));
        answer.addProperty("accountId", "");
        return answer;
    }

    /**
     * Sends the code that confirms a new employee's mobile ("mobile"): no message goes out; the code is the one the
     * stand-in's settings name ("smsSettings"), kept for that mobile.
     */
    public static JsonElement sendAddEmployeeSms(RecordStore store, RecordStore.Request request) {
        String mobile = request.param("mobile") == null ? "" : request.param("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new RecordStore.Refused("手机号码不正确");
        }
        JsonObject sent = store.findOne("sentSmsCodes", "mobile", mobile);
        synchronized (store) {
            if (sent == null) {
                sent = new JsonObject();
                sent.addProperty("mobile", mobile);
                store.insert("sentSmsCodes", sent, "id");
            }
            sent.add("code", store.collection("smsSettings").get(0).get("code"));
        }
        return new JsonPrimitive("success");
    }

    /** Checks the code sent to a new employee's mobile ("mobile", "smsCode"); a code is used once. */
    public static JsonElement checkAddEmployeeSms(RecordStore store, RecordStore.Request request) {
        JsonObject sent = store.findOne("sentSmsCodes", "mobile", request.param("mobile"));
        if (sent == null || !RecordStore.string(sent.get("code")).equals(request.param("smsCode"))) {
            throw new RecordStore.Refused("验证码错误");
        }
        synchronized (store) {
            store.collection("sentSmsCodes").remove(sent);
        }
        return new JsonPrimitive(true);
    }

    /** A mainland resident ID: 17 digits and the check character their weights give. */
    private static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The roles of the caller's shop, each checked when the employee ("id", optional) holds it. */
    public static JsonElement shopRoles(RecordStore store, RecordStore.Request request) {
        JsonArray roles = new JsonArray();
        for (JsonObject role : store.where("employeeRoles", "shopId", session(request, "shopId"))) {
            roles.add(role);
        }
        JsonObject answer = new JsonObject();
        answer.add("roleInfos", roles);
        return answer;
    }

    private static JsonObject employee(RecordStore store, RecordStore.Request request, String employeeId) {
        for (JsonObject e : store.where("employees", "employeeId", employeeId)) {
            if (RecordStore.string(e.get("shopId")).equals(session(request, "shopId"))) {
                return e;
            }
        }
        throw new RecordStore.Refused("员工不存在");
    }

    // ---------------------------------------------------------------- performance

    /**
     * The day totals of an employee's commissions in a month ("employeeId", "date" = yyyy-MM):
     * {list: [{orderInstallDateTime, orderCount, award}], sumAward, sumOrderCount}, latest day first.
     */
    public static JsonElement commissionByDay(RecordStore store, RecordStore.Request request) {
        String month = request.param("date");
        Map<String, List<JsonObject>> days = new TreeMap<>();
        for (JsonObject c : commissions(store, request.param("employeeId"))) {
            String day = day(c);
            if (month != null && day.startsWith(month)) {
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(c);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
            BigDecimal award = BigDecimal.ZERO;
            for (JsonObject c : e.getValue()) {
                award = award.add(award(c));
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderInstallDateTime", e.getKey());
            item.addProperty("orderCount", String.valueOf(e.getValue().size()));
            item.addProperty("award", money(award));
            list.add(0, item);
            sum = sum.add(award);
            count += e.getValue().size();
        }
        JsonObject answer = new JsonObject();
        answer.add("list", RecordStore.toArray(list));
        answer.addProperty("sumAward", money(sum));
        answer.addProperty("sumOrderCount", String.valueOf(count));
        return answer;
    }

    /** An employee's commissioned orders of one day ("employeeId", "date" = yyyy-MM-dd) with their totals. */
    public static JsonElement commissionOfDay(RecordStore store, RecordStore.Request request) {
        String date = request.param("date");
        JsonArray orders = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject c : commissions(store, request.param("employeeId"))) {
            if (date != null && date.startsWith(day(c))) {
                JsonObject order = new JsonObject();
                for (String key : new String[]{"orderId", "orderNo", "orderChannel", "serviceCommission", "productCommission"}) {
                    order.add(key, c.has(key) ? c.get(key) : JsonNull.INSTANCE);
                }
                order.addProperty("sumAward", money(award(c)));
                orders.add(order);
                sum = sum.add(award(c));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("performanceDetail", orders);
        answer.addProperty("sumAward", money(sum));
        answer.addProperty("sumOrderCount", String.valueOf(orders.size()));
        return answer;
    }

    /** The month's performance summary of an employee ("employeeId", "date" = yyyy-MM) and today's part of it. */
    public static JsonElement monthPerformance(RecordStore store, RecordStore.Request request) {
        String month = request.param("date");
        String today = LocalDate.now().toString();
        BigDecimal service = BigDecimal.ZERO;
        BigDecimal product = BigDecimal.ZERO;
        BigDecimal todayService = BigDecimal.ZERO;
        BigDecimal todayProduct = BigDecimal.ZERO;
        for (JsonObject c : commissions(store, request.param("employeeId"))) {
            String day = day(c);
            if (month != null && day.startsWith(month)) {
                service = service.add(decimal(c.get("serviceCommission")));
                product = product.add(decimal(c.get("productCommission")));
                if (day.equals(today)) {
                    todayService = todayService.add(decimal(c.get("serviceCommission")));
                    todayProduct = todayProduct.add(decimal(c.get("productCommission")));
                }
            }
        }
        JsonObject employee = store.findOne("employees", "employeeId", request.param("employeeId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("isPerfOpen", employee != null && employee.has("perfOpen") && employee.get("perfOpen").getAsBoolean());
        answer.addProperty("isResponsible", employee != null && employee.has("responsible") && employee.get("responsible").getAsBoolean());
        answer.addProperty("isGroupLeaderCon", false);
        answer.addProperty("perDetailSum", money(service.add(product)));
        answer.addProperty("todaySumAward", money(todayService.add(todayProduct)));
        answer.addProperty("serviceCommission", money(service));
        answer.addProperty("productCommission", money(product));
        answer.addProperty("todayServiceCommission", money(todayService));
        answer.addProperty("todayProductCommission", money(todayProduct));
        // the month's product awards and the awards of its ratings, as the employee part computes them
        answer.addProperty("performanceProductAward", money(EmployeeRules.awardSum(store, request.param("employeeId"), month)));
        if (store.findOne("performanceConfigs", "employeeId", request.param("employeeId")) != null) {
            answer.add("orderEvaluate", EmployeeRules.rating(store, request.param("employeeId"), month).get("favorableSum"));
        }
        return answer;
    }

    /** The month totals of an employee's commissions in a year ("employeeId", "date" = yyyy), latest first. */
    public static JsonElement monthHistory(RecordStore store, RecordStore.Request request) {
        String year = request.param("date");
        Map<String, BigDecimal[]> months = new TreeMap<>();
        for (JsonObject c : commissions(store, request.param("employeeId"))) {
            String day = day(c);
            if (year != null && day.startsWith(year)) {
                BigDecimal[] sums = months.computeIfAbsent(day.substring(0, 7), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                sums[0] = sums[0].add(decimal(c.get("serviceCommission")));
                sums[1] = sums[1].add(decimal(c.get("productCommission")));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : months.entrySet()) {
            JsonObject item = new JsonObject();
            // the month's number: the list taps it into the month's detail after the year it shows
            item.addProperty("month", e.getKey().substring(5));
            item.addProperty("performanceDate", e.getKey());
            item.addProperty("serviceCommission", money(e.getValue()[0]));
            item.addProperty("productCommission", money(e.getValue()[1]));
            item.addProperty("performanceSum", money(e.getValue()[0].add(e.getValue()[1])));
            list.add(0, item);
        }
        return RecordStore.toArray(list);
    }

    private static List<JsonObject> commissions(RecordStore store, String employeeId) {
        return store.where("commissions", "employeeId", employeeId);
    }

    /** A record's day: its "date", or today for a seed record that has none (so that it falls in the current month). */
    private static String day(JsonObject record) {
        return record.has("date") ? RecordStore.string(record.get("date")) : LocalDate.now().toString();
    }

    private static BigDecimal award(JsonObject commission) {
        return decimal(commission.get("serviceCommission")).add(decimal(commission.get("productCommission")));
    }

    // ---------------------------------------------------------------- wallet

    /** The caller's withdrawal account, added or changed ("accountNo", "pkid" when changing). */
    public static JsonElement saveWithdrawAccount(RecordStore store, RecordStore.Request request) {
        String accountNo = request.param("accountNo");
        if (accountNo == null || accountNo.trim().isEmpty()) {
            throw new RecordStore.Refused("账号不能为空");
        }
        String employeeId = session(request, "employeeId");
        JsonObject account = store.findOne("withdrawAccounts", "employeeId", employeeId);
        synchronized (store) {
            if (account == null) {
                account = new JsonObject();
                account.addProperty("employeeId", employeeId);
                account.addProperty("AccountType", "Alipay");
                account.addProperty("AccountTypeName", "支付宝");
                account.add("AccountName", request.session.get("name"));
                account.addProperty("IsDefault", true);
                store.insert("withdrawAccounts", account, "PKID");
            }
            account.addProperty("AccountNo", accountNo.trim());
        }
        return new JsonPrimitive("success");
    }

    /** Withdraws "amount" from the caller's red-packet wallet to the bound account ("accountNo"), logging the change. */
    public static JsonElement withdraw(RecordStore store, RecordStore.Request request) {
        String employeeId = session(request, "employeeId");
        JsonObject wallet = store.findOne("wallets", "employeeId", employeeId);
        JsonObject account = store.findOne("withdrawAccounts", "employeeId", employeeId);
        if (account == null || !RecordStore.string(account.get("AccountNo")).equals(request.param("accountNo"))) {
            throw new RecordStore.Refused("请先绑定提现账户");
        }
        BigDecimal amount = decimal(request.params.get("amount"));
        synchronized (store) {
            BigDecimal balance = wallet == null ? BigDecimal.ZERO : decimal(wallet.get("balance"));
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                throw new RecordStore.Refused("提现金额超出红包余额");
            }
            BigDecimal left = balance.subtract(amount);
            wallet.addProperty("balance", left);
            JsonObject log = new JsonObject();
            log.addProperty("employeeId", employeeId);
            log.addProperty("ChangeType", "提现");
            log.addProperty("ChangeMoney", amount.negate());
            log.addProperty("StrChangeMoney", "-" + money(amount));
            log.addProperty("PrevMoney", balance);
            log.addProperty("CurrentMoney", left);
            log.addProperty("AccountTypeName", RecordStore.string(account.get("AccountTypeName")));
            log.addProperty("Status", "处理中");
            log.addProperty("OperationTime", LocalDate.now().toString());
            log.addProperty("Remark", "提现至" + RecordStore.string(account.get("AccountNo")));
            store.insert("balanceLogs", log, "PKID");
        }
        return new JsonPrimitive("success");
    }

    /** The caller's wallet changes, newest first, a page at a time ("pageIndex", "pageSize"): {logs, total}. */
    public static JsonElement balanceLogs(RecordStore store, RecordStore.Request request) {
        List<JsonObject> logs = new ArrayList<>(store.where("balanceLogs", "employeeId", session(request, "employeeId")));
        logs.sort((a, b) -> Long.compare(b.get("PKID").getAsLong(), a.get("PKID").getAsLong()));
        int size = Math.max(1, parse(request.param("pageSize"), 20));
        int from = Math.min(logs.size(), (Math.max(1, parse(request.param("pageIndex"), 1)) - 1) * size);
        JsonObject answer = new JsonObject();
        answer.add("logs", RecordStore.toArray(logs.subList(from, Math.min(logs.size(), from + size))));
        answer.addProperty("total", logs.size());
        return answer;
    }

    // ---------------------------------------------------------------- technician Q&A

    /** A technician's answer to an owner's question ("topicId", "sourceId", "body"); the question counts it. */
    public static JsonElement replyTopic(RecordStore store, RecordStore.Request request) {
        JsonObject topic = store.findOne("helpTopics", "id", request.param("topicId"));
        if (topic == null) {
            throw new RecordStore.Refused("求助不存在");
        }
        String body = request.param("body");
        if (body == null || body.trim().length() < 5) {
            throw new RecordStore.Refused("回答内容不能少于5个字");
        }
        JsonObject text = new JsonObject();
        text.addProperty("type", "string");
        text.addProperty("content", body.trim());
        JsonArray content = new JsonArray();
        content.add(text);
        JsonObject user = new JsonObject();
        user.add("name", request.session.get("name"));
        user.add("jishi_id", request.session.get("techId"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject reply = new JsonObject();
        reply.add("topic_id", topic.get("id"));
        reply.add("body_original", content);
        reply.addProperty("created_at", now);
        reply.addProperty("created_at_format", "刚刚");
        reply.addProperty("vote_count", 0);
        reply.addProperty("voted", 0);
        reply.add("image_urls", request.params.has("imageUrls") ? request.params.get("imageUrls") : new JsonArray());
        reply.addProperty("source_id", parse(request.param("sourceId"), 0));
        reply.add("techId", request.session.get("techId"));
        reply.add("employeeId", request.session.get("employeeId"));
        reply.add("user", user);
        synchronized (store) {
            store.insert("helpReplies", reply, "id");
            topic.addProperty("replyCount", topic.get("replyCount").getAsInt() + 1);
        }
        return new JsonPrimitive("success");
    }

    // ---------------------------------------------------------------- points

    /**
     * Exchanges an owner's brand points for a gift coupon ("brandId", "ownType", "ownerId", "ticketTemplateId"):
     * the coupon's points come off the balance, the change is logged and the coupon is the user's.
     */
    public static JsonElement exchangePoints(RecordStore store, RecordStore.Request request) {
        JsonObject coupon = store.findOne("pointCoupons", "ticketTemplateID", request.param("ticketTemplateId"));
        if (coupon == null || !RecordStore.string(coupon.get("brandID")).equals(request.param("brandId"))) {
            throw new RecordStore.Refused("礼品券不存在");
        }
        JsonObject balance = null;
        for (JsonObject b : store.where("pointBalances", "brandId", request.param("brandId"))) {
            if (RecordStore.string(b.get("ownType")).equals(request.param("ownType"))
                    && RecordStore.string(b.get("ownerId")).equals(request.param("ownerId"))) {
                balance = b;
            }
        }
        int cost = coupon.get("point").getAsInt();
        synchronized (store) {
            int points = balance == null ? 0 : balance.get("balance").getAsInt();
            if (points < cost) {
                throw new RecordStore.Refused("积分不足，无法兑换" + RecordStore.string(coupon.get("ruleName")));
            }
            balance.addProperty("balance", points - cost);
            JsonObject record = new JsonObject();
            record.add("brandId", coupon.get("brandID"));
            record.add("ownerId", balance.get("ownerId"));
            record.add("ownType", balance.get("ownType"));
            record.addProperty("adjustment", "-" + cost);
            record.addProperty("remark", "兑换" + RecordStore.string(coupon.get("ruleName")));
            record.addProperty("sourceType", "Exchange");
            record.addProperty("pointTime", System.currentTimeMillis());
            record.addProperty("createdTime", System.currentTimeMillis());
            record.add("ownName", request.session.get("name"));
            store.insert("pointRecords", record, "pkid");
            JsonObject promotion = new JsonObject();
            promotion.add("brandId", coupon.get("brandID"));
            promotion.add("mobile", request.session.get("mobile"));
            promotion.add("Name", coupon.get("ruleName"));
            promotion.add("PromtionName", coupon.get("ruleName"));
            promotion.add("Code", coupon.get("ticketTemplateID"));
            promotion.addProperty("IsAvailable", true);
            promotion.addProperty("StartTime", LocalDate.now().toString());
            promotion.addProperty("EndTime", LocalDate.now().plusMonths(3).toString());
            store.insert("userPromotions", promotion, "PKID");
        }
        return new JsonPrimitive("success");
    }

    // ---------------------------------------------------------------- shop profile

    /**
     * A change request of the shop's profile ("shopId", "auditInfo", "itemIds"): it is kept as the profile
     * under review (status 0) and noted in the change history; one under review refuses another.
     */
    public static JsonElement submitShopAudit(RecordStore store, RecordStore.Request request) {
        JsonObject profile = store.findOne("shopProfiles", "shopID", request.param("shopId"));
        if (profile == null || !request.params.has("auditInfo") || !request.params.get("auditInfo").isJsonObject()) {
            throw new RecordStore.Refused("门店不存在");
        }
        JsonObject audit = request.params.getAsJsonObject("auditInfo");
        synchronized (store) {
            if (profile.get("status").getAsInt() == 0) {
                throw new RecordStore.Refused("店铺资料正在审核中，暂时不能修改。");
            }
            for (String key : new String[]{"broadcast", "survey", "workTime", "images", "shopHeadImg", "workingImg", "certificateImg"}) {
                if (audit.has(key)) {
                    String value = RecordStore.string(audit.get(key));
                    profile.addProperty(key, value.endsWith(",") ? value.substring(0, value.length() - 1) : value);
                }
            }
            JsonArray itemIds = request.params.has("itemIds") ? request.params.getAsJsonArray("itemIds") : new JsonArray();
            for (JsonElement category : profile.getAsJsonArray("items")) {
                for (JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                    item.getAsJsonObject().addProperty("flag", itemIds.contains(item.getAsJsonObject().get("itemID")));
                }
            }
            profile.addProperty("status", 0);
            profile.getAsJsonArray("recordList").add(LocalDate.now() + " 提交资料变更，审核中");
        }
        return new JsonPrimitive("success");
    }

    /** The shop's reply to a customer's comment ("shopId", "parentId", "comment"); answers its time. */
    public static JsonElement replyComment(RecordStore store, RecordStore.Request request) {
        JsonObject comment = store.findOne("shopComments", "CommentId", request.param("parentId"));
        if (comment == null || !RecordStore.string(comment.get("shopId")).equals(request.param("shopId"))) {
            throw new RecordStore.Refused("评价不存在");
        }
        String text = request.param("comment");
        if (text == null || text.trim().isEmpty()) {
            throw new RecordStore.Refused("请输入回复内容");
        }
        LocalDateTime time = LocalDateTime.now();
        String now = time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject reply = new JsonObject();
        reply.addProperty("CommentContent", text);
        reply.addProperty("CreateTime", now);
        reply.addProperty("createTimeStr", time.format(DateTimeFormatter.ofPattern("yy-MM-dd")));
        reply.add("CommentUserName", request.session.get("name"));
        reply.addProperty("CommentStatus", 2);
        synchronized (store) {
            comment.add("Response", reply);
        }
        return new JsonPrimitive(now);
    }

    /** The shop's comment statistics, over all comments and per service type: count and average rate. */
    public static JsonElement commentStats(RecordStore store, RecordStore.Request request) {
        JsonArray statistics = new JsonArray();
        for (String type : new String[]{"ALL", "BY", "TR", "FW", "PQ", "MR"}) {
            String[] rates = {"CommentRate", "commentR2", "commentR3", "commentR4"};
            double[] sums = new double[rates.length];
            int count = 0;
            for (JsonObject comment : store.where("shopComments", "shopId", request.param("shopId"))) {
                if (type.equals("ALL") || type.equals(RecordStore.string(comment.get("serviceType")))) {
                    count++;
                    for (int i = 0; i < rates.length; i++) {
                        sums[i] += decimal(comment.get(rates[i])).doubleValue();
                    }
                }
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("type", type);
            stat.addProperty("commentTimes", count);
            for (int i = 0; i < rates.length; i++) {
                stat.addProperty(i == 0 ? "commentRate" : "commentRate" + (i + 1), count == 0 ? 0 : Math.round(sums[i] / count * 10) / 10.0);
            }
            statistics.add(stat);
        }
        JsonObject answer = new JsonObject();
        answer.add("statisticses", statistics);
        return answer;
    }

    /** The shop's service items in one state ("status"), grouped by category: {itemList: [{…, shopServiceList}]}. */
    public static JsonElement shopServices(RecordStore store, RecordStore.Request request) {
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject service : store.where("shopServices", "shopId", session(request, "shopId"))) {
            if (!RecordStore.string(service.get("status")).equals(request.param("status"))) {
                continue;
            }
            JsonObject group = groups.computeIfAbsent(RecordStore.string(service.get("serviceLargeCategory")), k -> {
                JsonObject g = new JsonObject();
                g.add("serviceLargeCategory", service.get("serviceLargeCategory"));
                g.add("serviceCategoryName", service.get("serviceCategoryName"));
                g.add("showPrice", service.get("showPrice"));
                g.add("shopServiceList", new JsonArray());
                return g;
            });
            group.getAsJsonArray("shopServiceList").add(service);
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("itemList", list);
        return answer;
    }

    /** The number of the shop's service certifications in each tab ("postData": {shopId}): {num1 … num4}. */
    public static JsonElement serviceAuthCounts(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        for (int tab = 1; tab <= 4; tab++) {
            answer.addProperty("num" + tab, serviceAuths(store, request, tab).size());
        }
        return answer;
    }

    /** One page of the shop's service certifications in a tab ("postData": {shopId, tabNum, pageNum, pageSize}). */
    public static JsonElement serviceAuthList(RecordStore store, RecordStore.Request request) {
        JsonObject query = postData(request);
        List<JsonObject> auths = serviceAuths(store, request, parse(RecordStore.string(query.get("tabNum")), 0));
        int size = Math.max(1, parse(RecordStore.string(query.get("pageSize")), 10));
        int page = Math.max(1, parse(RecordStore.string(query.get("pageNum")), 1));
        int from = Math.min(auths.size(), (page - 1) * size);
        int to = Math.min(auths.size(), from + size);
        JsonObject answer = new JsonObject();
        answer.add("list", RecordStore.toArray(auths.subList(from, to)));
        answer.addProperty("hasNextPage", to < auths.size());
        answer.addProperty("nextPage", to < auths.size() ? page + 1 : page);
        return answer;
    }

    private static List<JsonObject> serviceAuths(RecordStore store, RecordStore.Request request, int tab) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject auth : store.where("serviceAuths", "shopId", RecordStore.string(postData(request).get("shopId")))) {
            if (auth.get("tab").getAsInt() == tab) {
                found.add(auth);
            }
        }
        return found;
    }

    /**
     * Submits a certification's tool photos ("postData": {id, toolBoxPicList: [{toolId, uploadPicList: [{num,
     * picUrlList}]}], remark}): only one waiting to be submitted (0) or rejected (3) may be; every picture slot of
     * every tool needs a photo the storage holds. The photos are kept on their slots and it waits for review (1).
     */
    public static JsonElement submitServiceAuth(RecordStore store, RecordStore.Request request) {
        JsonObject query = postData(request);
        JsonObject auth = store.findOne("serviceAuths", "id", RecordStore.string(query.get("id")));
        if (auth == null) {
            throw new RecordStore.Refused("认证不存在");
        }
        int status = auth.get("status").getAsInt();
        if (status != 0 && status != 3) {
            throw new RecordStore.Refused("该认证当前不可提交");
        }
        Map<String, JsonArray> sent = new java.util.HashMap<>();
        JsonArray tools = query.has("toolBoxPicList") && query.get("toolBoxPicList").isJsonArray()
                ? query.getAsJsonArray("toolBoxPicList") : new JsonArray();
        for (JsonElement tool : tools) {
            JsonArray slots = tool.getAsJsonObject().has("uploadPicList") ? tool.getAsJsonObject().getAsJsonArray("uploadPicList") : new JsonArray();
            for (JsonElement slot : slots) {
                JsonArray urls = slot.getAsJsonObject().has("picUrlList") ? slot.getAsJsonObject().getAsJsonArray("picUrlList") : new JsonArray();
                sent.put(RecordStore.string(tool.getAsJsonObject().get("toolId")) + "/"
                        + RecordStore.string(slot.getAsJsonObject().get("num")), urls);
            }
        }
        Map<JsonObject, JsonArray> photos = new java.util.LinkedHashMap<>();
        for (JsonElement tool : auth.getAsJsonArray("toolInfosResps")) {
            for (JsonElement slot : tool.getAsJsonObject().getAsJsonArray("toolPictureList")) {
                JsonArray urls = sent.get(RecordStore.string(tool.getAsJsonObject().get("toolId")) + "/"
                        + RecordStore.string(slot.getAsJsonObject().get("num")));
                JsonArray kept = new JsonArray();
                for (JsonElement url : urls == null ? new JsonArray() : urls) {
                    // the app sends the path of the storage's address: "/files" + the upload's key
                    JsonObject upload = store.findOne("uploads", "key", RecordStore.string(url).replaceFirst("^/files", ""));
                    if (upload == null || !"done".equals(RecordStore.string(upload.get("state")))) {
                        throw new RecordStore.Refused("图片未上传成功，请重新上传");
                    }
                    JsonObject picture = new JsonObject();
                    picture.add("secret", upload.get("url"));
                    kept.add(picture);
                }
                if (kept.size() == 0) {
                    throw new RecordStore.Refused("请上传" + RecordStore.string(
                            slot.getAsJsonObject().getAsJsonObject("toolPicture").get("title")) + "的图片");
                }
                photos.put(slot.getAsJsonObject(), kept);
            }
        }
        synchronized (store) {
            photos.forEach((slot, kept) -> slot.add("uploadPicResps", kept));
            auth.add("auditorRemark", query.get("remark"));
            auth.addProperty("status", 1);
        }
        return auth.deepCopy();
    }

    /** The business fields that some requests nest under "postData". */
    private static JsonObject postData(RecordStore.Request request) {
        JsonElement data = request.params.get("postData");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    // ---------------------------------------------------------------- shop account

    /** The shop's withdrawable money by type: the sum of its orders that may be withdrawn now. */
    public static JsonElement withdrawableByType(RecordStore store, RecordStore.Request request) {
        Map<String, BigDecimal> sums = new java.util.LinkedHashMap<>();
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (JsonObject order : store.where("shopWithdrawOrders", "shopId", session(request, "shopId"))) {
            if ("available".equals(RecordStore.string(order.get("state")))) {
                String type = RecordStore.string(order.get("withdrawalType"));
                sums.merge(type, decimal(order.get("Cost")), BigDecimal::add);
                counts.merge(type, 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("withdrawalType", e.getKey());
            item.addProperty("applyMoney", money(e.getValue()));
            item.addProperty("remark", counts.get(e.getKey()) + "笔订单可提现");
            list.add(item);
        }
        return list;
    }

    /** The shop's orders of one withdrawal type ("withdrawalType"): those that may be withdrawn and those still held. */
    public static JsonElement withdrawOrdersOfType(RecordStore store, RecordStore.Request request) {
        JsonArray available = new JsonArray();
        JsonArray reservoir = new JsonArray();
        for (JsonObject order : store.where("shopWithdrawOrders", "shopId", session(request, "shopId"))) {
            if (RecordStore.string(order.get("withdrawalType")).equals(request.param("withdrawalType"))) {
                String state = RecordStore.string(order.get("state"));
                if ("available".equals(state)) {
                    available.add(order);
                } else if ("reservoir".equals(state)) {
                    reservoir.add(order);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("available", available);
        answer.add("reservoir", reservoir);
        return answer;
    }

    /** A page of the shop's withdrawals ("shopId", "pageNum", "pageSize"), each with the sum of its orders. */
    public static JsonElement withdrawRecords(RecordStore store, RecordStore.Request request) {
        List<JsonObject> records = store.where("shopWithdrawRecords", "shopId", request.param("shopId"));
        records.sort((a, b) -> RecordStore.string(b.get("createTime")).compareTo(RecordStore.string(a.get("createTime"))));
        int size = Math.max(1, parse(request.param("pageSize"), 10));
        int from = Math.min(records.size(), (Math.max(1, parse(request.param("pageNum"), 1)) - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonObject record : records.subList(from, Math.min(records.size(), from + size))) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject order : store.where("shopWithdrawOrders", "withdrawId", RecordStore.string(record.get("batchId")))) {
                sum = sum.add(decimal(order.get("Cost")));
            }
            JsonObject item = record.deepCopy();
            item.addProperty("applyMoney", money(sum));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", records.size());
        return answer;
    }

    /**
     * Whether the shop may withdraw now ("type" 0 普通提现, 1 大客户提现): codeEnum SUCCESS with what it would withdraw,
     * else the reason.
     */
    public static JsonElement judgeWithdrawal(RecordStore store, RecordStore.Request request) {
        int type = parse(request.param("type"), 0);
        String refusal = withdrawalRefusal(store, request, type);
        List<JsonObject> orders = withdrawableOrders(store, request, type);
        JsonObject answer = new JsonObject();
        answer.addProperty("codeEnum", refusal == null ? "SUCCESS" : "REFUSED");
        answer.addProperty("message", refusal != null ? refusal : "本次可提现¥" + money(sum(orders)) + "（" + orders.size() + "笔订单），预计"
                + RecordStore.string(withdrawNote(store, type).get("timeliness")) + "到账");
        return answer;
    }

    /**
     * Applies for a withdrawal ("batchType" 0 普通提现, 1 大客户提现): the way's orders that may be withdrawn leave the
     * balance and make one withdrawal record, 审核中, of their types; refused (success false) as the check refuses.
     */
    public static JsonElement applyWithdrawal(RecordStore store, RecordStore.Request request) {
        int type = parse(request.param("batchType"), 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("codeResultType", 0);
        answer.addProperty("title", type == 1 ? "大客户提现" : "普通提现");
        synchronized (store) {
            String refusal = withdrawalRefusal(store, request, type);
            if (refusal != null) {
                answer.addProperty("success", false);
                answer.addProperty("resultMsg", refusal);
                return answer;
            }
            List<JsonObject> orders = withdrawableOrders(store, request, type);
            List<String> types = new ArrayList<>();
            for (JsonObject order : orders) {
                String kind = RecordStore.string(order.get("withdrawalType"));
                if (!types.contains(kind)) {
                    types.add(kind);
                }
            }
            LocalDateTime now = LocalDateTime.now();
            JsonObject record = new JsonObject();
            record.addProperty("shopId", session(request, "shopId"));
            record.addProperty("createDate", now.toLocalDate().toString());
            record.addProperty("createTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            record.addProperty("payStatus", "审核中");
            record.addProperty("batchTypeValue", String.join("、", types));
            record.addProperty("batchType", type);
            record.addProperty("deductRemark", "");
            store.insert("shopWithdrawRecords", record, "batchId");
            for (JsonObject order : orders) {
                order.addProperty("state", "withdrawn");
                order.add("withdrawId", record.get("batchId"));
            }
            answer.addProperty("success", true);
            answer.addProperty("money", money(sum(orders)));
            answer.addProperty("resultMsg", "提现申请成功");
        }
        return answer;
    }

    /**
     * Why the shop may not withdraw this way now, or null: the way's frequency (its note: 每天 / 每周 / 每月 N次) is used
     * up by the shop's withdrawals of that way, or none of its orders that may be withdrawn go this way (大客户提现 takes
     * the 大客户订单, 普通提现 the others).
     */
    private static String withdrawalRefusal(RecordStore store, RecordStore.Request request, int type) {
        String way = type == 1 ? "大客户提现" : "普通提现";
        String frequency = RecordStore.string(withdrawNote(store, type).get("frequency"));
        java.util.regex.Matcher rule = java.util.regex.Pattern.compile("每(天|日|周|月)(\\d+)次").matcher(frequency);
        if (rule.find()) {
            LocalDate today = LocalDate.now();
            LocalDate from = "周".equals(rule.group(1)) ? today.minusDays(today.getDayOfWeek().getValue() - 1)
                    : "月".equals(rule.group(1)) ? today.withDayOfMonth(1) : today;
            int used = 0;
            for (JsonObject record : store.where("shopWithdrawRecords", "shopId", session(request, "shopId"))) {
                String day = RecordStore.string(record.get("createDate"));
                if (RecordStore.string(record.get("batchType")).equals(String.valueOf(type)) && day.compareTo(from.toString()) >= 0) {
                    used++;
                }
            }
            if (used >= Integer.parseInt(rule.group(2))) {
                return way + frequency + "，本" + ("周".equals(rule.group(1)) ? "周" : "月".equals(rule.group(1)) ? "月" : "日") + "已申请过，请下次再来";
            }
        }
        if (withdrawableOrders(store, request, type).isEmpty()) {
            return type == 1 ? "暂无可提现的大客户订单" : "暂无可提现余额";
        }
        return null;
    }

    /** The shop's orders that may be withdrawn this way. */
    private static List<JsonObject> withdrawableOrders(RecordStore store, RecordStore.Request request, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : store.where("shopWithdrawOrders", "shopId", session(request, "shopId"))) {
            if ("available".equals(RecordStore.string(order.get("state")))
                    && "大客户订单".equals(RecordStore.string(order.get("OrderType"))) == (type == 1)) {
                found.add(order);
            }
        }
        return found;
    }

    /** The note of a withdrawal way: the balance page's first note is 普通提现's, the second 大客户提现's. */
    private static JsonObject withdrawNote(RecordStore store, int type) {
        List<JsonObject> notes = store.collection("withdrawNotes");
        if (type < 0 || type >= notes.size()) {
            throw new RecordStore.Refused("不支持该提现方式");
        }
        return notes.get(type);
    }

    private static BigDecimal sum(List<JsonObject> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            sum = sum.add(decimal(order.get("Cost")));
        }
        return sum;
    }

    // ---------------------------------------------------------------- shop inspection tasks

    /**
     * A shop task's page ("approvalCode", "detailId"): the template's items with the values the shop has given,
     * editable while the task is not done, with a submit button then.
     */
    public static JsonElement approvalTemplate(RecordStore store, RecordStore.Request request) {
        JsonObject task = approvalTask(store, request.param("shopId"), request.param("approvalCode"));
        JsonObject template = store.findOne("approvalTemplates", "approvalCode", request.param("approvalCode"));
        if (template == null) {
            throw new RecordStore.Refused("任务模板不存在");
        }
        String status = RecordStore.string(task.get("state"));
        JsonArray items = new JsonArray();
        for (JsonElement e : template.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonElement value = task.getAsJsonObject("data").get(RecordStore.string(item.get("returnKey")));
            if (value != null) {
                item.add("returnValue", value);
            }
            items.add(item);
        }
        JsonObject header = new JsonObject();
        header.add("pageTitle", template.get("pageTitle"));
        header.addProperty("rightItemTitle", "");
        JsonObject body = new JsonObject();
        body.add("items", items);
        JsonObject page = new JsonObject();
        page.add("pageCode", template.get("approvalCode"));
        page.addProperty("pageState", "UN_DONE".equals(status) ? 1 : "REVIEWING".equals(status) ? 2 : 3);
        page.addProperty("pageStateStr", "UN_DONE".equals(status) ? "待提交" : "REVIEWING".equals(status) ? "审核中" : "已完成");
        page.add("header", header);
        page.add("body", body);
        if ("UN_DONE".equals(status)) {
            JsonObject bottom = new JsonObject();
            bottom.addProperty("button", "提交");
            bottom.addProperty("operationType", 1);
            page.add("bottom", bottom);
        }
        return page;
    }

    /**
     * Saves (operationType 0) or submits (1) a shop task's values ("code", "data"): a submitted task needs every
     * required item and goes to review; one already submitted is refused.
     */
    public static JsonElement submitApproval(RecordStore store, RecordStore.Request request) {
        JsonObject task = approvalTask(store, request.param("shopId"), request.param("code"));
        JsonObject template = store.findOne("approvalTemplates", "approvalCode", request.param("code"));
        JsonObject data = request.params.has("data") && request.params.get("data").isJsonObject()
                ? request.params.getAsJsonObject("data") : new JsonObject();
        boolean submit = "1".equals(request.param("operationType"));
        // 2 (完成): a task the shop marks done itself (上岗认证), once every post has its certified staff
        boolean complete = "2".equals(request.param("operationType"));
        synchronized (store) {
            if (!"UN_DONE".equals(RecordStore.string(task.get("state")))) {
                throw new RecordStore.Refused("任务已提交，请等待审核");
            }
            if (complete) {
                for (JsonElement e : postCertifications(store, request.param("shopId"), task)) {
                    JsonObject post = e.getAsJsonObject();
                    int needed = parse(RecordStore.string(post.get("shopPostPrimaryNum")), 0);
                    if (parse(RecordStore.string(post.get("completedCertificationNum")), 0) < needed) {
                        throw new RecordStore.Refused(RecordStore.string(post.get("positionName")) + "需" + needed
                                + "人完成岗前认证，已认证" + RecordStore.string(post.get("completedCertificationNum")) + "人");
                    }
                }
            }
            if (submit && template != null) {
                for (JsonElement e : template.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has("required") && item.get("required").getAsBoolean()
                            && RecordStore.string(data.get(RecordStore.string(item.get("returnKey")))).trim().isEmpty()) {
                        throw new RecordStore.Refused("请填写" + RecordStore.string(item.get("itemTitle")));
                    }
                }
            }
            task.add("data", data.deepCopy());
            if (submit) {
                task.addProperty("state", "REVIEWING");
                task.addProperty("taskStatus", "审核中");
            } else if (complete) {
                task.addProperty("state", "DONE");
                task.addProperty("taskStatus", "已完成");
            }
        }
        return new JsonPrimitive("success");
    }

    /** A shop task's audit ("detailId"): its name, its state (1 open, 2 in review, 3 done) in words and its comment. */
    public static JsonElement approvalAudit(RecordStore store, RecordStore.Request request) {
        JsonObject task = store.findOne("shopApprovalTasks", "detailId", request.param("detailId"));
        if (task == null || !RecordStore.string(task.get("shopId")).equals(session(request, "shopId"))) {
            throw new RecordStore.Refused("任务不存在");
        }
        String state = RecordStore.string(task.get("state"));
        JsonObject answer = new JsonObject();
        answer.add("approvalName", task.get("approveName"));
        answer.addProperty("status", "UN_DONE".equals(state) ? 1 : "REVIEWING".equals(state) ? 2 : 3);
        answer.addProperty("auditResult", "UN_DONE".equals(state) ? "待提交" : "REVIEWING".equals(state) ? "审核中" : "审核通过");
        answer.addProperty("auditComment", task.has("auditComment") ? RecordStore.string(task.get("auditComment")) : "");
        return answer;
    }

    /**
     * 撤回 of a task in review ("id": its detailId, "status" FAIL, "opinion"): it is open again with the opinion as its
     * comment; a task not in review is refused.
     */
    public static JsonElement revokeApproval(RecordStore store, RecordStore.Request request) {
        JsonObject task = store.findOne("shopApprovalTasks", "detailId", request.param("id"));
        if (task == null || !RecordStore.string(task.get("shopId")).equals(session(request, "shopId"))) {
            throw new RecordStore.Refused("任务不存在");
        }
        synchronized (store) {
            if (!"REVIEWING".equals(RecordStore.string(task.get("state")))) {
                throw new RecordStore.Refused("任务不在审核中，不能撤回");
            }
            if (!"FAIL".equals(request.param("status"))) {
                throw new RecordStore.Refused("门店只能撤回审核中的任务");
            }
            task.addProperty("state", "UN_DONE");
            task.addProperty("taskStatus", "未完成");
            task.addProperty("auditComment", request.param("opinion"));
        }
        return new JsonPrimitive(true);
    }

    /**
     * 上岗认证 of the session's shop: for each post its task asks staff for ("postPrimaryNums", post code → number),
     * the shop's staff in that post and those of them with a certificate; complete "0" while the task is open (the
     * screen offers 提交 then), the task's guides ("promptInfoList").
     */
    public static JsonElement employeeCertification(RecordStore store, RecordStore.Request request) {
        String shopId = session(request, "shopId");
        JsonObject task = approvalTask(store, shopId, "PreJobCertification");
        JsonObject answer = new JsonObject();
        answer.addProperty("complete", "UN_DONE".equals(RecordStore.string(task.get("state"))) ? "0" : "1");
        answer.add("preJobCertificationList", postCertifications(store, shopId, task));
        answer.add("promptInfoList", task.has("promptInfoList") ? task.get("promptInfoList").deepCopy() : new JsonArray());
        return answer;
    }

    private static JsonArray postCertifications(RecordStore store, String shopId, JsonObject task) {
        JsonArray posts = new JsonArray();
        JsonObject needed = task.has("postPrimaryNums") ? task.getAsJsonObject("postPrimaryNums") : new JsonObject();
        for (Map.Entry<String, JsonElement> need : needed.entrySet()) {
            JsonObject post = store.findOne("postDictionary", "code", need.getKey());
            int current = 0;
            int certified = 0;
            for (JsonObject employee : store.where("employees", "shopId", shopId)) {
                if (need.getKey().equals(RecordStore.string(employee.get("postCode")))) {
                    current++;
                    if (employee.has("certificates") && employee.getAsJsonArray("certificates").size() > 0) {
                        certified++;
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("positionName", post == null ? need.getKey() : RecordStore.string(post.get("name")));
            item.addProperty("currentNum", String.valueOf(current));
            item.addProperty("completedCertificationNum", String.valueOf(certified));
            item.addProperty("shopPostPrimaryNum", RecordStore.string(need.getValue()));
            posts.add(item);
        }
        return posts;
    }

    /**
     * Submits a rectification with its vouchers ("rectifyTaskId", "rectifyVoucherList"): it needs at least one
     * uploaded voucher, and the task of the task centre it belongs to is complete then.
     */
    public static JsonElement submitRectification(RecordStore store, RecordStore.Request request) {
        JsonObject rectify = store.findOne("rectifyTasks", "rectifyTaskId", request.param("rectifyTaskId"));
        if (rectify == null || !RecordStore.string(rectify.get("shopId")).equals(session(request, "shopId"))) {
            throw new RecordStore.Refused("整改任务不存在");
        }
        JsonArray vouchers = request.params.has("rectifyVoucherList") && request.params.get("rectifyVoucherList").isJsonArray()
                ? request.params.getAsJsonArray("rectifyVoucherList") : new JsonArray();
        int uploaded = 0;
        for (JsonElement voucher : vouchers) {
            if (!RecordStore.string(voucher.getAsJsonObject().get("rectifyVoucherUrl")).isEmpty()) {
                uploaded++;
            }
        }
        synchronized (store) {
            if (!"CREATED".equals(RecordStore.string(rectify.get("status")))) {
                throw new RecordStore.Refused("整改任务已提交");
            }
            if (uploaded == 0) {
                throw new RecordStore.Refused("请至少上传一张整改凭证");
            }
            rectify.add("rectifyVoucherList", vouchers.deepCopy());
            rectify.addProperty("status", "SUBMITTED");
            JsonObject task = store.findOne("shopTasks", "taskId", RecordStore.string(rectify.get("taskCenterTaskId")));
            if (task != null) {
                JsonObject status = new JsonObject();
                status.addProperty("code", "COMPLETE");
                status.addProperty("statusName", "已完成");
                task.add("taskStatus", status);
                task.addProperty("buttonTitle", "");
            }
        }
        return new JsonPrimitive(true);
    }

    private static JsonObject approvalTask(RecordStore store, String shopId, String approvalCode) {
        for (JsonObject task : store.where("shopApprovalTasks", "approvalCode", approvalCode)) {
            if (RecordStore.string(task.get("shopId")).equals(shopId)) {
                return task;
            }
        }
        throw new RecordStore.Refused("任务不存在");
    }

    // ---------------------------------------------------------------- task centre

    /**
     * The shop's task-centre tasks, filtered by start day ("taskStartTimeFrom", "taskStartTimeTo", yyyy-MM-dd) and
     * type ("secondaryClassifications"): {waitHandleCount, finishCount, taskListInfoRespList}.
     */
    public static JsonElement taskCenterList(RecordStore store, RecordStore.Request request) {
        String from = request.param("taskStartTimeFrom");
        String to = request.param("taskStartTimeTo");
        JsonArray types = request.params.has("secondaryClassifications") && request.params.get("secondaryClassifications").isJsonArray()
                ? request.params.getAsJsonArray("secondaryClassifications") : new JsonArray();
        JsonArray list = new JsonArray();
        int waiting = 0;
        int finished = 0;
        for (JsonObject task : store.where("shopTasks", "shopId", session(request, "shopId"))) {
            String start = RecordStore.string(task.get("taskStartTime"));
            if ((from != null && !from.isEmpty() && start.compareTo(from) < 0)
                    || (to != null && !to.isEmpty() && start.substring(0, Math.min(10, start.length())).compareTo(to) > 0)
                    || (types.size() > 0 && !types.contains(task.get("secondaryType")))) {
                continue;
            }
            if ("COMPLETE".equals(RecordStore.string(task.getAsJsonObject("taskStatus").get("code")))) {
                finished++;
            } else {
                waiting++;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"pkId", "taskTitle", "taskContent", "taskEndTime", "importance", "importanceTypeDesc", "labelInfoRespList"}) {
                item.add(key, task.get(key));
            }
            item.addProperty("countDown", 0);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("waitHandleCount", waiting);
        answer.addProperty("finishCount", finished);
        answer.add("taskListInfoRespList", list);
        return answer;
    }

    /**
     * A month of the task calendar ("month" = yyyy-MM): the days from the week's first day, each with its lunar
     * day and how many of the shop's tasks run on it.
     */
    public static JsonElement taskCenterCalendar(RecordStore store, RecordStore.Request request) {
        java.time.YearMonth month;
        try {
            month = java.time.YearMonth.parse(request.param("month"));
        } catch (RuntimeException e) {
            throw new RecordStore.Refused("月份不正确");
        }
        int firstDayOfWeek = month.atDay(1).getDayOfWeek().getValue() % 7;
        JsonArray days = new JsonArray();
        for (int i = 0; i < firstDayOfWeek; i++) {
            days.add(new JsonObject());
        }
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            JsonObject day = new JsonObject();
            day.addProperty("solarCalendar", String.valueOf(d));
            day.addProperty("lunarCalendar", lunarDay(date));
            day.addProperty("isWeekend", date.getDayOfWeek().getValue() >= 6 ? 1 : 0);
            day.addProperty("isCurDay", date.equals(LocalDate.now()) ? 1 : 0);
            day.addProperty("num", tasksOn(store, request, date).size());
            days.add(day);
        }
        JsonObject answer = new JsonObject();
        answer.add("dayDates", days);
        answer.addProperty("firstDayOfWeek", firstDayOfWeek);
        return answer;
    }

    /** The shop's tasks running on a day ("date" = yyyy-MM-dd): {startDay, num, rules}. */
    public static JsonElement taskCenterDay(RecordStore store, RecordStore.Request request) {
        LocalDate date;
        try {
            date = LocalDate.parse(request.param("date"));
        } catch (RuntimeException e) {
            throw new RecordStore.Refused("日期不正确");
        }
        JsonArray rules = new JsonArray();
        for (JsonObject task : tasksOn(store, request, date)) {
            JsonObject rule = new JsonObject();
            rule.add("id", task.get("taskId"));
            rule.add("taskTitle", task.get("taskTitle"));
            rule.add("startTime", task.get("taskStartTime"));
            rule.add("endTime", task.get("taskEndTime"));
            rule.add("importanceType", task.get("importance"));
            rule.add("importanceTypeDesc", task.get("importanceTypeDesc"));
            rules.add(rule);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("startDay", date.getDayOfMonth());
        answer.addProperty("num", rules.size());
        answer.add("rules", rules);
        return answer;
    }

    /** The types of the shop's tasks, for the task centre's filter. */
    public static JsonElement taskTypes(RecordStore store, RecordStore.Request request) {
        List<String> seen = new ArrayList<>();
        JsonArray types = new JsonArray();
        for (JsonObject task : store.where("shopTasks", "shopId", session(request, "shopId"))) {
            String type = RecordStore.string(task.get("secondaryType"));
            if (!seen.contains(type)) {
                seen.add(type);
                JsonObject item = new JsonObject();
                item.addProperty("secondaryClassification", type);
                item.addProperty("select", false);
                types.add(item);
            }
        }
        return types;
    }

    private static List<JsonObject> tasksOn(RecordStore store, RecordStore.Request request, LocalDate date) {
        List<JsonObject> found = new ArrayList<>();
        String day = date.toString();
        for (JsonObject task : store.where("shopTasks", "shopId", session(request, "shopId"))) {
            String start = RecordStore.string(task.get("taskStartTime"));
            String end = RecordStore.string(task.get("taskEndTime"));
            if (start.length() >= 10 && end.length() >= 10 && start.substring(0, 10).compareTo(day) <= 0 && end.substring(0, 10).compareTo(day) >= 0) {
                found.add(task);
            }
        }
        return found;
    }

    /** The day of the Chinese lunar month, as a calendar writes it (初一 … 三十). */
    private static String lunarDay(LocalDate date) {
        com.ibm.icu.util.ChineseCalendar lunar = new com.ibm.icu.util.ChineseCalendar();
        lunar.setTimeInMillis(date.atTime(12, 0).atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
        int d = lunar.get(com.ibm.icu.util.ChineseCalendar.DAY_OF_MONTH);
        String[] digits = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        return new String[]{"初", "十", "廿"}[d / 10] + digits[d % 10];
    }

    // ---------------------------------------------------------------- inventory

    /**
     * Saves the counted quantities of an inventory task's products ("allInfo": [{PKID, AvailableQuantity}]), each
     * with its difference to the stock; a product of another shop's task is refused.
     */
    public static JsonElement saveInventoryCounts(RecordStore store, RecordStore.Request request) {
        JsonElement info = request.params.get("allInfo");
        JsonArray counts = info != null && info.isJsonPrimitive()
                ? com.google.gson.JsonParser.parseString(info.getAsString()).getAsJsonArray()
                : info != null && info.isJsonArray() ? info.getAsJsonArray() : new JsonArray();
        synchronized (store) {
            for (JsonElement e : counts) {
                JsonObject count = e.getAsJsonObject();
                JsonObject product = store.findOne("inventoryTaskProducts", "PKID", RecordStore.string(count.get("PKID")));
                JsonObject task = product == null ? null
                        : store.findOne("inventoryTasks", "PKID", RecordStore.string(product.get("ShopInventoryTaskID")));
                if (task == null || !RecordStore.string(task.get("ShopID")).equals(request.param("shopId"))) {
                    throw new RecordStore.Refused("盘点商品不存在");
                }
                int quantity = parse(RecordStore.string(count.get("AvailableQuantity")), -1);
                if (quantity < 0) {
                    throw new RecordStore.Refused(RecordStore.string(product.get("Name")) + "的盘点数量不正确");
                }
                int change = quantity - product.get("StockNum").getAsInt();
                product.addProperty("AvailableQuantity", quantity);
                product.addProperty("RealNum", quantity);
                product.addProperty("ChangeNum", change);
                product.addProperty("ChangeText", change == 0 ? "无差异" : change > 0 ? "盘盈" + change : "盘亏" + (-change));
            }
        }
        return new JsonPrimitive("success");
    }

    /** A product of an inventory task by the code scanned from it ("pkid" of the task, "code", "warehouseType"). */
    public static JsonElement inventoryProductByCode(RecordStore store, RecordStore.Request request) {
        for (JsonObject product : store.where("inventoryTaskProducts", "ShopInventoryTaskID", request.param("pkid"))) {
            if ((request.param("code") != null) && (request.param("code").equals(RecordStore.string(product.get("barcode")))
                    || request.param("code").equals(RecordStore.string(product.get("PID"))))) {
                if (!RecordStore.string(product.get("warehouseType")).equals(request.param("warehouseType"))) {
                    throw new RecordStore.Refused("该商品不在所选仓库");
                }
                return product;
            }
        }
        throw new RecordStore.Refused("盘点任务中没有该商品");
    }

    /** The packages of a moving batch of the shop ("batchNo", "shopId"): [{Code, Status}], Status 1 once checked. */
    public static JsonElement movingPackages(RecordStore store, RecordStore.Request request) {
        JsonArray packages = new JsonArray();
        for (JsonObject p : store.where("movingPackages", "batchNo", request.param("batchNo"))) {
            if (RecordStore.string(p.get("shopId")).equals(request.param("shopId"))) {
                packages.add(p);
            }
        }
        if (packages.size() == 0) {
            throw new RecordStore.Refused("移库单不存在");
        }
        return packages;
    }

    /** The shop's checked packages ("packageCodes", comma list): each of the shop's moving packages named moves to Status 1. */
    public static JsonElement submitMovingPackages(RecordStore store, RecordStore.Request request) {
        int checked = 0;
        synchronized (store) {
            for (String code : String.valueOf(request.param("packageCodes")).split(",")) {
                for (JsonObject p : store.where("movingPackages", "Code", code.trim())) {
                    if (RecordStore.string(p.get("shopId")).equals(request.param("shopId"))) {
                        p.addProperty("Status", 1);
                        checked++;
                    }
                }
            }
        }
        if (checked == 0) {
            throw new RecordStore.Refused("没有可核对的包裹");
        }
        return new JsonPrimitive(checked);
    }

    // ---------------------------------------------------------------- video monitoring

    /** The caller's shop's cameras ("shopId"), grouped by the area they watch: {areaDetailList, showAll}. */
    public static JsonElement cameraList(RecordStore store, RecordStore.Request request) {
        Map<String, JsonObject> areas = new java.util.LinkedHashMap<>();
        for (JsonObject camera : store.where("shopCameras", "shopId", request.param("shopId"))) {
            JsonObject area = areas.computeIfAbsent(RecordStore.string(camera.get("areaCode")), k -> {
                JsonObject a = new JsonObject();
                a.add("areaCode", camera.get("areaCode"));
                a.add("areaName", camera.get("areaName"));
                a.add("cameraInfoList", new JsonArray());
                return a;
            });
            area.getAsJsonArray("cameraInfoList").add(camera);
        }
        JsonArray list = new JsonArray();
        areas.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("areaDetailList", list);
        answer.addProperty("showAll", areas.size() > 1);
        return answer;
    }

    /** A camera's live stream addresses ("deviceCode", "videoId"): the shop's camera must be online. */
    public static JsonElement cameraStream(RecordStore store, RecordStore.Request request) {
        JsonObject camera = camera(store, request);
        if (camera.get("deviceStatus").getAsInt() != 1) {
            throw new RecordStore.Refused("摄像头离线");
        }
        String path = "//" + RecordStore.string(camera.get("streamHost")) + "/live/" + RecordStore.string(camera.get("videoId"));
        JsonObject stream = new JsonObject();
        for (String key : new String[]{"channelId", "deviceCode", "videoId", "videoPlatform"}) {
            stream.add(key, camera.get(key));
        }
        stream.addProperty("flvAddr", "https:" + path + ".flv");
        stream.addProperty("hlsAddr", "https:" + path + ".m3u8");
        stream.addProperty("rtmpAddr", "rtmp:" + path);
        stream.addProperty("rtspAddr", "rtsp:" + path);
        JsonArray domains = new JsonArray();
        domains.add(RecordStore.string(camera.get("streamHost")));
        stream.add("domainList", domains);
        return stream;
    }

    /**
     * The times a camera recorded on a day ("deviceCode", "date" = yyyy-MM-dd, "type" 1 the cloud's 标清, 2 the camera's
     * own 高清, 3 either): its daily recording hours, as seconds of the day, in a kind it keeps ("recordTypes"; for 3 the
     * first it keeps); none in a kind it does not keep.
     */
    public static JsonElement cameraRecordings(RecordStore store, RecordStore.Request request) {
        JsonObject camera = camera(store, request);
        try {
            LocalDate.parse(request.param("date"));
        } catch (RuntimeException e) {
            throw new RecordStore.Refused("日期不正确");
        }
        List<Integer> kinds = recordTypes(camera);
        int type = parse(request.param("type"), 3);
        if (type == 3 && !kinds.isEmpty()) {
            type = kinds.get(0);
        }
        JsonArray ranges = new JsonArray();
        for (JsonElement hours : kinds.contains(type) ? camera.getAsJsonArray("recordHours") : new JsonArray()) {
            JsonObject range = new JsonObject();
            range.addProperty("startTime", hours.getAsJsonArray().get(0).getAsInt() * 3600);
            range.addProperty("endTime", hours.getAsJsonArray().get(1).getAsInt() * 3600);
            ranges.add(range);
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"channelId", "videoId", "videoPlatform"}) {
            answer.add(key, camera.get(key));
        }
        answer.addProperty("type", type);
        JsonArray speeds = new JsonArray();
        speeds.add(1);
        speeds.add(2);
        answer.add("speed", speeds);
        answer.add("videoList", ranges);
        return answer;
    }

    /**
     * A recording's address ("deviceCode", "startTime" and "endTime" in epoch seconds), from the cloud (标清, the cloud
     * path) or from the camera's own card (高清, the local path) as the path asks: the camera must keep that kind. It
     * plays from the first of the day's recording hours that the asked stretch reaches into, from where both begin to
     * where both end; a stretch the camera did not record gets none (the screen's 当前时段暂无视频).
     */
    public static JsonElement cameraRecord(RecordStore store, RecordStore.Request request) {
        JsonObject camera = camera(store, request);
        boolean local = request.path.endsWith("_local_record_url");
        if (!recordTypes(camera).contains(local ? 2 : 1)) {
            throw new RecordStore.Refused(local ? "摄像头未开启本地录像" : "摄像头未开通云录像");
        }
        long from;
        long to;
        try {
            from = Long.parseLong(request.param("startTime").trim());
            to = Long.parseLong(request.param("endTime").trim());
        } catch (RuntimeException e) {
            throw new RecordStore.Refused("回放时间不正确");
        }
        if (to <= from) {
            throw new RecordStore.Refused("回放时间不正确");
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long midnight = java.time.Instant.ofEpochSecond(from).atZone(zone).toLocalDate().atStartOfDay(zone).toEpochSecond();
        for (JsonElement hours : camera.getAsJsonArray("recordHours")) {
            long start = midnight + hours.getAsJsonArray().get(0).getAsInt() * 3600L;
            long end = midnight + hours.getAsJsonArray().get(1).getAsInt() * 3600L;
            if (start < to && end > from) {
                String path = "//" + RecordStore.string(camera.get("streamHost")) + "/record/" + (local ? "local/" : "cloud/")
                        + RecordStore.string(camera.get("videoId")) + "/" + Math.max(start, from) + "-" + Math.min(end, to);
                JsonObject record = new JsonObject();
                for (String key : new String[]{"channelId", "deviceCode", "videoId", "videoPlatform"}) {
                    record.add(key, camera.get(key));
                }
                record.addProperty("flvAddr", "https:" + path + ".flv");
                record.addProperty("m3u8Addr", "https:" + path + ".m3u8");
                record.addProperty("session", RecordStore.string(camera.get("videoId")) + "-" + Math.max(start, from));
                JsonArray domains = new JsonArray();
                domains.add(RecordStore.string(camera.get("streamHost")));
                record.add("domainList", domains);
                return record;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** The kinds of recording a camera keeps ("recordTypes": 1 in the cloud, 2 on its own card). */
    private static List<Integer> recordTypes(JsonObject camera) {
        List<Integer> kinds = new ArrayList<>();
        for (JsonElement kind : camera.has("recordTypes") ? camera.getAsJsonArray("recordTypes") : new JsonArray()) {
            kinds.add(kind.getAsInt());
        }
        return kinds;
    }

    /** A camera's settings ("deviceCode"): its record, with the shop's name and where it watches ("area-index"). */
    public static JsonElement cameraDetail(RecordStore store, RecordStore.Request request) {
        JsonObject detail = camera(store, request).deepCopy();
        String area = RecordStore.string(detail.get("area"));
        detail.addProperty("location", area.isEmpty() ? "" : area + "-" + RecordStore.string(detail.get("areaIndex")));
        JsonObject shop = store.findOne("shopBasics", "PKID", RecordStore.string(detail.get("shopId")));
        detail.add("shopName", shop == null ? JsonNull.INSTANCE : shop.get("SimpleName"));
        detail.remove("recordHours");
        return detail;
    }

    /** The places a camera may watch, each with the numbers the shop's other cameras already take there. */
    public static JsonElement cameraLocations(RecordStore store, RecordStore.Request request) {
        JsonObject camera = camera(store, request);
        JsonArray locations = new JsonArray();
        for (JsonObject location : store.collection("cameraLocations")) {
            JsonObject item = location.deepCopy();
            JsonArray taken = new JsonArray();
            for (JsonObject other : store.where("shopCameras", "shopId", RecordStore.string(camera.get("shopId")))) {
                if (other != camera && RecordStore.string(other.get("area")).equals(RecordStore.string(location.get("locationName")))) {
                    taken.add(other.get("areaIndex"));
                }
            }
            item.add("alreadyExistNumbers", taken);
            locations.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("locationList", locations);
        return answer;
    }

    /** A camera's check list ("deviceCode"): the checks kept with the shop's camera, and where it watches. */
    public static JsonElement cameraChecks(RecordStore store, RecordStore.Request request) {
        JsonObject camera = camera(store, request);
        JsonObject answer = camera.has("checks") ? camera.getAsJsonObject("checks").deepCopy() : new JsonObject();
        JsonObject where = new JsonObject();
        where.add("location", camera.get("deviceName"));
        where.addProperty("locationCode", RecordStore.string(camera.get("locationCode")));
        answer.add("deviceBasicInfo", where);
        return answer;
    }

    /** Which checks a place needs ("area"): a work station is watched for motion and for its fenced area, other places not. */
    public static JsonElement cameraCheckConfig(RecordStore store, RecordStore.Request request) {
        boolean station = "工位".equals(request.param("area"));
        JsonObject answer = new JsonObject();
        answer.addProperty("enableMoveDetect", station);
        answer.addProperty("enableAiRecogArea", station);
        return answer;
    }

    /** Saves where a camera watches and who made it ("deviceCode", "area", "areaIndex", "producerCode", areas); a taken number is refused. */
    public static JsonElement updateCamera(RecordStore store, RecordStore.Request request) {
        JsonObject camera = camera(store, request);
        String area = request.param("area");
        String index = request.param("areaIndex");
        synchronized (store) {
            for (JsonObject other : store.where("shopCameras", "shopId", RecordStore.string(camera.get("shopId")))) {
                if (other != camera && area != null && area.equals(RecordStore.string(other.get("area")))
                        && RecordStore.string(other.get("areaIndex")).equals(index)) {
                    throw new RecordStore.Refused(area + "-" + index + "已被其他摄像头使用");
                }
            }
            for (String key : new String[]{"area", "areaIndex", "detectArea", "aiRecogArea", "activeStatus"}) {
                if (request.params.has(key)) {
                    camera.add(key, request.params.get(key));
                }
            }
            JsonObject producer = store.findOne("cameraProducers", "producerCode", request.param("producerCode"));
            if (producer != null) {
                camera.add("producerCode", producer.get("producerCode"));
                camera.add("producerName", producer.get("producerName"));
            }
        }
        return new JsonPrimitive(true);
    }

    private static JsonObject camera(RecordStore store, RecordStore.Request request) {
        JsonObject camera = store.findOne("shopCameras", "deviceCode", request.param("deviceCode"));
        if (camera == null || !RecordStore.string(camera.get("shopId")).equals(session(request, "shopId"))) {
            throw new RecordStore.Refused("门店没有这台摄像机");
        }
        return camera;
    }

    // ---------------------------------------------------------------- helpers

    /** Whether the shop tab shows the monitor icon: the shop's monitor switch ("showVideoMonitor"), else false. */
    public static JsonElement showVideoMonitor(RecordStore store, RecordStore.Request request) {
        JsonObject config = store.findOne("monitorConfigs", "shopId", session(request, "shopId"));
        return new JsonPrimitive(config != null && config.has("showVideoMonitor") && config.get("showVideoMonitor").getAsBoolean());
    }

    /** Checks a picture code ("key", "code") against the code the picture shows, letters in either case. */
    public static JsonElement validatePictureCode(RecordStore store, RecordStore.Request request) {
        JsonObject picture = store.findOne("pictureCodes", "key", request.param("key"));
        if (picture == null || !RecordStore.string(picture.get("code")).equalsIgnoreCase(String.valueOf(request.param("code")).trim())) {
            throw new RecordStore.Refused("图形验证码错误");
        }
        return new JsonPrimitive("success");
    }

    private static String session(RecordStore.Request request, String key) {
        return RecordStore.string(request.session.get(key));
    }

    private static BigDecimal decimal(JsonElement value) {
        try {
            String s = RecordStore.string(value);
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
