package config;

/**
 * Key that signs chat backend requests. It is shared with the backend and not built in: it is read
 * from the application's manifest meta-data "TIGERTALK_SIGN_KEY". Without it no sign is produced.
 */
public final class SignConfig {

    private static final String SIGN_KEY = "TIGERTALK_SIGN_KEY";

    private SignConfig() {
    }

    public static String getSIGN_KEY() {
        return ServerConfig.readMetaData(SIGN_KEY);
    }
}
