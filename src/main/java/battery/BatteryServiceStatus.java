package battery;

/**
 * Whether the shop offers battery home installation, as last answered by the backend
 * (WelcomeReceiveHelper.queryBatteryIsServiceOn). The arrival list shows its second segment
 * (battery home installation) only when this is on.
 */
public class BatteryServiceStatus {

    public static boolean isServiceOn;
}
