package config;

/**
 * Key that signs chat backend requests. It is shared with the backend and not built in: it is the
 * setting "TIGERTALK_SIGN_KEY" (see ServerConfig). Without it no sign is produced.
 */
public final class SignConfig {

    private static final String SIGN_KEY = "TIGERTALK_SIGN_KEY";

    private SignConfig() {
    }

    public static String getSIGN_KEY() {
        return ServerConfig.readMetaData(SIGN_KEY);
    }
}
