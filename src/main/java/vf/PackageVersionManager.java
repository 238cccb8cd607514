package vf;

import java.util.HashMap;
import java.util.Map;

/**
 * The versions of the React Native business packages. A business whose package has not been downloaded uses its
 * default version: the version of the package built into the app, "0" when none is.
 */
public class PackageVersionManager {

    private static final PackageVersionManager INSTANCE = new PackageVersionManager();

    private final Map<String, String> bizDefaultVersions = new HashMap<>();

    public static PackageVersionManager getInstance() {
        return INSTANCE;
    }

    public String getBizDefaultVersion(String biz) {
        String version = bizDefaultVersions.get(biz);
        return version == null ? "0" : version;
    }
}
