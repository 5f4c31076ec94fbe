package lib.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's HTTP client: POSTs a JSON body and hands the answer to the callback.
 */
public class ApiRequest {

    public interface Callback {
        void a(ApiResponse response);
    }

    public static void post(String url, JSONObject body, Callback callback) {
        ApiResponse response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status >= 400) {
                response = new ApiResponse("HTTP " + status, null);
            } else {
                response = new ApiResponse(null, new JSONObject(readText(connection.getInputStream())));
            }
            connection.disconnect();
        } catch (IOException | JSONException e) {
            response = new ApiResponse(e.toString(), null);
        }
        callback.a(response);
    }

    public static String readText(InputStream in) throws IOException {
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
