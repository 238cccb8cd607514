/*
 * Part of the backend stand-in (see BackendServer): the rules of the purchase part (external sourcing,
 * battery purchase, parts purchase) that need code: a price worked out from a category's markup, totals
 * summed over lines, a purchase moving from one state to the next.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PurchaseRules {

    private PurchaseRules() {
    }

    /**
     * The advised retail price of an externally sourced part: cost plus freight, marked up by the rate of its
     * category; the query is kept in the shop's history.
     */
    public static JsonElement adviceSalesPrice(RecordStore store, RecordStore.Request request) {
        JsonObject category = store.findOne("emCategories", "categoryCode", request.param("categoryCode"));
        if (category == null) {
            throw new RecordStore.Refused("请选择配件品类");
        }
        BigDecimal cost = money(request.param("cost"), "请输入正确的成本价");
        BigDecimal freight = isEmpty(request.param("freight")) ? BigDecimal.ZERO : money(request.param("freight"), "请输入正确的运费");
        BigDecimal rate = category.get("markupRate").getAsBigDecimal();
        BigDecimal price = cost.add(freight).multiply(BigDecimal.ONE.add(rate.movePointLeft(2))).setScale(2, RoundingMode.HALF_UP);

        JsonObject history = new JsonObject();
        for (String key : new String[]{"brand", "categoryCode", "categoryIds", "displayName", "cost", "freight", "paiLiang", "tid"}) {
            history.addProperty(key, request.param(key));
        }
        history.addProperty("adviceMarkupRate", rate.toPlainString());
        history.addProperty("adviceSalesPrice", price.toPlainString());
        history.addProperty("displayTitle", request.param("brand") + " " + request.param("displayName") + " ¥" + price.toPlainString());
        history.add("shopId", request.session.get("shopId"));
        history.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        store.insert("emHistory", history, "id");

        JsonObject answer = new JsonObject();
        answer.addProperty("adviceMarkupRate", rate.toPlainString());
        answer.addProperty("adviceSalesPrice", price.toPlainString());
        return answer;
    }

    /**
     * The store's battery purchase tasks: all of the store (display SHOP) or those its user created (USER), of one
     * purchase mode (-1 for all), found by task number or product name; one page with its page count.
     */
    public static JsonElement batteryList(RecordStore store, RecordStore.Request request) {
        String mode = request.param("purchaseMode");
        String keyword = request.param("poIdName");
        boolean mine = "USER".equals(request.param("display"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : store.where("batteryPurchases", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (mode != null && !"-1".equals(mode) && !mode.equals(RecordStore.string(task.get("purchaseMode")))) {
                continue;
            }
            if (mine && !RecordStore.string(request.session.get("userId")).equals(RecordStore.string(task.get("createUserId")))) {
                continue;
            }
            if (!isEmpty(keyword) && !RecordStore.string(task.get("poId")).contains(keyword)
                    && !RecordStore.string(task.get("name")).contains(keyword)) {
                continue;
            }
            found.add(task);
        }
        int size = Math.max(1, parse(request.param("pageSize"), 10));
        int pageNum = Math.max(1, parse(request.param("pageNum"), 1));
        JsonObject page = new JsonObject();
        page.addProperty("curPage", pageNum);
        page.addProperty("maxPage", Math.max(1, (found.size() + size - 1) / size));
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", found.size());
        JsonObject answer = new JsonObject();
        answer.add("page", page);
        int from = Math.min(found.size(), (pageNum - 1) * size);
        answer.add("rows", RecordStore.toArray(found.subList(from, Math.min(found.size(), from + size))));
        return answer;
    }

    /** A battery task with its amounts summed and the buttons its state allows. */
    public static JsonElement batteryInfo(RecordStore store, RecordStore.Request request) {
        JsonObject task = batteryTask(store, request);
        JsonObject info = task.deepCopy();
        BigDecimal productMoney = money(RecordStore.string(task.get("price")), "价格有误")
                .multiply(new BigDecimal(RecordStore.string(task.get("num"))));
        BigDecimal freight = decimal(task.get("freight"));
        BigDecimal discount = decimal(task.get("discount"));
        info.addProperty("productMoney", productMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
        info.addProperty("totalPrice", productMoney.add(freight).setScale(2, RoundingMode.HALF_UP).toPlainString());
        info.addProperty("totalMoney", productMoney.add(freight).subtract(discount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray buttons = new JsonArray();
        if (BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
            buttons.add(button("inStock", "接受入库", true));
            buttons.add(button("cancel", "取消任务", false));
        } else {
            buttons.add(button("return", "返回", true));
        }
        info.add("buttonList", buttons);
        return info;
    }

    /** Takes a waiting battery task into stock: all of its quantity arrives. */
    public static JsonElement batteryInStock(RecordStore store, RecordStore.Request request) {
        JsonObject task = batteryTask(store, request);
        synchronized (store) {
            if (!BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
                throw new RecordStore.Refused("该任务当前不能入库");
            }
            task.add("inStockedNum", task.get("num"));
            task.addProperty("inStockStatus", "已入库");
            task.add("updatedBy", request.session.get("name"));
            task.addProperty("updatedTime", now());
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    /** Cancels a battery task that has not arrived yet. */
    public static JsonElement batteryCancel(RecordStore store, RecordStore.Request request) {
        JsonObject task = batteryTask(store, request);
        synchronized (store) {
            if (!BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
                throw new RecordStore.Refused("该任务当前不能取消");
            }
            task.addProperty("inStockStatus", "已取消");
            task.add("updatedBy", request.session.get("name"));
            task.addProperty("updatedTime", now());
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    private static final String BATTERY_WAITING = "待入库";

    private static JsonObject batteryTask(RecordStore store, RecordStore.Request request) {
        JsonObject task = store.findOne("batteryPurchases", "poId", request.param("poId"));
        if (task == null || !RecordStore.string(task.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("采购任务不存在");
        }
        return task;
    }

    private static JsonObject button(String code, String description, boolean importance) {
        JsonObject button = new JsonObject();
        button.addProperty("code", code);
        button.addProperty("description", description);
        button.addProperty("importance", importance);
        return button;
    }

    // ---------------------------------------------------------------- helpers

    static BigDecimal money(String value, String refusal) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw new RecordStore.Refused(refusal);
        }
    }

    static BigDecimal decimal(JsonElement value) {
        String s = RecordStore.string(value);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray array(JsonObject owner, String key) {
        JsonElement v = owner.get(key);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }
}
