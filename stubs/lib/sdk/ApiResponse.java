package lib.sdk;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's server answer: error tells why a request failed (HTTP error, no connection,
 * a body that isn't JSON); otherwise jsonObject holds the reply.
 */
public class ApiResponse {

    public final String error;
    public final JSONObject jsonObject;

    public ApiResponse(String error, JSONObject jsonObject) {
        this.error = error;
        this.jsonObject = jsonObject;
    }
}
