/*
 * Holds one error report: its file name, a timestamp in seconds and a message. One constructor
 * loads these from a stored JSON file, and the other builds a new report stamped with the current
 * time. toString renders the timestamp and message as a JSON object string.
 */
package com.facebook.internal.f0.f;

import support.shared.ReportUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {

    public String a;

    public Long c;

    public String b_4;

    @Override
    public String toString() {
        JSONObject params = new JSONObject();
        JSONObject result = null;
        try {
            if (c != null) {
                params.put("timestamp", c);
            }
            params.put("error_message", b_4);
            result = params;
        } catch (JSONException e) {
        }
        // A JSONException leaves result null, so toString returns null rather than a partial
        // object.
        if (result == null) {
            return null;
        }
        return result.toString();
    }

    public a_2(File file) {
        a = file.getName();
        // Only the file's name is passed to ReportUtils.readJsonFile, not its full path.
        JSONObject json = ReportUtils.readJsonFile(a, true);
        if (json != null) {
            // A file with no timestamp gets 0, so c is non-null whenever the JSON was read.
            c = Long.valueOf(json.optLong("timestamp", 0L));
            b_4 = json.optString("error_message", null);
        }
    }

    public a_2(String errorMessage) {
        // The millisecond clock is divided by 1000, so the value is in seconds.
        c = Long.valueOf(System.currentTimeMillis() / 1000L);
        this.b_4 = errorMessage;
        // For example, a report created at second 1000 is named error_log_1000.json.
        a = new StringBuffer().append("error_log_").append(c).append(".json").toString();
    }
}
