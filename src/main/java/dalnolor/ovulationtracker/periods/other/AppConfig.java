/*
 * Reads build flags and the API host from system properties on every call, so a changed property
 * takes effect at the next read.
 */
package dalnolor.ovulationtracker.periods.other;

/**
 * Build flags and the API host. There is no generated build config, so they come from Java system
 * properties: app.buildType ("debug" turns on the debug label and logging) and app.host (the
 * backend base URL; it defaults to the local backend replacement on this machine).
 */
public final class AppConfig {

    private static final String DEFAULT_HOST_URL = "http://127.0.0.1:8765/";

    public static boolean isDebug() {
        // Any other value, including the default "release", counts as not debug; the match ignores
        // case.
        return "debug".equalsIgnoreCase(getBuildType());
    }

    public static String getBuildType() {
        return System.getProperty("app.buildType", "release");
    }

    public static boolean isLogEnable() {
        return isDebug();
    }

    /** Always ends in "/", because API paths are appended to it directly. */
    public static String getHostUrl() {
        String host = System.getProperty("app.host", DEFAULT_HOST_URL);
        return host.endsWith("/") ? host : host + "/";
    }
}
