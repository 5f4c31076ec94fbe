package lib.sdk;

/**
 * Stand-in for the SDK's settings. Each comes from a Java system property, off or unset by default,
 * so that a run points the reports at a directory and a server of its own:
 * sdk.reporting.enabled (true turns reporting on), sdk.report.dir and sdk.report.url.
 */
public class SdkSettings {

    public static boolean isReportingEnabled() {
        return Boolean.getBoolean("sdk.reporting.enabled");
    }

    public static String getReportDirectory() {
        return System.getProperty("sdk.report.dir");
    }

    public static String getReportServerUrl() {
        return System.getProperty("sdk.report.url");
    }
}
