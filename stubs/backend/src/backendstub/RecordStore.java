/*
 * Part of the backend stand-in (see BackendServer): named collections of JSON records kept in memory,
 * seeded from the data files, and the generic operations that a path of a part's route table names
 * (list with filters and paging, get, first, count, create, update, delete) or a rule class of a part.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordStore {

    /** A request the app made: its path, its parameters (query, form or JSON body) and the caller's session. */
    public static final class Request {
        public final String path;
        public final JsonObject params;
        /** shopId, userId, employeeId, techId, name of the logged-in user; empty while logged out */
        public final JsonObject session;

        public Request(String path, JsonObject params, JsonObject session) {
            this.path = path;
            this.params = params;
            this.session = session;
        }

        /** A parameter as a string; null when it is absent or JSON null. */
        public String param(String name) {
            JsonElement v = params.get(name);
            if (v == null || v.isJsonNull()) {
                return null;
            }
            return v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
    }

    /** A request the backend refuses, with the message the app shows. */
    public static final class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> routes = new ConcurrentHashMap<>();

    /** Adds a data file's "collections" and "routes". */
    public void load(JsonObject part) {
        if (part.has("collections")) {
            for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("collections").entrySet()) {
                List<JsonObject> records = collection(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    records.add(r.getAsJsonObject());
                }
            }
        }
        if (part.has("routes")) {
            for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("routes").entrySet()) {
                routes.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    public boolean serves(String path) {
        return routeKey(path) != null;
    }

    /** A route's "envelope": "legacy" for the older screens that read {"Code","Msg","Data"}; else null. */
    public String envelope(String path) {
        JsonElement envelope = routes.get(routeKey(path)).get("envelope");
        return envelope == null ? null : envelope.getAsString();
    }

    /** The route of a path: its own, or "…/{name}" whose last segment the path fills in (the parameter name). */
    private String routeKey(String path) {
        if (routes.containsKey(path)) {
            return path;
        }
        String prefix = path.substring(0, path.lastIndexOf('/') + 1) + "{";
        for (String key : routes.keySet()) {
            if (key.startsWith(prefix) && key.endsWith("}") && key.indexOf('/', prefix.length()) < 0) {
                return key;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of a collection whose field holds the value (compared as strings). */
    public synchronized List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : collection(name)) {
            if (value != null && value.equals(string(r.get(field)))) {
                found.add(r);
            }
        }
        return found;
    }

    public JsonObject findOne(String name, String field, String value) {
        List<JsonObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it the next id in idField when it has none. */
    public synchronized JsonObject insert(String name, JsonObject record, String idField) {
        List<JsonObject> records = collection(name);
        if (idField != null && (!record.has(idField) || string(record.get(idField)).isEmpty())) {
            long max = 0;
            for (JsonObject r : records) {
                try {
                    max = Math.max(max, Long.parseLong(string(r.get(idField))));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not count
                }
            }
            record.addProperty(idField, max + 1);
        }
        records.add(record);
        return record;
    }

    // ---------------------------------------------------------------- route table

    /** Answers a path of the route table; the payload that goes into the app's envelope. */
    public JsonElement answer(Request request) {
        String key = routeKey(request.path);
        JsonObject spec = routes.get(key);
        if (!key.equals(request.path)) {
            request.params.addProperty(key.substring(key.lastIndexOf('{') + 1, key.length() - 1),
                    request.path.substring(request.path.lastIndexOf('/') + 1));
        }
        String op = spec.has("op") ? spec.get("op").getAsString() : "list";
        String name = spec.has("collection") ? spec.get("collection").getAsString() : null;
        switch (op) {
            case "list":
                return list(name, spec, request);
            case "first": {
                List<JsonObject> matched = matching(name, spec, request);
                JsonObject item = matched.isEmpty() ? null : matched.get(0);
                if (item == null && spec.has("notFound")) {
                    throw new Refused(spec.get("notFound").getAsString());
                }
                return shape(spec, request, item, matched, matched);
            }
            case "count": {
                List<JsonObject> matched = matching(name, spec, request);
                return shape(spec, request, null, matched, matched, new JsonPrimitive(matched.size()));
            }
            case "get":
                return shape(spec, request, byKey(name, spec, request), null, null);
            case "create":
                return shape(spec, request, create(name, spec, request), null, null);
            case "update":
                return shape(spec, request, update(name, spec, request), null, null);
            case "delete": {
                JsonObject item = byKey(name, spec, request);
                synchronized (this) {
                    collection(name).remove(item);
                }
                return shape(spec, request, item, null, null);
            }
            case "rule":
                return rule(spec.get("handler").getAsString(), request);
            default:
                throw new Refused("未知操作: " + op);
        }
    }

    private JsonElement list(String name, JsonObject spec, Request request) {
        List<JsonObject> matched = matching(name, spec, request);
        if (spec.has("sort")) {
            String sort = spec.get("sort").getAsString();
            boolean descending = sort.startsWith("-");
            String field = descending ? sort.substring(1) : sort;
            Comparator<JsonObject> order = Comparator.comparing(r -> string(r.get(field)));
            matched.sort(descending ? order.reversed() : order);
        }
        List<JsonObject> page = matched;
        String pageParam = spec.has("page") ? spec.get("page").getAsString() : "pageIndex";
        String sizeParam = spec.has("size") ? spec.get("size").getAsString() : "pageSize";
        int size = parseInt(request.param(sizeParam), 0);
        if (size > 0) {
            int index = Math.max(1, parseInt(request.param(pageParam), 1));
            int from = Math.min(matched.size(), (index - 1) * size);
            page = matched.subList(from, Math.min(matched.size(), from + size));
        }
        return shape(spec, request, null, page, matched);
    }

    /** The records that pass the spec's filters, search and session fields, in store order. */
    private synchronized List<JsonObject> matching(String name, JsonObject spec, Request request) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject r : collection(name)) {
            if (passes(r, spec, request)) {
                matched.add(r);
            }
        }
        return matched;
    }

    private boolean passes(JsonObject record, JsonObject spec, Request request) {
        if (spec.has("session")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("session").entrySet()) {
                if (!string(request.session.get(e.getValue().getAsString())).equals(string(record.get(e.getKey())))) {
                    return false;
                }
            }
        }
        if (spec.has("filters")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("filters").entrySet()) {
                JsonElement wanted = request.params.get(e.getValue().getAsString());
                if (wanted == null || wanted.isJsonNull() || string(wanted).isEmpty()) {
                    continue;
                }
                String actual = string(record.get(e.getKey()));
                boolean any = false;
                if (wanted.isJsonArray()) {
                    for (JsonElement w : wanted.getAsJsonArray()) {
                        any |= string(w).equals(actual);
                    }
                } else {
                    any = string(wanted).equals(actual);
                }
                if (!any) {
                    return false;
                }
            }
        }
        if (spec.has("search")) {
            JsonObject search = spec.getAsJsonObject("search");
            String keyword = request.param(search.get("param").getAsString());
            if (keyword != null && !keyword.isEmpty()) {
                boolean hit = false;
                for (JsonElement f : search.getAsJsonArray("fields")) {
                    hit |= string(record.get(f.getAsString())).contains(keyword);
                }
                return hit;
            }
        }
        return true;
    }

    private JsonObject byKey(String name, JsonObject spec, Request request) {
        String key = spec.has("key") ? spec.get("key").getAsString() : "id";
        String param = spec.has("param") ? spec.get("param").getAsString() : key;
        String value = request.param(param);
        for (JsonObject r : matching(name, spec, request)) {
            if (value != null && value.equals(string(r.get(key)))) {
                return r;
            }
        }
        throw new Refused(spec.has("notFound") ? spec.get("notFound").getAsString() : "记录不存在");
    }

    private JsonObject create(String name, JsonObject spec, Request request) {
        checkRequired(spec, request);
        JsonObject record = new JsonObject();
        for (Map.Entry<String, JsonElement> e : request.params.entrySet()) {
            record.add(e.getKey(), e.getValue().deepCopy());
        }
        if (spec.has("defaults")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("defaults").entrySet()) {
                if (!record.has(e.getKey()) || record.get(e.getKey()).isJsonNull()) {
                    record.add(e.getKey(), fill(e.getValue(), request, record, null, null));
                }
            }
        }
        if (spec.has("session")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("session").entrySet()) {
                record.add(e.getKey(), request.session.get(e.getValue().getAsString()));
            }
        }
        applySet(spec, request, record);
        return insert(name, record, spec.has("key") ? spec.get("key").getAsString() : "id");
    }

    private JsonObject update(String name, JsonObject spec, Request request) {
        checkRequired(spec, request);
        JsonObject record = byKey(name, spec, request);
        synchronized (this) {
            if (spec.has("require")) {
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("require").entrySet()) {
                    if (!string(e.getValue()).equals(string(record.get(e.getKey())))) {
                        throw new Refused(spec.has("refuse") ? spec.get("refuse").getAsString() : "当前状态不能操作");
                    }
                }
            }
            String key = spec.has("key") ? spec.get("key").getAsString() : "id";
            JsonArray fields = spec.has("fields") ? spec.getAsJsonArray("fields") : null;
            for (Map.Entry<String, JsonElement> e : request.params.entrySet()) {
                if (!e.getKey().equals(key) && (fields == null || fields.contains(new JsonPrimitive(e.getKey())))) {
                    record.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            applySet(spec, request, record);
        }
        return record;
    }

    /** "required": {"param": "message"} refuses a request that lacks the param, with the message. */
    private static void checkRequired(JsonObject spec, Request request) {
        if (spec.has("required")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("required").entrySet()) {
                String v = request.param(e.getKey());
                if (v == null || v.trim().isEmpty()) {
                    throw new Refused(e.getValue().getAsString());
                }
            }
        }
    }

    private void applySet(JsonObject spec, Request request, JsonObject record) {
        if (spec.has("set")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("set").entrySet()) {
                record.add(e.getKey(), fill(e.getValue(), request, record, null, null));
            }
        }
    }

    private JsonElement rule(String handler, Request request) {
        int hash = handler.indexOf('#');
        try {
            Method method = Class.forName(handler.substring(0, hash))
                    .getMethod(handler.substring(hash + 1), RecordStore.class, Request.class);
            return (JsonElement) method.invoke(null, this, request);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("rule " + handler + ": " + e);
        }
    }

    // ---------------------------------------------------------------- answer shapes

    private JsonElement shape(JsonObject spec, Request request, JsonObject item, List<JsonObject> page,
                              List<JsonObject> all) {
        return shape(spec, request, item, page, all, null);
    }

    /**
     * The spec's "shape" template with its "$…" strings filled: $item, $items, $total, $count, $id, $now,
     * $param.NAME, $session.NAME, $item.FIELD, $sum.FIELD. Without a shape: the item, the list, or the count.
     */
    private JsonElement shape(JsonObject spec, Request request, JsonObject item, List<JsonObject> page,
                              List<JsonObject> all, JsonElement count) {
        JsonElement template = spec.get("shape");
        if (template == null) {
            if (count != null) {
                return count;
            }
            if (page != null && item == null) {
                return toArray(page);
            }
            return item == null ? JsonNull.INSTANCE : item;
        }
        JsonObject context = new JsonObject();
        context.add("$items", page == null ? new JsonArray() : toArray(page));
        context.addProperty("$total", all == null ? 0 : all.size());
        context.addProperty("$count", all == null ? 0 : all.size());
        return fill(template, request, item, context, all);
    }

    private JsonElement fill(JsonElement template, Request request, JsonObject item, JsonObject context,
                             List<JsonObject> all) {
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), request, item, context, all));
            }
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                out.add(fill(e, request, item, context, all));
            }
            return out;
        }
        if (!template.isJsonPrimitive() || !template.getAsJsonPrimitive().isString()) {
            return template.deepCopy();
        }
        String s = template.getAsString();
        if (!s.startsWith("$")) {
            return template.deepCopy();
        }
        if (s.equals("$item")) {
            return item == null ? JsonNull.INSTANCE : item;
        }
        if (s.equals("$now")) {
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        if (s.equals("$id")) {
            return item == null ? JsonNull.INSTANCE : item.get("id");
        }
        if (s.startsWith("$param.")) {
            JsonElement v = request.params.get(s.substring(7));
            return v == null ? JsonNull.INSTANCE : v;
        }
        if (s.startsWith("$session.")) {
            JsonElement v = request.session.get(s.substring(9));
            return v == null ? JsonNull.INSTANCE : v;
        }
        if (s.startsWith("$item.")) {
            JsonElement v = item == null ? null : item.get(s.substring(6));
            return v == null ? JsonNull.INSTANCE : v;
        }
        if (s.startsWith("$sum.")) {
            double sum = 0;
            for (JsonObject r : all == null ? List.<JsonObject>of() : all) {
                try {
                    sum += Double.parseDouble(string(r.get(s.substring(5))));
                } catch (NumberFormatException ignored) {
                    // a record without the amount adds nothing
                }
            }
            return new JsonPrimitive(sum);
        }
        if (context != null && context.has(s)) {
            return context.get(s);
        }
        return template.deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    public static JsonArray toArray(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject r : records) {
            array.add(r);
        }
        return array;
    }

    /** A JSON value as the string the app would send: primitives bare, null and absent as "". */
    public static String string(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
