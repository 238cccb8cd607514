/*
 * Turns a JSON string from the page into a method name, module name and list of typed parameters.
 * parse rejects empty input and input not starting with "{" or "["; otherwise it always returns a
 * command, even when parsing fails partway. A failure is logged and leaves every field not yet set
 * as null, so callers must null-check method, module and parameters.
 */
package cn.DorteMex.bridge.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsBridgeCommand {

    private String method;

    private String module;


    private List<CommandParameter> parameters;

    public static JsBridgeCommand parse(String jsString) {
        // Text starting with "[" passes this check but fails as a JSONObject, which yields a
        // command with every field null.
        if (!TextUtils.isEmpty(jsString) && (jsString.startsWith("{") || jsString.startsWith("["))) {
            JsBridgeCommand jbCommand = new JsBridgeCommand();

            try {
                JSONObject jsonObject = new JSONObject(jsString);
                // Fields are set in order, so a missing "module" leaves method set but module and
                // parameters null.
                jbCommand.setMethod(jsonObject.getString("method"));
                jbCommand.setModule(jsonObject.getString("module"));

                // The list is stored only once every element has parsed, so one non-object element
                // drops all parameters.
                List<CommandParameter> parameters = new ArrayList<>();
                JSONArray jsonParameters = jsonObject.getJSONArray("parameters");
                if (jsonParameters != null) {
                    for (int i = 0; i < jsonParameters.length(); i++) {
                        JSONObject jsonParameter = jsonParameters.getJSONObject(i);
                        if (jsonParameter != null) {
                            CommandParameter commandParameter = new CommandParameter();
                            // Absent keys leave defaults: {"name":"a"} gives name "a", type 0 and
                            // value null.
                            if (jsonParameter.has("name")) {
                                commandParameter.setName(jsonParameter.getString("name"));
                            }
                            if (jsonParameter.has("type")) {
                                commandParameter.setType(jsonParameter.getInt("type"));
                            }
                            if (jsonParameter.has("value")) {
                                commandParameter.setValue(jsonParameter.getString("value"));
                            }

                            parameters.add(commandParameter);
                        }
                    }
                }

                jbCommand.setParameters(parameters);

            } catch (Exception ex) {
                JsBridgeLog.e("JBArgumentParser::parse Exception", ex);
            }
            return jbCommand;
        }

        return null;
    }

    public String getMethod() {
        return method;
    }

    public String getModule() {
        return module;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setParameters(List<CommandParameter> parameters) {
        this.parameters = parameters;
    }

    public static class CommandParameter {
        private String name;
        private String value;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
