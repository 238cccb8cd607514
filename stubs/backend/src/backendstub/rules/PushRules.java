/*
 * Part of the backend stand-in (see BackendServer): the push part's rule. The app reports the push token of
 * the device (the push channel's client id) after log-in; the backend keeps it with the logged-in user, so a
 * device that another user logs in on next is that user's.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class PushRules {

    static final String PUSH_TOKENS = "pushTokens";

    private PushRules() {
    }

    /** The device's token, with its vendor and platform, kept for the caller; a token sent before replaces its record. */
    public static JsonElement keepToken(RecordStore store, RecordStore.Request request) {
        String token = request.param("userToken");
        if (token == null || token.isEmpty()) {
            throw new RecordStore.Refused("推送token不能为空");
        }
        synchronized (store) {
            store.collection(PUSH_TOKENS).removeIf(r -> token.equals(RecordStore.string(r.get("userToken"))));
            JsonObject record = new JsonObject();
            record.add("userId", request.session.get("userId"));
            record.addProperty("userToken", token);
            record.addProperty("vendor", request.param("vendor"));
            record.addProperty("platform", request.param("platform"));
            store.insert(PUSH_TOKENS, record, null);
        }
        return JsonNull.INSTANCE;
    }
}
