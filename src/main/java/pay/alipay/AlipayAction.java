/*
 * Turns the "name" field of a JSON object into a list of actions. The value is split on
 * semicolons, and a piece is kept only when the SDK lookup maps it to something other than the
 * excluded constant. The quoted arguments are then taken from inside its parentheses. runTidAction
 * uses an action's three arguments and passes the second and third to the SDK when the first is
 * "tid".
 */
package pay.alipay;

import android.text.TextUtils;

import com.alipay.sdk.m.t.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


public class AlipayAction {

    private String name;
    private com.alipay.sdk.m.r.a protocol;
    private String[] parts;

    public AlipayAction(String name) {
        this.name = name;
    }

    public AlipayAction(String name, com.alipay.sdk.m.r.a protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public String getName() {
        return name;
    }

    public com.alipay.sdk.m.r.a getProtocol() {
        return protocol;
    }

    public String[] getParts() {
        return this.parts;
    }

    public static List<AlipayAction> parseActions(JSONObject forms) {
        List<AlipayAction> actions = new ArrayList<>();
        // A null object, or a missing or empty name, yields an empty list rather than null.
        if (forms == null) return actions;

        String name = forms.optString("name", "");
        String[] parts = splitParts(name);
        if (parts == null) return actions;

        for (int i = 0; i < parts.length; i++) {
            com.alipay.sdk.m.r.a protocol = com.alipay.sdk.m.r.a.a(parts[i]);
            // Pieces that map to this constant are skipped, so the list can be shorter than the
            // number of pieces.
            if (protocol != com.alipay.sdk.m.r.a.b) {
                AlipayAction action = new AlipayAction(parts[i], protocol);
                action.parts = AlipayAction.parseArgs(parts[i]);
                actions.add(action);
            }
        }
        return actions;
    }

    private static String[] splitParts(String name) {
        if (!TextUtils.isEmpty(name)) {
            return name.split(";");
        } else {
            return null;
        }
    }

    // Extracts the quoted arguments between the outermost parentheses
    private static String[] parseArgs(String namePart) {
        List<String> paths = new ArrayList<>();

        int i = namePart.indexOf('(');
        int j = namePart.lastIndexOf(')');

        // With no parentheses, or with ')' before '(', parts stays null and runTidAction does
        // nothing.
        if (i == -1 || j == -1 || j <= i) {
            return null;
        }

        String keys = namePart.substring(i + 1, j);
        // Example: "f('tid', 'k', 'v')" splits into "'tid", "k" and "v'", and stripping the quotes
        // gives tid, k and v. The limit of -1 keeps trailing empty pieces.
        String[] parts = keys.split("' *, *'", -1);

        for (String part : parts) {
            paths.add(part.trim().replaceAll("'", "").replaceAll("\"", ""));
        }

        return paths.toArray(new String[0]);
    }

    public static void runTidAction(AlipayAction action) {
        String[] parts = action.getParts();
        // Exactly three arguments are required; any other count is ignored.
        if (parts == null || parts.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", parts[0])) {
            a tidManager = a.a(com.alipay.sdk.m.s.b.d().b());
            if (!TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])) {
                tidManager.a(parts[1], parts[2]);
            }
        }
    }
}
