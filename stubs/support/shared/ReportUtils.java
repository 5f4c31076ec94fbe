package support.shared;

import lib.sdk.ApiRequest;
import lib.sdk.SdkSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's report storage and upload: report files live in the directory that
 * SdkSettings names, and reports go to its server URL.
 */
public class ReportUtils {

    public static File getReportDirectory() {
        String dir = SdkSettings.getReportDirectory();
        return dir == null ? null : new File(dir);
    }

    /** The named report file as JSON, or null when it can't be read; deleteIfInvalid drops a file that isn't JSON. */
    public static JSONObject readJsonFile(String name, boolean deleteIfInvalid) {
        File file = new File(getReportDirectory(), name);
        try (FileInputStream in = new FileInputStream(file)) {
            return new JSONObject(ApiRequest.readText(in));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            if (deleteIfInvalid) {
                file.delete();
            }
            return null;
        }
    }

    public static void deleteReportFile(String name) {
        new File(getReportDirectory(), name).delete();
    }

    public static void sendReports(String key, JSONArray reports, ApiRequest.Callback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, reports);
        } catch (JSONException e) {
        }
        ApiRequest.post(SdkSettings.getReportServerUrl(), body, callback);
    }
}
