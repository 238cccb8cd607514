/*
 * Part of the backend stand-in (see BackendServer): the rules of the home part (home workspace, messages,
 * settings, login) that need code.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonElement;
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
}
