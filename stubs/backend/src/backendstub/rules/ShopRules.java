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
            item.addProperty("month", e.getKey());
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
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject reply = new JsonObject();
        reply.addProperty("CommentContent", text);
        reply.addProperty("CreateTime", now);
        reply.add("CommentUserName", request.session.get("name"));
        reply.addProperty("CommentStatus", 2);
        synchronized (store) {
            comment.add("Response", reply);
        }
        return new JsonPrimitive(now);
    }

    // ---------------------------------------------------------------- helpers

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
