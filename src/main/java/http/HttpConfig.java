package http;

import config.ServerConfig;

import handler.RequestHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Process-wide setup of the chat SDK's HTTP layer: the OkHttp client, the server, headers sent
 * with every request, the handler that turns answers into data, and logging. Built with with(...)
 * and the setters, made current by into(); each into() replaces the previous setup.
 */
public final class HttpConfig {

    private static volatile HttpConfig instance;

    private final OkHttpClient client;
    private ServerConfig server;
    private RequestHandler handler;
    private boolean logEnabled;
    private String logTag = "HttpConfig";
    private final Map<String, String> headers = new LinkedHashMap<>();

    private HttpConfig(OkHttpClient client) {
        this.client = client;
    }

    public static HttpConfig with(OkHttpClient client) {
        return new HttpConfig(client);
    }

    /**
     * The setup made current by into().
     *
     * @throws IllegalStateException when into() has not run yet
     */
    public static HttpConfig getInstance() {
        HttpConfig config = instance;
        if (config == null) {
            throw new IllegalStateException("HttpConfig is not set up; call HttpConfig.with(...).into() first");
        }
        return config;
    }

    public void into() {
        if (client == null) {
            throw new IllegalArgumentException("OkHttpClient is required");
        }
        if (handler == null) {
            throw new IllegalArgumentException("RequestHandler is required");
        }
        instance = this;
    }

    public HttpConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public HttpConfig setLogTag(String logTag) {
        this.logTag = logTag;
        return this;
    }

    public HttpConfig setServer(ServerConfig server) {
        this.server = server;
        return this;
    }

    public HttpConfig setHandler(RequestHandler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * A null value removes the header, so a token that is not known yet is simply not sent.
     */
    public HttpConfig addHeader(String name, String value) {
        synchronized (headers) {
            if (value == null) {
                headers.remove(name);
            } else {
                headers.put(name, value);
            }
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        synchronized (headers) {
            return new LinkedHashMap<>(headers);
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    public ServerConfig getServer() {
        return server;
    }

    public RequestHandler getHandler() {
        return handler;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getLogTag() {
        return logTag;
    }
}
