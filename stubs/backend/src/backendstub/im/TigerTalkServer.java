/*
 * Stand-in for the IM service behind the app's chat library (lib tigertalk), which cannot be reached from here.
 * On 127.0.0.1 it answers the library's HTTP login and logout with a token for a known account (seeded from the
 * "imAccounts" of a data file), and speaks socket.io (engine.io 3, over a WebSocket) to a logged-in client: a
 * message sent with c2sNormalMsg is kept with a server id and comes back to its sender as s2cAckMsg, and goes to
 * its target as s2cNormalMsg when the target is connected. The kept messages (seeded from "imMessages") are the
 * chat history the customer-service backend answers with.
 */
package backendstub.im;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TigerTalkServer {

    static final int CODE_OK = 10000;
    static final int CODE_FAILED = 10001;

    private static volatile TigerTalkServer running;

    private final Gson gson = new Gson();
    private final List<JsonObject> accounts = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** account name by access token */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** account name by open socket */
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    private long lastMsgId = 1000;
    private HttpServer http;
    private Sockets socketServer;

    /** The accounts and messages of a data file's "collections" ("imAccounts", "imMessages"). */
    public TigerTalkServer(JsonObject part) {
        JsonObject collections = part.has("collections") ? part.getAsJsonObject("collections") : new JsonObject();
        for (JsonElement e : array(collections, "imAccounts")) {
            accounts.add(e.getAsJsonObject());
        }
        for (JsonElement e : array(collections, "imMessages")) {
            keep(e.getAsJsonObject().deepCopy());
        }
    }

    /** The server started last in this process, whose messages are the chat history; null before one starts. */
    public static TigerTalkServer running() {
        return running;
    }

    /** Starts the HTTP and the socket server on free ports of 127.0.0.1. */
    public void start() throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        socketServer = new Sockets();
        socketServer.start();
        if (!socketServer.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("socket server did not start");
        }
        running = this;
    }

    public void stop() throws InterruptedException {
        if (http != null) {
            http.stop(0);
        }
        if (socketServer != null) {
            socketServer.stop(1000);
        }
        if (running == this) {
            running = null;
        }
    }

    public String httpAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String socketAddress() {
        return "http://127.0.0.1:" + socketServer.getPort();
    }

    /**
     * Messages between the two accounts, either way, newest first, older than the message lastMsgId when one
     * is given; commands and read receipts are not history. Each in the history shape of the chat backend.
     */
    public synchronized JsonArray history(String customer, String service, String lastMsgId, int pageSize) {
        JsonArray page = new JsonArray();
        long before = parseLong(lastMsgId, Long.MAX_VALUE);
        for (int i = messages.size() - 1; i >= 0 && page.size() < pageSize; i--) {
            JsonObject message = messages.get(i);
            JsonObject body = JsonParser.parseString(message.get("msg").getAsString()).getAsJsonObject();
            String type = body.has("type") ? body.get("type").getAsString() : "";
            boolean between = customer.equals(string(message, "from")) && service.equals(string(message, "target"))
                    || service.equals(string(message, "from")) && customer.equals(string(message, "target"));
            if (!between || "cmd".equals(type) || "read".equals(type) || parseLong(string(message, "msgId"), 0) >= before) {
                continue;
            }
            JsonObject history = new JsonObject();
            history.addProperty("msgId", string(message, "msgId"));
            history.addProperty("from", string(message, "from"));
            history.addProperty("to", string(message, "target"));
            history.add("timestamp", message.get("timestamp"));
            history.addProperty("msgType", type);
            history.add("content", body.has("msg") ? body.get("msg") : JsonNull.INSTANCE);
            history.add("url", body.has("url") ? body.get("url") : JsonNull.INSTANCE);
            history.add("thumbUrl", body.has("thumb") ? body.get("thumb") : JsonNull.INSTANCE);
            page.add(history);
        }
        return page;
    }

    /** Keeps a message sent by an account that is not logged in here (an agent) and hands it to its target as s2cNormalMsg. */
    public void deliver(JsonObject message) {
        JsonObject kept = keep(message.deepCopy());
        for (Map.Entry<WebSocket, String> target : sockets.entrySet()) {
            if (target.getValue().equals(string(kept, "target"))) {
                socketServer.emit(target.getKey(), "s2cNormalMsg", kept);
            }
        }
    }

    private synchronized JsonObject keep(JsonObject message) {
        lastMsgId++;
        message.addProperty("msgId", String.valueOf(lastMsgId));
        message.addProperty("seqId", lastMsgId);
        if (!message.has("timestamp") || message.get("timestamp").isJsonNull()) {
            message.addProperty("timestamp", System.currentTimeMillis());
        }
        messages.add(message);
        return message;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/api/user/login")) {
            reply = login(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        } else if (path.endsWith("/api/user/logout")) {
            tokens.remove(String.valueOf(exchange.getRequestHeaders().getFirst("authorization")));
            reply = answer(CODE_OK, "", JsonNull.INSTANCE);
        } else {
            reply = answer(CODE_FAILED, "接口不存在: " + path, JsonNull.INSTANCE);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject login(JsonObject params) {
        String name = string(params, "imAccNo");
        for (JsonObject account : accounts) {
            if (name.equals(string(account, "imUsername")) && string(params, "password").equals(string(account, "imPassword"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, name);
                JsonObject data = new JsonObject();
                data.addProperty("accessToken", token);
                return answer(CODE_OK, "", data);
            }
        }
        return answer(CODE_FAILED, "账号或密码错误", JsonNull.INSTANCE);
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    // ---------------------------------------------------------------- socket.io

    /** engine.io packets: 0 open, 2 ping, 3 pong, 4 message; socket.io packets inside a message: 0 connect, 2 event. */
    private final class Sockets extends WebSocketServer {

        final CountDownLatch started = new CountDownLatch(1);

        Sockets() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String account = tokens.get(String.valueOf(query(handshake.getResourceDescriptor(), "accessToken")));
            if (account == null) {
                socket.close(1008, "not logged in");
                return;
            }
            sockets.put(socket, account);
            JsonObject open = new JsonObject();
            open.addProperty("sid", UUID.randomUUID().toString());
            open.add("upgrades", new JsonArray());
            open.addProperty("pingInterval", 25000);
            open.addProperty("pingTimeout", 60000);
            socket.send("0" + gson.toJson(open));
            socket.send("40");
        }

        @Override
        public void onMessage(WebSocket socket, String packet) {
            if (packet.equals("2")) {
                socket.send("3");
            } else if (packet.startsWith("42")) {
                JsonArray event = JsonParser.parseString(packet.substring(2)).getAsJsonArray();
                if ("c2sNormalMsg".equals(event.get(0).getAsString()) && event.size() > 1) {
                    onNormalMessage(socket, event.get(1).getAsJsonObject());
                }
            }
        }

        private void onNormalMessage(WebSocket socket, JsonObject sent) {
            JsonObject message = sent.deepCopy();
            message.addProperty("from", sockets.get(socket));
            JsonObject kept = keep(message);
            emit(socket, "s2cAckMsg", kept);
            for (Map.Entry<WebSocket, String> other : sockets.entrySet()) {
                if (other.getValue().equals(string(kept, "target")) && other.getKey() != socket) {
                    emit(other.getKey(), "s2cNormalMsg", kept);
                }
            }
        }

        private void emit(WebSocket socket, String event, JsonObject data) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            packet.add(data);
            socket.send("42" + gson.toJson(packet));
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            sockets.remove(socket);
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            if (socket == null) {
                started.countDown();
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String query(String resource, String name) {
        int start = resource.indexOf('?');
        if (start < 0) {
            return null;
        }
        for (String pair : resource.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject owner, String key) {
        return owner.has(key) && owner.get(key).isJsonArray() ? owner.getAsJsonArray(key) : new JsonArray();
    }

    private static String string(JsonObject owner, String key) {
        JsonElement value = owner.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long parseLong(String value, long fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
