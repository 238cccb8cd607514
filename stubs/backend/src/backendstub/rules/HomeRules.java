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

public final class HomeRules {

    private HomeRules() {
    }

    /** Whether a page of guideCodeList has a guide that the user has not read yet. */
    public static JsonElement hasGuide(RecordStore store, RecordStore.Request request) {
        JsonElement codes = request.params.get("guideCodeList");
        String userId = RecordStore.string(request.session.get("userId"));
        for (JsonObject guide : store.collection("guides")) {
            boolean listed = codes != null && codes.isJsonArray() && codes.getAsJsonArray().contains(guide.get("guideCode"));
            if (listed && !guide.getAsJsonArray("readBy").contains(new JsonPrimitive(userId))) {
                return new JsonPrimitive(true);
            }
        }
        return new JsonPrimitive(false);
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
}
