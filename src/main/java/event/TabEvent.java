package event;

/**
 * EventBus event asking the main tab bar to change, e.g. (300, "show_control") / (400, "hide_control").
 */
public class TabEvent {
    private final int type;
    private final String action;

    public TabEvent(int type, String action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
