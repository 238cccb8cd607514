package route;

/**
 * Switch for the arrival list's second segment (battery home installation). Off unless set.
 */
public class RouteConfig {

    public static boolean enabled;
}
