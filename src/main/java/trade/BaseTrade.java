package trade;

/**
 * Switches for the media-picking flow.
 */
public class BaseTrade {
    /**
     * When true, video picking goes through the gallery picker (Lassi) instead of the default
     * picker. Off unless set.
     */
    public static boolean FORCE_USE = false;
}
