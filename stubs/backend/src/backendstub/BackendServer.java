/*
 * Stand-in for the shop backend that the app talks to (the real one cannot be reached from here).
 * A small HTTP server on 127.0.0.1 that keeps its records in memory, seeded from data.json, and
 * answers the request paths and response shapes of the app's start, login and home calls here, and each
 * part's requests through the shared record store (RecordStore): every data/<part>.json beside data.json
 * adds its collections, its table from path to operation and its home-function entries.
 * Every answer uses the app's envelope {"code":10000,"message":"","data":...}; a refused request
 * carries another code and the reason in "message".
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int CODE_OK = 10000;
    public static final int CODE_FAILED = 10001;
    public static final int CODE_NOT_LOGGED_IN = 10401;
    public static final int CODE_NOT_FOUND = 10404;

    /** Paths; they match the string resources the app builds its request urls from. */
    public static final String PATH_APP_CONFIG = "/shop/app/config";
    public static final String PATH_LOGIN_PASSWORD = "/shop-user-auth/login/openapi/appLogin/v2";
    public static final String PATH_LOGIN_SMS = "/shop/login/sms-login";
    public static final String PATH_SEND_SMS = "/shop/login/sms-code";
    public static final String PATH_RESET_PASSWORD = "/shop/login/reset-password";
    public static final String PATH_AUTH_METHODS = "/shop/login/auth-methods";
    public static final String PATH_QUERY_ORG = "/shop/login/org/list";
    public static final String PATH_CHOOSE_ORG = "/shop/login/org/choose";
    public static final String PATH_POST_INFO = "/shop/login/post-info";
    public static final String PATH_LOGOUT = "/shop/login/logout";
    public static final String PATH_APP_FUNCTIONS = "/shop/app/functions";
    public static final String PATH_THEME = "/shop/app/theme";
    public static final String PATH_BANNERS = "/shop/app/banners";
    public static final String PATH_TASK_COUNT = "/shop/home/task-count";
    public static final String PATH_TIP_SETTING = "/shop/home/tip-setting";
    public static final String PATH_USER_MESSAGE_COUNT = "/shop/home/user-message-count";
    public static final String PATH_SHOP_DIC_CONFIGS = "/shop/home/shop-dic-configs";
    public static final String PATH_POPUP_CHECKS = "/shop/home/popup-checks";
    public static final String PATH_POPUP_CHECKS_APPROVAL = "/shop/home/popup-checks/approval";
    public static final String PATH_UNACCEPT_FORCE_NOTIFY = "/shop/home/unaccept-force-notify";
    public static final String PATH_FUNCTION_IS_ON = "/shop-common/app/function/isOn";
    public static final String PATH_SHELF_INFO = "/shop/query_shop_shelf_information";
    public static final String PATH_SHELF_INFO_LAN_HU = "/shop/query_shop_shelf_information_lan_hu";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    /** stored files (page packages …), served as their bytes under /files/ */
    private Path filesDir;
    /** users by login name */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** orgs by id */
    private final Map<Long, JsonObject> orgs = new LinkedHashMap<>();
    /** open sessions by access token */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** sms codes sent, by mobile */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final RecordStore store = new RecordStore();
    /** requests for paths that nothing here serves, with their parameters */
    private final java.util.List<String> unserved = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    private HttpServer server;
    /** Held while a host opens a screen step by step (holdAnswers); each request waits for it. */
    private final java.util.concurrent.locks.ReentrantReadWriteLock opening = new java.util.concurrent.locks.ReentrantReadWriteLock();

    static final class Session {
        final JsonObject user;
        Long orgId;

        Session(JsonObject user) {
            this.user = user;
        }

        /** What a part's route may filter or fill by: the chosen store and the user. */
        JsonObject fields() {
            JsonObject fields = new JsonObject();
            fields.add("shopId", orgId == null ? JsonNull.INSTANCE : new JsonPrimitive(orgId));
            fields.add("userId", user.get("id"));
            for (String key : new String[]{"employeeId", "techId", "name", "mobile", "loginName"}) {
                if (user.has(key)) {
                    fields.add(key, user.get(key));
                }
            }
            return fields;
        }
    }

    public BackendServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : array(data, "users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("loginName").getAsString(), user);
        }
        for (JsonElement e : array(data, "orgs")) {
            JsonObject org = e.getAsJsonObject();
            orgs.put(org.get("orgId").getAsLong(), org);
        }
    }

    /** data.json, then each part's file in the data folder beside it. */
    public static BackendServer fromFile(Path dataFile) throws IOException {
        BackendServer server = new BackendServer(read(dataFile));
        server.filesDir = dataFile.resolveSibling("files");
        server.store.load(server.data);
        Path parts = dataFile.resolveSibling("data");
        if (Files.isDirectory(parts)) {
            try (java.util.stream.Stream<Path> files = Files.list(parts)) {
                for (Path part : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    server.addPart(read(part));
                }
            }
        }
        return server;
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * A part's records and paths; its "homeFunctions" map the code of a function-list entry to the entries
     * added under it, its "functionSwitches" add to the switches.
     */
    void addPart(JsonObject part) {
        store.load(part);
        if (part.has("homeFunctions")) {
            for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("homeFunctions").entrySet()) {
                JsonObject parent = findFunction(array(data.getAsJsonObject("homeFunctions"), "list"), e.getKey());
                if (parent == null) {
                    throw new IllegalArgumentException("no home function " + e.getKey());
                }
                if (!parent.has("items")) {
                    parent.add("items", new JsonArray());
                }
                parent.getAsJsonArray("items").addAll(e.getValue().getAsJsonArray());
            }
        }
        if (part.has("functionSwitches")) {
            if (!data.has("functionSwitches")) {
                data.add("functionSwitches", new JsonObject());
            }
            for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("functionSwitches").entrySet()) {
                data.getAsJsonObject("functionSwitches").add(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * The function list as the user's role sees it: an entry that names "roles" (post codes such as SHOP_MANAGER,
     * TECHNICIAN) is kept only for a user whose postInfo.postCode is among them; an entry without "roles" is everyone's.
     */
    static JsonElement forRole(JsonElement functions, JsonObject user) {
        JsonObject postInfo = user.has("postInfo") && user.get("postInfo").isJsonObject() ? user.getAsJsonObject("postInfo") : null;
        JsonElement postCode = postInfo == null ? null : postInfo.get("postCode");
        JsonElement copy = functions.deepCopy();
        if (copy.isJsonObject()) {
            keepForRole(array(copy.getAsJsonObject(), "list"), postCode);
        }
        return copy;
    }

    private static void keepForRole(JsonArray items, JsonElement postCode) {
        for (java.util.Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (item.has("roles") && (postCode == null || !item.getAsJsonArray("roles").contains(postCode))) {
                it.remove();
            } else {
                keepForRole(array(item, "items"), postCode);
            }
        }
    }

    private static JsonObject findFunction(JsonArray items, String code) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("code") && code.equals(item.get("code").getAsString())) {
                return item;
            }
            JsonObject found = findFunction(array(item, "items"), code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port in use. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The requests answered 接口不存在 so far: path and parameters. */
    public java.util.List<String> unserved() {
        synchronized (unserved) {
            return new java.util.ArrayList<>(unserved);
        }
    }

    /** A copy of a collection's records as the requests left them. */
    public java.util.List<JsonObject> records(String collection) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.collection(collection));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        int used = fromFile(dataFile).start(port);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + used);
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * A phone starts a screen in one message of its main thread, so no answer reaches the screen before its window is
     * attached; a host that runs the start's steps one by one holds the answers back until the screen shows.
     */
    public void holdAnswers() {
        opening.writeLock().lock();
    }

    public void releaseAnswers() {
        opening.writeLock().unlock();
    }

    /** The gateway's prefix of the transfer-order service, which answers its own paths under it. */
    private static final String SERVICE_TRANSFER_ORDER = "/scm-transfer-order-api";

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (opening.readLock().tryLock(10, java.util.concurrent.TimeUnit.SECONDS)) {
                opening.readLock().unlock();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath();
        if (filesDir != null && path.startsWith("/files/")) {
            serveFile(exchange, filesDir.resolve(path.substring("/files/".length())).normalize());
            return;
        }
        if (path.startsWith(SERVICE_TRANSFER_ORDER + "/")) {
            path = path.substring(SERVICE_TRANSFER_ORDER.length());
        }
        JsonObject reply;
        try {
            JsonObject params = readParams(exchange);
            String token = bearer(exchange);
            reply = route(path, params, token);
        } catch (RecordStore.Refused e) {
            reply = fail(CODE_FAILED, e.getMessage());
        } catch (RuntimeException e) {
            reply = fail(CODE_FAILED, "请求无法处理: " + e.getMessage());
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject route(String path, JsonObject typedParams, String token) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : typedParams.entrySet()) {
            params.put(e.getKey(), RecordStore.string(e.getValue()));
        }
        switch (path) {
            case PATH_APP_CONFIG:
                return ok(data.get("appConfig"));
            case PATH_AUTH_METHODS:
                return ok(data.get("authMethods"));
            case PATH_LOGIN_PASSWORD:
                return passwordLogin(params);
            case PATH_SEND_SMS:
                return sendSms(params);
            case PATH_LOGIN_SMS:
                return smsLogin(params);
            case PATH_RESET_PASSWORD:
                return resetPassword(params);
            case PATH_THEME:
                return ok(data.get("theme"));
            default:
                break;
        }
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return fail(CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        switch (path) {
            case PATH_QUERY_ORG:
                return ok(pagedOrgs(session.user, params));
            case PATH_CHOOSE_ORG:
                return chooseOrg(session, params);
            case PATH_POST_INFO:
                return ok(session.user.get("postInfo"));
            case PATH_LOGOUT:
                sessions.remove(token);
                return ok(JsonNull.INSTANCE);
            case PATH_APP_FUNCTIONS:
                if (session.orgId == null) {
                    return fail(CODE_FAILED, "请先选择门店");
                }
                return ok(forRole(data.get("homeFunctions"), session.user));
            case PATH_BANNERS: {
                JsonObject banners = new JsonObject();
                banners.add("bannerResponseList", data.get("banners"));
                return ok(banners);
            }
            case PATH_TASK_COUNT:
                return ok(new JsonArray());
            case PATH_TIP_SETTING:
                return ok(data.get("tipSetting"));
            case PATH_USER_MESSAGE_COUNT:
                return ok(userMessageCount());
            case PATH_SHOP_DIC_CONFIGS:
                return ok(array(data, "shopDicConfigs"));
            case PATH_POPUP_CHECKS:
            case PATH_POPUP_CHECKS_APPROVAL: {
                // Each entry is a popup the home page may open; none are seeded, so no popup opens.
                JsonObject checks = new JsonObject();
                checks.add("results", array(data, "popupChecks"));
                return ok(checks);
            }
            case PATH_UNACCEPT_FORCE_NOTIFY:
                // No unaccepted urgent order: an empty answer opens no dialog.
                return ok(JsonNull.INSTANCE);
            case PATH_FUNCTION_IS_ON:
                return ok(new JsonPrimitive(functionIsOn(params.get("functionCode"), session.orgId)));
            case PATH_SHELF_INFO:
            case PATH_SHELF_INFO_LAN_HU: {
                JsonObject shelves = data.getAsJsonObject("shelves");
                String shopId = params.get("shopId");
                if (shopId == null || !shelves.has(shopId)) {
                    return fail(CODE_FAILED, "门店没有货架陈列配置");
                }
                return ok(shelves.get(shopId));
            }
            default:
                if (store.serves(path)) {
                    RecordStore.Request request = new RecordStore.Request(path, typedParams, session.fields());
                    return "legacy".equals(store.envelope(path)) ? legacy(request) : ok(store.answer(request));
                }
                unserved.add(path + " " + typedParams);
                return fail(CODE_NOT_FOUND, "接口不存在: " + path);
        }
    }

    // ---------------------------------------------------------------- home

    /** Unread count of the seeded inbox messages. */
    private JsonObject userMessageCount() {
        int unread = 0;
        for (JsonElement e : array(data, "inboxMessages")) {
            JsonObject message = e.getAsJsonObject();
            if (!message.has("read") || !message.get("read").getAsBoolean()) {
                unread++;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("count", unread);
        return count;
    }

    /**
     * A function switch is on only when the data file lists it as true (every store) or lists the caller's store
     * among the shop ids it gives.
     */
    private boolean functionIsOn(String functionCode, Long shopId) {
        JsonElement switches = data.get("functionSwitches");
        if (functionCode == null || switches == null || !switches.isJsonObject()) {
            return false;
        }
        JsonElement value = switches.getAsJsonObject().get(functionCode);
        if (value != null && value.isJsonArray()) {
            return shopId != null && value.getAsJsonArray().contains(new JsonPrimitive(shopId));
        }
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private void serveFile(HttpExchange exchange, Path file) throws IOException {
        if (!file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
            exchange.sendResponseHeaders(200, -1);
        } else {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // ---------------------------------------------------------------- login

    private JsonObject passwordLogin(Map<String, String> params) {
        JsonObject user = findUser(params.get("loginName"));
        String rkey = params.get("rkey");
        String pwd = params.get("pwd");
        if (user == null || !inMobileArea(user, params) || rkey == null || pwd == null || rkey.length() < 2) {
            return fail(CODE_FAILED, "账号或密码不正确");
        }
        String password = decodePassword(pwd, rkey);
        if (!user.get("password").getAsString().equals(password)) {
            return fail(CODE_FAILED, "您输入的密码不正确");
        }
        return ok(openSession(user));
    }

    /**
     * A login by the account's mobile number holds only under the account's area code (mobileArea; an account without
     * one is a mainland number, 86, the code the app sends while none is chosen).
     */
    private static boolean inMobileArea(JsonObject user, Map<String, String> params) {
        if (!user.has("mobile") || !user.get("mobile").getAsString().equals(params.get("loginName"))) {
            return true;
        }
        String area = user.has("mobileArea") ? user.get("mobileArea").getAsString() : "86";
        String asked = params.get("mobileArea");
        return area.equals(asked == null || asked.isEmpty() ? "86" : asked);
    }

    private JsonObject sendSms(Map<String, String> params) {
        String mobile = params.get("mobile");
        if (mobile == null || findUser(mobile) == null) {
            return fail(CODE_FAILED, "该手机号未注册");
        }
        String code = data.has("smsCode") ? data.get("smsCode").getAsString() : "123456";
        smsCodes.put(mobile, code);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject smsLogin(Map<String, String> params) {
        JsonObject user = findUser(params.get("loginName"));
        String mobile = user == null ? null : user.get("mobile").getAsString();
        String sent = mobile == null ? null : smsCodes.get(mobile);
        if (sent == null || !inMobileArea(user, params) || !sent.equals(params.get("code"))) {
            return fail(CODE_FAILED, "验证码不正确");
        }
        smsCodes.remove(mobile);
        return ok(openSession(user));
    }

    /** The code sent to the mobile lets its user set a new password (sent as at login). */
    private JsonObject resetPassword(Map<String, String> params) {
        String mobile = params.get("mobile");
        JsonObject user = findUser(mobile);
        String sent = mobile == null ? null : smsCodes.get(mobile);
        if (user == null || sent == null || !sent.equals(params.get("code"))) {
            return fail(CODE_FAILED, "验证码不正确");
        }
        String rkey = params.get("rkey");
        String pwd = params.get("password");
        if (rkey == null || pwd == null || rkey.length() < 2) {
            return fail(CODE_FAILED, "请输入新密码");
        }
        smsCodes.remove(mobile);
        user.addProperty("password", decodePassword(pwd, rkey));
        return ok(JsonNull.INSTANCE);
    }

    /** The app sends base64(password XOR key), the key being rkey without its first and last char. */
    static String decodePassword(String pwd, String rkey) {
        String secret = new String(Base64.getDecoder().decode(pwd), StandardCharsets.UTF_8);
        String key = rkey.substring(1, rkey.length() - 1);
        char[] chars = secret.toCharArray();
        for (int i = 0; i < chars.length && i < key.length(); i++) {
            chars[i] = (char) (chars[i] ^ key.charAt(i));
        }
        return new String(chars);
    }

    private JsonObject findUser(String loginNameOrMobile) {
        if (loginNameOrMobile == null) {
            return null;
        }
        JsonObject user = users.get(loginNameOrMobile);
        if (user != null) {
            return user;
        }
        for (JsonObject u : users.values()) {
            if (u.has("mobile") && loginNameOrMobile.equals(u.get("mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject openSession(JsonObject user) {
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, new Session(user));

        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("accessToken", accessToken);
        tokenInfo.addProperty("refreshToken", UUID.randomUUID().toString());
        tokenInfo.addProperty("refreshUri", "/shop/login/token/refresh");
        tokenInfo.addProperty("expiresIn", 7200);

        JsonObject userInfo = new JsonObject();
        for (String key : new String[]{"id", "accountid", "name", "loginName", "mobile", "email",
                "loginSource", "techId", "idNumber", "avatar"}) {
            if (user.has(key)) {
                userInfo.add(key, user.get(key));
            }
        }

        JsonObject orgGroup = new JsonObject();
        Map<String, String> firstPage = new HashMap<>();
        firstPage.put("pageIndex", "1");
        firstPage.put("pageSize", "20");
        orgGroup.add("pagedShop", pagedOrgs(user, firstPage));
        orgGroup.add("systemNavigateList", user.has("systemNavigateList")
                ? user.get("systemNavigateList") : new JsonArray());

        JsonObject session = new JsonObject();
        session.add("userInfo", userInfo);
        session.add("tokenInfo", tokenInfo);
        session.addProperty("orgType", user.has("orgType") ? user.get("orgType").getAsInt() : 1);
        session.add("userOrgGroupInfo", orgGroup);
        return session;
    }

    /** One page of the orgs the user belongs to, filtered by name or id when orgNameOrId is sent. */
    private JsonObject pagedOrgs(JsonObject user, Map<String, String> params) {
        int pageIndex = parseInt(params.get("pageIndex"), 1);
        int pageSize = parseInt(params.get("pageSize"), 20);
        String keyword = params.get("orgNameOrId");
        JsonArray matched = new JsonArray();
        for (JsonElement e : array(user, "orgIds")) {
            JsonObject org = orgs.get(e.getAsLong());
            if (org == null) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty()
                    && !org.get("orgName").getAsString().contains(keyword)
                    && !org.get("orgId").getAsString().equals(keyword)) {
                continue;
            }
            matched.add(orgForUser(org, user));
        }
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < matched.size() && i < from + pageSize; i++) {
            page.add(matched.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("total", matched.size());
        paged.add("list", page);
        return paged;
    }

    private JsonObject orgForUser(JsonObject org, JsonObject user) {
        JsonObject copy = org.deepCopy();
        copy.addProperty("employeeId", user.has("employeeId") ? user.get("employeeId").getAsInt() : 0);
        copy.addProperty("owner", user.has("owner") && user.get("owner").getAsBoolean());
        copy.add("roleIds", user.has("roleIds") ? user.get("roleIds") : new JsonArray());
        return copy;
    }

    private JsonObject chooseOrg(Session session, Map<String, String> params) {
        long orgId = parseLong(params.get("orgId"), -1);
        boolean member = false;
        for (JsonElement e : array(session.user, "orgIds")) {
            if (e.getAsLong() == orgId) {
                member = true;
            }
        }
        JsonObject org = orgs.get(orgId);
        if (!member || org == null) {
            return fail(CODE_FAILED, "无权进入该门店");
        }
        session.orgId = orgId;
        JsonObject result = new JsonObject();
        result.add("userOrgInfo", orgForUser(org, session.user));
        return ok(result);
    }

    // ---------------------------------------------------------------- helpers

    JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", CODE_OK);
        reply.addProperty("message", "");
        reply.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return reply;
    }

    /** The older envelope: Code "1" with Data, or Code "0" with the refusal in Msg. */
    private JsonObject legacy(RecordStore.Request request) {
        JsonObject reply = new JsonObject();
        try {
            JsonElement answer = store.answer(request);
            reply.addProperty("Code", "1");
            reply.addProperty("Msg", "");
            reply.add("Data", answer);
        } catch (RecordStore.Refused e) {
            reply.addProperty("Code", "0");
            reply.addProperty("Msg", e.getMessage());
            reply.add("Data", JsonNull.INSTANCE);
        }
        return reply;
    }

    JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", JsonNull.INSTANCE);
        return reply;
    }

    private static JsonArray array(JsonObject owner, String key) {
        return owner.has(key) && owner.get(key).isJsonArray() ? owner.getAsJsonArray(key) : new JsonArray();
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            String token = header.substring("Bearer ".length()).trim();
            return token.isEmpty() ? null : token;
        }
        return null;
    }

    /**
     * Query string, then a JSON object body (values keep their JSON types), a JSON array body (as "_body")
     * a multipart body (text parts as values, file parts as their file names, and each file's bytes in base64 under
     * "_fileBytes" by part name) or a form body, merged into one object.
     */
    private static JsonObject readParams(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            // split on the bytes as they came (one char a byte), so that a file part keeps its bytes
            String bytes = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : bytes.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (end < 0 || !name.find()) {
                    continue;
                }
                String content = part.substring(end + 4).replaceAll("\r\n$", "");
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (file.find()) {
                    params.addProperty(name.group(1), utf8(file.group(1)));
                    if (!params.has("_fileBytes")) {
                        params.add("_fileBytes", new JsonObject());
                    }
                    params.getAsJsonObject("_fileBytes").addProperty(name.group(1),
                            java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    params.addProperty(utf8(name.group(1)), utf8(content));
                }
            }
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (body.startsWith("[")) {
            params.add("_body", JsonParser.parseString(body));
        } else if (!body.isEmpty()) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String raw, JsonObject into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text read one char a byte, as its UTF-8 characters. */
    private static String utf8(String bytes) {
        return new String(bytes.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
